/*
 * Shows a two-level car picker: brands grouped under index letters, plus a sliding panel with the
 * series of the chosen brand, where tapping a series opens CarActivity. initData shows any cached
 * brand list at once, sets up the panel's slide animations and both adapters, then requests the
 * brand list. parseBrands caches the reply and posts message 0, and the handler then refreshes the
 * letter sidebar and brand adapter. Tapping a brand calls loadSeries, whose parsed reply posts
 * message 1, so the handler refreshes the series adapter and slides the panel in. The brands and
 * carTypes lists are shared by the parsers, adapters and click listeners, and panelShown with
 * animationPending keep the panel from starting overlapping toggles.
 */
package com.lanratix.choose;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanratix.MainActivity;
import com.lanratix.R;
import com.lanratix.base.BaseFragment;
import com.lanratix.beans.choose.Car;
import com.lanratix.beans.choose.ChooseCarBean;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;
import com.lanratix.util.AppUtils;
import com.lanratix.view.BladeView;
import com.lanratix.view.ExpandableSectionAdapter;
import com.lanratix.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a MainActivity: onAttach casts the context, and the panel code uses that
 * activity to turn its scrolling off when the panel has slid in and back on when it hides.
 */
public class ChooseCarFragment extends BaseFragment {

    private PinnedHeaderListView brandListView;
    /**
     * Series list used as the sliding panel over the brand list; initData brings it to the front,
     * and the slide animations switch its visibility.
     */
    PinnedHeaderListView carTypeListView;
    /**
     * Retry view that the handler shows on a failure message; clicking it hides it again and
     * requests the brand list.
     */
    View netErrorView;
    ProgressDialog progressDialog;
    /**
     * Letter sidebar; its localChoose is set to the pinned group index so the highlighted letter
     * follows the brand list.
     */
    BladeView letterIndex;
    MainActivity activity;

    CarTypeAdapter carTypeAdapter;
    BrandAdapter brandAdapter;

    /**
     * True from the moment showPanel starts the slide-in until hidePanel starts the slide-out;
     * both methods check it first, so repeated calls start no second animation in the same
     * direction.
     */
    private boolean panelShown = false;
    boolean autoHeaderEnabled = false;
    /**
     * Whether animation is pending for the sliding panel.
     */
    boolean animationPending = false;

    /**
     * Slide in animation for the sliding panel
     */
    private Animation slideInAnimation = null;

