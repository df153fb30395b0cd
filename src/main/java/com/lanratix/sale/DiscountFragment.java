/*
 * Lists the current city's group-buy offers in a pull-to-refresh RecyclerView and pages through
 * the list endpoint by page number. On creation it shows the cached list at once, then requests
 * page 1. The request callback parses the reply into grouponList and sends a result code to
 * DiscountHandler, which updates the paging flags, the footer row, and the empty and error views.
 * The refresh, scroll, retry and city listeners all read and change the shared fields page,
 * refreshing, loadingMore and hasMoreData, so only one of them should start a request at a time.
 * Tapping a row opens JoinGroupActivity for that offer.
 */
package com.lanratix.sale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanratix.R;
import com.lanratix.base.BaseFragment;
import com.lanratix.beans.discount.GroupOnBean;
import com.lanratix.choose.CityActivity;
import com.lanratix.image.ImageLoader;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppUtils;
import com.lanratix.util.CityManager;
import com.lanratix.util.DateFormatter;
import com.lanratix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscountFragment extends BaseFragment {
	View noDataView;
	View netErrorView;
	private TextView noDataText;
	private TextView cityText;
	PullToRefreshView refreshView;
	private FrameLayout contentFrame;
	private RecyclerView recyclerView;
	GroupOnAdapter adapter;
	LinearLayoutManager layoutManager;
	/**
	 * The page number is 1-based and is sent as "p". Load-more increments it. Refresh, retry and a
	 * city change reset it to 1. A failed load-more steps it back by one.
	 */
	int page = 1;
	/**
	 * This starts true so that the first reply clears the cached rows that initData loaded before
	 * it adds page 1.
	 */
	boolean refreshing = true;
	boolean hasMore = false;
	boolean loadingMore = false;
	/**
	 * This becomes true after a page with items and false after an empty page. It starts false, so
	 * no load-more can fire before the first reply arrives.
	 */
	boolean hasMoreData = false;
	String cityCode;
	int pageSize;
	/**
	 * Both constants also serve as the adapter's view types; the footer row uses 2. The server's
	 * "type" value "1" maps to 0 and "2" maps to 1.
	 */
	public static final int DISCOUNT_TYPE_ECAR = 0;
	public static final int DISCOUNT_TYPE_GROUP = 1;
	/**
	 * The adapter reads this list and the parser fills it. initData may replace it with the cached
	 * list, and the cache is written back from it.
	 */
	List<GroupOnBean> grouponList = new ArrayList<GroupOnBean>();
	/**
	 * DiscountHandler receives code 0 for a page with items, 1 for an empty page, and treats any
	 * other code as a failure.
	 */
	private Handler handler = new DiscountHandler(this);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discount, container, false);
		// This must run first, because setListeners and initData both use the view fields it
		// fills.
		findViews(view);
		setListeners(view);
		initData();
		return view;
	}
	private void initData() {
		// The "Sale" cache holds the JSON of the list that DiscountHandler stored after the last
		// page 1. If it is empty or parses to null, the list stays empty until the request
		// answers.
		String saveData = AppUtils.getCache(getActivity(), "Sale");
		if (!TextUtils.isEmpty(saveData)) {
			List<GroupOnBean> temp = JSON.parseArray(saveData, GroupOnBean.class);
			if (temp != null) {
				grouponList = temp;
			}
		}
		noDataView.setVisibility(View.GONE);
		noDataText.setText("暂无团购");
		netErrorView.setVisibility(View.GONE);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		// This starts from CityManager's current city and is later replaced by CityActivity's
		// result.
		cityCode = CityManager.getInstance().getCurrentCity().getCode();
		cityText.setText(CityManager.getInstance().getCurrentCity().getName());
		adapter = new GroupOnAdapter();
		recyclerView.setAdapter(adapter);
		// The first request goes out with page 1 and refreshing true, so its reply replaces the
		// cached rows.
		requestGroupOnList();
		
	}
	private void setListeners(View view) {
		noDataView.setOnTouchListener(new NoDataTouchListener(this));
		view.findViewById(R.id.fragment_discount_change_city).setOnClickListener(new ChangeCityClickListener(this));		
		netErrorView.setOnClickListener(new NetErrorClickListener(this));
		refreshView.setOnRefreshListener(new RefreshListener(this));
		recyclerView.addOnScrollListener(new LoadMoreListener(this));		
	}
	private void findViews(View view) {
		noDataView = view.findViewById(R.id.fragment_discount_no_data);
		noDataText = (TextView) view.findViewById(R.id.layout_no_data_text);
		netErrorView = view.findViewById(R.id.fragment_discount_net_error);
		cityText = (TextView) view.findViewById(R.id.fragment_discount_city_text);
		refreshView = (PullToRefreshView) view.findViewById(R.id.fragment_discount_swiperefreshlayout);
		contentFrame = (FrameLayout) view.findViewById(R.id.fragment_discount_frame);
		recyclerView = (RecyclerView) view.findViewById(R.id.fragment_discount_listview);
	}
	final void requestGroupOnList(){
		// Any request hides the empty view; the error view is left for the caller to hide.
		noDataView.setVisibility(View.GONE);
		Map<String, String> params = new HashMap<>();
		params.put("city", cityCode);
		params.put("p", "" + page);
		// GroupOnListCallback passes the body of a successful reply to parseGroupOnList.
		HttpClient.request(getActivity(), "https://api.example/we/api/grouponlist", params,
				handler, false, 1, new GroupOnListCallback(this));
	}
	/**
	 * The list is cleared first when refreshing; a load-more page is added to it. An empty "data"
	 * array sends message 1. Otherwise every item is added and then
	 * message 0 is sent. A body that is not valid JSON is only logged, so no message is sent at
	 * all.
	 */
	private void parseGroupOnList(String data) {
		try {
			if (refreshing) {
				grouponList.clear();
			}
			JSONObject json = new JSONObject(data);
			JSONArray array = json.optJSONArray("data");
			if (array.length() == 0) {
				handler.sendEmptyMessage(1);
			} else {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					GroupOnBean groupOnBean = new GroupOnBean();
					groupOnBean.setBrandId(object.optString("brandid"));
					groupOnBean.setBrandLogo(object.optString("brandlogo"));
					groupOnBean.setDiscount(object.optString("discount"));
					groupOnBean.setEndDate(object.optString("enddate"));
					groupOnBean.setGrouponId(object.optString("grouponid"));
					groupOnBean.setGrouponName(object.optString("grouponname"));
					groupOnBean.setIcon(object.optString("icon"));
					groupOnBean.setNumber(object.optString("number"));
					groupOnBean.setStartDate(object.optString("startdate"));
					// Any other "type" value leaves the bean's discount type at whatever
					// GroupOnBean starts with.
					if (object.optString("type").equals("1")) {
						groupOnBean.setDiscountType(DISCOUNT_TYPE_ECAR);
					} else if (object.optString("type").equals("2")) {
						groupOnBean.setDiscountType(DISCOUNT_TYPE_GROUP);
					}
					grouponList.add(groupOnBean);
				}
				// A single message is sent after the whole page is added, so the adapter is
				// notified once per page.
				handler.sendEmptyMessage(0);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The rows are the grouponList items, then, if showFooter is set, one footer row at index
	 * size(). Each item's view type is its discount type, and the footer's is 2.
	 */
	class GroupOnAdapter extends Adapter<ViewHolder>{
		/**
		 * DiscountHandler sets this to true after a page with items and to false after an empty
		 * page, which removes the footer once the list is exhausted.
		 */
		private boolean showFooter = true;

		private GroupOnAdapter() {
		}
		
		private class FooterViewHolder extends ViewHolder{
			public FooterViewHolder(View itemView) {
				super(itemView);
			}
		}
		
		class EcarViewHolder extends ViewHolder{
			private TextView countText;
			private TextView discountText;
			private ImageView coverImage;
			private ImageView brandLogo;
			private TextView statusText;
			private TextView timeText;
			private TextView titleText;
			
			public EcarViewHolder(View itemView) {
				super(itemView);
				countText = (TextView) itemView.findViewById(R.id.item_discount_ecar_listview_count);
				discountText = (TextView) itemView.findViewById(R.id.item_discount_ecar_listview_discount);
				coverImage = (ImageView) itemView.findViewById(R.id.item_discount_ecar_listview_img);
				brandLogo = (ImageView) itemView.findViewById(R.id.item_discount_ecar_listview_logo);
				statusText = (TextView) itemView.findViewById(R.id.item_discount_ecar_listview_status);
				timeText = (TextView) itemView.findViewById(R.id.item_discount_ecar_listview_time);
				titleText = (TextView) itemView.findViewById(R.id.item_discount_ecar_listview_title);
				itemView.findViewById(R.id.item_discount_ecar_listview_layout).setOnClickListener(new EcarItemClickListener(this, GroupOnAdapter.this));
			}
		}
		
		class ItuangouViewHolder extends ViewHolder{
			private TextView titleText;
			private TextView countText;
			private TextView dateText;
			private ImageView imageView;
			private TextView statusText;
			
			public ItuangouViewHolder(View itemView) {
				super(itemView);
				dateText = (TextView) itemView.findViewById(R.id.item_discount_ituangou_listview_date);
				countText = (TextView) itemView.findViewById(R.id.item_discount_ituangou_listview_count);
				titleText = (TextView) itemView.findViewById(R.id.item_discount_ituangou_listview_title);
				statusText = (TextView) itemView.findViewById(R.id.item_discount_ituangou_listview_status);
				imageView = (ImageView) itemView.findViewById(R.id.item_discount_ituangou_listview_img);
				itemView.findViewById(R.id.item_discount_ituangou_listview_layout).setOnClickListener(new ItuangouItemClickListener(this, GroupOnAdapter.this));
			}
		}

		@Override
		public int getItemCount() {
			// For example, with 3 items and the footer shown the count is 4, and position 3 is the
			// footer.
			return	showFooter ? grouponList.size() + 1: grouponList.size();
		}
		
		@Override
		public int getItemViewType(int position) {
			// The footer check comes first because grouponList.get(size()) would throw.
			return position == grouponList.size() && showFooter ? 2: grouponList.get(position).getDiscountType();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (holder instanceof EcarViewHolder) {
				// The discount is stored as a fraction and shown times ten, cut to three
				// characters. For example, "0.75" becomes 7.5, then "7.5". A Double's string
				// always has a dot and a digit, so it has at least three characters.
				Double discountValue = Double.parseDouble(grouponList.get(position).getDiscount());
				discountValue = discountValue * 10;
				((EcarViewHolder) holder).countText.setText(grouponList.get(position).getNumber() + "人报名");
				String discountString = discountValue.toString();
				((EcarViewHolder) holder).discountText.setText(discountString.substring(0, 3));
				((EcarViewHolder) holder).timeText.setText(DateFormatter.formatDate(Long.parseLong(grouponList.get(position).getEndDate())) + "22点截止报名");
				((EcarViewHolder) holder).titleText.setText(grouponList.get(position).getGrouponName());
				// If the end time has passed, the label is grey with an ended text; otherwise it
				// is red with a join text.
				if (Long.valueOf(Long.parseLong(grouponList.get(position).getEndDate())) < System.currentTimeMillis()) {
					((EcarViewHolder) holder).statusText.setBackgroundColor(Color.parseColor("#ababab"));
					((EcarViewHolder) holder).statusText.setText("团购结束");
				} else {
					((EcarViewHolder) holder).statusText.setBackgroundColor(Color.parseColor("#e9433e"));
					((EcarViewHolder) holder).statusText.setText("我要参团");
				}
				ImageLoader.loadImage(DiscountFragment.this, grouponList.get(position).getIcon(), ((EcarViewHolder) holder).coverImage, true);
				ImageLoader.loadImage(DiscountFragment.this, grouponList.get(position).getBrandLogo(), ((EcarViewHolder) holder).brandLogo, false);
			} else if (holder instanceof ItuangouViewHolder) {
				((ItuangouViewHolder) holder).titleText.setText(AppUtils.formatText(grouponList.get(position).getGrouponName()));
				((ItuangouViewHolder) holder).countText.setText(grouponList.get(position).getNumber() + "人报名");
				((ItuangouViewHolder) holder).dateText.setText("团购时间:" + DateFormatter.formatDate(Long.parseLong(grouponList.get(position).getEndDate())));
				if (Long.valueOf(Long.parseLong(grouponList.get(position).getEndDate())) < System.currentTimeMillis()) {
					((ItuangouViewHolder) holder).statusText.setBackgroundColor(Color.parseColor("#ababab"));
					((ItuangouViewHolder) holder).statusText.setText("团购结束");
				} else {
					((ItuangouViewHolder) holder).statusText.setBackgroundColor(Color.parseColor("#e9433e"));
					((ItuangouViewHolder) holder).statusText.setText("我要参团");
				}
				ImageLoader.loadImage(DiscountFragment.this, grouponList.get(position).getIcon(), ((ItuangouViewHolder) holder).imageView, true);
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// View type 0 uses the ecar layout, 1 the group-buy layout, and any other type, in
			// practice the footer's 2, uses the footer layout.
			if (viewType == DISCOUNT_TYPE_ECAR) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_ecar_fragment_listview, parent, false);
				EcarViewHolder ecarViewHolder = new EcarViewHolder(view);
				return ecarViewHolder;
			} else if (viewType == DISCOUNT_TYPE_GROUP) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_ituangou_fragment_listview, parent, false);
				ItuangouViewHolder ituangouViewHolder = new ItuangouViewHolder(view);
				return ituangouViewHolder;
			} else {
				// Inflating with a null parent drops the layout's XML size, so the next line sets
				// full width and wrapped height explicitly.
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
				view.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				FooterViewHolder viewHolder = new FooterViewHolder(view);
				return viewHolder;
			}
		}

		private void setShowFooter(boolean showFooter) {
			this.showFooter = showFooter;
		}
		
	}

	public void applyWindowBackground() {
		TypedValue typedValue = new TypedValue();
		// The theme attribute is resolved to a drawable resource id. contentFrame must already be
		// set by findViews, so this only works after onCreateView.
		getActivity().getTheme().resolveAttribute(R.attr.wemedia_window_background, typedValue, true);
		contentFrame.setBackgroundResource(typedValue.resourceId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 99 is the one ChangeCityClickListener starts; CityActivity returns the new code
		// and display name as extras.
		case 99:
			if (resultCode == Activity.RESULT_OK) {
				cityCode = data.getStringExtra("code");
				cityText.setText(data.getStringExtra("city"));
				page = 1;
				// No load-more starts from the emptied list before the new city's first page.
				hasMoreData = false;
				// Clearing and notifying at once removes the old city's rows while the new request
				// is still running.
				grouponList.clear();
				adapter.notifyDataSetChanged();
				requestGroupOnList();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * This holds the fragment in a field, so every listener and callback writes to the same
	 * fragment's state.
	 */
	static class DiscountHandler extends Handler {
		private final DiscountFragment fragment;

		DiscountHandler(DiscountFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			DiscountFragment f = fragment;
			// The spinner is stopped for every code, even when the fragment is no longer added.
			f.refreshView.setRefreshing(false);
			// A reply that comes after the fragment has left its activity has no screen to show.
			if (!f.isAdded()) {
				return;
			}
			switch (msg.what) {
			case 0:
				// The first page is kept as the "Sale" cache that initData shows next time.
				if (f.page == 1) {
					AppUtils.putCache(f.getActivity(), "Sale", JSON.toJSONString(f.grouponList));
				}
				f.refreshing = false;
				f.loadingMore = false;
				// Any page with items allows another load-more. Paging stops only when a page
				// comes back empty, as handled by case 1.
				f.hasMoreData = true;
				f.adapter.setShowFooter(true);
				f.noDataView.setVisibility(View.GONE);
				f.netErrorView.setVisibility(View.GONE);
				f.adapter.notifyDataSetChanged();
				break;
			case 1:
				f.refreshing = false;
				f.loadingMore = false;
				f.hasMoreData = false;
				f.adapter.setShowFooter(false);
				// The empty view appears only when nothing is listed at all. An empty later page
				// just drops the footer and keeps the rows.
				if (f.grouponList.isEmpty()) {
					f.noDataView.setVisibility(View.VISIBLE);
				}
				f.adapter.notifyDataSetChanged();
				break;
			default:
				// A failed load-more asks for the same page again next time.
				if (f.loadingMore) {
					f.page--;
				}
				f.refreshing = false;
				f.loadingMore = false;
				// The error view appears only when there are no rows to keep showing. Otherwise
				// the rows stay and only the flags are reset.
				if (f.grouponList.isEmpty()) {
					f.netErrorView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	static class GroupOnListCallback implements HttpClient.Callback {
		private final DiscountFragment fragment;

		GroupOnListCallback(DiscountFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String result) {
			fragment.parseGroupOnList(result);
		}
	}

	static class RefreshListener implements PullToRefreshView.OnRefreshListener {
		private final DiscountFragment fragment;

		RefreshListener(DiscountFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			// A pull while a load-more is running is dropped, because both would share page and
			// refreshing.
			if (fragment.loadingMore) {
				fragment.refreshView.setRefreshing(false);
				return;
			}
			// Page 1 together with refreshing true makes parseGroupOnList clear the list before it
			// adds the new first page.
			fragment.page = 1;
			fragment.refreshing = true;
			fragment.requestGroupOnList();
		}
	}

	static class LoadMoreListener extends RecyclerView.OnScrollListener {
		private final DiscountFragment fragment;

		LoadMoreListener(DiscountFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			DiscountFragment f = fragment;
			// This fires when the last adapter position is visible, which is the footer when it is
			// shown. For example, with 10 items and the footer, the count is 11 and it fires at
			// position 10. loadingMore stops repeated scroll events from sending the same page
			// twice.
			if (f.layoutManager.findLastVisibleItemPosition() == f.adapter.getItemCount() - 1 && !f.loadingMore && f.hasMoreData) {
				f.page++;
				f.loadingMore = true;
				f.requestGroupOnList();
			}
		}
	}

	static class NetErrorClickListener implements View.OnClickListener {
		private final DiscountFragment fragment;

		NetErrorClickListener(DiscountFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Retrying resets to page 1 and clears the list through refreshing, just like a
			// pull-to-refresh.
			fragment.netErrorView.setVisibility(View.GONE);
			fragment.page = 1;
			fragment.refreshing = true;
			fragment.requestGroupOnList();
		}
	}

	static class ChangeCityClickListener implements View.OnClickListener {
		private final DiscountFragment fragment;

		ChangeCityClickListener(DiscountFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The result comes back to onActivityResult under request 99.
			fragment.startActivityForResult(new Intent(fragment.getActivity(), CityActivity.class), 99);
		}
	}

	/** The empty view keeps touches from the list beneath it. */
	static class NoDataTouchListener implements View.OnTouchListener {
		NoDataTouchListener(DiscountFragment fragment) {
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes every touch on the empty view.
			return true;
		}
	}

	/** Opens the offer of the row: its id, type (0 ecar, 1 group-buy), the list's city and its name as title. */
	final void openGroupOn(int position) {
		// getAdapterPosition gives NO_POSITION when the holder is not bound to a current row, for
		// example while a data change has not yet been laid out.
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		GroupOnBean bean = grouponList.get(position);
		// The "type" extra is the 0 or 1 discount type that JoinGroupActivity reads as its join
		// type.
		startActivity(new Intent(getActivity(), JoinGroupActivity.class).putExtra("id", bean.getGrouponId())
				.putExtra("type", bean.getDiscountType()).putExtra("code", cityCode).putExtra("TITLE", bean.getGrouponName()));
	}

	class EcarItemClickListener implements View.OnClickListener {
		/**
		 * The holder is kept so the row's position is read at click time, because a holder gets
		 * rebound to other rows as the list scrolls.
		 */
		private final GroupOnAdapter.EcarViewHolder holder;

		EcarItemClickListener(GroupOnAdapter.EcarViewHolder holder, GroupOnAdapter adapter) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			openGroupOn(holder.getAdapterPosition());
		}
	}

	class ItuangouItemClickListener implements View.OnClickListener {
		private final GroupOnAdapter.ItuangouViewHolder holder;

		ItuangouItemClickListener(GroupOnAdapter.ItuangouViewHolder holder, GroupOnAdapter adapter) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			openGroupOn(holder.getAdapterPosition());
		}
	}
}
