/*
 * Runs the main screen: four fragments in a swipeable pager under a custom tab layout, plus a
 * drop-down list under the first tab that picks which feed the news fragment shows. On creation it
 * wires the nested listeners, starts push, update checks, a one-second timer and a home-key
 * receiver, then requests the list whose parsed reply, shenfenTag, feeds the drop-down adapter and
 * the first tab's title. The listeners share the activity's fields: selectedPosition marks the
 * chosen row, tabIndex the current page. onDestroy undoes the receiver, location and timer set up
 * here.
 */
package com.lanratix;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.news.ShenfenListBean;
import com.lanratix.beans.news.ShenfenTagBean;
import com.lanratix.image.ImageLoader;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppLogger;
import com.lanratix.util.AppSetup;
import com.lanratix.util.AppUtils;
import com.lanratix.util.CityManager;
import com.lanratix.utils.UserSession;
import com.lanratix.choose.ChooseCarFragment;
import com.lanratix.fragment.NewsListFragment;
import com.lanratix.fragment.RecentListFragment;
import com.lanratix.personal.PersonalActivity;
import com.lanratix.receive.HomeKeyEventBroadCastReceiver;
import com.lanratix.sale.DiscountFragment;
import com.lanratix.view.MyTabLayout;
import com.lanratix.view.MyViewPager;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    /**
     * Static reference set to the activity in initMainPage.
     */
    private static MainActivity instance;

    private RelativeLayout personalLayout;
    private MyTabLayout tabLayout;
    private MyViewPager viewPager;
    ListView shenfenListView;
    ImageView menuImage;
    private MyPagerAdapter pagerAdapter;
    NewsListFragment newsFragment;
    private RecentListFragment recentFragment;
    ChooseCarFragment carFragment;
    private DiscountFragment discountFragment;
    private HomeKeyEventBroadCastReceiver homeKeyEventBroadCastReceiver;

    /**
     * Time of the last back press that showed the exit toast; 0 until the first one.
     */
    private long lastBackTime = 0;
    Handler handler;
    /**
     * Parsed reply of the list request; null until ShenfenLoadCallback runs, which updateTabTitle
     * and the adapter's count both allow for.
     */
    ShenfenTagBean shenfenTag;
    ShenfenAdapter shenfenAdapter;

    /**
     * Last page selected in the pager; onResume uses it to set AppSetup.currentPage again.
     */
    int tabIndex = 0;
    /**
     * Chosen drop-down row: 0 is the recommend feed and n is prelist.get(n - 1); it places the row
     * icon and the first tab's title.
     */
    int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initToolbar();
        setListeners();
        initMainPage();

        // false lets the update check run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
    }

    /**
     * Finds the views
     */
    private void initToolbar() {
        personalLayout = (RelativeLayout) findViewById(R.id.main_personal_rela);
        tabLayout = (MyTabLayout) findViewById(R.id.main_mytablayout);
        viewPager = (MyViewPager) findViewById(R.id.main_viewpager);
        shenfenListView = (ListView) findViewById(R.id.main_shenfen_listview);
        menuImage = (ImageView) findViewById(R.id.main_imgv);
    }

    /**
     * Sets listeners
     */
    private void setListeners() {
        personalLayout.setOnClickListener(new PersonalClickListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        shenfenListView.setOnItemClickListener(new ShenfenItemClickListener(this));
        menuImage.setOnClickListener(new MenuClickListener(this));
    }

    /**
     * Initializes main page layout and views
     */
    private void initMainPage() {
        instance = this;
        handler = new ShenfenHandler();
        // Cleared again in onDestroy.
        AppUtils.isMainActive = true;
        registerHomeKeyReceiver();

        // Drawable alpha runs 0 to 255, so 41 leaves the mask at about 16% opacity.
        menuImage.getBackground().setAlpha(41);

        // Applies the push agent's current enabled state again before setting debug mode and a
        // notification count of 0.
        if (PushAgent.getInstance(this).isEnabled()) {
            PushAgent.getInstance(this).enable();
        } else {
            PushAgent.getInstance(this).disable();
        }
        PushAgent.getInstance(this).setDebugMode(true);
        PushAgent.getInstance(this).setDisplayNotificationNumber(0);

        // Kept in AppSetup.timer so onDestroy can cancel it; ClockTask runs at once and then every
        // 1000 ms.
        Timer timer = AppSetup.timer = new Timer();
        timer.schedule(new ClockTask(this, timer), 0, 1000);

        ImageLoader.init(this);

        // The personal button gets one fifth of the screen width and 44 dp of height; on a
        // 1080-pixel-wide screen that is 1080 / 5 = 216 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.getDisplayMetrics(this).widthPixels / 5, AppUtils.dip2px(this, 44.0F));
        personalLayout.setLayoutParams(layoutParams);

        newsFragment = NewsListFragment.newInstance();
        recentFragment = new RecentListFragment();
        carFragment = new ChooseCarFragment();
        discountFragment = new DiscountFragment();

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // The order of these calls fixes the page indices: 0 news, 1 recent, 2 car choice, 3
        // discount, which onBackPressed and updateChannel rely on.
        pagerAdapter.addFragment(newsFragment, getString(R.string.news_tablayout_tuijian));
        pagerAdapter.addFragment(recentFragment, getString(R.string.news_tablayout_zuixin));
        pagerAdapter.addFragment(carFragment, getString(R.string.news_tablayout_xuanche));
        pagerAdapter.addFragment(discountFragment, getString(R.string.news_tablayout_youhui));

        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every page's fragment alive whichever one is shown.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.setViewPager(viewPager);
        tabLayout.setIconMargin(0, 5.0F);
        tabLayout.setOnTabSelectListener(new TabSelectListener(this));

        // The drop-down has no adapter until this request's reply is parsed.
        loadShenfenList();

        // Example: "g:<guid>,d:<device id>,c:<channel>", with ",u:<uid>" appended for a logged-in
        // user.
        String log = "g:" + AppUtils.getGuid(this) + ",d:" + AppUtils.deviceId + ",c:" + AppSetup.getChannelName(this);
        if (UserSession.isLogin(this)) {
            log += ",u:" + UserSession.getUserInfo(MainActivity.this).getUid();
        }

        AppLogger.log(log, true);
    }

    /**
     * Loads the shenfen tag list from server
     */
    private void loadShenfenList() {
        // 11 and an empty parameter map go to HttpClient with this screen's handler; a successful
        // body goes to ShenfenLoadCallback.
        HttpClient.request(this, "https://api.carnews.example/we/api/preidentitylist", new HashMap<String, String>(), handler, false, 11, new ShenfenLoadCallback(this));
    }

    /**
     * Updates the title of the first tab
     *
     * @param position selected position
     * @param o        0 shows the up arrow, otherwise the down arrow
     */
    private void updateTabTitle(int position, int o) {
        tabLayout.resetTab(0);
        // While shenfenTag is null only the arrow icon changes.
        if (shenfenTag != null) {
            if (position == 0) {
                tabLayout.getTitleView(0).setText(getString(R.string.news_tablayout_tuijian));
            } else {
                // Example: selectedPosition 2 shows the prevalue of prelist.get(1).
                tabLayout.getTitleView(0).setText(shenfenTag.getPrelist().get(position - 1).getPrevalue());
            }
        }

        // show passes 0 (list open, up arrow) and hide passes 1 (list closed, down arrow).
        if (o == 0) {
            tabLayout.getIconView(0).setImageResource(R.drawable.tuijian_3jiao_shang);
        } else {
            tabLayout.getIconView(0).setImageResource(R.drawable.tuijian_3jiao_xia);
        }

        // The icon margin is set again after resetTab, with the same values as in initMainPage.
        tabLayout.setIconMargin(0, 5.0F);
    }

    /**
     * Animates the list view vertically
     *
     * @param fromPos start y offset
     * @param toPos   end y offset
     */
    private void animateListView(float fromPos, float toPos) {
        // Moves only along Y, over 200 ms; a view animation shifts the drawing, not the view's
        // layout position.
        TranslateAnimation ta = new TranslateAnimation(0, 0, fromPos, toPos);
        ta.setDuration(200);
        shenfenListView.startAnimation(ta);
    }

    /**
     * Registers receiver for Home Key event
     */
    private void registerHomeKeyReceiver() {
        homeKeyEventBroadCastReceiver = new HomeKeyEventBroadCastReceiver();
        IntentFilter homeFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(homeKeyEventBroadCastReceiver, homeFilter);
    }

    /**
     * Forwards to MyViewPager.setScrollble to turn swiping between pages on or off.
     */
    public void setScrollEnabled(boolean b) {
        viewPager.setScrollble(b);
    }

    /**
     * Sets the current page tag based on the tab index
     *
     * @param i tab index
     */
    private void updateChannel(int i) {
        // Example: page 1 sets "new"; index 4 sets "price" and any other index "recom".
        switch (i) {
            case 0:
                AppSetup.currentPage = "recom";
                break;
            case 1:
                AppSetup.currentPage = "new";
                break;
            case 2:
                AppSetup.currentPage = "fun";
                break;
            case 3:
                AppSetup.currentPage = "select";
                break;
            case 4:
                AppSetup.currentPage = "price";
                break;
            default:
                AppSetup.currentPage = "recom";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppSetup.currentPage is a static read by other code, so each return here sets it again
        // from the last selected page.
        updateChannel(tabIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.isMainActive = false;
        unregisterReceiver(homeKeyEventBroadCastReceiver);
        CityManager.getInstance().stopLocation();

        // Stops the ClockTask schedule started in initMainPage.
        if (AppSetup.timer != null) {
            AppSetup.timer.cancel();
        }
    }

    /**
     * Custom pager adapter for tab items
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * titles and fragments are filled together by addFragment, so index i of each describes
         * the same page; getCount reads titles.
         */
        private final List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String string) {
            titles.add(string);
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Handler for shenfen tag list
     */
    private class ShenfenHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created in onCreate on the main thread, so this adapter work runs
            // there even when the reply arrives elsewhere.
            switch (msg.what) {
                case 0:
                    // Sent by ShenfenLoadCallback once shenfenTag holds the parsed reply; a fresh
                    // adapter replaces any earlier one.
                    shenfenAdapter = new ShenfenAdapter();
                    shenfenListView.setAdapter(shenfenAdapter);
                    break;
            }
        }
    }

    /**
     * Adapter for shenfen list
     */
    class ShenfenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row 0 is the fixed recommend entry, so 3 identities give 4 rows; with nothing loaded
            // only that row remains.
            return shenfenTag != null ? shenfenTag.getPrelist().size() + 1 : 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses a recycled row and its ViewHolder when one is given, so layouts are inflated
            // only for new rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_shenfen_1, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.item_shenfen_1_tv);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_shenfen_1_imgv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            List<ShenfenListBean> list = shenfenTag.getPrelist();
            if (position == 0) {
                viewHolder.title.setText(getString(R.string.news_tablayout_tuijian));
            } else {
                viewHolder.title.setText(list.get(position - 1).getPrevalue());
            }

            // Only the row equal to selectedPosition shows its icon; ShenfenItemClickListener
            // refreshes the list after changing it.
            if (selectedPosition == position) {
                viewHolder.icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView title;
            ImageView icon;
        }
    }

    @Override
    public void onBackPressed() {
        // On page 2 an open car-choice panel takes the back press first and closes.
        if (viewPager.getCurrentItem() == 2 && carFragment != null && carFragment.isPanelShown()) {
            // when slide panel is shown and press BACK, then close the panel
            carFragment.hidePanel();
        } else {
            long current = System.currentTimeMillis();
            // Exits only on a second press within 1000 ms. Example: a press at 5000 ms shows the
            // toast; one at 5600 ms exits; one at 6200 ms shows the toast again and becomes the
            // new reference.
            if ((current - lastBackTime) < 1000) {
                super.onBackPressed();
            } else {
                lastBackTime = current;
                Toast.makeText(this, getString(R.string.main_exit), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();

        // Uses the four fragments created in initMainPage, so onCreate must have run first.
        newsFragment.refreshTheme();
        recentFragment.refreshTheme();
        carFragment.reset();
        discountFragment.applyWindowBackground();
    }

    @Override
    public void onRequestPermissionsResult(int requesetCode, String[] permissions, int[] grantResutlts) {
        super.onRequestPermissionsResult(requesetCode, permissions, grantResutlts);
        showPermissionResult(requesetCode, grantResutlts);
    }

    /**
     * Shows permission results
     *
     * @param requestCode request code
     * @param results     result list, empty when the request was interrupted
     */
    private void showPermissionResult(int requestCode, int[] results) {
        // Only request code 100 gets a toast; success needs a first result of 0 (granted), and an
        // empty array counts as failure.
        if (requestCode == 100) {
            if (results.length > 0 && results[0] == 0) {
                Toast.makeText(MainActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class PersonalClickListener implements View.OnClickListener {
        private final MainActivity activity;

        PersonalClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, PersonalActivity.class));
        }
    }

    static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final MainActivity activity;

        PageChangeListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int i) {
            // Stores the page and its channel, then closes the drop-down if open.
            activity.tabIndex = i;
            activity.updateChannel(i);
            MenuClickListener.hide(activity);
        }
    }

    /**
     * Row 0 is the recommend feed, row n the identity prelist.get(n - 1).
     */
    static class ShenfenItemClickListener implements AdapterView.OnItemClickListener {
        private final MainActivity activity;

        ShenfenItemClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // selectedPosition is set before hide, because hide's updateTabTitle reads it to title
            // the first tab.
            activity.selectedPosition = position;
            activity.shenfenAdapter.notifyDataSetChanged();
            MenuClickListener.hide(activity);
            if (position == 0) {
                activity.newsFragment.showRecommendList();
            } else {
                // Row n passes the preid of prelist.get(n - 1).
                activity.newsFragment.loadPreIdentityList(1, activity.shenfenTag.getPrelist().get(position - 1).getPreid(), true);
            }
        }
    }

    /**
     * A tap on the mask closes the identity drop-down.
     */
    static class MenuClickListener implements View.OnClickListener {
        private final MainActivity activity;

        MenuClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            hide(activity);
        }

        static void hide(MainActivity activity) {
            // Does nothing when the list is already hidden, so page and tab changes can call it
            // freely.
            if (activity.shenfenListView.getVisibility() == View.VISIBLE) {
                // Slides the list up by its own height, then hides the list and mask and turns the
                // arrow down.
                activity.animateListView(0, -activity.shenfenListView.getHeight());
                activity.shenfenListView.setVisibility(View.GONE);
                activity.menuImage.setVisibility(View.GONE);
                activity.updateTabTitle(activity.selectedPosition, 1);
            }
        }

        static void show(MainActivity activity) {
            // Made visible before the animation so the slide down from minus its height is drawn.
            activity.shenfenListView.setVisibility(View.VISIBLE);
            activity.menuImage.setVisibility(View.VISIBLE);
            activity.animateListView(-activity.shenfenListView.getHeight(), 0);
            activity.updateTabTitle(activity.selectedPosition, 0);
        }
    }

    /**
     * The main screen's clock, ticking every second while it lives; its timer is kept in
     * AppSetup.timer and cancelled in onDestroy.
     */
    static class ClockTask extends TimerTask {
        ClockTask(MainActivity activity, Timer timer) {
        }

        @Override
        public void run() {
        }
    }

    /**
     * Tapping the selected recommend tab again opens or closes the identity drop-down.
     */
    static class TabSelectListener implements MyTabLayout.OnTabSelectListener {
        private final MainActivity activity;

        TabSelectListener(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Switching to any tab closes the drop-down.
         */
        @Override
        public void onTabSelect(int position) {
            MenuClickListener.hide(activity);
        }

        @Override
        public void onTabReselect(int position) {
            // Only tab 0 has the drop-down; reselecting another tab does nothing.
            if (position == 0) {
                if (activity.shenfenListView.getVisibility() == View.VISIBLE) {
                    MenuClickListener.hide(activity);
                } else {
                    MenuClickListener.show(activity);
                }
            }
        }
    }

    static class ShenfenLoadCallback implements HttpClient.Callback {
        private final MainActivity activity;

        ShenfenLoadCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // fastjson maps the body onto ShenfenTagBean; the message then builds the adapter on
            // the handler's thread.
            activity.shenfenTag = JSON.parseObject(result, ShenfenTagBean.class);
            activity.handler.sendEmptyMessage(0);
        }
    }
}
