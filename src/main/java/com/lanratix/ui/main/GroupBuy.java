/*
 * Builds and drives a three-page group-buy screen: one featured deal, a paged pull-to-refresh list
 * of deals, and a list of deals the user has joined. A ViewFlipper holds the three pages, and the
 * radio buttons switch the displayed child and call that page's loader; getTuangou reloads
 * whichever page is showing. Loaders start HTTP managers that post result codes 12300, 12301 or
 * 12302 back to the shared handler, which cancels the shared progress dialog, copies the manager's
 * data into tuangou, list1 or list2, and redraws. Two city snapshots, cityID for the featured page
 * and cityID2 for the list page, are compared with the application's current city, so each page
 * refetches only when the city changed or its data is missing.
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.datebase.manager.TuangouAdd;
import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.httpmanager.MyAddTuanguoHTTPManager;
import com.lanratix.httpmanager.TodayTuanGouHTTPManager;
import com.lanratix.httpmanager.WangRiTuangouHTTPManager;
import com.lanratix.model.Tuangou;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.newview.downpushview.PullToRefreshBase;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetailCity;
import com.lanratix.ui.groupbuy.GroupbuyCantuanXiangqing;
import com.lanratix.ui.groupbuy.GtoupbuyRequ;
import com.lanratix.ui.groupbuy.TuangouT;
import com.lanratix.utiltools.TooksUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The screen is built once in the constructor and handed out through getView; this object is the
 * click listener for the city button, the three radio buttons, the join button and the hotline
 * text.
 */
public class GroupBuy implements View.OnClickListener {
	private BaseApplication mApplication;
	private Activity mActivity;
	private Context mContext;
	private View mFriends;

	private FlipperLayout.OnOpenListener mOnOpenListener;

	public  RelativeLayout relativeLayout;
	public ViewFlipper viewFlipper;
	public  RadioButton radioButton1;
	public  RadioButton radioButton2;
	public RadioButton radioButton3;
	public  Button btnCity;
	private ImageView mFlip;
	
	public View view1;
	public Button view1ButtonAdd;
	public ImageView view1iMageview;
	public TextView view1Numbers;
	public TextView view1txtTitle;
	public TextView view1txtTime;
	public TextView view1txtAddress;
	public TextView view1txtPrice;
	public TextView view1txtLinagdian;
	public TextView view1txtFangshi;
	public TextView view1txtDianhua;
	/**
	 * Width of the featured image, set in findViewById as twice mCenterX minus a 10-unit margin
	 * per side scaled by den, e.g. mCenterX 360 and den 2.0 give 720 - 40 = 680.
	 */
	public int width1 = 0;
	/**
	 * Deal shown on the first page; while null, getToDagTuangou fetches one even if the city is
	 * unchanged.
	 */
	public Tuangou tuangou = null;
	/**
	 * Rows of the paged list on the second page, read by ListAdapter and its click handler.
	 */
	public ArrayList<Tuangou> list1 = new ArrayList<Tuangou>();
	public View view2;
	public PullToRefreshListView view2linear;
	public ListView listView;
	public ListAdapter adapter;
	/**
	 * Next page number to request; reset to 1 on a city change or a pull-down, and advanced only
	 * after a non-empty page arrives while online.
	 */
	public int page = 1;
	/**
	 * Rows of the third page, replaced as a whole by each non-empty 12302 result.
	 */
	public ArrayList<Tuangou> list2 = new ArrayList<Tuangou>();

	public View view3;
	public ListView listView2;
	public ListAdapter2 adapter2;

	public Dialog dialog;
	public TodayTuanGouHTTPManager tuanGouHTTPManager;
	public WangRiTuangouHTTPManager wangRiTuangouHTTPManager;
	public MyAddTuanguoHTTPManager tuanguoHTTPManager;

	public TuangouAdd tuangouAdd;

