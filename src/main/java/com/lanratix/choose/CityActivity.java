/*
 * Lets the user pick a city: a grid of hot cities is placed as the list's header above a
 * letter-grouped city list, with a letter sidebar for jumping between groups. onCreate builds the
 * views and listeners, attaches the list adapter and requests the city data. parseCities fills
 * hotCities and cityGroups and posts message 0, and the handler then refreshes both adapters and
 * the sidebar. Cities reuse the Car bean, and the city code travels in its serialId field.
 */
package com.lanratix.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.choose.Car;
import com.lanratix.beans.choose.ChooseCarBean;
import com.lanratix.http.HttpClient;
import com.lanratix.view.BladeView;
import com.lanratix.view.ExpandableSectionAdapter;
import com.lanratix.view.NoScrollGridView;
import com.lanratix.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * City picker. The chosen city's code and name go back as the "code" and "city" extras with
 * RESULT_OK, and the activity finishes.
 */
public class CityActivity extends BaseActivity {

    /**
     * Sidebar whose letters come from cityGroups; it is highlighted from the pinned group whenever
     * the list stops scrolling.
     */
    BladeView letterIndex;

    private PinnedHeaderListView cityListView;
    private NoScrollGridView headerGrid;

    CityListAdapter cityListAdapter;
    HotCityAdapter hotCityAdapter;

    /**
     * Hot cities, read in order by HotCityAdapter, so a grid position indexes this list directly.
     */
    List<Car> hotCities = new ArrayList<>();

