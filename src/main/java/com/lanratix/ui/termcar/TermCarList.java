/*
 * Loads a filtered list of car series page by page and shows it under three sort tabs (check 1, 2,
 * 3), each with its own page counter and its own accumulated list. Filters arrive as intent
 * extras. getData builds a POST map of filters, sort and page, records the sending tab in
 * requestCheck and asks brandCarHTTPManger for the list. The manager's reply comes back to handler
 * as message 3103, which appends it to the sending tab's list and ends the pull. The adapter holds
 * a reference to the selected tab's list, and tapping a row opens BrandCarDetail with that row's
 * bean.
 */
package com.lanratix.ui.termcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.httpmanager.BrandCarHTTPManger;
import com.lanratix.model.SeriesCarBean;
import com.lanratix.newview.downpushview.PullToRefreshBase;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.utiltools.TooksUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 车型筛选—列表
 */
public class TermCarList extends BaseActivity implements View.OnClickListener{
	public ImageView imageViewReturn;
	public RadioButton radioButton1,radioButton2,radioButton3;
	public ListView listView;
	public ListAdapter adapter;
	public int MaxDateNum = 0;
	public int lastVisibleIndex = 0;
	/**
	 * 1-热门，2-最贵，3-便宜
	 */
	public int check = 1;
	/**
	 * Tab that sent the latest request, set in getData just before the call, so a reply that
	 * arrives after the user switches tabs still lands in the list that asked for it.
	 */
	private int requestCheck = 1;
	/**
	 * 下拉列表页码
	 */ 
	public int ra1Page = 1;
	/**
	 * Next page to request for tabs 2 and 3; a pull-down resets the selected tab's counter to 1,
	 * and the handler raises it only after a full reply.
	 */
	public int ra2Page = 1;
	public int ra3Page = 1;
	public int ra1N = -1;
	public int ra2N = -1;
	public int ra3N = -1;
	public PullToRefreshListView linear;
	public String country,minPrice,maxPrice,level;
	/**
	 * Per-tab rows kept across tab switches; the adapter shares one of these references, so rows
	 * added here show after invalidateViews without another setList.
	 */
	public ArrayList<SeriesCarBean> List1 = new ArrayList<SeriesCarBean>();
	public ArrayList<SeriesCarBean> List2 = new ArrayList<SeriesCarBean>();
	public ArrayList<SeriesCarBean> List3 = new ArrayList<SeriesCarBean>();
	public Dialog dialog;
	private BaseApplication mApplication;
	// brand---Handler
	public Handler handler = new Handler ()
	{
		@Override
		public void handleMessage ( Message msg )
		{
			switch ( msg.what )
			{
				//termcar 获取系列信息
				case  3103 :
					if ( dialog.isShowing () )
					{
						dialog.cancel ();
					}
					//获取的数据不为空的时候
					if ( brandCarHTTPManger.serieslist != null )
					{
						// The reply is stored under the tab that sent the request, not the tab
						// selected when it arrives.
						switch (requestCheck) {
						case 1:
							//获取1的数据 有网的情况下第一页先清空，再添加数据
							if (ra1Page==1&&HttpPostUrlconnection.IsHaveInternet(getApplicationContext())) {
								List1.clear();
							}
							// The page advances only on a full reply of 15 or more. Example:
							// replies of 15 then 15 move the counter 1→2→3. A first reply of 9
							// leaves it at 1, so the next load asks for page 1 again, and the
							// clear above replaces those 9 rows.
							if (brandCarHTTPManger.serieslist.size()>=15) {
								ra1Page++;
							}
							List1.addAll(brandCarHTTPManger.serieslist);
							// The adapter switches to this list only if its tab is still selected;
							// otherwise the rows wait until the user selects that tab.
							if (check==1) adapter.setList(List1);
							listView.invalidateViews();
							break;
						case 2:
							//获取2的数据 有网的情况下第一页先清空，再添加数据
							if (ra2Page==1&&HttpPostUrlconnection.IsHaveInternet(getApplicationContext())) {
								List2.clear();
							}
							if (brandCarHTTPManger.serieslist.size()>=15) {
								ra2Page++;
							}
							List2.addAll(brandCarHTTPManger.serieslist);
							if (check==2) adapter.setList(List2);
							listView.invalidateViews();
							break;
						case 3:
							//获取3的数据 有网的情况下第一页先清空，再添加数据
							if (ra3Page==1&&HttpPostUrlconnection.IsHaveInternet(getApplicationContext())) {
								List3.clear();
							}
							if (brandCarHTTPManger.serieslist.size()>=15) {
								ra3Page++;
							}
							List3.addAll(brandCarHTTPManger.serieslist);
							if (check==3) adapter.setList(List3);
							listView.invalidateViews();
							break;

						default:
							break;
						}
					}
					// Runs even when serieslist is null, so the pull indicator is released either
					// way.
					linear.onRefreshComplete();
					break;

				default :
					break;
			}
		}
	};
	public BrandCarHTTPManger brandCarHTTPManger;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termcarlist);
		init();
	}
	public void init(){
		dialog = TooksUtils.initDialog(getApplicationContext(), this, true, null);
		// Absent extras stay null, and getData leaves them out of the request.
		Intent intent=getIntent();
		if (intent!=null) {
			country=intent.getStringExtra("country");
			minPrice=intent.getStringExtra("minPrice");
			maxPrice=intent.getStringExtra("maxPrice");
			level=intent.getStringExtra("level");
		}
		//拿到application 显示图片
		mApplication=(BaseApplication) getApplication();
		// The manager reports its results as messages to handler, so replies reach the list
		// through handleMessage.
		brandCarHTTPManger=new BrandCarHTTPManger(getApplicationContext(), handler);
		imageViewReturn=(ImageView) findViewById(R.id.termcarlist_imagechange);
		imageViewReturn.setOnClickListener(this);
		radioButton1=(RadioButton) findViewById(R.id.termcarlist_remen);
		radioButton1.setOnClickListener(this);
		radioButton2=(RadioButton) findViewById(R.id.termcarlist_zuigui);
		radioButton2.setOnClickListener(this);
		radioButton3=(RadioButton) findViewById(R.id.termcarlist_pinayi);
		radioButton3.setOnClickListener(this);
		linear=(PullToRefreshListView) findViewById(R.id.termcarlist_listview);
		// Any mode other than 1 requests the selected tab's current counter, which the handler has
		// already moved past the last full page.
		linear.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int mode) {
				// 下拉刷新时从第一页重新加载
				if (mode==1) {
					switch (check) {
					case 1:
						ra1Page=1;
						break;
					case 2:
						ra2Page=1;
						break;
					case 3:
						ra3Page=1;
						break;

					default:
						break;
					}
					getData();
				}else {
					getData();
				}
			}
		});
		listView = linear.getRefreshableView();
		adapter = new ListAdapter();
		// Starts on tab 1's list to match the initial check of 1.
		adapter.setList(List1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// A tap that arrives while the static pull flag is set only clears the flag and
				// does not open the detail screen.
				if (PullToRefreshListView.isPulled) {
					PullToRefreshListView.isPulled=false;
				}else {
					Intent intent = new Intent(TermCarList.this,BrandCarDetail.class);
					switch (check) {
					case 1:
						// The click position indexes the selected tab's list directly, because the
						// adapter's getItem returns null. Only the second tab also stores the
						// brand id on the application.
						intent.putExtra("chexibean",List1.get(arg2));
						intent.putExtra("brandName", List1.get(arg2).getBZH_NAME());
						break;
					case 2:
						intent.putExtra("chexibean",List2.get(arg2));
						intent.putExtra("brandName", List2.get(arg2).getBZH_NAME());
						mApplication.calculatorPinpaiid=List2.get(arg2).getBRANDID();
						break;
					case 3:
						intent.putExtra("chexibean",List3.get(arg2));
						intent.putExtra("brandName", List3.get(arg2).getBZH_NAME());
						break;

					default:
						break;
					}
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
				}
			}
		});
		// First load for tab 1, page 1.
		getData();
	}
	/**
	 * 获取数据
	 */
	public void getData(){
		if (!HttpPostUrlconnection.IsHaveInternet(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "网络已断开，请检查网络", 100).show();
			linear.onRefreshComplete();
		}
		// Pages hold 15 items, so after page 1 a list whose size is not a multiple of 15 has
		// already received a short last page and no further request is sent; the pull ends.
		// Example: pages of 15 and 15 give 30 items, 30 % 15 == 0, so page 3 is requested; if it
		// returns 7, the size is 37, 37 % 15 == 7, and loading stops. An empty list (0 % 15 == 0)
		// always fetches.
		switch (check) {
		case 1:
			if (ra1Page>1&&(List1.size()%15)!=0) {
				linear.onRefreshComplete();
				return;
			}
			break;
		case 2:
			if (ra2Page>1&&(List2.size()%15)!=0) {
				linear.onRefreshComplete();
				return;
			}
			break;
		case 3:
			if (ra3Page>1&&(List3.size()%15)!=0) {
				linear.onRefreshComplete();
				return;
			}
			break;

		default:
			break;
		}
		//显示加载对话框
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Each filter is sent only when it is non-null and non-empty, so an empty extra adds no
		// key.
		Map<String, Object> postMap = new HashMap<String, Object>();
		if (country!=null&&country.length()>0) {
			postMap.put("country", country);
		}
		if (minPrice!=null&&minPrice.length()>0) {
			postMap.put("minPrice", minPrice);
		}
		if (maxPrice!=null&&maxPrice.length()>0) {
			postMap.put("maxPrice", maxPrice);
		}
		if (level!=null&&level.length()>0) {
			postMap.put("level", level);
		}
		// The sort value equals the tab number, and the page comes from that tab's own counter.
		switch (check) {
		case 1:
			postMap.put("sort", 1);
			postMap.put("page", ra1Page);
			break;
		case 2:
			postMap.put("sort", 2);
			postMap.put("page", ra2Page);
			break;
		case 3:
			postMap.put("sort", 3);
			postMap.put("page", ra3Page);
			break;

		default:
			break;
		}
		requestCheck=check;
		brandCarHTTPManger.getSeriesCarList(postMap);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.termcarlist_imagechange:
			finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			break;
		case R.id.termcarlist_remen:
			// Tapping the tab that is already selected does nothing. Switching to a tab that has
			// rows reuses them with no network call; an empty tab triggers a load.
			if (check!=1) {
				check=1;
				if (List1.size()>0) {
					adapter.setList(List1);
					listView.invalidateViews();
				}else {
					//联网
					getData();
				}
			}
			break;
		case R.id.termcarlist_zuigui:
			if (check!=2) {
				check=2;
				if (List2.size()>0) {
					adapter.setList(List2);
					listView.invalidateViews();
				}else {
					//联网
					getData();
				}
			}
			break;
		case R.id.termcarlist_pinayi:
			if (check!=3) {
				check=3;
				if (List3.size()>0) {
					adapter.setList(List3);
					listView.invalidateViews();
				}else {
					//联网
					getData();
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Renders rows from whatever list reference was last passed to setList; getItem and getItemId
	 * are placeholders, so callers read beans from the tab lists.
	 */
	class ListAdapter extends BaseAdapter
	{
		ArrayList<SeriesCarBean>  List = new ArrayList<SeriesCarBean>(); 
		public ArrayList<SeriesCarBean>  getList () {
			return List;
		}
		public void setList ( ArrayList<SeriesCarBean> list ) {
			// Stores the reference itself, so later addAll or clear calls on that tab's list
			// change what the adapter shows.
			List = list;
		}
		@Override
		public int getCount () {
			// A null list gives zero rows instead of an exception.
			return List == null ? 0 : List.size();
		}

		@Override
		public Object getItem ( int position ) {
			return null;
		}

		@Override
		public long getItemId ( int position ) {
			return 0;
		}
		/**
		 * Shared field reassigned on every getView call, either from a new inflate or from the
		 * recycled view's tag.
		 */
		HolderView holderView; 
		@Override
		public View getView ( int position, View convertView, ViewGroup parent )
		{
			if ( convertView == null ) {
				holderView = new HolderView();
				convertView = LinearLayout.inflate( getApplicationContext(), R.layout.termcarlist_item, null );
				holderView.imageView = (ImageView) convertView.findViewById(R.id.termcarlist_listviewitem_imagetitle);
				holderView.title = (TextView) convertView.findViewById(R.id.termcarlist_listviewitem_txttitle);
				holderView.titleB = (TextView) convertView.findViewById(R.id.termcarlist_listviewitem_time);
				convertView.setTag ( holderView );
			} else {
				holderView = (HolderView ) convertView.getTag ();
			}
			// LOGO3 is preferred; LOGO is used only when LOGO3 is null or empty.
			if (List.get(position).getLOGO3()!=null&&List.get(position).getLOGO3().length()>0) {
				mApplication.mPhotoBitmap.display(holderView.imageView, List.get(position).getLOGO3());
			}else if (List.get(position).getLOGO()!=null&&List.get(position).getLOGO().length()>0) {
				mApplication.mPhotoBitmap.display(holderView.imageView, List.get(position).getLOGO());
			}
			holderView.title.setText(List.get(position).getSTANDARD_NAME());
			// The guide price is shown as its string value with 万 appended, so a price of 12.5
			// reads as 12.5万.
			holderView.titleB.setText(List.get(position).getGUIDE_PRICE()+"万");
			return convertView;
		}
	}
	/**
	 * Kept in each row view's tag so a recycled row skips the findViewById lookups.
	 */
	class HolderView
	{
		ImageView imageView;
		TextView title,titleB;
	}
}
