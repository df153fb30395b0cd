/*
 * Collects a name and phone number and sends a price enquiry for one car series to the server.
 * onCreate binds the views, attaches the click listeners, then fills the fields from the intent
 * extras and the current city. The city and car pickers are opened for a result with request codes
 * 11 and 99, and onActivityResult overwrites city, or carId and price, from what they return. The
 * submit listener checks the inputs before submitEnquiry posts the form. AskPriceResponseCallback
 * then sends message 0 to the handler, which shows a toast and closes the screen; the handler also
 * covers -100 and all other codes.
 */
package com.lanratix.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.util.AppUtils;
import com.lanratix.util.CityManager;
import com.lanratix.image.ImageLoader;
import com.lanratix.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class AskPriceActivity extends BaseActivity
{
    /**
     * Read by AskPriceSubmitClickListener for validation and by submitEnquiry for the request
     * body.
     */
    EditText nameEdit, phoneEdit;
    /**
     * Passed to the car picker as "serialId", and sent as "serialid"; a car chosen in the picker
     * does not change it.
     */
    String serialId;
    /**
     * city holds the city code, not its display name. carId and price start from the intent and
     * are replaced by a car-picker result. carId may stay empty, and then submitEnquiry leaves it
     * out.
     */
    private String carId, brandId, city, price;
    private ImageView carLogoView;
    private TextView cityTextView, nameTextView;


    /**
     * Created at field initialisation, so it exists before onCreate; it is handed to HttpClient
     * and also receives message 0 from AskPriceResponseCallback.
     */
    Handler handler = new AskPriceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_price);

        // Must run before initData, which sets filters, text and an image on the views found here.
        initToolbar();

        initListeners();

        initData();

    }

    private void initToolbar()
    {
        carLogoView = (ImageView) findViewById(R.id.activity_ask_price_change_car_logo);
        cityTextView = (TextView) findViewById(R.id.activity_ask_price_city_textview);
        nameTextView = (TextView) findViewById(R.id.activity_ask_price_name_textview);
        nameEdit = (EditText) findViewById(R.id.activity_ask_price_name_edit);
        phoneEdit = (EditText) findViewById(R.id.activity_ask_price_phone_edit);
    }

    private void initData()
    {
        price = getIntent().getStringExtra("price");
        // The length filters drop input past the limit; for example, a twelfth digit typed into
        // the phone field is discarded.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // The code goes into the request, while cityTextView shows the name; a city-picker result
        // later replaces both.
        city = CityManager.getInstance().getCurrentCity().getCode();
        brandId = getIntent().getStringExtra("brandId");
        serialId = getIntent().getStringExtra("serialId");
        carId = getIntent().getStringExtra("carId");

        nameTextView.setText(getIntent().getStringExtra("name"));
        cityTextView.setText(CityManager.getInstance().getCurrentCity().getName());
        ImageLoader.loadImage(this,getIntent().getStringExtra("logo"),carLogoView,true);
    }

    /**
     * Builds the form from the fields and sends it; every key except carid is put even when its
     * value is null. Only an empty or null carId drops carid from the form.
     */
    final void submitEnquiry()
    {
        Map<String, String> params = new HashMap<>();
        params.put("brandid", brandId);

        if (!TextUtils.isEmpty(carId))
            params.put("carid", carId);

        params.put("serialid", serialId);
        // The series name is read from the intent at submit time rather than kept in a field.
        params.put("serialname", getIntent().getStringExtra("title"));
        params.put("city", city);
        params.put("guideprice", price);
        // Sent as typed, untrimmed, although the submit check trims it; " Li " passes and is sent
        // with its spaces.
        params.put("name", nameEdit.getText().toString());
        params.put("phone", phoneEdit.getText().toString());
        // On success AskPriceResponseCallback posts message 0 to handler; the handler argument
        // also lets HttpClient report other outcomes.
        HttpClient.request(this, "https://apps.carportal.example/we/api/enquiryhander", params, handler, false,1,new AskPriceResponseCallback(this));
    }

    private void initListeners()
    {
        findViewById(R.id.activity_ask_price_change_city_view).setOnClickListener(new ChangeCityClickListener(this));
        findViewById(R.id.activity_ask_price_change_car_view).setOnClickListener(new AskPriceChangeCarClickListener(this));
        findViewById(R.id.activity_ask_price_submit).setOnClickListener(new AskPriceSubmitClickListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those used by the listeners: 99 for the car picker and 11 for
        // the city picker.
        switch (requestCode)
        {
            // a car was chosen
            case 99:
                // The extras are read from data only on RESULT_OK; a cancelled picker leaves every
                // field unchanged.
                if (resultCode == RESULT_OK)
                {
                    nameTextView.setText(data.getStringExtra("name"));
                    // brandId and serialId are untouched, so the chosen car is sent under the
                    // original brand and series.
                    carId = data.getStringExtra("carId");
                    price = data.getStringExtra("price");
                    ImageLoader.loadImage(this,data.getStringExtra("logo"),carLogoView,true);
                }
                break;

            // a city was chosen
            case 11:
                if (resultCode == RESULT_OK)
                {
                    city = data.getStringExtra("code");
                    cityTextView.setText(data.getStringExtra("city"));
                }
                break;
        }
    }

    /**
     * 0: the enquiry was kept. -100: the server refused it, with its message. Other failures: no
     * connection.
     */
    static class AskPriceHandler extends Handler
    {
        private final AskPriceActivity activity;

        AskPriceHandler(AskPriceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    activity.showToast("询价提交成功");
                    activity.finish();
                    break;
                case -100:
                    // msg.obj is turned into a string, parsed as JSON, and its "message" field is
                    // shown as the toast.
                    activity.showToast(JSON.parseObject(String.valueOf(msg.obj)).getString("message"));
                    break;
                default:
                    activity.showToast(activity.getString(R.string.net_error));
                    break;
            }
        }
    }

    static class AskPriceResponseCallback implements HttpClient.Callback
    {
        private final AskPriceActivity activity;

        AskPriceResponseCallback(AskPriceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result)
        {
            // The response body is ignored; any success counts as an accepted enquiry.
            activity.handler.sendEmptyMessage(0);
        }
    }

    static class ChangeCityClickListener implements View.OnClickListener
    {
        private final AskPriceActivity activity;

        ChangeCityClickListener(AskPriceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // Code 11 routes the result to the city branch of onActivityResult.
            activity.startActivityForResult(new Intent(activity, CityActivity.class), 11);
        }
    }

    static class AskPriceChangeCarClickListener implements View.OnClickListener
    {
        private final AskPriceActivity activity;

        AskPriceChangeCarClickListener(AskPriceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // "type" set to "car" with the serialId, under code 99, which onActivityResult reads
            // as a car choice.
            activity.startActivityForResult(new Intent(activity, ChangeCarTypeActivity.class)
                    .putExtra("type", "car").putExtra("serialId", activity.serialId), 99);
        }
    }

    static class AskPriceSubmitClickListener implements View.OnClickListener
    {
        private final AskPriceActivity activity;

        AskPriceSubmitClickListener(AskPriceActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // The name is checked after trimming, so a name of only spaces fails. The phone is
            // checked untrimmed. submitEnquiry runs only when both checks pass.
            if (TextUtils.isEmpty(activity.nameEdit.getText().toString().trim()))
                activity.showToast("请输入姓名");
            else if (!AppUtils.isPhoneNumber(activity.phoneEdit.getText().toString()))
                activity.showToast("请输入正确的手机号");
            else
                activity.submitEnquiry();
        }
    }
}
