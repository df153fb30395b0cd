/*
 * Shows one news article and its comments, and lets the reader favor it, comment, reply, share and
 * change the text size. Creation runs in a fixed order: views are found, listeners are attached,
 * then the intent extras are read and the details request starts. Each request passes a tag (1
 * details, 2 comments, 3 post, 4 favor) to HttpClient.request, and its callback parses the reply
 * and sends MessageHandler a message: 0 details, 1 comments, 2 favor, 3 posted. Negative messages
 * are failures, and arg1 holds the tag of the request that failed. The handler, the callbacks and
 * the listeners share the comments list, commentPage, newsDetails and the two busy flags.
 */
package com.lanratix.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.beans.news.CommentBean;
import com.lanratix.beans.news.CommentsItemBean;
import com.lanratix.beans.news.NewsDetailsBean;
import com.lanratix.beans.news.NewsDetailsInfoBean;
import com.lanratix.common.InputActivity;
import com.lanratix.common.ShowImgvActivity;
import com.lanratix.common.TextSizeActivity;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;
import com.lanratix.login.LoginActivity;
import com.lanratix.share.ShareActivity;
import com.lanratix.util.AdManager;
import com.lanratix.util.AppSetup;
import com.lanratix.util.AppUtils;
import com.lanratix.util.DateFormatter;
import com.lanratix.util.SignUtils;
import com.lanratix.utils.UserSession;
import com.lanratix.view.AutoTextViewDetails;
import com.lanratix.view.MyScrollView;
import com.lanratix.webview.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情页
 */

public class NewsDetailsActivity extends BaseActivity {

    boolean isInitialized = false;
    /**
     * Shows the comments list through CommentAdapter, which reads the shared comments list
     * directly; its layout manager and adapter are only attached once the details reply arrives.
     */
    private RecyclerView commentRecyclerView;
    private View footerView;//评论加载更多item
    /**
     * ScrollListener raises this before each request, a failed comment request lowers it back, and
     * ReloadRunnable resets it to 1.
     */
    int commentPage = 1;//评论页码
    private LinearLayoutManager layoutManager;
    private CommentAdapter commentAdapter;
    /**
     * applyLayoutByType and bindNewsInfo run this through Integer.parseInt, so a non-empty value
     * must be numeric; a number other than 1, 2 or 3 leaves the inflated layout unchanged and
     * binds no header.
     */
    private String type;//显示样式：1 大图+标题，2 标题+图片，3 仅标题（0按3处理）
    private RelativeLayout commentRela;//评论图标RelativeLayout
    private LinearLayout commentNullLinear;//评论无内容布局
    /**
     * ScrollListener reads this so that a second page is not requested while one is already
     * loading.
     */
    boolean commentLoading = false;//评论加载状态
    private ImageView moreImgv;//更多功能图标
    private RelativeLayout commentWriteRela;
    /**
     * CommentsCallback appends pages to this list, PostCommentCallback inserts at index 0, and
     * ReloadRunnable clears it; the adapter binds it without a copy, so each change is followed by
     * a notify through the handler.
     */
    List<CommentsItemBean> comments;
    /**
     * Null until NewsDetailCallback parses the details reply; the handler, postComment,
     * toggleFavor and most click listeners read it.
     */
    NewsDetailsBean newsDetails;
    private WebView webView;
    MyScrollView scrollView;
    private RelativeLayout zanRela;
    private TextView zanTv;
    private TextView commentCountTv;
    private TextView yuanwenTv;//阅读原文
    private RelativeLayout backRela;
    /**
     * Taken from the ENGINE extra and only passed on to AppSetup.recordVisit once the details
     * arrive.
     */
    private String engine;
    /**
     * Shown when the details request fails with -102 or with a status other than 10009; tapping it
     * hides it and requests the details again.
     */
    private View networkUnconnectView;

    //图片样式
    private ImageView top1CoverImgv;//样式一，遮罩
    private TextView top1TitleTv;
    private TextView top1FromTimeTv;
    private AutoTextViewDetails top1TagsView;

    private RelativeLayout top1Rela;
    private TextView top2TitleTv;
    private TextView top2FromTimeTv;
    private AutoTextViewDetails top2TagsView;
    private LinearLayout top2Linear;
    private ImageView shareImgv;

    RelativeLayout bottomRela;//底部布局
    ImageView top1Imgv;//样式一
    ImageView top2Imgv;//样式二
    ImageView pinglunDividerImgv;//评论区域分隔线
    /**
     * Created in initData on the thread that runs onCreate, so every callback result is handled on
     * that thread's looper.
     */
    MessageHandler handler;
    private boolean favorPending = false;//点赞操作挂起状态
    /**
     * Adapter position of the comment being answered, so that PostCommentCallback can quote it; -1
     * means no reply is in progress, and a successful post resets it.
     */
    int replyPosition = -1;//回复的位置
    /**
     * Favor count passed in by the opener; onBackPressed compares it with the current count to
     * decide whether to return a result.
     */
    String famCount;
    private String newsType;
    /**
     * Starts true so the first scroll to the bottom can page; after that CommentsCallback sets it
     * from each reply, and it gates both paging and the footer.
     */
    boolean footerVisible = true;
    private TextView testTv;


