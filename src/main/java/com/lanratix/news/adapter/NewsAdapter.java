/*
 * Drives a RecyclerView news feed by turning a list of NewsItemBean rows into one of twelve card
 * layouts, chosen from each row's numeric type, plus a trailing footer row. The host creates the
 * adapter with an Activity or a Fragment, fills it through updateData and tunes it with
 * isShowFooter, isDownRefresh and setPreIdMode before asking RecyclerView to redraw.
 * getItemViewType, onCreateViewHolder and onBindViewHolder map the type to a holder and fill it
 * with text, images, like state and read state. The holders' click handlers send delete and like
 * requests through HttpClient, open detail screens or remove rows. The mIsLoading flag is shared
 * by those handlers and is cleared by the request callbacks or by MyHandler.
 */
package com.lanratix.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanratix.R;
import com.lanratix.beans.news.HateBean;
import com.lanratix.beans.news.NewsItemBean;
import com.lanratix.beans.news.NewsListBean;
import com.lanratix.beans.news.NewsPicBean;
import com.lanratix.image.ImageLoader;
import com.lanratix.http.HttpClient;
import com.lanratix.bj.ag;
import com.lanratix.utils.UserSession;
import com.lanratix.util.DateFormatter;
import com.lanratix.util.AppUtils;
import com.lanratix.choose.CarActivity;
import com.lanratix.login.LoginActivity;
import com.lanratix.news.NewsDetailsActivity;
import com.lanratix.news.PreIdentifyActivity;
import com.lanratix.news.ZhuantiActivity;
import com.lanratix.webview.WebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no copy of the data: every read goes to the list passed to updateData, so rows removed or
 * edited there are seen on the next bind or click.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view-type constants equal the row type numbers they come from, so type 11 maps to
     * TYPE_BIAOTI, which is also 11. TYPE_FOOTER (0) doubles as the result for any type without a
     * case.
     */
    private static final int TYPE_TOP20 = 99;
    private static final int TYPE_BIAOTI = 11;
    private static final int TYPE_JINGCAI = 10;
    private static final int TYPE_TUPIAN = 9;
    private static final int TYPE_JIANGJIA = 8;
    private static final int TYPE_ZHUANTI = 7;
    private static final int TYPE_DUOTU = 6;
    private static final int TYPE_CHEXING = 5;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_SHENFEN = 3;
    private static final int TYPE_SMALLPHOTO = 2;
    private static final int TYPE_BIGPHOTO = 1;
    private static final int TYPE_FOOTER = 0;

    /**
     * Set once in the constructor, from the Activity if one is given, otherwise from the
     * Fragment's getActivity(). Used for inflating, loading images, reading strings and starting
     * screens.
     */
    Context mContext;

    /**
     * True shows the progress layout in the footer, false shows the text view in its place; read
     * on every footer bind.
     */
    private boolean mShowFooter = true;
    private List<NewsItemBean> mNewsItemBeanList;
    /**
     * When one of these four flags is true, the next bind of its card kind rebuilds that card's
     * child rows. Each flag starts true, is set back to true for all four by isDownRefresh, and is
     * cleared by its own setXxxList after a rebuild.
     */
    private boolean mIsJiangjiaDown = true;
    private boolean mIsJingcaiDown = true;
    private boolean mIsTupianDown = true;
    private boolean mIsChexingDown = true;
    /**
     * Starts at -1 and is only read and written through getIndexPostion and setIndexPostion.
     */
    private int indexPostion = -1; //点击的item的position
    private boolean isFirst = true;

    /**
     * Blocks a second like request, and a delete request from the photo, video and multi-picture
     * cards, while one is pending. It is set before the request and cleared in onSuccess or by
     * MyHandler on the failure codes it handles.
     */
    boolean mIsLoading = false;

    /**
     * These layout params are built once and the same instance is put on every matching image
     * view, so changing a field of one of them changes it for all views that use it.
     */
    LinearLayout.LayoutParams mLp;
    FrameLayout.LayoutParams mLpRela;
    LinearLayout.LayoutParams mLpTuijian;
    FrameLayout.LayoutParams mLpFrame;
    LinearLayout.LayoutParams mLpZhuanti;
    private Activity mActivity;
    private Fragment mFragment;
    private int mType = 0; //加载类型
    HateBean mHateBean;
    LinearLayout.LayoutParams mLpDuotu;
    LinearLayout.LayoutParams mLpJCTJ;
    FrameLayout.LayoutParams mLpVideo;
    RelativeLayout.LayoutParams mLpSmall;
    private OnDeleteListener mOnDeleteListener;
    /**
     * Receives the failures of like and delete requests and clears mIsLoading.
     */
    private MyHandler mHandler;

    /**
     * Only one of the two hosts is kept. The Activity wins if both are given, and its
     * startActivityForResult then receives the detail screen's result with request code 99.
     */
    public NewsAdapter(Activity mActivity, Fragment mFragment, int type) {
        mType = type;
        mHandler = new MyHandler();
        if (mActivity != null) {
            this.mActivity = mActivity;
            mContext = mActivity;
        } else if (mFragment != null) {
            this.mFragment = mFragment;
            mContext = mFragment.getActivity();
        }

        // len15 and len25 are 15 and 25 dp in pixels, and they are subtracted from the
        // screen width in the sizes below.
        int len15 = AppUtils.dip2px(mContext, 15.0F);
        int len25 = AppUtils.dip2px(mContext, 25.0F);

        // Sizes with an example width of 1080 px and len15 = 45, len25 = 75. The big photo is 1035
        // x 690, a width minus 15 dp with a 3:2 height. mLpTuijian and mLpFrame are 1080*225/750 =
        // 324 wide and 216 high. mLpZhuanti is 1035 x 517, half as high as wide.
        mLp = new LinearLayout.LayoutParams(
                AppUtils.getDisplayMetrics(mContext).widthPixels - len15, (AppUtils.getDisplayMetrics(mContext).widthPixels - len15) * 2 / 3);
        mLpRela = new FrameLayout.LayoutParams(
                AppUtils.getDisplayMetrics(mContext).widthPixels - len15, (AppUtils.getDisplayMetrics(mContext).widthPixels - len15) * 2 / 3);
        mLpTuijian = new LinearLayout.LayoutParams(
                AppUtils.getDisplayMetrics(mContext).widthPixels * 225 / 750, AppUtils.getDisplayMetrics(mContext).widthPixels * 225 / 750 * 2 / 3);
        mLpFrame = new FrameLayout.LayoutParams(
                AppUtils.getDisplayMetrics(mContext).widthPixels * 225 / 750, AppUtils.getDisplayMetrics(mContext).widthPixels * 225 / 750 * 2 / 3);
        mLpZhuanti = new LinearLayout.LayoutParams(
                AppUtils.getDisplayMetrics(mContext).widthPixels - len15, (AppUtils.getDisplayMetrics(mContext).widthPixels - len15) / 2);
        // The multi-picture and small photo sizes split the width minus 25 dp into three columns:
        // (1080-75)/3 = 335 wide and 335*2/3 = 223 high. mLpJCTJ matches the 324 px thumbnail
        // width so the caption lines up under it, and mLpVideo is a square of one fifth of the
        // width, 216 px.
        mLpDuotu = new LinearLayout.LayoutParams((AppUtils.getDisplayMetrics(mContext).widthPixels - len25) / 3, (AppUtils.getDisplayMetrics(mContext).widthPixels - len25) / 3 * 2 / 3);
        mLpJCTJ = new LinearLayout.LayoutParams(AppUtils.getDisplayMetrics(mContext).widthPixels * 225 / 750,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLpVideo = new FrameLayout.LayoutParams(AppUtils.getDisplayMetrics(mContext).widthPixels / 5, AppUtils.getDisplayMetrics(mContext).widthPixels / 5);
        mLpSmall = new RelativeLayout.LayoutParams((AppUtils.getDisplayMetrics(mContext).widthPixels - len25) / 3, (AppUtils.getDisplayMetrics(mContext).widthPixels - len25) / 3 * 2 / 3);
    }

    /**
     * Stores the caller's list itself rather than a copy and does not call notifyDataSetChanged,
     * so the caller must notify the adapter after this call.
     */
    public void updateData(List<NewsItemBean> newsItemBeanList) {
        mNewsItemBeanList = newsItemBeanList;
    }

    public void updateTheme() {
        isFirst = false;
    }

    /**
     * The identity feed hides the delete icons, as type 1 does.
     */
    public void setPreIdMode(boolean b) {
        // Any other earlier mType value is replaced: true gives 1 and false gives 0.
        mType = b ? 1 : 0;
    }

    //删除
    public void setListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    /**
     * The row at index size() is the footer: it keeps type 0 and so gets TYPE_FOOTER. A row's type
     * string is parsed with Integer.parseInt, which throws on a non-numeric value. A numeric type
     * with no case, for example "12", also yields 0 and is drawn as a footer.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position < mNewsItemBeanList.size()) {
            type = Integer.parseInt(mNewsItemBeanList.get(position).getType());
        }

        int viewType = 0;
        if (type == 1) {
            viewType = TYPE_BIGPHOTO;
        } else if (type == 2) {
            viewType = TYPE_SMALLPHOTO;
        } else if (type == 3) {
            viewType = TYPE_SHENFEN;
        } else if (type == 4) {
            viewType = TYPE_VIDEO;
        } else if (type == 5) {
            viewType = TYPE_CHEXING;
        } else if (type == 6) {
            viewType = TYPE_DUOTU;
        } else if (type == 7) {
            viewType = TYPE_ZHUANTI;
        } else if (type == 8) {
            viewType = TYPE_JIANGJIA;
        } else if (type == 9) {
            viewType = TYPE_TUPIAN;
        } else if (type == 10) {
            viewType = TYPE_JINGCAI;
        } else if (type == 11) {
            viewType = TYPE_BIAOTI;
        } else if (type == 99) {
            viewType = TYPE_TOP20;
        }
        return viewType;
    }

    /**
     * Every view type without its own branch, which is TYPE_FOOTER and nothing else from
     * getItemViewType, gets the footer layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_BIGPHOTO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bigphoto, parent, false);
            holder = new ItemBigPhotoHolder(view);
        } else if (viewType == TYPE_SMALLPHOTO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smallphoto, parent, false);
            holder = new ItemSmallPhotoHolder(view);
        } else if (viewType == TYPE_SHENFEN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shenfen, parent, false);
            holder = new ItemShenfenHolder(view);
        } else if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            holder = new ItemVideoHolder(view);
        } else if (viewType == TYPE_CHEXING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chexing, parent, false);
            holder = new ItemChexingHolder(view);
        } else if (viewType == TYPE_DUOTU) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duotu, parent, false);
            holder = new ItemDuotuHolder(view);
        } else if (viewType == TYPE_ZHUANTI) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuanti, parent, false);
            holder = new ItemZhuantiHolder(view);
        } else if (viewType == TYPE_JIANGJIA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiangjia, parent, false);
            holder = new ItemJiangjiaHolder(view);
        } else if (viewType == TYPE_TUPIAN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tupian, parent, false);
            holder = new ItemTupianHolder(view);
        } else if (viewType == TYPE_JINGCAI) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jingcai, parent, false);
            holder = new ItemJingcaiHolder(view);
        } else if (viewType == TYPE_BIAOTI) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biaoti, parent, false);
            holder = new ItemBiaotiHolder(view);
        } else if (viewType == TYPE_TOP20) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top20, parent, false);
            holder = new ItemTop20Holder(view);
        } else {
            // The footer is inflated without a parent, so it gets no layout params from the XML
            // root; they are set by hand so it spans the full width and wraps its height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    /**
     * Fills the holder by its class, not by the view type number. The footer branch is the final
     * else, so any holder class not listed here would also be treated as a footer and cast to
     * FooterViewHolder.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        NewsItemBean bean = null;
        if (position < mNewsItemBeanList.size()) {
            bean = mNewsItemBeanList.get(position);
        }

        // Only the footer position has no bean in a normal list; a null entry at a card position
        // skips the bind and leaves the recycled view showing its old content.
        if (bean == null && !(viewHolder instanceof FooterViewHolder)) {
            return;
        }

        if (viewHolder instanceof ItemBigPhotoHolder) {
            ItemBigPhotoHolder holder = ((ItemBigPhotoHolder) viewHolder);
            // The shared mLp instance is set on every big photo view, so all of them get the same
            // 3:2 size.
            holder.mImgv.setLayoutParams(mLp);

            //标题
            String content = bean.getTitle();
            content = AppUtils.formatText(content);
            holder.mTitleTv.setText(content);
            //点赞数
            String zanContent = bean.getFanum();
            holder.mLikeTv.setText(zanContent);

            //时间
            String time = bean.getShowtime();
            if (TextUtils.isEmpty(time)) {
                long milSeconds = 0;
                String creatTime = bean.getCreatetime();
                time = creatTime;
                if (!TextUtils.isEmpty(creatTime)) {
                    // A missing showtime falls back to createtime, which is in seconds and is
                    // turned into a milliseconds string, so "12" becomes "12000". A non-empty
                    // createtime must be numeric, because parseLong throws otherwise. An empty
                    // createtime is passed on to DateFormatter.format unchanged.
                    milSeconds = Long.parseLong(creatTime) * 1000;
                    time = String.valueOf(milSeconds);
                }

                time = DateFormatter.format(time);
                holder.mTimeTv.setText(time);
            } else {
                // A non-empty showtime goes to DateFormatter.format as it is, without the seconds-to-milliseconds
                // step.
                String timeStr = DateFormatter.format(time);
                holder.mTimeTv.setText(timeStr);
            }

            //图片
            String imgStr = bean.getImg();
            ImageLoader.loadImage(mContext, imgStr, holder.mImgv, true);

            //是否已点赞
            String isFavor = bean.getIsfavor();
            // Unlike the zhuanti branch, this check calls equals on the value directly, so isfavor
            // must be present for this card.
            if (isFavor.equals("1")) {
                holder.mLikeImgv.setSelected(true);
                holder.mLikeTv.setSelected(true);
            } else {
                holder.mLikeImgv.setSelected(false);
                holder.mLikeTv.setSelected(false);
            }

            //是否已读
            setReaded(holder.mTitleTv, bean.getIsread());


            //删除按钮显示隐藏
            if (mType == 1) {
                // With mType 1 the delete icon is hidden for every row. Otherwise it is shown
                // unless isFixed is exactly "1"; an empty or missing value counts as not fixed.
                holder.mDeleteImgv.setVisibility(View.GONE);
            } else {
                String isFixStr = bean.getIsFixed();
                if (TextUtils.isEmpty(isFixStr) || !isFixStr.equals("1")) {
                    holder.mDeleteImgv.setVisibility(View.VISIBLE);
                } else {
                    holder.mDeleteImgv.setVisibility(View.GONE);
                }
            }

            //是否原创
            String isFengStr = bean.getIfengorig();
            // The badge appears only when ifengorig is exactly "1"; a missing or empty value hides
            // it, so a recycled view never keeps the badge from an earlier row.
            if (TextUtils.isEmpty(isFengStr) || !isFengStr.equals("1")) {
                holder.mIfengImgv.setVisibility(View.GONE);
            } else {
                holder.mIfengImgv.setVisibility(View.VISIBLE);
            }

            //设置类型
            String typeStr = bean.getRecomlabel();
            setType(holder.mTypeTv, typeStr);

        } else if (viewHolder instanceof ItemSmallPhotoHolder) {

            ItemSmallPhotoHolder holder = ((ItemSmallPhotoHolder) viewHolder);
            holder.mImgv.setLayoutParams(mLpSmall);

            //标题
            String content = bean.getTitle();
            content = AppUtils.formatText(content);
            holder.mTitleTv.setText(content);

            //图片
            String imgStr = bean.getImg();
            ImageLoader.loadImage(mContext, imgStr, holder.mImgv, true);

            //是否已读
            setReaded(holder.mTitleTv, bean.getIsread());

            //删除按钮显示隐藏
            if (mType == 1) {
                holder.mDeleteImgv.setVisibility(View.GONE);
            } else {
                String isFixStr = bean.getIsFixed();
                if (TextUtils.isEmpty(isFixStr) || !isFixStr.equals("1")) {
                    holder.mDeleteImgv.setVisibility(View.VISIBLE);
                } else {
                    holder.mDeleteImgv.setVisibility(View.GONE);
                }
            }

            //是否原创
            String isFengStr = bean.getIfengorig();
            if (TextUtils.isEmpty(isFengStr) || !isFengStr.equals("1")) {
                holder.mIfengImgv.setVisibility(View.GONE);
            } else {
                holder.mIfengImgv.setVisibility(View.VISIBLE);
            }

            //设置类型
            String typeStr = bean.getRecomlabel();
            setType(holder.mTypeTv, typeStr);

            // A small photo with recomlabel "4" hides the like count, like icon and time. Any
            // other label shows them again, which matters because recycled views may have been
            // hidden by an earlier row.
            if (!TextUtils.isEmpty(typeStr) && typeStr.equals("4")) {
                //点赞数
                holder.mLikeImgv.setVisibility(View.GONE);
                holder.mLikeTv.setVisibility(View.GONE);

                holder.mTimeTv.setVisibility(View.GONE);
            } else {
                //点赞数
                holder.mLikeImgv.setVisibility(View.VISIBLE);
                holder.mLikeTv.setVisibility(View.VISIBLE);

                holder.mTimeTv.setVisibility(View.VISIBLE);

                String zanContent = bean.getFanum();
                holder.mLikeTv.setText(zanContent);

                //是否已点赞
                String isFavor = bean.getIsfavor();
                if (isFavor.equals("1")) {
                    holder.mLikeImgv.setSelected(true);
                    holder.mLikeTv.setSelected(true);
                } else {
                    holder.mLikeImgv.setSelected(false);
                    holder.mLikeTv.setSelected(false);
                }

                //时间
                String time = bean.getShowtime();
                if (TextUtils.isEmpty(time)) {
                    long milSeconds = 0;
                    String creatTime = bean.getCreatetime();
                    time = creatTime;
                    if (!TextUtils.isEmpty(creatTime)) {
                        milSeconds = Long.parseLong(creatTime) * 1000;
                        time = String.valueOf(milSeconds);
                    }

                    time = DateFormatter.format(time);
                    holder.mTimeTv.setText(time);
                } else {
                    String timeStr = DateFormatter.format(time);
                    holder.mTimeTv.setText(timeStr);
                }
            }
        } else if (viewHolder instanceof ItemShenfenHolder) {
            //身份条目无需绑定数据
        } else if (viewHolder instanceof ItemVideoHolder) {

            ItemVideoHolder holder = ((ItemVideoHolder) viewHolder);
            holder.mImgv.setLayoutParams(mLpRela);
            // This writes gravity onto the one shared mLpVideo object on each bind; the play icon
            // is centred over the cover through that shared instance.
            mLpVideo.gravity = Gravity.CENTER;
            holder.mPlayImgv.setLayoutParams(mLpVideo);

            //标题
            String content = bean.getTitle();
            content = AppUtils.formatText(content);
            holder.mTitleTv.setText(content);
            //点赞数
            String zanContent = bean.getFanum();
            holder.mLikeTv.setText(zanContent);

            //时间
            String time = bean.getShowtime();
            if (TextUtils.isEmpty(time)) {
                long milSeconds = 0;
                String creatTime = bean.getCreatetime();
                time = creatTime;
                if (!TextUtils.isEmpty(creatTime)) {
                    milSeconds = Long.parseLong(creatTime) * 1000;
                    time = String.valueOf(milSeconds);
                }

                time = DateFormatter.format(time);
                holder.mTimeTv.setText(time);
            } else {
                String timeStr = DateFormatter.format(time);
                holder.mTimeTv.setText(timeStr);
            }

            //图片
            String imgStr = bean.getImg();
            ImageLoader.loadImage(mContext, imgStr, holder.mImgv, true);

            //是否已点赞
            String isFavor = bean.getIsfavor();
            if (isFavor.equals("1")) {
                holder.mLikeImgv.setSelected(true);
                holder.mLikeTv.setSelected(true);
            } else {
                holder.mLikeImgv.setSelected(false);
                holder.mLikeTv.setSelected(false);
            }

            //是否已读
            setReaded(holder.mTitleTv, bean.getIsread());

            //删除按钮显示隐藏
            if (mType == 1) {
                holder.mDeleteImgv.setVisibility(View.GONE);
            } else {
                String isFixStr = bean.getIsFixed();
                if (TextUtils.isEmpty(isFixStr) || !isFixStr.equals("1")) {
                    holder.mDeleteImgv.setVisibility(View.VISIBLE);
                } else {
                    holder.mDeleteImgv.setVisibility(View.GONE);
                }
            }

            //是否原创
            String isFengStr = bean.getIfengorig();
            if (TextUtils.isEmpty(isFengStr) || !isFengStr.equals("1")) {
                holder.mIfengImgv.setVisibility(View.GONE);
            } else {
                holder.mIfengImgv.setVisibility(View.VISIBLE);
            }

            //设置类型
            String typeStr = bean.getRecomlabel();
            setType(holder.mTypeTv, typeStr);
        } else if (viewHolder instanceof ItemChexingHolder) {

            // The car model, price cut, picture gallery and selected cards build their rows in
            // helper methods, which skip rebuilding unless the container is empty or the matching
            // down flag is set.
            setChexingList(bean, viewHolder);
        } else if (viewHolder instanceof ItemZhuantiHolder) {

            ItemZhuantiHolder holder = ((ItemZhuantiHolder) viewHolder);
            // Topic cards have no delete or original badge views, so only title, time, image, like
            // state, read state and label are bound here.
            holder.mImgv.setLayoutParams(mLpZhuanti);

            //标题
            String content = bean.getTitle();
            content = AppUtils.formatText(content);
            holder.mTitleTv.setText(content);

            //时间
            String time = bean.getShowtime();
            if (TextUtils.isEmpty(time)) {
                long milSeconds = 0;
                String creatTime = bean.getCreatetime();
                time = creatTime;
                if (!TextUtils.isEmpty(creatTime)) {
                    milSeconds = Long.parseLong(creatTime) * 1000;
                    time = String.valueOf(milSeconds);
                }

                time = DateFormatter.format(time);
                holder.mTimeTv.setText(time);
            } else {
                String timeStr = DateFormatter.format(time);
                holder.mTimeTv.setText(timeStr);
            }

            //图片
            String imgStr = bean.getImg();
            ImageLoader.loadImage(mContext, imgStr, holder.mImgv, true);

            //点赞数
            String zanStr = bean.getFanum();
            holder.mLikeTv.setText(zanStr);

            //是否已点赞
            String isFavor = bean.getIsfavor();
            // Here an empty isfavor is treated as not liked instead of being passed to equals, so
            // only "1" selects the like views.
            if (!TextUtils.isEmpty(isFavor) && isFavor.equals("1")) {
                holder.mLikeImgv.setSelected(true);
                holder.mLikeTv.setSelected(true);
            } else {
                holder.mLikeImgv.setSelected(false);
                holder.mLikeTv.setSelected(false);
            }

            //是否已读
            setReaded(holder.mTitleTv, bean.getIsread());

            //设置类型
            String typeStr = bean.getRecomlabel();
            setType(holder.mTypeTv, typeStr);
        } else if (viewHolder instanceof ItemJiangjiaHolder) {

            setJiangjiaList(bean, viewHolder);
        } else if (viewHolder instanceof ItemTupianHolder) {

            setTupianList(bean, viewHolder);
        } else if (viewHolder instanceof ItemJingcaiHolder) {

            setJingcaiList(bean, viewHolder);
        } else if (viewHolder instanceof ItemBiaotiHolder) {
            // The title-only card has no image and no label view; it binds text, time, like state,
            // read state and the delete icon.
            ItemBiaotiHolder holder = (ItemBiaotiHolder) viewHolder;

            String content = bean.getTitle();
            content = AppUtils.formatText(content);
            holder.titleTv.setText(content);

            //点赞数
            String zanContent = bean.getFanum();
            holder.likeTv.setText(zanContent);

            String time = bean.getShowtime();
            if (TextUtils.isEmpty(time)) {
                long milSeconds = 0;
                String creatTime = bean.getCreatetime();
                time = creatTime;
                if (!TextUtils.isEmpty(creatTime)) {
                    milSeconds = Long.parseLong(creatTime) * 1000;
                    time = String.valueOf(milSeconds);
                }

                time = DateFormatter.format(time);
                holder.timeTv.setText(time);
            } else {
                String timeStr = DateFormatter.format(time);
                holder.timeTv.setText(timeStr);
            }

            //是否已点赞
            String isFavor = bean.getIsfavor();
            if (isFavor.equals("1")) {
                holder.likeImgv.setSelected(true);
                holder.likeTv.setSelected(true);
            } else {
                holder.likeImgv.setSelected(false);
                holder.likeTv.setSelected(false);
            }

            //是否已读
            setReaded(holder.titleTv, bean.getIsread());

            // Same delete rule as the photo cards: hidden when mType is 1 or isFixed is "1".
            if (mType == 1) {
                holder.mDeleteImgv.setVisibility(View.GONE);
            } else {
                String isFixStr = bean.getIsFixed();
                if (TextUtils.isEmpty(isFixStr) || !isFixStr.equals("1")) {
                    holder.mDeleteImgv.setVisibility(View.VISIBLE);
                } else {
                    holder.mDeleteImgv.setVisibility(View.GONE);
                }
            }
        } else if (viewHolder instanceof ItemDuotuHolder) {

            ItemDuotuHolder holder = ((ItemDuotuHolder) viewHolder);
            // All three pictures share the mLpDuotu instance, so they get the same one-third-width
            // size.
            holder.mImgv1.setLayoutParams(mLpDuotu);
            holder.mImgv2.setLayoutParams(mLpDuotu);
            holder.mImgv3.setLayoutParams(mLpDuotu);

            //标题
            String content = bean.getTitle();
            content = AppUtils.formatText(content);
            holder.mTitleTv.setText(content);
            //点赞数
            String zanContent = bean.getFanum();
            holder.mLikeTv.setText(zanContent);

            //时间
            String time = bean.getShowtime();
            if (TextUtils.isEmpty(time)) {
                long milSeconds = 0;
                String creatTime = bean.getCreatetime();
                time = creatTime;
                if (!TextUtils.isEmpty(creatTime)) {
                    milSeconds = Long.parseLong(creatTime) * 1000;
                    time = String.valueOf(milSeconds);
                }

                time = DateFormatter.format(time);
                holder.mTimeTv.setText(time);
            } else {
                String timeStr = DateFormatter.format(time);
                holder.mTimeTv.setText(timeStr);
            }

            //图片
            if (bean.getPiclist().size() > 2) {
                // Only a picture list of three or more fills the three views, from its first three
                // entries. With fewer, the views are not loaded here and keep whatever a recycled
                // view last showed.
                String imgUrl1 = bean.getPiclist().get(0).getImg();
                ImageLoader.loadImage(mContext, imgUrl1, holder.mImgv1, true);
                String imgUrl2 = bean.getPiclist().get(1).getImg();
                ImageLoader.loadImage(mContext, imgUrl2, holder.mImgv2, true);
                String imgUrl3 = bean.getPiclist().get(2).getImg();
                ImageLoader.loadImage(mContext, imgUrl3, holder.mImgv3, true);
            }

            //是否已点赞
            String isFavor = bean.getIsfavor();
            if (isFavor.equals("1")) {
                holder.mLikeImgv.setSelected(true);
                holder.mLikeTv.setSelected(true);
            } else {
                holder.mLikeImgv.setSelected(false);
                holder.mLikeTv.setSelected(false);
            }

            //是否已读
            setReaded(holder.mTitleTv, bean.getIsread());

            //删除按钮显示隐藏
            if (mType == 1) {
                holder.mDeleteImgv.setVisibility(View.GONE);
            } else {
                String isFixStr = bean.getIsFixed();
                if (TextUtils.isEmpty(isFixStr) || !isFixStr.equals("1")) {
                    holder.mDeleteImgv.setVisibility(View.VISIBLE);
                } else {
                    holder.mDeleteImgv.setVisibility(View.GONE);
                }
            }

            //是否原创
            String isFengStr = bean.getIfengorig();
            if (TextUtils.isEmpty(isFengStr) || !isFengStr.equals("1")) {
                holder.mIfengImgv.setVisibility(View.GONE);
            } else {
                holder.mIfengImgv.setVisibility(View.VISIBLE);
            }

            //设置类型
            String typeStr = bean.getRecomlabel();
            setType(holder.mTypeTv, typeStr);
        } else if (viewHolder instanceof ItemTop20Holder) {
            //无需绑定数据
        } else {

            // The footer's look depends only on mShowFooter, which the host switches with
            // isShowFooter(boolean) and must follow with a notify call to redraw.
            if (mShowFooter) {
                ((FooterViewHolder) viewHolder).mProgressLinear.setVisibility(View.VISIBLE);
                ((FooterViewHolder) viewHolder).mNullTv.setVisibility(View.GONE);
            } else {
                ((FooterViewHolder) viewHolder).mProgressLinear.setVisibility(View.GONE);
                ((FooterViewHolder) viewHolder).mNullTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {

        int len = 0;
        // One extra row is counted for the footer, so a list of 10 rows gives 11 items. A null or
        // empty list gives 0, which shows neither cards nor footer.
        if (mNewsItemBeanList != null && mNewsItemBeanList.size() != 0) len = mNewsItemBeanList.size() + 1;

        return len;
    }

    /**
     * Handles three kinds of clicks on a big photo card: the delete icon starts a delete request,
     * the like icon or count toggles the like, and any other tap opens the detail screen.
     */
    public class ItemBigPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //标题
        private TextView mTitleTv;
        private TextView mLikeTv;
        private TextView mTimeTv;
        ImageView mDeleteImgv;
        private ImageView mLikeImgv;

        private TextView mTypeTv;
        private ImageView mIfengImgv;

        private ImageView mImgv;

        public ItemBigPhotoHolder(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.item_bigphoto_title_tv);
            mLikeTv = (TextView) view.findViewById(R.id.item_bigphoto_like_tv);
            mTimeTv = (TextView) view.findViewById(R.id.item_bigphoto_time_tv);

            mTypeTv = (TextView) view.findViewById(R.id.item_bigphoto_type_tv);
            mIfengImgv = (ImageView) view.findViewById(R.id.item_bigphoto_ifeng_imgv);
            mImgv = (ImageView) view.findViewById(R.id.item_bigphoto_imgv);

            mDeleteImgv = (ImageView) view.findViewById(R.id.item_bigphoto_delete_imgv);
            mLikeImgv = (ImageView) view.findViewById(R.id.item_bigphoto_like_imgv);

            view.setOnClickListener(this);
            mDeleteImgv.setOnClickListener(this);
            mLikeImgv.setOnClickListener(this);
            mLikeTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is -1 when the holder is not laid out, for example during removal;
            // those clicks are ignored.
            final int position = getLayoutPosition();
            if (position != -1) {
                // The bean is looked up by position at click time, so it is the row currently
                // shown at that place in the list.
                final NewsItemBean bean = mNewsItemBeanList.get(position);
                if (v.getId() == R.id.item_bigphoto_delete_imgv) {
                    // mIsLoading is shared by the delete and like actions, so only one such
                    // request runs at a time. Here it is cleared when a reply or a failure arrives.
                    if (!mIsLoading) {
                        mIsLoading = true;

                        // The delete request carries only the news id. mHandler is passed so that
                        // a failure reported to MyHandler clears mIsLoading.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("newsid", bean.getNewsid());

                        // position and bean are captured now, so the remove call in the later
                        // callback removes the index that was clicked, even if the list has
                        // changed in between.
                        HttpClient.request(mContext, "https://api.newsapp.example/we/api/unfuntags", map, mHandler, false, 2, new HttpClient.Callback() {
                            @Override
                            public void onSuccess(String backDate) {
                                mIsLoading = false;

                                // The reply is parsed into the shared mHateBean field. The ag.b
                                // callback, which calls remove, is handed on only when the reply's
                                // exttaglist has at least one entry; with an empty list the row
                                // stays.
                                mHateBean = JSONObject.parseObject(backDate, HateBean.class);
                                if (mHateBean.getExttaglist().size() > 0) {
                                    ag.a(mContext, bean.getNewsid(), mHateBean.getExttaglist(), mDeleteImgv, new ag.b() {
                                        @Override
                                        public void onClick() {
                                            remove(position);
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else if (v.getId() == R.id.item_bigphoto_like_imgv || v.getId() == R.id.item_bigphoto_like_tv) {
                    // Both the heart icon and the count text toggle the like, so they share one
                    // handler and one request.
                    zanClick(position, mLikeTv, mLikeImgv);
                } else {
                    //设置已读
                    setReaded(mTitleTv, "1");
                    bean.setIsread("1");

                    // The title is turned to the read color and the bean marked read before
                    // launching, so the row shows as read at once and stays so when it is rebound.
                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("NEWSID", bean.getNewsid());
                    intent.putExtra("TYPE", bean.getTztype());
                    intent.putExtra("ENGINE", bean.getEngine());
                    intent.putExtra("NEWSTYPE", bean.getType());
                    intent.putExtra("POSITION", position);
                    intent.putExtra("FAMCOUNT", bean.getFanum());
                    // Request code 99 with the row's position lets the host match the result to
                    // this row. When neither host is set, nothing is launched.
                    if (mActivity != null) {
                        mActivity.startActivityForResult(intent, 99);
                    } else if (mFragment != null) {
                        mFragment.startActivityForResult(intent, 99);
                    }
                }
            }
        }
    }

    /**
     * Same click rules as ItemBigPhotoHolder: the delete icon, the like icon or count, and a tap
     * elsewhere each take their own branch, with the small photo view ids.
     */
    public class ItemSmallPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //标题
        private TextView mTitleTv;
        private TextView mLikeTv;
        private TextView mTimeTv;
        ImageView mDeleteImgv;
        private ImageView mLikeImgv;

        private TextView mTypeTv;
        private ImageView mIfengImgv;

        private ImageView mImgv;

        public ItemSmallPhotoHolder(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.item_smallphoto_title_tv);
            mLikeTv = (TextView) view.findViewById(R.id.item_smallphoto_like_tv);
            mTimeTv = (TextView) view.findViewById(R.id.item_smallphoto_time_tv);

            mTypeTv = (TextView) view.findViewById(R.id.item_smallphoto_type_tv);
            mIfengImgv = (ImageView) view.findViewById(R.id.item_smallphoto_ifeng_imgv);
            mImgv = (ImageView) view.findViewById(R.id.item_smallphoto_imgv);

            mDeleteImgv = (ImageView) view.findViewById(R.id.item_smallphoto_delete_imgv);
            mLikeImgv = (ImageView) view.findViewById(R.id.item_smallphoto_like_imgv);

            view.setOnClickListener(this);
            mDeleteImgv.setOnClickListener(this);
            mLikeImgv.setOnClickListener(this);
            mLikeTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getLayoutPosition();
            if (position != -1) {
                final NewsItemBean bean = mNewsItemBeanList.get(position);
                if (v.getId() == R.id.item_smallphoto_delete_imgv) {
                    if (!mIsLoading) {
                        mIsLoading = true;

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("newsid", bean.getNewsid());

                        HttpClient.request(mContext, "https://api.newsapp.example/we/api/unfuntags", map, mHandler, false, 2, new HttpClient.Callback() {
                            @Override
                            public void onSuccess(String backDate) {
                                mIsLoading = false;

                                mHateBean = JSONObject.parseObject(backDate, HateBean.class);
                                if (mHateBean.getExttaglist().size() > 0) {
                                    ag.a(mContext, bean.getNewsid(), mHateBean.getExttaglist(), mDeleteImgv, new ag.b() {
                                        @Override
                                        public void onClick() {
                                            remove(position);
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else if (v.getId() == R.id.item_smallphoto_like_imgv || v.getId() == R.id.item_smallphoto_like_tv) {
                    zanClick(position, mLikeTv, mLikeImgv);
                } else {
                    //设置已读
                    setReaded(mTitleTv, "1");
                    bean.setIsread("1");

                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("NEWSID", bean.getNewsid());
                    intent.putExtra("TYPE", bean.getTztype());
                    intent.putExtra("ENGINE", bean.getEngine());
                    intent.putExtra("NEWSTYPE", bean.getType());
                    intent.putExtra("POSITION", position);
                    intent.putExtra("FAMCOUNT", bean.getFanum());
                    if (mActivity != null) {
                        mActivity.startActivityForResult(intent, 99);
                    } else if (mFragment != null) {
                        mFragment.startActivityForResult(intent, 99);
                    }
                }
            }
        }
    }

    /**
     * The identity card has eight tiles and needs no bound data; each tile opens
     * PreIdentifyActivity with its own id and title string.
     */
    public class ItemShenfenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout mLinear1;
        private LinearLayout mLinear2;
        private LinearLayout mLinear3;
        private LinearLayout mLinear4;
        private LinearLayout mLinear5;
        private LinearLayout mLinear6;
        private LinearLayout mLinear7;
        private LinearLayout mLinear8;

        public ItemShenfenHolder(View view) {
            super(view);

            mLinear1 = (LinearLayout) view.findViewById(R.id.item_shenfen_linear1);
            mLinear2 = (LinearLayout) view.findViewById(R.id.item_shenfen_linear2);
            mLinear3 = (LinearLayout) view.findViewById(R.id.item_shenfen_linear3);
            mLinear4 = (LinearLayout) view.findViewById(R.id.item_shenfen_linear4);
            mLinear5 = (LinearLayout) view.findViewById(R.id.item_shenfen_linear5);
            mLinear6 = (LinearLayout) view.findViewById(R.id.item_shenfen_linear6);
            mLinear7 = (LinearLayout) view.findViewById(R.id.item_shenfen_linear7);
            mLinear8 = (LinearLayout) view.findViewById(R.id.item_shenfen_linear8);

            mLinear1.setOnClickListener(this);
            mLinear2.setOnClickListener(this);
            mLinear3.setOnClickListener(this);
            mLinear4.setOnClickListener(this);
            mLinear5.setOnClickListener(this);
            mLinear6.setOnClickListener(this);
            mLinear7.setOnClickListener(this);
            mLinear8.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Starts from the first tile's values, so a click on a view with none of the eight ids
            // still opens the screen with preId "8".
            String preId = "8";
            String title = mContext.getString(R.string.shenfen_xiaokang);
            if (v.getId() == R.id.item_shenfen_linear1) {
                preId = "8";
                title = mContext.getString(R.string.shenfen_xiaokang);
            } else if (v.getId() == R.id.item_shenfen_linear2) {
                preId = "7";
                title = mContext.getString(R.string.shenfen_fuerdai);
            } else if (v.getId() == R.id.item_shenfen_linear3) {
                preId = "6";
                title = mContext.getString(R.string.shenfen_qingnian);
            } else if (v.getId() == R.id.item_shenfen_linear4) {
                preId = "1";
                title = mContext.getString(R.string.shenfen_shiyongnan);
            } else if (v.getId() == R.id.item_shenfen_linear5) {
                preId = "4";
                title = mContext.getString(R.string.shenfen_xiaolaoban);
            } else if (v.getId() == R.id.item_shenfen_linear6) {
                preId = "3";
                title = mContext.getString(R.string.shenfen_baigujing);
            } else if (v.getId() == R.id.item_shenfen_linear7) {
                preId = "2";
                title = mContext.getString(R.string.shenfen_xiaozhiyuan);
            } else if (v.getId() == R.id.item_shenfen_linear8) {
                preId = "5";
                title = mContext.getString(R.string.shenfen_gaoguan);
            }

            // Started with startActivity, not for a result, so the host receives nothing back when
            // that screen closes.
            Intent intent = new Intent(mContext, PreIdentifyActivity.class);
            intent.putExtra("PREID", preId);
            intent.putExtra("TITLE", title);
            mContext.startActivity(intent);
        }
    }

    /**
     * Same click rules as the photo cards, with the video view ids. The play icon has no listener
     * of its own, so a tap on it falls through to the card and opens the detail screen.
     */
    public class ItemVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //标题
        private TextView mTitleTv;
        private TextView mLikeTv;
        private TextView mTimeTv;
        ImageView mDeleteImgv;
        private ImageView mLikeImgv;

        private TextView mTypeTv;
        private ImageView mIfengImgv;

        private ImageView mImgv;
        private ImageView mPlayImgv;

        public ItemVideoHolder(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.item_video_title_tv);
            mLikeTv = (TextView) view.findViewById(R.id.item_video_like_tv);
            mTimeTv = (TextView) view.findViewById(R.id.item_video_time_tv);

            mTypeTv = (TextView) view.findViewById(R.id.item_video_type_tv);
            mIfengImgv = (ImageView) view.findViewById(R.id.item_video_ifeng_imgv);
            mImgv = (ImageView) view.findViewById(R.id.item_video_imgv);
            mPlayImgv = (ImageView) view.findViewById(R.id.item_video_play_imgv);

            mDeleteImgv = (ImageView) view.findViewById(R.id.item_video_delete_imgv);
            mLikeImgv = (ImageView) view.findViewById(R.id.item_video_like_imgv);

            view.setOnClickListener(this);
            mDeleteImgv.setOnClickListener(this);
            mLikeImgv.setOnClickListener(this);
            mLikeTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getLayoutPosition();
            if (position != -1) {
                final NewsItemBean bean = mNewsItemBeanList.get(position);
                if (v.getId() == R.id.item_video_delete_imgv) {
                    if (!mIsLoading) {
                        mIsLoading = true;

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("newsid", bean.getNewsid());

                        HttpClient.request(mContext, "https://api.newsapp.example/we/api/unfuntags", map, mHandler, false, 2, new HttpClient.Callback() {
                            @Override
                            public void onSuccess(String backDate) {
                                mIsLoading = false;

                                mHateBean = JSONObject.parseObject(backDate, HateBean.class);
                                if (mHateBean.getExttaglist().size() > 0) {
                                    ag.a(mContext, bean.getNewsid(), mHateBean.getExttaglist(), mDeleteImgv, new ag.b() {
                                        @Override
                                        public void onClick() {
                                            remove(position);
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else if (v.getId() == R.id.item_video_like_imgv || v.getId() == R.id.item_video_like_tv) {
                    zanClick(position, mLikeTv, mLikeImgv);
                } else {
                    //设置已读
                    setReaded(mTitleTv, "1");
                    bean.setIsread("1");

                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("NEWSID", bean.getNewsid());
                    intent.putExtra("TYPE", bean.getTztype());
                    intent.putExtra("ENGINE", bean.getEngine());
                    intent.putExtra("NEWSTYPE", bean.getType());
                    intent.putExtra("POSITION", position);
                    intent.putExtra("FAMCOUNT", bean.getFanum());
                    if (mActivity != null) {
                        mActivity.startActivityForResult(intent, 99);
                    } else if (mFragment != null) {
                        mFragment.startActivityForResult(intent, 99);
                    }
                }
            }
        }
    }

    /**
     * The car model card is only a container; setChexingList fills mLinear with one child view per
     * picture bean.
     */
    public class ItemChexingHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLinear;

        public ItemChexingHolder(View view) {
            super(view);
            mLinear = (LinearLayout) view.findViewById(R.id.item_chexing_linear);
        }
    }

    /**
     * Same click rules as the photo cards, with the multi-picture view ids. The three pictures
     * have no listener of their own, so a tap on any of them opens the detail screen.
     */
    public class ItemDuotuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //标题
        private TextView mTitleTv;
        private TextView mLikeTv;
        private TextView mTimeTv;
        ImageView mDeleteImgv;
        private ImageView mLikeImgv;

        private TextView mTypeTv;
        private ImageView mIfengImgv;

        private ImageView mImgv1;
        private ImageView mImgv2;
        private ImageView mImgv3;

        public ItemDuotuHolder(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.item_duotu_title_tv);
            mLikeTv = (TextView) view.findViewById(R.id.item_duotu_like_tv);
            mTimeTv = (TextView) view.findViewById(R.id.item_duotu_time_tv);

            mTypeTv = (TextView) view.findViewById(R.id.item_duotu_type_tv);
            mIfengImgv = (ImageView) view.findViewById(R.id.item_duotu_ifeng_imgv);
            mImgv1 = (ImageView) view.findViewById(R.id.item_duotu_imgv1);
            mImgv2 = (ImageView) view.findViewById(R.id.item_duotu_imgv2);
            mImgv3 = (ImageView) view.findViewById(R.id.item_duotu_imgv3);

            mDeleteImgv = (ImageView) view.findViewById(R.id.item_duotu_delete_imgv);
            mLikeImgv = (ImageView) view.findViewById(R.id.item_duotu_like_imgv);

            view.setOnClickListener(this);
            mDeleteImgv.setOnClickListener(this);
            mLikeImgv.setOnClickListener(this);
            mLikeTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getLayoutPosition();
            if (position != -1) {
                final NewsItemBean bean = mNewsItemBeanList.get(position);
                if (v.getId() == R.id.item_duotu_delete_imgv) {
                    if (!mIsLoading) {
                        mIsLoading = true;

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("newsid", bean.getNewsid());

                        HttpClient.request(mContext, "https://api.newsapp.example/we/api/unfuntags", map, mHandler, false, 2, new HttpClient.Callback() {
                            @Override
                            public void onSuccess(String backDate) {
                                mIsLoading = false;

                                mHateBean = JSONObject.parseObject(backDate, HateBean.class);
                                if (mHateBean.getExttaglist().size() > 0) {
                                    ag.a(mContext, bean.getNewsid(), mHateBean.getExttaglist(), mDeleteImgv, new ag.b() {
                                        @Override
                                        public void onClick() {
                                            remove(position);
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else if (v.getId() == R.id.item_duotu_like_imgv || v.getId() == R.id.item_duotu_like_tv) {
                    zanClick(position, mLikeTv, mLikeImgv);
                } else {
                    //设置已读
                    setReaded(mTitleTv, "1");
                    bean.setIsread("1");

                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("NEWSID", bean.getNewsid());
                    intent.putExtra("TYPE", bean.getTztype());
                    intent.putExtra("ENGINE", bean.getEngine());
                    intent.putExtra("NEWSTYPE", bean.getType());
                    intent.putExtra("POSITION", position);
                    intent.putExtra("FAMCOUNT", bean.getFanum());
                    if (mActivity != null) {
                        mActivity.startActivityForResult(intent, 99);
                    } else if (mFragment != null) {
                        mFragment.startActivityForResult(intent, 99);
                    }
                }
            }
        }
    }

    /**
     * Topic cards have no delete icon: a tap on the like icon or count toggles the like, and any
     * other tap opens the topic screen.
     */
    public class ItemZhuantiHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //标题
        private TextView mTitleTv;
        private TextView mLikeTv;
        private TextView mTimeTv;
        private ImageView mLikeImgv;

        private TextView mTypeTv;

        private ImageView mImgv;

        public ItemZhuantiHolder(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.item_zhuanti_title_tv);
            mLikeTv = (TextView) view.findViewById(R.id.item_zhuanti_like_tv);
            mTimeTv = (TextView) view.findViewById(R.id.item_zhuanti_time_tv);

            mTypeTv = (TextView) view.findViewById(R.id.item_zhuanti_type_tv);
            mImgv = (ImageView) view.findViewById(R.id.item_zhuanti_imgv);

            mLikeImgv = (ImageView) view.findViewById(R.id.item_zhuanti_like_imgv);

            view.setOnClickListener(this);
            mLikeImgv.setOnClickListener(this);
            mLikeTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getLayoutPosition();
            if (position != -1) {
                final NewsItemBean bean = mNewsItemBeanList.get(position);
                if (v.getId() == R.id.item_zhuanti_like_imgv || v.getId() == R.id.item_zhuanti_like_tv) {
                    zanClick(position, mLikeTv, mLikeImgv);
                } else {
                    // The row's newsid is passed as the topic id. This path neither marks the row
                    // read nor asks for a result.
                    Intent intent = new Intent(mContext, ZhuantiActivity.class);
                    intent.putExtra("TITLE", mContext.getString(R.string.news_tuijian_zhuanti));
                    intent.putExtra("SPECIALID", bean.getNewsid());
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * The price-cut card is only a container; setJiangjiaList fills mLinear from the bean's
     * newslist.
     */
    public class ItemJiangjiaHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLinear;

        public ItemJiangjiaHolder(View view) {
            super(view);
            mLinear = (LinearLayout) view.findViewById(R.id.item_jiangjia_linear);
        }
    }

    public class ItemTupianHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLinear;

        public ItemTupianHolder(View view) {
            super(view);
            mLinear = (LinearLayout) view.findViewById(R.id.item_tupian_linear);
        }
    }

    public class ItemJingcaiHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLinear;

        public ItemJingcaiHolder(View view) {
            super(view);
            mLinear = (LinearLayout) view.findViewById(R.id.item_jingcai_linear);
        }
    }

    /**
     * Title-only card with the same three click branches as the photo cards. Its title view is
     * looked up with the id item_bitaoti_title_tv as written.
     */
    public class ItemBiaotiHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //标题
        private TextView titleTv;
        private TextView likeTv;
        private TextView timeTv;
        ImageView mDeleteImgv;
        private ImageView likeImgv;

        public ItemBiaotiHolder(View view) {
            super(view);

            titleTv = (TextView) view.findViewById(R.id.item_bitaoti_title_tv);
            likeTv = (TextView) view.findViewById(R.id.item_biaoti_like_tv);
            timeTv = (TextView) view.findViewById(R.id.item_biaoti_time_tv);

            mDeleteImgv = (ImageView) view.findViewById(R.id.item_biaoti_delete_imgv);
            likeImgv = (ImageView) view.findViewById(R.id.item_biaoti_like_imgv);

            view.setOnClickListener(this);
            mDeleteImgv.setOnClickListener(this);
            likeImgv.setOnClickListener(this);
            likeTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getLayoutPosition();
            if (position != -1) {
                final NewsItemBean bean = mNewsItemBeanList.get(position);
                if (v.getId() == R.id.item_biaoti_delete_imgv) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("newsid", bean.getNewsid());

                    // This delete path neither checks nor sets mIsLoading and passes no handler,
                    // so a second tap sends a second request.
                    HttpClient.request(mContext, "https://api.newsapp.example/we/api/unfuntags", map, null, false, 2, new HttpClient.Callback() {
                        @Override
                        public void onSuccess(String backDate) {
                            mHateBean = JSONObject.parseObject(backDate, HateBean.class);
                            if (mHateBean.getExttaglist().size() > 0) {
                                ag.a(mContext, bean.getNewsid(), mHateBean.getExttaglist(), mDeleteImgv, new ag.b() {
                                    @Override
                                    public void onClick() {
                                        remove(position);
                                    }
                                });
                            }
                        }
                    });
                } else if (v.getId() == R.id.item_biaoti_like_imgv || v.getId() == R.id.item_biaoti_like_tv) {
                    zanClick(position, likeTv, likeImgv);
                } else {
                    //设置已读
                    setReaded(titleTv, "1");
                    bean.setIsread("1");

                    Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                    intent.putExtra("NEWSID", bean.getNewsid());
                    intent.putExtra("TYPE", bean.getTztype());
                    intent.putExtra("ENGINE", bean.getEngine());
                    intent.putExtra("NEWSTYPE", bean.getType());
                    intent.putExtra("POSITION", position);
                    intent.putExtra("FAMCOUNT", bean.getFanum());
                    if (mActivity != null) {
                        mActivity.startActivityForResult(intent, 99);
                    } else if (mFragment != null) {
                        mFragment.startActivityForResult(intent, 99);
                    }
                }
            }
        }
    }

    /**
     * The top-20 row inflates a fixed layout and binds nothing.
     */
    public class ItemTop20Holder extends RecyclerView.ViewHolder {

        public ItemTop20Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the two footer views once; onBindViewHolder then shows one of them and hides the
     * other.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mProgressLinear;
        private TextView mNullTv;

        public FooterViewHolder(View view) {
            super(view);
            mProgressLinear = (LinearLayout) view.findViewById(R.id.load_layout);
            mNullTv = (TextView) view.findViewById(R.id.load_null_tv);
        }
    }

    /**
     * Sets all four rebuild flags at once, so after the call each of those card kinds rebuilds its
     * child rows on its next bind.
     */
    public void isDownRefresh (boolean isDown) {
        mIsJiangjiaDown = isDown;
        mIsJingcaiDown = isDown;
        mIsTupianDown = isDown;
        mIsChexingDown = isDown;
    }

    //是否显示加载更多
    public void isShowFooter(boolean showFooter) {
        // Only stores the value; the footer changes on screen after the next bind of the footer
        // row.
        mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    /**
     * 删除一个item
     *
     * @param position
     */
    public void remove(int position) {
        // An index beyond the list is ignored. Because getItemCount adds the footer, removing the
        // last of 1 rows takes 2 items off the screen.
        if (mNewsItemBeanList.size() > position) {
            mNewsItemBeanList.remove(position);
            // The last row takes the footer with it, as getItemCount shows no footer for no rows.
            notifyItemRangeRemoved(position, mNewsItemBeanList.isEmpty() ? 2 : 1);

            // The listener gets the index the row had before removal; rows after it have already
            // moved up by one.
            if (mOnDeleteListener != null) mOnDeleteListener.onDeleted(position);
        }
    }

    /**
     * Returns whatever setIndexPostion last stored, or -1 if it was never called.
     */
    public int getIndexPostion() {
        return indexPostion;
    }

    public void setIndexPostion(int indexPostion) {
        this.indexPostion = indexPostion;
    }

    /**
     * Rebuilds the price-cut rows when the container has no children yet or mIsJiangjiaDown is
     * set, and then clears the flag. Once cleared, a recycled card that already has children is
     * bound without a rebuild and keeps its old rows until isDownRefresh(true) is called.
     */
    private void setJiangjiaList(final NewsItemBean bean, RecyclerView.ViewHolder viewHolder) {

        // removeAllViews comes first so a rebuild does not add a second set of rows after the old
        // ones.
        if (((ItemJiangjiaHolder) viewHolder).mLinear.getChildCount() <= 0 || mIsJiangjiaDown) {
            //先删除所有的孩子布局
            ((ItemJiangjiaHolder) viewHolder).mLinear.removeAllViews();

            // One child view per newslist entry; an empty newslist leaves the container empty, so
            // the next bind tries again.
            for (int i = 0; i < bean.getNewslist().size(); i++) {
                //行
                JiangjiaHolder holder = new JiangjiaHolder();
                // Every thumbnail gets the shared mLpTuijian instance, so all of them are 324 x
                // 216 at 1080 px width.
                holder.imgv.setLayoutParams(mLpTuijian);

                final NewsListBean listBean = bean.getNewslist().get(i);

                String chexiStr = listBean.getBname() + " " + listBean.getSname();
                holder.chexiTv.setText(chexiStr);

                String priceStr = listBean.getDownprice();
                holder.priceTv.setText(priceStr);

                //图片
                String imgUrl = listBean.getImg();
                ImageLoader.loadImage(mContext, imgUrl, holder.imgv, true);

                ((ItemJiangjiaHolder) viewHolder).mLinear.addView(holder.view);

                //点击事件
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("URL", listBean.getUrl());
                        mContext.startActivity(intent);
                    }
                });
            }
            // The flag is cleared after the first card of this kind rebuilds, so a second such
            // card in the same pass rebuilds only if its container is empty.
            mIsJiangjiaDown = false;
        }
    }

    /**
     * Same rebuild rule as setJiangjiaList, driven by mIsJingcaiDown; rows come from newslist and
     * open the detail screen without a result code.
     */
    private void setJingcaiList(final NewsItemBean bean, RecyclerView.ViewHolder viewHolder) {

        if (((ItemJingcaiHolder) viewHolder).mLinear.getChildCount() <= 0 || mIsJingcaiDown) {
            //先删除所有的孩子布局
            ((ItemJingcaiHolder) viewHolder).mLinear.removeAllViews();

            for (int i = 0; i < bean.getNewslist().size(); i++) {
                //行
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_jingcai_item, null);
                ImageView imgv = (ImageView) view.findViewById(R.id.item_jingcai_item_imgv);
                TextView chexiTv = (TextView) view.findViewById(R.id.item_jingcai_item_chexi_tv);

                imgv.setLayoutParams(mLpTuijian);
                chexiTv.setLayoutParams(mLpJCTJ);

                final NewsListBean listBean = bean.getNewslist().get(i);

                String chexiStr = listBean.getTitle();
                chexiTv.setText(chexiStr);

                //图片
                String tmpStr = listBean.getImg();
                // "_q70" is inserted before the last dot of the image URL, so "a/b.jpg" becomes
                // "a/b_q70.jpg". The URL must contain a dot, because lastIndexOf returns -1
                // otherwise and insert then throws.
                StringBuilder builder = new StringBuilder(tmpStr);
                int index = builder.lastIndexOf(".");
                String imgUrl = builder.insert(index, "_q70").toString();
                ImageLoader.loadImage(mContext, imgUrl, imgv, true);

                ((ItemJingcaiHolder) viewHolder).mLinear.addView(view);

                //点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                        intent.putExtra("NEWSID", listBean.getNewsid());
                        intent.putExtra("TYPE", listBean.getTztype());
                        mContext.startActivity(intent);
                    }
                });
            }
            // Cleared only after all rows are added, so the next bind of a card that already has
            // children is skipped until isDownRefresh(true).
            mIsJingcaiDown = false;
        }
    }

    /**
     * Same rebuild rule, driven by mIsTupianDown, but the rows come from piclist and use the
     * FrameLayout thumbnail params.
     */
    private void setTupianList(NewsItemBean bean, RecyclerView.ViewHolder viewHolder) {

        if (((ItemTupianHolder) viewHolder).mLinear.getChildCount() <= 0 || mIsTupianDown) {
            //先删除所有的孩子布局
            ((ItemTupianHolder) viewHolder).mLinear.removeAllViews();

            for (int i = 0; i < bean.getPiclist().size(); i++) {
                //行
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_tupian_item, null);
                ImageView imgv = (ImageView) view.findViewById(R.id.item_tupian_item_imgv);
                TextView countTv = (TextView) view.findViewById(R.id.item_tupian_item_count_tv);
                TextView chexiTv = (TextView) view.findViewById(R.id.item_tupian_item_chexi_tv);

                imgv.setLayoutParams(mLpFrame);
                final NewsPicBean picBean = bean.getPiclist().get(i);

                // The picture count is shown with the suffix "张", so 12 becomes "12张".
                String countStr = picBean.getNumber() + "张";
                countTv.setText(countStr);

                String chexiStr = picBean.getBname() + " " + picBean.getSname();
                chexiTv.setText(chexiStr);

                //图片
                ImageLoader.loadImage(mContext, picBean.getImg(), imgv, true);

                ((ItemTupianHolder) viewHolder).mLinear.addView(view);

                //点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, CarActivity.class);
                        intent.putExtra("TITLE", picBean.getSname());
                        intent.putExtra("brandId", picBean.getBrandid());
                        intent.putExtra("serialId", picBean.getSerialid());
                        intent.putExtra("carId", picBean.getCarid());
                        intent.putExtra("name", picBean.getName());
                        // Only gallery rows add position "2"; car model rows open the same screen
                        // without it.
                        intent.putExtra("position", "2");
                        mContext.startActivity(intent);

                    }
                });
            }
            mIsTupianDown = false;
        }
    }

    /**
     * Same rebuild rule, driven by mIsChexingDown; one row per picture bean showing price and
     * brand with series.
     */
    private void setChexingList(NewsItemBean bean, RecyclerView.ViewHolder viewHolder) {

        if (((ItemChexingHolder) viewHolder).mLinear.getChildCount() <= 0 || mIsChexingDown) {
            //先删除所有的孩子布局
            ((ItemChexingHolder) viewHolder).mLinear.removeAllViews();

            for (int i = 0; i < bean.getPiclist().size(); i++) {
                //行
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_chexing_item, null);
                ImageView imgv = (ImageView) view.findViewById(R.id.item_chexing_item_imgv);
                TextView chexiTv = (TextView) view.findViewById(R.id.item_chexing_item_chexi_tv);
                TextView priceTv = (TextView) view.findViewById(R.id.item_chexing_item_price_tv);

                imgv.setLayoutParams(mLpTuijian);
                final NewsPicBean picBean = bean.getPiclist().get(i);

                String priceStr = picBean.getPrice();
                priceTv.setText(priceStr);

                String chexiStr = picBean.getBname() + " " + picBean.getSname();
                chexiTv.setText(chexiStr);

                //图片
                ImageLoader.loadImage(mContext, picBean.getImg(), imgv, true);

                ((ItemChexingHolder) viewHolder).mLinear.addView(view);

                //点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, CarActivity.class);
                        intent.putExtra("TITLE", picBean.getSname());
                        intent.putExtra("brandId", picBean.getBrandid());
                        intent.putExtra("serialId", picBean.getSerialid());
                        intent.putExtra("carId", picBean.getCarid());
                        intent.putExtra("name", picBean.getName());
                        mContext.startActivity(intent);
                    }
                });
            }
            // Cleared after the rows are built, like the other three flags, so later binds reuse
            // the existing rows until isDownRefresh(true).
            mIsChexingDown = false;
        }
    }

    /**
     * Inflates one price-cut row without a parent and keeps its three child views, so
     * setJiangjiaList can fill and attach it.
     */
    private class JiangjiaHolder {
        private View view;
        private ImageView imgv;
        private TextView chexiTv;
        private TextView priceTv;

        public JiangjiaHolder() {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_jiangjia_item, null);
            imgv = (ImageView) view.findViewById(R.id.item_jiangjia_item_imgv);
            chexiTv = (TextView) view.findViewById(R.id.item_jiangjia_item_chexi_tv);
            priceTv = (TextView) view.findViewById(R.id.item_jiangjia_item_price_tv);
        }
    }

    /**
     * Toggles the like of the row at position. A logged-out user is sent to the login screen and
     * no request is sent. An empty count text returns early, because onSuccess parses that text as
     * a number.
     */
    private void zanClick(int position, final TextView likeTv, final ImageView likeImgv) {

        final NewsItemBean bean = mNewsItemBeanList.get(position);

        if (UserSession.isLogin(mContext)) {
            if (TextUtils.isEmpty(likeTv.getText())) return;

            if (!mIsLoading) {
                mIsLoading = true;

                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", UserSession.getUserInfo(mContext).getUid());
                map.put("newsids", bean.getNewsid());

                String isFavor = bean.getIsfavor();
                // The request type is "1" when the row is not yet liked (isfavor "0") and "0"
                // otherwise, so a missing or empty isfavor sends "0".
                if (!TextUtils.isEmpty(isFavor) && isFavor.equals("0")) map.put("type", "1");
                else map.put("type", "0");

                // mHandler is passed here so MyHandler can clear mIsLoading when the request fails.
                HttpClient.request(mContext, "https://api.newsapp.example/we/api/dofavor", map, mHandler, true, 2, new HttpClient.Callback() {
                    @Override
                    public void onSuccess(String backDate) {
                        // onSuccess decides the direction from the bean's isfavor as it is when
                        // the reply arrives, not from the request. With count "12" and isfavor "0"
                        // the row becomes "13" and "1"; with isfavor "1" it becomes "11" and "0".
                        mIsLoading = false;

                        // The count text must be a whole number, because parseInt throws on
                        // anything else; the new count is written to both the bean and the view so
                        // a rebind shows the same value.
                        int countZan = Integer.parseInt(likeTv.getText().toString());
                        String isFabor1 = bean.getIsfavor();
                        if (!TextUtils.isEmpty(isFabor1) && isFabor1.equals("0")) {
                            countZan++;
                            bean.setIsfavor("1");
                            likeTv.setSelected(true);
                            likeImgv.setSelected(true);

                        } else {
                            countZan--;
                            bean.setIsfavor("0");
                            likeTv.setSelected(false);
                            likeImgv.setSelected(false);
                        }
                        String countZanStr = String.valueOf(countZan);
                        bean.setFanum(countZanStr);
                        likeTv.setText(countZanStr);
                    }
                });
            }
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Told about a removal after the row has left the list and the removal has been announced to
     * RecyclerView.
     */
    public interface OnDeleteListener {
        void onDeleted(int postion);
    }

    private void setReaded(TextView tv, String isRead) {
        // Only the exact string "1" counts as read; null or any other value gets the "#000000"
        // color, so a recycled title never keeps the read color.
        if (isRead != null && isRead.equals("1")) tv.setTextColor(Color.parseColor("#8d8d8d"));
        else tv.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * recomlabel values 1 to 4 show a label string and make the view visible; any other number or
     * an empty value hides it. A non-numeric value throws from parseInt.
     */
    private void setType(TextView tv, String typeStr) {
        if (!TextUtils.isEmpty(typeStr)) {
            switch (Integer.parseInt(typeStr)) {
                case 1:
                    tv.setText(mContext.getString(R.string.news_tuijian_type0));
                    tv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tv.setText(mContext.getString(R.string.news_tuijian_type1));
                    tv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    tv.setText(mContext.getString(R.string.news_tuijian_type2));
                    tv.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    tv.setText(mContext.getString(R.string.news_tuijian_type4));
                    tv.setVisibility(View.VISIBLE);
                    break;
                default:
                    tv.setVisibility(View.GONE);
                    break;
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * built the adapter, which must have one.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Codes -100, -102 and -103 clear mIsLoading; any other code leaves it unchanged.
            super.handleMessage(msg);

            // Every failure HttpClient reports ends the request.
            switch (msg.what) {
                case -100:
                case -102:
                case -103:
                    mIsLoading = false;
                    break;
            }
        }
    }
}
