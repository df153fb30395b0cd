/*
 * Lists news items fetched page by page from the intent's "url", filtered by city, and opens a
 * tapped item in InformationWeb. getHttpData posts page and cityId to InformationNewsHTTPManager,
 * which reports back through mHandler with message 4201. The handler merges the manager's list
 * into informationList, advances page, refreshes the ListView, and ends both the dialog and the
 * pull-to-refresh state. Pull-to-refresh in mode 1 restarts from page 1, and any other mode asks
 * for the next page. Choosing a different city in BrandCarDetailCity (request code 6) also
 * restarts from page 1.
 */
package com.lanratix.ui.information;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.httpmanager.InformationNewsHTTPManager;
import com.lanratix.model.InformationNewsBean;
import com.lanratix.newview.downpushview.PullToRefreshBase;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetailCity;
import com.lanratix.utiltools.TooksUtils;
import com.lanratix.utiltools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InformationList extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView mListView;
	private BaseApplication mApplication;

	public Button button;
	public ImageView imageView;
	public PullToRefreshListView linear;
	public ListAdapters adapters;
	public TextView texttitle;
	/**
	 * Next page to request; it starts at 1 and only moves forward after a response that carries a
	 * list.
	 */
	public int page = 1;

	public InformationNewsHTTPManager informationNewsHTTPManager;
	public ArrayList<InformationNewsBean> informationList = new ArrayList<InformationNewsBean>();
	public int flashflg = 1;
	public int id = -1;
	public String title = "";
	public String url = "";
	public Intent intent = null;
	public int lastVisibleIndex = 0;
	/**
	 * Set to false when a response arrives without a list.
	 */
	public boolean listviewFlash = true;
	public String cityNam = "";
	public String cityID = "";

	public Dialog dialog;

	/**
	 * The manager is built with this handler, so its results arrive here on the main thread as
	 * message 4201.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4201:
				if (informationNewsHTTPManager.informationList != null) {
					// A page 1 response replaces the list, and later pages are appended. For
					// example, after the first load page becomes 2, the next pull-up requests page
					// 2, and its items are added after page 1's.
					if (page ==1) {
                        informationList.clear();
					}
					// Page advances only when IsHaveInternet reports a connection; otherwise the
					// next request asks for the same page again.
					if(HttpPostUrlconnection.IsHaveInternet(getApplicationContext())){
					page++;
					}
					informationList.addAll(informationNewsHTTPManager.informationList);
					mListView.invalidateViews();
				} else {
					listviewFlash = false;
				}
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				// This runs in both branches, so the pull indicator is reset whether or not a list
				// came back.
				linear.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.informationlist);

		mApplication = (BaseApplication) getApplication();
		informationNewsHTTPManager = new InformationNewsHTTPManager(
				getApplicationContext(), mHandler);

		intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is missing, replacing the field's initial -1.
			id = intent.getIntExtra("id", 0);
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
		}
		dialog = TooksUtils.initDialog(getApplicationContext(), this, true,
				null);
		// The first request uses the city already held by the application object.
		cityNam = mApplication.cityNam;
		cityID = mApplication.cityID;
		init();
	}

	public void init() {
		
		button = (Button) findViewById(R.id.information_city);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InformationList.this,
						BrandCarDetailCity.class);
				intent.putExtra("ChuanFlg", 6);
				// Request code 6 is the one onActivityResult checks for the city result.
				startActivityForResult(intent, 6);
				overridePendingTransition(R.anim.roll_up, R.anim.roll);
			}
		});

		texttitle = (TextView) findViewById(R.id.informationlist_title);
		if (title != null) {
			texttitle.setText(title);
		}

		imageView = (ImageView) findViewById(R.id.informationlist_imagechange);
		imageView.setOnClickListener(this);

		linear = (PullToRefreshListView) findViewById(R.id.informationlist_listview);
		linear.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int mode) {
				// Mode 1 resets to page 1; any other mode keeps the current page, which already
				// points past the last loaded one.
				if (mode == 1) {
					page = 1;
					getHttpData();
				} else {
					getHttpData();
				}

			}

		});
		mListView = linear.getRefreshableView();
		adapters = new ListAdapters();
		mListView.setAdapter(adapters);
		mListView.setOnItemClickListener(this);

		getHttpData();
	}

	public void getHttpData() {
		// With a null or empty url nothing happens: no dialog and no request.
		if (url != null && url.length() > 0) {
			Map<String, Object> postMap = new HashMap<String, Object>();
			postMap.put("page", page);
			postMap.put("cityId", cityID);

			if (dialog != null) {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
			// The boolean passed to the manager is true only for the first page.
			if (page == 1) {
				informationNewsHTTPManager.getInformationNewsList(postMap, url,
						true);
			} else {
				informationNewsHTTPManager.getInformationNewsList(postMap, url,
						false);
			}
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reload happens only when the returned city id differs from the current one, so picking
		// the same city changes nothing.
		if (requestCode == 6 && data != null) {
			if(!cityID.equals(data.getStringExtra("cityid"))){
			cityID = data.getStringExtra("cityid");
			cityNam = data.getStringExtra("cityname");
			button.setText(cityNam);
			page = 1;
			getHttpData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void sendMag(int what) {
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.informationlist_imagechange:
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
	}

	class ListAdapters extends BaseAdapter {

		public VView holder;

		@Override
		public int getCount() {
			return informationList != null ? informationList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0; onItemClick reads informationList by
			// position directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated once and their child views are cached in a VView tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				holder = new VView();
				convertView = LinearLayout.inflate(getApplicationContext(),
						R.layout.infomationlist_listview_item, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.informationlist_listviewitem_imagetitle);
				holder.time = (TextView) convertView
						.findViewById(R.id.informationlist_listviewitem_time);
				holder.title = (TextView) convertView
						.findViewById(R.id.informationlist_listviewitem_txttitle);
				convertView.setTag(holder);
			} else {
				holder = (VView) convertView.getTag();
			}
			// The image is shown only for a URL longer than 5 characters, otherwise it is hidden.
			// A null or empty image URL gives GONE, so a recycled row does not keep an earlier
			// picture.
			if(informationList.get(position).getImage()!=null&&informationList.get(position).getImage().length()>5){
				holder.image.setVisibility(View.VISIBLE);
				mApplication.mPhotoBitmap.display(holder.image,
						informationList.get(position).getImage());
			}else{
				holder.image.setVisibility(View.GONE);
			}

			holder.title
					.setText(informationList.get(position).getTitle());
			holder.time.setText(
					Utils.getTime(informationList.get(position).getInptutime()));

			return convertView;
		}

	}

	class VView {
		public ImageView image;
		public TextView title;
		public TextView time;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The static isPulled flag swallows the click that follows a pull gesture and then resets,
		// so the next tap opens the item.
		if (PullToRefreshListView.isPulled) {
			PullToRefreshListView.isPulled = false;
		} else {
			// These extras match what InformationWeb reads when "isflg" is false.
			Intent intent = new Intent(this, InformationWeb.class);
			intent.putExtra("url", informationList.get(position).getUrl());
			intent.putExtra("name", title);
			intent.putExtra("title", informationList.get(position).getTitle());
			intent.putExtra("share_wap_url", informationList.get(position)
					.getShare_wap_url());
			if (informationList.get(position).getImage() != null) {
				intent.putExtra("picurl", informationList.get(position)
						.getImage());
			}
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}
	}
}
