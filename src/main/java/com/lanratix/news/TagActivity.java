/*
 * Shows the news list for the tag taken from the TAGID extra, and lets the user follow or unfollow
 * that tag from the toolbar text. loadNews either refreshes (total 1: newer items are put first,
 * and a last-refresh time is sent once one refresh has succeeded) or loads more (total 2: items
 * after lastId are appended). TagResponseCallback stores the response in tagBean, updates newsList
 * and posts message 0 to TagHandler. That handler redraws the list, sets the follow text from
 * tagBean's focus value and may show a new-item count for 1.5 seconds; -100 and -102 show error
 * views. TagFocusClickListener reads the same tagBean, so it can act only after one load has
 * succeeded.
 */
package com.lanratix.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.news.NewsItemBean;
import com.alibaba.fastjson.JSON;
import com.lanratix.beans.news.TagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.news.adapter.NewsAdapter;
import com.lanratix.util.AppSetup;
import com.lanratix.util.AppUtils;
import com.lanratix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagActivity extends BaseActivity {

    private RecyclerView            recyclerView;
    NewsAdapter                 adapter;
    LinearLayoutManager             layoutManager;
    private PullToRefreshView       refreshView;
    TagHandler                      handler;
    /**
     * The latest successful response. Its focus value drives the toolbar text and the follow
     * toggle.
     */
    TagBean                         tagBean;

    /**
     * Every loaded item in display order. Each message 0 passes it to the adapter.
     */
    List<NewsItemBean>              newsList;
    /**
     * tagId comes from the TAGID extra and is sent with every list and follow request. lastId is
     * the load-more cursor, sent as lastid.
     */
    String                          tagId,
                                    lastId;
    int                             pageIndex;
    private View                    networkErrorView,
                                    networkUnconnectView;
    RelativeLayout                  refreshPromptLayout;
    private TextView                refreshPromptTv;
    /**
     * True while a load-more is pending. It blocks a second one until a success, -100 or -102
     * clears it.
     */
    boolean                         loading = false;
    /**
     * 0 until a refresh succeeds, then the send time of the latest successful refresh.
     */
    long                            lastRefreshTime = 0;
    long                            pendingRefreshTime = 0;
    /**
     * initial lets only the first successful refresh set lastId. showRefreshPrompt is true at
     * start and on each pull and is cleared after any success, so load-more never shows the
     * prompt.
     */
    boolean                         initial = true,
                                    showRefreshPrompt = true;
    /**
     * Set by a refresh and reset by case 0 after the prompt has used it.
     */
    int                             newCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        initToolbar();
        bindListeners();
        initData();
    }


    /**
     * 初始化布局
     */
    private void initToolbar() {
        // Found here because bindListeners gives it the follow listener and initData sets its
        // visibility.
        toolbarRightText = (TextView) findViewById(R.id.toolbar_right_tv);
        recyclerView = (RecyclerView) findViewById(R.id.tagactivity_recyclerview);
        refreshView = (PullToRefreshView) findViewById(R.id.tagactivity_pulltorefreshview);
        networkErrorView = findViewById(R.id.network_error);
        refreshPromptLayout = (RelativeLayout) findViewById(R.id.refresh_down_prompt_rela);
        refreshPromptTv = (TextView) findViewById(R.id.refresh_down_prompt_tv);
        networkUnconnectView = findViewById(R.id.network_unconnect);
    }


    /**
     * 监视器
     */
    private void bindListeners() {
        refreshView.setOnRefreshListener(new TagRefreshListener(this));
        toolbarRightText.setOnClickListener(new TagFocusClickListener(this));
        recyclerView.addOnScrollListener(new TagScrollListener(this));
        networkErrorView.setOnClickListener(new TagErrorClickListener(this));
        networkUnconnectView.setOnClickListener(new TagUnconnectClickListener(this));
    }


    /**
     * 初始化参数
     */
    private void initData() {
        networkUnconnectView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        Intent intent = getIntent();
        tagId = intent.getStringExtra("TAGID");
        int type = intent.getIntExtra("TYPE", 0);
        // 1 shows the follow text and 2 hides it. Other values leave it as the layout has it.
        if (type == 1) {
            toolbarRightText.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            toolbarRightText.setVisibility(View.GONE);
        }
        newsList = new ArrayList<NewsItemBean>();
        handler = new TagHandler();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(TagActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.y());
        recyclerView.getItemAnimator().setRemoveDuration(500);
        // Starts with no data. updateData hands over newsList after each successful load.
        adapter = new NewsAdapter(TagActivity.this, null, 1);
        recyclerView.setAdapter(adapter);
        // The first load is a refresh and sends no lasttime, because lastRefreshTime is still 0.
        loadNews(1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so that AppSetup.pageName names this screen while it is in front.
        AppSetup.pageName = "label";
    }

    /**
     * 分类列表数据
     * @param total : 刷新数据 或 加载更多
     */
    private void loadNews(int total) {
        Map<String, String> map = new HashMap<>();
        map.put("tagid", tagId);
        String url = "https://news-api.example/we/api/tagnewslistup";
        if (total == 1) {
            // Example: the first refresh sends no lasttime. Its success stores its send time T, so
            // the next pull sends lasttime=T. A failure leaves T unchanged.
            if (lastRefreshTime != 0) {
                map.put("lasttime", String.valueOf(lastRefreshTime));
            }
            // Taken when the request is sent, and kept only when the refresh succeeds.
            pendingRefreshTime = System.currentTimeMillis();
        } else if (total == 2) {
            // Load-more uses the second URL and pages with lastId.
            url = "https://news-api.example/we/api/tagnewslistdown";
            map.put("lastid", lastId);
        }
        // The callback gets total so it can place the returned items.
        HttpClient.request(TagActivity.this, url, map, handler, true, 2, new TagResponseCallback(this, total));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 removes the row at POSITION. Result 101 copies the returned favorite flag and
        // count into that row. A missing POSITION gives -1 and is ignored. The same number is used
        // as the newsList index and the adapter position.
        if (resultCode == 100) {
            if (data != null) {
                int position = data.getIntExtra("POSITION", -1);
                if (position >= 0) {
                    newsList.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }
        } else if (resultCode == 101) {
            if (data != null) {
                String isFavor = data.getStringExtra("ISFAVOR");
                String faNum = data.getStringExtra("FANUM");
                int position = data.getIntExtra("POSITION", -1);
                if (position >= 0) {
                    newsList.get(position).setIsfavor(isFavor);
                    newsList.get(position).setFanum(faNum);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    class TagHandler extends Handler {

        private TagHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The error view appears only when the list is empty, so a failed refresh keeps
                // existing rows.
                case -100:
                    loading = false;
                    refreshView.setRefreshing(false);
                    if (newsList.size() <= 0) {
                        networkErrorView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Posted by the response callback once newsList and tagBean have been updated.
                case 0:
                    networkErrorView.setVisibility(View.GONE);
                    // A focus of "0" shows biaoqian_guanzhu; any other value shows
                    // biaoqian_quxiao. This runs after every successful load, load-more included.
                    if (tagBean.getFocus().equals("0")) {
                        toolbarRightText.setText(getString(R.string.biaoqian_guanzhu));
                    } else {
                        toolbarRightText.setText(getString(R.string.biaoqian_quxiao));
                    }
                    // Example: a pull with 3 new items shows the refresh_down_count text with 3. A
                    // pull with none shows refresh_down_null. Either prompt hides after 1500 ms.
                    if (showRefreshPrompt) {
                        if (newCount == 0) {
                            refreshPromptTv.setText(getString(R.string.refresh_down_null));
                        } else {
                            refreshPromptTv.setText(String.format(getString(R.string.refresh_down_count), newCount));
                        }
                        refreshPromptLayout.setVisibility(View.VISIBLE);
                        handler.postDelayed(new TagHidePromptRunnable(this), 1500);
                    }
                    showRefreshPrompt = false;
                    newCount = 0;
                    refreshView.setRefreshing(false);
                    adapter.updateData(newsList);
                    adapter.notifyDataSetChanged();
                    break;
                // The unconnect view is shown whether or not rows are already listed.
                case -102:
                    loading = false;
                    refreshView.setRefreshing(false);
                    networkUnconnectView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    static class TagRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private final TagActivity activity;

        TagRefreshListener(TagActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            // Each pull asks for the count prompt again.
            activity.showRefreshPrompt = true;
            activity.loadNews(1);
        }
    }

    /** At rest on the last row after a scroll down, while more can come, the next page loads. */
    static class TagScrollListener extends RecyclerView.OnScrollListener {
        private final TagActivity activity;

        TagScrollListener(TagActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped, no load-more is pending, the footer is
            // still shown, the last item is visible and the list is not at its top. Example: 14
            // adapter items with position 13 the last one visible gives 13 + 1 == 14, so a load
            // starts.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.loading && activity.adapter.isShowFooter()
                    && activity.layoutManager.findLastVisibleItemPosition() + 1 == activity.adapter.getItemCount()
                    && recyclerView.canScrollVertically(-1)) {
                // Set before the request, so further idle events are ignored until a reply clears
                // it.
                activity.loading = true;
                activity.loadNews(2);
            }
        }
    }

    static class TagErrorClickListener implements View.OnClickListener {
        private final TagActivity activity;

        TagErrorClickListener(TagActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Hides the tapped view and retries with a refresh. The unconnect view inherits this
            // behaviour.
            v.setVisibility(View.GONE);
            activity.loadNews(1);
        }
    }

    static class TagUnconnectClickListener extends TagErrorClickListener {
        TagUnconnectClickListener(TagActivity activity) {
            super(activity);
        }
    }

    /** total 2 appends an older page; otherwise newer news go on top. */
    static class TagResponseCallback implements HttpClient.Callback {
        private final TagActivity activity;
        private final int total;

        TagResponseCallback(TagActivity activity, int total) {
            this.activity = activity;
            this.total = total;
        }

        @Override
        public void onSuccess(String result) {
            // Replaces tagBean on every success, so the follow state always comes from the latest
            // response.
            activity.tagBean = JSON.parseObject(result, TagBean.class);
            List<NewsItemBean> data = activity.tagBean.getData();
            if (total == 2) {
                activity.loading = false;
                activity.newsList.addAll(data);
                // An empty page hides the footer, and the scroll listener needs the footer, so
                // loading more stops.
                if (data.isEmpty()) {
                    activity.adapter.isShowFooter(false);
                }
                activity.lastId = activity.tagBean.getLastid();
            } else {
                // Example: 10 rows plus 3 new ones gives 13 rows, with the new ones at positions 0
                // to 2 and newCount set to 3.
                activity.newsList.addAll(0, data);
                activity.newCount = data.size();
                if (total == 1) {
                    // Only a successful refresh commits its send time.
                    activity.lastRefreshTime = activity.pendingRefreshTime;
                }
                // Later refreshes add items at the top and must not move the load-more cursor, so
                // only the first refresh sets it.
                if (activity.initial) {
                    activity.lastId = activity.tagBean.getLastid();
                    activity.initial = false;
                }
            }
            // Case 0 then updates the follow text, the prompt and the list.
            activity.handler.sendEmptyMessage(0);
        }
    }

    class TagHidePromptRunnable implements Runnable {
        TagHidePromptRunnable(Handler handler) {
        }

        @Override
        public void run() {
            // Hides the new-item prompt that case 0 showed.
            refreshPromptLayout.setVisibility(View.GONE);
        }
    }

    /** Follows the tag (focus "0") or stops following it. */
    static class TagFocusClickListener implements View.OnClickListener {
        private final TagActivity activity;

        TagFocusClickListener(TagActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // tagBean is null until a load succeeds, so there is nothing to toggle before then.
            if (activity.tagBean == null) {
                return;
            }
            // Example: a focus of "0" sends type "1". Any other focus value sends "0".
            final String type = "0".equals(activity.tagBean.getFocus()) ? "1" : "0";
            Map<String, String> map = new HashMap<>();
            map.put("tagid", activity.tagId);
            map.put("type", type);
            // Passes the activity's handler, the same one the list requests use.
            HttpClient.request(activity, "https://news-api.example/we/api/focustag", map, activity.handler, false, 3,
                    new HttpClient.Callback() {
                        @Override
                        public void onSuccess(String result) {
                            // The local focus and the toolbar text change only after the server
                            // accepts. After a type of "1" the text becomes biaoqian_quxiao, and
                            // AppUtils.needRefresh is set to true.
                            activity.tagBean.setFocus(type);
                            activity.toolbarRightText.setText(activity.getString(type.equals("1") ? R.string.biaoqian_quxiao : R.string.biaoqian_guanzhu));
                            AppUtils.needRefresh = true;
                        }
                    });
        }
    }
}
