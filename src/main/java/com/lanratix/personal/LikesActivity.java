/*
 * Lists the articles the user liked, ten per page, with pull-to-refresh, scroll-triggered paging
 * and a multi-select mode for unliking. loadLikes sends currentPage and a page size.
 * LikesRequestCallback merges the reply into likes, sets the adapter's hasMore and posts what 0 to
 * LikesHandler, which shows the list or the empty view. In edit mode, tapping a row sets its
 * bean's isselected to "1" and records its news id in selectedIds under the adapter position. The
 * bottom bar sends those ids; on success, what 1 makes the handler drop the checked rows and leave
 * edit mode. Messages -102 and -100 reveal error views whose taps retry.
 */
package com.lanratix.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.alibaba.fastjson.JSONObject;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.personal.LikeListBean;
import com.lanratix.image.ImageLoader;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppUtils;
import com.lanratix.news.NewsDetailsActivity;
import com.lanratix.news.ZhuantiActivity;
import com.lanratix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikesActivity extends BaseActivity
{
    /**
     * Read by onBindViewHolder to show or hide the check boxes, and by the row click handlers to
     * choose between toggling a check and opening the article.
     */
    boolean isEditMode=false;

    private RecyclerView recyclerView;

    LikesAdapter adapter;

    LinearLayoutManager layoutManager;

    private PullToRefreshView refreshView;

    private LinearLayout emptyLayout;

    private View networkErrorView;
    private View unconnectedView;

    RelativeLayout bottomBar;

    LikesHandler handler;

    LikesScrollListener scrollListener;

    List<LikeListBean> likes;

    /**
     * The page the next loadLikes asks for. The refresh listener resets it to 1 and the scroll
     * listener increments it; the callback treats page 1 as a fresh list.
     */
    int currentPage=1;

    /**
     * Maps adapter position to news id for each checked row; only the values are sent when
     * unliking. It is cleared on leaving edit mode, on a page-1 reload and after an unlike
     * succeeds.
     */
    Map<Integer,String> selectedIds;

    /**
     * The server's reported total, compared with likes.size() to decide whether more pages remain.
     */
    int totalCount;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        initToolbar();
        setListeners();
        initData();
    }

    private void initToolbar()
    {

        toolbarRightText=(TextView)findViewById(R.id.toolbar_right_tv);
        recyclerView=(RecyclerView)findViewById(R.id.activity_likes_recycleview);
        refreshView=(PullToRefreshView)findViewById(R.id.activity_likes_pulltorefreshview);
        bottomBar=(RelativeLayout)findViewById(R.id.activity_likes_bottom_rela);
        emptyLayout=(LinearLayout)findViewById(R.id.activity_likes_null_linear);
        networkErrorView=findViewById(R.id.network_error);
        unconnectedView=findViewById(R.id.network_unconnect);
    }

    private void setListeners()
    {
        refreshView.setOnRefreshListener(new LikesRefreshListener(this));
        toolbarRightText.setOnClickListener(new EditToggleListener(this));
        bottomBar.setOnClickListener(new BottomBarClickListener(this));
        networkErrorView.setOnClickListener(new NetworkErrorClickListener(this));
        scrollListener=new LikesScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        unconnectedView.setOnClickListener(new UnconnectClickListener(this));
    }

    private void initData()
    {
        unconnectedView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        likes=new ArrayList<LikeListBean>();
        selectedIds=new HashMap<Integer, String>();
        toolbarRightText.setText(getString(R.string.likes_edit));
        handler=new LikesHandler();
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(LikesActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new LikesAdapter(this);
        recyclerView.setAdapter(adapter);
        loadLikes();

    }

    final void loadLikes(){
        Map<String,String> params=new HashMap<String,String>();
        params.put("p",String.valueOf(currentPage));
        // The page size is fixed at 10. Whether more pages remain is judged from the server's
        // total, not from how many rows a page returned.
        params.put("pc", "10");
        HttpClient.request(this, "https://api.example/we/api/favorite", params, handler, true, 1, new LikesRequestCallback(this));
    }

    class LikesHandler extends Handler
    {
        private LikesHandler() {}

        @Override public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Every message ends a running pull-to-refresh, whether the load succeeded or failed.
            refreshView.setRefreshing(false);
            switch (msg.what)
            {
                case -102:
                    unconnectedView.setVisibility(View.VISIBLE);
                    break;
                case -100:
                    networkErrorView.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    networkErrorView.setVisibility(View.GONE);
                    // With no likes, the edit button and the list are hidden and the empty layout
                    // is shown in their place.
                    if(likes.size()>0){
                        toolbarRightText.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }else{
                        toolbarRightText.setVisibility(View.GONE);
                        refreshView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // remove the items that were deleted
                    for (int i=likes.size()-1;i>=0;i--){
                        // The loop runs from the end, so removing index i does not shift the rows
                        // still to be checked. Beans flagged "1" are the rows the user checked,
                        // whose ids were just sent.
                        String isselected=likes.get(i).getIsselected();
                        if(!TextUtils.isEmpty(isselected)&&isselected.equals("1")){
                            likes.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Leaves edit mode the same way EditToggleListener does. The per-bean reset is
                    // not needed here because the checked beans were just removed.
                    isEditMode=false;
                    bottomBar.setVisibility(View.GONE);
                    toolbarRightText.setText(getString(R.string.likes_edit));
                    if(likes.size()>0){
                        toolbarRightText.setVisibility(View.VISIBLE);
                    }else{
                        toolbarRightText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    class LikesAdapter extends RecyclerView.Adapter{
        /**
         * The footer type is 0; getItemViewType returns it for any position past the last like.
         */
        private int TYPE_FOOTER = 0;
        private int TYPE_IMAGE = 1;
        private int TYPE_TEXT = 2;
        private boolean hasMore=true;

        LinearLayout.LayoutParams normalImageParams;
        LinearLayout.LayoutParams wideImageParams;

        private LikesAdapter(Context context){
            // Each image is a third of the screen width minus 25 dp; normal images are 3:2 and
            // wide ones 2:1. On a 1080 px screen where 25 dp comes to 75 px, the width is
            // (1080-75)/3 = 335, the normal height 223 and the wide height 167.
            int padding= AppUtils.dip2px(context, 25.0f);
            normalImageParams=new LinearLayout.LayoutParams((AppUtils.getDisplayMetrics(context).widthPixels-padding)/3,
                    ((AppUtils.getDisplayMetrics(context).widthPixels-padding)/3)*2/3);
            wideImageParams=new LinearLayout.LayoutParams((AppUtils.getDisplayMetrics(context).widthPixels-padding)/3,
                    ((AppUtils.getDisplayMetrics(context).widthPixels-padding)/3)/2);
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            RecyclerView.ViewHolder vh;
            if(viewType==TYPE_IMAGE){
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_likes_xiaotu, parent, false);
                vh=new ImageViewHolder(view);
            } else if(viewType==TYPE_TEXT){
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_likes_wutu, parent, false);
                vh=new TextOnlyViewHolder(view);
            }
            else {
                // The footer is inflated without a parent, so its layout params are set by hand to
                // span the full width.
                View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.footer,null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                vh=new FooterViewHolder(view);
            }
            return vh;
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private ImageView picImage;
            private ImageView checkImage;
            private TextView titleText;
            private TextView specialTagText;

            public ImageViewHolder(View itemView)
            {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.item_likes_xiaotu_title_tv);
                specialTagText=(TextView)itemView.findViewById(R.id.item_likes_xiaotu_zhuanti_tv);
                checkImage=(ImageView)itemView.findViewById(R.id.item_likes_xiaotu_check_imgv);
                picImage=(ImageView)itemView.findViewById(R.id.item_likes_xiaotu_imgv);

                itemView.setOnClickListener(this);
            }

            @Override public void onClick(View v)
            {
                // The position is read with getAdapterPosition at click time, so the right bean is
                // used even after rows above it were removed.
                LikeListBean bean=likes.get(getAdapterPosition());
                if(isEditMode==true){
                    // The check image's selected state drives the toggle. onBindViewHolder sets
                    // that state from the bean's isselected, so view and bean stay in step when
                    // holders are recycled.
                    if(checkImage.isSelected()){
                        selectedIds.remove(getAdapterPosition());
                        bean.setIsselected("0");
                        checkImage.setSelected(false);
                    }else{
                        selectedIds.put(getAdapterPosition(), bean.getNewsid());
                        bean.setIsselected("1");
                        checkImage.setSelected(true);
                    }
                }else{
                    // Pictype "1" opens the article page. Pictype "2" opens the special page,
                    // passing the bean's news id as SPECIALID. Other values never reach this
                    // holder because getItemViewType sends them to the text layout.
                    if(bean.getPictype().equals("1")){
                        Intent intent=new Intent(LikesActivity.this,NewsDetailsActivity.class);
                        intent.putExtra("NEWSID", likes.get(getAdapterPosition()).getNewsid());
                        intent.putExtra("TYPE", likes.get(getAdapterPosition()).getTztype());
                        startActivity(intent);
                    }else if(bean.getPictype().equals("2")){
                        Intent intent=new Intent(LikesActivity.this, ZhuantiActivity.class);
                        intent.putExtra("TITLE",getString(R.string.news_tuijian_zhuanti));
                        intent.putExtra("SPECIALID",bean.getNewsid());
                        startActivity(intent);
                    }
                }
            }
        }

        /**
         * Toggles a check in edit mode like the image row does. Outside edit mode, a tap always
         * opens the article page.
         */
        private class TextOnlyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView titleText;
            private ImageView checkImage;
            public TextOnlyViewHolder(View itemView)
            {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.item_likes_wutu_title_tv);
                checkImage=(ImageView)itemView.findViewById(R.id.item_likes_wutu_check_imgv);

                itemView.setOnClickListener(this);
            }
            @Override public void onClick(View v)
            {
                if(isEditMode==true){
                    if(checkImage.isSelected()){
                        selectedIds.remove(getAdapterPosition());
                        likes.get(getAdapterPosition()).setIsselected("0");
                        checkImage.setSelected(false);
                    }else{
                        selectedIds.put(getAdapterPosition(), likes.get(getAdapterPosition()).getNewsid());
                        likes.get(getAdapterPosition()).setIsselected("1");
                        checkImage.setSelected(true);
                    }
                }else{
                    Intent intent=new Intent(LikesActivity.this,NewsDetailsActivity.class);
                    intent.putExtra("NEWSID",likes.get(getAdapterPosition()).getNewsid());
                    intent.putExtra("TYPE", likes.get(getAdapterPosition()).getTztype());
                    startActivity(intent);
                }
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder{
            private LinearLayout loadLayout;

            public FooterViewHolder(View itemView)
            {
                super(itemView);
                loadLayout=(LinearLayout)itemView.findViewById(R.id.load_layout);
            }
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Each bind sets check-box visibility and checked state from isEditMode and the bean,
            // since a recycled holder may still carry another row's state.
            if(holder instanceof ImageViewHolder) {
                ImageViewHolder normalHolder=(ImageViewHolder)holder;

                if(isEditMode==true){
                    normalHolder.checkImage.setVisibility(View.VISIBLE);
                }else{
                    normalHolder.checkImage.setVisibility(View.GONE);
                }

                LikeListBean bean=likes.get(position);

                // Type "1" gets the 3:2 size with the special tag hidden; type "2" gets the 2:1
                // size with the tag shown.
                if(bean.getPictype().equals("1")){
                    normalHolder.picImage.setLayoutParams(normalImageParams);
                    normalHolder.specialTagText.setVisibility(View.GONE);
                    ImageLoader.loadImage(LikesActivity.this, bean.getPic(), normalHolder.picImage, true);
                } else if(bean.getPictype().equals("2")){
                    normalHolder.picImage.setLayoutParams(wideImageParams);
                    normalHolder.specialTagText.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(LikesActivity.this, bean.getPic(), normalHolder.picImage, true);
                }

                normalHolder.titleText.setText(AppUtils.formatText(bean.getTitle()));

                if(bean.getIsselected()!=null&&bean.getIsselected().equals("1")){
                    normalHolder.checkImage.setSelected(true);
                }else{
                    normalHolder.checkImage.setSelected(false);
                }

            }else if(holder instanceof TextOnlyViewHolder){
                TextOnlyViewHolder normalHolder=(TextOnlyViewHolder)holder;
                if(isEditMode==true){
                    normalHolder.checkImage.setVisibility(View.VISIBLE);
                }else{
                    normalHolder.checkImage.setVisibility(View.GONE);
                }
                LikeListBean bean=likes.get(position);
                normalHolder.titleText.setText(AppUtils.formatText(bean.getTitle()));

                if(bean.getIsselected()!=null&&bean.getIsselected().equals("1")){
                    normalHolder.checkImage.setSelected(true);
                }else{
                    normalHolder.checkImage.setSelected(false);
                }

            }
            else {
                // The footer's loading layout is shown while hasMore is true and hidden once every
                // page has been loaded.
                if (getHasMore())
                {
                    ((FooterViewHolder) holder).loadLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    ((FooterViewHolder) holder).loadLayout.setVisibility(View.GONE);
                }
            }
        }

        // one extra row for the footer when the list is not empty
        @Override public int getItemCount()
        {
            // For example, 10 likes give 11 rows with the footer at position 10. No likes give 0
            // rows, so there is no footer and scrolling cannot trigger paging.
            return likes.size()<=0?0: likes.size() + 1;
        }

        @Override public int getItemViewType(int position)
        {
            if(likes.size()>position)
            {
                // Pictypes "1" and "2" use the image layout; any other value, such as "0", gets
                // the text-only layout.
                if(!likes.get(position).getPictype().equals("1")&&!likes.get(position).getPictype().equals("2"))
                {
                    return TYPE_TEXT;
                }
                else
                {
                    return TYPE_IMAGE;
                }
            }else{
                return TYPE_FOOTER;
            }
        }

        public void setHasMore(boolean hasMore)
        {
            this.hasMore = hasMore;
        }

        public boolean getHasMore(){
            return hasMore;
        }
    }


    static class LikesRefreshListener implements SwipeRefreshLayout.OnRefreshListener
    {
        private final LikesActivity activity;

        LikesRefreshListener(LikesActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onRefresh()
        {
            // Resetting to page 1 makes the callback replace the list and reset the scroll
            // listener's guard.
            activity.currentPage = 1;
            activity.loadLikes();
        }
    }

    /** Enters edit mode (check boxes and the delete bar) or leaves it, clearing the checks. */
    static class EditToggleListener implements View.OnClickListener
    {
        private final LikesActivity activity;

        EditToggleListener(LikesActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onClick(View v)
        {
            activity.isEditMode = !activity.isEditMode;
            if (activity.isEditMode)
            {
                activity.toolbarRightText.setText(activity.getString(R.string.likes_cancel));
                activity.bottomBar.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.toolbarRightText.setText(activity.getString(R.string.likes_edit));
                activity.bottomBar.setVisibility(View.GONE);
                // Clears both records of selection, the id map and every bean's flag, so the next
                // edit session starts with nothing checked.
                activity.selectedIds.clear();
                for (LikeListBean bean : activity.likes)
                {
                    bean.setIsselected("0");
                }
            }
            // Rebinding every row shows or hides the check boxes for the new mode.
            activity.adapter.notifyDataSetChanged();
        }
    }

    /** Unlikes the checked articles; the handler's 1 then drops their rows. */
    static class BottomBarClickListener implements View.OnClickListener
    {
        private final LikesActivity activity;

        BottomBarClickListener(LikesActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onClick(View v)
        {
            // Nothing is sent when no row is checked.
            if (activity.selectedIds.isEmpty())
            {
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            // The ids are joined with commas in the map's iteration order; two checked rows give,
            // for example, "id1,id2". The type "0" is sent as a literal.
            params.put("newsids", TextUtils.join(",", activity.selectedIds.values()));
            params.put("type", "0");
            HttpClient.request(activity, "https://api.example/we/api/dofavor", params, activity.handler, true, 2,
                    new UnlikeCallback(activity));
        }
    }

    static class UnlikeCallback implements HttpClient.Callback
    {
        private final LikesActivity activity;

        UnlikeCallback(LikesActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onSuccess(String result)
        {
            // The map is cleared here. The handler's case 1 then removes rows using each bean's
            // isselected flag, so it does not need the map.
            activity.selectedIds.clear();
            activity.handler.sendEmptyMessage(1);
        }
    }

    static class NetworkErrorClickListener implements View.OnClickListener
    {
        private final LikesActivity activity;

        NetworkErrorClickListener(LikesActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onClick(View v)
        {
            // Hides the tapped error view, then retries with the current page. A new error message
            // shows it again.
            v.setVisibility(View.GONE);
            activity.loadLikes();
        }
    }

    static class UnconnectClickListener extends NetworkErrorClickListener
    {
        UnconnectClickListener(LikesActivity activity)
        {
            // The unconnected view retries the same way, hiding itself and reloading.
            super(activity);
        }
    }

    /** At the footer, loads the next page once for each list size. */
    static class LikesScrollListener extends RecyclerView.OnScrollListener
    {
        private final LikesActivity activity;
        /**
         * The list size at which the last page request was made. -1 means no request has been made
         * since the last page-1 load.
         */
        private int requestedAt = -1;

        LikesScrollListener(LikesActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            // Fires when the footer is the last visible row, more pages remain and no request has
            // been made at this list size. With 10 likes the footer is position 10: the first such
            // scroll sets requestedAt to 10 and asks for page 2. Further scrolls do nothing until
            // a reply changes the list size.
            if (activity.layoutManager.findLastVisibleItemPosition() == activity.adapter.getItemCount() - 1
                    && activity.adapter.getHasMore() && activity.likes.size() != requestedAt)
            {
                requestedAt = activity.likes.size();
                activity.currentPage++;
                activity.loadLikes();
            }
        }
    }

    /** A page of likes: page 1 replaces the list, later pages add to it. */
    static class LikesRequestCallback implements HttpClient.Callback
    {
        private final LikesActivity activity;

        LikesRequestCallback(LikesActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onSuccess(String result)
        {
            JSONObject reply = JSON.parseObject(result);
            // Page 1 starts over: old likes and checks are dropped, and the scroll guard is reset
            // so paging can fire again.
            if (activity.currentPage == 1)
            {
                activity.likes.clear();
                activity.selectedIds.clear();
                activity.scrollListener.requestedAt = -1;
            }
            // The "data" field is parsed as an array of LikeListBean and appended to likes;
            // "total" becomes totalCount.
            activity.likes.addAll(JSON.parseArray(reply.getString("data"), LikeListBean.class));
            activity.totalCount = reply.getIntValue("total");
            // hasMore stays true while fewer likes are held than the total. With a total of 23 and
            // pages of 10, it is true at 10 and 20 likes and false at 23.
            activity.adapter.setHasMore(activity.likes.size() < activity.totalCount);
            activity.handler.sendEmptyMessage(0);
        }
    }
}
