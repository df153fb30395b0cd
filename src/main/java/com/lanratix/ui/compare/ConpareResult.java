/*
 * Compares two car models passed in through the Intent. onCreate builds the loading dialog, an
 * HTTP manager that reports back to handler, and the grid cell width, then init wires the views
 * and getData requests both IDs. When handler gets code 6102 it takes the manager's group list for
 * the grid and its row list for the list view, drops the first row, and collects rows whose two
 * values differ; the radio buttons switch LAdapter between all rows and only those differing rows.
 * The up button and grid taps slide the movable layout through up.
 */
package com.lanratix.ui.compare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.httpmanager.TermcardetailHTTPManager;
import com.lanratix.model.CheXingBean;
import com.lanratix.model.TermcardetailBean;
import com.lanratix.model.TermcardetailGBean;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.TooksUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConpareResult extends BaseActivity implements View.OnClickListener {
	public TextView txt1;
	public TextView txt2;

	public RadioButton radioButton1;
	public RadioButton radioButton2;

	public TermcardetailHTTPManager termcardetailHTTPManager;

	public ArrayList<TermcardetailGBean> list1 = new ArrayList<TermcardetailGBean>();
	public ArrayList<TermcardetailBean> list2 = new ArrayList<TermcardetailBean>();
	public ArrayList<TermcardetailBean> listDeffent2 = new ArrayList<TermcardetailBean>();

	public Button btnUp;

	public ListView listView;
	public GridView gridView;

	public CheXingBean cheXingBean1;
	public CheXingBean cheXingBean2;

	public LAdapter adapter2;
	public DAdapter adapter;

	public ImageView imageReturn;

	public AccelerateDecelerateInterpolator interpolator;

	public int width = 0;
	public int height = 0;

	public Dialog dialog;
	public Dialog dialogds;

	public RelativeLayout layout;

	/**
	 * True while no slide is running; up clears it at animation start and sets it again at the
	 * end, so taps during the 300 ms slide are ignored.
	 */
	public boolean isAnimation = true;
	/**
	 * Direction of the next btnUp slide: true moves the layout down by the grid height, false
	 * moves it back up; it is flipped at the end of each slide.
	 */
	public boolean openDerition = true;

	private BaseApplication mApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compareresult);
		
		
		mApplication = (BaseApplication) getApplication();
		dialog = TooksUtils.initDialog(getApplicationContext(),
				this, true, null);

		termcardetailHTTPManager = new TermcardetailHTTPManager(
				getApplicationContext(), handler);
		interpolator = new AccelerateDecelerateInterpolator();
		// A quarter of the screen height less five density units, e.g. mCenterY 640 and den 2 give
		// (1280 - 10) / 4 = 317 px; DAdapter uses this width for each grid cell.
		width = (int) ((mApplication.mCenterY * 2 - 5 * mApplication.den) / 4);
		height = (int) (width * 0.6);
		init();

	}

	public void init() {

		// The flag defaults to true and initImageDialog stores false, so the guide dialog appears
		// only on the first visit.
		boolean first = getSharedPreferences("SET", Context.MODE_PRIVATE)
				.getBoolean("TermCarDetail", true);
		if (first) {
			initImageDialog(getApplicationContext(), this, true);
		}

		Intent intent = getIntent();
		if (intent != null) {
			cheXingBean1 = (CheXingBean) intent
					.getSerializableExtra("cheXingBean1");
			cheXingBean2 = (CheXingBean) intent
					.getSerializableExtra("cheXingBean2");

		}

		layout = (RelativeLayout) findViewById(R.id.move_layout);

		imageReturn = (ImageView) findViewById(R.id.compareresult_imagechange);
		imageReturn.setOnClickListener(this);

		radioButton1 = (RadioButton) findViewById(R.id.compareresult_radio1);
		radioButton1.setOnClickListener(this);
		radioButton2 = (RadioButton) findViewById(R.id.compareresult_radio2);
		radioButton2.setOnClickListener(this);

		txt1 = (TextView) findViewById(R.id.compareresult_txt1);
		txt2 = (TextView) findViewById(R.id.compareresult_txt2);

		// Both beans are read from the Intent above without a null check, so a caller must pass
		// both extras or this line throws.
		txt1.setText(cheXingBean1.getCHEXI_ZH_NAME() + cheXingBean1.getZH_NAME());
		txt2.setText(cheXingBean2.getCHEXI_ZH_NAME() + cheXingBean2.getZH_NAME());

		btnUp = (Button) findViewById(R.id.compareresult_btn_up);
		btnUp.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.compareresult_listview);
		adapter2 = new LAdapter();
		listView.setAdapter(adapter2);

		gridView = (GridView) findViewById(R.id.compareresult_gridview);
		adapter = new DAdapter();
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Grid taps act only when no slide is running and the layout has already been
				// moved down; it slides back up and scrolls the list to the group's row. Group 0
				// uses its index as is, later groups one row earlier, e.g. index 12 selects row
				// 11.
				if (isAnimation) {
					if (!openDerition) {
						up(-gridView.getHeight());
						if (arg2 == 0) {
							listView.setSelection(list1.get(arg2).getIndex());
						} else {
							listView.setSelection(list1.get(arg2).getIndex() - 1);
						}

					}

				}

			}
		});

		getData();

	}

	/**
	 * Stores the flag with commit before building the dialog, fills the whole screen (2 × mCenterX
	 * by 2 × mCenterY) with the guide image, and closes the dialog when the image is tapped.
	 */
	public void initImageDialog(final Context context, Activity act,
			boolean isCancle) {
		SharedPreferences settings = getSharedPreferences("SET",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("TermCarDetail", false);
		editor.commit();
		dialogds = new Dialog(act, R.style.selectorDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.viewpager_view, null);
		ImageView imageView3 = (ImageView) view
				.findViewById(R.id.pro_del_viewPager_image);
		imageView3.setImageResource(R.drawable.canshupeizhi);
		imageView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogds.cancel();
			}
		});
		dialogds.setContentView(view, new RelativeLayout.LayoutParams(
				mApplication.mCenterX*2, mApplication.mCenterY*2));
		dialogds.setCancelable(isCancle);
		dialogds.show();
	}

	public void getData() {
		Map<String, Object> postMap = new HashMap<String, Object>();
		// Both IDs are sent as one comma-joined value, e.g. 101 and 205 give "101,205".
		postMap.put("carIds", cheXingBean1.getID() + "," + cheXingBean2.getID());
		if (!dialog.isShowing()) {
			dialog.show();
		}

		termcardetailHTTPManager.getBrandCarList(postMap);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes other than 6102 are ignored, and the loading dialog stays visible for them.
			switch (msg.what) {
			// comparison data loaded
			case 6102:
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				// Nothing is updated unless both lists from the manager are non-empty; otherwise
				// the grid and list keep their earlier contents.
				if (termcardetailHTTPManager.list1 != null
						&& termcardetailHTTPManager.list1.size() > 0
						&& termcardetailHTTPManager.list2 != null
						&& termcardetailHTTPManager.list2.size() > 0) {
					// These assignments share the manager's lists, so the remove(0) below also
					// shortens the manager's list2.
					list1 = termcardetailHTTPManager.list1;
					list2 = termcardetailHTTPManager.list2;
					list2.remove(0);
					// A row is kept only when its two strings differ, e.g. "5" vs "5" is skipped
					// and "5" vs "7" is kept; each row must have a non-null Value with at least
					// two entries here.
					for (int i = 0; i < list2.size(); i++) {
						if (!list2.get(i).Value[0].equals(list2.get(i).Value[1])) {
							listDeffent2.add(list2.get(i));
						}
					}
					adapter2.setList(list2);
					gridView.invalidateViews();
					listView.invalidateViews();
				}

				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compareresult_imagechange:
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		// The first radio button shows every row and the slide button; the second shows only
		// differing rows and hides the slide button.
		case R.id.compareresult_radio1:
			btnUp.setVisibility(View.VISIBLE);
			adapter2.setList(list2);
			adapter2.notifyDataSetChanged();
			break;
		case R.id.compareresult_radio2:
			btnUp.setVisibility(View.GONE);
			adapter2.setList(listDeffent2);
			adapter2.notifyDataSetChanged();
			break;
		case R.id.compareresult_btn_up:

			// While a slide is running the tap does nothing; otherwise openDerition picks a
			// positive or negative grid height.
			if (isAnimation) {

				if (openDerition) {
					up(gridView.getHeight());
				} else {
					up(-gridView.getHeight());
				}

			}

			break;
		default:
			break;
		}
	}

	/**
	 * TranslateAnimation only moves what is drawn, so at the end the offset is written into the
	 * layout's margins and the animation is cleared, making the real position match. For example,
	 * top 0 and grid height 400 give topMargin 400, and the next call with -400 brings it back to
	 * 0.
	 */
	public void up(final int heightX) {

		TranslateAnimation translateAnim2 = new TranslateAnimation(0, 0, 0,
				heightX);
		translateAnim2.setDuration(300);
		translateAnim2.setInterpolator(interpolator);
		translateAnim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isAnimation = false;

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
						.getLayoutParams();
				params.leftMargin = layout.getLeft();
				params.topMargin = layout.getTop() + heightX;
				layout.clearAnimation();
				layout.requestLayout();
				isAnimation = true;
				if (openDerition) {
					openDerition = false;
				} else {
					openDerition = true;
				}

			}
		});
		layout.startAnimation(translateAnim2);
		translateAnim2.reset();
	}

	/**
	 * Rows alternate white and light grey, and the group header is shown for row 0 and whenever a
	 * row's item differs from the row before, so each header appears once at the start of its
	 * group. The symbols ○, ● and - are drawn at 25sp and other values at 16sp.
	 */
	class LAdapter extends BaseAdapter {

		public ArrayList<TermcardetailBean> list = new ArrayList<TermcardetailBean>();

		public LHolder holder;

		public void setList(ArrayList<TermcardetailBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			// Views are reused through the tag, so each set call below must overwrite whatever an
			// earlier row left in them.
			if (arg1 == null) {
				holder = new LHolder();
				arg1 = LinearLayout.inflate(getApplicationContext(),
						R.layout.compareresultl_listview_item, null);
				holder.txtItem = (TextView) arg1
						.findViewById(R.id.compareresult_listview_text1);
				holder.txtName = (TextView) arg1
						.findViewById(R.id.compareresult_listview_text2);
				holder.txtValue = (TextView) arg1
						.findViewById(R.id.compareresult_listview_text3);
				holder.txtValue2 = (TextView) arg1
						.findViewById(R.id.compareresult_listview_text4);
				holder.layoutItem = (RelativeLayout) arg1
						.findViewById(R.id.compareresult_listview_layout1);
				holder.layoutName = (RelativeLayout) arg1
						.findViewById(R.id.compareresult_listview_layout2);
				arg1.setTag(holder);

			} else {
				holder = (LHolder) arg1.getTag();
			}
			if (arg0 % 2 == 0) {
				holder.layoutName
						.setBackgroundColor(Color.WHITE);
			} else {
				holder.layoutName.setBackgroundColor(Color
						.parseColor("#e8e8e8"));
			}

			if (arg0 == 0) {

				holder.layoutItem.setVisibility(View.VISIBLE);

			} else {

				holder.layoutItem.setVisibility(View.GONE);
				if (list
						.get(arg0)
						.getItem()
						.equals(list
								.get(arg0 - 1).getItem())) {
					holder.layoutItem.setVisibility(View.GONE);
				} else {
					holder.layoutItem.setVisibility(View.VISIBLE);
				}

			}
			holder.txtItem.setText(list
					.get(arg0).getItem());
			holder.txtName.setText(list
					.get(arg0).getName());
			// Only rows with exactly two values fill the value columns; rows with any other length
			// leave those text views as they were.
			if (list
					.get(arg0).Value != null
					&& list
							.get(arg0).Value.length == 2) {

				if (list
						.get(arg0).Value[0].equals("○")
						|| list
								.get(arg0).Value[0].equals("●")
						|| list
								.get(arg0).Value[0].equals("-")) {
					holder.txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
					holder.txtValue.setText(list
							.get(arg0).Value[0]);
				} else {
					holder.txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					holder.txtValue.setText(list
							.get(arg0).Value[0]);
				}

				if (list
						.get(arg0).Value[1].equals("○")
						|| list
								.get(arg0).Value[1].equals("●")
						|| list
								.get(arg0).Value[1].equals("-")) {
					holder.txtValue2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
					holder.txtValue2.setText(list
							.get(arg0).Value[1]);
				} else {
					holder.txtValue2
							.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					holder.txtValue2.setText(list
							.get(arg0).Value[1]);
				}

			}
			return arg1;
		}

	}

	/**
	 * Holds the looked-up child views of a row so that reused rows skip findViewById.
	 */
	class LHolder {

		public TextView txtItem;
		public TextView txtName;
		public TextView txtValue;
		public TextView txtValue2;

		public RelativeLayout layoutItem;
		public RelativeLayout layoutName;
	}

	/**
	 * Each grid cell is inflated anew on every call, with no reuse; its text view is sized to the
	 * computed width and 30 density units high, e.g. 60 px when den is 2.
	 */
	class DAdapter extends BaseAdapter {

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
			arg1 = LinearLayout.inflate(getApplicationContext(),
					R.layout.termcardetail_gridview_item, null);
			TextView textView = (TextView) arg1
					.findViewById(R.id.termcardetail_gridview_text);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
			params.width = width;
			params.height = (int) (30 * mApplication.den);
			textView.setLayoutParams(params);
			textView.setText(list1.get(arg0).getString());

			return arg1;
		}

	}

}
