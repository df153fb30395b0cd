/*
 * Runs in one of two modes chosen by the "type" extra. In "car" mode it fetches the series' year
 * models and cars by the "serialId" extra; in "shop" mode it takes the same structure prebuilt
 * from the "list" extra. Both modes fill seriesList, and the entry at selectedIndex drives both
 * adapters: SeriesAdapter shows the years in a horizontal row with the selected one highlighted,
 * and CarListAdapter shows that year's cars. Tapping a year moves selectedIndex and swaps the car
 * list; tapping a car ends the activity with that car.
 */
package com.lanratix.choose;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.choose.Car;
import com.lanratix.beans.choose.ChooseCarBean;
import com.lanratix.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks one car: year models across the top, that year's cars below. The chosen Car goes back to
 * the caller in the "car" extra, and its carId, name, price and logo in their own, with RESULT_OK.
 */
public class ChangeCarTypeActivity extends BaseActivity {
    private RecyclerView seriesRecycler;
    private ListView carListView;

    SeriesAdapter seriesAdapter;
    CarListAdapter carAdapter;
    private String carType;
    /**
     * Year models with their cars. The "shop" branch replaces this reference with the list from
     * the intent; both adapters read the field on every call, so they follow the swap.
     */
    List<ChooseCarBean> seriesList = new ArrayList<>();
    /**
     * Index into seriesList of the highlighted year, starting at the first. The car list that is
     * shown and the car that is clicked are both taken from this entry.
     */
    int selectedIndex = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no year models there is no entry at selectedIndex to read, so nothing is
            // refreshed.
            if (msg.what == 0 && !seriesList.isEmpty()) {
                carAdapter.setCars(seriesList.get(selectedIndex).getList());
                carAdapter.notifyDataSetChanged();
                seriesAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_car_type);
        findViews();
        initToolbar();
        initData();
    }

    private void initToolbar() {
        // The clicked position i indexes the selected year's car list, which is the same list the
        // car adapter shows.
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Car car = seriesList.get(selectedIndex).getList().get(i);
                Intent intent = new Intent();
                intent.putExtra("car", car);
                intent.putExtra("carId", car.getCarId()).putExtra("name", car.getName())
                        .putExtra("price", car.getPrice()).putExtra("logo", car.getLogo());
                // RESULT_OK with the intent that carries the car, and finish then hands it back to
                // the caller.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //加载车型列表
    private void loadCarList() {
        Map<String, String> params = new HashMap<>();
        // The series id comes from the "serialId" extra of the starting intent.
        params.put("serialid", getIntent().getStringExtra("serialId"));
        HttpClient.request(this, "https://apps.carguide.example/we/api/carlist", params, handler, true, 1, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                parseCarList(response);
            }
        });
    }

    /**
     * getJSONArray and getJSONObject throw when a key is missing or of the wrong type. That
     * JSONException is caught below, so no refresh message is sent, while year models parsed
     * before the failure stay in seriesList.
     */
    private void parseCarList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ChooseCarBean chooseCarBean = new ChooseCarBean();
                chooseCarBean.setText(object.optString("yearModel"));
                List<Car> cars = new ArrayList<>();
                JSONArray carArray = object.getJSONArray("carList");
                for (int j = 0; j < carArray.length(); j++) {
                    JSONObject carObject = carArray.getJSONObject(j);
                    Car car = new Car();
                    car.setCarId(carObject.optString("carid"));
                    car.setSerialId(carObject.optString("serialid"));
                    car.setName(carObject.optString("carname"));
                    // This endpoint sends the picture under "img"; it is stored as the car's logo
                    // and returned in the "logo" extra.
                    car.setLogo(carObject.optString("img"));
                    car.setEngine(carObject.optString("engine"));
                    car.setPrice(carObject.optString("guideprice"));
                    cars.add(car);
                }
                chooseCarBean.setList(cars);
                seriesList.add(chooseCarBean);
            }
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

        // The mode comes from the "type" extra; a value other than "car" or "shop" leaves both
        // lists empty.
        carType = getIntent().getStringExtra("type");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation puts the year models in one scrollable row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        seriesRecycler.setLayoutManager(layoutManager);
        seriesAdapter = new SeriesAdapter();
        carAdapter = new CarListAdapter();
        seriesRecycler.setAdapter(seriesAdapter);
        carListView.setAdapter(carAdapter);
        if (carType.equals("car")) {
            loadCarList();
        } else if (carType.equals("shop")) {
            // The cast is unchecked, so the extra has to be a List of ChooseCarBean. Showing entry
            // 0 matches the initial selectedIndex, which means the list needs at least one entry.
            seriesList = (List<ChooseCarBean>) getIntent().getSerializableExtra("list");
            carAdapter.setCars(seriesList.get(0).getList());
            carAdapter.notifyDataSetChanged();
            seriesAdapter.notifyDataSetChanged();
        }
    }

    private void findViews() {
        seriesRecycler = (RecyclerView) findViewById(R.id.activity_change_car_type_recyclerview);
        carListView = (ListView) findViewById(R.id.activity_change_car_type_listview);
    }


    /**
     * Draws one label per year model and highlights the entry at selectedIndex; a tap on a label
     * selects that year.
     */
    class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_car_type_activity_recyclerview, parent, false);
            return new SeriesViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((SeriesViewHolder) holder).nameText.setText(seriesList.get(position).getText() + "款");
            if (position == selectedIndex) {
                ((SeriesViewHolder) holder).nameText.setTextColor(Color.parseColor("#e9433e"));
                ((SeriesViewHolder) holder).nameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            } else {
                ((SeriesViewHolder) holder).nameText.setTextColor(Color.parseColor("#8d8d8d"));
                ((SeriesViewHolder) holder).nameText.getPaint().setFlags(0);
            }
            ((SeriesViewHolder) holder).nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole series adapter is refreshed, so both the old and the new label are
                    // restyled.
                    selectedIndex = position;
                    carAdapter.setCars(seriesList.get(position).getList());
                    carAdapter.notifyDataSetChanged();
                    seriesAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return seriesList.size();
        }

        private class SeriesViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;

            public SeriesViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.item_change_car_type_recyclerview_name);
            }
        }
    }

    /**
     * Lists the cars of the currently selected year; the item id is the row position.
     */
    class CarListAdapter extends BaseAdapter {
        private List<Car> cars = new ArrayList<>();

        /**
         * Keeps the given list itself rather than a copy, so the rows read straight from the
         * selected year's own list.
         */
        final void setCars(List<Car> cars) {
            this.cars = cars;
        }

        @Override
        public int getCount() {
            return cars.size();
        }

        @Override
        public Object getItem(int i) {
            return cars.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CarViewHolder holder = null;
            // A row is inflated only when no recycled view is given; the holder in the tag saves
            // the lookups on reuse.
            if (view == null) {
                holder = new CarViewHolder();
                view = LayoutInflater.from(ChangeCarTypeActivity.this).inflate(R.layout.item_change_car_type_activity_listview, null);
                holder.nameText = (TextView) view.findViewById(R.id.item_change_car_type_listview_name);
                holder.priceText = (TextView) view.findViewById(R.id.item_change_car_type_listview_price);
                holder.engineText = (TextView) view.findViewById(R.id.item_change_car_type_listview_engine);
                view.setTag(holder);
            } else {
                holder = (CarViewHolder) view.getTag();
            }
            holder.engineText.setText(cars.get(i).getEngine());
            holder.nameText.setText(cars.get(i).getName());
            holder.priceText.setText(cars.get(i).getPrice());
            return view;
        }

        private class CarViewHolder {
            private TextView nameText;
            private TextView priceText;
            private TextView engineText;
        }
    }
}
