/*
 * Shows city news items in a pull-to-refresh list that can sit inside a flipper layout. The
 * constructor inflates the layout, wires views and listeners, and creates an HTTP manager that
 * reports back through mHandler. setValues or a pull gesture calls getHttpData, which posts the
 * current page and city ID and shows a loading dialog. When message 4201 arrives, the handler
 * copies the manager's list into informationList, advances page and ends the refresh. The adapter
 * draws informationList, and a row click opens that item's web page in another activity.
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.httpmanager.InformationNewsHTTPManager;
import com.lanratix.model.InformationNewsBean;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.newview.downpushview.PullToRefreshBase;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetailCity;
import com.lanratix.ui.information.InformationWeb;
import com.lanratix.utiltools.TooksUtils;
import com.lanratix.utiltools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Hangqing implements AdapterView.OnItemClickListener{

	/**
	 * Next page to request: set to 1 for a fresh load and raised only after a non-empty result.
	 */
	public int page = 1;
	private BaseApplication mApplication;
	private Context mContext;
	private Activity mActivity;
	public InformationNewsHTTPManager informationNewsHTTPManager;
	/**
	 * Items behind the list; cleared when page 1 returns and extended otherwise, so it holds every
	 * page loaded since the last reset.
	 */
	public ArrayList<InformationNewsBean> informationList = new ArrayList<InformationNewsBean>();
	private ImageView mFlip; 
	public Dialog dialog;
	public Button button;
	private View mFriends;
	public TextView texttitle;
	public int flashflg = 1;
	private ListView mListView;
	public RelativeLayout relativeLayout;
	public PullToRefreshListView linear;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	public ImageView imageView;
	public int lastVisibleIndex = 0;
	public boolean listviewFlash = true;
	public ListAdapters adapters;
	public Hangqing(BaseApplication application, Context context,
			Activity activity) {
		mApplication = application;
		mContext = context;
		mActivity = activity;
		mFriends = LayoutInflater.from(context).inflate(R.layout.informationlist, null);
		informationNewsHTTPManager = new InformationNewsHTTPManager(mContext,mHandler);
		dialog = TooksUtils.initDialog(mContext, mActivity, true,null);
		// Snapshot of the application's city, which setValues later compares against to decide
		// whether to reload.
		ctNam = mApplication.cityNam;
		ctID = mApplication.cityID;
		findViewById();
		setListener();
	}
	/**
	 * Field initializers run before the constructor body, so these empty defaults are replaced by
	 * the constructor's assignments and do not overwrite them.
	 */
	public String ctNam = "";
	public String ctID = "";
	private void findViewById() {
		mFlip = (ImageView) mFriends.findViewById(R.id.informationlist_imagechange);
		mFlip.setImageResource(R.drawable.flip);	 
		relativeLayout = (RelativeLayout) mFriends.findViewById(R.id.informationlist);
		// Swallows clicks so they do not reach views underneath
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		button = (Button) mFriends.findViewById(R.id.information_city);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the city picker with flag 101; setValues reads the application's city
				// fields, so a change there is picked up on its next call.
				mActivity.startActivity(new Intent(mActivity, BrandCarDetailCity.class).putExtra("ChuanFlg", 101));
				mActivity.overridePendingTransition(R.anim.roll_up, R.anim.roll);
			}
		});
		
		texttitle = (TextView) mFriends.findViewById(R.id.informationlist_title);
		texttitle.setText("行情");
		
		linear = (PullToRefreshListView) mFriends.findViewById(R.id.informationlist_listview);
		linear.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int refreshDirection) {
				// Mode 1 reloads from the first page; otherwise the next page is loaded
				if (refreshDirection == 1) {
					page = 1;
					getHttpData();
				} else {
					getHttpData();
				}
				
			}
		});
		
		// The pull-to-refresh wrapper holds an inner ListView, and that inner view receives the
		// adapter and item clicks.
		mListView = linear.getRefreshableView();
	
		adapters = new ListAdapters();
		mListView.setAdapter(adapters);
		mListView.setOnItemClickListener(this);
	}
	
	public void setValues(){
		button.setText(mApplication.cityNam);
		// Reloads from page 1 when the city name or ID differs from the snapshot or nothing is
		// loaded yet; returning with the same city and 20 loaded items sends no request.
		if (!ctNam.equals(mApplication.cityNam) || !ctID.equals(mApplication.cityID) || informationList == null || informationList.size() == 0) {
			ctNam = mApplication.cityNam;
			ctID = mApplication.cityID;
			page = 1;
			getHttpData();
		}
	}
	
	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
	}
	
	public View getView(){
		return mFriends;
	}
	
	
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener){
		this.mOnOpenListener = onOpenListener;
	}
	
	public void getHttpData() {
		Map<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("page",page);
		button.setVisibility(View.VISIBLE);
		postMap.put("cityId", mApplication.cityID);
		// Shows the dialog only if it is not already up, so repeated pulls do not reopen it; the
		// handler cancels it when results arrive.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		// The request runs asynchronously; results come back as messages on mHandler, which then
		// reads the manager's own informationList field.
		informationNewsHTTPManager.getInformationNewsList(postMap,"http://203.0.113.76/api/city_news.php?", true);
	}	

	/**
	 * A Handler built with no looper argument binds to the looper of the thread that runs the
	 * constructor.
	 */
	public Handler mHandler =  new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4201:
				if (informationNewsHTTPManager.informationList != null && informationNewsHTTPManager.informationList.size() > 0) {
					// Example: page 1 returns 10 items, the list is cleared and holds 10, and page
					// becomes 2; the next pull requests page 2 and appends.
					if (page == 1) {
						informationList.clear();
					}
					page++;
					informationList.addAll(informationNewsHTTPManager.informationList);
					mListView.invalidateViews();
				}else{
					// An empty result leaves page unchanged, so the next pull asks for the same
					// page again.
					listviewFlash = false;
					// An empty first page leaves nothing from an earlier load on screen.
					if (page == 1) {
						informationList.clear();
						adapters.notifyDataSetChanged();
					}
				}
				
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				 // Runs on both branches so the pull animation always stops after a reply.
				 linear.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
	

 
	/**
	 * With code 4201 this repeats the result handling using whatever list the manager currently
	 * holds.
	 */
	public void sendMag(int what){
		Message msg = mHandler.obtainMessage(what);
		mHandler.sendMessage(msg);
	}
 

	/**
	 * getItem returns null and every ID is 0, so callers must index informationList by position,
	 * as onItemClick does.
	 */
	class ListAdapters extends BaseAdapter{

		public VView holder;
		@Override
		public int getCount() {
			return informationList!=null?informationList.size():0;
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
			// New rows store their child views in a VView tag; recycled rows read them back
			// instead of searching the layout again.
			if (convertView == null) {
				holder = new VView();
				convertView = LinearLayout.inflate(mContext,
						R.layout.infomationlist_listview_item, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.informationlist_listviewitem_imagetitle);
				holder.time = (TextView) convertView.findViewById(R.id.informationlist_listviewitem_time);
				holder.title = (TextView) convertView.findViewById(R.id.informationlist_listviewitem_txttitle);
				convertView.setTag(holder);
			} else {
				holder = (VView) convertView.getTag();
			}
			// Shows the image only when its URL is longer than 5 characters; otherwise the view is
			// hidden, which also clears a recycled row's old picture.
			if (informationList.get(position).getImage() != null && informationList.get(position).getImage().length() > 5) {
				holder.image.setVisibility(View.VISIBLE);
				mApplication.mPhotoBitmap.display(holder.image, informationList.get(position).getImage());
			} else {
				holder.image.setVisibility(View.GONE);
			}
			
			holder.title.setText(informationList.get(position).getTitle());
			holder.time.setText(Utils.getTime(informationList.get(position).getInptutime()));
			return convertView;
		}
	}
	class VView{
		public TextView title;
		public TextView time;
		public ImageView image;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click that ends a pull gesture is ignored
		if (PullToRefreshListView.isPulled) {
			PullToRefreshListView.isPulled = false;
		} else {
			Intent intent = new Intent(mActivity, InformationWeb.class);
			intent.putExtra("url", informationList.get(position).getWap_url());
			intent.putExtra("name", "行情");
			intent.putExtra("share_wap_url", informationList.get(position).getShare_wap_url());	
			// picurl is added only when the item has an image, so the receiving screen may not get
			// that extra.
			if (informationList.get(position).getImage() != null) {
				intent.putExtra("picurl", informationList.get(position).getImage());
			}
			intent.putExtra("title", informationList.get(position).getTitle());
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		}	
	}
	
}