    /**
     * Letter groups of cities; the click handler, scrollToGroup and the sidebar all derive
     * positions from their order and sizes.
     */
    List<ChooseCarBean> cityGroups = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        initViews();
        initToolbar();
    }

    /**
     * Must run after initViews, which assigns cityListView; the data request begins only once the
     * adapter is attached.
     */
    private void initToolbar() {
        cityListAdapter = new CityListAdapter();
        cityListView.setAdapter(cityListAdapter);
        loadCities();
    }


    private void initViews() {
        letterIndex = (BladeView) this.findViewById(R.id.city_letter);
        cityListView = (PinnedHeaderListView) findViewById(R.id.city_listview);
        View header = LayoutInflater.from(this).inflate(R.layout.layout_choose_city_gridview, null);
        headerGrid = (NoScrollGridView) header.findViewById(R.id.headGridView);

        //热门城市
        headerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Car car = hotCities.get(position);
                Intent intent = new Intent();
                intent.putExtra("code", car.getSerialId());
                intent.putExtra("city", car.getName());
                CityActivity.this.setResult(RESULT_OK, intent);
                CityActivity.this.finish();
            }
        });
        hotCityAdapter = new HotCityAdapter();
        headerGrid.setAdapter(hotCityAdapter);

        cityListView.setPinHeaders(true);
        // The grid header takes flat position 0, which is why the row click handler and
        // scrollToGroup shift every index by one.
        cityListView.addHeaderView(header);
        cityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The highlight is updated only once scrolling stops, from the group pinned at the
                // first visible row.
                if (scrollState == SCROLL_STATE_IDLE) {
                    int firstVisibleItem = cityListView.getFirstVisibleItem();
                    int pintedGroup = cityListView.getPintedGroup(firstVisibleItem);
                    letterIndex.localChoose = pintedGroup;
                    letterIndex.invalidate();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the grid header; taps inside the grid go to its own listener.
                if (position <= 0) {
                    return;
                }
                int pintedGroup = cityListView.getPintedGroup(position);
                ChooseCarBean chooseCarBean = cityGroups.get(pintedGroup);
                // Skips the grid header, then the header and rows of every earlier group and this
                // group's header.
                int child = position - 1 - pintedGroup - 1;
                // Example with groups of 2 and 3 cities: position 5 lies in group 1, so child = 5
                // - 1 - 1 - 1 - 2 = 0, the first city of that group.
                for (int i = 0; i < pintedGroup; i++) {
                    child -= cityGroups.get(i).getList().size();
                }
                Car car = chooseCarBean.getList().get(child);
                Intent intent = new Intent();
                intent.putExtra("code", car.getSerialId());
                intent.putExtra("city", car.getName());
                CityActivity.this.setResult(RESULT_OK, intent);
                CityActivity.this.finish();
            }
        });
        letterIndex.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // A letter with no matching group leaves the list where it is.
                for (int i = 0; i < cityGroups.size(); i++) {
                    if (cityGroups.get(i).getText().equals(s)) {
                        scrollToGroup(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * A group's header row is the count of earlier rows, plus earlier headers, plus one for the
     * grid. With groups of 2 and 3 cities, group 1's header is at 2 + 1 + 1 = 4.
     */
    private void scrollToGroup(int group) {
        int index = 0;
        for (int i = 0; i < group; i++) {
            index += cityGroups.get(i).getList().size();
        }
        cityListView.setSelection(index + group + 1);
    }

    private void loadCities() {
        Map<String, String> params = new HashMap<>();
        // No parameters are sent; only a parse that completes posts message 0.
        HttpClient.request(this, "https://api.motorguide.example/we/api/getcity",
                params, handler, true, 1, new HttpClient.OnData() {
                    @Override
                    public void onSuccess(String result) {
                        parseCities(result);
                    }

                    @Override
                    public void onFail(int what) {

                    }
                });
    }

    /**
     * Appends to hotCities and cityGroups without clearing them; in this class loadCities runs
     * once, from onCreate. Any parse error is caught and printed, and no message is sent, so the
     * adapters are not refreshed.
     */
    private void parseCities(String result) {
        try {

            // 获取热门城市
            JSONObject json = new JSONObject(result);
            // getJSONObject throws when data is missing, which sends control straight to the
            // catch.
            JSONObject data = json.getJSONObject("data");
            JSONArray hotlist = data.optJSONArray("hotlist");
            for (int i = 0; i < hotlist.length(); i++) {
                JSONObject object = hotlist.getJSONObject(i);
                Car car = new Car();
                car.setSerialId(object.optString("code"));
                car.setName(object.optString("name"));
                hotCities.add(car);
            }

            // 获取城市列表
            JSONArray citylist = data.optJSONArray("citylist");
            for (int i = 0; i < citylist.length(); i++) {
                ChooseCarBean group = new ChooseCarBean();
                String text = citylist.getJSONObject(i).optString("first");
                group.setText(text);
                // getJSONArray makes a group without a list fail the whole parse, not just that
                // group.
                JSONArray list = citylist.getJSONObject(i).getJSONArray("list");
                List<Car> cars = new ArrayList<>();
                for (int j = 0; j < list.length(); j++) {
                    JSONObject object = list.getJSONObject(j);
                    Car car = new Car();
                    car.setSerialId(object.optString("code"));
                    car.setName(object.optString("name"));
                    cars.add(car);
                }
                group.setList(cars);
                cityGroups.add(group);
            }
            handler.sendEmptyMessage(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only message 0 is handled; it refreshes the city list and hot city grid and rebuilds the
     * sidebar letters.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    cityListAdapter.notifyNewData();
                    // The grid uses a plain BaseAdapter, so it is refreshed with
                    // notifyDataSetChanged, while the section adapter has its own notifyNewData.
                    hotCityAdapter.notifyDataSetChanged();
                    letterIndex.setData(cityGroups);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        cityListView.setHead(true);
    }

    /**
     * Feeds the city list from cityGroups; getChild and getChildId return placeholders, so the
     * click handler reads cityGroups itself.
     */
    class CityListAdapter extends ExpandableSectionAdapter {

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
            return cityGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return cityGroups.get(groupPosition).getList().size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            CityItemHolder holder = null;
            // Recycled rows get their holder back from the view tag, so findViewById runs once per
            // view.
            if (convertView == null) {
                holder = new CityItemHolder();
                convertView = LayoutInflater.from(CityActivity.this).inflate(R.layout.item_city_listview, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.ItemItemText);
                convertView.setTag(holder);
            } else {
                holder = (CityItemHolder) convertView.getTag();
            }
            holder.nameView.setText(cityGroups.get(groupPosition).getList().get(childPosition).getName());
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
            CitySectionHolder holder = null;
            if (convertView == null) {
                holder = new CitySectionHolder();
                convertView = LayoutInflater.from(CityActivity.this).inflate(
                        R.layout.item_fragment_choose_car_section, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.itemSectionText);
                convertView.setTag(holder);
            } else {
                holder = (CitySectionHolder) convertView.getTag();
            }
            holder.titleView.setText(cityGroups.get(groupPosition).getText());
            return convertView;
        }

        private CityListAdapter() {

        }

        private class CitySectionHolder {
            private TextView titleView;
        }

        private class CityItemHolder {
            private TextView nameView;
        }
    }

    /**
     * Grid adapter over hotCities; an item's id is its position, which the grid click handler uses
     * as the list index.
     */
    class HotCityAdapter extends BaseAdapter {

        private HotCityAdapter() {
        }

        @Override
        public int getCount() {
            return hotCities.size();
        }

        @Override
        public Object getItem(int position) {
            return hotCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotCityHolder holder = null;
            if (convertView == null) {
                holder = new HotCityHolder();
                convertView = LayoutInflater.from(CityActivity.this).inflate(R.layout.item_choose_city_gridview, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_head_gridView_text);
                convertView.setTag(holder);
            } else {
                holder = (HotCityHolder) convertView.getTag();
            }
            Car car = hotCities.get(position);
            holder.nameView.setText(car.getName());
            return convertView;
        }

        private class HotCityHolder {
            TextView nameView;
        }
    }
}