    /**
     * The view lookup must run before setListeners, which dereferences the views, and both must
     * run before initData starts the network request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details_datu);
        initToolbar();
        setListeners();
        initData();
    }

    /**
     * Looks up the activity's views, including the header views for both styles, the bottom bar,
     * the comment area and the retry view.
     */
    private void initToolbar() {
        commentRecyclerView = (RecyclerView) findViewById(R.id.news_details_datu_recyclerview);
        yuanwenTv = (TextView) findViewById(R.id.news_details_datu_yuanwen_tv);
        webView = (WebView) findViewById(R.id.news_details_datu_webview);
        scrollView = (MyScrollView) findViewById(R.id.news_details_datu_scrollview);
        bottomRela = (RelativeLayout) findViewById(R.id.news_details_datu_bottom_rela);
        top1Imgv = (ImageView) findViewById(R.id.news_details_datu_top1_imgv);
        top1TitleTv = (TextView) findViewById(R.id.news_details_datu_top1_title_tv);
        top1FromTimeTv = (TextView) findViewById(R.id.news_details_datu_top1_from_and_time_tv);
        top1TagsView = (AutoTextViewDetails) findViewById(R.id.news_details_duotu_top1_autotextview);
        top1Rela = (RelativeLayout) findViewById(R.id.news_details_datu_top1_rela1);
        top2Imgv = (ImageView) findViewById(R.id.news_details_datu_top2_imgv);
        top2TitleTv = (TextView) findViewById(R.id.news_details_datu_top2_title_tv);
        top2FromTimeTv = (TextView) findViewById(R.id.news_details_datu_top2_from_and_time_tv);
        top2TagsView = (AutoTextViewDetails) findViewById(R.id.news_details_duotu_top2_autotextview);
        top2Linear = (LinearLayout) findViewById(R.id.news_details_datu_top2_linear2);
        zanTv = (TextView) findViewById(R.id.news_details_datu_bottom_zan_tv);
        commentCountTv = (TextView) findViewById(R.id.news_details_datu_bottom_comment_tv);
        commentWriteRela = (RelativeLayout) findViewById(R.id.news_details_datu_bottom_comment_write_rela);
        zanRela = (RelativeLayout) findViewById(R.id.news_details_datu_bottom_zan_rela);
        commentRela = (RelativeLayout) findViewById(R.id.news_details_datu_bottom_comment_rela);
        top1CoverImgv = (ImageView) findViewById(R.id.news_details_datu_top1_cover_imgv);
        shareImgv = (ImageView) findViewById(R.id.news_details_datu_bottom_share_imgv);
        moreImgv = (ImageView) findViewById(R.id.news_details_datu_bottom_more_imgv);
        footerView = findViewById(R.id.news_details_datu_footer);
        pinglunDividerImgv = (ImageView) findViewById(R.id.news_details_datu_pinglun_divider_imgv);
        backRela = (RelativeLayout) findViewById(R.id.news_details_datu_bottom_back_rela);
        commentNullLinear = (LinearLayout) findViewById(R.id.news_details_datu_comment_null_linear);
        testTv = (TextView) findViewById(R.id.news_details_test_tv);
        networkUnconnectView = findViewById(R.id.network_unconnect);
    }

