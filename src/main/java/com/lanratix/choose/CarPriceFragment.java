/*
 * Shows a paged list of news for one car series in the current city, with pull-to-refresh and
 * loading of further pages on scrolling to the bottom. requestNews sends the page number.
 * CarPriceRequestCallback drops replies that a newer request has superseded and passes the rest to
 * parseNews, which posts a message to CarPriceHandler. The refresh and scroll listeners set the
 * flags isRefresh, isLoadMore, isLoading and noMoreData, and the handler clears them. Together
 * these flags decide whether a reply replaces or extends newsList and whether another page may be
 * requested.
 */
package com.lanratix.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseFragment;
import com.lanratix.beans.choose.NewsBean;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;
import com.lanratix.news.NewsDetailsActivity;
import com.lanratix.util.CityManager;
import com.lanratix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarPriceFragment extends BaseFragment {

    private static final String SERIAL_ID_KEY = "serial_id";
    PullToRefreshView refreshView;
    ListView listView;
    View noDataView;
    private TextView noDataText;
    NewsListAdapter newsAdapter;
    private String serialId;
    List<NewsBean> newsList = new ArrayList<NewsBean>();
    /**
     * The page to request, starting at 1; the scroll listener raises it before asking, and the
     * handler lowers it again if a load-more fails.
     */
    int page = 1;
    /**
     * Starts true so the first reply clears the still-empty list, the same way a refresh does.
     */
    boolean isRefresh = true;
    boolean isLoading = false;
    boolean noMoreData = false;
    boolean isLoadMore = false;
    /**
     * Counts requests; each callback remembers the count at the time of its request, so only the
     * latest reply is parsed.
     */
    int requestSeq = 0;
    private Handler handler = new CarPriceHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            serialId = getArguments().getString(SERIAL_ID_KEY);
        }
    }

    public static CarPriceFragment newInstance(String serialId) {
        CarPriceFragment pricePlayFragment = new CarPriceFragment();
        Bundle args = new Bundle();
        args.putString(SERIAL_ID_KEY, serialId);
        pricePlayFragment.setArguments(args);
        return pricePlayFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car_price, null);
        bindViews(view);
        setupListeners();
        setupViews();
        return view;
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new CarPriceItemClickListener(this));
        refreshView.setOnRefreshListener(new CarPriceRefreshListener(this));
        listView.setOnScrollListener(new CarPriceScrollListener(this));
    }

    private void setupViews() {
        noDataText.setText("暂无数据");
        noDataView.setVisibility(View.GONE);
        newsAdapter = new NewsListAdapter();
        listView.setAdapter(newsAdapter);
        requestNews();
    }

    /**
     * Increments requestSeq before the callback is built, so the callback captures this request's
     * number; the city code is read from CityManager at call time.
     */
    final void requestNews() {
        Map map = new HashMap();
        map.put("city", CityManager.getInstance().getCurrentCity().getCode());
        map.put("serialid", serialId);
        map.put("p", page + "");
        requestSeq++;
        HttpClient.request(getActivity(), "https://api.vehicles.example/we/api/news", map,
                handler, false, 1, new CarPriceRequestCallback(this));
    }

    final void parseNews(String s) {
        try {
            // The list is emptied only on a refresh (page 1). A load-more page is appended.
            if (isRefresh && !isLoadMore) {
                newsList.clear();
            }
            JSONArray array = new JSONObject(s).optJSONArray("data");
            // An empty page during load-more means the list has ended (message 1). An empty page
            // on refresh still goes through message 0, which then shows the no-data view.
            if (array.length() == 0 && isLoadMore)
                handler.sendEmptyMessage(1);
            else {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    NewsBean bean = new NewsBean();
                    bean.setNewsId(object.optString("newsid"));
                    bean.setTitle(object.optString("title"));
                    bean.setDate(object.optString("date"));
                    bean.setLogo(object.optString("img"));
                    bean.setUrl(object.optString("url"));
                    bean.setSerialId(object.optString("serialid"));
                    newsList.add(bean);
                }
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        noDataText = (TextView) view.findViewById(R.id.layout_no_data_text);
        noDataView = (View) view.findViewById(R.id.fragment_car_price_no_data);
        refreshView = (PullToRefreshView) view.findViewById(R.id.fragment_car_price_swiperefreshlayout);
        listView = (ListView) view.findViewById(R.id.fragment_car_price_listview);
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
     * Adds a footer row after the news while showFooter is true. Its position equals
     * newsList.size(), so getItem must not be called for it.
     */
    class NewsListAdapter extends BaseAdapter {

        private boolean showFooter = true;

        @Override
        public int getCount() {
            // For example, 10 news items with the footer give 11 rows.
            return showFooter ? newsList.size() + 1 : newsList.size();
        }

        final void setShowFooter(boolean showFooter) {
            this.showFooter = showFooter;
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            if (getItemViewType(position) == 0) {
                NewsViewHolder holder = null;
                if (convertView == null) {
                    holder = new NewsViewHolder();
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.item_car_price_fragment_listview, null);
                    holder.logoImage = (ImageView) v.findViewById(R.id.item_car_price_fragment_listview_logo);
                    holder.titleText = (TextView) v.findViewById(R.id.item_car_price_fragment_listview_title);
                    holder.dateText = (TextView) v.findViewById(R.id.item_car_price_fragment_listview_date);
                    v.setTag(holder);
                } else {
                    v = convertView;
                    holder = (NewsViewHolder) v.getTag();
                }
                holder.dateText.setText(newsList.get(position).getDate());
                ImageLoader.loadImage(CarPriceFragment.this, newsList.get(position).getLogo(), holder.logoImage, true);
                holder.titleText.setText(newsList.get(position).getTitle());
            } else {
                // footer row shown while more items can be loaded
                v = LayoutInflater.from(getActivity()).inflate(R.layout.footer, null);
            }
            return v;
        }

        @Override
        public int getViewTypeCount() {
            return showFooter ? 2 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == newsList.size() && showFooter) ? 1 : 0;
        }

        private class NewsViewHolder {
            private ImageView logoImage;
            private TextView titleText;
            private TextView dateText;
        }
    }

    /**
     * 0: a page is parsed. 1: a load-more page came back empty, so the footer goes. A failed
     * request ends the pull and lets the next page be asked for again.
     */
    static class CarPriceHandler extends Handler {
        private final CarPriceFragment fragment;

        CarPriceHandler(CarPriceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A page has arrived, so the pull spinner stops and all in-progress flags
                    // clear, letting the next scroll load again.
                    fragment.refreshView.setRefreshing(false);
                    fragment.isLoading = false;
                    fragment.isRefresh = false;
                    fragment.isLoadMore = false;
                    fragment.newsAdapter.notifyDataSetChanged();
                    fragment.noDataView.setVisibility(fragment.newsList.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                case 1:
                    fragment.noMoreData = true;
                    // Hiding the footer removes the last row, and with noMoreData set the scroll
                    // listener starts no further load.
                    fragment.newsAdapter.setShowFooter(false);
                    fragment.newsAdapter.notifyDataSetChanged();
                    fragment.isLoading = false;
                    break;
                default:
                    if (fragment.isLoadMore) {
                        // Undoes the scroll listener's page++ so the next scroll asks for the same
                        // page again: a failed page 3 drops back to 2, and the next try asks for
                        // 3.
                        fragment.page--;
                        fragment.isLoadMore = false;
                    }
                    fragment.refreshView.setRefreshing(false);
                    fragment.isLoading = false;
                    break;
            }
        }
    }

    /**
     * A pull reloads from page 1; no load-more starts until its page is back.
     */
    static class CarPriceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private final CarPriceFragment fragment;

        CarPriceRefreshListener(CarPriceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // Resetting noMoreData and the footer lets a list that had run out page again after
            // the refresh.
            fragment.page = 1;
            fragment.isRefresh = true;
            fragment.isLoadMore = false;
            // isLoading is set before the request so the scroll listener cannot start a load-more
            // in the meantime.
            fragment.isLoading = true;
            fragment.noMoreData = false;
            fragment.newsAdapter.setShowFooter(true);
            fragment.requestNews();
        }
    }

    /**
     * Reaching the last row loads the next page, one request at a time, until a page comes back
     * empty.
     */
    static class CarPriceScrollListener implements AbsListView.OnScrollListener {
        private final CarPriceFragment fragment;

        CarPriceScrollListener(CarPriceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // onScroll fires often, so isLoading allows only one load-more at a time, and the
            // newsList check stops paging before the first page arrives or when the list is empty.
            // For example, 10 news items plus the footer make 11 rows, so with rows 5 to 10 on
            // screen (5 + 6 >= 11) page 2 is requested.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && !fragment.isLoading && !fragment.noMoreData && !fragment.newsList.isEmpty()) {
                fragment.page++;
                fragment.isLoadMore = true;
                fragment.isRefresh = false;
                fragment.isLoading = true;
                fragment.requestNews();
            }
        }
    }

    static class CarPriceItemClickListener implements AdapterView.OnItemClickListener {
        private final CarPriceFragment fragment;

        CarPriceItemClickListener(CarPriceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores taps on the footer row, whose position is newsList.size().
            if (position < fragment.newsList.size()) {
                fragment.startActivity(new Intent(fragment.getActivity(), NewsDetailsActivity.class)
                        .putExtra("NEWSID", fragment.newsList.get(position).getNewsId()));
            }
        }
    }

    static class CarPriceRequestCallback implements HttpClient.Callback {
        private final CarPriceFragment fragment;
        private final int seq;

        CarPriceRequestCallback(CarPriceFragment fragment) {
            this.fragment = fragment;
            this.seq = fragment.requestSeq;
        }

        @Override
        public void onSuccess(String result) {
            // Drops the reply when a newer request has been sent. If a refresh (seq 4) starts
            // while load-more seq 3 is still out, the reply to 3 is ignored.
            if (seq != fragment.requestSeq) {
                return;
            }
            fragment.parseNews(result);
        }
    }
}
