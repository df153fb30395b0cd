/*
 * Lets the user pick a car in two steps from the series list passed in the "list" extra. Each
 * series becomes a row in the first column, and tapping one fills a second panel with its name,
 * logo and cars. selectedIndex and selectedName record the tapped series, and a car tap returns
 * serialId, carId and a combined name through setResult, then finishes. The car panel slides in
 * and out over 300 ms by slideDistance, the series list's current scroll offset in dp kept by
 * CarListScrollListener; at an offset of 0 it appears and hides without animation.
 */
package com.lanratix.sale;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.sale.Car;
import com.lanratix.beans.sale.SerialCar;
import com.lanratix.image.ImageLoader;
import com.lanratix.util.AppUtils;
import com.lanratix.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class ChooseCarActivity extends BaseActivity {
    private LinearLayout seriesListLayout;
    LinearLayout carListLayout;
    /**
     * Scroll offset of the series list in dp, rewritten on every scroll event; it serves both as
     * the slide distance and as the test for whether to animate at all.
     */
    int slideDistance;
    String selectedName;
    /**
     * Replaced in initData by the list from the intent.
     */
    List<SerialCar> serialCars = new ArrayList<>();
    List<Car> cars = new ArrayList<>();
    CarAdapter carAdapter;

    private ListView carListView;
    ImageView carImage;
    TextView carTitle;
    private MyScrollView scrollView;

    /**
     * Index into serialCars of the last tapped series; CarItemClickListener reads it for the
     * returned serialId.
     */
    int selectedIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);
        // bindViews must run before initToolbar and initData, because those use scrollView,
        // carListView and seriesListLayout.
        bindViews();
        initToolbar();
        initData();
    }

    private void initToolbar(){
        findViewById(R.id.activity_choose_car_list_remove_view).setOnClickListener(
                new CarListRemoveClickListener(this)
        );

        carListView.setOnItemClickListener(new CarItemClickListener(this));

        scrollView.setScrollViewListener(new CarListScrollListener(this));
    }

    private void initData(){
        Intent intent = getIntent();
        // The extra must hold a List of SerialCar; each element becomes one row appended to
        // seriesListLayout in list order.
        serialCars = (List<SerialCar>) intent.getSerializableExtra("list");
        for (int index = 0; index < serialCars.size(); index ++) {
            seriesListLayout.addView(createSerialView(index));
        }
        // The adapter starts with an empty car list, so the car ListView shows nothing until a
        // series is tapped.
        carAdapter = new CarAdapter();

        carListView.setAdapter(carAdapter);
    }

    private void bindViews(){
        scrollView = (MyScrollView) findViewById(R.id.activity_choose_car_scroll);
        seriesListLayout = (LinearLayout) findViewById(R.id.activity_choose_car_list_one);
        carListLayout = (LinearLayout) findViewById(R.id.activity_choose_car_list_two);
        carListView = (ListView) findViewById(R.id.activity_choose_car_list_two_listview);
        carImage = (ImageView) findViewById(R.id.activity_choose_car_list_two_img);
        carTitle = (TextView) findViewById(R.id.activity_choose_car_list_two_title);
    }

    /**
     * The index is captured in the row's SerialItemClickListener, so a tap on the row maps back to
     * the same serialCars entry.
     */
    private View createSerialView(final int index){
        View view = LayoutInflater.from(this).inflate(R.layout.item_choose_car_activity_one, null);
        ImageView serialImg = (ImageView) view.findViewById(R.id.item_choose_car_activity_one_img);
        ImageLoader.loadImage(this, serialCars.get(index).getSerialLogo(), serialImg, true);
        TextView serialTitle = (TextView) view.findViewById(R.id.item_choose_car_activity_one_title);
        serialTitle.setText(serialCars.get(index).getSerialName());
        view.setOnClickListener(new SerialItemClickListener(this, index));
        return view;
    }

    /**
     * The two panels move together: the car panel starts slideDistance (converted by dip2px) lower
     * and rises into place, while the series list moves up by the same amount. When slideDistance
     * is 0 nothing animates, and the panel simply shows because the caller has made it visible.
     */
    final void showCarList(){
        if (slideDistance != 0) {
            Animation upAnimation = new TranslateAnimation(0, 0, AppUtils.dip2px(ChooseCarActivity.this, (float) slideDistance), 0);
            upAnimation.setDuration(300);
            carListLayout.startAnimation(upAnimation);

            Animation downAnimation = new TranslateAnimation(0, 0, 0, - AppUtils.dip2px(ChooseCarActivity.this, (float) slideDistance));
            downAnimation.setDuration(300);
            seriesListLayout.startAnimation(downAnimation);
        }
    }

    /**
     * Reverses showCarList. HideCarListAnimationListener sets the car panel to GONE only when its
     * downward slide ends, so the panel stays drawn while it moves; at offset 0 it is hidden at
     * once.
     */
    final void hideCarList(){


        if (slideDistance == 0){
            carListLayout.setVisibility(View.GONE);
        } else {
            Animation upAnimation = new TranslateAnimation(0, 0, - AppUtils.dip2px(ChooseCarActivity.this, (float) slideDistance), 0);
            upAnimation.setDuration(300);
            seriesListLayout.startAnimation(upAnimation);

            Animation downAnimation = new TranslateAnimation(0, 0, 0, AppUtils.dip2px(ChooseCarActivity.this, (float) slideDistance));
            downAnimation.setDuration(300);
            downAnimation.setAnimationListener(new HideCarListAnimationListener(this));
            carListLayout.startAnimation(downAnimation);
        }
    }

    /**
     * setCarList keeps the very list it is given. The caller must then call notifyDataSetChanged
     * for the ListView to show the new cars.
     */
    class CarAdapter extends BaseAdapter {
        private List<Car> carList = new ArrayList<>();

        private CarAdapter() {}

        final void setCarList(List<Car> list){
            this.carList = list;
        }

        @Override
        public int getCount() {
            return carList.size();
        }

        @Override
        public Object getItem(int position) {
            return carList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Recycles rows: the three TextViews are looked up once per inflated row and kept in a
            // ViewHolder tag, so reused rows skip findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ChooseCarActivity.this)
                        .inflate(R.layout.item_choose_car_two_list, null);
                holder.engineText = (TextView) convertView.findViewById(R.id.item_choose_car_two_list_engine);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_choose_car_two_list_title);
                holder.priceText = (TextView) convertView.findViewById(R.id.item_choose_car_two_list_price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.engineText.setText(carList.get(position).getEngine());
            holder.titleText.setText(carList.get(position).getCarName());
            holder.priceText.setText(carList.get(position).getPrice());

            return convertView;
        }

        private class ViewHolder {
            private TextView engineText;
            private TextView titleText;
            private TextView priceText;
        }
    }

    static class CarListRemoveClickListener implements View.OnClickListener {
        private final ChooseCarActivity activity;

        CarListRemoveClickListener(ChooseCarActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.hideCarList();
        }
    }

    /** Returns the chosen car: serialId, carId and "series car" as name. */
    static class CarItemClickListener implements AdapterView.OnItemClickListener {
        private final ChooseCarActivity activity;

        CarItemClickListener(ChooseCarActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChooseCarActivity a = activity;
            Car car = (Car) a.carAdapter.getItem(position);
            // serialId comes from selectedIndex, the series whose cars fill the adapter. The name
            // joins selectedName and the car name with one space: series "S1" and car "C2" give
            // "S1 C2".
            a.setResult(RESULT_OK, new Intent().putExtra("serialId", a.serialCars.get(a.selectedIndex).getSerialId())
                    .putExtra("carId", car.getCarId()).putExtra("name", a.selectedName + " " + car.getCarName()));
            a.finish();
        }
    }

    /** Keeps how far the series list is scrolled, in dp. */
    static class CarListScrollListener implements MyScrollView.ScrollViewListener {
        private final ChooseCarActivity activity;

        CarListScrollListener(ChooseCarActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollChanged(MyScrollView v, int x, int y, int oldx, int oldy) {
            // y is in pixels; dividing by density gives dp, truncated by the int cast. For
            // example, y 301 at density 2.0 gives 150.5, stored as 150.
            activity.slideDistance = (int) (y / AppUtils.getDisplayMetrics(activity).density);
        }
    }

    /** Shows the cars of the tapped series over the series list. */
    static class SerialItemClickListener implements View.OnClickListener {
        private final ChooseCarActivity activity;
        private final int index;

        SerialItemClickListener(ChooseCarActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            ChooseCarActivity a = activity;
            a.selectedIndex = index;
            a.selectedName = a.serialCars.get(index).getSerialName();
            a.carTitle.setText(a.selectedName);
            ImageLoader.loadImage(a, a.serialCars.get(index).getSerialLogo(), a.carImage, true);
            // Swaps in the tapped series' car list and redraws before the panel is made visible
            // and slid in.
            a.carAdapter.setCarList(a.serialCars.get(index).getList());
            a.carAdapter.notifyDataSetChanged();
            a.carListLayout.setVisibility(View.VISIBLE);
            a.showCarList();
        }
    }

    static class HideCarListAnimationListener implements Animation.AnimationListener {
        private final ChooseCarActivity activity;

        HideCarListAnimationListener(ChooseCarActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hiding here at the end, not when the slide starts, keeps the panel visible for the
            // whole downward move.
            activity.carListLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
