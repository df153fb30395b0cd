/*
 * Shows one car series: a header with its name, price and picture, then its cars grouped under
 * section titles in an expandable list. onCreateView first finds the views and adds the header,
 * then wires the inquiry button. initData then sizes the picture, attaches the adapter and
 * requests series info by series and brand id. The success callback parses the price, image URL
 * and groups into fields and the totals list. Message 0 then makes the handler fill the header and
 * refresh the adapter. Each car row opens either the calculator or the dealer list for that car.
 */
package com.lanratix.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseFragment;
import com.lanratix.beans.choose.Car;
import com.lanratix.beans.choose.CarTotal;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;
import com.lanratix.util.AppUtils;
import com.lanratix.view.ExpandableSectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarTotalFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String SERIAL_ID_KEY = "serial_id";
    private static final String BRAND_ID_KEY = "brand_id";
    private static final String NAME_KEY = "name";

    private ListView listView;
    private TextView titleText;
    TextView priceText;
    ImageView logoView;

    CarTotalAdapter adapter;
    String serialId;
    String brandId;
    String name;
    /**
     * imageUrl and price are filled by parseSerialInfo from the response's "img" and "price" and
     * read by the handler; price is also passed to the calculator.
     */
    String imageUrl;
    String price;
    /**
     * Groups in response order; each holds a title and its cars, and the adapter reads this list
     * directly.
     */
    List<CarTotal> totals = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Runs only after parsing, so price and imageUrl already hold the values just
                // read.
                priceText.setText(price);
                ImageLoader.loadImage(CarTotalFragment.this, imageUrl, logoView, true);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Factory that packs the series id, brand id and name into the arguments that onCreate
     * unpacks.
     */
    public static CarTotalFragment newInstance(String serialId, String brandId, String name) {
        CarTotalFragment fragment = new CarTotalFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SERIAL_ID_KEY, serialId);
        bundle.putString(BRAND_ID_KEY, brandId);
        bundle.putString(NAME_KEY, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            serialId = getArguments().getString(SERIAL_ID_KEY);
            brandId = getArguments().getString(BRAND_ID_KEY);
            name = getArguments().getString(NAME_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car_total, null);
        // findViews must run before initData, because it adds the header and fills titleText and
        // logoView, which initData uses. The header is therefore in place before setAdapter.
        findViews(view);
        bindListeners(view);
        initData();
        return view;
    }

    private void initData() {
        titleText.setText(name);
        // Height is two thirds of the screen width, with the integer division done first: a
        // 1080-pixel-wide screen gives 1080 / 3 * 2 = 720, and a 1000-pixel one gives 333 * 2 =
        // 666.
        int width = AppUtils.getDisplayMetrics(getActivity()).widthPixels / 3 * 2;
        // Changes the existing layout params in place; the header isn't laid out yet, so the new
        // height applies on its first layout.
        logoView.getLayoutParams().height = width;
        adapter = new CarTotalAdapter();
        listView.setAdapter(adapter);
        loadSerialInfo();
    }

    //加载车型信息
    private void loadSerialInfo() {
        // The series and brand ids from the arguments are the only request parameters.
        Map<String, String> params = new HashMap<>();
        params.put("serialid", serialId);
        params.put("brandid", brandId);
        HttpClient.request(getActivity(), "https://apps.carguide.example/we/api/serialinfo", params, handler, true, 1, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                parseSerialInfo(response);
            }
        });
    }

    /**
     * Fills imageUrl, price and totals from the response, then asks the handler to update the
     * header and the list.
     */
    private void parseSerialInfo(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            // optString gives an empty string when "img" or "price" is missing, so the header
            // shows a blank instead of failing.
            imageUrl = jsonObject.optString("img");
            price = jsonObject.optString("price");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                CarTotal carTotal = new CarTotal();
                // The group's "param" value is its section title; it is stored through setHorse
                // and shown by getGroupView.
                carTotal.setHorse(object.optString("param"));
                List<Car> cars = new ArrayList<>();
                JSONArray carList = object.optJSONArray("list");
                for (int j = 0; j < carList.length(); j++) {
                    JSONObject carObject = carList.optJSONObject(j);
                    Car car = new Car();
                    car.setCarId(carObject.optString("carid"));
                    car.setSerialId(carObject.optString("serialid"));
                    car.setName(carObject.optString("carname"));
                    car.setEngine(carObject.optString("engine"));
                    car.setPrice(carObject.optString("guideprice"));
                    car.setLogo(carObject.optString("logo"));
                    cars.add(car);
                }
                carTotal.setList(cars);
                // Groups are appended in response order; the group index later selects its cars in
                // getChildrenCount and getChildView.
                totals.add(carTotal);
            }
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners(View view) {
        // The top-level inquiry button opens CarShopActivity with only the series id and name.
        view.findViewById(R.id.fragment_car_total_ask_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CarShopActivity.class);
                intent.putExtra("serialId", serialId);
                intent.putExtra("name", name);
                getActivity().startActivity(intent);
            }
        });
    }

    private void findViews(View view) {
        listView = (ListView) view.findViewById(R.id.fragment_car_total_listview);
        // The header is inflated separately, and its price, picture and title views are looked up
        // on it, not on the fragment layout.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_car_total_listview_head, null);
        priceText = (TextView) head.findViewById(R.id.fragment_car_total_price);
        logoView = (ImageView) head.findViewById(R.id.fragment_car_total_logo);
        titleText = (TextView) head.findViewById(R.id.fragment_car_total_name);
        // The header is added before initData attaches the adapter, as ListView requires on older
        // Android versions.
        listView.addHeaderView(head);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Groups are totals entries and children are their cars. getChild returns null and getChildId
     * returns 0, so every row reads its data straight from totals by group and child position.
     */
    class CarTotalAdapter extends ExpandableSectionAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public int getGroupCount() {
            return totals.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group's child count is the size of its car list.
            return totals.get(groupPosition).getList().size();
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, View convertView, ViewGroup parent) {
            ChildHolder holder = null;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_car_total_listview_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_car_total_listview_item_name);
                holder.engineText = (TextView) convertView.findViewById(R.id.item_car_total_listview_item_engine);
                holder.priceText = (TextView) convertView.findViewById(R.id.item_car_total_listview_item_price);
                holder.calculateButton = (TextView) convertView.findViewById(R.id.item_car_total_listview_item_calculate);
                holder.askPriceButton = (TextView) convertView.findViewById(R.id.item_car_total_listview_item_ask_price);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // Listeners are rebound on each call, so recycled rows act on the group and child
            // positions they now show.
            holder.calculateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CarCalculateActivity.class);
                    // The calculator gets the series-level price from the response header along
                    // with this car's id.
                    intent.putExtra("price", price);
                    intent.putExtra("carId", totals.get(groupPosition).getList().get(childPosition).getCarId());
                    getActivity().startActivity(intent);
                }
            });

            holder.askPriceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CarShopActivity.class);
                    intent.putExtra("carId", totals.get(groupPosition).getList().get(childPosition).getCarId());
                    intent.putExtra("serialId", serialId);
                    // Unlike the header button, this one sends the car id and a position extra of
                    // 1 along with the series id.
                    intent.putExtra("position", 1);
                    getActivity().startActivity(intent);
                }
            });

            holder.nameText.setText(totals.get(groupPosition).getList().get(childPosition).getName());
            holder.engineText.setText(totals.get(groupPosition).getList().get(childPosition).getEngine());
            holder.priceText.setText(totals.get(groupPosition).getList().get(childPosition).getPrice());
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_car_total_listview_title, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_car_total_listview_title_text);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // The section title is the group's "param" value from the response.
            holder.titleText.setText(totals.get(groupPosition).getHorse());
            return convertView;
        }

        private class GroupHolder {
            private TextView titleText;
        }

        private class ChildHolder {

            private TextView nameText;
            private TextView priceText;
            private TextView engineText;
            private TextView calculateButton;
            private TextView askPriceButton;
        }
    }
}
