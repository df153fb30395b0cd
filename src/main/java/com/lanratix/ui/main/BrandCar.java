/*
 * Builds a car-brand browsing page: a brand list with an A–Z side index, and a second panel that
 * slides in to list the series of the chosen brand. getHttp asks BrandCarHTTPManger for brands.
 * The manager reports back by posting message codes to the handler field: 3101 rebuilds the letter
 * index and redraws the brands, and 3102 swaps in the series list. Tapping a brand marks it,
 * slides the panel in if hidden, then requests its series. The brand list lives on BaseApplication
 * as brandlist and is shared with LiAdapter and the click handlers.
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.httpmanager.BrandCarHTTPManger;
import com.lanratix.model.SeriesCarBean;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.newview.MyLetterListView;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.ui.serach.SerachCar;
import com.lanratix.utiltools.TooksUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Owns the inflated page view, which callers fetch through getView, and acts as the letter bar's
 * touch listener so dragging over a letter scrolls the brand list.
 */
public class BrandCar implements com.lanratix.newview.MyLetterListView.OnTouchingLetterChangedListener {
    private Activity mActivity;
    private Context mContext;
    private BaseApplication mApplication;
    /**
     * 首页返回ImageView
     */
    private ImageView mFlip;
    /**
     * Optional; the home image only calls open() when this has been set through setOnOpenListener.
     */
    private FlipperLayout.OnOpenListener mOnOpenListener;


    private MyLetterListView letterListView;
    private TextView overlay;


    /**
     * Maps a PY value to the first brand row of its run; filled by initSC and read when a letter
     * is touched.
     */
    private HashMap<String, Integer> alphaIndexer;
    private ListView listview;

    public LiAdapter adapter;
    public Button btnSerach;
    private View mFriends;


    /**
     * 自定义dialog
     */
    public Dialog dialog;
    /**
     * httpmanger
     */
    public BrandCarHTTPManger brandCarHTTPManger;
    /**
     * 第二页
     */
    public RelativeLayout relativeLayout;
    /**
     * 第二页内的 listview
     */
    public ListView listViewItem;
    /**
     * 第二页内 的imageview
     */
    public ImageView imageItem;
    /**
     * 第二页内 的 layout
     */
    public RelativeLayout relativeLayoutItem;
    public ItemLiAdapter itemLiAdapter;
    /**
     * ID 为了传参
     */
    public int itemListviewID = -1;


    /**
     * Not read or written by any method here.
     */
    public int currentListviewPressedPosition = -1;

    /**
     * Backs ItemLiAdapter; the 3102 case replaces it with the manager's list, so the adapter
     * always reads whatever this field points to at draw time.
     */
    public ArrayList<SeriesCarBean> itemlist = new ArrayList<SeriesCarBean>();

    /**
     * Chinese name of the selected brand, set on brand tap and sent with the series detail intent.
     */
    public String brandName = "";

    public BrandCar(BaseApplication mApplication, Context mContext, Activity mActivity) {
        this.mApplication = mApplication;
        this.mContext = mContext;
        this.mActivity = mActivity;
        // handler is already non-null here because field initializers run before the constructor
        // body, even though the field is declared further down.
        brandCarHTTPManger = new BrandCarHTTPManger(this.mContext, handler);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        mFriends = mInflater.inflate(R.layout.brandcar, null);
        dialog = TooksUtils.initDialog(mContext, mActivity, true, null);

        // Views must be bound first: setListener attaches to imageItem and mFlip, which
        // findViewById assigns.
        findViewById();
        setListener();

    }

