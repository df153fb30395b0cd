/*
 * Lists downloadable apps in a grid of four per row and starts a download service when an icon is
 * tapped. init sizes the icons, creates the HTTP manager wired to this activity's handler, and
 * calls getHttp, which shows a progress dialog and requests the list. When the handler gets the
 * result it appends the apps to appList and redraws. The adapter maps row position to appList
 * indices position*4 through position*4+3.
 */
package com.lanratix.ui.set;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.httpmanager.AppHTTPManager;
import com.lanratix.model.AppBean;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.TooksUtils;

import java.util.ArrayList;

public class SetAppDownload extends BaseActivity implements View.OnClickListener {

	private ImageView mFlip;
	public ListView listView;
	public ListAdapter listAdapter;
	public Dialog dialog;
	public int width = 0;
	public AppHTTPManager appHTTPManager;
	/**
	 * Read by both the adapter and the click listeners; the shown code only appends to it, so rows
	 * and taps index into its current contents.
	 */
	public ArrayList<AppBean> appList = new ArrayList<AppBean>();
	private BaseApplication mApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setappdownload);
		mApplication = (BaseApplication) getApplication();
		init();
	}

	public void init() {
		// Icon side length is twice mCenterX minus 50 times den, divided by four; e.g. mCenterX
		// 360 and den 2 give (720 - 100) / 4 = 155 pixels after truncation to int.
		width = (int) ((mApplication.mCenterX * 2 - 50.0F * mApplication.den) / 4.0F);
		// This must come before findViewById, because findViewById ends by calling getHttp, which
		// uses appHTTPManager.
		appHTTPManager = new AppHTTPManager(getApplicationContext(), handler);
		dialog = TooksUtils.initDialog(getApplicationContext(), this, true,null);
		findViewById();
	}

	// number of list rows, four apps per row
	public int calculate(int size) {
		// Rounds size / 4 up: 9 gives 2 full rows plus 1 = 3, while 8 gives exactly 2. A size of 0
		// skips the division and returns 1, which is why getCount checks for an empty list first.
		int page = 0;
		if (size != 0) {
			page = size / 4;
			if (size % 4 == 0) {
				return page;
			}
		}
		page = page + 1;
		return page;
	}

	private void findViewById() {
		mFlip = (ImageView) findViewById(R.id.setappdowaload_imagechange);
		mFlip.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.setappdowaload_listview);
		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
		getHttp();
	}

	public void getHttp() {
		// The dialog is shown only if not already visible; the handler cancels it when the result
		// arrives, whether or not any apps came back.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		appHTTPManager.getAppList();
	}

	/**
	 * Holds the four icon and label views of one row so getView can reuse them through the view
	 * tag instead of looking them up again.
	 */
	class Holder {
		public ImageView image1, image2, image3, image4;
		public TextView textView1, textView2, textView3, textView4;
	}

	class ImageOnclickListener implements View.OnClickListener {

		/**
		 * Row index from getView; the tapped column is added to position*4, e.g. row 2 and the
		 * third image give appList index 10.
		 */
		public int position = 0;

		public ImageOnclickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settinglistview_item_image1:
				// Each case starts the same service action, limited to this package, with the
				// chosen app's name and download URL as extras.
				Intent updateIntent1 = new Intent("fenghuangautoupdateservice").setPackage(getPackageName());
				updateIntent1.putExtra("app_name", appList.get(position*4).getAppName());
				updateIntent1.putExtra("app_url", appList.get(position*4).getDownloadUrl());
				startService(updateIntent1);
				
				
				break;
			case R.id.settinglistview_item_image2:
				Intent updateIntent2 = new Intent("fenghuangautoupdateservice").setPackage(getPackageName());
				updateIntent2.putExtra("app_name", appList.get(position*4+1).getAppName());
				updateIntent2.putExtra("app_url", appList.get(position*4+1).getDownloadUrl());
				startService(updateIntent2);
				
				break;
			case R.id.settinglistview_item_image3:
				Intent updateIntent3 = new Intent("fenghuangautoupdateservice").setPackage(getPackageName());
				updateIntent3.putExtra("app_name", appList.get(position*4+2).getAppName());
				updateIntent3.putExtra("app_url", appList.get(position*4+2).getDownloadUrl());
				startService(updateIntent3);
				
				break;
			case R.id.settinglistview_item_image4:
				Intent updateIntent4 = new Intent("fenghuangautoupdateservice").setPackage(getPackageName());
				updateIntent4.putExtra("app_name", appList.get(position*4+3).getAppName());
				updateIntent4.putExtra("app_url", appList.get(position*4+3).getDownloadUrl());
				startService(updateIntent4);
				
				break;
			}
		}
	}

	class ListAdapter extends BaseAdapter {

		/**
		 * Reassigned on every getView call, so it only refers to the row currently being bound.
		 */
		public Holder holder;

		@Override
		public int getCount() {
			// Row count rather than app count: e.g. 10 apps give 3 rows.
			return appList.size() == 0 ? 0 : calculate(appList.size());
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already carries its Holder in the tag, set when the row was first
			// inflated.
			if (convertView == null) {
				holder = new Holder();				
				convertView = LinearLayout.inflate(getApplicationContext(),R.layout.settinglistview_item, null);
				holder.image1 = (ImageView) convertView.findViewById(R.id.settinglistview_item_image1);
				holder.image2 = (ImageView) convertView.findViewById(R.id.settinglistview_item_image2);
				holder.image3 = (ImageView) convertView.findViewById(R.id.settinglistview_item_image3);
				holder.image4 = (ImageView) convertView.findViewById(R.id.settinglistview_item_image4);
				holder.textView1 = (TextView) convertView.findViewById(R.id.settinglistview_item_text1);
				holder.textView2 = (TextView) convertView.findViewById(R.id.settinglistview_item_text2);
				holder.textView3 = (TextView) convertView.findViewById(R.id.settinglistview_item_text3);
				holder.textView4 = (TextView) convertView.findViewById(R.id.settinglistview_item_text4);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Every icon is forced to a square of the width computed in init.
			LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams ) holder.image1.getLayoutParams();
			layoutParams.height = width;
			layoutParams.width = width;
			holder.image1.setLayoutParams(layoutParams);
			
			layoutParams = (LinearLayout.LayoutParams ) holder.image2.getLayoutParams();
			layoutParams.height = width;
			layoutParams.width = width;
			holder.image2.setLayoutParams(layoutParams);
			
			layoutParams = (LinearLayout.LayoutParams ) holder.image3.getLayoutParams();
			layoutParams.height = width;
			layoutParams.width = width;
			holder.image3.setLayoutParams(layoutParams);
			
			layoutParams = (LinearLayout.LayoutParams ) holder.image4.getLayoutParams();
			layoutParams.height = width;
			layoutParams.width = width;
			holder.image4.setLayoutParams(layoutParams);
			
			
			// Listeners go on all four cells first; the bounds checks below then clear them on
			// cells past the end of appList, so tapping an empty cell in the last row never
			// indexes out of range.
			holder.image1.setOnClickListener(new ImageOnclickListener(position));
			holder.image2.setOnClickListener(new ImageOnclickListener(position));
			holder.image3.setOnClickListener(new ImageOnclickListener(position));
			holder.image4.setOnClickListener(new ImageOnclickListener(position));

			// A cell shows its app only when its index is inside appList; otherwise image,
			// listener and label are cleared so a recycled row shows no leftover app.
			if (position * 4 < appList.size()) {
				mApplication.mPhotoBitmap.display(holder.image1, appList.get(position * 4).getIcon());
				holder.textView1.setText(appList.get(position * 4).getAppName());
			} else {
				holder.image1.setImageDrawable(null);
				holder.image1.setOnClickListener(null);
				holder.textView1.setText("");
			}
			if (position * 4 + 1 < appList.size()) {
				mApplication.mPhotoBitmap.display(holder.image2, appList.get(position * 4 + 1).getIcon());
				holder.textView2.setText(appList.get(position * 4 + 1).getAppName());
			} else {
				holder.image2.setImageDrawable(null);
				holder.image2.setOnClickListener(null);
				holder.textView2.setText("");
			}
			if (position * 4 + 2 < appList.size()) {
				mApplication.mPhotoBitmap.display(holder.image3, appList.get(position * 4 + 2).getIcon());
				holder.textView3.setText(appList.get(position * 4 + 2).getAppName());
			} else {
				holder.image3.setImageDrawable(null);
				holder.image3.setOnClickListener(null);
				holder.textView3.setText("");
			}
			if (position * 4 + 3 < appList.size()) {
				mApplication.mPhotoBitmap.display(holder.image4, appList.get(position * 4 + 3).getIcon());
				holder.textView4.setText(appList.get(position * 4 + 3).getAppName());
			} else {
				holder.image4.setImageDrawable(null);
				holder.image4.setOnClickListener(null);
				holder.textView4.setText("");
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setappdowaload_imagechange:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// app list loaded
			case 7101:
				// Apps are appended without clearing appList, and invalidateViews redraws the rows
				// so getCount and getView read the new size; a missing or empty result leaves the
				// list unchanged.
				if(appHTTPManager.appList != null && appHTTPManager.appList.size()  > 0){
					appList.addAll(appHTTPManager.appList);	
					listView.invalidateViews();
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				break;
				
			}
		}
	};

}