	/**
	 * Snapshot of the application's city used by the featured page.
	 */
	public String cityID = "";
	public String cityName = "";
	/**
	 * Separate snapshot for the paged list, so switching city refetches each page independently on
	 * its next load.
	 */
	public String cityID2 = "";
	public String cityName2 = "";
	/**
	 * Cleared when an online request returns an empty page; while false, getWanriTuangou shows a
	 * toast instead of requesting.
	 */
	public boolean wangRiTuangouHTTP = true;

	/**
	 * Created with no Looper argument, so it binds to the thread that builds GroupBuy; all three
	 * HTTP managers receive it in findViewById and report through it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Featured deal loaded; a null result leaves the current deal and its texts as they
			// were.
			case 12300:
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				if (tuanGouHTTPManager.tuangou != null) {
					tuangou = tuanGouHTTPManager.tuangou;
					setViewVlues();
				}
				break;
			// List page loaded; onRefreshComplete runs first so the pull spinner stops even when
			// the result is empty. Page 1 replaces the rows, later pages append them.
			case 12301:
				view2linear.onRefreshComplete();
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				if (wangRiTuangouHTTPManager.list != null
						&& wangRiTuangouHTTPManager.list.size() > 0) {
					if (page == 1) {
						list1.clear();
					}
					list1.addAll(wangRiTuangouHTTPManager.list);
					listView.invalidateViews();
					// Page advances only if the device is online when the result arrives, so a
					// result received offline leaves the same page to be requested again.
					if (HttpPostUrlconnection.IsHaveInternet(mContext)) {
						page++;
					}
				} else {
					// An empty first page, e.g. for a new city, leaves nothing from an earlier load.
					if (page == 1) {
						list1.clear();
						listView.invalidateViews();
					}
					// an empty page while online means there is nothing more to load
					if (HttpPostUrlconnection.IsHaveInternet(mContext)) {
						wangRiTuangouHTTP = false;
					}
				}
				break;
			// Joined deals loaded; an empty or null result leaves the previous rows on screen.
			case 12302:
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				if (tuanguoHTTPManager.list != null
						&& tuanguoHTTPManager.list.size() > 0) {
					list2.clear();
					list2.addAll(tuanguoHTTPManager.list);
					listView2.invalidateViews();
				}
				break;
			}
		}
	};

	/**
	 * Both city snapshots start equal to the application's city, so the first load of each page
	 * takes the same-city branch and fetches only when that page has no data. The layout must be
	 * inflated before findViewById, and setListener must follow it because it uses mFlip.
	 */
	public GroupBuy(BaseApplication application, Context context,
			Activity activity) {
		mApplication = application;
		mContext = context;
		mActivity = activity;
		cityID = mApplication.cityID;
		cityName = mApplication.cityNam;
		cityID2 = mApplication.cityID;
		cityName2 = mApplication.cityNam;
		mFriends = LayoutInflater.from(context).inflate(R.layout.groupbuy, null);
		findViewById();
		setListener();
	}

