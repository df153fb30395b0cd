/*
 * Shows recent news in a RecyclerView. Pull-to-refresh and the error view fetch newer items,
 * scrolling to the footer fetches older ones, a row opens the article, and the like control
 * toggles a like. requestUrl holds the direction of the next request and must be set before
 * loadNews. RecentLoadCallback hands the reply to parseNewsResponse, which builds News rows into
 * newsList and sends message 0 or 1 to RecentHandler for the screen update and cache. isFirstPage
 * stays true until the first successful reply, so that reply replaces the cached list, and
 * isFavoring lets only one like request run at a time.
 */
package com.lanratix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanratix.R;
import com.lanratix.base.BaseFragment;
import com.lanratix.beans.news.News;
import com.lanratix.beans.news.NewsTagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;
import com.lanratix.login.LoginActivity;
import com.lanratix.news.NewsDetailsActivity;
import com.lanratix.util.AppUtils;
import com.lanratix.util.DateFormatter;
import com.lanratix.utils.UserSession;
import com.lanratix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentListFragment extends BaseFragment {
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    PullToRefreshView refreshView;
    View errorView;
    /**
     * Items the last newer-page reply added after the first page; shown in the prompt, then reset.
     */
    int newCount = 0;
    RelativeLayout refreshPromptLayout;
    TextView refreshPromptText;
    NewsAdapter adapter;
    int pendingCount;
    /**
     * Oldest id, taken from older-page replies and from the first page; sent as lastid when paging
     * older.
     */
    private String lastId;
    /**
     * Set by the scroll listener before paging and cleared by RecentHandler on any message; a pull
     * while it is true is ignored.
     */
    boolean isRequesting = false;
    /**
     * True until the first successful reply. That reply replaces newsList, marks its items first
     * and shows no prompt.
     */
    boolean isFirstPage = true;
    /**
     * Direction of the next load: the up URL pages older items with lastid, and any other URL
     * sends firstid for newer ones.
     */
    String requestUrl;
    boolean enabled = false;
    /**
     * Loaded once in initList and replayed by every PromptHideTask.
     */
    Animation hideAnimation;
    /**
     * True while a like request runs; cleared by FavorCallback or by a failure message whose arg1
     * is 2.
     */
    boolean isFavoring = false;
    /**
     * Empty until the first newer-page reply, so the first request sends an empty firstid.
     */
    private String firstId = "";

    /**
     * Rows the adapter binds: replaced by the cached list in initList before the adapter is set,
     * and changed in place afterwards.
     */
    List<News> newsList = new ArrayList<News>();

    /**
     * Created with the fragment, so it exists before any request is sent.
     */
    Handler handler = new RecentHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recent_list, null);
        bindViews(fragmentView);
        bindListeners();
        initList();
        return fragmentView;
    }

    /**
     * Shows cached items at once, then fetches the newest page; the adapter reads newsList through
     * the field, so swapping in the cached list here is seen by it.
     */
    private void initList() {
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_hide);
        String cache = AppUtils.getCache(getActivity(), "Recent");
        if (!TextUtils.isEmpty(cache)) {
            List<News> l = JSON.parseArray(cache, News.class);
            if (l != null) {
                newsList = l;
            }
        }
        errorView.setVisibility(View.GONE);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.y());
        recyclerView.getItemAnimator().setRemoveDuration(500L);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsAdapter();
        recyclerView.setAdapter(adapter);
        requestUrl = "https://api.newsapp.example/we/api/new/down";
        // isFirstPage is still true, so this reply replaces the cached rows.
        loadNews();
    }

    final void loadNews() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("guid", AppUtils.getGuid(getActivity()));
        // guid goes with every request; the direction decides which cursor goes with it.
        if (!requestUrl.equals("https://api.newsapp.example/we/api/new/up")) {
            params.put("firstid", firstId);
        } else {
            params.put("lastid", lastId);
        }
        HttpClient.request(getActivity(), requestUrl, params, handler, false, 1, new RecentLoadCallback(this));
    }

    /**
     * Older-page replies append, the first page replaces, and later newer-page replies go on top
     * and set newCount. For example, 20 first-page items fill an empty list; a pull returning 3
     * then puts them at index 0 with newCount 3.
     */
    private void parseNewsResponse(final String response) {
        try {
            JSONArray data = new JSONObject(response).optJSONArray("data");
            // Later newer-page replies leave lastId alone, so older paging resumes from the oldest
            // row.
            if (requestUrl.equals("https://api.newsapp.example/we/api/new/up") || isFirstPage) {
                lastId = new JSONObject(response).optString("lastid");
            }
            // An empty older page means nothing older is left, and message 1 hides the footer; an
            // empty newer page still goes through and reports 0 new items.
            if (data.length() == 0 && requestUrl.equals("https://api.newsapp.example/we/api/new/up")) {
                handler.sendEmptyMessage(1);
            } else {
                if (requestUrl.equals("https://api.newsapp.example/we/api/new/down")) {
                    firstId = new JSONObject(response).optString("firstid");
                }
                if (isFirstPage) {
                    // The first reply drops the cached rows instead of stacking on top of them.
                    newsList.clear();
                }
                List<News> l = new ArrayList<News>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    News news = new News();
                    news.setType(object.optString("tztype"));
                    news.setId(object.optString("newsid"));
                    news.setLogo(object.optString("img"));
                    news.setTitle(AppUtils.formatText(object.optString("title")));
                    news.setFunNum(object.optString("fanum"));
                    news.setIsLike(object.optString("isfavor"));
                    news.setIfengOrig(object.optString("ifengorig"));
                    news.setTime(object.optString("createtime"));
                    if (requestUrl.equals("https://api.newsapp.example/we/api/new/down")) {
                        // Only items from newer-page replies get a showtime of now.
                        news.setShowtime(String.valueOf(System.currentTimeMillis()));
                    }
                    if (object.optString("isread").equals("1")) {
                        news.setRead(true);
                    } else {
                        news.setRead(false);
                    }
                    news.setEngine(object.optString("engine"));
                    news.setNewsType(object.optString("type"));
                    if (isFirstPage) {
                        news.setFirst("1");
                    }
                    // Each item must carry a taglist array and the reply a data array;
                    // optJSONArray returns null when either is absent.
                    JSONArray array = object.optJSONArray("taglist");
                    List<NewsTagBean> list = new ArrayList<NewsTagBean>();
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object2 = array.optJSONObject(j);
                        NewsTagBean tag = new NewsTagBean();
                        tag.setTagid(object2.optString("tagid"));
                        tag.setTagname(object2.optString("tagname"));
                        list.add(tag);
                    }
                    news.setTagList(list);
                    l.add(news);
                }
                // After the first page, newer items go on top; the first page and older pages
                // append.
                if (!isFirstPage && requestUrl.equals("https://api.newsapp.example/we/api/new/down")) {
                    newsList.addAll(0, l);
                    newCount = l.size();
                } else {
                    newsList.addAll(l);
                }
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        refreshPromptLayout = (RelativeLayout) view.findViewById(R.id.refresh_down_prompt_rela);
        refreshPromptText = (TextView) view.findViewById(R.id.refresh_down_prompt_tv);
        errorView = view.findViewById(R.id.fragment_recent_list_error);
        refreshView = (PullToRefreshView) view.findViewById(R.id.fragment_recent_list_swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_recent_list_listview);
    }

    private void bindListeners() {
        refreshView.setOnRefreshListener(new RecentRefreshListener(this));
        errorView.setOnClickListener(new RecentErrorClickListener(this));
        recyclerView.addOnScrollListener(new RecentScrollListener(this));
    }

    public void refreshTheme() {
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.wemedia_window_background, typedValue, true);
        recyclerView.setBackgroundResource(typedValue.resourceId);
        adapter.reset();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: the article was removed, so its row goes with a removal animation; the position is
        // the one NewsItemClickListener sent.
        if (resultCode == 100) {
            if (data != null) {
                int adapterPosition = data.getIntExtra("POSITION", -1);
                if (adapterPosition >= 0) {
                    newsList.remove(adapterPosition);
                    adapter.notifyItemRemoved(adapterPosition);
                }
            }
        } else if (resultCode == 101) {
            if (data != null) {
                String isFavor = data.getStringExtra("ISFAVOR");
                String fanum = data.getStringExtra("FANUM");
                int adapterPosition = data.getIntExtra("POSITION", -1);
                if (adapterPosition >= 0) {
                    newsList.get(adapterPosition).setIsLike(isFavor);
                    newsList.get(adapterPosition).setFunNum(fanum);
                    adapter.notifyDataSetChanged();
                }
            }
        }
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
     * Binds newsList rows plus, while hasFooter holds, one footer row after them; that footer row
     * triggers RecentScrollListener.
     */
    class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;
        private boolean hasFooter = true;

        private NewsAdapter() {
        }

        private void reset() {
        }

        private void setFooterVisible(boolean visible) {
            this.hasFooter = visible;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_ITEM) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_list_fragment_listview, parent, false);
                holder = new NewsHolder(view);
            } else {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                holder = new FooterHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NewsHolder) {
                ((NewsHolder) holder).titleView.setText(newsList.get(position).getTitle());
                // createtime is in seconds and must be numeric; multiplying by 1000 gives the
                // milliseconds DateFormatter takes, so 60 becomes 60000.
                String time = newsList.get(position).getTime();
                ((NewsHolder) holder).timeView.setText(DateFormatter.format(Long.parseLong(time) * 1000));
                ((NewsHolder) holder).funNumView.setText(newsList.get(position).getFunNum());
                // A like flag of "1" selects the icon and count; getIsLike must be non-null.
                if (newsList.get(position).getIsLike().equals("1")) {
                    ((NewsHolder) holder).funIcon.setSelected(true);
                    ((NewsHolder) holder).funNumView.setSelected(true);
                } else {
                    ((NewsHolder) holder).funIcon.setSelected(false);
                    ((NewsHolder) holder).funNumView.setSelected(false);
                }
                // Read items get a grey title and others black; NewsItemClickListener greys the
                // title at once on click.
                if (newsList.get(position).isRead()) {
                    ((NewsHolder) holder).titleView.setTextColor(Color.parseColor("#8d8d8d"));
                } else {
                    ((NewsHolder) holder).titleView.setTextColor(Color.parseColor("#000000"));
                }
                // The badge shows only for exactly "1"; empty or other values hide it, which a
                // recycled holder needs.
                if (!TextUtils.isEmpty(newsList.get(position).getIfengOrig())) {
                    if (newsList.get(position).getIfengOrig().equals("1")) {
                        ((NewsHolder) holder).originalBadge.setVisibility(View.VISIBLE);
                    } else {
                        ((NewsHolder) holder).originalBadge.setVisibility(View.GONE);
                    }
                } else {
                    ((NewsHolder) holder).originalBadge.setVisibility(View.GONE);
                }
                ImageLoader.loadImage(RecentListFragment.this, newsList.get(position).getLogo(), ((NewsHolder) holder).imageView, true);
            }
        }

        @Override
        public int getItemCount() {
            if (hasFooter) {
                return newsList.size() + 1;
            } else {
                return newsList.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is the row at index newsList.size(), right after the last item.
            if (position == newsList.size() && hasFooter) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        private class FooterHolder extends RecyclerView.ViewHolder {
            public FooterHolder(View itemView) {
                super(itemView);
            }
        }

        class NewsHolder extends RecyclerView.ViewHolder {
            private View funView;
            private ImageView imageView;
            TextView titleView;
            private TextView timeView;
            TextView funNumView;
            private ImageView originalBadge;
            ImageView funIcon;

            public NewsHolder(View itemView) {
                super(itemView);
                funView = itemView.findViewById(R.id.item_recent_list_listview_fun_view);
                imageView = (ImageView) itemView.findViewById(R.id.item_recent_list_listview_img);
                timeView = (TextView) itemView.findViewById(R.id.item_recent_list_listview_time);
                funNumView = (TextView) itemView.findViewById(R.id.item_recent_list_listview_fun);
                originalBadge = (ImageView) itemView.findViewById(R.id.item_recent_list_listview_yuanchuang);
                funIcon = (ImageView) itemView.findViewById(R.id.item_recent_list_listview_fun_img);
                // The thumbnail is a third of the screen width less 25dp, and its height is two
                // thirds of that. On a 1080px screen where 25dp is 75px, (1080 - 75) / 3 = 335 and
                // 335 * 2 / 3 = 223.
                int width = (AppUtils.getDisplayMetrics(getActivity()).widthPixels - AppUtils.dip2px(getActivity(), 25.0F)) / 3;
                imageView.getLayoutParams().width = width;
                imageView.getLayoutParams().height = width * 2 / 3;
                titleView = (TextView) itemView.findViewById(R.id.item_recent_list_listview_title);
                // The listeners keep the holder and read its current adapter position on each
                // click, so they stay correct after rows move.
                itemView.findViewById(R.id.item_recent_list_listview_layout).setOnClickListener(new NewsItemClickListener(this, NewsAdapter.this));
                funView.setOnClickListener(new FunClickListener(this, NewsAdapter.this));
            }

        }

        /**
         * When logged in, sends one like (type 1, when the item is not liked yet) or unlike (type
         * 0), and a tap while one is pending is dropped. When logged out, it opens login and sends
         * nothing. FavorCallback flips the item and the views passed here.
         */
        private void toggleFavor(int position, final TextView fun, final ImageView icon) {
            final News news = newsList.get(position);
            if (UserSession.isLogin(getActivity())) {
                if (!isFavoring) {
                    isFavoring = true;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("uid", UserSession.getUserInfo(getActivity()).getUid());
                    params.put("newsids", news.getId());
                    if (news.getIsLike().equals("0")) {//未点赞 去点赞
                        params.put("type", "1");
                    } else {//已点赞 去取消
                        params.put("type", "0");
                    }
                    HttpClient.request(getActivity(), "https://api.newsapp.example/we/api/dofavor", params, handler, true, 2, new FavorCallback(this, fun, news, icon));
                }
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }

    }

    /**
     * Every message ends the refresh. what 0: the list changed (a refresh after the first page
     * shows how many items are new) and is cached; what 1: nothing older is left. A failed like
     * (code 2) allows the next one; a failed load shows the error view over an empty list.
     */
    static class RecentHandler extends Handler {
        private final RecentListFragment fragment;

        RecentHandler(RecentListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reset before the isAdded check, so a late reply still stops the spinner and unlocks
            // paging.
            fragment.refreshView.setRefreshing(false);
            fragment.isRequesting = false;
            // A reply that comes after the fragment has left its activity has no screen to show.
            if (!fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    fragment.errorView.setVisibility(View.GONE);
                    // The prompt appears only for newer-page refreshes after the first page.
                    if (!fragment.isFirstPage && fragment.requestUrl.equals("https://api.newsapp.example/we/api/new/down")) {
                        if (fragment.newCount <= 0) {
                            fragment.refreshPromptText.setText(fragment.getString(R.string.refresh_down_null));
                        } else {
                            fragment.refreshPromptText.setText(String.format(fragment.getString(R.string.refresh_down_count), fragment.newCount));
                        }
                        fragment.refreshPromptLayout.setVisibility(View.VISIBLE);
                        postDelayed(new PromptHideTask(fragment), 1500);
                    }
                    // From here on, newer-page replies go on top instead of replacing the list.
                    fragment.isFirstPage = false;
                    fragment.newCount = 0;
                    fragment.adapter.notifyDataSetChanged();
                    // Caches the whole list under the key initList reads.
                    AppUtils.putCache(fragment.getActivity(), "Recent", JSON.toJSONString(fragment.newsList));
                    break;
                case 1:
                    // The scroll listener needs hasFooter, and setFooterVisible is called only
                    // here, so older paging stays off afterwards.
                    fragment.adapter.setFooterVisible(false);
                    fragment.adapter.notifyDataSetChanged();
                    break;
                case -100:
                case -102:
                case -103:
                    if (msg.arg1 == 2) {
                        fragment.isFavoring = false;
                    } else if (fragment.newsList.size() <= 0) {
                        fragment.errorView.setVisibility(View.VISIBLE);
                    } else if (msg.what == -102) {
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    static class PromptHideTask implements Runnable {
        private final RecentListFragment fragment;

        PromptHideTask(RecentListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Reuses the one animation loaded in initList.
            fragment.refreshPromptLayout.startAnimation(fragment.hideAnimation);
            fragment.refreshPromptLayout.setVisibility(View.GONE);
        }
    }

    static class RecentLoadCallback implements HttpClient.Callback {
        private final RecentListFragment fragment;

        RecentLoadCallback(RecentListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String result) {
            fragment.parseNewsResponse(result);
        }
    }

    static class RecentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private final RecentListFragment fragment;

        RecentRefreshListener(RecentListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // A running request, such as older-page paging, takes precedence: the pull is ended
            // without a new request.
            if (fragment.isRequesting) {
                fragment.refreshView.setRefreshing(false);
                return;
            }
            // Always a newer-page load; isFirstPage decides whether the reply replaces or
            // prepends.
            fragment.requestUrl = "https://api.newsapp.example/we/api/new/down";
            fragment.loadNews();
        }
    }

    static class RecentErrorClickListener implements View.OnClickListener {
        private final RecentListFragment fragment;

        RecentErrorClickListener(RecentListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.errorView.setVisibility(View.GONE);
            fragment.refreshView.setRefreshing(true);
            // If the first page never arrived, isFirstPage is still true and this reply replaces
            // the list.
            fragment.requestUrl = "https://api.newsapp.example/we/api/new/down";
            fragment.loadNews();
        }
    }

    /**
     * Reaching the footer by a scroll down (not a pull-down at the top) pages the older items in.
     */
    static class RecentScrollListener extends RecyclerView.OnScrollListener {
        private final RecentListFragment fragment;

        RecentScrollListener(RecentListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Every condition must hold: the list is at rest, no request or refresh is running,
            // the footer is still shown and visible, and the list is not at the top.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !fragment.isRequesting && !fragment.refreshView.isRefreshing() && fragment.adapter.hasFooter
                    && fragment.layoutManager.findLastVisibleItemPosition() + 1 == fragment.adapter.getItemCount()
                    && recyclerView.canScrollVertically(-1)) {
                // Set before loading so the next idle event can't page twice; RecentHandler clears
                // it on any reply.
                fragment.isRequesting = true;
                fragment.requestUrl = "https://api.newsapp.example/we/api/new/up";
                fragment.loadNews();
            }
        }
    }

    /**
     * Opens the article; its result (100 deleted, 101 like changed) comes back to onActivityResult.
     */
    class NewsItemClickListener implements View.OnClickListener {
        private final NewsAdapter.NewsHolder holder;

        NewsItemClickListener(NewsAdapter.NewsHolder holder, NewsAdapter adapter) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or is not laid out yet, so the click is
            // ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            News news = newsList.get(position);
            // Marked read locally and greyed at once; the row is not rebound.
            news.setRead(true);
            holder.titleView.setTextColor(Color.parseColor("#8d8d8d"));
            Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
            intent.putExtra("NEWSID", news.getId());
            intent.putExtra("TYPE", news.getType());
            intent.putExtra("ENGINE", news.getEngine());
            intent.putExtra("NEWSTYPE", news.getNewsType());
            // POSITION comes back in the result, and onActivityResult removes or updates that row.
            intent.putExtra("POSITION", position);
            intent.putExtra("FAMCOUNT", news.getFunNum());
            startActivityForResult(intent, 99);
        }
    }

    static class FunClickListener implements View.OnClickListener {
        private final NewsAdapter.NewsHolder holder;
        private final NewsAdapter adapter;

        FunClickListener(NewsAdapter.NewsHolder holder, NewsAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on rows that no longer have an adapter position.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            adapter.toggleFavor(holder.getAdapterPosition(), holder.funNumView, holder.funIcon);
        }
    }

    /**
     * The like went through: the item, its count and the icons flip.
     */
    class FavorCallback implements HttpClient.Callback {
        private final TextView fun;
        private final News news;
        private final ImageView icon;

        FavorCallback(NewsAdapter adapter, TextView fun, News news, ImageView icon) {
            this.fun = fun;
            this.news = news;
            this.icon = icon;
        }

        @Override
        public void onSuccess(String result) {
            isFavoring = false;
            // funNum must be numeric. The flip follows the item's current flag: not liked with
            // "12" becomes liked with "13", and the reverse takes one off.
            int count = Integer.parseInt(news.getFunNum());
            if (news.getIsLike().equals("0")) {
                news.setIsLike("1");
                count++;
            } else {
                news.setIsLike("0");
                count--;
            }
            news.setFunNum(String.valueOf(count));
            // Updates the views captured when the like was tapped.
            fun.setText(news.getFunNum());
            fun.setSelected(news.getIsLike().equals("1"));
            icon.setSelected(news.getIsLike().equals("1"));
        }
    }
}
