/*
 * Builds the car-filter page as a plain view for a host activity. The constructor inflates the
 * termcar layout, sizes grid cells from the application's screen centre and density, fills two
 * bean lists (nine levels, ten countries), then wires the views. Taps on grid images and moves of
 * the range bar only update the string fields level, country, minPrice and maxPrice; the search
 * button copies those four into an Intent for TermCarList. The host must call getData itself to
 * get the first-time guide dialog, and setOnOpenListener to make the flip image do anything.
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.model.TermCarBean;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.newview.ranbar.RangeBar;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.serach.SerachCar;
import com.lanratix.ui.termcar.TermCarList;
import com.lanratix.view.NoScrollGridView;

import java.util.ArrayList;

public class TermCar {

	public Dialog dialogds;
	public NoScrollGridView gridView1, gridView2;
	private BaseApplication mApplication;
	private Activity mActivity;
	private Context mContext;
	private View mFriends;
	private ImageView mFlip;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	public ADapter dapter;
	public ADapter2 dapter2;
	/**
	 * Unselected images for the level grid; ADapter picks index by position (0 to 8), while
	 * ADapter2 uses only index 9 for every country cell.
	 */
	public int[] i1 = { R.drawable.liangxiangche1,
			R.drawable.sanxiangche1, R.drawable.haohuache1, R.drawable.suv1,
			R.drawable.mpv1, R.drawable.lvxingche1, R.drawable.gaoxingnengche1,
			R.drawable.changpengche1, R.drawable.buxian1, R.drawable.guobie1 };
	/**
	 * Selected counterparts of i1, in the same order, so List1's order must match these arrays
	 * entry for entry.
	 */
	public int[] i2 = { R.drawable.liangxiangche2,
			R.drawable.sanxiangche2, R.drawable.haohuache2, R.drawable.suv2,
			R.drawable.mpv2, R.drawable.lvxingche2, R.drawable.gaoxingnengche2,
			R.drawable.changpengche2, R.drawable.buxian2, R.drawable.guobie2 };
	/**
	 * Level choices; after any click exactly one bean is checked, and the last one (empty code)
	 * starts checked.
	 */
	public ArrayList<TermCarBean> List1 = new ArrayList<TermCarBean>();
	public int width1 = 0;
	public int height1 = 0;
	public int width2 = 0;
	public int height2 = 0;
	public RangeBar bar;
	public ArrayList<TermCarBean> List2 = new ArrayList<TermCarBean>();
	public RelativeLayout relativeLayout;
	public Button button;
	/**
	 * An empty string is what the code sends for a "no limit" choice; minPrice starts at "0" and
	 * the rest empty until the user touches a control.
	 */
	public String country="",minPrice="0",maxPrice="",level="";
	public Button btnSerach;

	public TermCar(BaseApplication application,Context context,Activity activity){
		mApplication=application;
		mContext=context;
		mActivity=activity;
		mFriends = LayoutInflater.from(context).inflate(R.layout.termcar, null);
		// mCenterX*2 is the screen width; three cells share it after 40 density-scaled units of
		// margin. E.g. mCenterX 360, den 2: (720-80)/3 = 213 wide, 213*7/12 = 124 tall.
		width1 = (int) ((mApplication.mCenterX * 2 - mApplication.den * 10 * 4) / 3);
		height1 = width1 * 7 / 12;
		// Same rule for four cells and 50 units of margin: with mCenterX 360, den 2, (720-100)/4 =
		// 155 and 155*6/13 = 71; ADapter2 sizes its cells width1 wide and height2 tall.
		width2 = (int)((mApplication.mCenterX * 2 - mApplication.den * 10 * 5) / 4);
		height2 = width2 * 6 / 13;
		// init runs first so both lists are filled before findViewById attaches the adapters that
		// read them.
		init();
		findViewById();
		setListener();
	}
	/**
	 * The "termcar" flag defaults to true and initImageDialog sets it false, so after the guide
	 * has been shown once, later calls show nothing.
	 */
	public void getData(){
		SharedPreferences settings = mContext.getSharedPreferences("SET",
				Context.MODE_PRIVATE);
		// Show the guide dialog only the first time
		boolean first = settings.getBoolean("termcar", true);
		if (first) {
			initImageDialog(mContext, mActivity, true);
		}
	
	}
	/**
	 * Each level bean's str is the code copied into level when tapped, in grid order (position 2
	 * gives "5"); country beans hold only display labels, and their codes come from the position
	 * switch in ADapterOnClickLitener1.
	 */
	public void init() {
		TermCarBean termCarBean = new TermCarBean();
		TermCarBean termCarBean2 = new TermCarBean();
		TermCarBean termCarBean3 = new TermCarBean();
		TermCarBean termCarBean4 = new TermCarBean();
		TermCarBean termCarBean5 = new TermCarBean();
		TermCarBean termCarBean6 = new TermCarBean();
		TermCarBean termCarBean7 = new TermCarBean();
		TermCarBean termCarBean8 = new TermCarBean();
		TermCarBean termCarBean9 = new TermCarBean();
		termCarBean.setCheck(false);
		termCarBean2.setCheck(false);
		termCarBean3.setCheck(false);
		termCarBean4.setCheck(false);
		termCarBean5.setCheck(false);
		termCarBean6.setCheck(false);
		termCarBean7.setCheck(false);
		termCarBean8.setCheck(false);
		termCarBean9.setCheck(true);
		termCarBean.setStr("100");
		termCarBean2.setStr("101");
		termCarBean3.setStr("5");
		termCarBean4.setStr("102");
		termCarBean5.setStr("103");
		termCarBean6.setStr("106");
		termCarBean7.setStr("105");
		termCarBean8.setStr("104");
		termCarBean9.setStr("");
		List1.add(termCarBean);
		List1.add(termCarBean2);
		List1.add(termCarBean3);
		List1.add(termCarBean4);
		List1.add(termCarBean5);
		List1.add(termCarBean6);
		List1.add(termCarBean7);
		List1.add(termCarBean8);
		List1.add(termCarBean9);

		TermCarBean countrybean = new TermCarBean();
		TermCarBean countrybean2 = new TermCarBean();
		TermCarBean countrybean3 = new TermCarBean();
		TermCarBean countrybean4 = new TermCarBean();
		TermCarBean countrybean5 = new TermCarBean();
		TermCarBean countrybean6 = new TermCarBean();
		TermCarBean countrybean7 = new TermCarBean();
		TermCarBean countrybean8 = new TermCarBean();
		TermCarBean countrybean9 = new TermCarBean();
		TermCarBean countrybean10 = new TermCarBean();
		countrybean.setCheck(false);
		countrybean2.setCheck(false);
		countrybean3.setCheck(false);
		countrybean4.setCheck(false);
		countrybean5.setCheck(false);
		countrybean6.setCheck(false);
		countrybean7.setCheck(false);
		countrybean8.setCheck(false);
		countrybean9.setCheck(false);
		countrybean10.setCheck(true);
		countrybean.setStr("中国自主");
		countrybean2.setStr("日本");
		countrybean3.setStr("德国");
		countrybean4.setStr("美国");
		countrybean5.setStr("韩国");
		countrybean6.setStr("法国");
		countrybean7.setStr("英国");
		countrybean8.setStr("意大利");
		countrybean9.setStr("其他");
		countrybean10.setStr("不限");
		List2.add(countrybean);
		List2.add(countrybean2);
		List2.add(countrybean3);
		List2.add(countrybean4);
		List2.add(countrybean5);
		List2.add(countrybean6);
		List2.add(countrybean7);
		List2.add(countrybean8);
		List2.add(countrybean9);
		List2.add(countrybean10);
	}

	/**
	 * The flag is committed before the dialog is built, so it counts as shown even if showing
	 * fails afterwards.
	 */
	public void initImageDialog(Context cont, Activity act, boolean isCancle) {
		SharedPreferences settings = mContext.getSharedPreferences("SET",
				Context.MODE_PRIVATE);
		// Remember that the guide dialog has been shown
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("termcar", false);
		editor.commit();
		dialogds = new Dialog(act, R.style.selectorDialog);
		View imageView = LayoutInflater.from(cont).inflate(
				R.layout.viewpager_view, null);
		ImageView iv = (ImageView) imageView
				.findViewById(R.id.pro_del_viewPager_image);
		iv.setImageResource(R.drawable.xuanche);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogds.cancel();
			}
		});
		// Twice each centre coordinate gives a full-screen dialog; tapping the image cancels it,
		// and isCancle decides whether back can.
		dialogds.setContentView(imageView, new RelativeLayout.LayoutParams(
				mApplication.mCenterX*2,mApplication.mCenterY*2));
		dialogds.setCancelable(isCancle);
		dialogds.show();
	}

	private void findViewById() {
		mFlip = (ImageView) mFriends
				.findViewById(R.id.termcar_imagechange);
		btnSerach=(Button)mFriends.findViewById(R.id.termcar_btn_serach);
		btnSerach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mActivity.startActivity(new Intent(mActivity,SerachCar.class));
				mActivity.overridePendingTransition(R.anim.roll_up, R.anim.roll);
			}
		});
		// Either thumb past 120 clears its bound; e.g. left 30, right 150 gives minPrice "30" and
		// maxPrice "".
		bar = (RangeBar) mFriends.findViewById(R.id.rangebar1);
		bar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(RangeBar rangeBar,
					int leftThumbIndex, int rightThumbIndex) {
				// Past 120 the price bound is left empty (no limit)
				if (leftThumbIndex > 120) {
					minPrice = "";
				} else {
					minPrice =	String.valueOf(leftThumbIndex);
				}
				if (rightThumbIndex > 120) {
					maxPrice = "";
				}else{
					maxPrice =String.valueOf(rightThumbIndex);
				}

			}
		});

		relativeLayout = (RelativeLayout) mFriends
				.findViewById(R.id.termcar_rela);
		// The empty listener makes the layout clickable, so taps on it stop here instead of
		// reaching views beneath.
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		button = (Button) mFriends.findViewById(R.id.termcar_butserach);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, TermCarList.class);
				intent.putExtra("country", country);
				intent.putExtra("minPrice", minPrice);
				intent.putExtra("maxPrice", maxPrice);
				intent.putExtra("level", level);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
		});
		gridView1 = (NoScrollGridView) mFriends.findViewById(R.id.termcar_gridview1);
		dapter = new ADapter();
		gridView1.setAdapter(dapter);
		// Selection is handled by the listener each getView sets on the image, which receives the
		// tap itself; this item listener does nothing.
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}

		});

		gridView2 = (NoScrollGridView) mFriends.findViewById(R.id.termcar_gridview2);
		dapter2 = new ADapter2();
		gridView2.setAdapter(dapter2);
		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}

		});
	}

	/**
	 * mOnOpenListener stays null until setOnOpenListener is called, and until then tapping the
	 * flip image does nothing.
	 */
	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnOpenListener != null)
					mOnOpenListener.open();
			}
		});
	}

	public View getView() {
		return mFriends;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}

	/**
	 * Each getView inflates a new cell and ignores the recycled view, so every redraw rebuilds the
	 * image from the current check state.
	 */
	class ADapter extends BaseAdapter {

		@Override
		public int getCount() {

			return List1 == null ? 0 : List1.size();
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
			View v = LinearLayout.inflate(mContext, R.layout.term_gridview_item,
					null);
			ImageView imageview = (ImageView) v
					.findViewById(R.id.information_gridview_image);
			TextView textView = (TextView) v
					.findViewById(R.id.information_gridview_txt);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageview
					.getLayoutParams();
			params.width = width1;
			params.height = height1;
			imageview.setLayoutParams(params);

			// Position indexes both List1 and the drawable arrays; List1 has nine beans and the
			// arrays ten, so indexes stay in range.
			if (List1.get(arg0).isCheck()) {
				imageview.setImageResource(i2[arg0]);
			} else {
				imageview.setImageResource(i1[arg0]);
			}
			// A new listener per cell captures its position, which is how a tap finds its bean.
			imageview.setOnClickListener(new ADapterOnClickLitener(arg0));
			return v;
		}
	}

	/**
	 * Same cell building as ADapter, but it also shows the country label, coloured to mark the
	 * checked entry.
	 */
	class ADapter2 extends BaseAdapter {

		@Override
		public int getCount() {

			return List2 == null ? 0 : List2.size();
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
			View v = LinearLayout.inflate(mContext, R.layout.term_gridview_item,
					null);
			ImageView imageview = (ImageView) v
					.findViewById(R.id.information_gridview_image);
			TextView textView = (TextView) v
					.findViewById(R.id.information_gridview_txt);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageview
					.getLayoutParams();
			params.width = width1;
			params.height = height2;
			imageview.setLayoutParams(params);
			textView.setVisibility(View.VISIBLE);
			textView.setText(List2.get(arg0).getStr());
			if (List2.get(arg0).isCheck()) {
				imageview.setImageResource(i2[9]);
				textView.setTextColor(Color.argb(255, 176, 0, 25));
			} else {
				imageview.setImageResource(i1[9]);
				textView.setTextColor(Color.parseColor("#888888"));
			}
			imageview.setOnClickListener(new ADapterOnClickLitener1(arg0));
			return v;
		}

	}

	/**
	 * Single-select for the level grid: the tapped bean is checked, all others unchecked, then the
	 * grid redraws.
	 */
	class ADapterOnClickLitener implements View.OnClickListener {
		public int position = -1;

		public ADapterOnClickLitener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			for (int i = 0; i < List1.size(); i++) {
				if (position == i) {
					List1.get(i).setCheck(true);
				} else {
					List1.get(i).setCheck(false);
				}
			}
			// invalidateViews makes the grid call getView again, which swaps every image to match
			// the new check flags.
			gridView1.invalidateViews();
			level = List1.get(position).getStr();
		}
	}

	/**
	 * Single-select for the country grid; it also maps the tapped position to the country code.
	 */
	class ADapterOnClickLitener1 implements View.OnClickListener {
		public int position = -1;

		public ADapterOnClickLitener1(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			for (int i = 0; i < List2.size(); i++) {
				if (position == i) {
					List2.get(i).setCheck(true);
				} else {
					List2.get(i).setCheck(false);
				}
			}
			gridView2.invalidateViews();
			// Positions 0 to 8 map to "1" to "9", e.g. position 3 (美国) gives "4"; position 9 (不限)
			// gives "", and any other value leaves country unchanged.
			switch (position) {
			case 0:
				country = "1";
				break;
			case 1:
				country = "2";
				break;
			case 2:
				country = "3";
				break;
			case 3:
				country = "4";
				break;
			case 4:
				country = "5";
				break;
			case 5:
				country = "6";
				break;
			case 6:
				country = "7";
				break;
			case 7:
				country = "8";
				break;
			case 8:
				country = "9";
				break;
			case 9:
				country = "";
				break;
			default:
				break;
			}
		}
	}

}
