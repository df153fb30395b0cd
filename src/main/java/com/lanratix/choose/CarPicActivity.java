/*
 * Shows a car's pictures in a full-width pager, grouped by a tab (1 to 4) and by a colour picked
 * from a grid, and saves the picture on screen to the gallery. fetchPictures asks the server for
 * one tab's groups. CarPicRequestCallback hands the reply to parseResponse, which rebuilds
 * colorCars and colorBeans in step and posts message 0, so CarPicHandler refreshes the colour grid
 * and shows the "all" group, which is always at index 0. showColor and showPage keep the pager,
 * both page counters and currentIndex in line, and the download button saves the "all" picture at
 * currentIndex. The listeners are static nested classes that hold the activity and call its
 * package-private methods.
 */
package com.lanratix.choose;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.choose.CarPic;
import com.lanratix.beans.choose.ColorBean;
import com.lanratix.beans.choose.ColorCar;
import com.lanratix.bj.ToastUtil;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;
import com.lanratix.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarPicActivity extends BaseActivity {

    private static final int PERMISSION_REQUEST_CODE = 99;
    private static final int STORAGE_REQUEST_CODE = 98;
    private static final int CAMERA_REQUEST_CODE = 97;
    ViewPager viewPager;
    RelativeLayout selectColorView;
    TextView countText;
    TextView horizontalCountText;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Index into the "all" group (colorCars entry 0) of the picture on screen, whichever group the
     * pager shows; loadCurrentPic saves that picture.
     */
    int currentIndex = 0;
    /**
     * Index 0 to 3 of the selected tab. The request type is this value plus one, and values 0 and
     * 1 make parseResponse drop empty colour groups.
     */
    int selectedColor = 0;
    String totalCount = "0";
    ColorGridAdapter colorAdapter;
    private ImageView tabIcon1;
    private ImageView tabIcon2;
    private ImageView tabIcon3;
    private ImageView tabIcon4;
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private TextView tabText4;
    ImageView colorButtonIcon;
    TextView colorButtonText;
    private LinearLayout selectView;
    private GridView colorGrid;
    /**
     * Parallel to colorCars: entry i here describes the grid cell for colorCars entry i, so every
     * removal must hit both lists at the same index.
     */
    private List<ColorBean> colorBeans = new ArrayList<ColorBean>();
    List<ColorCar> colorCars = new ArrayList<ColorCar>();
    /**
     * Created as a field while the activity is constructed on the main thread, so its messages run
     * there, where views may be touched.
     */
    private Handler handler = new CarPicHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_pic);
        // Views must be bound before initToolbar and initState, which use the fields bindViews
        // fills.
        bindViews();
        initToolbar();
        initState();
    }

    private void initToolbar() {
        // Each of the four tab views calls updateColorTab with its index 0 to 3; view5 opens or
        // closes the colour picker.
        findViewById(R.id.activity_car_pic_view1).setOnClickListener(new CarPicFirstTabClickListener(this));
        findViewById(R.id.activity_car_pic_view2).setOnClickListener(new CarPicSecondTabClickListener(this));
        findViewById(R.id.activity_car_pic_view3).setOnClickListener(new CarPicThirdTabClickListener(this));
        findViewById(R.id.activity_car_pic_view4).setOnClickListener(new CarPicFourthTabClickListener(this));
        findViewById(R.id.activity_car_pic_view5).setOnClickListener(new CarPicColorTabClickListener(this));
        selectColorView.setOnClickListener(new CarPicSelectColorViewClickListener(this));
        viewPager.setOnPageChangeListener(new CarPicPageChangeListener(this));
        colorGrid.setOnItemClickListener(new CarPicColorItemClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Black toolbar at alpha 102 of 255, about 40% opaque, so the picture shows through;
        // mutate keeps the alpha off other users of the same drawable.
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        toolbar.getBackground().mutate().setAlpha(102);
        toolbarTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbarBackImg.setBackgroundResource(R.drawable.gerenfanhui);
        toolbarRightImg.setVisibility(View.VISIBLE);
        toolbarRightImg.setBackgroundResource(R.drawable.xiazai);
        // The right-hand button saves the current picture, going through the permission check in
        // CarPicDownloadClickListener.
        toolbarRightImg.setOnClickListener(new CarPicDownloadClickListener(this));
    }

    /**
     * Marks tab i as selected in icon and text, and gives the colour button the light style for
     * tabs 0 and 1 or the dark style for tabs 2 and 3. It then reloads with type i + 1, so tab 2
     * sends "3". Any other i leaves the views unchanged but still stores i and fetches.
     */
    private void updateColorTab(int i) {
        switch (i) {
            case 0:
                tabIcon1.setSelected(true);
                tabIcon2.setSelected(false);
                tabIcon3.setSelected(false);
                tabIcon4.setSelected(false);
                colorButtonIcon.setBackgroundResource(R.drawable.yanse);
                tabText1.setSelected(true);
                tabText2.setSelected(false);
                tabText3.setSelected(false);
                tabText4.setSelected(false);
                colorButtonText.setTextColor(Color.parseColor("#cccccc"));
                break;
            case 1:
                tabIcon1.setSelected(false);
                tabIcon2.setSelected(true);
                tabIcon3.setSelected(false);
                tabIcon4.setSelected(false);
                colorButtonIcon.setBackgroundResource(R.drawable.yanse);
                tabText1.setSelected(false);
                tabText2.setSelected(true);
                tabText3.setSelected(false);
                tabText4.setSelected(false);
                colorButtonText.setTextColor(Color.parseColor("#cccccc"));
                break;
            case 2:
                tabIcon1.setSelected(false);
                tabIcon2.setSelected(false);
                tabIcon3.setSelected(true);
                tabIcon4.setSelected(false);
                colorButtonIcon.setBackgroundResource(R.drawable.yanse_shen);
                tabText1.setSelected(false);
                tabText2.setSelected(false);
                tabText3.setSelected(true);
                tabText4.setSelected(false);
                colorButtonText.setTextColor(Color.parseColor("#777777"));
                break;
            case 3:
                tabIcon1.setSelected(false);
                tabIcon2.setSelected(false);
                tabIcon3.setSelected(false);
                tabIcon4.setSelected(true);
                colorButtonIcon.setBackgroundResource(R.drawable.yanse_shen);
                tabText1.setSelected(false);
                tabText2.setSelected(false);
                tabText3.setSelected(false);
                tabText4.setSelected(true);
                colorButtonText.setTextColor(Color.parseColor("#777777"));
                break;
            default:
                break;
        }
        // Stored before the fetch so parseResponse and hideColorPicker both see the new tab.
        selectedColor = i;
        fetchPictures("" + (selectedColor + 1));
    }

    /**
     * Looks the picture up in the "all" group because currentIndex indexes that list, and returns
     * without loading when there are no pictures to save.
     */
    final void loadCurrentPic() {
        if (colorCars.isEmpty() || colorCars.get(0).getList().isEmpty()) {
            return;
        }
        // ImageLoader decodes the picture to a Bitmap, and CarPicDownloadTarget writes it to the
        // gallery once it is ready.
        ImageLoader.with(this).load(colorCars.get(0).getList().get(currentIndex).getUrl()).asBitmap().into(new CarPicDownloadTarget(this));
    }

    /**
     * The start-up state matches tab 0: the first tab is selected and type "1" is requested, the
     * same result as updateColorTab(0).
     */
    private void initState() {
        tabIcon1.setSelected(true);
        tabText1.setSelected(true);
        // The same 40% alpha as the toolbar is used for the grid, the picker backdrop and the tab
        // bar.
        colorGrid.getBackground().mutate().setAlpha(102);
        selectColorView.getBackground().mutate().setAlpha(102);
        colorAdapter = new ColorGridAdapter();
        colorGrid.setAdapter(colorAdapter);
        selectView.getBackground().mutate().setAlpha(102);
        adjustLayoutSizes();
        fetchPictures("1");
    }

    /**
     * Portrait sizes, also restored when the device turns back to portrait: the grid is full width
     * in 3 columns and sits 130dp above the bottom, and the pager is as wide as the screen at a
     * 2:3 height, so 1080 px wide gives 720 px high.
     */
    private void adjustLayoutSizes() {
        android.widget.RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) colorGrid.getLayoutParams();
        params1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params1.setMargins(0, 0, 0, AppUtils.dip2px(this, 130.0F));
        colorGrid.setLayoutParams(params1);
        colorGrid.setNumColumns(3);
        viewPager.getLayoutParams().width = AppUtils.getDisplayMetrics(this).widthPixels;
        viewPager.getLayoutParams().height = AppUtils.getDisplayMetrics(this).widthPixels * 2 / 3;
    }

    private void bindViews() {
        tabIcon1 = ((ImageView) findViewById(R.id.activity_car_pic_img1));
        tabIcon2 = ((ImageView) findViewById(R.id.activity_car_pic_img2));
        tabIcon3 = ((ImageView) findViewById(R.id.activity_car_pic_img3));
        tabIcon4 = ((ImageView) findViewById(R.id.activity_car_pic_img4));
        colorButtonIcon = ((ImageView) findViewById(R.id.activity_car_pic_img5));
        tabText1 = ((TextView) findViewById(R.id.activity_car_pic_tv1));
        tabText2 = ((TextView) findViewById(R.id.activity_car_pic_tv2));
        tabText3 = ((TextView) findViewById(R.id.activity_car_pic_tv3));
        tabText4 = ((TextView) findViewById(R.id.activity_car_pic_tv4));
        colorButtonText = ((TextView) findViewById(R.id.activity_car_pic_tv5));
        horizontalCountText = ((TextView) findViewById(R.id.activity_car_pic_horizontal_count));
        selectColorView = ((RelativeLayout) findViewById(R.id.activity_car_pic_select_color_view));
        colorGrid = ((GridView) findViewById(R.id.activity_car_pic_gridview));
        selectView = ((LinearLayout) findViewById(R.id.activity_car_pic_select_view));
        countText = ((TextView) findViewById(R.id.activity_car_pic_count));
        viewPager = ((ViewPager) findViewById(R.id.activity_car_pic_viewpager));
    }

    /**
     * Requests one tab's picture groups for the car id passed in the "carId" extra; s is the tab
     * number as text, "1" to "4". The reply reaches parseResponse through CarPicRequestCallback.
     */
    private void fetchPictures(String s) {
        Map<String, String> map = new HashMap<>();
        map.put("carid", getIntent().getStringExtra("carId"));
        map.put("type", s);
        HttpClient.request(this, "https://api.vehicles.example/we/api/picgroup", map, handler, true, 1, new CarPicRequestCallback(this));
    }

    /**
     * Rebuilds both parallel lists from the reply. Entry 0 is a synthetic "all" group, followed by
     * one group per "colorlist" entry, and each "piclist" picture goes into its colour group and
     * into "all". Both arrays must be present. On malformed JSON only the stack trace is printed
     * and no message is sent, so the screen is not refreshed.
     */
    private void parseResponse(String s) {
        try {
            colorCars.clear();
            colorBeans.clear();
            JSONObject o = new JSONObject(s);
            JSONArray carArray = o.optJSONArray("colorlist");
            ColorBean colorBean = new ColorBean();
            colorBean.setColorId("all");
            colorBean.setColorName("全部");
            colorBeans.add(colorBean);
            ColorCar car = new ColorCar();
            car.setColorId("all");
            car.setList(new ArrayList<CarPic>());
            colorCars.add(car);
            for (int i = 0; i < carArray.length(); i++) {
                JSONObject object = carArray.optJSONObject(i);
                ColorBean bean = new ColorBean();
                ColorCar c = new ColorCar();
                bean.setColor(object.optString("colvalue"));
                bean.setColorName(object.optString("colname"));
                bean.setColorId(object.optString("colid"));
                c.setColorId(object.optString("colid"));
                c.setList(new ArrayList<CarPic>());
                colorBeans.add(bean);
                colorCars.add(c);
            }
            JSONArray array = o.optJSONArray("piclist");
            totalCount = o.optString("count");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CarPic pic = new CarPic();
                pic.setCarId(object.optString("picid"));
                pic.setColorid(object.optString("colorid"));
                pic.setName(object.optString("name"));
                // replace the size suffix of the picture url
                String string = object.optString("pic");
                // Keeps all but the last five characters and appends "5.jpg", so "abc1.jpg"
                // becomes "abc5.jpg".
                pic.setUrl(string.substring(0, string.length() - 5) + "5.jpg");
                // The first group with a matching colorid takes the picture; a picture that
                // matches no group still goes into "all" below.
                for (int j = 0; j < colorCars.size(); j++) {
                    if (colorCars.get(j).getColorId().equals(object.optString("colorid"))) {
                        colorCars.get(j).getList().add(pic);
                        break;
                    }
                }
                // Every picture lands in "all" in "piclist" order, and showPage relies on this to
                // map a page back to currentIndex.
                colorCars.get(0).getList().add(pic);
            }
            // Empty colour groups are dropped only on tabs 0 and 1; on tabs 2 and 3 every colour
            // from "colorlist" stays in the grid, even one with no pictures.
            if (selectedColor == 0 || selectedColor == 1) {
                // drop colors without pictures
                for (int i = 1; i < colorCars.size(); i++) {
                    if (colorCars.get(i).getList().size() == 0) {
                        // Removing at i shifts the next group into slot i, so i-- makes the loop
                        // check that slot again.
                        colorCars.remove(i);
                        colorBeans.remove(i);
                        i--;
                    }
                }
                // A single remaining colour would list the same pictures as "all", so it is
                // dropped too: three colours with pictures only in red leave just "all".
                if (colorCars.size() == 2) {
                    colorCars.remove(1);
                    colorBeans.remove(1);
                }
            }
            // Message 0 makes CarPicHandler refresh the grid and show the "all" group.
            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loadCurrentPic();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            horizontalCountText.setVisibility(View.GONE);
            adjustLayoutSizes();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectColorView
                    .getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            selectColorView.setGravity(Gravity.CENTER_HORIZONTAL);
            selectColorView.setLayoutParams(params);
            horizontalCountText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) colorGrid.getLayoutParams();
            params1.width = AppUtils.dip2px(this, 440.0F);
            params1.setMargins(0, 0, 0, AppUtils.dip2px(this, 105.0F));
            colorGrid.setLayoutParams(params1);
            colorGrid.setNumColumns(4);
            viewPager.getLayoutParams().width = AppUtils.getDisplayMetrics(this).widthPixels * 2 / 3;
            viewPager.getLayoutParams().height = AppUtils.getDisplayMetrics(this).widthPixels;
        }
    }

    @Override
    public void onBackPressed() {
        if (selectColorView.getVisibility() == View.VISIBLE) {
            hideColorPicker();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pages over one colour group's pictures. Each page is an inflated view that is also its own
     * key, added to the container when created and removed when destroyed.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        List<CarPic> pics= new ArrayList<CarPic>();

        /**
         * Keeps a reference to the group's list, not a copy; the caller must call
         * notifyDataSetChanged afterwards, as showColor does.
         */
        final void setPics(List<CarPic> pics) {
            this.pics = pics;
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after setPics, so a new tab or colour shows its own pictures.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            try {
                finalize();
            } catch (Throwable throwable) {
                throw new RuntimeException(throwable);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(CarPicActivity.this).inflate(R.layout.item_car_pic_activity_viewpager, null);
            ImageView img = (ImageView) view.findViewById(R.id.item_car_pic_viewpager_img);
            img.setOnClickListener(new CarPicImageClickListener(this, position, img));
            // The picture loads through ImageLoader into the page's ImageView, with position
            // indexing pics as they are when the page is built.
            ImageLoader.loadImage(CarPicActivity.this, pics.get(position).getUrl(), img, true);
            container.addView(view);
            return view;
        }
    }

    /**
     * The colour grid reads colorBeans directly, so it follows the order parseResponse builds;
     * cells are recycled through the ColorViewHolder kept in each view's tag.
     */
    class ColorGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return colorBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return colorBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            ColorViewHolder holder = null;
            if (convertView == null) {
                holder = new ColorViewHolder();
                v = LayoutInflater.from(CarPicActivity.this).inflate(R.layout.item_car_pic_activity_gridview, null);
                holder.colorImage = (ImageView) v.findViewById(R.id.item_car_pic_activity_gridview_color);
                holder.nameText = (TextView) v.findViewById(R.id.item_car_pic_activity_gridview_name);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ColorViewHolder) v.getTag();
            }
            holder.nameText.setText(colorBeans.get(position).getColorName());
            // Slot 0 is the "all" entry, which has no colour value, so it gets a fixed drawable.
            // Every other cell needs "colvalue" to be a string Color.parseColor accepts, such as
            // "#ff0000", or that call throws.
            if (position == 0) {
                holder.colorImage.setBackgroundResource(R.drawable.quanbuyanse);
            } else {
                holder.colorImage.setBackgroundColor(Color.parseColor(colorBeans.get(position).getColor()));
            }
            return v;
        }

        class ColorViewHolder {
            private ImageView colorImage;
            private TextView nameText;
        }
    }

    /**
     * Shows the pictures of colour group i (0 is "all") from their first one.
     */
    final void showColor(int i) {
        // The adapter is created on the first parsed reply, so pagerAdapter is null until then and
        // showPage must not run earlier.
        if (pagerAdapter == null) {
            pagerAdapter = new PhotoPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
        }
        pagerAdapter.setPics(colorCars.get(i).getList());
        pagerAdapter.notifyDataSetChanged();
        // Passing false jumps straight to the first page without a scroll animation.
        viewPager.setCurrentItem(0, false);
        // Called directly so the counters and currentIndex follow the new group without waiting
        // for a page-change callback.
        showPage(0);
    }

    /**
     * Counts page p of the pager; currentIndex follows the picture into the "all" group.
     */
    final void showPage(int p) {
        // Shows "p+1/total", for example "3/12" for p = 2. An empty group shows "0/0" and leaves
        // currentIndex at 0, which avoids calling pics.get on an empty list.
        String count = pagerAdapter.getCount() == 0 ? "0/0" : (p + 1) + "/" + pagerAdapter.getCount();
        // indexOf finds the page's picture in "all" because parseResponse added the same object to
        // both lists. With "all" = [A, B, C] and red = [A, C], red page 1 is C, giving
        // currentIndex 2.
        currentIndex = pagerAdapter.getCount() == 0 ? 0 : colorCars.get(0).getList().indexOf(pagerAdapter.pics.get(p));
        countText.setText(count);
        horizontalCountText.setText(count);
    }

    /**
     * Closes the colour picker the way back does.
     */
    final void hideColorPicker() {
        colorButtonText.setSelected(false);
        // Restores the button style updateColorTab chose for the current tab: dark for tabs 2 and
        // 3, light otherwise.
        colorButtonIcon.setBackgroundResource(selectedColor == 2 || selectedColor == 3 ? R.drawable.yanse_shen : R.drawable.yanse);
        selectColorView.setVisibility(View.GONE);
    }

    /**
     * 0: the tab's pictures and colours are parsed.
     */
    static class CarPicHandler extends Handler {
        private final CarPicActivity activity;

        CarPicHandler(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The grid is refreshed before showColor(0), so the colour list and the pager come
                // from the same reply.
                activity.colorAdapter.notifyDataSetChanged();
                activity.showColor(0);
            }
        }
    }

    static class CarPicFirstTabClickListener implements View.OnClickListener {
        private final CarPicActivity activity;

        CarPicFirstTabClickListener(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.updateColorTab(0);
        }
    }

    static class CarPicSecondTabClickListener implements View.OnClickListener {
        private final CarPicActivity activity;

        CarPicSecondTabClickListener(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.updateColorTab(1);
        }
    }

    static class CarPicThirdTabClickListener implements View.OnClickListener {
        private final CarPicActivity activity;

        CarPicThirdTabClickListener(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.updateColorTab(2);
        }
    }

    static class CarPicFourthTabClickListener implements View.OnClickListener {
        private final CarPicActivity activity;

        CarPicFourthTabClickListener(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.updateColorTab(3);
        }
    }

    static class CarPicColorTabClickListener implements View.OnClickListener {
        private final CarPicActivity activity;

        CarPicColorTabClickListener(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The colour tab toggles the picker: it either opens it and highlights the button
            // text, or closes it the same way back does.
            if (activity.selectColorView.getVisibility() == View.GONE) {
                activity.selectColorView.setVisibility(View.VISIBLE);
                activity.colorButtonText.setSelected(true);
            } else {
                activity.hideColorPicker();
            }
        }
    }

    /**
     * A tap on the dim area around the colours closes the picker.
     */
    static class CarPicSelectColorViewClickListener implements View.OnClickListener {
        private final CarPicActivity activity;

        CarPicSelectColorViewClickListener(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.hideColorPicker();
        }
    }

    static class CarPicPageChangeListener implements ViewPager.OnPageChangeListener {
        private final CarPicActivity activity;

        CarPicPageChangeListener(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            activity.showPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Picking a colour closes the picker and pages through that colour's pictures only.
     */
    static class CarPicColorItemClickListener implements AdapterView.OnItemClickListener {
        private final CarPicActivity activity;

        CarPicColorItemClickListener(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is both the grid cell and the colorCars index, because the two lists are
            // built and trimmed in step.
            activity.hideColorPicker();
            activity.showColor(position);
        }
    }

    static class CarPicDownloadClickListener implements View.OnClickListener {
        private final CarPicActivity activity;

        CarPicDownloadClickListener(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Saving writes to shared storage, so without WRITE_EXTERNAL_STORAGE the listener asks
            // first, and the save continues in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
            } else {
                activity.loadCurrentPic();
            }
        }
    }

    /**
     * Saves the loaded picture to the gallery.
     */
    static class CarPicDownloadTarget extends SimpleTarget<Bitmap> {
        private final CarPicActivity activity;

        CarPicDownloadTarget(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // insertImage returns null when the gallery insert fails, which picks the failure
            // toast. The saved picture's title is the "TITLE" extra set by the screen that opened
            // this one.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource, activity.getIntent().getStringExtra("TITLE"), null);
            ToastUtil.getInstance().show(activity, uri == null ? "保存失败" : "保存成功");
        }
    }

    static class CarPicRequestCallback implements HttpClient.Callback {
        private final CarPicActivity activity;

        CarPicRequestCallback(CarPicActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // Passes the raw reply body to parseResponse, which parses it and posts to the
            // handler.
            activity.parseResponse(result);
        }
    }

    /**
     * A tap on the picture hides the title bar and the tabs, or shows them again.
     */
    class CarPicImageClickListener implements View.OnClickListener {

        CarPicImageClickListener(PhotoPagerAdapter adapter, int position, ImageView img) {
        }

        @Override
        public void onClick(View v) {
            // Both views take the same new state, read from selectView, so they hide and reappear
            // together.
            int visibility = selectView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            toolbar.setVisibility(visibility);
            selectView.setVisibility(visibility);
        }
    }
}
