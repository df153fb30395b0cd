/*
 * Builds the home screen: it inflates the home layout, sizes eight tiles to the screen width,
 * wires the city, search and menu buttons, and shows a two-page banner carousel.
 * TuanGouHTTPManager is built with this class's handler, and message 6600 makes the handler read
 * that manager's tuangou, drawable, imageUrl and webUrl fields. If tuangou is null, the carousel
 * is hidden and rela1 shows the drawable. Otherwise a fresh adapter is set and a background
 * ScrollTask flips pages through message 6611. A one-time full-screen dialog appears the first
 * time the SharedPreferences flag "home" is still true.
 */
package com.lanratix.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.httpmanager.TuanGouHTTPManager;
import com.lanratix.model.Tuangou;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetailCity;
import com.lanratix.ui.information.InformationWeb;
import com.lanratix.ui.serach.SerachCar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds the inflated view returned by getView, plus the carousel state shared between the UI
 * thread and the scroll executor.
 */
public class Home {

	private ImageView mFlip;
	private BaseApplication mApplication;
	private Context mContext;
	private Activity mActivity;
	private View mFriends;
	public Button button;

	public Dialog dialogds;
	private FlipperLayout.OnOpenListener mOnOpenListener;

	private ViewPager viewPager;

	private List<View> dots;
	private List<ImageView> imageViews;
	private ScheduledExecutorService scheduledExecutorService;

	public RelativeLayout rela1;
	public RelativeLayout rela2;
	public RelativeLayout rela3;
	public RelativeLayout rela4;
	public RelativeLayout rela5;
	public RelativeLayout rela6;
	public RelativeLayout rela7;
	public RelativeLayout rela8;

	public Button serach;

	/**
	 * Filled nowhere in this class; it starts empty.
	 */
	public ArrayList<String> list = new ArrayList<String>();

	/**
	 * Image for carousel page 0, copied from gouHTTPManager on message 6600; stays "" until a
	 * non-null value arrives.
	 */
	public String imageUrl = "";
	/**
	 * Target page for rela1 and carousel page 0; while it is empty, those clicks only show a
	 * loading toast.
	 */
	public String tuangouUrl = "";

