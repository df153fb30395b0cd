/*
 * Shows the comments for one news document in a RecyclerView, pages them in from a comment
 * service, and posts new comments or replies. init reads DOCID, DOCURL and TITLE from the
 * launching intent and requests page 1. The success callback turns each page into a flat list of
 * typed rows in mCommentsItemList: "1" is a header, "2" is an empty placeholder and "3" is a
 * comment. MyAdapter renders that list plus one trailing footer row, and MyHandler refreshes the
 * adapter when a message arrives. Posting goes through InputActivity. When it returns result 101,
 * requestCommentAction sends the post, inserts the new row locally and sends message 1.
 */
package com.lanratix.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.beans.news.CommentBean;
import com.lanratix.beans.news.CommentsItemBean;
import com.lanratix.http.HttpClient;
import com.lanratix.utils.UserSession;
import com.lanratix.util.SignUtils;
import com.lanratix.bj.ToastUtil;
import com.lanratix.util.AppSetup;
import com.lanratix.common.InputActivity;
import com.lanratix.login.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends AppCompatActivity {
    private RecyclerView mRecycler;
    MyAdapter mAdapter;
    LinearLayoutManager mManager;

    private RelativeLayout mBackRela;
    private RelativeLayout mPinglunRela;

    /**
     * Flat row list that MyAdapter renders. A row's index here equals its adapter position. The
     * footer row sits at index size(), just past the last element.
     */
    List<CommentsItemBean> mCommentsItemList;
    /**
     * The hottest comments from page 1, sharing objects with mCommentsItemList. Its size is used
     * after a post to find where the newest section starts.
     */
    List<CommentsItemBean> mCommentsHotList;

    MyHandler mHandler;
    private String mDocUrl;
    private String mDocId;
    private String mTitle;
    /**
     * The most recently parsed page response. Each successful load overwrites it.
     */
    CommentBean mCommentBean;

    /**
     * Adapter position of the comment being replied to, or -1 when there is none.
     * CommentHolder.onClick sets it, the post callback reads it to build the quoted parent, and
     * message 1 resets it.
     */
    int mPosition=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // findView must run first because setListener attaches listeners to the views it finds.
        // The scroll listener uses mManager and mAdapter, which init creates afterwards; this
        // works because scroll callbacks only fire after onCreate returns.
        findView();
        setListener();
        init();
    }

    private void findView(){
        mRecycler =(RecyclerView)findViewById(R.id.activity_comment_recycler);
        mBackRela = (RelativeLayout)findViewById(R.id.activity_comment_back_rela);
        mPinglunRela = (RelativeLayout)findViewById(R.id.activity_comment_pinglun_rela);
    }

    private void setListener(){
        mBackRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mPinglunRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When UserSession.isLogin is true the input screen opens with no reply id, so the post is a
                // top-level comment. Otherwise LoginActivity opens.
                if(UserSession.isLogin(CommentActivity.this)){
                    Intent intent = new Intent(CommentActivity.this, InputActivity.class);
                    // Request code 100 is not checked in onActivityResult, which only looks at
                    // resultCode 101.
                    startActivityForResult(intent,100);
                    // Passing 0 for both animations turns off the transition into the input
                    // screen.
                    overridePendingTransition(0,0);
                }else{
                    Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 记录最后一个可见项的位置
                lastVisibleItem = mManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 滚动停止且已到底部时加载下一页
                if (newState == 0 && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && mAdapter.getFooterState()) {
                    // The next page is requested here. mPage is raised only when that page
                    // arrives. The response callback compares it with 1 to decide whether to
                    // build the headers.
                    requestComment(mPage + 1);
                }
            }
        });
    }
    private void init(){
        // The handler is created in onCreate on the main thread, so its messages, and with them
        // the adapter refreshes, run on the main thread's Looper.
        mHandler=new MyHandler();
        Intent intent =getIntent();
        mDocId =intent.getStringExtra("DOCID");
        mDocUrl = intent.getStringExtra("DOCURL");
        mTitle = intent.getStringExtra("TITLE");

        mCommentsItemList =new ArrayList<CommentsItemBean>();
        mCommentsHotList = new ArrayList<CommentsItemBean>();
        mAdapter = new MyAdapter();
        mRecycler.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(mManager);
        // mPage is still 1 here, so the first request fetches page 1 and its callback builds the
        // header block.
        requestComment(mPage);
    }
    /**
     * The last page that was loaded successfully. It starts at 1 even before page 1 arrives, and
     * only the success callback advances it.
     */
    int mPage =1;
    boolean mIsLoading = false;
    /**
     * Updated on every onScrolled call. onScrollStateChanged compares it with the adapter count to
     * detect that the footer row is visible.
     */
    int lastVisibleItem;
    /**
     * Example: a page 1 with 2 hottest and 3 newest comments yields rows [header, hot1, hot2,
     * header, new1, new2, new3]. That is 7 rows, so the adapter count is 8 with the footer at
     * position 7. With no hottest comments, the rows start [header, empty, header, ...].
     */
    final void requestComment(final int page){
        // Stops a second scroll-to-bottom from starting a load while one is in flight. The flag is
        // cleared in the success callback and by the list-load handler messages, failures included.
        if(mIsLoading==false){
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("docUrl", mDocUrl);
            parameters.put("p", String.valueOf(page));
            parameters.put("type","all");
            mIsLoading=true;
            HttpClient.request(CommentActivity.this,"https://apps.comments-service.example/we/api/comment/getlist", parameters,mHandler,true,1,
                    new HttpClient.Callback() {
                        @Override
                        public void onSuccess(String data) {
                            mIsLoading=false;
                            // mPage takes the value captured from the request, so it always names
                            // the page whose data is being appended. A failed request leaves it
                            // unchanged, and the next scroll asks for the same page again.
                            mPage = page;
                            mCommentBean = JSONObject.parseObject(data,CommentBean.class);
                            // Only page 1 adds the hot-section header, the hot rows or a
                            // placeholder, and the newest-section header. Later pages append
                            // comment rows only.
                            if(mPage==1){
                                CommentsItemBean item = new CommentsItemBean();
                                item.setType("1");
                                mCommentsItemList.add(item);
                                List<CommentsItemBean> commentsHot= mCommentBean.getComments().getHottest();
                                int size = commentsHot.size();
                                if(size>0){
                                    for(int i=0;i<size;i++){
                                        CommentsItemBean itemHot =commentsHot.get(i);
                                        // The same bean goes into both lists, so
                                        // mCommentsHotList.size() equals the number of hot rows
                                        // between the two headers.
                                        itemHot.setType("3");
                                        mCommentsItemList.add(itemHot);
                                        mCommentsHotList.add(itemHot);
                                    }

                                }else{
                                    // A placeholder row, type "2", stands in for an empty hot
                                    // section so that its header is not left bare.
                                    CommentsItemBean itemNull = new CommentsItemBean();
                                    itemNull.setType("2");
                                    mCommentsItemList.add(itemNull);
                                }
                                // Second header. HeadHolder chooses its text by position, so any
                                // header after position 0 reads as the newest section.
                                CommentsItemBean item1 = new CommentsItemBean();
                                item1.setType("1");
                                mCommentsItemList.add(item1);
                            }
                            List<CommentsItemBean> commentsNew= mCommentBean.getComments().getNewest();
                            int size = commentsNew.size();
                            if(size>0){
                                for(int i=0;i<size;i++){
                                    CommentsItemBean itemNew =commentsNew.get(i);
                                    itemNew.setType("3");
                                    mCommentsItemList.add(itemNew);
                                }
                                // Only page 1 can stop paging by count. If count is "3" and 3
                                // newest comments arrive, the footer is hidden and no more scroll
                                // loads start. A count that is not a number makes parseInt throw.
                                if(mPage==1&& !TextUtils.isEmpty(mCommentBean.getCount())&&size>=Integer.parseInt(mCommentBean.getCount())){
                                    mAdapter.setFooterState(false);
                                }
                            }else{
                                if(mPage==1){
                                    CommentsItemBean itemNull = new CommentsItemBean();
                                    itemNull.setType("2");
                                    mCommentsItemList.add(itemNull);
                                }
                                // Any empty page hides the footer. Because getFooterState then
                                // returns false, the scroll listener stops requesting further
                                // pages.
                                mAdapter.setFooterState(false);
                            }
                            // Message 0 refreshes the whole adapter. It also clears mIsLoading a
                            // second time through the check in handleMessage.
                            mHandler.sendEmptyMessage(0);
                        }
                    });
        }
    }

    /**
     * beiHuifuId is null or empty for a top-level comment. Otherwise it holds the comment id of
     * the row being replied to.
     */
    private void requestCommentAction(final String content, final String beiHuifuId){
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("docName", mTitle);
        parameters.put("content",content);
        parameters.put("docUrl", mDocUrl);
        parameters.put("rt", "sj");
        parameters.put("channelId", AppSetup.getChannelName(this));
        parameters.put("client","1");
        String key ="";
        try {
            // The string that gets signed is "wemedia" followed by the URL-encoded title and the
            // URL-encoded document URL, in that order. Both fields must be non-null for encoding
            // to succeed.
            key = SignUtils.sign("wemedia"+URLEncoder.encode(mTitle, "UTF-8")+URLEncoder.encode(mDocUrl, "UTF-8"));
            // Only characters 2 to 5 of the SignUtils.sign result, four in all, are sent as skey. If
            // encoding throws, skey is left out of the request.
            parameters.put("skey",key.substring(2,6) );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A reply sends the same id under both quoteId and mainid. A top-level post sends neither
        // field.
        if(!TextUtils.isEmpty(beiHuifuId)){
            parameters.put("quoteId", beiHuifuId);
            parameters.put("mainid", beiHuifuId);
        }

        // These fields do not go out as separate parameters. They are serialized to one JSON
        // object string and sent as the ext2 parameter.
        Map<String, String> parameters2 = new HashMap<String, String>();
        parameters2.put("docId", mDocId);
        parameters2.put("docUrl",mDocUrl);
        parameters2.put("from", "sj");
        parameters2.put("nickname", "");
        parameters2.put("type", "doc");

        parameters.put("ext2", JSON.toJSON(parameters2).toString());
        HttpClient.request(CommentActivity.this,"https://apps.comments-service.example/we/api/comment/post", parameters,mHandler,false,2,
                new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String data) {
                        // The posted comment is added locally from the submitted text and the user
                        // info from UserSession.getUserInfo. The list is not reloaded from the server.
                        CommentsItemBean item = new CommentsItemBean();
                        item.setType("3");
                        UserInfoBean infoBean = UserSession.getUserInfo(CommentActivity.this);
                        item.setComment_contents(content);
                        String name = infoBean.getNickname();
                        if (TextUtils.isEmpty(name)) {
                            // A fallback display name is used when the session has no nickname.
                            name = "我";
                        }
                        item.setUser_id(infoBean.getUserid());
                        item.setUname(name);
                        item.setIp_from(getString(R.string.news_details_comment_ip));
                        try {
                            item.setFaceurl(URLDecoder.decode(infoBean.getAvatar(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // mPosition must still point at the replied row, as stored in
                        // CommentHolder.onClick. The reply shows a single quoted parent with that
                        // row's text, name and origin.
                        if(!TextUtils.isEmpty(beiHuifuId)){
                            CommentsItemBean item2 = new CommentsItemBean();
                            item2.setComment_contents(mCommentsItemList.get(mPosition).getComment_contents());
                            item2.setUname(mCommentsItemList.get(mPosition).getUname());
                            item2.setIp_from(mCommentsItemList.get(mPosition).getIp_from());
                            List<CommentsItemBean> list =new ArrayList<CommentsItemBean>();
                            list.add(item2);
                            item.setParent(list);
                        }
                        // With n hot comments, row 0 is the hot header, rows 1 to n are hot rows
                        // and row n+1 is the newest header, so n+2 is the first newest slot. For
                        // n=2, the new comment goes in at index 4 after any placeholder there is
                        // removed.
                        int size =mCommentsHotList.size();
                        if(size>0){
                            if(mCommentsItemList.get(size+2).getType().equals("2")){
                                mCommentsItemList.remove(size+2);
                            }
                            mCommentsItemList.add(size+2,item);
                        }else{
                            // With no hot comments the rows start [header, empty, header]. The new
                            // comment is appended at the very end, after a trailing placeholder is
                            // dropped: [header, empty, header, empty] becomes [header, empty,
                            // header, item].
                            if(mCommentsItemList.get(mCommentsItemList.size()-1).getType().equals("2")){
                                mCommentsItemList.remove(mCommentsItemList.size()-1);
                            }
                            mCommentsItemList.add(item);
                        }
                        // Message 1 leaves mIsLoading untouched, then resets mPosition, refreshes
                        // the list and shows the success toast.
                        mHandler.sendEmptyMessage(1);
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // InputActivity returns the text in SUBMIT. BEIHUIFUID is present only when the screen was
        // opened from a reply button, so a top-level post passes null.
        if(resultCode==101){
            String s=data.getStringExtra("SUBMIT");
            requestCommentAction(s,data.getStringExtra("BEIHUIFUID"));
        }
    }


    /**
     * Maps the string type of each row to a view type; the extra position at the end of the list
     * is the footer. It reads mCommentsItemList and mIsShowFooter directly from the activity and
     * this adapter.
     */
    class MyAdapter extends RecyclerView.Adapter{
        private final int TYPEHEAD=0;
        private final int TYPECOMMENT=1;
        private final int TYPENULL=2;
        private final int TYPEFOOT=3;
        /**
         * Besides controlling footer visibility, this flag tells the scroll listener whether more
         * pages may be loaded.
         */
        private boolean mIsShowFooter =true;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if(viewType==TYPECOMMENT){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_item,null);
                holder =new CommentHolder(view);
            }else if(viewType==TYPEHEAD){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_header,null);
                holder =new HeadHolder(view);
            }else if(viewType==TYPENULL){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_null,null);
                holder =new NullHolder(view);
            }else{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer,null);
                holder =new FootHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int position) {
            // Rows are bound by holder class. NullHolder needs no data, so it has no branch.
            if(viewHolder instanceof CommentHolder){
                CommentsItemBean item = mCommentsItemList.get(position);
                CommentHolder holder = (CommentHolder)viewHolder;
                holder.nameTv.setText(item.getUname());
                holder.huifuTv.setText(item.getComment_contents());
                holder.ipTv.setText(item.getIp_from());
                holder.huifuActionTv.setVisibility(View.GONE);
                // Only the first parent is shown, even if the list has more.
                if(item.getParent()!=null&&item.getParent().size()>0){
                    holder.bLinear.setVisibility(View.VISIBLE);
                    if(item.getParent().size()>0){
                        CommentsItemBean itemB = item.getParent().get(0);
                        holder.bNameTv.setText(itemB.getUname());
                        holder.bIpTv.setText(itemB.getIp_from());
                        holder.beihuifuTv.setText(itemB.getComment_contents());
                    }
                }else{
                    holder.bLinear.setVisibility(View.GONE);
                }
                // The reply button is hidden when UserSession.isLogin is true and the row's user id
                // equals UserSession.getUserInfo's user id. Both are read on every bind.
                if(UserSession.isLogin(CommentActivity.this)&&UserSession.getUserInfo(CommentActivity.this).getUserid().equals(item.getUser_id())){
                    holder.huifuActionTv.setVisibility(View.GONE);
                }else{
                    holder.huifuActionTv.setVisibility(View.VISIBLE);
                }

                com.lanratix.image.ImageLoader.loadAvatar(CommentActivity.this, item.getFaceurl(),holder.imgv,true,true);
            }else if(viewHolder instanceof  FootHolder){
                FootHolder holder = (FootHolder)viewHolder;
                // A hidden footer still occupies its position, because getItemCount always adds
                // one.
                if(mIsShowFooter){
                    holder.view.setVisibility(View.VISIBLE);
                }else{
                    holder.view.setVisibility(View.GONE);
                }
            }else if(viewHolder instanceof  HeadHolder){
                HeadHolder holder = (HeadHolder)viewHolder;
                // Position 0 is always the hot header. Any header further down is the newest
                // header.
                if(position>0){
                    holder.tv.setText(getString(R.string.news_details_comment_new));
                }else{
                    holder.tv.setText(getString(R.string.news_details_comment_hot));
                }
            }
        }


        @Override
        public int getItemCount() {

            // The extra one is the footer row at index mCommentsItemList.size().
            return mCommentsItemList.size()+1;
        }
        public int getItemViewType(int position) {
            CommentsItemBean item =null;
            if(mCommentsItemList.size()>position){
                item=mCommentsItemList.get(position);
            }
            // Positions past the list and any type string other than "1", "2" or "3" both map to
            // the footer. Every row added here has its type set, so getType is not null for list
            // rows.
            return item!=null?(item.getType().equals("1")?TYPEHEAD:(
                    item.getType().equals("2")?TYPENULL:(item.getType().equals("3")?TYPECOMMENT:TYPEFOOT))):TYPEFOOT;
        }

        /**
         * Set to false once the last page is known.
         */
        public void setFooterState(boolean b){
            mIsShowFooter = b;
        }
        public boolean getFooterState(){
            return mIsShowFooter;
        }
        private class HeadHolder extends RecyclerView.ViewHolder{
            private TextView tv;
            public HeadHolder(View view) {
                super(view);
                tv =(TextView)view.findViewById(R.id.item_comment_header_tv);
            }
        }
        private class NullHolder extends RecyclerView.ViewHolder{
            private View view;
            public NullHolder(View itemView) {
                super(itemView);
                view = itemView;
            }
        }
        private class FootHolder extends RecyclerView.ViewHolder{
            private View view;
            public FootHolder(View itemView) {
                super(itemView);
                view = itemView;
            }
        }
        private class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private ImageView imgv;
            private TextView nameTv;
            private TextView beihuifuTv;
            private TextView huifuTv;
            private TextView huifuActionTv;
            private TextView ipTv;

            private TextView bNameTv,bIpTv;
            private LinearLayout bLinear;

            public CommentHolder(View view) {
                super(view);
                imgv=(ImageView)view.findViewById(R.id.item_comment_item_imgv);
                nameTv=(TextView)view.findViewById(R.id.item_comment_item_name_tv);
                beihuifuTv=(TextView)view.findViewById(R.id.item_comment_item_beihuifu_tv);
                huifuTv=(TextView)view.findViewById(R.id.item_comment_item_huifu_tv);
                huifuActionTv=(TextView)view.findViewById(R.id.item_comment_item_huifu_action_tv);
                ipTv=(TextView)view.findViewById(R.id.item_comment_item_from_tv);

                bNameTv=(TextView)view.findViewById(R.id.item_comment_item_beihuifu_name_tv);
                bIpTv=(TextView)view.findViewById(R.id.item_comment_item_beihuifu_from_tv);
                bLinear=(LinearLayout)view.findViewById(R.id.item_comment_item_beihuifu_linear);
                huifuActionTv.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The row is read before the view id is checked. The reply button is the only view
                // this holder listens to.
                CommentsItemBean item = mCommentsItemList.get(getAdapterPosition());
                if(view.getId()==R.id.item_comment_item_huifu_action_tv){
                    if(UserSession.isLogin(CommentActivity.this)){
                        // Kept so that the post callback can copy this row as the quoted parent.
                        mPosition=getAdapterPosition();
                        Intent intent = new Intent(CommentActivity.this, InputActivity.class);
                        // The row's comment id is returned through the result and becomes quoteId
                        // and mainid.
                        intent.putExtra("BEIHUIFUID",item.getComment_id());
                        startActivityForResult(intent,100);
                        overridePendingTransition(0,0);
                    }else{
                        Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }


        }
    }
    class MyHandler extends Handler {
        private MyHandler(){

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mIsLoading is cleared for every message except those with what 1 or arg1 2. Message
            // 0 and list-load failures therefore unblock paging, while post messages leave an
            // ongoing list load's flag alone.
            if(msg.what!=1 && msg.arg1!=2){
                mIsLoading = false;
            }
            switch (msg.what){
                case 0://评论列表
                    mAdapter.notifyDataSetChanged();
                    break;
                // A failure shows a toast only when arg1 is 2, which is also the value passed to
                // the post request. Other failures just clear mIsLoading.
                case -100://请求失败
                    if(msg.arg1==2){
                        ToastUtil.getInstance().show(CommentActivity.this,getString(R.string.news_details_comment_fail),getString(R.string.news_details_comment_fail_sub),R.drawable.xiaolian);
                    }
                    break;
                case 1://评论成功
                    // Clears the reply target so that a later top-level post cannot reuse it.
                    mPosition=-1;
                    mAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().show(CommentActivity.this,getString(R.string.news_details_comment_success),getString(R.string.news_details_comment_success_sub),R.drawable.xiaolian);
                    break;
            }
        }


    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if(mAdapter!=null){
            // Rebinds rows when returning from another screen, such as LoginActivity. The
            // reply-button visibility depends on UserSession at bind time.
            mAdapter.notifyDataSetChanged();
        }
    }
}
