/*
 * Fetches a car's configuration parameters for the id passed through newInstance, parses them into
 * a sectioned comparison table and shows it in a pinned-header list with one column per compared
 * model. CarParameterCallback hands the response to parseCarParameters, which fills sectionList
 * and diffSectionList and then posts message 0 to UpdateHandler. That handler builds the header
 * columns and the adapter. ToggleClickListener switches the adapter between the full table and the
 * rows that differ. Every row's horizontal scroller is registered in the static scrollViews list
 * so syncScrollPosition can move all columns together.
 */
package com.lanratix.choose;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.base.BaseFragment;
import com.lanratix.beans.choose.Car;
import com.lanratix.beans.choose.CompareCar;
import com.lanratix.beans.choose.CompareCarBean;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppSetup;
import com.lanratix.util.AppUtils;
import com.lanratix.view.CHScrollView;
import com.lanratix.view.ExpandableSectionAdapter;
import com.lanratix.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompareCarFragment extends BaseFragment {

    /**
     * Key shared by newInstance, which stores the id in the arguments, and onCreate, which reads
     * it back.
     */
    private static final String CAR_ID_KEY = "carId";
    /**
     * Static, so it is shared by every instance of this fragment; it holds each registered
     * horizontal scroller, and syncScrollPosition walks all of them.
     */
    public static List<CHScrollView> scrollViews = new ArrayList<CHScrollView>();
    /**
     * The one scroller that syncScrollPosition leaves in place while it moves the rest.
     */
    public static HorizontalScrollView syncScrollView;
    CompareCarAdapter adapter;
    /**
     * Full table: one bean per run of consecutive config entries that share the same "Item" text,
     * each holding its rows.
     */
    List<CompareCarBean> sectionList = new ArrayList<>();
    /**
     * Same grouping as sectionList, but keeping only the rows whose model values are not all
     * equal.
     */
    List<CompareCarBean> diffSectionList = new ArrayList<>();
    PinnedHeaderListView listView;
    CHScrollView titleScrollView;
    RotateAnimation expandAnimation;
    RotateAnimation collapseAnimation;
    /**
     * When true the adapter shows diffSectionList, when false sectionList; both UpdateHandler and
     * ToggleClickListener read it.
     */
    boolean expanded = false;
    /**
     * Number of compared models, set from the length of the ModelExcess array of each config
     * entry, so the last entry parsed decides it; it sets how many columns are built.
     */
    private int modelCount;
    TextView hideText;
    ImageView hideImage;
    private LinearLayout contentLayout;
    private String carId;
    private View toggleView;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * messages sent from parseCarParameters are handled there.
     */
    private Handler handler = new UpdateHandler(this);
    private View.OnClickListener cellClickListener = new CompareCellClickListener(this);
    /**
     * Only the scrollers this instance registered, so onDestroyView can take them out of the
     * shared static list without touching other instances'.
     */
    private final List<CHScrollView> ownScrollViews = new ArrayList<CHScrollView>();

    public CompareCarFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CompareCarFragment.
     */
    public static CompareCarFragment newInstance(String carId) {
        CompareCarFragment fragment = new CompareCarFragment();
        Bundle args = new Bundle();
        // The id travels in the arguments Bundle, which the framework restores when it recreates
        // the fragment.
        args.putString(CAR_ID_KEY, carId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carId = getArguments().getString(CAR_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_compare_car, null);
        // initViews also starts the parameter request, so the table is filled after each view
        // creation.
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        hideImage = (ImageView) v.findViewById(R.id.fragment_compare_car_hide_img);
        hideText = (TextView) v.findViewById(R.id.fragment_compare_car_hide_text);
        titleScrollView = (CHScrollView) v.findViewById(R.id.item_scroll_title);
        contentLayout = (LinearLayout) v.findViewById(R.id.layout);
        toggleView = v.findViewById(R.id.show_hide);
        listView = (PinnedHeaderListView) v.findViewById(R.id.scroll_list);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Section headers stay pinned at the top while their rows scroll under them.
        listView.setPinHeaders(true);

        // Rotates the arrow a half turn about its own centre over 200 ms; collapseAnimation below
        // turns it back.
        expandAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setInterpolator(new LinearInterpolator());
        expandAnimation.setDuration(200);
        // fillAfter keeps the end angle after the animation ends, so the arrow stays flipped until
        // the next toggle.
        expandAnimation.setFillAfter(true);

        collapseAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setInterpolator(new LinearInterpolator());
        collapseAnimation.setDuration(200);
        collapseAnimation.setFillAfter(true);

        bindListeners();

        requestCarParameters();
    }

    private void bindListeners() {
        toggleView.setOnClickListener(new ToggleClickListener(this));
    }

    private void requestCarParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("carid", carId);
        // The response reaches parseCarParameters through CarParameterCallback, and the handler
        // given here is the one that parseCarParameters later messages.
        HttpClient.request(getActivity(), "https://apps.auto.example/we/api/carparameter", params, handler, true,
                1, new CarParameterCallback(this));
    }

    /**
     * Reads data.config, where each entry is one row: a "Name" label, an "Item" section title and
     * a "ModelExcess" array with one "Value" per model. Both lists are appended to, not cleared.
     */
    final void parseCarParameters(String carParameters) {
        try {
            JSONObject rootObject = new JSONObject(carParameters);
            JSONObject dataObject = rootObject.optJSONObject("data");
            JSONArray configArray = dataObject.optJSONArray("config");
            String item = "";
            int itemCount = 0;
            // Rows are grouped by comparing each entry's Item with the previous one only; for
            // Items A, A, B, A this builds three sections: A with two rows, then B, then A again.
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject indexObject = configArray.getJSONObject(i);
                List<CompareCar> compareCarModels = new ArrayList<>();

                JSONArray modeExcessArray = indexObject.optJSONArray("ModelExcess");
                // Overwritten on each entry, so the column count follows the last entry's model
                // count.
                modelCount = modeExcessArray.length();
                CompareCar compareCarModel = new CompareCar();
                compareCarModel.setName(indexObject.optString("Name"));
                List<Car> carModels = new ArrayList<>();
                for (int j = 0; j < modeExcessArray.length(); j++) {
                    JSONObject modeObject = modeExcessArray.getJSONObject(j);
                    Car model = new Car();
                    model.setName(modeObject.optString("Value"));
                    carModels.add(model);
                }
                compareCarModel.setList(carModels);
                compareCarModels.add(compareCarModel);
                if (indexObject.optString("Item").equals(item)) {
                    // itemCount is at least 1 here, because item only stops being "" after a
                    // section has been added.
                    sectionList.get(itemCount - 1).getList().add(compareCarModel);
                }else {
                    CompareCarBean bean = new CompareCarBean();
                    bean.setText(indexObject.optString("Item"));
                    bean.setList(compareCarModels);
                    sectionList.add(bean);
                    item = indexObject.optString("Item");
                    itemCount += 1 ;
                }
            }
        } catch (Exception e) {
            // The error goes to AppSetup together with ParseErrorCallback. Rows parsed before the
            // failure stay in sectionList, and the diff pass below still runs on them.
            AppSetup.handleException(getActivity(), e, new ParseErrorCallback(this));
        }

        // Keep only the rows whose values differ between the compared models
        int itemCoun = 0;
        String itemCont = "";
        // With one model there is nothing to compare, so diffSectionList stays empty.
        for (int i = 0; i < sectionList.size() && modelCount > 1; i++){
            for (int j = 0; j < sectionList.get(i).getList().size(); j++){
                boolean addFlag = false;
                // Compares each pair of values and stops at the first mismatch. For values 1.5L,
                // 1.5L, 2.0L, pair (0,1) matches and pair (0,2) differs, so the row is kept.
                for (int m = 0; m < sectionList.get(i).getList().get(j).getList().size() - 1
                        && !addFlag; m++){
                    for (int n = m + 1; n < sectionList.get(i).getList().get(j).getList().size(); n++){
                        if (!sectionList.get(i).getList().get(j).getList().get(m).getName()
                                .equals(sectionList.get(i).getList().get(j).getList().get(n).getName())) {
                            addFlag = true;
                            break;
                        }
                    }
                }
                if (addFlag) {
                    // Diff rows are grouped the same way as when parsing: a row joins the last
                    // diff section if it has the same title, and otherwise opens a new one.
                    if (itemCont.equals(sectionList.get(i).getText())) {
                        diffSectionList.get(itemCoun - 1).getList().add(sectionList.get(i).getList().get(j));
                    }else {
                        CompareCarBean carBean = new CompareCarBean();
                        carBean.setText(sectionList.get(i).getText());
                        List<CompareCar> compareCars = new ArrayList<>();
                        compareCars.add(sectionList.get(i).getList().get(j));
                        carBean.setList(compareCars);
                        diffSectionList.add(carBean);
                        itemCont = sectionList.get(i).getText();
                        itemCoun += 1;
                    }
                }
            }
        }

        // Message 0 makes UpdateHandler build the headers and the adapter on the handler's thread.
        handler.sendEmptyMessage(0);
    }

    /**
     * Rebuilds the header row: one head cell and one 75 dp divider per model, after removing any
     * cells left from an earlier build.
     */
    final void refreshHeaderColumns() {
        contentLayout.removeAllViews();
        for (int j = 0; j < modelCount; j++) {
            View headCell = createHeadCell(j);
            contentLayout.addView(headCell);
            contentLayout.addView(createDividerView());
        }
    }

    /**
     * Each value cell is 125 dp wide, the same as a head cell, so the value columns line up under
     * the headers.
     */
    private TextView createValueTextView() {
        final TextView tv = new TextView(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                AppUtils.dip2px(getActivity(), 125f), AppUtils.dip2px(getActivity(), 50f));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14f);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setLayoutParams(lp);
        return tv;
    }

    private View createDividerView() {
        View divider = new View(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                1, AppUtils.dip2px(getActivity(), 75f));
        divider.setBackgroundColor(Color.parseColor("#e2e2e2"));
        divider.setLayoutParams(lp);
        return divider;
    }

    private View createShortDividerView() {
        View shortDivider = new View(getActivity());
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                1, AppUtils.dip2px(getActivity(), 50f));
        shortDivider.setBackgroundColor(Color.parseColor("#e2e2e2"));
        shortDivider.setLayoutParams(llParams);
        return shortDivider;
    }

    /**
     * Column i shows value i of section 0's first row as its name and value i of that section's
     * second row as its price. Section 0 must therefore have at least two rows, each with more
     * than i values.
     */
    private View createHeadCell(int i) {
        View headCell = LayoutInflater.from(getActivity()).inflate(R.layout.item_compare_car_head_layout, null);
        headCell.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
                AppUtils.dip2px(getActivity(), 125f), AppUtils.dip2px(getActivity(), 75f)));
        TextView tvName = (TextView) headCell.findViewById(R.id.item_compare_car_head_layout_name);
        TextView tvPrice = (TextView) headCell.findViewById(R.id.item_compare_car_head_layout_price);
        tvName.setText(sectionList.get(0).getList().get(0).getList().get(i).getName());
        tvPrice.setText(sectionList.get(0).getList().get(1).getList().get(i).getName());
        return headCell;
    }

    /**
     * Gives a newly registered scroller the scroll offset of the last one registered, so a row
     * bound mid-scroll lines up with the others, and then adds it to both lists.
     */
    public void registerScrollView(CHScrollView scrollView) {
        if (!scrollViews.isEmpty()) {
            int scrollX = scrollViews.get(scrollViews.size() - 1).getScrollX();
            if (0 != scrollX) {
                // Posted to the list view so the scroll runs after the pending layout pass rather
                // than on a view that is not yet measured.
                listView.post(new ScrollRestoreRunnable(this, scrollView, scrollX));
            }
        }
        scrollViews.add(scrollView);
        ownScrollViews.add(scrollView);
    }

    @Override
    public void onDestroyView() {
        // removeAll drops every occurrence, which matters because a recycled row's scroller is
        // registered again on each bind.
        scrollViews.removeAll(ownScrollViews);
        ownScrollViews.clear();
        super.onDestroyView();
    }

    /**
     * Scrolls every registered view to (l, t) with a smooth scroll and turns off its over-scroll
     * effect on the way.
     */
    public static void syncScrollPosition(int l, int t) {
        for (CHScrollView scrollView : scrollViews) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            if (CompareCarFragment.syncScrollView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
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
     * Sections are the beans, and children are their CompareCar rows; setData swaps the list in
     * place.
     */
    class CompareCarAdapter extends ExpandableSectionAdapter {
        private List<CompareCarBean> items;

        private void setData(List<CompareCarBean> items) {
            this.items = items;
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public int getChildrenCount(int sectionPosition) {

            // Number of rows in the section at that position.
            return items.get(sectionPosition).getList().size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int sectionPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int sectionPosition, int childPosition, View convertView, ViewGroup parent) {
            // Recycled rows keep their holder in the view tag, so the lookups in the branch below
            // run only when a row is inflated.
            final ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_compare_car_item, null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.item_layout);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                holder.scrollView = (CHScrollView) convertView.findViewById(R.id.item_scroll);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // Registered on each bind, not only on inflate, so the restore-offset logic in
            // registerScrollView runs for reused rows too.
            registerScrollView(holder.scrollView);
            // A recycled row still holds the previous row's cells, so they are cleared before new
            // ones are added.
            holder.container.removeAllViews();
            final List<View> rowViews = new ArrayList<>();
            TextView tvTitle = holder.titleView;
            tvTitle.setText(items.get(sectionPosition).getList().get(childPosition).getName());
            rowViews.add(tvTitle);
            // Builds one value cell and one 50 dp divider per model; each row must hold at least
            // modelCount values.
            for (int k = 0; k < modelCount; k++) {
                final TextView tv = createValueTextView();
                tv.setText(items.get(sectionPosition).getList().get(childPosition).getList().get(k).getName());
                holder.container.addView(tv);
                holder.container.addView(createShortDividerView());
                rowViews.add(tv);

                // One shared listener serves all cells; it reads the text from whichever view was
                // tapped.
                tv.setOnClickListener(cellClickListener);
            }
            return convertView;
        }

        @Override
        public View getGroupView(int sectionPosition, View convertView, ViewGroup parent) {
            final SectionHolder sectionHolder;
            if (convertView == null) {
                sectionHolder = new SectionHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_compare_car_section, null);
                sectionHolder.titleText = (TextView) convertView.findViewById(R.id.item_title_text);
                convertView.setTag(sectionHolder);
            } else {
                sectionHolder = (SectionHolder) convertView.getTag();
            }
            sectionHolder.titleText.setText(items.get(sectionPosition).getText());
            return convertView;
        }

        private class SectionHolder {
            TextView titleText;
        }

        private class ItemHolder {
            LinearLayout container;
            TextView titleView;
            CHScrollView scrollView;
        }
    }

    /**
     * 0: the parameters are parsed; the table is built on the full or the differing rows.
     */
    static class UpdateHandler extends Handler {
        private final CompareCarFragment fragment;

        UpdateHandler(CompareCarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled; it rebuilds the headers and installs a new adapter on
            // each call.
            if (msg.what == 0) {
                fragment.refreshHeaderColumns();
                fragment.adapter = fragment.new CompareCarAdapter();
                // Uses the current toggle state, so a reload shows the same view the user last
                // chose.
                fragment.adapter.setData(fragment.expanded ? fragment.diffSectionList : fragment.sectionList);
                fragment.listView.setAdapter(fragment.adapter);
                // The title row follows the rows' horizontal scroll.
                fragment.registerScrollView(fragment.titleScrollView);
                // With one car there are no differing rows to show.
                fragment.toggleView.setVisibility(fragment.modelCount > 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Switches between all rows and the rows whose values differ.
     */
    static class ToggleClickListener implements View.OnClickListener {
        private final CompareCarFragment fragment;

        ToggleClickListener(CompareCarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Taps before the data has arrived do nothing, because there is no adapter to update
            // yet.
            if (fragment.adapter == null) {
                return;
            }
            // The flag flips first, and the arrow, label and data all read its new value.
            fragment.expanded = !fragment.expanded;
            fragment.hideImage.startAnimation(fragment.expanded ? fragment.expandAnimation : fragment.collapseAnimation);
            fragment.hideText.setText(fragment.expanded ? R.string.compare_car_show_all : R.string.compare_car_hide_same);
            fragment.adapter.setData(fragment.expanded ? fragment.diffSectionList : fragment.sectionList);
            fragment.adapter.notifyNewData();
        }
    }

    /**
     * A tap on a value shows it whole.
     */
    static class CompareCellClickListener implements View.OnClickListener {
        private final CompareCarFragment fragment;

        CompareCellClickListener(CompareCarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The cast holds because this listener is attached only to the value TextViews created
            // in getChildView.
            Toast.makeText(fragment.getActivity(), ((TextView) v).getText(), Toast.LENGTH_SHORT).show();
        }
    }

    static class CarParameterCallback implements HttpClient.Callback {
        private final CompareCarFragment fragment;

        CarParameterCallback(CompareCarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String result) {
            // Parsing runs in whatever thread the HTTP client invokes this on; the UI work is
            // deferred through the handler message.
            fragment.parseCarParameters(result);
        }
    }

    static class ParseErrorCallback implements Runnable {
        private final CompareCarFragment fragment;

        ParseErrorCallback(CompareCarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Shows a short toast that the parameters failed to load.
            Toast.makeText(fragment.getActivity(), "参数加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    static class ScrollRestoreRunnable implements Runnable {
        private final CHScrollView scrollView;
        private final int x;

        /**
         * Keeps only the target scroller and the offset; the fragment argument is not stored.
         */
        ScrollRestoreRunnable(CompareCarFragment fragment, CHScrollView scrollView, int x) {
            this.scrollView = scrollView;
            this.x = x;
        }

        @Override
        public void run() {
            // Restores only the horizontal offset; the vertical position is set to 0.
            scrollView.scrollTo(x, 0);
        }
    }
}