	public Tuangou tuangou;
	/**
	 * Page index shared by ScrollTask (executor thread) and MyPageChangeListener (UI thread); both
	 * write it inside synchronized (viewPager).
	 */
	private int currentItem = 0;
	public TuanGouHTTPManager gouHTTPManager;
	/**
	 * Runs on the thread that created Home. Because ScrollTask runs on a background thread and
	 * must not touch views, it only posts 6611 here.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6600:
				// A null tuangou is taken to mean there is no group-buy page, so the carousel
				// stops and rela1 shows the banner image instead.
				if (gouHTTPManager.tuangou == null) {
					stop();
					viewPager.setVisibility(View.GONE);
					// dots always holds exactly two views (v_dot0 and v_dot1), so indexes 0 and 1
					// are valid.
					dots.get(0).setVisibility(View.GONE);
					dots.get(1).setVisibility(View.GONE);
					if (gouHTTPManager.drawable != null) {
						rela1.setBackgroundDrawable(gouHTTPManager.drawable);
					}
					if (gouHTTPManager.webUrl != null
							&& gouHTTPManager.webUrl.length() > 0) {
						tuangouUrl = gouHTTPManager.webUrl;
					}
				} else {
					viewPager.setVisibility(View.VISIBLE);
					dots.get(0).setVisibility(View.VISIBLE);
					dots.get(1).setVisibility(View.VISIBLE);
					// Page 0 starts focused, which matches oldPosition = 0 in the new
					// MyPageChangeListener set below.
					dots.get(0).setBackgroundResource(R.drawable.dot_focused);
					dots.get(1).setBackgroundResource(R.drawable.dot_normal);
					if (gouHTTPManager.imageUrl != null) {
						imageUrl = gouHTTPManager.imageUrl;
					}

					if (gouHTTPManager.webUrl != null
							&& gouHTTPManager.webUrl.length() > 0) {
						tuangouUrl = gouHTTPManager.webUrl;
					}
					// Must be set before setAdapter, because instantiateItem for page 1 reads
					// tuangou.getImg().
					tuangou = gouHTTPManager.tuangou;
					// Rebuilt on each 6600 so the new adapter gets fresh views with no parent.
					imageViews = new ArrayList<ImageView>();
					// 一个广告，一个团购
					for (int i = 0; i < 2; i++) {
						ImageView iv = new ImageView(mContext);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageViews.add(iv);
					}
					viewPager.setAdapter(new MyAdapter());
					viewPager.setOnPageChangeListener(new MyPageChangeListener());
					// The check avoids a second executor: while one is still running, a repeated
					// 6600 leaves it alone. Once stop() has shut it down, start() builds a new
					// one.
					if (null == scheduledExecutorService
							|| scheduledExecutorService.isShutdown()) {
						start();
					}
				}
				break;
			case 6611:
				// Applies the index that ScrollTask advanced. The page-change listener then moves
				// the dot highlight.
				viewPager.setCurrentItem(currentItem);
				break;
			}
		}
	};

	/**
	 * The handler field is initialised before this body runs, so it can go to the HTTP manager.
	 * gouHTTPManager must exist before findViewById, because findViewById ends with getData(),
	 * which calls it.
	 */
	public Home(BaseApplication app, Context context, Activity act,
			DeskChange deskChange) {
		this.mApplication = app;
		this.mContext = context;
		this.mActivity = act;

		// Tile click listeners read the deskChange field when clicked, not when they are created.
		this.deskChange = deskChange;
		this.mFriends = LayoutInflater.from(context).inflate(R.layout.home,
				null);
		gouHTTPManager = new TuanGouHTTPManager(mContext, handler);
		findViewById();
		setListener();
		SharedPreferences settings = mContext.getSharedPreferences("SET",
				android.content.Context.MODE_PRIVATE);
		// Defaults to true, so the dialog shows when the flag has never been written;
		// initImageDialog then stores false.
		boolean name = settings.getBoolean("home", true);
		if (name) {
			initImageDialog(mContext, mActivity, true);
		}
	}

	/**
	 * Refreshes the city label from the application and asks for that city's data again.
	 */
	public void setButtonValues() {
		button.setText(mApplication.cityNam);
		this.getData();
	}

