/*
 * Asks one dealer for a price on a car the user picks from that dealer's stock. At start,
 * loadCarList requests the dealer's cars for the series, and parseCarList groups them by year
 * model into chooseCarBeans. The car picker opens only once that list has entries and returns a
 * car under request code 99, which sets carId and carSelected. Submitting checks the phone number;
 * submitEnquiry then sends the request only if a car was picked. DealerEnquiryCallback sends
 * message 2, and the handler shows a toast and finishes.
 */
package com.lanratix.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.choose.Car;
import com.lanratix.beans.choose.ChooseCarBean;
import com.lanratix.image.ImageLoader;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskShopPriceActivity extends BaseActivity
{
    TextView nameTextView;
    EditText nameEdit, phoneEdit;
     /**
      * shopId comes from the "shopId" extra and is sent as "did"; carName is set only from a
      * car-picker result.
      */
     private String shopId,carName;
    String carId;
    ImageView carLogoView;
    /**
     * Stays false until a picker result arrives; it gates submitEnquiry, so submitting without a
     * car does nothing.
     */
    boolean carSelected = false;

    /**
     * Filled by parseCarList and only appended to in this file. It is handed to the picker as a
     * Serializable extra.
     */
    List<ChooseCarBean> chooseCarBeans = new ArrayList<>();

    Handler handler = new AskShopPriceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_shop_price);

        // initToolbar only binds views; it must run before initData, which loads an image into
        // carLogoView.
        initToolbar();

        initListeners();

        initData();
    }

    private void initToolbar()
    {
        carLogoView = (ImageView) findViewById(R.id.activity_ask_shop_price_change_car_logo);
        phoneEdit = (EditText) findViewById(R.id.activity_ask_shop_price_phone_edit);
        nameEdit = (EditText) findViewById(R.id.activity_ask_shop_price_name_edit);
        nameTextView=(TextView)findViewById(R.id.activity_ask_shop_price_name_textview);
    }

    private void initData()
    {
        ImageLoader.loadImage(this,"sahdasdadjas",carLogoView,false);
        shopId = getIntent().getStringExtra("shopId");
        // Called once, from initData, so the list is filled a single time per screen.
        loadCarList();

    }

    /**
     * Sends the series id and dealer id, both read from the intent; the reply goes to
     * DealerCarInfoCallback, which passes it to parseCarList.
     */
    private void loadCarList()
    {
        Map<String, String> params = new HashMap<>();
        params.put("serialid", getIntent().getStringExtra("serialId"));
        params.put("did", getIntent().getStringExtra("shopId"));
        HttpClient.request(this, "https://apps.carportal.example/we/api/dealercarinfo", params, handler, true, 1, new DealerCarInfoCallback(this));
    }

    /**
     * Expects a body of the form
     * {"data":[{"yearModel":...,"carList":[{did,carid,carname,guideprice,img,engine}]}]}. For
     * example, two year groups with 3 and 1 cars give 2 ChooseCarBean entries holding 4 Car
     * objects.
     */
    private void parseCarList(String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            // getJSONArray throws if "data" or a group's "carList" is missing, which jumps to the
            // catch below. optString gives "" for a missing car field instead of throwing.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject object = jsonArray.getJSONObject(i);
                ChooseCarBean chooseCarBean = new ChooseCarBean();
                chooseCarBean.setText(object.optString("yearModel"));
                List<Car> cars = new ArrayList<>();
                JSONArray carJSONArray = object.getJSONArray("carList");
                for (int j = 0; j < carJSONArray.length(); j++)
                {
                    Car car = new Car();
                    JSONObject carJSON = carJSONArray.getJSONObject(j);
                    car.setShopId(carJSON.optString("did"));
                    car.setCarId(carJSON.optString("carid"));
                    car.setName(carJSON.optString("carname"));
                    car.setPrice(carJSON.optString("guideprice"));
                    car.setLogo(carJSON.optString("img"));
                    car.setEngine(carJSON.optString("engine"));
                    cars.add(car);
                }
                chooseCarBean.setList(cars);

                // A group is added even when its carList is empty.
                chooseCarBeans.add(chooseCarBean);

            }

            // Sent only after every group parsed without error.
            handler.sendEmptyMessage(1);


        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initListeners()
    {
        findViewById(R.id.activity_ask_shop_price_change_car_view).setOnClickListener(new AskShopPriceChangeCarClickListener(this));
        findViewById(R.id.activity_ask_shop_price_submit).setOnClickListener(new AskShopPriceSubmitClickListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 99, from the car picker, is handled; other results are ignored.
        switch (requestCode)
        {
            // a car was chosen
            case 99:
                if (resultCode == RESULT_OK)
                {
                    carName = data.getStringExtra("name");
                    nameTextView.setText(carName);
                    carId = data.getStringExtra("carId");
                    ImageLoader.loadImage(this,data.getStringExtra("logo"),carLogoView,true);
                    // Set last, after carId, so submitEnquiry sees a car id whenever the flag is
                    // true.
                    carSelected = true;
                }
                break;
        }
    }

    /**
     * Sends only the car, the dealer and the phone number; the name field is not part of this
     * request. If no car was picked, it returns without any message.
     */
    final void submitEnquiry()
    {
        if(carSelected)
        {
            Map<String, String> params = new HashMap<>();
            params.put("carid", carId);
            params.put("did", shopId);
            params.put("mobile", phoneEdit.getText().toString());
            // The 2 passed here matches the handler case that confirms the enquiry;
            // DealerEnquiryCallback also posts 2.
            HttpClient.request(this, "https://apps.carportal.example/we/api/dealerenquiryhander", params, handler, false, 2, new DealerEnquiryCallback(this));
        }

    }

    /**
     * 1: the dealer's cars are ready for the car picker. 2: the enquiry was kept. -100: the server
     * refused a request, with its message. Other failures: no connection.
     */
    static class AskShopPriceHandler extends Handler
    {
        private final AskShopPriceActivity activity;

        AskShopPriceHandler(AskShopPriceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Nothing to do on screen: the parsed list already sits in chooseCarBeans, where
                // the picker listener reads it.
                case 1:
                    break;
                case 2:
                    activity.showToast("询价提交成功");
                    activity.finish();
                    break;
                case -100:
                    // msg.obj is parsed as JSON and its "message" field is shown as the toast.
                    activity.showToast(JSON.parseObject(String.valueOf(msg.obj)).getString("message"));
                    break;
                default:
                    activity.showToast(activity.getString(R.string.net_error));
                    break;
            }
        }
    }

    static class DealerCarInfoCallback implements HttpClient.Callback
    {
        private final AskShopPriceActivity activity;

        DealerCarInfoCallback(AskShopPriceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result)
        {
            // Hands the raw body to parseCarList, which fills chooseCarBeans and posts message 1.
            activity.parseCarList(result);
        }
    }

    static class DealerEnquiryCallback implements HttpClient.Callback
    {
        private final AskShopPriceActivity activity;

        DealerEnquiryCallback(AskShopPriceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result)
        {
            // The response body is ignored; any success counts as an accepted enquiry.
            activity.handler.sendEmptyMessage(2);
        }
    }

    /**
     * Opens the car picker on the dealer's cars once they are loaded.
     */
    static class AskShopPriceChangeCarClickListener implements View.OnClickListener
    {
        private final AskShopPriceActivity activity;

        AskShopPriceChangeCarClickListener(AskShopPriceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // Returns silently while the list is empty, that is, while it is still loading or
            // after the load or parse failed.
            if (activity.chooseCarBeans.isEmpty())
                return;
            // Passes the whole list under "list", with "type" set to "shop". ArrayList is
            // Serializable, but its elements must be too, or putting the extra fails at runtime.
            activity.startActivityForResult(new Intent(activity, ChangeCarTypeActivity.class)
                    .putExtra("type", "shop").putExtra("list", (Serializable) activity.chooseCarBeans), 99);
        }
    }

    static class AskShopPriceSubmitClickListener implements View.OnClickListener
    {
        private final AskShopPriceActivity activity;

        AskShopPriceSubmitClickListener(AskShopPriceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // Only the phone number is checked here; whether a car was picked is checked inside
            // submitEnquiry.
            if (!AppUtils.isPhoneNumber(activity.phoneEdit.getText().toString()))
                activity.showToast("请输入正确的手机号");
            else
                activity.submitEnquiry();
        }
    }
}
