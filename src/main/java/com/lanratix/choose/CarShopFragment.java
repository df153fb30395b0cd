/*
 * Shows car dealers for one car series in the current city, split across three tabs that each send
 * a different type code to the dealer endpoint. onCreateView finds the views, wires the listeners
 * and then calls setupData, which reads the city from CityManager, attaches the adapter and
 * selects tab 1; that selection starts the first load. Each load posts the series id, city code
 * and tab type. The success callback parses the JSON into the shared shops list and sends message
 * 0, whose handler refreshes the rows and toggles the empty view. Picking a city in CityActivity
 * updates the city code and reloads the selected tab.
 */
package com.lanratix.choose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseFragment;
import com.lanratix.beans.choose.CarShop;
import com.lanratix.http.HttpClient;
import com.lanratix.util.CityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarShopFragment extends BaseFragment {
    /**
     * Argument keys: newInstance stores the values under them and onCreate reads them back.
     */
    private static final String SERIAL_ID_KEY = "serial_id";
    private static final String NAME_KEY = "name";

    String serialId;
    String name;

    private TextView foursText;
    private TextView totalText;
    private TextView portText;
    private TextView locationText;
    /**
     * Tab number (1 to 3) last selected; it is kept so that a city change can reload the same tab.
     */
    private int selectedTab;

    /**
     * City code sent as the "city" parameter. It is set from CityManager at setup and replaced by
     * the "code" extra that CityActivity returns.
     */
    private String city;

    private ListView listView;
    View noDataView;
    private TextView noDataText;

    CarShopAdapter adapter;
    /**
     * Backing list that the adapter reads directly; parseDealers clears and refills it, then the
     * handler tells the adapter.
     */
    List<CarShop> shops = new ArrayList<>();
    /**
     * Only message 0 is handled. It arrives after the shops list is refilled, redraws the rows and
     * shows the empty view exactly when no dealer came back.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                adapter.notifyDataSetChanged();
                noDataView.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Factory that stores the series id and name in the argument bundle, so they survive fragment
     * re-creation and are read in onCreate.
     */
    public static CarShopFragment newInstance(String serialId, String name) {
        CarShopFragment fragment = new CarShopFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SERIAL_ID_KEY, serialId);
        bundle.putString(NAME_KEY, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            serialId = getArguments().getString(SERIAL_ID_KEY);
            name = getArguments().getString(NAME_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car_shop, null);
        // findViews must run first, because bindListeners and setupData both use the fields it
        // fills; setupData then starts the first request through selectTab(1).
        findViews(view);
        bindListeners(view);
        setupData();
        return view;
    }

    //加载经销商数据
    private void loadDealers(String type) {
        // Request parameters are the series id from the arguments, the current city code and the
        // tab number as a string, e.g. "3" for the third tab.
        Map<String, String> params = new HashMap<>();
        params.put("serialid", serialId);
        params.put("city", city);
        params.put("type", type);
        HttpClient.request(getActivity(), "https://apps.carguide.example/we/api/dealer", params, handler, true, 1, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                // Only the success path is handled here; the result reaches the UI through the
                // handler message that parseDealers sends.
                parseDealers(response);
            }
        });
    }

    private void parseDealers(String response) {
        JSONObject jsonObject = null;
        // If the response isn't valid JSON, the exception comes before the clear, so the previous
        // rows stay. No message is sent on any failure, so the view isn't refreshed.
        try {
            jsonObject = new JSONObject(response);
            // Clearing first makes each load replace, not append to, the dealers of the previous
            // tab or city.
            shops.clear();
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CarShop shop = new CarShop();
                // optString turns a missing key into an empty string, so a partial dealer record
                // still yields a row.
                shop.setDealerid(object.optString("dealerid"));
                shop.setCoaName(object.optString("coaName"));
                shop.setPhone(object.optString("phone"));
                shop.setAddress(object.optString("address"));
                shop.setType(object.optString("type"));
                shop.setGuidePrice(object.optString("guidePrice"));
                shops.add(shop);
            }
            // The list and empty view are updated through the handler instead of being touched
            // here in the parse step.
            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupData() {
        // The empty-state text is set once; the empty view stays hidden until the first result
        // arrives.
        noDataText.setText("暂无经销商");
        noDataView.setVisibility(View.GONE);
        // Both the city code that is sent and the name that is shown come from CityManager's
        // current city.
        city = CityManager.getInstance().getCurrentCity().getCode();
        locationText.setText("所在地: " + CityManager.getInstance().getCurrentCity().getName());
        adapter = new CarShopAdapter();
        listView.setAdapter(adapter);
        // Selecting tab 1 both styles the tabs and issues the first dealer request.
        selectTab(1);
    }

    private void bindListeners(View view) {
        foursText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        totalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

        portText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });

        // The location row opens CityActivity with request code 11, which onActivityResult matches
        // in order to read the chosen city.
        view.findViewById(R.id.fragment_car_shop_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), CityActivity.class), 11);
            }
        });
    }

    private void findViews(View view) {
        noDataView = view.findViewById(R.id.fragment_car_shop_no_data);
        noDataText = (TextView) view.findViewById(R.id.layout_no_data_text);
        foursText = (TextView) view.findViewById(R.id.fragment_car_shop_fours_text);
        totalText = (TextView) view.findViewById(R.id.fragment_car_shop_total_text);
        portText = (TextView) view.findViewById(R.id.fragment_car_shop_port_text);
        locationText = (TextView) view.findViewById(R.id.fragment_car_shop_location);
        listView = (ListView) view.findViewById(R.id.fragment_car_shop_listview);
    }

    /**
     * Marks the given tab as selected by underlining it and giving it the highlight color, resets
     * the other two, then loads dealers for that tab. An index outside 1 to 3 changes no styling
     * but is still stored and sent as the type.
     */
    private void selectTab(int index) {
        selectedTab = index;
        switch (index) {
            case 1:
                // setFlags replaces all paint flags with just the underline flag, and 0 clears
                // them all, rather than adding or removing a single flag.
                foursText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                foursText.setTextColor(Color.parseColor("#e9433e"));
                totalText.getPaint().setFlags(0);
                totalText.setTextColor(Color.parseColor("#8d8d8d"));
                portText.getPaint().setFlags(0);
                portText.setTextColor(Color.parseColor("#8d8d8d"));
                break;
            case 2:
                foursText.getPaint().setFlags(0);
                foursText.setTextColor(Color.parseColor("#8d8d8d"));
                totalText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                totalText.setTextColor(Color.parseColor("#e9433e"));
                portText.getPaint().setFlags(0);
                portText.setTextColor(Color.parseColor("#8d8d8d"));
                break;
            case 3:
                foursText.getPaint().setFlags(0);
                foursText.setTextColor(Color.parseColor("#8d8d8d"));
                totalText.getPaint().setFlags(0);
                totalText.setTextColor(Color.parseColor("#8d8d8d"));
                portText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                portText.setTextColor(Color.parseColor("#e9433e"));
                break;
        }
        // The int becomes the type string, e.g. 2 becomes "2".
        loadDealers(index + "");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11: {
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen city's code and display name come back as the "code" and "city"
                    // extras.
                    city = data.getStringExtra("code");
                    locationText.setText("所在地: " + data.getStringExtra("city"));
                    // Re-selecting the current tab reloads its dealers for the new city.
                    selectTab(selectedTab);
                }
            }
            break;
        }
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
     * Adapter over the shops field; an item's id is simply its row position.
     */
    class CarShopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shops.size();
        }

        @Override
        public Object getItem(int i) {
            return shops.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ItemHolder holder = null;
            // A row view is inflated only when no recycled view is passed in; the holder stored as
            // its tag saves the view lookups on reuse.
            if (view == null) {
                holder = new ItemHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_car_shop_fragment_listview, null);
                holder.shopNameText = (TextView) view.findViewById(R.id.item_car_shop_fragment_listview_shop_text);
                holder.phoneLayout = (LinearLayout) view.findViewById(R.id.item_car_shop_fragment_listview_phone_text);
                holder.askPriceText = (TextView) view.findViewById(R.id.item_car_shop_fragment_listview_ask_price_text);
                holder.addressText = (TextView) view.findViewById(R.id.item_car_shop_fragment_listview_shop_address);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            holder.shopNameText.setText(shops.get(position).getCoaName());
            holder.addressText.setText(shops.get(position).getAddress());
            // The listeners are rebound on every call, so a recycled row's buttons act on the
            // position it now shows, not the one it was created for.
            bindItemClicks(holder, position);
            return view;
        }

        private void bindItemClicks(ItemHolder holder, final int position) {
            holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the dealer's number filled in; it doesn't
                    // place the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shops.get(position).getPhone()));
                    startActivity(intent);
                }
            });

            holder.askPriceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price inquiry screen receives this row's dealer id and the fragment's
                    // series id.
                    startActivity(new Intent(getActivity(), AskShopPriceActivity.class)
                            .putExtra("shopId", shops.get(position).getDealerid()).putExtra("serialId", serialId));
                }
            });

        }

        private class ItemHolder {
            private TextView shopNameText;
            private LinearLayout phoneLayout;
            private TextView askPriceText;
            private TextView addressText;
        }
    }
}