	/**
	 * Creates the HTTP managers bound to the handler, looks up the views and wires the lists. The
	 * pages are added at indices 0, 1 and 2, the numbers that getTuangou and onClick compare
	 * against getDisplayedChild.
	 */
	private void findViewById() {
		dialog = TooksUtils.initDialog(mContext, mActivity, true, null);
		tuanGouHTTPManager = new TodayTuanGouHTTPManager(mContext, handler);
		wangRiTuangouHTTPManager = new WangRiTuangouHTTPManager(mContext,
				handler);
		tuanguoHTTPManager = new MyAddTuanguoHTTPManager(mContext, handler);
		tuangouAdd = new TuangouAdd(mContext);
		
		mFlip = (ImageView) mFriends.findViewById(R.id.groupbuy_imagechange);
		
		relativeLayout = (RelativeLayout) mFriends.findViewById(R.id.groupbug_rela);
		relativeLayout.setOnClickListener(this);
		
		btnCity = (Button) mFriends.findViewById(R.id.groupby_city);
		btnCity.setOnClickListener(this);
		btnCity.setText(cityName);
		radioButton1 = (RadioButton) mFriends.findViewById(R.id.groupby_remen);
		radioButton1.setOnClickListener(this);
		radioButton2 = (RadioButton) mFriends.findViewById(R.id.groupby_zuigui);
		radioButton2.setOnClickListener(this);
		radioButton3 = (RadioButton) mFriends.findViewById(R.id.groupby_pinayi);
		radioButton3.setOnClickListener(this);
		viewFlipper = (ViewFlipper) mFriends.findViewById(R.id.groupbuy_viewflipper);
		view1 = LinearLayout.inflate(mContext, R.layout.groupbuy_view1, null);
		view2 = LinearLayout.inflate(mContext, R.layout.groupbuy_view2, null);
		view3 = LinearLayout.inflate(mContext, R.layout.groupbuy_view3, null);
		viewFlipper.addView(view1, 0);
		viewFlipper.addView(view2, 1);
		viewFlipper.addView(view3, 2);
		view1ButtonAdd = (Button) view1.findViewById(R.id.groupby_cantuan);
		view1ButtonAdd.setOnClickListener(this);
		view1iMageview = (ImageView) view1.findViewById(R.id.groupbuy_imagechange);
		LinearLayout.LayoutParams layoutP = (LinearLayout.LayoutParams) view1iMageview.getLayoutParams();
		width1 = (int) (mApplication.mCenterX * 2 - 10.0F
				* mApplication.den * 2.0F); 
		layoutP.width = width1;
		// Height is 0.67 of the width, so a 680 width gives (int) 455.6 = 455.
		layoutP.height = (int) (width1 * 0.67);
		view1iMageview.setLayoutParams(layoutP);

		view1Numbers = (TextView) view1.findViewById(R.id.groupbuy_view1_num);
		view1txtTitle = (TextView) view1.findViewById(R.id.groupbuy_view1_title);
		view1txtTime = (TextView) view1.findViewById(R.id.groupbuy_view1_t10);
		view1txtAddress = (TextView) view1.findViewById(R.id.groupbuy_view1_t20);
		view1txtPrice = (TextView) view1.findViewById(R.id.groupbuy_view1_t30);
		view1txtLinagdian = (TextView) view1.findViewById(R.id.groupbuy_view1_t40);
		view1txtFangshi = (TextView) view1.findViewById(R.id.groupbuy_view1_t50);
		view1txtDianhua = (TextView) view1.findViewById(R.id.groupbuy_view1_t60);
		view1txtDianhua.setOnClickListener(this);

		view2linear = (PullToRefreshListView) view2.findViewById(R.id.groupbuy_view2_listview);
		// Mode 1 restarts from page 1 and clears the end-of-data flag; any other mode requests the
		// current page without resetting either.
		view2linear.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int view) {
				// mode 1: pulled down, reload from the first page
				if (view == 1) {
				    page = 1;
					wangRiTuangouHTTP = true;
					getWangrituangou(false);
				} else {
					getWangrituangou(false);
				}
			}
		});

		listView = view2linear.getRefreshableView();
		adapter = new ListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// PullToRefreshListView.isPulled is static and shared by both lists; a click
				// arriving after a pull is swallowed and the flag cleared, so releasing the pull
				// does not open a row.
				if(PullToRefreshListView.isPulled){
					PullToRefreshListView.isPulled = false;
				}else{
				// A deadline still in the future opens TuangouT with only the id; a past, empty or
				// unparseable deadline opens GroupbuyCantuanXiangqing with the whole bean.
				if (compareTime(list1.get(position).getDeadtime())) {
					Intent intent = new Intent(mActivity, TuangouT.class);
					intent.putExtra("tuangouid", list1.get(position).getId());
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				} else {
					Intent intent = new Intent(mActivity,
							GroupbuyCantuanXiangqing.class);
					intent.putExtra("bean", list1.get(position));
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				}
				}
			}
		});
		listView2 = (ListView) view3.findViewById(R.id.groupbuy_view3_listview);
		adapter2 = new ListAdapter2();
		listView2.setAdapter(adapter2);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(PullToRefreshListView.isPulled){
					PullToRefreshListView.isPulled = false;
				}else{
				if (compareTime(list2.get(position).getDeadtime())) {
					Intent intent = new Intent(mActivity, TuangouT.class);
					intent.putExtra("tuangouid", list2.get(position).getId());
					// The joined list also passes flg 2 here, and on the other branch sends the id
					// alongside the bean.
					intent.putExtra("flg", 2);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				} else {
					Intent intent = new Intent(mActivity,
							GroupbuyCantuanXiangqing.class);
					intent.putExtra("bean", list2.get(position));
					intent.putExtra("tuangouid", list2.get(position).getId());
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);

				}
				}
			}
		});
	}

	/**
	 * Copies the current deal into the first page; each null field is skipped, so the view keeps
	 * whatever text it showed before.
	 */
	public void setViewVlues() {
		if (tuangou.getThumb() != null) {
			mApplication.mPhotoBitmap.display(view1iMageview,
					tuangou.getThumb());
		}
		if (tuangou.getNumber() != null) {
			view1Numbers.setText("已有" + tuangou.getNumber() + "人报名");
		}
		// The first 11 characters of a "yyyy-MM-dd HH:mm:ss" value are the date plus the
		// separating space; shorter values are not shown.
		if (tuangou.getDeadtime() != null && tuangou.getDeadtime().length() >= 11) {
			view1txtTime.setText(tuangou.getDeadtime().substring(0, 11));
		}
		if (tuangou.getTitle() != null) {
			view1txtTitle.setText(tuangou.getTitle());
		}
		if (tuangou.getAddress() != null) {
			view1txtAddress.setText(tuangou.getAddress());
		}
		if (tuangou.getFocus() != null) {
			view1txtFangshi.setText(tuangou.getFocus());
		}
		if (tuangou.getJiagequjian() != null) {
			view1txtPrice.setText(tuangou.getJiagequjian());
		}
		if (tuangou.getTuanliangdian() != null) {
			view1txtLinagdian.setText(tuangou.getTuanliangdian());
		}
		if (tuangou.getZixunrexian() != null) {
			// Hotline strings of 23 or more characters hold several numbers separated by spaces,
			// shown joined by slashes; onClick uses the same length test.
			if(tuangou.getZixunrexian().length()>=23){
				view1txtDianhua.setText(tuangou.getZixunrexian().replace(" ", "/"));
			}else{
			   view1txtDianhua.setText(tuangou.getZixunrexian());
			}
		}
	}
	/**
	 * Shows a deal passed in from elsewhere without fetching. Updating cityID here means a later
	 * getToDagTuangou sees an unchanged city and a non-null deal, so it does not replace this
	 * deal.
	 */
	public void hometogroupbuy(Tuangou tuangou){
		if(!cityID.equals(mApplication.cityID)){
			cityID = mApplication.cityID;
			cityName = mApplication.cityNam;
			btnCity.setText(cityName);
		}
		radioButton1.setChecked(true);
		viewFlipper.setDisplayedChild(0);
		this.tuangou = tuangou;
		setViewVlues();
	}
	
	/**
	 * Reloads the page that is displayed; indices follow the addView order in findViewById.
	 */
	public void getTuangou() {
		switch (viewFlipper.getDisplayedChild()) {
		case 0:
			getToDagTuangou();
			break;
		case 1:
			getWangrituangou(true);
			break;
		case 2:
			getAddTuangou();
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches when the city changed since the last fetch, or when no deal is loaded yet; a null
	 * cityID always takes the second branch.
	 */
	public void getToDagTuangou() {
		btnCity.setVisibility(View.VISIBLE);
		if ((cityID != null && !cityID.equals(mApplication.cityID))) {
			cityID = mApplication.cityID;
			cityName = mApplication.cityNam;
			btnCity.setText(cityName);
			if (!dialog.isShowing()) {
				dialog.show();
			}
			tuanGouHTTPManager.getAppList(mApplication.cityID);
		} else {
			if (tuangou == null) {
				if (!dialog.isShowing()) {
					dialog.show();
				}
				tuanGouHTTPManager.getAppList(mApplication.cityID);
			}
		}
	}

	/**
	 * true comes from entering the page: refetch from page 1 on a city change, or reset to page 1
	 * only when the list is empty. false comes from the refresh listener and requests with the
	 * current page and flag as they are. The empty-list branch does not reset wangRiTuangouHTTP,
	 * so a cleared flag still yields the toast.
	 */
	public void getWangrituangou(boolean f) {
		btnCity.setVisibility(View.VISIBLE);
		if (f) {
			if (!cityID2.equals(mApplication.cityID)) {
				cityID2 = mApplication.cityID;
				cityName2 = mApplication.cityNam;
				btnCity.setText(cityName2);
				page = 1;
				wangRiTuangouHTTP = true;
				getWanriTuangou();
			} else {
				if (list1 == null || list1.size() == 0) {
				page = 1;
				getWanriTuangou();
				}
			}
		} else {
			getWanriTuangou();
		}
	}

	/**
	 * The city button is hidden because this request is built from tuangouAdd.check() rather than
	 * a city; nothing is requested when check returns null or an empty string.
	 */
	public void getAddTuangou() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		btnCity.setVisibility(View.GONE);
		String data = tuangouAdd.check();
		if (data != null && data.length() > 0) {
			tuanguoHTTPManager.getAppList(data);
		}
	}

	/**
	 * The offline toast does not stop the request; the flag alone decides. The request posts
	 * cityID2 and page, and the manager's boolean is true only for page 1.
	 */
	public void getWanriTuangou() {
		if (!HttpPostUrlconnection.IsHaveInternet(mContext)) {
			Toast.makeText(mContext, "网络已断开，请检查网络", 100).show();
		}
		if (wangRiTuangouHTTP) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
			HashMap<String, Object> postMap = new HashMap<String, Object>();
			postMap.put("city", cityID2);
			postMap.put("page", page);
			if (page == 1) {
				wangRiTuangouHTTPManager.getAppList(postMap, true);
			} else {
				wangRiTuangouHTTPManager.getAppList(postMap, false);
			}

		} else {
			// No request is made, so the spinner has to be stopped here instead of in the handler.
			view2linear.onRefreshComplete();
			Toast.makeText(mContext, "没有更多了", 100).show();
		}
	}

	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mOnOpenListener) {
					mOnOpenListener.open();
				}
			}
		});
	}

	public View getView() {
		return mFriends;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	@Override
	public void onClick(View view) {
		// Each radio button loads only when it switches to a different page, so tapping the
		// checked button does nothing.
		switch (view.getId()) {
		case R.id.groupby_city:

			mActivity.startActivity(new Intent(mActivity,
					BrandCarDetailCity.class).putExtra("ChuanFlg", 400));
			mActivity.overridePendingTransition(R.anim.roll_up, R.anim.roll);
			break;
		case R.id.groupby_remen:
			if (viewFlipper.getDisplayedChild() != 0) {
				viewFlipper.setDisplayedChild(0);
				getToDagTuangou();
			}
			break;
		case R.id.groupby_zuigui:
			if (viewFlipper.getDisplayedChild() != 1) {
				viewFlipper.setDisplayedChild(1);
				getWangrituangou(true);
			}
			break;
		case R.id.groupby_pinayi:
			if (viewFlipper.getDisplayedChild() != 2) {
				viewFlipper.setDisplayedChild(2);
				getAddTuangou();
			}
			break;
		case R.id.groupby_cantuan:
			// Without a loaded deal the join button does nothing.
			if(tuangou!=null){
			Intent intent = new Intent(mActivity, GtoupbuyRequ.class);
			intent.putExtra("tuangou", tuangou);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			}
			break;
		case R.id.groupbuy_view1_t60:
			if (tuangou == null) {
				break;
			}
			// Dialling goes through the CALL action directly rather than a dial screen.
			String tel = tuangou.getZixunrexian();
			if (tel != null && tel.length() > 0) {
				String st = "";
				if(tel.length()>=23){
					// several numbers: dial only the first one
					st = tel.substring(0,12);
				}else{
					// "转" (extension) becomes a dial pause
					st = tel.replace("转", ",");
				}
				Intent intents = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + st));
				mActivity.startActivity(intents);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true only when deptime parses as "yyyy-MM-dd HH:mm:ss" and lies strictly after the
	 * current time; null, empty or unparseable input returns false after printing the stack trace.
	 * The list adapters use it to pick the row badge, and the click handlers use it to pick the
	 * target screen.
	 */
	public boolean compareTime(String deptime){
		boolean flg = false;
		if(deptime!=null&&deptime.length()>0){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		try {
			d1 = sdf.parse(deptime);
			Date d2 = new Date(System.currentTimeMillis());
			flg = d1.getTime() - d2.getTime()>0;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		}
		return flg;
	}

	/**
	 * Adapter for the second page over list1; getItem returns null and getItemId returns 0, so the
	 * click handlers read list1 by position instead.
	 */
	class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list1 == null ? 0 : list1.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Scratch holder reassigned on every getView call, either newly created with a new row or
		 * read back from the recycled row's tag.
		 */
		HolderView holderView;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holderView = new HolderView();
				convertView = LinearLayout.inflate(mContext,
						R.layout.gruopbuy_view_listview_item, null);
				holderView.imageView = (ImageView) convertView
						.findViewById(R.id.gruopbuyview2list_listviewitem_imagetitle);
				holderView.timeImage = (ImageView) convertView
						.findViewById(R.id.gruopbuyview2list_list_imagetime);
				holderView.title = (TextView) convertView
						.findViewById(R.id.gruopbuyview2list_listviewitem_txttitle);
				holderView.timeText = (TextView) convertView
						.findViewById(R.id.gruopbuyview2list_listviewitem_time);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			if (list1.get(position).getThumb() != null) {
				mApplication.mPhotoBitmap.display(holderView.imageView, list1
						.get(position).getThumb());
			}
			holderView.title.setText(list1.get(position).getTitle());
			holderView.timeText.setText("已有"
					+ list1.get(position).getNumber() + "人报名");
			if(compareTime(list1.get(position).getDeadtime())){
				holderView.timeImage.setImageResource(R.drawable.addgrouping);
			}else{
			holderView.timeImage.setImageResource(R.drawable.addgruoped);
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's four child views in the row's tag so recycled rows skip findViewById.
	 */
	class HolderView {
		ImageView imageView;
		ImageView timeImage;
		TextView title;
		TextView timeText;
	}

	/**
	 * Same row layout and binding as ListAdapter, but over list2 for the third page.
	 */
	class ListAdapter2 extends BaseAdapter {
		HolderView holderView;

		@Override
		public int getCount() {
			return list2 == null ? 0 : list2.size();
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
			if (convertView == null) {
				holderView = new HolderView();
				convertView = LinearLayout.inflate(mContext,
						R.layout.gruopbuy_view_listview_item, null);
				holderView.imageView = (ImageView) convertView
						.findViewById(R.id.gruopbuyview2list_listviewitem_imagetitle);
				holderView.timeImage = (ImageView) convertView
						.findViewById(R.id.gruopbuyview2list_list_imagetime);
				holderView.title = (TextView) convertView
						.findViewById(R.id.gruopbuyview2list_listviewitem_txttitle);
				holderView.timeText = (TextView) convertView
						.findViewById(R.id.gruopbuyview2list_listviewitem_time);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}
			if (list2.get(position).getThumb() != null) {
				mApplication.mPhotoBitmap.display(holderView.imageView,
						list2.get(position).getThumb());
			}
			holderView.title.setText(list2.get(position).getTitle());
			holderView.timeText.setText("已有"
					+ list2.get(position).getNumber() + "人报名");
			if(compareTime(list2.get(position).getDeadtime())){
				holderView.timeImage.setImageResource(R.drawable.addgrouping);
			}else{
			holderView.timeImage.setImageResource(R.drawable.addgruoped);
			}
			return convertView;
		}
	}

}
