/*
 * Builds and runs a screen that lists two sets of saved favorites, each loaded from its own
 * database manager: car models on page 0 of a ViewFlipper and dealers on page 1. The constructor
 * inflates the layout and wires every view, and the host shows whatever getView returns. One
 * shared delete-mode flag decides what a tap on a row does. In normal mode it opens details: a
 * car-model screen or a dealer popup with a call button. In delete mode it toggles the row's check
 * state, and both adapters read the same flag and lists to show or hide check images. The delete
 * and clear buttons act only on the page being shown, and getdata reloads both lists from storage.
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.datebase.manager.CollectChexingDbManager;
import com.lanratix.datebase.manager.CollectJingxiaoshangDbManager;
import com.lanratix.model.CheXingBean;
import com.lanratix.model.DealerBean;
import com.lanratix.newview.FlipperLayout.OnOpenListener;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarType;
import com.lanratix.ui.calculator.CalculatorCheckCar;
import com.lanratix.utiltools.CalculatorTools;

import java.util.ArrayList;

/**
 * Acts as the one click listener for its own buttons, its radio buttons and the popup's buttons,
 * and branches on the view id in onClick.
 */
public class Collect implements OnClickListener {
	public CollectChexingDbManager collectChexingDbManager;
	public CollectJingxiaoshangDbManager collectJingxiaoshangDbManager;

	public PopupWindow popupWindow;
	public RelativeLayout popupWindow_relativeLayout;

	public Button popupWindow_xundijia, popupWindow_cancle,
			popupWindow_dadianhua;
	public TextView popupWindow_txtname1;
	public TextView popupWindow_txtbaojia;
	public TextView popupWindow_txtyuanjia;
	public TextView popupWindow_txtname2;
	public TextView popupWindow_txtdainhua;
	public TextView popupWindow_txtdizhi;
	public Button view2BtnAdd;
	public Button viewBtnAdd;
	private ImageView mFlip;
	public Button btnCollect;
	/**
	 * Delete mode flag. When true, rows show check images and taps toggle the check state instead
	 * of opening details. The collect_delete button toggles it, and pressing either radio button
	 * resets it.
	 */
	public boolean isCheckDElete = false;
	public RadioButton radioChexing;
	public RadioButton radioJxs;
	public LinearLayout linearLayoutDelete;
	public Button btnShanchu;
	public Button btnQingkong;
	public ViewFlipper viewFlipper;
	public View view1, view2;
	public ListView view1Listview;
	public ListView view2Listview;
	public TextView viewtextView;
	public RelativeLayout relativeLayout;
	private BaseApplication mApplication;
	private Context mContext;
	private Activity mActivity;
	private View mFriends;
	private OnOpenListener mOnOpenListener;
	public L1Adapter adapter;
	public L2Adapter adapter2;
	/**
	 * Backing lists for the two adapters. getdata and the delete button replace them rather than
	 * changing them in place. The adapters read these fields on every call, so they show whichever
	 * list is current.
	 */
	public ArrayList<CheXingBean> list1 = new ArrayList<CheXingBean>();
	public ArrayList<DealerBean> list2 = new ArrayList<DealerBean>();
	public DeskChange deskChange;
	/**
	 * Number of the dealer last shown in the popup. showPopupwindow sets it and the call button
	 * reads it; it stays empty until a popup has been shown.
	 */
	public String tel = "";

	public Collect(BaseApplication application, Context context,
			Activity activity, DeskChange deskChange) {
		mApplication = application;
		mContext = context;
		mActivity = activity;
		this.deskChange = deskChange;
		// Inflated without a parent, so the caller must attach the view that getView returns.
		mFriends = LayoutInflater.from(context)
				.inflate(R.layout.collect, null);
		findViewById();

	}