    private void findViewById() {

        relativeLayout = (RelativeLayout) mFriends.findViewById(R.id.brandcar_rela);
        // A click listener makes the layout clickable, so taps on its empty area are consumed
        // instead of reaching views beneath it.
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        /**
         * 按钮
         */
        btnSerach = (Button) mFriends.findViewById(R.id.brandcar_btn_serach);
        btnSerach.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mActivity.startActivity(new Intent(mActivity, SerachCar.class));
                mActivity.overridePendingTransition(R.anim.roll_up,
                        R.anim.roll);
            }
        });

        /**
         * 第二页的控件
         */

        relativeLayoutItem = (RelativeLayout) mFriends.findViewById(R.id.brandcaritem_layout);
        listViewItem = (ListView) mFriends.findViewById(R.id.brandcaritem_listview);
        imageItem = (ImageView) mFriends.findViewById(R.id.brandcaritem_image);

        itemLiAdapter = new ItemLiAdapter();
        listViewItem.setAdapter(itemLiAdapter);

        listViewItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(mActivity, BrandCarDetail.class);
                // Before the series bean is passed on, it is stamped with the selected brand's ID,
                // so a series tap relies on itemListviewID holding a valid brand row from an
                // earlier brand tap.
                itemlist.get(arg2).setBRANDID(mApplication.brandlist.get(itemListviewID).getBrandcarID());

                intent.putExtra("chexibean", itemlist.get(arg2));
                intent.putExtra("brandName", brandName);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_left_out);
            }
        });


        mFlip = (ImageView) mFriends.findViewById(R.id.brandcar_imagechange);

        overlay = (TextView) mFriends.findViewById(R.id.brandcar_textviewshow);
        listview = (ListView) mFriends.findViewById(R.id.brandcar_listview);
        letterListView = (MyLetterListView) mFriends.findViewById(R.id.brandcar_alphaView);
        letterListView.setOnTouchingLetterChangedListener(this);
        alphaIndexer = new HashMap<String, Integer>();

        adapter = new LiAdapter();

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Does nothing when the tapped brand is already selected and the series panel is
                // showing; a new brand, or the same one after the panel was closed, goes on.
                if (itemListviewID != arg2 || relativeLayoutItem.getVisibility() != View.VISIBLE) {
                    itemListviewID = arg2;
                    // Only one brand is flagged at a time; invalidateViews then redraws rows so
                    // LiAdapter paints the flagged row white.
                    for (int i = 0; i < mApplication.brandlist.size(); i++) {
                        mApplication.brandlist.get(i).setCheck(false);
                    }
                    mApplication.brandlist.get(itemListviewID).setCheck(true);
                    listview.invalidateViews();
                    brandName = mApplication.brandlist.get(itemListviewID).getZH_NAME();
                    // The chosen name is also stored on the application object for other screens
                    // that read calculatorPinpaiName.
                    mApplication.calculatorPinpaiName = brandName;
                    if (relativeLayoutItem.getVisibility() == View.GONE) {
                        // Slides the panel from twice mCenterX to den*63 pixels right of its
                        // laid-out place; the series request waits until the slide ends.
                        TranslateAnimation animation = new TranslateAnimation(mApplication.mCenterX * 2, mApplication.den * 63, 0, 0);
                        animation.setInterpolator(new OvershootInterpolator());
                        animation.setDuration(700);
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // A translate animation moves only the drawing, so the panel is
                                // re-laid out by the same shift to stay where the slide ended;
                                // with mCenterX 540 and den 3, left moves by 189 - 1080 = -891 px.
                                int left = relativeLayoutItem.getLeft() + (int) (mApplication.den * 63 - mApplication.mCenterX * 2);
                                int top = relativeLayoutItem.getTop();

                                int width = relativeLayoutItem.getWidth();
                                int height = relativeLayoutItem.getHeight();

                                relativeLayoutItem.clearAnimation();
                                relativeLayoutItem.layout(left, top, left + width, top + height);
                                relativeLayoutItem.setVisibility(View.VISIBLE);

                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.show();
                                }
                                brandCarHTTPManger.getSeriesCarLists(mApplication.brandlist.get(itemListviewID).getBrandcarID());

                            }
                        });
                        relativeLayoutItem.startAnimation(animation);
                    } else {
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        brandCarHTTPManger.getSeriesCarLists(mApplication.brandlist.get(itemListviewID).getBrandcarID());

                    }

                }
            }
        });

    }

    /**
     * Starts the brand-list load; the result arrives later as message 3101, which closes the
     * dialog.
     */
    public void getHttp() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        brandCarHTTPManger.getBrandCarList();
    }

    private void setListener() {

        imageItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Reverse of the open slide: from den*63 back to twice mCenterX, after which the
                // panel is shifted by the opposite amount and hidden.
                TranslateAnimation animation = new TranslateAnimation(mApplication.den * 63, mApplication.mCenterX * 2, 0, 0);
                animation.setInterpolator(new OvershootInterpolator());
                animation.setDuration(700);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        int left = relativeLayoutItem.getLeft() + (int) (mApplication.mCenterX * 2 - mApplication.den * 63);
                        int top = relativeLayoutItem.getTop();

                        int width = relativeLayoutItem.getWidth();
                        int height = relativeLayoutItem.getHeight();
                        relativeLayoutItem.clearAnimation();
                        relativeLayoutItem.layout(left, top, left + width, top + height);
                        relativeLayoutItem.setVisibility(View.GONE);

                        // The handler has no case for 3103, so this message falls to default.
                        sendHandler(3103);
                    }
                });
                relativeLayoutItem.startAnimation(animation);
            }
        });
        mFlip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnOpenListener != null)
                    mOnOpenListener.open();
            }
        });
    }

    /**
     * 获得View
     */
    public View getView() {
        return mFriends;
    }

    public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
        mOnOpenListener = onOpenListener;
    }


    @Override
    public void onTouchingLetterEnd() {
        // Pairs with onTouchingLetterChanged, which shows the overlay; lifting off the letter bar
        // hides it.
        overlay.setVisibility(View.GONE);
    }

    @Override
    public void onTouchingLetterChanged(String s, float y, float x) {
        // Letters with no brand row in alphaIndexer are ignored, leaving the list and overlay
        // unchanged.
        if (alphaIndexer.get(s) != null) {
            int position = alphaIndexer.get(s);
            listview.setSelection(position);
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs BrandCar, so
     * messages from the HTTP manager are handled on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 3101:
                    // Runs only when the application already holds a brand list reference; initSC
                    // then replaces that reference with the manager's list.
                    if (mApplication.brandlist != null) {
                        initSC();
                        listview.invalidateViews();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.cancel();
                        }
                    }
                    break;
                // 3102 means series data has loaded. itemlist takes the manager's list reference,
                // and the dialog closes once the list is redrawn, even when it is empty.
                case 3102:
                    if (itemlist != null) {
                        itemlist = brandCarHTTPManger.serieslist;
                        if (itemlist != null) {
                            listViewItem.invalidateViews();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Must run before letter touches can scroll: it copies the manager's list onto the application
     * and indexes the first row of each PY run, e.g. PY values A, A, B give A→0 and B→2.
     */
    public void initSC() {

        mApplication.brandlist = brandCarHTTPManger.brandcarList;

        for (int i = 0; i < mApplication.brandlist.size(); i++) {
            String currentStr = mApplication.brandlist.get(i).getPY();
            // Row 0 is compared with a single space, so it starts a run unless its PY is that
            // space.
            String previewStr = (i - 1) >= 0 ? mApplication.brandlist.get(i - 1).getPY() : " ";
            if (!previewStr.equals(currentStr)) {
                String name = mApplication.brandlist.get(i).getPY();
                // A PY value that shows up again after a different one is overwritten with the
                // later row index.
                alphaIndexer.put(name, i);
            }
        }
    }

    class LiAdapter extends BaseAdapter {
        public ViewHolder viewHolder;

        @Override
        public int getCount() {
            // A null shared brand list shows as empty rather than failing.
            return mApplication.brandlist == null ? 0
                    : mApplication.brandlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Reuses recycled rows through the tagged ViewHolder; every field below is set on each
            // call so a recycled row carries nothing from its old position.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LinearLayout.inflate(mContext,
                        R.layout.brandcar_listview_item, null);
                viewHolder.alphashow = (TextView) convertView
                        .findViewById(R.id.textviewalphashow);
                viewHolder.iamgetitle = (ImageView) convertView
                        .findViewById(R.id.barnkcar_listview_item_imagetitle);
                viewHolder.title = (TextView) convertView
                        .findViewById(R.id.barnkcar_listview_item_txttitle);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // With no logo URL the image view is cleared.
            if (mApplication.brandlist.get(position).getLOGO_URL() != null) {

                mApplication.mPhotoBitmap.display(viewHolder.iamgetitle, mApplication.brandlist.get(position).getLOGO_URL());
            } else {
                viewHolder.iamgetitle.setImageDrawable(null);
            }
            viewHolder.title.setText(mApplication.brandlist.get(position).getZH_NAME());
            String currentStr = mApplication.brandlist.get(position).getPY();
            String previewStr = (position - 1) >= 0 ? mApplication.brandlist
                    .get(position - 1).getPY() : " ";
            // Uses the same previous-row rule as initSC, so a letter header appears exactly at the
            // rows alphaIndexer points to.
            if (!previewStr.equals(currentStr)) {
                viewHolder.alphashow.setVisibility(View.VISIBLE);
                viewHolder.alphashow.setText(currentStr);

            } else {
                viewHolder.alphashow.setVisibility(View.GONE);
            }
            // The checked brand is white; others are set to fully transparent so a recycled row
            // loses an earlier highlight.
            if (mApplication.brandlist.get(position).isCheck()) {
                convertView.setBackgroundColor(Color.WHITE);

            } else {
                convertView.setBackgroundColor(Color.parseColor("#00000000"));
            }

            return convertView;

        }
    }


    private class ViewHolder {
        /**
         * 显示头部字母栏
         */
        TextView alphashow;

        /**
         * 汽车标头
         */
        ImageView iamgetitle;
        /**
         * 汽车名称
         */
        TextView title;
    }

    class ItemLiAdapter extends BaseAdapter {
        public ItemViewHolder itemViewHolder;

        @Override
        public int getCount() {
            // Reads the itemlist field at call time, so replacing the list in the 3102 case takes
            // effect on the next redraw.
            return itemlist == null ? 0
                    : itemlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                convertView = LinearLayout.inflate(mContext,
                        R.layout.brandcar_item_listview_item, null);
                itemViewHolder.txtBigTitleTextView = (TextView) convertView
                        .findViewById(R.id.barnkcar_item_listview_item_txttitles);
                itemViewHolder.title = (TextView) convertView
                        .findViewById(R.id.barnkcar_item_listview_item_txttitle);
                itemViewHolder.iamge = (ImageView) convertView
                        .findViewById(R.id.barnkcar_item_listview_item_imagetitle);
                itemViewHolder.txt = (TextView) convertView
                        .findViewById(R.id.barnkcar_item_listview_item_txt);

                convertView.setTag(itemViewHolder);

            } else {

                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            
            // Positions at or beyond the current list size return the row with its contents
            // untouched.
            if (itemlist.size() > position) {
            	
            	// LOGO3 is preferred and LOGO is the fallback; each must be non-null and
            	// non-empty, and when both fail the image view is not touched.
            	if(itemlist.get(position).getLOGO3() != null&&itemlist.get(position).getLOGO3().length() > 0){
            		mApplication.mPhotoBitmap.display(itemViewHolder.iamge, itemlist.get(position).getLOGO3());
            	}else if(itemlist.get(position).getLOGO() != null&&itemlist.get(position).getLOGO().length() > 0){
            		mApplication.mPhotoBitmap.display(itemViewHolder.iamge, itemlist.get(position).getLOGO());
            	}
            	

                // A group title is shown on the first row and wherever titleName differs from the
                // row above, so rows sharing a title sit under one header.
                if (position == 0) {
                    itemViewHolder.txtBigTitleTextView.setVisibility(View.VISIBLE);
                    itemViewHolder.txtBigTitleTextView.setText(itemlist.get(position).getTitleName());
                } else if (itemlist.get(position - 1).getTitleName().equals(itemlist.get(position).getTitleName())) {

                    itemViewHolder.txtBigTitleTextView.setVisibility(View.GONE);
                } else {
                    itemViewHolder.txtBigTitleTextView.setVisibility(View.VISIBLE);
                    itemViewHolder.txtBigTitleTextView.setText(itemlist.get(position).getTitleName());
                }
                itemViewHolder.title.setText(itemlist.get(position).getSTANDARD_NAME());
                itemViewHolder.txt.setText(itemlist.get(position).getGUIDE_PRICE_SHOW());

            }
            return convertView;

        }
    }

    private class ItemViewHolder {
        /**
         * 大标题
         */
        TextView txtBigTitleTextView;
        /**
         * 汽车图片
         */
        ImageView iamge;
        /**
         * 汽车名称
         */
        TextView title;
        /**
         * 汽车价格
         */
        TextView txt;
    }

    /**
     * Queues the code as msg.what on the handler rather than calling handleMessage directly, so it
     * is handled later on the handler's thread.
     */
    public void sendHandler(int values) {
        Message message = handler.obtainMessage(values);
        handler.sendMessage(message);
    }
}
