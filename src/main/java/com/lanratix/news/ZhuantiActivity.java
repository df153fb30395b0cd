/*
 * Shows one topic page: a header row with cover, title, description and a four-column tag grid,
 * then one row per news item. loadSpecialList sends the SPECIALID extra, and SpecialLoadCallback
 * stores the parsed reply in specialBean before posting what 0 to ZhuantiHandler, which refreshes
 * mainAdapter. The what values -100 and -102 reveal retry views that call loadSpecialList again.
 * Both adapters and every click handler read specialBean directly, so the news row at adapter
 * position p is news index p - 1. Like taps pass through toggleFavor, which favorPending blocks
 * until FavorCallback or the handler clears it.
 */
package com.lanratix.news;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.news.NewsListBean;
import com.lanratix.beans.news.NewsTagBean;
import com.lanratix.beans.news.SpecialBean;
import com.lanratix.beans.news.SpecialDataBean;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;
import com.lanratix.login.LoginActivity;
import com.lanratix.util.AppSetup;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 专题文章列表
 */
public class ZhuantiActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * The retry views: network_error appears on what -100 and network_unconnect on -102; initViews
     * hides both at start, and tapping either reloads the list.
     */
    private View networkUnconnectView;
    private View networkErrorView;

    private ZhuantiAdapter mainAdapter;
    /**
     * One TagAdapter instance, attached to the header's inner list when the header holder is
     * created and refreshed each time the header is bound.
     */
    private TagAdapter tagAdapter;
    /**
     * Handed to every HttpClient request here; handleMessage compares msg.arg1 with 2, the request
     * number toggleFavor passes for a like.
     */
    ZhuantiHandler handler;
    /**
     * Null until the first successful load; mainAdapter.getItemCount returns 0 until then, so no
     * news row is bound before data exists.
     */
    SpecialBean specialBean;

    /**
     * Built once in initViews and shared by every news thumbnail and the header cover, so all rows
     * get the same size.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;
    private LinearLayout.LayoutParams topLayoutParams;
    /**
     * Four columns for the header's tag grid; it is set on the tag list in onCreateViewHolder.
     */
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    // 防止用户多次点击“赞”引起多次请求的情况
    boolean favorPending = false;

    /**
     * The order matters: initToolbar finds the views that bindListeners and initViews then use,
     * and initViews ends by starting the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanti);
        initToolbar();
        bindListeners();
        initViews();
    }

    /**
     * Only looks up the two retry views and the list; nothing else is set up here.
     */
    private void initToolbar() {
        networkErrorView = findViewById(R.id.network_error);
        recyclerView = (RecyclerView) findViewById(R.id.zhuanti_recyclerview);
        networkUnconnectView = findViewById(R.id.network_unconnect);
    }

    private void bindListeners() {
        networkErrorView.setOnClickListener(new ErrorRetryListener(this));
        networkUnconnectView.setOnClickListener(new UnconnectRetryListener(this));
    }

    /**
     * Both retry views start hidden, and only the handler's -100 and -102 cases show them.
     */
    private void initViews() {
        networkUnconnectView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);

        handler = new ZhuantiHandler();
        // The header cover is full screen width by half of it: a 1080 px wide screen gives a 1080
        // x 540 cover.
        topLayoutParams = new LinearLayout.LayoutParams(AppUtils.getDisplayMetrics(this).widthPixels, AppUtils.getDisplayMetrics(this).widthPixels * 1 / 2);
        // If dip2px gives 75 px on a 1080 px screen, thumbnails are (1080 - 75) / 3 = 335 px wide
        // and 335 * 2 / 3 = 223 px high, with integer division at each step.
        int padding = AppUtils.dip2px(this, 25.0F);
        // 宽为屏幕（去掉边距）的三分之一，高为宽的三分之二
        itemLayoutParams = new RelativeLayout.LayoutParams(
                (AppUtils.getDisplayMetrics(this).widthPixels - padding) / 3,
                (AppUtils.getDisplayMetrics(this).widthPixels - padding) / 3 * 2 / 3
        );
        gridLayoutManager = new GridLayoutManager(this, 4);
        tagAdapter = new TagAdapter();
        linearLayoutManager = new LinearLayoutManager(this);
        // The outer list is a single vertical column; only the header's tag list uses the grid.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.y());
        // This is the animation that onActivityResult's notifyItemRemoved plays when a row is
        // dropped.
        recyclerView.getItemAnimator().setRemoveDuration(500L);
        mainAdapter = new ZhuantiAdapter();
        recyclerView.setAdapter(mainAdapter);
        // Rows stay empty until SpecialLoadCallback fills specialBean and the handler refreshes
        // the adapter.
        loadSpecialList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not once in onCreate, so the value holds again whenever this screen
        // returns to the front.
        AppSetup.currentPage = "special";
    }

    /**
     * 获取专题文章列表
     */
    final void loadSpecialList() {
        Map<String, String> extrasMap = new HashMap<>();
        extrasMap.put("specialid", getIntent().getStringExtra("SPECIALID"));
        HttpClient.request(this, "https://apps.newsapp.example/we/api/speciallist", extrasMap, this.handler, true, 1, new SpecialLoadCallback(this));
    }

    /**
     * Flag "1" turns the title gray (#8d8d8d); any other value, including null, sets black.
     * Binding calls this for every row so a recycled holder never keeps another row's color.
     */
    private void applyReadColor(TextView tv, String flag) {
        if (flag != null && flag.equals("1")) {
            tv.setTextColor(Color.parseColor("#8d8d8d"));
        } else {
            tv.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Position 0 is the header; positions 1 to n show news items 0 to n - 1.
     */
    private class ZhuantiAdapter extends RecyclerView.Adapter {
        private final int typeTop = 0;
        private final int typeItem = 1;

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? typeTop : typeItem;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            if (viewType == typeTop) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuanti_top, null);
                TopHolder topHolder = new TopHolder(view);
                // The header's tag grid gets the shared four-column manager and the shared
                // tagAdapter.
                topHolder.tagList.setLayoutManager(gridLayoutManager);
                topHolder.tagList.setAdapter(tagAdapter);
                holder = topHolder;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuanti_item, null);
                holder = new NewsItemHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only runs when getItemCount is above 0, which already needs specialBean and its data
            // to be non-null.
            SpecialDataBean specialData = specialBean.getData();
            if (specialData != null) {
                if (holder instanceof TopHolder) {
                    TopHolder topHolder = (TopHolder) holder;
                    topHolder.coverImage.setLayoutParams(topLayoutParams);
                    topHolder.titleView.setText(specialData.getTitle());
                    topHolder.descView.setText(specialData.getDesc());
                    ImageLoader.loadImage(ZhuantiActivity.this, specialData.getImg(), topHolder.coverImage, true);
                    // The tag grid is refreshed with the header so that tags from a new load
                    // appear.
                    tagAdapter.notifyDataSetChanged();
                } else if (holder instanceof NewsItemHolder) {
                    // The header takes position 0, so position 1 maps to news index 0.
                    NewsListBean newsBean = specialData.getNewslist().get(position - 1);
                    NewsItemHolder itemHolder = (NewsItemHolder) holder;
                    itemHolder.thumbnail.setLayoutParams(itemLayoutParams);
                    itemHolder.titleView.setText(AppUtils.formatText(newsBean.getTitle()));
                    // The like count is shown as text, and FavorCallback later parses it back to
                    // an integer.
                    itemHolder.likeCountView.setText(newsBean.getFanum());
                    ImageLoader.loadImage(ZhuantiActivity.this, newsBean.getImg(), itemHolder.thumbnail, true);
                    // 原创新闻显示原创标识，否则显示来源
                    if (newsBean.getIfengorig().equals("1")) {
                        itemHolder.sourceView.setVisibility(View.GONE);
                        itemHolder.originalIcon.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.originalIcon.setVisibility(View.GONE);
                        itemHolder.sourceView.setVisibility(View.VISIBLE);
                        itemHolder.sourceView.setText(newsBean.getSource());
                    }
                    // 赞
                    if (newsBean.getIsfavor().equals("1")) {
                        itemHolder.likeIcon.setSelected(true);
                        itemHolder.likeCountView.setSelected(true);
                    } else {
                        itemHolder.likeIcon.setSelected(false);
                        itemHolder.likeCountView.setSelected(false);
                    }
                    applyReadColor(itemHolder.titleView, newsBean.getIsread());
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, and zero before the list has loaded or without its data.
            return specialBean == null || specialBean.getData() == null ? 0 : specialBean.getData().getNewslist().size() + 1;
        }

        /**
         * One listener serves the whole row, the like icon and the like count; onClick tells them
         * apart by view id.
         */
        private class NewsItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView titleView;
            private TextView sourceView;
            private TextView likeCountView;
            private ImageView thumbnail;
            private ImageView likeIcon;
            private ImageView originalIcon;

            public NewsItemHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.item_zhuanti_item_imgv);
                titleView = (TextView) itemView.findViewById(R.id.item_zhuanti_item_title_tv);
                sourceView = (TextView) itemView.findViewById(R.id.item_zhuanti_source_tv);
                likeCountView = (TextView) itemView.findViewById(R.id.item_zhuanti_like_tv);
                likeIcon = (ImageView) itemView.findViewById(R.id.item_zhuanti_like_imgv);
                originalIcon = (ImageView) itemView.findViewById(R.id.item_zhuanti_ifeng_imgv);

                itemView.setOnClickListener(this);
                likeIcon.setOnClickListener(this);
                likeCountView.setOnClickListener(this);

            }

            @Override
            public void onClick(View view) {

                // Read at click time rather than bind time, so it reflects rows removed since the
                // holder was bound.
                int position = getAdapterPosition();
                if (view.getId() == R.id.item_zhuanti_like_imgv || view.getId() == R.id.item_zhuanti_like_tv) {
                    toggleFavor(position, likeCountView, likeIcon);
                } else {
                    NewsListBean newsBean = specialBean.getData().getNewslist().get(position - 1);
                    // Marks the row as read in both the view and the bean, so a later rebind keeps
                    // the gray title.
                    applyReadColor(titleView, "1");
                    newsBean.setIsread("1");
                    Intent intent = new Intent(ZhuantiActivity.this, NewsDetailsActivity.class);
                    intent.putExtra("NEWSID", newsBean.getNewsid());
                    intent.putExtra("TYPE", newsBean.getTztype());
                    // onActivityResult reads POSITION back as an adapter position. It checks only
                    // result code 100, not the request code 99.
                    intent.putExtra("POSITION", position);
                    startActivityForResult(intent, 99);
                }
            }
        }

        private class TopHolder extends RecyclerView.ViewHolder {
            private ImageView coverImage;
            private TextView titleView;
            private TextView descView;
            private RecyclerView tagList;

            public TopHolder(View itemView) {
                super(itemView);
                coverImage = (ImageView) itemView.findViewById(R.id.item_zhuanti_top_imgv);
                titleView = (TextView) itemView.findViewById(R.id.item_zhuanti_top_title_tv);
                descView = (TextView) itemView.findViewById(R.id.item_zhuanti_top_tv);
                tagList = (RecyclerView) itemView.findViewById(R.id.item_zhuanti_top_recyclerview);
            }
        }
    }

    /**
     * Only a logged-in user whose count view shows text can send a like; a second tap is dropped
     * while favorPending is true.
     */
    private void toggleFavor(int position, TextView likeCountView, ImageView likeIcon) {
        NewsListBean newsBean = specialBean.getData().getNewslist().get(position - 1);
        if (UserSession.isLogin(ZhuantiActivity.this)) {
            CharSequence count = likeCountView.getText();
            // FavorCallback parses this text as an integer, so an empty count sends no request.
            if (!TextUtils.isEmpty(count)) {
                if (favorPending == false) {
                    // Set before the request goes out, so a quick second tap finds it true and
                    // sends nothing more.
                    favorPending = true;
                    Map<String, String> extrasMap = new HashMap<>();
                    extrasMap.put("uid", UserSession.getUserInfo(ZhuantiActivity.this).getUid());
                    extrasMap.put("newsids", newsBean.getNewsid());
                    String isfavor = newsBean.getIsfavor();
                    // isfavor "0" sends type "1" (like); "1", empty or null sends type "0".
                    if (!TextUtils.isEmpty(isfavor) && isfavor.equals("0")) {
                        extrasMap.put("type", "1");
                    } else {
                        extrasMap.put("type", "0");
                    }
                    HttpClient.request(ZhuantiActivity.this, "https://apps.newsapp.example/we/api/dofavor", extrasMap, handler, true, 2,
                            new FavorCallback(this, likeCountView, newsBean, likeIcon));
                }
            }
        } else {
            // Without a session no request is made; only the login screen opens.
            startActivity(new Intent(ZhuantiActivity.this, LoginActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 with a non-negative POSITION drops news index POSITION - 1, then passes
        // the adapter position to mainAdapter.notifyItemRemoved.
        if (resultCode == 100) {
            if (data != null) {
                int pos = data.getIntExtra("POSITION", -1);
                if (pos >= 0) {
                    // The list shrinks before the notification so getItemCount already matches it:
                    // POSITION 3 drops news index 2 and animates adapter row 3 out.
                    specialBean.getData().getNewslist().remove(pos - 1);
                    mainAdapter.notifyItemRemoved(pos);
                }
            }
        }
    }


    /**
     * Handler监听内部类
     */
    class ZhuantiHandler extends Handler {
        /**
         * what 0 comes from SpecialLoadCallback; the -100 and -102 cases show the retry views for
         * failed loads.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A failed like (request 2) lets the next tap send again.
            if (msg.arg1 == 2) {
                favorPending = false;
            }
            switch (msg.what) {
                case 0:
                    // Clears an error view left by a failed try once a retry succeeds. The
                    // unconnect view is not touched here, because its click listener hid it before
                    // retrying.
                    networkErrorView.setVisibility(View.GONE);
                    mainAdapter.notifyDataSetChanged();
                    break;
                case -100:
                    // 请求失败重试
                    networkErrorView.setVisibility(View.VISIBLE);
                    break;
                case -102:
                    networkUnconnectView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 标签列表适配器
     */
    private class TagAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags, null);
            return new TagHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Tag position maps one-to-one to an index in tagslist; unlike news rows, there is no
            // header offset.
            SpecialDataBean specialData = specialBean.getData();
            if (specialData != null) {
                TagHolder tagHolder = (TagHolder) holder;
                NewsTagBean newsTagBean = specialData.getTagslist().get(position);
                tagHolder.tagView.setText(newsTagBean.getTagname());
            }
        }

        @Override
        public int getItemCount() {
            // Called only once the header has been created, which happens only after specialBean
            // has loaded.
            return specialBean.getData().getTagslist().size();
        }

        private class TagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tagView;

            public TagHolder(View itemView) {
                super(itemView);
                tagView = (TextView) itemView.findViewById(R.id.item_tags_tv);
                tagView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int pos = getAdapterPosition();
                // Negative when the holder is no longer bound to a row; such taps are ignored.
                if (pos >= 0) {
                    NewsTagBean tagBean = specialBean.getData().getTagslist().get(pos);
                    Intent intent = new Intent(ZhuantiActivity.this, TagActivity.class);
                    intent.putExtra("TAGID", tagBean.getTagid());
                    // TagActivity gets the tag id, TYPE 1 and the tag name for its title.
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("TITLE", tagBean.getTagname());
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * Hides the tapped retry view first, then reloads; the handler shows it again if the new
     * request fails.
     */
    static class ErrorRetryListener implements View.OnClickListener {
        private final ZhuantiActivity activity;

        ErrorRetryListener(ZhuantiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            v.setVisibility(View.GONE);
            activity.loadSpecialList();
        }
    }

    /**
     * Behaves exactly like ErrorRetryListener; it is the type attached to the unconnect view.
     */
    static class UnconnectRetryListener extends ErrorRetryListener {
        UnconnectRetryListener(ZhuantiActivity activity) {
            super(activity);
        }
    }

    static class SpecialLoadCallback implements HttpClient.Callback {
        private final ZhuantiActivity activity;

        SpecialLoadCallback(ZhuantiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // Replaces the whole bean, so read and like flags changed on the previous data are not
            // carried over.
            activity.specialBean = JSON.parseObject(result, SpecialBean.class);
            // The adapter is refreshed from the handler message, not inside this callback.
            activity.handler.sendEmptyMessage(0);
        }
    }

    /** The like went through: the row flips its state and its count by one. */
    static class FavorCallback implements HttpClient.Callback {
        private final ZhuantiActivity activity;
        private final TextView likeCountView;
        private final NewsListBean newsBean;
        private final ImageView likeIcon;

        FavorCallback(ZhuantiActivity activity, TextView likeCountView, NewsListBean newsBean, ImageView likeIcon) {
            this.activity = activity;
            this.likeCountView = likeCountView;
            this.newsBean = newsBean;
            this.likeIcon = likeIcon;
        }

        @Override
        public void onSuccess(String result) {
            // Cleared first, so the pending flag is released for later taps.
            activity.favorPending = false;
            int count = Integer.parseInt(likeCountView.getText().toString());
            // liked is computed from the state before the request: isfavor "0" with text "12"
            // becomes "1" and "13", selected; isfavor "1" with "12" becomes "0" and "11",
            // unselected.
            boolean liked = "0".equals(newsBean.getIsfavor());
            newsBean.setIsfavor(liked ? "1" : "0");
            newsBean.setFanum(String.valueOf(liked ? count + 1 : count - 1));
            likeCountView.setText(newsBean.getFanum());
            likeCountView.setSelected(liked);
            likeIcon.setSelected(liked);
        }
    }
}
