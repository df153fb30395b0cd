/*
 * Reports each fragment to PageStatistics as a page, starting on resume and ending on pause, under
 * its runtime class name.
 */
package com.lanratix.base;

import android.support.v4.app.Fragment;

import com.lanratix.bp.PageStatistics;

public class BaseFragment extends Fragment {


    @Override
    public void onResume() {
        super.onResume();
        PageStatistics.onPageStart(getClass().getName());
    }


    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(getClass().getName());
    }


}
