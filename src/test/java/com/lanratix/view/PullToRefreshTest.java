/*
 * Pulls both refresh views down (and the old one up) with Gestures drags and counts the refresh
 * callbacks. A refresh must fire once per pull and not again until the test ends it with
 * setRefreshing(false) or onRefreshComplete.
 */
package com.lanratix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanratix.newview.downpushview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshTest {

    /**
     * Each callback adds its value: 1 for the new view, the reported mode for the old one.
     */
    private final List<Integer> refreshes = new ArrayList<>();

    @Test
    public void pullingTheNewsListDownRefreshesOnceUntilEnded() {
        // Built with null attributes, as no layout inflates it.
        PullToRefreshView refreshView = new PullToRefreshView(RuntimeEnvironment.getApplication(), null);
        RecyclerView list = new RecyclerView(refreshView.getContext());
        list.setLayoutManager(new LinearLayoutManager(refreshView.getContext()));
        // Two short rows leave the list at its top, so a downward drag pulls the refresh view
        // instead of scrolling.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("新闻 " + position);
            }

            public int getItemCount() {
                return 2;
            }
        });
        refreshView.addView(list);
        refreshView.setOnRefreshListener(() -> refreshes.add(1));
        Gestures.show(refreshView);

        // A 390 px drag down from near the top; Gestures also delivers the animation end that the
        // refresh is reported from.
        Gestures.drag(refreshView, 100, 10, 100, 400);
        assertEquals(List.of(1), refreshes);
        // The view stays refreshing until the test ends it.
        assertTrue(refreshView.isRefreshing());

        refreshView.setRefreshing(false);
        assertFalse(refreshView.isRefreshing());
    }

    @Test
    public void oldListRefreshesFromTopAndBottomOnceEachUntilComplete() {
        // The old pages build it with the application context
        PullToRefreshListView refreshView = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        refreshView.getRefreshableView().setAdapter(new ArrayAdapter<>(refreshView.getContext(),
                android.R.layout.simple_list_item_1, new String[]{"宝来", "速腾", "迈腾"}));
        // Mode 1 comes from pulling at the top and 2 from pulling at the bottom, as the checks
        // below show.
        refreshView.setOnRefreshListener(mode -> refreshes.add(mode));
        Gestures.show(refreshView);

        Gestures.drag(refreshView, 100, 10, 100, 400);
        // isPulled is static, so its value outlives this view.
        assertTrue(PullToRefreshListView.isPulled);
        Gestures.drag(refreshView, 100, 10, 100, 400);
        // A second pull before completion adds no callback.
        assertEquals("a second pull waits for the first to complete", List.of(1), refreshes);

        refreshView.onRefreshComplete();
        // After completion an upward drag from 420 to 10 pulls from the bottom, since three rows
        // fit without scrolling.
        Gestures.drag(refreshView, 100, 420, 100, 10);
        assertEquals(List.of(1, 2), refreshes);
    }
}
