/*
 * Lets the user pick a car model in three steps: a brand list with a letter index bar, a series
 * panel that slides in over it, and a model list on the second page of a ViewFlipper. Two HTTP
 * managers are built with the same handler, whose handleMessage picks up their lists by message
 * code: 3101 for brands, 3102 for series and 5101 for models. It copies each list into a field or
 * into the shared BaseApplication and refreshes the matching list view. The "flg" Intent extra
 * picks the entry path: modes 0, 1, 3 and 4 start from the brand list, and mode 2 jumps straight
 * to the model list. Picking a model stores it on the application and opens DeskActivity with
 * ViewFLG set to 5.
 */
package com.lanratix.ui.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.httpmanager.BrandCarHTTPManger;
import com.lanratix.httpmanager.CalculatoerCarHTTPManager;
import com.lanratix.model.SeriesCarBean;
import com.lanratix.newview.MyLetterListView;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.utiltools.TooksUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the letter-bar listener so that touching a letter scrolls the brand list to the first
 * brand under that letter.
 */
public class CalculatorCheckCar extends BaseActivity implements
		MyLetterListView.OnTouchingLetterChangedListener {
	private ListView listview;
	public ListView listViewItem;

	private View mFriends;

	private ImageView mFlip;

	private BaseApplication mApplication;

	private Context mContext;

	public BrandCarHTTPManger brandCarHTTPManger;

	public ViewFlipper viewFlipper;

	public View view1;

	private Activity mActivity;

	public LiAdapter adapter;

	public ItemLiAdapter itemLiAdapter;

	private MyLetterListView letterListView;
	private TextView overlay;
	/**
	 * Maps each PY value to the position of the first brand in its run; initSC fills it and
	 * onTouchingLetterChanged reads it.
	 */
	private HashMap<String, Integer> alphaIndexer;

	public RelativeLayout relativeLayoutItem;

	public ImageView imageItem;

	/**
	 * Position of the last tapped brand row, or -1 before any tap; the series click in mode 4 uses
	 * it to look up that brand's ID.
	 */
	public int itemListviewID = -1;

	public int currentListviewPressedPosition = -1;

	/**
	 * Series of the selected brand; the 3102 message replaces it and ItemLiAdapter reads it.
	 */
	public ArrayList<SeriesCarBean> itemlist = new ArrayList<SeriesCarBean>();

	public Dialog dialog;

	public CalculatoerCarHTTPManager calculatoerCarHTTPManager;

	public ImageView view1imageViewReturn;

	public ListView view1Listview;

	public TextView textName;

	public Li1Adapter liAdapter;

	/**
	 * Name of the last tapped brand row; it is sent to the detail screen and saved on the
	 * application when a model is chosen.
	 */
	public String pinpainame = "";

	public String chexiname = "";

	public String price = "";

	public String name = "";

	public String serialId = "";

	/**
	 * Entry mode read from the Intent, 0 if absent; it decides the startup path in onCreate and
	 * the behaviour of the series click, the model click and the back arrow.
	 */
	public int flg = 0;

	/**
	 * Brand name and ID given in mode 1; the 3101 handler passes them to getChexi once brands are
	 * loaded.
	 */
	public String pinpaiName = "";

	public String chexiId = "";

	/**
	 * Series name and ID given in mode 2, used to open the model list directly.
	 */
	public String chexingName = "";

	public String chexingId = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculatorcheckcar);
		mApplication = (BaseApplication) this.getApplication();
		mContext = this.getApplicationContext();
		mActivity = this;
		Intent intent = getIntent();
		if (intent != null) {
			flg = intent.getIntExtra("flg", 0);
		}
		// Both managers are constructed with the same handler, whose handleMessage reads their
		// lists by message code.
		brandCarHTTPManger = new BrandCarHTTPManger(mContext, handler);
		calculatoerCarHTTPManager = new CalculatoerCarHTTPManager(
				getApplicationContext(), handler);
		// Page 0 is the brand page with its series panel and page 1 is the model page;
		// setDisplayedChild(0) and setDisplayedChild(1) depend on this insertion order.
		mFriends = LayoutInflater.from(mContext).inflate(R.layout.brandcar,
				null);
		view1 = LinearLayout.inflate(getApplicationContext(),
				R.layout.calculatorcarcheck, null);
		viewFlipper = (ViewFlipper) this
				.findViewById(R.id.calculatorcheckcarflipper);
		viewFlipper.addView(mFriends, 0);
		viewFlipper.addView(view1, 1);
		// Progress dialog, shown before each request and cancelled by the handler when results
		// arrive.
		dialog = TooksUtils.initDialog(mContext, mActivity, true, null);
		// Views must be found before listeners are set and before the switch, because getCheXing
		// writes to textName and shows the flipper page.
		findViewById();
		setListener();
		// Modes 0, 3 and 4 call getHttp alike; mode 1 first stores the brand from the Intent, and
		// mode 2 skips brands and loads models for the given series.
		switch (flg) {
		case 0:
			getHttp();
			break;
		case 1:
			pinpaiName = intent.getStringExtra("pinpaiName");
			chexiId = intent.getStringExtra("chexiId");
			getHttp();
			break;
		case 2:
			chexingName = intent.getStringExtra("chexingName");
			chexingId = intent.getStringExtra("chexingId");
			getCheXing(chexingName, chexingId);
			break;
		case 3:
			getHttp();
			break;
		case 4:
			getHttp();
			break;
		default:
			break;
		}
	}

	private void findViewById() {
		relativeLayoutItem = (RelativeLayout) mFriends
				.findViewById(R.id.brandcaritem_layout);
		listViewItem = (ListView) mFriends
				.findViewById(R.id.brandcaritem_listview);
		imageItem = (ImageView) mFriends.findViewById(R.id.brandcaritem_image);

		itemLiAdapter = new ItemLiAdapter();
		listViewItem.setAdapter(itemLiAdapter);
		listViewItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In mode 4 a series tap opens BrandCarDetail for that series, tagged with the ID
				// of the brand at itemListviewID; in other modes it flips to the model list for
				// the series.
				if (flg == 4) {
					mApplication.ViewFLG = 4;
					Intent intent = new Intent(mActivity, BrandCarDetail.class);
					itemlist.get(position).setBRANDID(
							mApplication.brandlist.get(itemListviewID)
									.getBrandcarID());
					intent.putExtra("chexibean", itemlist.get(position));
					intent.putExtra("brandName", pinpainame);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				} else {
					viewFlipper.setInAnimation(mContext, R.anim.push_right_in);
					viewFlipper.setOutAnimation(mContext, R.anim.push_left_out);
					// The tapped series is kept on the application before its models are
					// requested.
					mApplication.seriesCarBean = itemlist.get(position);
					chexiname = itemlist.get(position).getSTANDARD_NAME();
					getCheXing(chexiname, itemlist.get(position).getID());
				}
			}
		});

		mFlip = (ImageView) mFriends.findViewById(R.id.brandcar_imagechange);
		mFlip.setImageResource(R.drawable.returns);
		overlay = (TextView) mFriends.findViewById(R.id.brandcar_textviewshow);
		listview = (ListView) mFriends.findViewById(R.id.brandcar_listview);
		letterListView = (MyLetterListView) mFriends
				.findViewById(R.id.brandcar_alphaView);
		letterListView.setOnTouchingLetterChangedListener(this);
		alphaIndexer = new HashMap<String, Integer>();

		adapter = new LiAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tap on the brand already shown, while the panel is visible, does nothing. For
				// example, with brand 2 open, tapping row 2 again is ignored, while tapping row 5
				// or tapping row 2 after the panel was hidden reloads the series.
				if (itemListviewID != position
						|| relativeLayoutItem.getVisibility() != View.VISIBLE) {
					itemListviewID = position;
					// Clearing every check before setting one leaves exactly one highlighted row
					// for LiAdapter to paint white.
					for (int i = 0; i < mApplication.brandlist.size(); i++) {
						mApplication.brandlist.get(i).setCheck(false);
					}

					mApplication.brandlist.get(itemListviewID).setCheck(true);
					// Redraws the visible rows so the background change shows at once.
					listview.invalidateViews();
					pinpainame = mApplication.brandlist.get(itemListviewID)
							.getZH_NAME();
					getChexi(pinpainame, mApplication.brandlist
							.get(itemListviewID).getBrandcarID());
				}
			}
		});

		textName = (TextView) view1.findViewById(R.id.calculrtorcar_tetzongjia);
		view1imageViewReturn = (ImageView) view1
				.findViewById(R.id.calculatorcarcheck_imagechange);
		view1imageViewReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In mode 2 the brand page was never loaded, so the back arrow closes the
				// activity; in other modes it flips back to the brand page.
				if (flg == 2) {
					finish();
					CalculatorCheckCar.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_right_out);
				} else {
					viewFlipper.setInAnimation(mContext, R.anim.push_left_in);
					viewFlipper.setOutAnimation(mContext, R.anim.push_right_out);
					viewFlipper.setDisplayedChild(0);
				}
			}
		});
		view1Listview = (ListView) view1
				.findViewById(R.id.calculatorcarcheck_listview);
		liAdapter = new Li1Adapter();
		view1Listview.setAdapter(liAdapter);
		view1Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In mode 1 pinpainame is set only by a brand tap, so the brand name is stored
				// only after such a tap.
				if (flg == 3 || flg == 0) {
					mApplication.calculatorPinpaiName = pinpainame;
					mApplication.calculatorChenxiName = chexiname;
				}
				if (flg == 1) {
					if (pinpainame.length() > 0) {
						mApplication.calculatorPinpaiName = pinpainame;
					}
					mApplication.calculatorChenxiName = chexiname;
				}
				// The chosen model is flagged and stored, and ViewFLG is set before DeskActivity
				// starts so it can read these values.
				mApplication.view1List.get(position).setCalculator(true);
				mApplication.calculatorCheXingBean = mApplication.view1List
						.get(position);
				mApplication.ViewFLG = 5;
				Intent intent = new Intent(mActivity, DeskActivity.class);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}
		});

	}

	/**
	 * 获取车型列表
	 */
	public void getCheXing(String name, String seriseID) {
		// Shows the model page at once with the series name as its title; the model list fills in
		// when the 5101 message arrives.
		viewFlipper.setDisplayedChild(1);
		textName.setText(name);
		// The check keeps an already open dialog from being shown again.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		calculatoerCarHTTPManager.getBrandCarList(seriseID);
	}

	/**
	 * Opens the series panel for a brand and asks for its series, which arrive as message 3102. If
	 * the panel is hidden it first slides in and only requests after the slide ends; otherwise it
	 * requests straight away.
	 */
	public void getChexi(final String namestr, final String brandcarID) {
		if (relativeLayoutItem.getVisibility() == View.GONE) {
			// The panel slides from mCenterX*2 to den*70 on the x axis; for example, with mCenterX
			// 540 and den 3 it moves from 1080 to 210 px.
			TranslateAnimation mHiddenAction = new TranslateAnimation(
					mApplication.mCenterX * 2, mApplication.den * 70, 0, 0);
			mHiddenAction.setInterpolator(new OvershootInterpolator());
			mHiddenAction.setDuration(700);
			mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Shifts the real layout by den*70 - mCenterX*2, the negative of the shift in
					// setListener's hide animation, so a show followed by a hide returns the panel
					// to its start; with the numbers above each shift is 870 px.
					int left = relativeLayoutItem.getLeft()
							+ (int) (mApplication.den * 70 - mApplication.mCenterX * 2);
					int top = relativeLayoutItem.getTop();
					int width = relativeLayoutItem.getWidth();
					int height = relativeLayoutItem.getHeight();
					// Removing the finished animation leaves only the new layout position in
					// effect.
					relativeLayoutItem.clearAnimation();
					relativeLayoutItem.layout(left, top, left + width, top
							+ height);
					relativeLayoutItem.setVisibility(View.VISIBLE);
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					brandCarHTTPManger.getSeriesCarLists(brandcarID);
				}
			});
			relativeLayoutItem.startAnimation(mHiddenAction);
		} else {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			brandCarHTTPManger.getSeriesCarLists(brandcarID);
		}

	}

	/**
	 * If the application already holds brands, clears their checks and posts 3101 to this activity
	 * without a network call; otherwise shows the dialog and downloads the brand list, whose
	 * result also arrives as 3101.
	 */
	public void getHttp() {
		if (mApplication.brandlist != null && mApplication.brandlist.size() > 0) {
			for (int i = 0; i < mApplication.brandlist.size(); i++) {
				mApplication.brandlist.get(i).setCheck(false);
			}
			sendHandler(3101);
		} else {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			brandCarHTTPManger.getBrandCarList();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Brand list ready: modes 0, 3 and 4 build the letter index, and mode 1 adopts the
			// manager's list only when the application list is empty and then opens the series
			// panel for the brand given in the Intent.
			case 3101:
				if (mApplication.brandlist != null) {
					if (flg == 0 || flg == 3 || flg == 4) {
						initSC();
					}
					if (flg == 1 && mApplication.brandlist.size() <= 0) {
						mApplication.brandlist = brandCarHTTPManger.brandcarList;
					}
					listview.invalidateViews();
					if (flg == 1) {
						getChexi(pinpaiName, chexiId);
					}

					// The dialog is cancelled only after the list view has been refreshed.
					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}
				}

				break;
			case 3102:
				if (itemlist != null) {
					// Replaces the whole series list with the manager's result, then redraws the
					// panel's list.
					itemlist = brandCarHTTPManger.serieslist;
					listViewItem.invalidateViews();
					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}
				}
				break;
			case 5101:
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				// Every result replaces view1List, which Li1Adapter reads.
				mApplication.view1List = calculatoerCarHTTPManager.brandcarList;
				view1Listview.invalidateViews();
				break;
			default:
				break;
			}
		};

	};

	/**
	 * Wires the panel's close image, which slides the series panel out, and the top image, which
	 * closes the activity.
	 */
	private void setListener() {
		imageItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reverses the slide in getChexi, moving the panel from den*70 back to mCenterX*2.
				TranslateAnimation mHiddenAction = new TranslateAnimation(
						mApplication.den * 70, mApplication.mCenterX * 2, 0, 0);
				mHiddenAction.setInterpolator(new OvershootInterpolator());
				mHiddenAction.setDuration(700);
				mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						int left = relativeLayoutItem.getLeft()
								+ (int) (mApplication.mCenterX * 2 - mApplication.den * 70);
						int top = relativeLayoutItem.getTop();
						int width = relativeLayoutItem.getWidth();
						int height = relativeLayoutItem.getHeight();
						relativeLayoutItem.clearAnimation();
						relativeLayoutItem.layout(left, top, left + width, top
								+ height);
						// Hiding the panel makes the next brand tap pass the check in the brand
						// click listener and rerun the slide-in in getChexi.
						relativeLayoutItem.setVisibility(View.GONE);
						sendHandler(3103);
					}
				});
				relativeLayoutItem.startAnimation(mHiddenAction);
			}
		});

		mFlip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				CalculatorCheckCar.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_right_out);
			}
		});
	}

	public View getView() {
		return mFriends;
	}

	@Override
	public void onTouchingLetterEnd() {
		overlay.setVisibility(View.GONE);
	}

	/**
	 * Letters with no entry in alphaIndexer are ignored, so the list does not move and the overlay
	 * keeps its last state.
	 */
	@Override
	public void onTouchingLetterChanged(String s, float y,
			float screenHeightPixels) {
		Integer position = alphaIndexer.get(s);
		if (position != null) {
			listview.setSelection(position);
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adopts the manager's brands if the application list is empty, then records where each run of
	 * equal PY values starts. For example, PY values A, A, B give {A: 0, B: 2}. Index 0 is
	 * compared with a single space, so the first brand always starts a run. If a value comes back
	 * after another value, put overwrites it with the later start.
	 */
	public void initSC() {
		if (mApplication.brandlist.size() <= 0) {
			mApplication.brandlist = brandCarHTTPManger.brandcarList;
		}
		for (int index = 0; index < mApplication.brandlist.size(); index++) {

			String currentStr = mApplication.brandlist.get(index).getPY();

			String previewStr = (index - 1) >= 0 ? mApplication.brandlist.get(
					index - 1).getPY() : " ";
			if (!previewStr.equals(currentStr)) {
				String name = mApplication.brandlist.get(index).getPY();
				alphaIndexer.put(name, index);
			}
		}

	}

	/**
	 * Draws the brand rows straight from the application's brandlist, so its getCount follows that
	 * list as the handler replaces it.
	 */
	class LiAdapter extends BaseAdapter {
		public ViewHolder viewHolder;

		public int getCount() {
			return mApplication.brandlist == null ? 0
					: mApplication.brandlist.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Row views are recycled, and their child views are cached in a ViewHolder stored as the
		 * view's tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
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
			// The logo is loaded only when its URL is non-null.
			if (mApplication.brandlist.get(position).getLOGO_URL() != null) {
				mApplication.mPhotoBitmap.display(viewHolder.iamgetitle,
						mApplication.brandlist.get(position).getLOGO_URL());
			}

			viewHolder.title.setText(mApplication.brandlist.get(position)
					.getZH_NAME());

			// The letter header shows when PY differs from the row above, the same rule initSC
			// uses, so header rows match the positions the letter bar jumps to.
			String currentStr = mApplication.brandlist.get(position).getPY();
			String previewStr = (position - 1) >= 0 ? mApplication.brandlist
					.get(position - 1).getPY() : " ";
			if (!previewStr.equals(currentStr)) {
				viewHolder.alphashow.setVisibility(View.VISIBLE);
				viewHolder.alphashow.setText(currentStr);
			} else {
				viewHolder.alphashow.setVisibility(View.GONE);
			}
			// Both branches set a background because a recycled row would otherwise keep the
			// highlight of the row it last showed.
			if (mApplication.brandlist.get(position).isCheck()) {
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				convertView.setBackgroundColor(Color.parseColor("#00000000"));
			}
			return convertView;
		}

	}

	private class ViewHolder {
		TextView alphashow;
		ImageView iamgetitle;
		TextView title;
	}

	/**
	 * Draws the models in the application's view1List, which the 5101 message replaces.
	 */
	class Li1Adapter extends BaseAdapter {
		public View1Holder viewHolder;

		public int getCount() {
			return mApplication.view1List == null ? 0
					: mApplication.view1List.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new View1Holder();
				convertView = LinearLayout.inflate(getApplicationContext(),
						R.layout.chexingliebiaoitem, null);
				viewHolder.address = (TextView) convertView
						.findViewById(R.id.chexingliebiao_item_txttitlesub);
				viewHolder.price = (TextView) convertView
						.findViewById(R.id.chexingliebiao_item_txtjiage);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.chexingliebiao_item_txttitle);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (View1Holder) convertView.getTag();
			}

			// The title joins year model and name, the price is wrapped in a fixed currency prefix
			// and unit suffix, and the subtitle joins displacement, horsepower and transmission.
			viewHolder.title.setText(mApplication.view1List.get(position)
					.getYEAR_MODEL()
					+ "款  "
					+ mApplication.view1List.get(position).getZH_NAME());
			viewHolder.price.setText("￥"
					+ mApplication.view1List.get(position).getGUIDE_PRICE()
					+ "万");
			viewHolder.address.setText(mApplication.view1List.get(position)
					.getEXHAUST_VOLUME()
					+ " "
					+ mApplication.view1List.get(position)
							.getFADONGJI_ZUIDAMALI()
					+ "马力  "
					+ mApplication.view1List.get(position)
							.getBIANSUQI_JIANCHENG());

			return convertView;
		}

	}

	private class View1Holder {
		TextView title;
		TextView address;
		TextView price;
	}

	/**
	 * Draws the series of the selected brand from itemlist, grouped under heading rows.
	 */
	class ItemLiAdapter extends BaseAdapter {
		public ItemViewHolder itemViewHolder;

		public int getCount() {
			return itemlist == null ? 0 : itemlist.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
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
			// The logo is loaded only when LOGO3 is non-empty.
			if (itemlist.get(position).getLOGO3() != null
					&& itemlist.get(position).getLOGO3().length() > 0) {
				mApplication.mPhotoBitmap.display(itemViewHolder.iamge,
						itemlist.get(position).getLOGO3());
			}

			// A heading shows on the first row and wherever getTitleName changes from the row
			// above. For example, titles X, X, Y give headings on rows 0 and 2.
			if (position == 0) {
				itemViewHolder.txtBigTitleTextView.setVisibility(View.VISIBLE);
				itemViewHolder.txtBigTitleTextView.setText(itemlist
						.get(position).getTitleName());
			} else {
				if (itemlist.get(position - 1).getTitleName()
						.equals(itemlist.get(position).getTitleName())) {
					itemViewHolder.txtBigTitleTextView.setVisibility(View.GONE);
				} else {
					itemViewHolder.txtBigTitleTextView
							.setVisibility(View.VISIBLE);
					itemViewHolder.txtBigTitleTextView.setText(itemlist.get(
							position).getTitleName());
				}
			}
			itemViewHolder.title.setText(itemlist.get(position)
					.getSTANDARD_NAME());
			itemViewHolder.txt.setText(itemlist.get(position)
					.getGUIDE_PRICE_SHOW());
			return convertView;
		}

	}

	private class ItemViewHolder {
		TextView txtBigTitleTextView;
		ImageView iamge;
		TextView title;
		TextView txt;
	}

	/**
	 * Posts the code to this activity's own handler, so handleMessage runs on a later pass of the
	 * message loop rather than inside the caller.
	 */
	public void sendHandler(int msg) {
		Message message = handler.obtainMessage(msg);
		handler.sendMessage(message);
	}
}
