/*
 * Shows the parameter table of one car model, read from the CheXingBean extra, as a grouped list,
 * with a grid of categories on a sliding panel. onCreate sizes the grid cells and builds the HTTP
 * manager with handler. init wires the views and calls getData, which shows the loading dialog and
 * sends the car's ID. When handler receives message 6102 it takes the manager's two lists and
 * redraws both views. The up button and grid taps slide layout by the grid's height; isS blocks a
 * second slide until the current one ends, and open records which way the panel last moved.
 */
package com.lanratix.ui.termcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

public class TermCarDetail extends BaseActivity implements OnClickListener {
	public ImageView imageReturn;
	public RelativeLayout layout;
	public ListView listView;
	public LAdapter adapter2;
	public GridView gridView;
	public DAdapter adapter;
	public TermcardetailHTTPManager termcardetailHTTPManager;
	/**
	 * Category entries for the grid; each one holds the list position where its category starts,
	 * which the grid tap uses.
	 */
	public ArrayList<TermcardetailGBean> list1 = new ArrayList<TermcardetailGBean>();
	public ArrayList<TermcardetailBean> list2 = new ArrayList<TermcardetailBean>();
	public Button btnUp;
	public Dialog dialog;
	public int width = 0, height = 0;
	/**
	 * False while a slide animation runs; onAnimationEnd sets it back to true.
	 */
	public boolean isS = true;
	/**
	 * True while the panel sits shifted down by the grid's height.
	 */
	public boolean open = false;
	public CheXingBean cheXingBean;
	private BaseApplication mApplication;
	public AccelerateDecelerateInterpolator interpolator;
	public Dialog dialogds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termcardetail);
		mApplication = (BaseApplication) getApplication();
		dialog = TooksUtils.initDialog(getApplicationContext(), this, true,
				null);
		termcardetailHTTPManager = new TermcardetailHTTPManager(
				getApplicationContext(), handler);

		interpolator = new AccelerateDecelerateInterpolator();
		// Cell width is a quarter of (mCenterY*2 - den), and cell height is 0.6 of that width. For
		// example, mCenterY 640 and den 2 give width (1280-2)/4 = 319 after the int cast, and
		// height 191.
		width = (int) ((mApplication.mCenterY * 2 - mApplication.den) / 4);
		height = (int) (width * 0.6);
		init();
	}
	public void init() {
		SharedPreferences sp = getSharedPreferences("SET", Activity.MODE_PRIVATE);
		// The flag defaults to true, so the guide image shows on the first visit. initImageDialog
		// then stores false, so later visits skip it.
		boolean Sflag=sp.getBoolean("TermCarDetail", true);
		if(Sflag)
		initImageDialog(getApplicationContext(), this, true);
		Intent intent = getIntent();
		if (intent != null) {
			cheXingBean = (CheXingBean) intent.getSerializableExtra("cheXingBean");
		}
		layout = (RelativeLayout) findViewById(R.id.move_layout);
		imageReturn = (ImageView) findViewById(R.id.termcardetail_imagechange);
		imageReturn.setOnClickListener(this);
		btnUp = (Button) findViewById(R.id.termcardetail_btn_up);
		btnUp.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.termcardetail_listview);
		adapter2 = new LAdapter();
		listView.setAdapter(adapter2);

		gridView = (GridView) findViewById(R.id.termcardetail_gridview);
		adapter = new DAdapter();
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isS) {
					isS = false;
					open = false;
					up(-gridView.getHeight());
					// Slides the panel back up and moves the list to the first row of the tapped
					// category.
					listView.setSelection(list1.get(position).getIndex());
				}
			}
		});

		getData();
	}
    public void initImageDialog(Context context,Activity act,boolean isCancle){
    	SharedPreferences settings = getSharedPreferences("SET",Activity.MODE_PRIVATE);
    	Editor editor = settings.edit();
    	// The flag is stored before the dialog is shown, so the guide appears only once however it
    	// is closed.
    	editor.putBoolean("TermCarDetail", false);
    	editor.commit();
		dialogds = new Dialog( act,R.style.selectorDialog);
		View view =LayoutInflater.from(context).inflate(R.layout.viewpager_view, null);
		ImageView imageView=(ImageView)view.findViewById(R.id.pro_del_viewPager_image);
		imageView.setImageResource(R.drawable.canshupeizhi);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	    		dialogds.cancel();
			}
		});
		dialogds.setContentView(view, new LayoutParams(mApplication.mCenterX*2,mApplication.mCenterY*2));
		dialogds.setCancelable(isCancle);
		dialogds.show();
    }
	public void getData() {
		Map<String, Object> postMap = new HashMap<String, Object>();
		// The request carries only the car ID, under carIds. handler reads the manager's results
		// when it receives message 6102.
		postMap.put("carIds", cheXingBean.getID());
		if (!dialog.isShowing()) {
			dialog.show();
		}
		termcardetailHTTPManager.getBrandCarList(postMap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.termcardetail_imagechange:
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.termcardetail_btn_up:
			// Ignored while a slide is running. Otherwise it toggles between sliding down by the
			// grid height and sliding back up by the same amount.
			if (isS) {
				isS = false;
				if (!open) {
					open = true;
					up(gridView.getHeight());
				} else {
					open = false;
					up(-gridView.getHeight());
				}
			}
			break;
		}
	}

	/**
	 * Animates layout by heightX pixels over 300 ms. When the animation ends, it moves the top
	 * margin by the same amount and clears the animation, so the view stays where it ended and the
	 * offset is not applied twice. For example, a top of 100 and heightX 240 end with topMargin
	 * 340.
	 */
	public void up(final int heightX) {
		TranslateAnimation translateAnim2 = new TranslateAnimation(0f, 0f,
				0.0f, heightX);
		translateAnim2.setDuration(300);
		translateAnim2.setInterpolator(interpolator);
		translateAnim2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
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
				isS = true;
			}
		});
		layout.startAnimation(translateAnim2);
		translateAnim2.reset();
	}

	class DAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list1.size();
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
		public View getView(int position, View view, ViewGroup parent) {
			// Inflates a new cell on every call and does not reuse view. Cell width comes from
			// onCreate, and cell height is 30 times den.
			view = LinearLayout.inflate(getApplicationContext(),
					R.layout.termcardetail_gridview_item, null);
			TextView text = (TextView) view
					.findViewById(R.id.termcardetail_gridview_text);
			RelativeLayout.LayoutParams lif = (RelativeLayout.LayoutParams) text
					.getLayoutParams();
			lif.width = width;
			lif.height = (int) (30 * mApplication.den);
			text.setLayoutParams(lif);
			text.setText(list1.get(position).getString());
			return view;
		}
	}

	class LAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list2.size();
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
		public View getView(int position, View view, ViewGroup parent) {
			LHolder holder;
			if (view == null) {
				holder = new LHolder();
				view = LinearLayout.inflate(getApplicationContext(),
						R.layout.termcardetail_listview_item, null);
				holder.txtItem = (TextView) view
						.findViewById(R.id.termcardetail_listview_text1);
				holder.txtName = (TextView) view
						.findViewById(R.id.termcardetail_listview_text2);
				holder.txtValue = (TextView) view
						.findViewById(R.id.termcardetail_listview_text3);
				holder.layoutItem = (RelativeLayout) view
						.findViewById(R.id.termcardetail_listview_layout1);
				holder.layoutName = (RelativeLayout) view
						.findViewById(R.id.termcardetail_listview_layout2);
				view.setTag(holder);
			} else {
				holder = (LHolder) view.getTag();
			}

			// Rows alternate between white and light grey backgrounds.
			if (position % 2 == 0) {
				holder.layoutName.setBackgroundColor(Color.WHITE);
			} else {
				holder.layoutName.setBackgroundColor(Color.parseColor("#e8e8e8"));
			}

			// The category header shows on the first row and on any row whose item differs from
			// the row above; items A, A, B give headers on rows 0 and 2. Each branch sets
			// visibility because a reused view keeps its old state.
			if (position == 0) {
				holder.layoutItem.setVisibility(View.VISIBLE);
			} else {
				holder.layoutItem.setVisibility(View.GONE);
				if (list2.get(position).getItem()
						.equals(list2.get(position - 1).getItem())) {
					holder.layoutItem.setVisibility(View.GONE);
				} else {
					holder.layoutItem.setVisibility(View.VISIBLE);
				}
			}

			holder.txtItem.setText(list2.get(position).getItem());
			holder.txtName.setText(list2.get(position).getName());
			holder.txtValue.setText(list2.get(position).Value[0]);
			// The three marker symbols are drawn at 25sp and other values at 16sp. Each branch
			// sets the size because a reused view keeps its previous size. Only Value[0] is
			// displayed.
			if (list2.get(position).Value[0].equals("○")
					|| list2.get(position).Value[0].equals("●")
					|| list2.get(position).Value[0].equals("-")) {
				holder.txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
				holder.txtValue.setText(list2.get(position).Value[0]);
			} else {
				holder.txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				holder.txtValue.setText(list2.get(position).Value[0]);
			}
			return view;
		}
	}

	class LHolder {
		TextView txtItem, txtName, txtValue;
		RelativeLayout layoutItem, layoutName;
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6102:
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				if ((termcardetailHTTPManager.list1 != null)
						&& (termcardetailHTTPManager.list2 != null)) {
					// The adapters read list1 and list2 from the activity, so swapping the
					// references here is enough before invalidateViews redraws. If either list
					// from the manager is null, the old data stays.
					list1 = termcardetailHTTPManager.list1;
					list2 = termcardetailHTTPManager.list2;
					gridView.invalidateViews();
					listView.invalidateViews();
				}
				break;
			}
		}
	};

}
