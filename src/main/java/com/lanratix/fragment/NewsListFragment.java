/*
 * Shows a news feed in a RecyclerView that switches between a recommend feed and a feed for one
 * identity (preid); each is paged newer by pull-to-refresh and older by scrolling to the footer.
 * The load methods post HTTP requests whose callbacks rebuild recommendList or newsList on this
 * fragment's fields, then send message 0 or 1 to ResultHandler. ResultHandler updates the adapter,
 * shows the new-items prompt and caches part of the recommend feed. For the recommend feed,
 * mergeFixedData splices the last response's fixed entries into displayList, and favorList keeps
 * them so display positions can be mapped back to recommendList indices. requestMode records which
 * feed is shown and steers refresh, paging, retry and activity results; lastId is shared by both
 * feeds, so recommendLastId keeps the recommend feed's copy.
 */
package com.lanratix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanratix.R;
import com.lanratix.base.BaseFragment;
import com.lanratix.beans.news.NewsBean;
import com.lanratix.beans.news.NewsItemBean;
import com.lanratix.beans.news.TagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.news.adapter.NewsAdapter;
import com.lanratix.util.AppLogger;
import com.lanratix.util.AppUtils;
import com.lanratix.util.CityManager;
import com.lanratix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐
 **/
public class NewsListFragment extends BaseFragment {
    PullToRefreshView refreshView;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private View errorView;
    NewsAdapter adapter;
    /**
     * Recommend items, newest first: seeded from the cache in setupViews and grown by
     * RecommendLoadCallback. Indices here differ from display positions by the number of fixed
     * entries inserted before them.
     */
    List<NewsItemBean> recommendList;
    /**
     * Items of the identity feed; ResultHandler hands this list straight to the adapter on message
     * 1.
     */
    List<NewsItemBean> newsList;
    /**
     * What the recommend feed shows: recommendList with fixed entries inserted, rebuilt by
     * mergeFixedData after each recommend reply.
     */
    List<NewsItemBean> displayList;
    RelativeLayout refreshPromptLayout;
    private TextView refreshPromptText;
    /**
     * Fixed entries that mergeFixedData accepted, in fixeddata order. onActivityResult and
     * RecommendItemListener walk it assuming ascending positions. It also holds entries whose
     * position lay past the end and so were not inserted.
     */
    private List<NewsItemBean> favorList;

    /**
     * Last parsed recommend reply; mergeFixedData reads its fixeddata, so it must be set before
     * any merge.
     */
    NewsBean newsBean;
    /**
     * Number of items the last newer-page reply added; shown in the prompt, then reset to 0 by
     * ResultHandler.
     */
    int newCount = 0;
    /**
     * Set only by loadRecommendList and cleared by any ResultHandler message; while true, further
     * recommend loads are dropped.
     */
    boolean isRequesting = false;
    boolean enabled = true;
    /**
     * Turned false when an older recommend page comes back empty. It is only ever set false, so
     * older recommend paging then stops for this fragment instance.
     */
    boolean hasMore = true;
    int pageIndex;
    /**
     * 0 while the recommend feed is shown, 1 for the identity feed.
     */
    int requestMode = 0;
    TagBean tagBean;
    /**
     * Sent as istoplist; replaced by the istoplist of each newer-page recommend reply and put back
     * to "0" when onResume reloads.
     */
    String topListFlag = "0";
    /**
     * Newest recommend id, sent as firstid on newer-page loads; while empty, the next newer-page
     * reply replaces recommendList instead of prepending to it.
     */
    String firstId;
    /**
     * Oldest loaded id, sent as lastid for older pages; both feeds write it.
     */
    String lastId;
    /**
     * The recommend feed's own lastId, put back when the feed is chosen again after an identity.
     */
    String recommendLastId;
    String preId;
    /**
     * True at start and after each pull; the next successful message shows the count prompt and
     * scrolls to the top, then clears it.
     */
    boolean showPrompt = true;

    /**
     * Set by PromptHideTask so onDestroy can cancel a fade still running.
     */
    Animation hideAnimation;
    /**
     * Time of the last identity newer-page request, sent as lasttime; 0 means none yet, so no
     * lasttime is sent.
     */
    private long lastRequestTime = 0;
    ResultHandler handler;