    /**
     * Slide out animation for the sliding panel
     */
    private Animation slideOutAnimation = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a MainActivity makes this cast throw ClassCastException.
        this.activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.fragment_choose_car, null);
        // bindViews has to run first, because bindListeners and initData both dereference the view
        // fields it assigns.
        bindViews(view);
        bindListeners();
        initData();
        return view;
    }

    private void bindListeners() {
        carTypeListView.setOnScrollListener(scrollListener);
        carTypeListView.setOnTouchListener(touchListener);
        carTypeListView.setOnItemClickListener(carTypeItemClickListener);
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int group = brandListView.getPintedGroup(position);
                // A position that getPintedGroup maps to no group is ignored.
                if (group == -1) {
                    return;
                }
                // The row index within the group skips the header and rows of every earlier group.
                int child = position - group - 1;
                // Example with groups of 3 and 2 brands: flat position 6 lies in group 1, so child
                // = 6 - 1 - 1 - 3 = 1, the second brand of that group.
                for (int i = 0; i < group; i++) {
                    child -= brands.get(i).getList().size();
                }
                Car car = brands.get(group).getList().get(child);
                String brandId = car.getBrandId();

                // Tapping the brand that is already selected only reopens the panel, without a
                // reload. Any other brand resets the panel's back flag, records the new row and
                // fetches its series.
                if (selectedBrandIndex == position) {
                    showPanel();
                } else {
                    carTypeListView.setBack(true);
                    // The flat list position is stored here, not the in-group index, so it is
                    // compared against the next tap's raw position.
                    selectedBrandIndex = position;
                    loadSeries(brandId);
                }
            }
        });

        brandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The sidebar is updated only once scrolling stops, from the group pinned at the
                // first visible row, and is not redrawn on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    int firstVisibleItem = brandListView.getFirstVisibleItem();
                    int pintedGroup = brandListView.getPintedGroup(firstVisibleItem);
                    letterIndex.localChoose = pintedGroup;
                    letterIndex.invalidate();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is hidden before the reload; if the request fails again, the handler
                // shows it again.
                netErrorView.setVisibility(View.GONE);
                loadBrands();
            }
        });
        letterIndex.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // The tapped letter is matched against each group's text; a letter with no group
                // does nothing.
                for (int i = 0; i < brands.size(); i++) {
                    if (brands.get(i).getText().equals(s)) {
                        scrollToBrand(i);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Unlike the brand list, this listener receives the group and the in-group position already
     * split, so it indexes carTypes directly. It passes the series ids and name, plus the brand
     * recorded by the last loadSeries, to CarActivity.
     */
    private PinnedHeaderListView.OnSectionItemClickListener carTypeItemClickListener = new PinnedHeaderListView.OnSectionItemClickListener() {
        @Override
        public void onItemClick(View v, int group, int position, long id) {
            Car car = carTypes.get(group).getList().get(position);
            Intent intent = new Intent(getActivity(), CarActivity.class);
            intent.putExtra("serialId", car.getSerialId());
            intent.putExtra("carId", car.getCarId());
            intent.putExtra("name", car.getName());
            intent.putExtra("TITLE", car.getName());
            intent.putExtra("brandId", selectedBrandId);
            startActivity(intent);
        }
    };

    /**
     * @return whether the panel is currently shown
     */
    public boolean isPanelShown() {
        return this.panelShown;
    }

    /**
     * Lets a caller set the flag that blocks touch toggles while the panel animates.
     */
    public void setAnimationPending(boolean animationPending) {
        this.animationPending = animationPending;
    }

    /**
     * Shows the panel with an animation effect
     */
    public void showPanel() {
        // Only the flag and the animation change here: the slide-in start makes the panel visible,
        // and its end disables the activity's scrolling.
        if (!panelShown) {
            panelShown = true;
            carTypeListView.startAnimation(slideInAnimation);
        }
    }

    /**
     * Hides the panel with an animation effect
     */
    public void hidePanel() {
        if (panelShown) {
            panelShown = false;
            // Scrolling is turned back on as soon as the slide-out starts, whereas showPanel
            // disables it only when the slide-in has finished.
            activity.setScrollEnabled(true);
            carTypeListView.startAnimation(slideOutAnimation);
        }
    }
    public void dismissLetterDialog(){
        // Each null check guards an optional piece, so the call does nothing before bindViews has
        // run or when no letter dialog is showing.
        if(letterIndex!=null&&letterIndex.letterDialog!=null&& letterIndex.letterDialog.isShowing()){
            letterIndex.letterDialog.dismiss();
            letterIndex.clearSelection();
        }
    }

    private void bindViews(View view) {
        netErrorView = view.findViewById(R.id.fragment_choose_car_net_error);
        // One dialog per created view; loadSeries shows it and every handler message dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载...");
        letterIndex = (BladeView) view.findViewById(R.id.friends_myletterlistview);
        brandListView = (PinnedHeaderListView) view.findViewById(R.id.listView);
        carTypeListView = (PinnedHeaderListView) view.findViewById(R.id.carTypeListView);
    }

    public void reset() {
    }


    private void loadSeries(final String brandId) {
        // The brand is recorded before the request, so the series click listener reports the brand
        // whose series were requested.
        selectedBrandId = brandId;
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("brandid", brandId);

        // The handler and the message number 1 go along with the request; a successful reply is
        // parsed by parseCarTypes, which posts message 1 itself.
        HttpClient.request(getActivity(), "https://api.motorguide.example/we/api/seriallist", params, handler, true
                , 1, new HttpClient.OnData() {
                    @Override
                    public void onSuccess(String result) {
                        parseCarTypes(result);

                    }

                    @Override
                    public void onFail(int what) {
                        progressDialog.show();
                    }


                });
    }

    /**
     * Rebuilds carTypes from the reply's data array. Each entry becomes a group titled by
     * corpname, and each of its series becomes a Car with carids, serialid, serialname, logo3 and
     * price. A group whose seriallist is empty is left out, so adapter group indexes count only
     * the groups that were kept.
     */
    final void parseCarTypes(String result) {
        try {
            // Cleared before the reply is parsed, so the previous brand's series never mix with
            // the new ones.
            carTypes.clear();
            JSONObject object = new JSONObject(result);
            JSONArray array = object.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                ChooseCarBean chooseCarBean = new ChooseCarBean();
                chooseCarBean.setText(json.optString("corpname"));

                JSONArray seriallist = json.optJSONArray("seriallist");
                if (seriallist.length() != 0) {
                    List<Car> carList = new ArrayList<>();
                    for (int j = 0; j < seriallist.length(); j++) {
                        JSONObject car = seriallist.getJSONObject(j);
                        Car car1 = new Car();
                        car1.setCarId(car.optString("carids"));
                        car1.setSerialId(car.optString("serialid"));
                        car1.setName(car.optString("serialname"));
                        car1.setLogo(car.optString("logo3"));
                        car1.setPrice(car.optString("price"));
                        carList.add(car1);
                    }
                    chooseCarBean.setList(carList);
                    carTypes.add(chooseCarBean);
                }
            }
            // Message 1 makes the handler refresh the series adapter and slide the panel in.
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Letter groups of brands. initData replaces the whole list with the cached one, and
     * parseBrands clears and refills it. Every flat-position calculation in this class is derived
     * from the order and sizes of these groups.
     */
    List<ChooseCarBean> brands = new ArrayList<>();
    /**
     * Series groups for selectedBrandId, read by CarTypeAdapter and the series click listener.
     */
    List<ChooseCarBean> carTypes = new ArrayList<>();
    /**
     * Flat row of the selected brand; -1 means none yet, so the first brand tapped always
     * triggers a load.
     */
    int selectedBrandIndex = -1;
    /**
     * Brand id of the last loadSeries call, sent to CarActivity along with the chosen series.
     */
    String selectedBrandId;
    int selectedSeriesIndex = -1;

    final void loadBrands() {
        Map<String, String> params = new HashMap<>();
        // No parameters are sent; a reply that parses without error posts message 0.
        HttpClient.request(getActivity(), "https://api.motorguide.example/we/api/brandlist",
                params, handler, true, 2, new HttpClient.OnData() {
                    @Override
                    public void onSuccess(String result) {
                        // The brands are cached through the activity, so a late reply is dropped.
                        if (isAdded()) {
                            parseBrands(result);
                        }

                    }

                    @Override
                    public void onFail(int what) {
                    }
                });
    }

    /**
     * Each data entry becomes a group titled by its first field, holding brands with brandid, logo
     * and name. On a JSONException the trace is only printed: the cache is not written and message
     * 0 is not sent, so the adapter is not refreshed.
     */
    final void parseBrands(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONArray data = object.optJSONArray("data");
            brands.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                ChooseCarBean chooseCarBean = new ChooseCarBean();
                chooseCarBean.setText(o.optString("first"));
                List<Car> cars = new ArrayList<>();
                JSONArray array = o.optJSONArray("list");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject carJson = array.getJSONObject(j);
                    Car car = new Car();
                    car.setBrandId(carJson.optString("brandid"));
                    car.setLogo(carJson.optString("logo"));
                    car.setName(carJson.optString("name"));
                    cars.add(car);
                }
                chooseCarBean.setList(cars);
                brands.add(chooseCarBean);
            }

            // Saved under the Choose key as fastjson text; initData parses it back into
            // ChooseCarBean objects, so these beans must convert both ways.
            AppUtils.putCache(getActivity(), "Choose", JSON.toJSONString(brands));
            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * every loader result reaches the screen through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every message, failures included, and before the isAdded check, so the
            // dialog never stays up after a reply.
            progressDialog.dismiss();
            // A reply that comes after the fragment has left its activity has no screen to show.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The sidebar is given the new groups before the adapter refresh, so its
                    // letters match the list that is about to be drawn.
                    if (letterIndex != null) {
                        letterIndex.setData(brands);
                    }

                    brandAdapter.notifyNewData();
                    break;
                case 1:

                    carTypeAdapter.notifyNewData();
                    // The panel slides in only after its adapter has the new series.
                    showPanel();
                    break;
                // HttpClient's failures: -100 (the server refused) has no break and falls into
                // -102 (no connection). Both show the retry view, and only -100 also shows a toast.
                case -100:
                    netErrorView.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                case -102:
                    netErrorView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private void initData() {
        // A cached brand list shows at once; loadBrands still runs at the end, so each new view
        // also requests fresh data.
        String choose = AppUtils.getCache(getActivity(), "Choose");
        if (!TextUtils.isEmpty(choose)) {
            List<ChooseCarBean> tempData = JSON.parseArray(choose, ChooseCarBean.class);
            // If the cached text parses to null, brands stays the empty list it started as.
            if (tempData != null) {
                brands = tempData;
                letterIndex.setData(brands);
            }
        }
        // Moves the series panel above the brand list in its parent's drawing order, so it slides
        // over the brands.
        carTypeListView.bringToFront();
        netErrorView.setVisibility(View.GONE);
        slideOutAnimation = AnimationUtils.loadAnimation(
                getActivity(), R.anim.slide_right_out);
        slideOutAnimation
                .setAnimationListener(new Animation.AnimationListener() {
                    // The panel is set to GONE once it has slid out, so it no longer covers or
                    // takes touches from the brand list.
                    public void onAnimationEnd(Animation animation) {
                        animationPending = false;
                        carTypeListView.setVisibility(View.GONE);
                        carTypeListView.setBack(true);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                        animationPending = true;
                    }
                });
        slideInAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_left_in);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Scrolling in the activity stays off while the panel is open; hidePanel turns it back
            // on.
            public void onAnimationEnd(Animation animation) {
                animationPending = false;
                carTypeListView.setBack(false);
                carTypeListView.setVisibility(View.VISIBLE);
                activity.setScrollEnabled(false);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                animationPending = true;

                // Pre-condition: show the slide content
                if (carTypeListView.getVisibility() == View.GONE) {
                    carTypeListView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both lists pin their current group header at the top while scrolling.
        carTypeListView.setPinHeaders(true);
        brandListView.setPinHeaders(true);
        carTypeListView.setBack(true);
        brandAdapter = new BrandAdapter();
        brandListView.setAdapter(brandAdapter);
        carTypeAdapter = new CarTypeAdapter();
        carTypeListView.setAdapter(carTypeAdapter);

        loadBrands();
    }

    /**
     * A group's header row comes after every row and header of the earlier groups. With groups of
     * 3 and 2 brands, group 2's header is at 3 + 2 + 2 = 7.
     */
    private void scrollToBrand(int group) {
        int index = 0;
        for (int i = 0; i < group; i++) {
            index += brands.get(i).getList().size();
        }
        brandListView.setSelection(index + group);


    }

    @Override
    public void onResume() {
        super.onResume();

        brandListView.setHead(false);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    int lastOffset;
    int lastCount;
    int lastTotal;
    int lastFirst;
    int lastVisible;
    int lastSelected;

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // Runs on every scroll state change of the panel, not only when it becomes idle. The panel
        // hides and the header flag is cleared when the list is at its top while the flag is off,
        // or past its top while the flag is on.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int firstVisibleItem = carTypeListView.getFirstVisibleItem();
            boolean showHead = carTypeListView.isShowHead();
            if ((firstVisibleItem == 0 && !showHead) || (firstVisibleItem > 0 && showHead)) {

                hidePanel();
                carTypeListView.setHead(false);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only presses and moves are examined here; every other action is passed on to the
            // list.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                autoHeaderEnabled = true;

                if (!carTypeListView.isShowHead()) {
                    int headerLogoY = (int) event.getY();
                    // x is fixed at 20 pixels, so only the touch's vertical position selects the
                    // row; pointToPosition returns -1 when no row is under it.
                    int group = carTypeListView.pointToPosition(20, headerLogoY);
                    if (group != -1) {
                        // Toggle the panel unless an animation is still running
                        if (!animationPending) {
                            if (panelShown) {
                                hidePanel();
                            } else {
                                showPanel();
                            }
                        }
                        // The press is consumed even when a running animation blocks the toggle,
                        // so the list gets no tap during a slide.
                        return true;
                    }
                }
                return false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!carTypeListView.isShowHead()) {
                    int headerLogoY = (int) event.getY();
                    // A move over a row is consumed too, so a drag that starts on the panel does
                    // not scroll the list while the header flag is off.
                    int group = carTypeListView.pointToPosition(20, headerLogoY);
                    if (group != -1) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    };

    /**
     * Feeds the series panel from carTypes, with companies as groups and their series as rows.
     * getChild returns null and getChildId returns 0, so callers read carTypes directly, as the
     * click listener does.
     */
    class CarTypeAdapter extends ExpandableSectionAdapter {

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
            return carTypes.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return carTypes.get(groupPosition).getList().size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            CarTypeItemHolder holder = null;
            // Rows are recycled: a new view keeps its holder in the tag, and a reused view gets it
            // back from there, so findViewById runs once per view.
            if (convertView == null) {
                holder = new CarTypeItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_car_type, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_car_type_text);
                holder.logoView = (ImageView) convertView.findViewById(R.id.item_car_type_img);
                holder.priceView = (TextView) convertView.findViewById(R.id.item_car_type_price);
                convertView.setTag(holder);
            } else {
                holder = (CarTypeItemHolder) convertView.getTag();
            }
            holder.nameView.setText(carTypes.get(groupPosition).getList().get(childPosition).getName());
            holder.priceView
                    .setText(carTypes.get(groupPosition).getList().get(childPosition).getPrice());
            ImageLoader.loadImage(ChooseCarFragment.this, carTypes.get(groupPosition).getList().get(childPosition).getLogo(), holder.logoView, true);
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
            CarTypeTitleHolder holder = null;
            if (convertView == null) {
                holder = new CarTypeTitleHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_car_type_title, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_car_type_title_text);
                convertView.setTag(holder);
            } else {
                holder = (CarTypeTitleHolder) convertView.getTag();
            }
            holder.titleView.setText(carTypes.get(groupPosition).getText());
            return convertView;
        }

        private class CarTypeTitleHolder {
            TextView titleView;
        }

        private class CarTypeItemHolder {
            TextView nameView;
            ImageView logoView;
            TextView priceView;
        }

        private CarTypeAdapter() {
        }
    }

    /**
     * Feeds the brand list from brands, with letters as groups and brands as rows; as in
     * CarTypeAdapter, getChild and getChildId return placeholders.
     */
    class BrandAdapter extends ExpandableSectionAdapter {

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
            return brands.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return brands.get(groupPosition).getList().size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            BrandItemHolder holder = null;
            if (convertView == null) {
                holder = new BrandItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_fragment_choose_car_item, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.ItemItemText);
                holder.logoView = (ImageView) convertView
                        .findViewById(R.id.ItemItemLogo);
                convertView.setTag(holder);
            } else {
                holder = (BrandItemHolder) convertView.getTag();
            }
            ImageLoader.loadImage(ChooseCarFragment.this, brands.get(groupPosition).getList().get(childPosition).getLogo(), holder.logoView, false);
            holder.nameView.setText(brands.get(groupPosition).getList().get(childPosition).getName());
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
            BrandSectionHolder holder = null;
            if (convertView == null) {
                holder = new BrandSectionHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_fragment_choose_car_section, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.itemSectionText);
                convertView.setTag(holder);
            } else {
                holder = (BrandSectionHolder) convertView.getTag();
            }
            holder.titleView.setText(brands.get(groupPosition).getText());
            return convertView;
        }

        private BrandAdapter() {

        }

        private class BrandSectionHolder {
            private TextView titleView;
        }

        private class BrandItemHolder {
            private TextView nameView;
            private ImageView logoView;
        }

    }
}
