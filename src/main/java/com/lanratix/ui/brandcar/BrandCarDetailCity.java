/*
 * City picker that lists application.citylist, showing a letter header above the first city of
 * each pinyin group and a side letter bar that jumps to that group. If the shared list is empty,
 * it shows a loading dialog and asks CityHTTPManaget to fetch. Message 101 then stores the result
 * in the application, builds the letter index and refreshes the rows. The ChuanFlg extra selects
 * what a choice does: 100, 101 and 400 write the city into the application and set ViewFLG. Any
 * other nonzero value returns the city as an activity result, and 0 just closes.
 */
package com.lanratix.ui.brandcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.httpmanager.CityHTTPManaget;
import com.lanratix.newview.MyLetterListView;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.TooksUtils;

import java.util.HashMap;

public class BrandCarDetailCity extends BaseActivity implements MyLetterListView.OnTouchingLetterChangedListener {

	public ImageView imageView;
	public RelativeLayout relayout;
	public TextView txtCity;
	public Dialog dialog;
	public ListView listview;
	public int ChuanFlg = 0;
	private TextView overlay;
	private MyLetterListView letterListView;
	private HashMap<String, Integer> alphaIndexer;
	public CityHTTPManaget cityHTTPManaget;
	public BaseApplication application;
	public LiAdapter adapter;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				if (cityHTTPManaget.brandcarList != null) {
					application.citylist = cityHTTPManaget.brandcarList;
					// Records the first index of each pinyin group, so py values A, A, B give A→0
					// and B→2. This relies on groups being contiguous in the list; the " "
					// sentinel makes index 0 start a group.
					for (int i = 0; i < application.citylist.size(); i++) {
						String currentStr = application.citylist.get(i).getPy();
						String previewStr = (i - 1) >= 0 ? application.citylist.get(i - 1).getPy() : " ";
						if (!previewStr.equals(currentStr)) {
							String name = application.citylist.get(i).getPy();
							alphaIndexer.put(name, i);
						}
					}
					listview.invalidateViews();
				}
				// The dialog is cancelled even when the fetch gave a null list, so the loading
				// dialog never stays up.
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				break;

			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brandcardeyail_popupwindow);
		application = (BaseApplication) getApplication();
		cityHTTPManaget = new CityHTTPManaget(getApplicationContext(), handler);
		// Created before init because init may show it while the list loads.
		dialog = TooksUtils.initDialog(getApplicationContext(), this, true, null);
		init();
	}

	public void init() {
		Intent intent = getIntent();
		if (intent != null) {
			// With the default of 0, tapping a city or the header only closes the screen.
			ChuanFlg = intent.getIntExtra("ChuanFlg", 0);
		}
		txtCity = (TextView) findViewById(R.id.brandcardetailpopupwindow_title_city);
		txtCity.setText(application.bsaecityNam);

		relayout = (RelativeLayout) findViewById(R.id.brandcardetailpopupwindow_title_layout);
		relayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title row stands for the located city, so it uses the base pair rather than
				// a list entry.
				if (ChuanFlg == 101) {
					application.ViewFLG = 9;
					application.cityNam = application.bsaecityNam;
					application.cityID = application.basecityID;
				} else if (ChuanFlg == 100) {
					application.ViewFLG = 8;
					application.cityNam = application.bsaecityNam;
					application.cityID = application.basecityID;
				} else if (ChuanFlg == 400) {
					application.ViewFLG = 0;
					application.cityNam = application.bsaecityNam;
					application.cityID = application.basecityID;
				} else if (ChuanFlg != 0) {
					Intent intent = new Intent();
					intent.putExtra("cityid", application.basecityID);
					intent.putExtra("cityname", application.bsaecityNam);
					// The result code is ChuanFlg itself rather than RESULT_OK, so the caller
					// tells requests apart by that value.
					setResult(ChuanFlg, intent);
				}
				finish();
				overridePendingTransition(R.anim.roll, R.anim.roll_down);
			}
		});

		imageView = (ImageView) findViewById(R.id.brandcardetailpopupwindow_imagechange);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.roll, R.anim.roll_down);
			}
		});

		overlay = (TextView) findViewById(R.id.brandcardetailpopupwindow_textviewshow);
		listview = (ListView) findViewById(R.id.brandcardetailpopupwindow_listview);
		letterListView = (MyLetterListView) findViewById(R.id.brandcardetailpopupwindow_alphaView);
		letterListView.setOnTouchingLetterChangedListener(this);
		alphaIndexer = new HashMap<String, Integer>();
		adapter = new LiAdapter();
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (ChuanFlg == 101) {
					application.ViewFLG = 9;
					// arg2 indexes citylist directly, because the adapter maps each row position
					// to the same list index.
					application.cityNam = application.citylist.get(arg2).getCityname();
					application.cityID = application.citylist.get(arg2).getId();
				} else if (ChuanFlg == 100) {
					application.ViewFLG = 8;
					application.cityNam = application.citylist.get(arg2).getCityname();
					application.cityID = application.citylist.get(arg2).getId();
				} else if (ChuanFlg == 400) {
					application.ViewFLG = 0;
					application.cityNam = application.citylist.get(arg2).getCityname();
					application.cityID = application.citylist.get(arg2).getId();
				} else if (ChuanFlg != 0) {
					Intent intent = new Intent();
					intent.putExtra("cityid", application.citylist.get(arg2).getId());
					intent.putExtra("cityname", application.citylist.get(arg2).getCityname());
					setResult(ChuanFlg, intent);
				}
				finish();
				overridePendingTransition(R.anim.roll, R.anim.roll_down);
			}
		});

		// Reuses a list already held by the application and only builds the letter index;
		// otherwise it fetches, and the handler builds the index later.
		if (application.citylist != null & application.citylist.size() > 0) {
			for (int i = 0; i < application.citylist.size(); i++) {
				String currentStr = application.citylist.get(i).getPy();
				String previewStr = (i - 1) >= 0 ? application.citylist.get(i - 1).getPy() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = application.citylist.get(i).getPy();
					alphaIndexer.put(name, i);
				}
			}
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
			cityHTTPManaget.getBrandCarList();

		}

	}

	@Override
	public void onTouchingLetterEnd() {
		// Hides the overlay once the finger leaves the letter bar.
		overlay.setVisibility(View.GONE);
	}

	@Override
	public void onTouchingLetterChanged(String s, float x, float y) {
		// Letters with no group in the list are ignored, leaving the selection and overlay
		// unchanged.
		if (alphaIndexer.get(s) != null) {
			int position = alphaIndexer.get(s);
			listview.setSelection(position);
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back closes the screen with the slide animation on the first down event only; repeats
		// and up events are consumed without action.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				finish();
				overridePendingTransition(R.anim.roll, R.anim.roll_down);
			}

			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	class LiAdapter extends BaseAdapter {
		public ViewHolder viewHolder;

		public int getCount() {
			// The count reads application.citylist live, so invalidateViews after the handler
			// replaces the list shows the new rows.
			return application.citylist == null ? 0 : application.citylist.size();
		}

		/**
		 * getItem returns null and getItemId returns 0; the click handler indexes citylist itself
		 * instead.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				// The adapter's viewHolder field keeps only the last bound row's holder; each
				// row's own holder lives in its tag.
				viewHolder = new ViewHolder();
				arg1 = LinearLayout.inflate(getApplicationContext(), R.layout.brandcar_listview_item, null);
				viewHolder.alphashow = (TextView) arg1.findViewById(R.id.textviewalphashow);
				viewHolder.title = (TextView) arg1.findViewById(R.id.barnkcar_listview_item_txttitle);
				viewHolder.imageView = (ImageView) arg1.findViewById(R.id.barnkcar_listview_item_imagetitle);
				arg1.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) arg1.getTag();
			}
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.title.setText(application.citylist.get(arg0).getCityname());
			String currentStr = application.citylist.get(arg0).getPy();
			String previewStr = "";
			previewStr = (arg0 - 1) >= 0 ? application.citylist.get(arg0 - 1).getPy() : " ";
			// Same rule as the letter index: the header shows only on the first row of each pinyin
			// group, for example row 2 of A, A, B shows "B".
			if (!previewStr.equals(currentStr)) {
				viewHolder.alphashow.setVisibility(View.VISIBLE);
				viewHolder.alphashow.setText(currentStr);
			} else {
				viewHolder.alphashow.setVisibility(View.GONE);
			}
			return arg1;
		}

	}

	private class ViewHolder {
		TextView alphashow, title;
		ImageView imageView;
	}
}