    /**
     * Each listener is a nested class that keeps a reference to this activity and calls back into
     * its fields and methods.
     */
    private void setListeners() {
        yuanwenTv.setOnClickListener(new OriginalClickListener(this));
        scrollView.setScrollViewListener(new ScrollListener(this));
        scrollView.setOnTouchListener(new TouchListener(this));
        commentWriteRela.setOnClickListener(new CommentWriteClickListener(this));
        zanRela.setOnClickListener(new ZanClickListener(this));
        commentRela.setOnClickListener(new CommentClickListener(this));
        shareImgv.setOnClickListener(new ShareClickListener(this));
        moreImgv.setOnClickListener(new MoreClickListener(this));
        backRela.setOnClickListener(new BackClickListener(this));
        top1Imgv.setOnClickListener(new Top1ClickListener(this));
        top2Imgv.setOnClickListener(new Top2ClickListener(this));
        networkUnconnectView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Reads the launch extras, builds the handler and the comments list, picks the header style
     * and starts the details request; the handler has to exist first because loadNewsDetail passes
     * it.
     */
    private void initData() {
        networkUnconnectView.setVisibility(View.GONE);
        comments = new ArrayList<>();
        handler = new MessageHandler();
        Intent intent = getIntent();
        type = intent.getStringExtra("TYPE");
        engine = intent.getStringExtra("ENGINE");
        newsType = intent.getStringExtra("NEWSTYPE");
        famCount = intent.getStringExtra("FAMCOUNT");
        // A TYPE of "0" is rewritten to "3", so later code only has to tell 1, 2 and 3 apart.
        if (!TextUtils.isEmpty(type) && type.equals("0")) {
            type = "3";
        }
        applyLayoutByType();
        // The ad shown here is hidden again when the details arrive (message 0) or the request
        // fails with -102.
        AdManager.show(this);
        loadNewsDetail();
    }

    /**
     * 根据type设置显示样式
     */
    private void applyLayoutByType() {
        // Style 1 stretches the top image and its cover to the full screen size; style 2 hides the
        // style-1 block and gives the second image a 3:2 box, e.g. 1080 px wide becomes 1080 ×
        // 720; style 3 shows the second block without an image.
        if (!TextUtils.isEmpty(type)) {
            int styleType = Integer.parseInt(type);
            if (styleType == 1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.getDisplayMetrics(this).widthPixels,
                        AppUtils.getDisplayMetrics(this).heightPixels);
                top1Imgv.setLayoutParams(lp);
                top1CoverImgv.setLayoutParams(lp);
                top1CoverImgv.getBackground().setAlpha(102);//百分之40的透明度
            } else if (styleType == 2) {
                top1Rela.setVisibility(View.GONE);
                top2Linear.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(AppUtils.getDisplayMetrics(this).widthPixels,
                        AppUtils.getDisplayMetrics(this).widthPixels * 2 / 3);
                top2Imgv.setLayoutParams(lp1);
            } else if (styleType == 3) {
                top1Rela.setVisibility(View.GONE);
                top2Linear.setVisibility(View.VISIBLE);
                top2Imgv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载新闻详情
     */
    private void loadNewsDetail() {
        // Sent with tag 1; on success NewsDetailCallback stores newsDetails and posts message 0,
        // and a failure arrives as a negative message with arg1 1.
        Map<String, String> params = new HashMap<>();
        // The NEWSID extra is the only parameter the details request sends.
        params.put("newsid", getIntent().getStringExtra("NEWSID"));
        HttpClient.request(this, "https://api.example/we/api/newsinfo", params, handler, false, 1, new NewsDetailCallback(this));
    }

    /**
     * 加载评论
     *
     * @param page 分页页码
     */
    private void loadComments(int page) {
        // docUrl is sent only when details exist; the first call comes from message 0, after
        // newsDetails has been set.
        Map<String, String> params = new HashMap<>();
        if (newsDetails != null) {
            params.put("docUrl", newsDetails.getNewsInfo().getIfengurl());
        }
        params.put("p", String.valueOf(page));
        params.put("type", "all");
        // Stays true until MessageHandler receives the comment-list reply or its failure.
        commentLoading = true;
        HttpClient.request(this, "https://api.example/we/api/comment/getlist", params, handler, true, 2,
                new CommentsCallback(this));
    }

    /**
     * 发送评论
     */
    private void postComment(String commentContents, String beihuiFuid) {
        // Expects newsDetails to be loaded and a user to be logged in, since it reads both without
        // a null check. A reply carries mainid; a top-level comment does not.
        Map<String, String> params = new HashMap<>();
        params.put("quoteId", UserSession.getUserInfo(this).getUid());
        params.put("docName", newsDetails.getNewsInfo().getTitle());
        params.put("content", commentContents);
        params.put("docUrl", newsDetails.getNewsInfo().getIfengurl());
        params.put("rt", "sj");
        try {
            // The signature covers a fixed prefix followed by the URL-encoded title and
            // URL-encoded article URL; if UTF-8 encoding throws, the request goes out without
            // skey.
            String s = SignUtils.sign("SKEY_SALT_PLACEHOLDER" + URLEncoder.encode(newsDetails.getNewsInfo().getTitle(), "UTF-8") +
                    URLEncoder.encode(newsDetails.getNewsInfo().getIfengurl(), "UTF-8"));
            // substring(2, 6) keeps the four characters at indices 2 to 5, so the signature must
            // be at least six characters long.
            String skey = s.substring(2, 6);
            params.put("skey", skey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(beihuiFuid)) {
            params.put("mainid", beihuiFuid);
        }
        // Tag 3: success runs PostCommentCallback with the text and reply id, and a failure shows
        // the comment_fail toast.
        HttpClient.request(this, "https://api.example/we/api/comment/post", params, handler, false, 3,
                new PostCommentCallback(this, commentContents, beihuiFuid));
    }

    /**
     * 点赞，取消赞
     */
    final void toggleFavor() {
        // favorPending drops repeated taps while a request is outstanding; MessageHandler clears
        // it when the favor reply or its failure arrives.
        if (!favorPending) {
            // The type flag asks for the opposite of the current state: "0" when isfavor is "1",
            // otherwise "1". The local state and count only change in message 2, after the server
            // accepts.
            Map<String, String> map = new HashMap<>();
            map.put("uid", UserSession.getUserInfo(this).getUid());
            map.put("newsids", newsDetails.getNewsInfo().getNewsid());
            if (newsDetails.getIsfavor().equals("1")) {
                map.put("type", "0");
            } else {
                map.put("type", "1");
            }
            favorPending = true;
            HttpClient.request(this, "https://api.example/we/api/dofavor", map, handler, true, 4, new FavorCallback(this));
        }
    }

    /**
     * 绑定新闻数据
     */
    private void bindNewsInfo() {
        // createtime is in seconds and is multiplied by 1000 for the formatter, e.g. "1500000000"
        // becomes 1500000000000 ms. When a source exists it is placed before the time with four
        // spaces. Style 1 shows topimg with white tags, style 2 shows sharepic with grey tags, and
        // style 3 has no image.
        if (!TextUtils.isEmpty(type)) {
            int styleType = Integer.parseInt(type);
            NewsDetailsInfoBean newsDetailsInfoBean = newsDetails.getNewsInfo();
            if (styleType == 1) {
                top1TitleTv.setText(AppUtils.formatText(newsDetailsInfoBean.getTitle()));
                String fromTime = DateFormatter.format(Long.parseLong(newsDetailsInfoBean.getCreatetime()) * 1000);
                if (!TextUtils.isEmpty(newsDetailsInfoBean.getSource())) {
                    fromTime = newsDetailsInfoBean.getSource() + "    " + fromTime;
                }
                top1FromTimeTv.setText(fromTime);
                top1TagsView.startRolling(newsDetailsInfoBean.getTaglist(), "#FFFFFF");
                // Image mode 0 uses the normal loader; any other mode uses the dark variant.
                if (ImageLoader.getMode(this) == 0) {
                    ImageLoader.loadImage(this, newsDetailsInfoBean.getTopimg(), top1Imgv, true);
                } else {
                    ImageLoader.loadImageDark(this, newsDetailsInfoBean.getTopimg(), top1Imgv, true);
                }
            } else if (styleType == 2) {
                top2TitleTv.setText(AppUtils.formatText(newsDetailsInfoBean.getTitle()));
                String fromTime = DateFormatter.format(Long.parseLong(newsDetailsInfoBean.getCreatetime()) * 1000);
                if (!TextUtils.isEmpty(newsDetailsInfoBean.getSource())) {
                    fromTime = newsDetailsInfoBean.getSource() + "    " + fromTime;
                }
                top2FromTimeTv.setText(fromTime);
                top2TagsView.startRolling(newsDetailsInfoBean.getTaglist(), "#8D8D8D");
                if (ImageLoader.getMode(this) == 0) {
                    ImageLoader.loadImage(this, newsDetailsInfoBean.getSharepic(), top2Imgv, true);
                } else {
                    ImageLoader.loadImageDark(this, newsDetailsInfoBean.getSharepic(), top2Imgv, true);
                }
            } else if (styleType == 3) {
                top2TitleTv.setText(AppUtils.formatText(newsDetailsInfoBean.getTitle()));
                String fromTime = DateFormatter.format(Long.parseLong(newsDetailsInfoBean.getCreatetime()) * 1000);
                if (!TextUtils.isEmpty(newsDetailsInfoBean.getSource())) {
                    fromTime = newsDetailsInfoBean.getSource() + "    " + fromTime;
                }
                top2FromTimeTv.setText(fromTime);
                top2TagsView.startRolling(newsDetailsInfoBean.getTaglist(), "#8D8D8D");
            }
        }
    }

    /**
     * The branch depends on resultCode, not requestCode, because the comment input and the text
     * size screen are both started with request code 100. A result of 101 means a comment to post,
     * and 102 means a text size index.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {//发评论
            String submit = data.getStringExtra("SUBMIT");
            String replyId = data.getStringExtra("BEIHUIFUID");
            postComment(submit, replyId);
        } else if (resultCode == 102) {//设置文章字体大小
            if (data != null) {
                // Without a TEXTSIZE extra the index defaults to 2, which applyTextSize maps to
                // 100 percent zoom.
                int textSize = data.getIntExtra("TEXTSIZE", 2);
                applyTextSize(textSize);
            }
        }
    }

    /**
     * 跳转至身份预定主体
     *
     * @param view 点击控件
     */
    public void shenfenClick(View view) {
        // Any view not listed below falls back to the xiaokang title with PREID "8".
        String PREID = "8";
        String title = getString(R.string.shenfen_xiaokang);
        // The PREID values do not follow the order of the ids: linear1 is 8, linear2 is 7, linear3
        // is 6, linear4 is 1, linear5 is 4, linear6 is 3, linear7 is 2 and linear8 is 5.
        switch (view.getId()) {
            case R.id.shenfen_linear1:
                title = getString(R.string.shenfen_xiaokang);
                PREID = "8";
                break;
            case R.id.shenfen_linear2:
                title = getString(R.string.shenfen_fuerdai);
                PREID = "7";
                break;
            case R.id.shenfen_linear3:
                title = getString(R.string.shenfen_qingnian);
                PREID = "6";
                break;
            case R.id.shenfen_linear4:
                title = getString(R.string.shenfen_shiyongnan);
                PREID = "1";
                break;
            case R.id.shenfen_linear5:
                title = getString(R.string.shenfen_xiaolaoban);
                PREID = "4";
                break;
            case R.id.shenfen_linear6:
                title = getString(R.string.shenfen_baigujing);
                PREID = "3";
                break;
            case R.id.shenfen_linear7:
                title = getString(R.string.shenfen_xiaozhiyuan);
                PREID = "2";
                break;
            case R.id.shenfen_linear8:
                title = getString(R.string.shenfen_gaoguan);
                PREID = "5";
                break;
        }
        Intent intent = new Intent(this, PreIdentifyActivity.class);
        intent.putExtra("PREID", PREID);
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }

    /**
     * Maps the text size index to a WebView text zoom percentage: 0→72, 1→88, 2→100, 3→116, 4→133.
     * Any other index leaves the current zoom unchanged.
     */
    private void applyTextSize(int textSize) {
        switch (textSize) {
            case 0:
                webView.getSettings().setTextZoom(72);
                break;
            case 1:
                webView.getSettings().setTextZoom(88);
                break;
            case 2:
                webView.getSettings().setTextZoom(100);
                break;
            case 3:
                webView.getSettings().setTextZoom(116);
                break;
            case 4:
                webView.getSettings().setTextZoom(133);
                break;
        }
    }

    /**
     * A result is returned only when the favor count differs from the one the opener passed. For
     * example, opened with "12" and favored once, the count becomes "13" and result 101 goes back
     * with ISFAVOR, FANUM and POSITION. Favoring and unfavoring brings it back to "12", and then
     * no result is set.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(famCount) && newsDetails != null && !TextUtils.isEmpty(newsDetails.getFanum())) {
            if (!famCount.equals(newsDetails.getFanum())) {
                int position = getIntent().getIntExtra("POSITION", -1);
                Intent intent = new Intent();
                intent.putExtra("ISFAVOR", newsDetails.getIsfavor());
                intent.putExtra("FANUM", newsDetails.getFanum());
                intent.putExtra("POSITION", position);
                setResult(101, intent);
            }
        }
        finish();
    }

    /**
     * Receives every callback and failure message and performs all view updates on the thread the
     * handler was created on.
     */
    class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each busy flag is cleared only by the reply or failure of its own request.
            if (msg.what == 1 || (msg.what < 0 && msg.arg1 == 2)) {
                commentLoading = false;
            }
            // A failed page of comments is asked for again on the next scroll.
            if (msg.what < 0 && msg.arg1 == 2 && commentPage > 1) {
                commentPage--;
            }
            if (msg.what == 2 || (msg.what < 0 && msg.arg1 == 4)) {
                favorPending = false;
            }
            switch (msg.what) {
                // Hides the ad and offers the retry view.
                case -102:
                    AdManager.hide();
                    networkUnconnectView.setVisibility(View.VISIBLE);
                    break;
                // Hides the footer for every failed request, then branches on the tag in arg1.
                case -100:
                    footerView.setVisibility(View.GONE);
                    if (msg.arg1 == 1) {
                        String comment = msg.obj.toString();
                        try {
                            JSONObject json = new JSONObject(comment);
                            String errorStatus = json.optString("status");
                            // For a details failure with status 10009, the page closes and returns
                            // result 100 with POSITION so the opener can act on that item; any
                            // other status shows the retry view.
                            if (!TextUtils.isEmpty(errorStatus) && errorStatus.equals("10009")) {
                                int position = getIntent().getIntExtra("POSITION", -1);
                                Intent intent = new Intent();
                                intent.putExtra("POSITION", position);
                                setResult(100, intent);
                                finish();
                                Toast.makeText(NewsDetailsActivity.this, getString(R.string.news_details_comment_del), Toast.LENGTH_SHORT).show();
                            } else {
                                networkUnconnectView.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (msg.arg1 == 3) {
                        // The comment post failed; the list is left unchanged.
                        Toast.makeText(NewsDetailsActivity.this, getString(R.string.news_details_comment_fail), Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == 2) {
                        // When a comment page fails, the empty-comments layout appears only if
                        // nothing has been loaded yet; comments already shown stay visible.
                        footerView.setVisibility(View.GONE);
                        if (comments.isEmpty()) {
                            commentNullLinear.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Order matters here: the header and counts are bound, the article is loaded into
                // the WebView, and the adapter is attached before the first comment page is
                // requested, because message 1 notifies that adapter.
                case 0: {//详情
                    // When ifengorig is "1", the 阅读原文 link and the whole bottom bar are hidden.
                    String originalFlag = newsDetails.getNewsInfo().getIfengorig();
                    if (!TextUtils.isEmpty(originalFlag) && originalFlag.equals("1")) {
                        yuanwenTv.setVisibility(View.GONE);
                        bottomRela.setVisibility(View.GONE);
                    }
                    bindNewsInfo();
                    //设置点赞数
                    String fanum = newsDetails.getFanum();
                    // Counts are shortened to one decimal place: 12345 becomes 1.2345, rounds to
                    // 1.2 and is shown as "1.2w"; 1500 becomes "1.5k"; 20000 becomes "2.0w"; 999
                    // is shown unchanged.
                    if (!TextUtils.isEmpty(fanum)) {
                        int i = Integer.parseInt(fanum);
                        if (i >= 10000) {
                            fanum = new BigDecimal((float) i / 10000).setScale(1, BigDecimal.ROUND_HALF_UP)
                                    .floatValue() + "w";
                        } else if (i >= 1000) {
                            fanum = new BigDecimal((float) i / 1000).setScale(1, BigDecimal.ROUND_HALF_UP)
                                    .floatValue() + "k";
                        }
                    }
                    zanTv.setText(fanum);
                    //设置评论数
                    String count = newsDetails.getCommentnum();
                    // The comment count is shortened with the same rule as the favor count.
                    if (!TextUtils.isEmpty(count)) {
                        int i = Integer.parseInt(count);
                        if (i >= 10000) {
                            count = new BigDecimal((float) i / 10000).setScale(1, BigDecimal.ROUND_HALF_UP)
                                    .floatValue() + "w";
                        } else if (i >= 1000) {
                            count = new BigDecimal((float) i / 1000).setScale(1, BigDecimal.ROUND_HALF_UP)
                                    .floatValue() + "k";
                        }
                    }
                    commentCountTv.setText(count);
                    //设置点赞状态
                    if (newsDetails.getIsfavor().equals("1")) {
                        zanRela.setSelected(true);
                    }
                    // JavaScript must be enabled for the injected image script to run.
                    webView.getSettings().setJavaScriptEnabled(true);

                    // The saved index uses the same 0–4 scale that TextSizeActivity returns.
                    int textZoom = AppUtils.getSavedTextSize(NewsDetailsActivity.this);
                    applyTextSize(textZoom);
                    webView.setWebViewClient(new NewsWebViewClient(this));
                    webView.setOnLongClickListener(new NewsWebLongClickListener(this));
                    // The asset stylesheet is linked after the article HTML, so it applies to the
                    // whole body.
                    String webContent = newsDetails.getNewsInfo().getContent() + "\n<link rel=\"stylesheet\" href=\"" +
                            "file:///android_asset/WeMediaNewsDetail.css\">\n";
                    if (ImageLoader.getMode(NewsDetailsActivity.this) == 0) {//日间模式下图片先显示占位图，点击后加载
                        // The script moves each image's real address into href and shows a
                        // placeholder. The first tap restores the real image; the second tap
                        // navigates to its address, which NewsWebViewClient catches and opens in
                        // the zoomable viewer.
                        String postString = "\n<script type=\"text/javascript\">\n(function (){\n" +
                                "var imageList = document.getElementsByTagName(\"img\");\n" +
                                "for(var i = 0; i < imageList.length; i++){\n" +
                                "var image = imageList[i];\n" +
                                "image.href = image.src;\n" +
                                "image.src =\"http://img.example/image/" +
                                "weimg/special/201606/zhuantijiazai.jpg\";\n" +
                                "image.alt =\"点击加载图片\";\n" +
                                "image.onclick = function(){\n" +
                                "if(this.src != this.href) {\n" +
                                "this.src = this.href;\n" +
                                "return false;\n" +
                                "} else {\n" +
                                "document.location = this.src;\n" +
                                "return false;\n" +
                                "}\n" +
                                "}\n" +
                                "}\n" +
                                "}());\n" +
                                "</script>\n";
                        // The doctype is only prepended in day mode, together with the script.
                        webContent = "<!DOCTYPE html>" + webContent + postString;
                    }
                    webView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
                    if (newsDetails.getIsfavor().equals("1")) {
                        zanRela.setSelected(true);
                    }
                    // A retried details load also runs this code, building a fresh adapter over
                    // the same comments list.
                    layoutManager = new LinearLayoutManager(NewsDetailsActivity.this);
                    commentRecyclerView.setLayoutManager(layoutManager);
                    commentAdapter = new CommentAdapter();
                    commentRecyclerView.setAdapter(commentAdapter);

                    AdManager.hide();
                    // On the first load commentPage is still 1, so this requests the first page.
                    loadComments(commentPage);

                    // Records the visit with the article id and the ENGINE extra.
                    AppSetup.recordVisit(NewsDetailsActivity.this, newsDetails.getNewsInfo().getNewsid(), engine, null);
                    break;
                }
                // footerVisible was computed by CommentsCallback just before this message was
                // sent.
                case 1://评论
                    commentAdapter.notifyDataSetChanged();
                    if (footerVisible) {
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerView.setVisibility(View.GONE);
                    }

                    // The empty layout reflects the whole list, not just the page that just
                    // arrived.
                    if (comments.size() > 0) {
                        commentNullLinear.setVisibility(View.GONE);
                    } else {
                        commentNullLinear.setVisibility(View.VISIBLE);
                    }
                    break;
                // Flips the local favor state and adjusts the count by one, then shortens it for
                // display: for example "999" plus one is "1000", shown as "1.0k".
                case 2://点赞状态
                    if (newsDetails.getIsfavor().equals("1")) {
                        newsDetails.setIsfavor("0");
                        // fanum must hold a whole number here, because it is parsed again.
                        String favorCount = String.valueOf(Integer.parseInt(newsDetails.getFanum()) - 1);
                        newsDetails.setFanum(favorCount);
                        if (!TextUtils.isEmpty(favorCount)) {
                            int count = Integer.parseInt(favorCount);
                            if (count >= 10000) {
                                favorCount = new BigDecimal((float) count / 10000).setScale(1, BigDecimal.ROUND_HALF_UP)
                                        .floatValue() + "w";
                            } else if (count >= 1000) {
                                favorCount = new BigDecimal((float) count / 1000).setScale(1, BigDecimal.ROUND_HALF_UP)
                                        .floatValue() + "k";
                            }
                        }
                        zanTv.setText(favorCount);
                        zanRela.setSelected(false);
                        zanTv.setSelected(false);
                    } else {
                        newsDetails.setIsfavor("1");
                        String favorCount = String.valueOf(Integer.parseInt(newsDetails.getFanum()) + 1);
                        newsDetails.setFanum(favorCount);
                        if (!TextUtils.isEmpty(favorCount)) {
                            int count = Integer.parseInt(favorCount);
                            if (count >= 10000) {
                                favorCount = new BigDecimal((float) count / 10000).setScale(1, BigDecimal.ROUND_HALF_UP)
                                        .floatValue() + "w";
                            } else if (count >= 1000) {
                                favorCount = new BigDecimal((float) count / 1000).setScale(1, BigDecimal.ROUND_HALF_UP)
                                        .floatValue() + "k";
                            }
                        }
                        zanTv.setText(favorCount);
                        zanRela.setSelected(true);
                        zanTv.setSelected(true);
                    }
                    break;
                case 3://发评论
                    // The posted comment, already inserted at index 0, is shown at once; 300 ms
                    // later ReloadRunnable fetches the first page again from the server.
                    commentNullLinear.setVisibility(View.GONE);
                    replyPosition = -1;
                    commentAdapter.notifyDataSetChanged();
                    //刷新评论
                    handler.postDelayed(new ReloadRunnable(this), 300);
                    break;
            }
        }
    }

    /**
     * Binds rows straight from the activity's comments list, so each change to that list must be
     * followed by a notify.
     */
    private class CommentAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        public CommentAdapter() {
            inflater = LayoutInflater.from(NewsDetailsActivity.this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_comment_item, null);
            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // When a comment has parents, only the first is quoted, as "name：content".
            CommentsItemBean msg = comments.get(position);
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            commentViewHolder.nameTv.setText(msg.getUname());
            commentViewHolder.contentTv.setText(msg.getComment_contents());
            commentViewHolder.timeTv.setText(msg.getComment_date());
            if (msg.getParent() != null && msg.getParent().size() > 0) {
                commentViewHolder.replyToTv.setVisibility(View.VISIBLE);
                commentViewHolder.replyToTv.setText(msg.getParent().get(0).getUname() + "："
                        + msg.getParent().get(0).getComment_contents());
            } else {
                commentViewHolder.replyToTv.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(msg.getComment_id())) {//无评论id时不可回复
                commentViewHolder.replyActionTv.setVisibility(View.GONE);
            } else {
                commentViewHolder.replyActionTv.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadAvatar(NewsDetailsActivity.this, msg.getFaceurl(), commentViewHolder.avatarImgv, true, true);

        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        /**
         * Only the reply action has a click listener; a reply goes through InputActivity and comes
         * back as result 101.
         */
        private class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView avatarImgv;
            private TextView nameTv;
            private TextView contentTv;
            private TextView timeTv;
            private TextView replyActionTv;
            private TextView replyToTv;
            private LinearLayout zanActionLinear;
            private ImageView zanDividerImgv;

            public CommentViewHolder(View itemView) {
                super(itemView);
                avatarImgv = (ImageView) itemView.findViewById(R.id.item_comment_item_imgv);
                zanDividerImgv = (ImageView) itemView.findViewById(R.id.item_comment_item_zan_action_divider_imgv);
                nameTv = (TextView) itemView.findViewById(R.id.item_comment_item_name_tv);
                replyToTv = (TextView) itemView.findViewById(R.id.item_comment_item_beihuifu_tv);
                contentTv = (TextView) itemView.findViewById(R.id.item_comment_item_huifu_tv);
                timeTv = (TextView) itemView.findViewById(R.id.item_comment_item_time_tv);
                replyActionTv = (TextView) itemView.findViewById(R.id.item_comment_item_huifu_action_tv);
                zanActionLinear = (LinearLayout) itemView.findViewById(R.id.item_comment_item_zan_action_linear);
                replyActionTv.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it matches the list as it stands after
                // inserts or reloads.
                CommentsItemBean item = comments.get(getAdapterPosition());
                if (v.getId() == R.id.item_comment_item_huifu_action_tv) {
                    if (UserSession.isLogin(NewsDetailsActivity.this)) {
                        // Saved so that PostCommentCallback can quote this comment;
                        // onActivityResult reads the reply id back under the same BEIHUIFUID key.
                        replyPosition = getAdapterPosition();
                        Intent intent = new Intent(NewsDetailsActivity.this, InputActivity.class);
                        intent.putExtra("BEIHUIFUID", item.getComment_id());
                        startActivityForResult(intent, 100);
                        overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(NewsDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /** 阅读原文: the article's original page. */
    static class OriginalClickListener implements View.OnClickListener {
        /**
         * Opens the article's own URL and title in WebViewActivity.
         */
        private final NewsDetailsActivity activity;

        OriginalClickListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("URL", activity.newsDetails.getNewsInfo().getIfengurl());
            intent.putExtra("TITLE", activity.newsDetails.getNewsInfo().getTitle());
            activity.startActivity(intent);
        }
    }

    /** At the bottom of the page the next page of comments loads, while there are more. */
    static class ScrollListener implements MyScrollView.ScrollViewListener {
        private final NewsDetailsActivity activity;

        ScrollListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollChanged(MyScrollView v, int x, int y, int oldx, int oldy) {
            // The bottom is reached when the content height is at most the scroll offset plus the
            // viewport height. For example, content of 3000, a view of 1800 and y of 1200 give
            // 3000 ≤ 3000, so the next page loads.
            if (!activity.commentLoading && activity.footerVisible
                    && v.getChildAt(0).getMeasuredHeight() <= y + v.getHeight()) {
                // The page number is raised before the request, and a failed comment request
                // lowers it back.
                activity.commentPage++;
                activity.loadComments(activity.commentPage);
            }
        }
    }

    /**
     * Returns false for every touch, so the scroll view keeps its own scrolling and the scroll
     * callbacks still fire.
     */
    static class TouchListener implements View.OnTouchListener {
        TouchListener(NewsDetailsActivity activity) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    /**
     * Opens the input screen with no reply id, so the post is top-level; a leftover replyPosition
     * is ignored because PostCommentCallback only quotes when a reply id is present.
     */
    static class CommentWriteClickListener implements View.OnClickListener {
        private final NewsDetailsActivity activity;

        CommentWriteClickListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (UserSession.isLogin(activity)) {
                activity.startActivityForResult(new Intent(activity, InputActivity.class), 100);
                activity.overridePendingTransition(0, 0);
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        }
    }

    /**
     * Favoring requires a login; otherwise the login screen opens instead.
     */
    static class ZanClickListener implements View.OnClickListener {
        private final NewsDetailsActivity activity;

        ZanClickListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (UserSession.isLogin(activity)) {
                activity.toggleFavor();
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        }
    }

    /**
     * Opens the full comment screen with the article id, URL and title.
     */
    static class CommentClickListener implements View.OnClickListener {
        private final NewsDetailsActivity activity;

        CommentClickListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, CommentActivity.class);
            intent.putExtra("DOCID", activity.newsDetails.getNewsInfo().getNewsid());
            intent.putExtra("DOCURL", activity.newsDetails.getNewsInfo().getIfengurl());
            intent.putExtra("TITLE", activity.newsDetails.getNewsInfo().getTitle());
            activity.startActivity(intent);
        }
    }

    static class ShareClickListener implements View.OnClickListener {
        private final NewsDetailsActivity activity;

        ShareClickListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The share screen gets the title as both its title and its content, with the article
            // URL and sharepic as the picture.
            NewsDetailsInfoBean info = activity.newsDetails.getNewsInfo();
            Intent intent = new Intent(activity, ShareActivity.class);
            intent.putExtra("TITLE", info.getTitle());
            intent.putExtra("URL", info.getIfengurl());
            intent.putExtra("CONTENT", info.getTitle());
            intent.putExtra("PIC", info.getSharepic());
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    /** The text size choice; its 102 result comes back in onActivityResult. */
    static class MoreClickListener implements View.OnClickListener {
        private final NewsDetailsActivity activity;

        MoreClickListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The text size screen is started with the same request code as the comment input;
            // onActivityResult tells them apart by result code.
            activity.startActivityForResult(new Intent(activity, TextSizeActivity.class), 100);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Goes through onBackPressed so the favor count result is still returned.
     */
    static class BackClickListener implements View.OnClickListener {
        private final NewsDetailsActivity activity;

        BackClickListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /**
     * Opens topimg, the image that style 1 shows.
     */
    static class Top1ClickListener implements View.OnClickListener {
        private final NewsDetailsActivity activity;

        Top1ClickListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ShowImgvActivity.class);
            intent.putExtra("IMGURL", activity.newsDetails.getNewsInfo().getTopimg());
            activity.startActivity(intent);
        }
    }

    /**
     * Opens sharepic, the image that style 2 shows.
     */
    static class Top2ClickListener implements View.OnClickListener {
        private final NewsDetailsActivity activity;

        Top2ClickListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, ShowImgvActivity.class);
            intent.putExtra("IMGURL", activity.newsDetails.getNewsInfo().getSharepic());
            activity.startActivity(intent);
        }
    }

    static class RetryClickListener implements View.OnClickListener {
        private final NewsDetailsActivity activity;

        RetryClickListener(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Hides the retry view before requesting again; a new failure shows it again.
            v.setVisibility(View.GONE);
            activity.loadNewsDetail();
        }
    }

    static class NewsDetailCallback implements HttpClient.Callback {
        private final NewsDetailsActivity activity;

        NewsDetailCallback(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // fastjson fills newsDetails from the reply, and the view work is handed to the
            // handler as message 0.
            activity.newsDetails = JSON.parseObject(result, NewsDetailsBean.class);
            activity.handler.sendEmptyMessage(0);
        }
    }

    /** A page of the newest comments; the footer stays while fewer than count are shown. */
    static class CommentsCallback implements HttpClient.Callback {
        private final NewsDetailsActivity activity;

        CommentsCallback(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // The reply gives the newest comments page and a total count as a string.
            CommentBean commentBean = JSON.parseObject(result, CommentBean.class);
            List<CommentsItemBean> newest = commentBean.getComments().getNewest();
            activity.comments.addAll(newest);
            // Paging stays open while the page was not empty and fewer comments are held than the
            // total. For example, with a count of "25", two pages of 10 give 20 < 25, so it stays
            // true; a third page of 5 gives 25, so it becomes false; an empty page closes paging
            // at once.
            activity.footerVisible = !newest.isEmpty() && activity.comments.size() < Integer.parseInt(commentBean.getCount());
            activity.handler.sendEmptyMessage(1);
        }
    }

    /** The posted comment goes on top at once, quoting the comment it answers. */
    static class PostCommentCallback implements HttpClient.Callback {
        /**
         * The text and reply id are captured when the post is sent, because the server reply body
         * is not used.
         */
        private final NewsDetailsActivity activity;
        private final String content;
        private final String replyId;

        PostCommentCallback(NewsDetailsActivity activity, String content, String replyId) {
            this.activity = activity;
            this.content = content;
            this.replyId = replyId;
        }

        @Override
        public void onSuccess(String result) {
            UserInfoBean user = UserSession.getUserInfo(activity);
            CommentsItemBean item = new CommentsItemBean();
            item.setComment_contents(content);
            // Users without a nickname are shown as "我".
            item.setUname(TextUtils.isEmpty(user.getNickname()) ? "我" : user.getNickname());
            item.setUser_id(user.getUserid());
            item.setFaceurl(user.getAvatar());
            item.setIp_from(activity.getString(R.string.news_details_comment_ip));
            // The reply is quoted only when it has both a reply id and a remembered row; the
            // quoted item is the one at replyPosition in the current list.
            if (!TextUtils.isEmpty(replyId) && activity.replyPosition >= 0) {
                List<CommentsItemBean> parent = new ArrayList<>();
                parent.add(activity.comments.get(activity.replyPosition));
                item.setParent(parent);
            }
            // Inserted at the top so the new comment is visible before the reload replaces the
            // list.
            activity.comments.add(0, item);
            activity.handler.sendEmptyMessage(3);
        }
    }

    /**
     * Ignores the reply body; success alone triggers message 2, which flips the local state.
     */
    static class FavorCallback implements HttpClient.Callback {
        private final NewsDetailsActivity activity;

        FavorCallback(NewsDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            activity.handler.sendEmptyMessage(2);
        }
    }

    /** The article's script sends a tapped, loaded picture here: it opens zoomable. */
    class NewsWebViewClient extends WebViewClient {
        /**
         * The handler argument is not stored; the client uses the activity's fields directly.
         */
        NewsWebViewClient(Handler handler) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // a tapped picture opens zoomable; any other link opens its page as 阅读原文 does
            if (url.matches("(?i).*\\.(jpe?g|png|gif|webp|bmp)(\\?.*)?")) {
                // The pattern ignores case and allows a query string, so "a.JPG?x=1" matches,
                // while "a.jpg.html" does not and opens as a page.
                Intent intent = new Intent(NewsDetailsActivity.this, ShowImgvActivity.class);
                intent.putExtra("IMGURL", url);
                startActivity(intent);
            } else {
                Intent intent = new Intent(NewsDetailsActivity.this, WebViewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("TITLE", newsDetails.getNewsInfo().getTitle());
                startActivity(intent);
            }
            // Returning true stops the WebView from navigating away from the article itself.
            return true;
        }
    }

    /** No long-press menu on the article. */
    class NewsWebLongClickListener implements View.OnLongClickListener {
        NewsWebLongClickListener(Handler handler) {
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the WebView shows no menu.
            return true;
        }
    }

    /** Reloads the comments from the first page, the new one among them. */
    class ReloadRunnable implements Runnable {
        ReloadRunnable(Handler handler) {
        }

        @Override
        public void run() {
            // The list is cleared before page 1 is requested so the reply is not appended after
            // the old entries, and the adapter is told right away so it does not bind rows that
            // are gone.
            comments.clear();
            commentAdapter.notifyDataSetChanged();
            // Resets paging so later scrolls continue from page 2.
            commentPage = 1;
            loadComments(1);
        }
    }
}
