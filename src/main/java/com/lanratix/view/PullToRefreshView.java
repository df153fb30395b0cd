package com.lanratix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The news lists' pull-down refresh: a pull calls the OnRefreshListener, setRefreshing(false)
 * ends the refresh.
 */
public class PullToRefreshView extends SwipeRefreshLayout {

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