    public static NewsListFragment newInstance() {
        NewsListFragment baseFragment = new NewsListFragment();
        return baseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_news_list,
                container, false);
        bindViews(fragmentView);
        bindListeners();
        setupViews();
        return fragmentView;
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view
                .findViewById(R.id.newslistfragment_recycleview);
        refreshView = (PullToRefreshView) view
                .findViewById(R.id.newslistfragment_swiperefreshlayout);
        errorView = view.findViewById(R.id.network_error);
        refreshPromptLayout = (RelativeLayout) view.findViewById(R.id.refresh_down_prompt_rela);
        refreshPromptText = (TextView) view.findViewById(R.id.refresh_down_prompt_tv);
    }

    /**
     * Resolves the theme's window background attribute onto the list and has the adapter redraw
     * every row; needs the fragment attached to an activity.
     */
    public void refreshTheme() {
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.wemedia_window_background, typedValue, true);
        recyclerView.setBackgroundResource(typedValue.resourceId);
        adapter.updateTheme();
        adapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        refreshView.setOnRefreshListener(new RecommendRefreshListener(this));
        recyclerView.addOnScrollListener(new RecommendScrollListener(this));
        errorView.setOnClickListener(new RecommendErrorClickListener(this));
    }

    /**
     * Lists and handler are created before the cached list is shown, and the first load starts
     * last, once the adapter exists to take the result.
     */
    private void setupViews() {
        errorView.setVisibility(View.GONE);
        recommendList = new ArrayList<NewsItemBean>();
        displayList = new ArrayList<NewsItemBean>();
        favorList = new ArrayList<NewsItemBean>();
        newsList = new ArrayList<NewsItemBean>();
        handler = new ResultHandler();
        // Cached items, written by ResultHandler on message 0, show at once while the first load
        // runs; an empty cache leaves recommendList empty.
        String recommendCache = AppUtils.getCache(getActivity(), "TUIJIAN");
        if (!TextUtils.isEmpty(recommendCache)) {
            List<NewsItemBean> l = JSON.parseArray(recommendCache, NewsItemBean.class);
            if (l != null) {
                recommendList = l;
            }
        }
        AppLogger.debug("==================tuijian=======" + recommendList.size());
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.y());
        recyclerView.getItemAnimator().setRemoveDuration(500L);
        adapter = new NewsAdapter(null, this, 0);
        recyclerView.setAdapter(adapter);
        adapter.updateData(recommendList);
        adapter.notifyDataSetChanged();
        adapter.setListener(new RecommendItemListener(this));
        // firstId is still null here, so this reply replaces the cached items.
        loadRecommendList(1, false);
    }

    /**
     * Mode 2 asks for older items; mode 1 and every other mode ask for newer ones, and mode 1 also
     * sends firstid once known. lastid goes with every mode once set. The reply reaches
     * RecommendLoadCallback with the same mode.
     */
    public void loadRecommendList(int mode, boolean resetApiVersion) {
        int requestType = 2;
        // requestMode switches to the recommend feed even when the request below is dropped
        // because one is already running.
        requestMode = 0;
        if (!isRequesting) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("citycode", CityManager.getInstance().getCurrentCity().getCode());
            String url = "https://api.newsapp.example/we/api/recom/downv";
            if (mode == 1) {
                url = "https://api.newsapp.example/we/api/recom/downv";
                if (!TextUtils.isEmpty(firstId)) {
                    params.put("firstid", firstId);
                }
                requestType = 1;
            } else if (mode == 2) {
                url = "https://api.newsapp.example/we/api/recom/upv";
            } else {
                requestType = 1;
            }
            if (!TextUtils.isEmpty(lastId)) {
                params.put("lastid", lastId);
            }
            params.put("apiverison", "0");
            params.put("istoplist", topListFlag);
            // Cleared by ResultHandler on any message, success or failure.
            isRequesting = true;
            HttpClient.request(getActivity(), url, params, handler, true, requestType, new RecommendLoadCallback(this, mode));
        }
    }

    /**
     * Back to the recommend feed from an identity feed: its own paging and delete icons again.
     */
    public void showRecommendList() {
        lastId = recommendLastId;
        // The footer follows the recommend feed's hasMore again, since identity replies may have
        // hidden it.
        adapter.isShowFooter(hasMore);
        adapter.setPreIdMode(false);
        // firstId was kept, so this newer-page reply goes on top of the existing recommendList
        // rather than replacing it.
        loadRecommendList(1, false);
    }

    /**
     * Mode 1 asks for newer items and sends lasttime after the first request; mode 2 asks for
     * older items after lastId. first restarts the time window, and in the callback it replaces
     * newsList. Unlike loadRecommendList, this method neither checks nor sets isRequesting.
     */
    public void loadPreIdentityList(int mode, String preId, boolean first) {
        if (first) {
            lastRequestTime = 0;
        }
        requestMode = 1;
        this.preId = preId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("preid", this.preId);
        String url = "https://api.newsapp.example/we/api/preidentitynewslistup";
        if (mode == 1) {
            url = "https://api.newsapp.example/we/api/preidentitynewslistup";
            if (lastRequestTime != 0) {
                params.put("lasttime", String.valueOf(lastRequestTime));
            }
            // Taken after lasttime is put, so each newer-page request asks from the previous
            // request's time.
            lastRequestTime = System.currentTimeMillis();
        } else if (mode == 2) {
            url = "https://api.newsapp.example/we/api/preidentitynewslistdown";
            // Older identity pages continue from the lastId that the first identity reply or a
            // mode-2 reply left.
            params.put("lastid", lastId);
        }
        adapter.setPreIdMode(true);
        HttpClient.request(getActivity(), url, params, handler, true, 2, new PreIdentityLoadCallback(this, mode, first));
    }

    /**
     * 合并显示顺序
     */
    final void mergeFixedData() {
        // Rebuilt from scratch on each recommend reply, so inserts never pile up across merges.
        displayList.clear();
        favorList.clear();
        for (int i = 0; i < recommendList.size(); i++) {
            displayList.add(recommendList.get(i));
        }
        List<NewsItemBean> fixedList = newsBean.getFixeddata();
        // Each accepted entry goes in at its position in the list as grown so far. With 10
        // recommend items and entries at 2 and 5, the first lands at index 2 (size 11) and the
        // second at index 5 (size 12): r0 r1 F r2 r3 F r4 and so on.
        for (int i = 0; i < fixedList.size(); i++) {
            NewsItemBean bean = fixedList.get(i);
            bean.setIsFixed("1");
            if (!TextUtils.isEmpty(bean.getPosition())) {
                // position must be numeric; parseInt throws otherwise.
                int postion = Integer.parseInt(bean.getPosition());
                // Only entries whose empty flag is "1" are used, and getEmpty must be non-null.
                if (bean.getEmpty().equals("1")) {
                    bean.setShowtime(String.valueOf(System.currentTimeMillis()));
                    // An entry whose position is at or past the end is not inserted, yet it still
                    // joins favorList below.
                    if (displayList.size() > postion) {
                        displayList.add(postion, bean);
                    }
                    favorList.add(bean);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ResultHandler clears needRefresh on the next message, so this reload runs once per
        // raise.
        if (AppUtils.needRefresh) {
            // With firstId cleared, the recommend reply replaces recommendList; the identity
            // reload passes first=true, which clears newsList and the time window.
            firstId = null;
            lastId = null;
            this.topListFlag = "0";
            if (requestMode == 0) {
                loadRecommendList(1, false);
            } else {
                loadPreIdentityList(1, this.preId, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hideAnimation != null) {
            refreshPromptLayout.clearAnimation();
            hideAnimation.cancel();
            hideAnimation = null;
        }
        // Drops queued result messages and pending PromptHideTask runs, so none of them touches
        // the views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: the opened item was removed, and the adapter drops that display row.
        if (resultCode == 100) {
            if (data != null) {
                int adapterPosition = data.getIntExtra("POSITION", -1);
                if (adapterPosition >= 0) {
                    adapter.remove(adapterPosition);
                }
            }
        } else if (resultCode == 101) {
            if (data != null) {
                String isFavor = data.getStringExtra("ISFAVOR");
                String fanum = data.getStringExtra("FANUM");
                int adapterPosition = data.getIntExtra("POSITION", -1);
                // The identity feed shows newsList, and its rows have no place in recommendList.
                List<NewsItemBean> shownList = requestMode == 0 ? displayList : newsList;
                if (adapterPosition >= 0) {
                    shownList.get(adapterPosition).setIsfavor(isFavor);
                    shownList.get(adapterPosition).setFanum(fanum);
                    adapter.notifyDataSetChanged();
                    // In the recommend feed, maps the display position back to a recommendList
                    // index: each fixed entry before it moves the index down by one, and a fixed
                    // entry at the position itself is updated instead. With fixed entries at 2 and
                    // 5 and position 7, the index goes 7 to 6 to 5, so recommendList[5] gets the
                    // values.
                    if (requestMode == 0 && recommendList.size() > 0) {
                        if (favorList != null) {
                            for (int i = 0; i < favorList.size(); i++) {
                                String position = favorList.get(i).getPosition();
                                if (!TextUtils.isEmpty(position)) {
                                    int p = Integer.parseInt(position);
                                    if (favorList.get(i).getEmpty().equals("1")) {
                                        // favorList is in ascending position order, so no later
                                        // fixed entry can sit before this row.
                                        if (p > adapterPosition) {
                                            break;
                                        }
                                        if (p == adapterPosition) {
                                            favorList.get(i).setIsfavor(isFavor);
                                            favorList.get(i).setFanum(fanum);
                                            // -1 keeps the recommendList update below from
                                            // running.
                                            adapterPosition = -1;
                                            break;
                                        }
                                        adapterPosition -= 1;
                                    }
                                }
                            }
                        }
                        if (adapterPosition >= 0 && adapterPosition < recommendList.size()) {
                            recommendList.get(adapterPosition).setIsfavor(isFavor);
                            recommendList.get(adapterPosition).setFanum(fanum);
                        }
                    }
                }
            }
        }

    }

    class ResultHandler extends Handler {
        private ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // These resets run before the isAdded check, so a late reply still stops the spinner
            // and unlocks loads.
            super.handleMessage(msg);
            refreshView.setRefreshing(false);
            isRequesting = false;
            AppUtils.needRefresh = false;
            // A reply that comes after the fragment has left its activity has no screen to show.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // 0: a recommend reply was merged into displayList.
                case 0:
                    errorView.setVisibility(View.GONE);
                    if (showPrompt) {
                        if (newCount <= 0) {
                            refreshPromptText.setText(getString(R.string.refresh_down_null));
                        } else {
                            refreshPromptText.setText(String.format(getString(R.string.refresh_down_count), newCount));
                        }
                        refreshPromptLayout.setVisibility(View.VISIBLE);
                        // Hides the prompt after 1500 ms; onDestroy removes the task if it is
                        // still pending.
                        handler.postDelayed(new PromptHideTask(this), 1500);
                    }
                    if (showPrompt) {
                        recyclerView.scrollToPosition(0);
                    }
                    showPrompt = false;
                    newCount = 0;
                    adapter.updateData(displayList);
                    adapter.notifyDataSetChanged();
                    // Caches at most the first 19 recommend items, stopping earlier at the first
                    // item of type "99". With 30 items and type "99" at index 4, four are cached;
                    // setupViews reads them back on the next start.
                    List<NewsItemBean> cacheList = new ArrayList<>();
                    for (int i = 0; i < recommendList.size(); i++) {
                        if (i == 19) {
                            break;
                        }
                        if (recommendList.get(i).getType().equals("99")) {
                            break;
                        }
                        cacheList.add(recommendList.get(i));
                    }
                    AppLogger.debug("==================cache_list===" + cacheList.size());
                    String cacheData = JSON.toJSONString(cacheList);
                    AppUtils.putCache(getActivity(), "TUIJIAN", cacheData);
                    break;
                // With rows on screen, -102 only shows a toast; the error view replaces the list
                // only when displayList is empty, and this check uses displayList in both feeds.
                case -102:
                    if (displayList.size() <= 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // -100 shows the error view over an empty list and is otherwise silent.
                case -100:
                    if (displayList.size() <= 0) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                    break;
                // 1: an identity reply updated newsList; this feed is not cached.
                case 1:
                    errorView.setVisibility(View.GONE);
                    if (showPrompt) {
                        if (newCount == 0) {
                            refreshPromptText.setText(getString(R.string.refresh_down_null));
                        } else {
                            refreshPromptText.setText(String.format(getString(R.string.refresh_down_count), newCount));
                        }
                        refreshPromptLayout.setVisibility(View.VISIBLE);
                        handler.postDelayed(new RefreshPromptHideTask(this), 1500);
                    }
                    if (showPrompt) {
                        recyclerView.scrollToPosition(0);
                    }
                    showPrompt = false;
                    newCount = 0;
                    refreshView.setRefreshing(false);
                    adapter.updateData(newsList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * A pull reloads the newest page of the feed on show.
     */
    static class RecommendRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private final NewsListFragment fragment;

        RecommendRefreshListener(NewsListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // Makes the next reply show the new-items prompt and scroll to the top.
            fragment.showPrompt = true;
            if (fragment.requestMode == 0) {
                fragment.loadRecommendList(1, false);
            } else {
                // first=false keeps newsList and sends lasttime from the previous request.
                fragment.loadPreIdentityList(1, fragment.preId, false);
            }
        }
    }

    /**
     * Reaching the footer by a scroll down (not a pull-down at the top) loads the next older page
     * of the feed on show.
     */
    static class RecommendScrollListener extends RecyclerView.OnScrollListener {
        private final NewsListFragment fragment;

        RecommendScrollListener(NewsListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && fragment.layoutManager.findLastVisibleItemPosition() + 1 == fragment.adapter.getItemCount()
                    && recyclerView.canScrollVertically(-1)) {
                // The recommend feed pages while hasMore holds; the identity feed pages while the
                // adapter still shows its footer, which PreIdentityLoadCallback hides on an empty
                // page.
                if (fragment.requestMode == 0) {
                    if (fragment.hasMore) {
                        fragment.loadRecommendList(2, false);
                    }
                } else if (fragment.adapter.isShowFooter()) {
                    fragment.loadPreIdentityList(2, fragment.preId, false);
                }
            }
        }
    }

    static class RecommendErrorClickListener implements View.OnClickListener {
        private final NewsListFragment fragment;

        RecommendErrorClickListener(NewsListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Retries the newest page of the feed on show; the spinner stops when the reply's
            // message arrives.
            fragment.errorView.setVisibility(View.GONE);
            fragment.refreshView.setRefreshing(true);
            if (fragment.requestMode == 0) {
                fragment.loadRecommendList(1, false);
            } else {
                fragment.loadPreIdentityList(1, fragment.preId, false);
            }
        }
    }

    /**
     * A row removed from the recommend feed is removed from recommendList too, so the next merge
     * and the cache leave it out. The fixed entries before it are skipped as in onActivityResult;
     * a removed fixed entry leaves favorList.
     */
    static class RecommendItemListener implements NewsAdapter.OnDeleteListener {
        private final NewsListFragment fragment;

        RecommendItemListener(NewsListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDeleted(int postion) {
            if (fragment.requestMode != 0) {
                return;
            }
            // index starts at the display position and drops by one for each fixed entry before
            // it. With fixed entries at 2 and 5, deleted row 3 gives index 2, the third recommend
            // item.
            int index = postion;
            List<NewsItemBean> favorList = fragment.favorList;
            for (int i = 0; i < favorList.size(); i++) {
                String position = favorList.get(i).getPosition();
                if (!TextUtils.isEmpty(position) && favorList.get(i).getEmpty().equals("1")) {
                    int p = Integer.parseInt(position);
                    if (p > postion) {
                        break;
                    }
                    if (p == postion) {
                        // A removed fixed entry only leaves favorList; recommendList is untouched.
                        favorList.remove(i);
                        return;
                    }
                    index -= 1;
                }
            }
            if (index >= 0 && index < fragment.recommendList.size()) {
                fragment.recommendList.remove(index);
            }
        }
    }

    /**
     * Mode 2 appends an older page; otherwise the newer items go on top, replacing the list when
     * the request had no firstid yet.
     */
    static class RecommendLoadCallback implements HttpClient.Callback {
        private final NewsListFragment fragment;
        private final int mode;

        RecommendLoadCallback(NewsListFragment fragment, int mode) {
            this.fragment = fragment;
            this.mode = mode;
        }

        @Override
        public void onSuccess(String result) {
            // Stored on the fragment because mergeFixedData reads fixeddata from it; getData must
            // be non-null.
            NewsBean newsBean = fragment.newsBean = JSON.parseObject(result, NewsBean.class);
            List<NewsItemBean> data = newsBean.getData();
            // Mode 2: older items go at the end, and lastId moves to the new oldest item.
            if (mode == 2) {
                fragment.recommendList.addAll(data);
                fragment.lastId = newsBean.getLastid();
                // An empty older page ends recommend paging: hasMore turns false and the footer is
                // hidden.
                if (data.size() == 0) {
                    fragment.hasMore = false;
                    fragment.adapter.isShowFooter(false);
                }
            } else {
                // With no firstId yet (first load, or after onResume cleared it), the cached or
                // old items are dropped so the reply replaces them.
                if (TextUtils.isEmpty(fragment.firstId)) {
                    fragment.recommendList.clear();
                }
                fragment.firstId = newsBean.getFirstid();
                // Once lastId is set it is kept, so newer-page replies don't move the older-page
                // cursor.
                if (TextUtils.isEmpty(fragment.lastId)) {
                    fragment.lastId = newsBean.getLastid();
                }
                fragment.topListFlag = newsBean.getIstoplist();
                // For example, a pull that brings 3 items puts them on top, and the prompt then
                // shows 3.
                fragment.newCount = data.size();
                fragment.recommendList.addAll(0, data);
            }
            // Saved after every reply so showRecommendList can restore it after identity replies
            // overwrite lastId.
            fragment.recommendLastId = fragment.lastId;
            fragment.mergeFixedData();
            fragment.handler.sendEmptyMessage(0);
        }
    }

    /**
     * The identity feed: a first request starts a new list, mode 2 appends an older page,
     * otherwise the newer items go on top.
     */
    static class PreIdentityLoadCallback implements HttpClient.Callback {
        private final NewsListFragment fragment;
        private final int mode;
        private final boolean first;

        PreIdentityLoadCallback(NewsListFragment fragment, int mode, boolean first) {
            this.fragment = fragment;
            this.mode = mode;
            this.first = first;
        }

        @Override
        public void onSuccess(String result) {
            // The parsed reply is kept in tagBean; its data must be non-null.
            TagBean tagBean = fragment.tagBean = JSON.parseObject(result, TagBean.class);
            if (first) {
                // A first request starts over with an empty list and shows the footer again.
                fragment.newsList.clear();
                fragment.adapter.isShowFooter(true);
            }
            if (mode == 2) {
                fragment.newsList.addAll(tagBean.getData());
                if (tagBean.getData().size() == 0) {
                    fragment.adapter.isShowFooter(false);
                }
            } else {
                // Newer items go on top and set the count for the prompt; with first=true they
                // make up the whole new list.
                fragment.newsList.addAll(0, tagBean.getData());
                fragment.newCount = tagBean.getData().size();
            }
            // Newer-page replies leave lastId alone, so older paging continues from the oldest
            // loaded item.
            if (mode == 2 || first) {
                fragment.lastId = tagBean.getLastid();
            }
            fragment.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Fades the new-items prompt out.
     */
    class PromptHideTask implements Runnable {
        PromptHideTask(ResultHandler handler) {
        }

        @Override
        public void run() {
            // Loaded on each run and kept in hideAnimation so onDestroy can cancel it.
            hideAnimation = AnimationUtils.loadAnimation(refreshPromptLayout.getContext(), R.anim.alpha_hide);
            refreshPromptLayout.startAnimation(hideAnimation);
            refreshPromptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used for the identity feed's prompt; it runs the same fade.
     */
    class RefreshPromptHideTask extends PromptHideTask {
        RefreshPromptHideTask(ResultHandler handler) {
            super(handler);
        }
    }
}