	private void findViewById() {
		collectChexingDbManager = new CollectChexingDbManager(mContext);
		collectJingxiaoshangDbManager = new CollectJingxiaoshangDbManager(
				mContext);
		// Loaded before the adapters are created, so the first layout pass already has rows.
		list1 = collectChexingDbManager.check();
		list2 = collectJingxiaoshangDbManager.check();

		mFlip = (ImageView) mFriends.findViewById(R.id.collect_imagechange);
		mFlip.setOnClickListener(this);
		relativeLayout = (RelativeLayout) mFriends
				.findViewById(R.id.collect_rela);
		relativeLayout.setOnClickListener(this);
		btnCollect = (Button) mFriends.findViewById(R.id.collect_delete);
		btnCollect.setOnClickListener(this);
		radioChexing = (RadioButton) mFriends.findViewById(R.id.collect_radio1);
		radioChexing.setOnClickListener(this);
		radioJxs = (RadioButton) mFriends.findViewById(R.id.collect_radio2);
		radioJxs.setOnClickListener(this);
		linearLayoutDelete = (LinearLayout) mFriends
				.findViewById(R.id.collect_layou1);
		btnShanchu = (Button) mFriends.findViewById(R.id.collect_layou1_btn_delete);
		btnShanchu.setOnClickListener(this);
		btnQingkong = (Button) mFriends.findViewById(R.id.collect_layou1_btn_qingkong);
		btnQingkong.setOnClickListener(this);
		viewFlipper = (ViewFlipper) mFriends
				.findViewById(R.id.collect_viewflipper);
		view1 = LinearLayout.inflate(mContext, R.layout.collectview1, null);
		view2 = LinearLayout.inflate(mContext, R.layout.collectview2, null);
		// Index 0 holds the car-model list and index 1 the dealer list; every page-dependent
		// branch in onClick switches on these indexes.
		viewFlipper.addView(view1, 0);
		viewFlipper.addView(view2, 1);
		viewFlipper.setDisplayedChild(0);
		viewBtnAdd = (Button) view1.findViewById(R.id.collect_view1_add);
		viewBtnAdd.setOnClickListener(this);
		view1Listview = (ListView) view1
				.findViewById(R.id.collect_view1_listview);
		adapter = new L1Adapter();
		view1Listview.setAdapter(adapter);

		view1Listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// In normal mode this opens the car-model screen with the tapped bean and a flag
				// value of 1. In delete mode the same tap flips the row's check state and redraws
				// the list.
				if (isCheckDElete == false) {
					Intent openCarIntent = new Intent(mActivity,
							BrandCarType.class);
					openCarIntent.putExtra("cheXingBean", list1.get(arg2));
					openCarIntent.putExtra("flg", 1);
					mActivity.startActivity(openCarIntent);
					mActivity.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);

				} else {
					if (list1.get(arg2).isCheck()) {
						list1.get(arg2).setCheck(false);
					} else {
						list1.get(arg2).setCheck(true);
					}
					view1Listview.invalidateViews();
				}

			}
		});
		// Must run before any dealer row is tapped, because showPopupwindow writes into the text
		// views created here.
		initPopupWindow();

		view2Listview = (ListView) view2
				.findViewById(R.id.collect_view2_listview);
		view2BtnAdd = (Button) mFriends.findViewById(R.id.collect_view2_add);
		view2BtnAdd.setOnClickListener(this);
		adapter2 = new L2Adapter();
		view2Listview.setAdapter(adapter2);

		view2Listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// In normal mode this fills and shows the dealer popup; in delete mode it toggles
				// the check state, the same way as the first list.
				if (isCheckDElete == false) {
					showPopupwindow(list2.get(arg2));
				} else {
					if (list2.get(arg2).isCheck()) {
						list2.get(arg2).setCheck(false);
					} else {
						list2.get(arg2).setCheck(true);
					}
					view2Listview.invalidateViews();
				}
			}
		});

	}

	/**
	 * Re-reads both tables and swaps in the new lists. The first list is refreshed through
	 * notifyDataSetChanged, while the second is only redrawn through invalidateViews.
	 */
	public void getdata() {
		list1 = collectChexingDbManager.check();
		list2 = collectJingxiaoshangDbManager.check();
		adapter.notifyDataSetChanged();
		view2Listview.invalidateViews();

	}

	public View getView() {
		return mFriends;
	}

	public void setOnOpenListener(OnOpenListener openListener) {
		this.mOnOpenListener = openListener;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.collect_layou1_btn_qingkong:

			// Clears every check mark on the page being shown; marks on the other page are left as
			// they are.
			switch (viewFlipper.getDisplayedChild()) {
			case 0:
				for (int i = 0; i < list1.size(); i++) {
					list1.get(i).setCheck(false);
				}
				view1Listview.invalidateViews();
				break;
			case 1:
				for (int i = 0; i < list2.size(); i++) {
					list2.get(i).setCheck(false);
				}
				view2Listview.invalidateViews();
				break;
			default:
				break;

			}

			break;

		case R.id.collect_layou1_btn_delete:

			switch (viewFlipper.getDisplayedChild()) {
			case 0:
				// The manager receives the whole list and returns the list to show afterwards.
				// Assigning the result to the field lets the adapter pick it up on the redraw.
				list1 = collectChexingDbManager.deleteList(list1);
				view1Listview.invalidateViews();
				break;
			case 1:
				list2 = collectJingxiaoshangDbManager.deleteList(list2);
				view2Listview.invalidateViews();
				break;
			default:
				break;

			}
			break;
		case R.id.collect_view1_add:
		// Both add buttons open the same calculator screen with a flag value of 4.
		case R.id.collect_view2_add:
			Intent openCarIntent = new Intent(mActivity,
					CalculatorCheckCar.class);
			openCarIntent.putExtra("flg", 4);
			mActivity.startActivity(openCarIntent);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case R.id.collect_radio1:
			// Switching pages leaves delete mode first. It restores the button image, hides the
			// delete bar and redraws the other list, so that list's check images disappear too.
			if (isCheckDElete) {
				btnCollect
						.setBackgroundResource(R.drawable.shanchu);
				isCheckDElete = false;
				linearLayoutDelete.setVisibility(View.GONE);
				view2Listview.invalidateViews();

			}
			view1Listview.invalidateViews();

			viewFlipper.setDisplayedChild(0);
			break;
		case R.id.collect_radio2:
			if (isCheckDElete) {
				btnCollect
						.setBackgroundResource(R.drawable.shanchu);
				isCheckDElete = false;
				linearLayoutDelete.setVisibility(View.GONE);

				view1Listview.invalidateViews();
			}
			view2Listview.invalidateViews();
			viewFlipper.setDisplayedChild(1);
			break;
		case R.id.collect_imagechange:
			if (mOnOpenListener != null) {
				mOnOpenListener.open();
			}
			break;
		case R.id.collect_delete:
			// Toggles delete mode, swapping the button image and showing or hiding the bar that
			// holds the delete and clear buttons. It then redraws the visible list so its check
			// images appear or vanish.
			if (isCheckDElete == false) {
				btnCollect.setBackgroundResource(R.drawable.over_p);
				linearLayoutDelete.setVisibility(View.VISIBLE);
				isCheckDElete = true;

			} else {
				btnCollect.setBackgroundResource(R.drawable.shanchu);
				isCheckDElete = false;
				linearLayoutDelete.setVisibility(View.GONE);
			}
			switch (viewFlipper.getDisplayedChild()) {
			case 0:
				view1Listview.invalidateViews();
				break;
			case 1:
				view2Listview.invalidateViews();
				break;
			default:
				break;

			}

			break;
		case R.id.jingxiaoshang_buttoncacle:
			popupWindow.dismiss();
			break;
		case R.id.jingxiaoshang_button_gouche:
			// Nothing is dialed when no number has been stored yet.
			if (tel != null && tel.length() > 0) {
				String phone = "";
				// A number 23 characters or longer is cut to its first 12 characters. Shorter ones
				// keep every character, with only the marker replaced. For example, a 25-character
				// string dials characters 0 to 11 only.
				if (tel.length() >= 23) {

					phone = tel.substring(0, 12);

				} else {
					// "转" marks an extension; a comma makes the dialer pause
					phone = tel.replace("转", ",");
				}

				// ACTION_CALL places the call directly instead of opening the dialer, and on
				// Android it needs the CALL_PHONE permission.
				intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ phone));
				mActivity.startActivity(intent);

			}

			break;

		default:
			break;
		}
	}

	private void initPopupWindow() {
		View upView = LinearLayout.inflate(mContext, R.layout.jingxiaoshang,
				null);
		// A tap on the popup's content outside its buttons dismisses it.
		upView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});
		popupWindow_dadianhua = (Button) upView
				.findViewById(R.id.jingxiaoshang_button_gouche);
		popupWindow_dadianhua.setOnClickListener(this);
		popupWindow_xundijia = (Button) upView
				.findViewById(R.id.jingxiaoshang_button_xundijia);
		popupWindow_xundijia.setOnClickListener(this);
		// This button is given a listener but is hidden on this screen.
		popupWindow_xundijia.setVisibility(View.GONE);
		popupWindow_cancle = (Button) upView
				.findViewById(R.id.jingxiaoshang_buttoncacle);
		popupWindow_cancle.setOnClickListener(this);
		popupWindow_txtname1 = (TextView) upView
				.findViewById(R.id.jingxiaoshang_txttitle);
		popupWindow_txtbaojia = (TextView) upView
				.findViewById(R.id.jingxiaoshang_txtjiage);
		popupWindow_txtyuanjia = (TextView) upView
				.findViewById(R.id.jingxiaoshang_txtyuanjiage);
		popupWindow_txtname2 = (TextView) upView
				.findViewById(R.id.jingxiaoshang_txttitlename);
		popupWindow_txtdainhua = (TextView) upView
				.findViewById(R.id.jingxiaoshang_txtdianhu);
		popupWindow_txtdizhi = (TextView) upView
				.findViewById(R.id.jingxiaoshang_txtdizhi);

		// The width is twice mCenterX and the height fills the parent. A background drawable
		// combined with setOutsideTouchable lets a touch outside the popup dismiss it.
		popupWindow = new PopupWindow(upView, mApplication.mCenterX * 2,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
	}

	/**
	 * Fills the popup from one dealer, stores its number for the call button, then shows it over
	 * relativeLayout.
	 */
	public void showPopupwindow(DealerBean list) {
		popupWindow_txtname1.setText(list.getCoaName());
		// Only when both strings have at least 5 characters are they split on "~", and only the
		// part before the first "~" is used. For example, a guide price of "12.58~15.98" and a
		// price of "11.50~14.00" give num1 12.58 and num2 11.50. Since num1 is larger, the first
		// message is built from about 1.08, formatted by CalculatorTools. A first part that is not
		// numeric makes parseFloat throw NumberFormatException.
		if (list.getGuidePrice().length() >= 5
				&& list.getPrice().length() >= 5) {
			String[] s = list.getGuidePrice().split("~");
			String[] s2 = list.getPrice().split("~");
			popupWindow_txtbaojia.setText(s2[0] + "万");
			double num1 = Float.parseFloat(s[0]);
			double num2 = Float.parseFloat(s2[0]);
			if (num1 > num2) {
				popupWindow_txtyuanjia.setText("比原价高 "
						+ CalculatorTools.getCalculatorResult(num1 - num2)
						+ "万");
			} else {
				popupWindow_txtyuanjia.setText("比原价低 "
						+ CalculatorTools.getCalculatorResult(num2 - num1)
						+ "万");
			}
		} else {
			// Shorter strings are shown as they stand, with the guide price in the first price
			// field and the price in the second.
			popupWindow_txtbaojia.setText(list.getGuidePrice() + "万");
			popupWindow_txtyuanjia.setText("原价 " + list.getPrice() + "万");
		}

		popupWindow_txtname2.setText(list.getCoName());
		popupWindow_txtdainhua.setText(list.getTel());
		popupWindow_txtdizhi.setText(list.getAddress());
		tel = list.getTel();

		popupWindow
				.showAtLocation(relativeLayout, -2, 0, 0);
	}

	/**
	 * Adapter for the car-model page; it indexes list1 directly. getItem returns null and
	 * getItemId returns 0, so callers must use list1 by position instead.
	 */
	class L1Adapter extends BaseAdapter {
		/**
		 * Reassigned on every getView call, so it only ever refers to the row being bound.
		 */
		public Holder1 holder1;

		@Override
		public int getCount() {
			return list1.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view = arg1;
			// View-holder reuse: a new row is inflated and its child views cached in its tag,
			// while a recycled row takes the cached holder back.
			if (view == null) {
				holder1 = new Holder1();
				view = LinearLayout.inflate(mContext,
						R.layout.collectview1listview_item, null);
				holder1.imageCheck = (ImageView) view
						.findViewById(R.id.collectview1_listviewitem_image1);
				holder1.imageTitle = (ImageView) view
						.findViewById(R.id.collectview1_listviewitem_image2);
				holder1.txtTitle = (TextView) view
						.findViewById(R.id.collectview1_listviewitem_txt1);
				holder1.txtsub = (TextView) view
						.findViewById(R.id.collectview1_listviewitem_txt2);

				view.setTag(holder1);
			} else {
				holder1 = (Holder1) view.getTag();
			}
			// A fresh listener is made on every bind and captures the current position, so a
			// recycled row's check image toggles the row it shows now.
			holder1.imageCheck.setOnClickListener(new View1Onclick(arg0));
			if (isCheckDElete) {
				holder1.imageCheck.setVisibility(View.VISIBLE);
				if (list1.get(arg0).isCheck()) {
					holder1.imageCheck
							.setImageResource(R.drawable.fuxuan2);

				} else {
					holder1.imageCheck
							.setImageResource(R.drawable.fuxuan1);

				}
			} else {
				holder1.imageCheck.setVisibility(View.GONE);
			}

			// The logo is loaded through the application's mPhotoBitmap from the row's LOGO value.
			mApplication.mPhotoBitmap.display(holder1.imageTitle,
					list1.get(arg0).getLOGO());

			holder1.txtTitle.setText(list1.get(arg0).getCHEXI_ZH_NAME() + " "
					+ list1.get(arg0).getZH_NAME());
			holder1.txtsub.setText("厂商指导价:" + list1.get(arg0).getGUIDE_PRICE()
					+ "万");
			return view;
		}

	}

	/**
	 * Toggles one car-model row when its check image is tapped, separately from the list's
	 * item-click handler, then redraws the list.
	 */
	class View1Onclick implements OnClickListener {
		public int position = 0;

		public View1Onclick(int arg0) {
			super();
			this.position = arg0;
		}

		@Override
		public void onClick(View v) {
			if (list1.get(position).isCheck()) {
				list1.get(position).setCheck(false);

			} else {
				list1.get(position).setCheck(true);

			}
			view1Listview.invalidateViews();
		}

	}

	/**
	 * Dealer-page counterpart of L1Adapter, without a logo image; it indexes list2 directly and
	 * returns the same fixed getItem and getItemId values.
	 */
	class L2Adapter extends BaseAdapter {
		public Holder2 holder2;

		@Override
		public int getCount() {
			return list2.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view = arg1;
			if (view == null) {
				holder2 = new Holder2();
				view = LinearLayout.inflate(mContext,
						R.layout.collectview1listview_item2, null);
				holder2.imageCheck = (ImageView) view
						.findViewById(R.id.collectview2_listviewitem_image1);
				holder2.txttitle = (TextView) view
						.findViewById(R.id.collectview2_listviewitem_txt1);
				holder2.txtadd = (TextView) view
						.findViewById(R.id.collectview2_listviewitem_txt2);
				holder2.txtTel = (TextView) view
						.findViewById(R.id.collectview2_listviewitem_txt3);

				view.setTag(holder2);
			} else {
				holder2 = (Holder2) view.getTag();
			}
			// As in the first adapter, each bind makes a new listener that captures the row's
			// current position.
			holder2.imageCheck.setOnClickListener(new View2Onclick(arg0));
			if (isCheckDElete) {
				holder2.imageCheck.setVisibility(View.VISIBLE);
				if (list2.get(arg0).isCheck()) {
					holder2.imageCheck
							.setImageResource(R.drawable.fuxuan2);

				} else {
					holder2.imageCheck
							.setImageResource(R.drawable.fuxuan1);

				}
			} else {
				holder2.imageCheck.setVisibility(View.GONE);
			}

			holder2.txttitle.setText(list2.get(arg0).getCoaName());
			holder2.txtadd.setText(list2.get(arg0).getAddress());
			holder2.txtTel.setText(list2.get(arg0).getTel());
			return view;
		}

	}

	/**
	 * Toggles one dealer row when its check image is tapped, then redraws the dealer list.
	 */
	class View2Onclick implements OnClickListener {
		public int position = 0;

		public View2Onclick(int arg0) {
			super();
			this.position = arg0;
		}

		@Override
		public void onClick(View v) {
			if (list2.get(position).isCheck()) {
				list2.get(position).setCheck(false);

			} else {
				list2.get(position).setCheck(true);

			}
			view2Listview.invalidateViews();
		}

	}

	/**
	 * Caches the child views of one car-model row so they are looked up only once, when the row is
	 * inflated.
	 */
	class Holder1 {
		public ImageView imageCheck;
		public ImageView imageTitle;
		public TextView txtTitle;
		public TextView txtsub;
	}

	/**
	 * Caches the child views of one dealer row: the check image and the name, address and phone
	 * text views.
	 */
	class Holder2 {
		public ImageView imageCheck;
		public TextView txttitle;
		public TextView txtadd;
		public TextView txtTel;

	}
}