	private void findViewById() {

		button = (Button) mFriends.findViewById(R.id.home_city);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity,
						BrandCarDetailCity.class).putExtra("ChuanFlg", 100));
				mActivity.overridePendingTransition(R.anim.roll_up, R.anim.roll);
			}
		});
		// The label comes from mApplication.cityNam when the view is built; setButtonValues
		// refreshes it later.
		button.setText(mApplication.cityNam);
		serach = (Button) mFriends.findViewById(R.id.home_serach);

		serach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mActivity.startActivity(new Intent(mActivity, SerachCar.class));
				mActivity.overridePendingTransition(R.anim.roll_up, R.anim.roll);
			}
		});
		mFlip = (ImageView) mFriends.findViewById(R.id.home_imagechange);
		rela1 = (RelativeLayout) mFriends.findViewById(R.id.deakchange_rela1);
		rela2 = (RelativeLayout) mFriends.findViewById(R.id.deakchange_rela2);
		rela3 = (RelativeLayout) mFriends.findViewById(R.id.deakchange_rela3);
		rela4 = (RelativeLayout) mFriends.findViewById(R.id.deakchange_rela4);
		rela5 = (RelativeLayout) mFriends.findViewById(R.id.deakchange_rela5);
		rela6 = (RelativeLayout) mFriends.findViewById(R.id.deakchange_rela6);
		rela7 = (RelativeLayout) mFriends.findViewById(R.id.deakchange_rela7);
		rela8 = (RelativeLayout) mFriends.findViewById(R.id.deakchange_rela8);

		viewPager = (ViewPager) mFriends.findViewById(R.id.homeviewpager);

		dots = new ArrayList<View>();
		dots.add(mFriends.findViewById(R.id.v_dot0));
		dots.add(mFriends.findViewById(R.id.v_dot1));

		// 设置宽高
		int wh = (int) (((mApplication.mCenterX * 2 - 40.0f * mApplication.den) + 0.5) / 3.0);

		RelativeLayout.LayoutParams pra1 = (RelativeLayout.LayoutParams) rela1.getLayoutParams();

		// The big tile spans two columns plus a 5 dp gap, for example 213 * 2 + 10 = 436 px wide;
		// its height is 436 * 1.1 = 479.6, truncated to 479.
		pra1.width = (int) (wh * 2 + 5.0f * mApplication.den);

		pra1.height = (int) ((wh * 2 + 5.0f * mApplication.den) * 1.1);

		rela1.setLayoutParams(pra1);

		RelativeLayout.LayoutParams pra2 = (RelativeLayout.LayoutParams) rela2.getLayoutParams();
		pra2.width = wh;
		// Small tiles keep a 1.1 height ratio, for example 213 * 1.1 = 234.3, so 234 px.
		pra2.height = (int) (wh * 1.1);
		rela2.setLayoutParams(pra2);

		RelativeLayout.LayoutParams pra3 = (RelativeLayout.LayoutParams) rela3.getLayoutParams();
		pra3.width = wh;
		pra3.height = (int) (wh * 1.1);
		rela3.setLayoutParams(pra3);

		RelativeLayout.LayoutParams pra4 = (RelativeLayout.LayoutParams) rela4.getLayoutParams();
		pra4.width = wh;
		pra4.height = (int) (wh * 1.1);
		rela4.setLayoutParams(pra4);

		RelativeLayout.LayoutParams pra5 = (RelativeLayout.LayoutParams) rela5.getLayoutParams();
		// One pixel narrower than the other small tiles.
		pra5.width = wh - 1;
		pra5.height = (int) (wh * 1.1);
		rela5.setLayoutParams(pra5);

		RelativeLayout.LayoutParams pra6 = (RelativeLayout.LayoutParams) rela6.getLayoutParams();
		pra6.width = wh;
		pra6.height = (int) (wh * 1.1);
		rela6.setLayoutParams(pra6);

		RelativeLayout.LayoutParams pra7 = (RelativeLayout.LayoutParams) rela7.getLayoutParams();
		pra7.width = wh;
		pra7.height = (int) (wh * 1.1);
		rela7.setLayoutParams(pra7);

		RelativeLayout.LayoutParams pra8 = (RelativeLayout.LayoutParams) rela8.getLayoutParams();
		pra8.width = wh;
		pra8.height = (int) (wh * 1.1);
		rela8.setLayoutParams(pra8);

		rela1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Opens the web page only after webUrl has arrived. The picture URL is passed only
				// once the banner drawable has loaded.
				if (tuangouUrl != null && tuangouUrl.length() > 0) {
					Intent i = new Intent(mActivity, InformationWeb.class);
					i.putExtra("url", tuangouUrl);
					i.putExtra("name", "汽车资讯");
					if (gouHTTPManager.drawable != null) {
						i.putExtra("picurl", gouHTTPManager.imageUrl);
					}
					i.putExtra("title", gouHTTPManager.title);
					mActivity.startActivity(i);
					mActivity.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				} else {
					Toast.makeText(mContext, "正在加载..", 100).show();
				}

			}
		});

		rela2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each tile passes a fixed number to deskChange.change3D; the numbers do not
				// follow the tile order.
				deskChange.change3D(3);
			}
		});

		rela3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				deskChange.change3D(1);

			}
		});

		rela4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				deskChange.change3D(4);
			}
		});

		rela5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				deskChange.change3D(5);
			}
		});

		rela6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				deskChange.change3D(2);
			}
		});
		rela7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				deskChange.change3D(9);
			}
		});
		rela8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				deskChange.change3D(6);
			}
		});

		// Starts the first request for the current cityID; the result comes back through the
		// handler.
		this.getData();
	}

	public DeskChange deskChange;

	/**
	 * 开始轮播图切换
	 */
	public void start() {
		// Makes a new executor on each call, so callers must make sure no earlier one is still
		// running. The first scroll happens after 1 second, then every 10 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 10,
				TimeUnit.SECONDS);
	}

	/**
	 * Safe to call before start() or twice; after shutdown, start() builds a new executor.
	 */
	public void stop() {
		if (null != scheduledExecutorService
				&& !scheduledExecutorService.isShutdown()) {
			scheduledExecutorService.shutdown();
		}
	}

	public void getData() {

		// Asynchronous: this returns at once, and the data is applied when the handler gets 6600.
		gouHTTPManager.getAppList(mApplication.cityID);
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Fixed at two to match the two image views built on 6600: page 0 for the banner and
			// page 1 for the group-buy image.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the ImageView itself, as returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Images and click targets are bound each time a page is built, so they use the latest
			// imageUrl and tuangou.
			if (position == 0) {
				mApplication.mPhotoBitmap.display(imageViews.get(0), imageUrl);
				imageViews.get(0).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (tuangouUrl != null && tuangouUrl.length() > 0) {
							Intent i = new Intent(mActivity, InformationWeb.class);
							i.putExtra("url", tuangouUrl);
							i.putExtra("name", "汽车资讯");
							if (gouHTTPManager.drawable != null) {
								i.putExtra("picurl", gouHTTPManager.imageUrl);
							}
							i.putExtra("title", gouHTTPManager.title);
							mActivity.startActivity(i);
							mActivity.overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						} else {
							Toast.makeText(mContext, "正在加载..",
									100).show();
						}
					}
				});
			} else if (position == 1) {
				mApplication.mPhotoBitmap.display(imageViews.get(1),
						tuangou.getImg());
				imageViews.get(1).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The group-buy page leads to change3D with index 0.
						deskChange.change3D(0);
					}
				});
			}
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * The dot that was last highlighted, so only that one is reset when a new page is
		 * selected.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Locks on the same object as ScrollTask, so a manual swipe and an auto-scroll do not
			// race on currentItem.
			synchronized (viewPager) {
				currentItem = position;
			}
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

	}

	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (viewPager) {
				// Flips between the two pages: 0 goes to 1, and 1 goes to 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.sendEmptyMessage(6611);
			}
		}
	}

	public void initImageDialog(Context context, Activity act, boolean isCancle) {
		// Clears the flag before showing the dialog, so it appears only once per saved-preferences
		// state, even if it is closed right away.
		SharedPreferences settings = mContext.getSharedPreferences("SET",
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("home", false);
		editor.commit();
		dialogds = new Dialog(act, R.style.selectorDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_view2,
				null);
		ImageView closeImage = (ImageView) view
				.findViewById(R.id.pro_del_viewPager_image);
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogds.cancel();
			}
		});
		// Sizes the content to the full screen, using the application's centre coordinates
		// doubled.
		dialogds.setContentView(view, new RelativeLayout.LayoutParams(mApplication.mCenterX*2,
				mApplication.mCenterY*2));
		// isCancle controls whether Back closes the dialog; the close image always cancels it.
		dialogds.setCancelable(isCancle);
		dialogds.show();
	}

	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checked at click time, so setOnOpenListener may be called after the constructor.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
	}

	/**
	 * Returns the root inflated in the constructor; every view field in this class was found
	 * inside it.
	 */
	public View getView() {
		return mFriends;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}
}
