/*
 * Shows five tabbed pages about one car series. Each page is a fragment built from intent extras:
 * the compare page gets carId, and the others get serialId, plus brandId or name where needed. A
 * FragmentPagerAdapter holds the fragments and their titles in matching order, and TabLayout
 * mirrors the pager. An optional "position" extra chooses the starting tab, and back simply
 * finishes the activity.
 */
package com.lanratix.choose;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CarActivity extends BaseActivity
{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private CarTotalFragment totalFragment;
    private CompareCarFragment compareFragment;
    private CarPicFragment picFragment;
    private CarPriceFragment priceFragment;
    private CarShopFragment shopFragment;

    private String position;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);

        // Must run before initToolbar, which uses viewPager and tabLayout.
        initViews();

        initToolbar();
    }

    private void initToolbar()
    {
        // A string extra parsed with Integer.parseInt below, so "3" opens the fourth tab and a
        // non-numeric value throws NumberFormatException.
        position = getIntent().getStringExtra("position");
        totalFragment = CarTotalFragment.newInstance(getIntent().getStringExtra("serialId"), getIntent().getStringExtra("brandId"), getIntent().getStringExtra("name"));
        compareFragment = CompareCarFragment.newInstance(getIntent().getStringExtra("carId"));
        picFragment = CarPicFragment.newInstance(getIntent().getStringExtra("serialId"));
        priceFragment = CarPriceFragment.newInstance(getIntent().getStringExtra("serialId"));
        shopFragment = CarShopFragment.newInstance(getIntent().getStringExtra("serialId"),getIntent().getStringExtra("name"));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls sets the tab order, indexes 0 to 4, which "position"
        // refers to.
        pagerAdapter.addFragment(totalFragment, getString(R.string.car_tablayout_zongsu));
        pagerAdapter.addFragment(compareFragment, getString(R.string.car_tablayout_canshu));
        pagerAdapter.addFragment(picFragment, getString(R.string.car_tablayout_pic));
        pagerAdapter.addFragment(priceFragment, getString(R.string.car_tablayout_hangqing));
        pagerAdapter.addFragment(shopFragment, getString(R.string.car_tablayout_jingxiaoshang));

        viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every page alive, so switching tabs never recreates
        // a fragment.
        viewPager.setOffscreenPageLimit(4);
        // Called after setAdapter so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        if(!TextUtils.isEmpty(position))
            viewPager.setCurrentItem(Integer.parseInt(position));

    }

    private void initViews()
    {
        tabLayout = (TabLayout) findViewById(R.id.activity_car_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_car_viewpager);
    }

    /**
     * titles and fragments are parallel lists kept the same length by addFragment; getCount reads
     * titles, and getItem indexes fragments with the same position.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter
    {
        private final List<String> titles = new ArrayList<>();
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title)
        {
            titles.add(title);
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Finishes directly, without the default back handling.
        finish();
    }
}
