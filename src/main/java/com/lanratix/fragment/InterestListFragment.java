/*
 * Shows a list of followed articles that refreshes with newer items on a pull and pages in older
 * ones when the footer scrolls into view. Both loads go through loadData, which uses the URL held
 * in requestUrl: the down endpoint sends firstid and the up endpoint sends lastid. When the reply
 * arrives, parseResponse reads the same field to decide how the list changes. parseResponse
 * reports to FragmentHandler, which ends the refresh, updates the prompt, footer or error view,
 * and writes the list to the Interest cache that initRecyclerView reads back on the next start.
 * Likes go through toggleFavor one at a time, and an opened article's result comes back through
 * onActivityResult.
 */
package com.lanratix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanratix.R;
import com.lanratix.base.BaseFragment;
import com.lanratix.beans.news.News;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;
import com.lanratix.util.AppUtils;
import com.lanratix.util.DateFormatter;
import com.lanratix.utils.UserSession;
import com.lanratix.login.LoginActivity;
import com.lanratix.news.NewsDetailsActivity;
import com.lanratix.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.y;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表
 * @fileName InterestListFragment.java 
 * @packageName com.lanratix.fragment
 */
public class InterestListFragment extends BaseFragment{
	
	/** 下拉时提示文本的父布局 */
	RelativeLayout refreshPromptLayout;
	/** 下拉时提示文本 */
	TextView refreshPromptText;

	/** 显示网络错误时的布局 */
	View netErrorView;
	
	PullToRefreshView refreshView;
	
	private RecyclerView recyclerView;
	/** 关注列表适配器 */
	InterestAdapter adapter;
	/**
	 * 关注列表布局管理器
	 */
	LinearLayoutManager layoutManager;
	
	int pendingCount;
	/**
	 * Cursor for paging older items. It is set from lastid on the first page and on each up reply,
	 * and is sent only with up requests.
	 */
	private String lastId;
	/**
	 * Holds either the down or the up URL. Whoever sets it must call loadData right after, since
	 * the reply is interpreted by this value.
	 */
	String requestUrl;
	/** 更新到的数量 */
	int newCount = 0;
	
	/**
	 * Set when a footer load starts and cleared by every handler message; while true it blocks a
	 * pull refresh and a second page load.
	 */
	boolean isLoadingMore = false;
	
	/** 用于记忆刷新类型 */
	boolean isFirstPage = true;
	boolean hasLoaded = false;
	
	/** 点赞是否在进行 */
	boolean isFavorLoading = false;

	/**
	 * Starts empty, so the first down request sends an empty firstid; each down reply replaces it
	 * with its own firstid.
	 */
	private String firstId = "";

	/** 关注新闻列表 */
	List<News> newsList = new ArrayList<News>();
	/**
	 * Passed to each HttpClient.request call and also used by parseResponse to post its results.
	 */
	Handler handler = new FragmentHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_interest_list, null);
		//findViews
		findViews(view);
		
		//setListeners
		setListeners();
		
		//initRecyclerView
		initRecyclerView();
		return view;
	}
	
	
	/** 
	 * 初始化关注的列表
	 */
	private void initRecyclerView(){
		// Shows the list cached by the last successful load at once, before the network reply
		// arrives; a null parse result keeps the empty list.
		String cache = AppUtils.getCache(getActivity(), "Interest");
		if(!TextUtils.isEmpty(cache)){
			List<News> cacheList = JSON.parseArray(cache, News.class);
			if (cacheList != null) {
				newsList = cacheList;
			}
		}
		netErrorView.setVisibility(View.GONE);
		
		// 设置添加删除item的动画
		recyclerView.setItemAnimator(new y());
		// Removals from onActivityResult's delete branch animate over 500 ms.
		recyclerView.getItemAnimator().setRemoveDuration(500L);
		
		// 设置列表布局管理器
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		// 设置listview的adapter
		adapter = new InterestAdapter();
		recyclerView.setAdapter(adapter);
		
		// The first load uses the down URL while isFirstPage is still true, so it replaces the
		// list rather than prepending to it.
		requestUrl = "https://api.carnews.example/we/api/fun/down";
		loadData();
	}
	
	
	/** 
	 * 加载内容
	 */
	final void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("guid", AppUtils.getGuid(getActivity()));
		// The down URL, and any other URL, sends firstid; only the up URL sends lastid.
		if (!requestUrl.equals("https://api.carnews.example/we/api/fun/up")) {
			params.put("firstid", firstId);
		} else {
			params.put("lastid", lastId);
		}
		HttpClient.request(getActivity(), requestUrl, params, handler, false,1, new LoadDataCallback(this));
	}
	
	/** 
	 * 解析关注列表内容
	 */
	private void parseResponse(String json) {
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			// lastId moves only on up replies and on the first page, so later pulls keep paging
			// from the oldest loaded item.
			if (requestUrl.equals("https://api.carnews.example/we/api/fun/up") || isFirstPage) {
				lastId = new JSONObject(json).optString("lastid");
			}
			// An empty up reply leaves the list alone and sends message 1. An empty down reply
			// still takes the else branch and sends 0, with newCount 0.
			if (jsonArray.length() == 0 && requestUrl.equals("https://api.carnews.example/we/api/fun/up")) {
				handler.sendEmptyMessage(1);
			}else {
				if (requestUrl.equals("https://api.carnews.example/we/api/fun/down")) {
					firstId = new JSONObject(json).optString("firstid");
				}
				if (isFirstPage) {
					// The first page replaces the list, including any items restored from the
					// cache.
					newsList.clear();
				}
				List<News> tempList = new ArrayList<News>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.optJSONObject(i);
					News news = new News();
					news.setType(jsonObject2.optString("tztype"));
					news.setId(jsonObject2.optString("newsid"));
					news.setLogo(jsonObject2.optString("img"));
					news.setTitle(jsonObject2.optString("title"));
					news.setFunNum(jsonObject2.optString("fanum"));
					news.setIsLike(jsonObject2.optString("isfavor"));
					if (requestUrl.equals("https://api.carnews.example/we/api/fun/down")) {
						// Down items get the load time in milliseconds as showtime, so the row
						// shows when the item was fetched instead of its createtime.
						news.setShowtime(String.valueOf(System.currentTimeMillis()));
					}
					if (jsonObject2.optString("isread").equals("1")) {
						news.setRead(true);
					}else {
						news.setRead(false);
					}
					news.setTime(jsonObject2.optString("createtime"));
					news.setEngine(jsonObject2.optString("engine"));
					news.setNewsType(jsonObject2.optString("type"));
					if (isFirstPage) {
						news.setFirst("1");
					}
					tempList.add(news);
				}
				// After the first page, down items go in front and their count feeds the prompt;
				// first-page and up items are appended.
				if (!isFirstPage && requestUrl.equals("https://api.carnews.example/we/api/fun/down")) {
					newsList.addAll(0, tempList);
					newCount = tempList.size();
				} else {
					newsList.addAll(tempList);
				}
				// Message 0 is sent for first-page, down and non-empty up replies alike; the
				// handler tells them apart by isFirstPage and requestUrl.
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	private void findViews(View view){
		refreshPromptLayout = (RelativeLayout) view.findViewById(R.id.refresh_down_prompt_rela);
		refreshPromptText = (TextView) view.findViewById(R.id.refresh_down_prompt_tv);
		
		netErrorView = view.findViewById(R.id.fragment_interest_list_net_error);
		refreshView = (PullToRefreshView) view.findViewById(R.id.fragment_interest_list_swiperefreshlayout);
		recyclerView = (RecyclerView) view.findViewById(R.id.fragment_interest_list_listview);
	}
	
	private void setListeners(){
		refreshView.setOnRefreshListener(new RefreshListener(this));
		// 网络错误点击刷新
		netErrorView.setOnClickListener(new NetErrorClickListener(this));
		recyclerView.addOnScrollListener(new ListScrollListener(this));
	}

	
	/**
	 * Binds the newsList rows and, while hasFooter is true, one extra footer row at index
	 * newsList.size(). ListScrollListener requests the next page when that footer reaches the
	 * bottom of the screen.
	 */
	class InterestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		// 定义表示两种不同类型的item的常量
		private static final int TYPE_ITEM = 0;
		private static final int TYPE_FOOTER = 1;

		/**
		 * Starts true and is turned off only by handler message 1, after which paging stops for
		 * the life of this fragment.
		 */
		private boolean hasFooter = true;

		private InterestAdapter() {
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;

			if (viewType == TYPE_ITEM) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interest_list_fragment_listview,parent, false);
				holder = new ItemViewHolder(v);
			} else {
				// Inflated without a parent, so it gets no layout params; the explicit
				// MATCH_PARENT width makes it span the list.
				View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
				footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new FooterViewHolder(footer);
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof ItemViewHolder) {
				
				((ItemViewHolder) holder).coverImage.setBackgroundResource(R.drawable.zhanweitu_05_tuijian);
				((ItemViewHolder) holder).titleText.setText(newsList.get(position).getTitle());
				((ItemViewHolder) holder).funCountText.setText(newsList.get(position).getFunNum());

				// Liked rows set both the icon and the count text as selected, and unliked rows
				// clear both, since holders are reused.
				if (newsList.get(position).getIsLike().equals("1")) {
					((ItemViewHolder) holder).funIcon.setSelected(true);
					((ItemViewHolder) holder).funCountText.setSelected(true);
				}else {
					((ItemViewHolder) holder).funIcon.setSelected(false);
					((ItemViewHolder) holder).funCountText.setSelected(false);
				}
				
				// Read rows get grey titles. The else branch matters because a reused holder may
				// still carry the previous row's colour.
				if (newsList.get(position).isRead()) {
					((ItemViewHolder) holder).titleText.setTextColor(Color.parseColor("#8d8d8d"));
				}else {
					((ItemViewHolder) holder).titleText.setTextColor(Color.parseColor("#000000"));
				}
				
				String showTime = newsList.get(position).getShowtime();
				if (TextUtils.isEmpty(showTime)) {// 使用列表中的原始时间
					String time = newsList.get(position).getTime();
					if (!TextUtils.isEmpty(time)) {
						// createtime is in seconds and must be numeric; for example "12" becomes
						// "12000" milliseconds before formatting.
						long showTimeLong = Long.parseLong(time) * 1000;
						time = String.valueOf(showTimeLong);
					}
					((ItemViewHolder) holder).timeText.setText(DateFormatter.format(time));
				}else {
					((ItemViewHolder) holder).timeText.setText(DateFormatter.format(showTime));
				}
				
				ImageLoader.loadImage(InterestListFragment.this, newsList.get(position).getLogo(), ((ItemViewHolder) holder).coverImage,true);
			}
		}

		@Override
		public int getItemCount() {
			// Example: 10 news items with the footer give 11 rows, with the footer at position 10.
			return hasFooter ? newsList.size() + 1 : newsList.size();
		}

		private void setHasFooter(boolean hasFooter) {
			this.hasFooter = hasFooter;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == newsList.size() && hasFooter) {
				return TYPE_FOOTER;
			}
			return TYPE_ITEM;
		}

		private void resetState() {
		}

		class ItemViewHolder extends RecyclerView.ViewHolder {

			private TextView timeText;
			private ImageView coverImage;
			
			ImageView funIcon;
			TextView titleText;
			TextView funCountText;
			private View funView;

			public ItemViewHolder(View itemView) {
				super(itemView);
				funView = itemView.findViewById(R.id.item_interest_list_listview_fun_view);
				timeText = (TextView) itemView.findViewById(R.id.item_interest_list_listview_time);
				coverImage = (ImageView) itemView.findViewById(R.id.item_interest_list_listview_img);
				funIcon = (ImageView) itemView.findViewById(R.id.item_interest_list_listview_fun_img);
				titleText = (TextView) itemView.findViewById(R.id.item_interest_list_listview_title);
				funCountText = (TextView) itemView.findViewById(R.id.item_interest_list_listview_fun);
				
				// The row image is the screen width less 15 dp, at a 3:2 ratio: if 15 dp is 45 px
				// on a 1080 px screen, the image is 1035 by 690.
				int imgWidth = AppUtils.getDisplayMetrics(getActivity()).widthPixels-AppUtils.dip2px(getActivity(), 15.0F);
				coverImage.getLayoutParams().width = imgWidth;
				coverImage.getLayoutParams().height = 2 *imgWidth/3;
				
				// Listeners are made once per holder and read the holder's current adapter
				// position on each tap, so recycling needs no rebinding.
				itemView.findViewById(R.id.item_interest_list_listview_layout).setOnClickListener(new ItemClickListener(this, InterestAdapter.this));
				funView.setOnClickListener(new FunClickListener(this, InterestAdapter.this));
			}
		}

		private class FooterViewHolder extends RecyclerView.ViewHolder {

			public FooterViewHolder(View itemView) {
				super(itemView);
			}
		}
		
		private void toggleFavor(final int position, final TextView funCountText, final ImageView funIcon) {
			
			final News news = newsList.get(position);

			// Without a login the like is not sent, and LoginActivity opens instead.
			if (UserSession.isLogin(getActivity())) {
				// Only one like request runs at a time. The flag is cleared by FavorCallback on
				// success, or by the handler when a failure message carries arg1 2; a tap while a
				// request runs is dropped.
				if (!isFavorLoading) {
					isFavorLoading = true;
					Map<String, String> params = new HashMap<String, String>();
					params.put("uid", UserSession.getUserInfo(getActivity()).getUid());
					params.put("newsids", news.getId());
					// type asks for the opposite of the current state: "1" to like an unliked
					// item, "0" to unlike a liked one.
					if (news.getIsLike().equals("0")) {
						params.put("type", "1");
					}else {
						params.put("type", "0");
					}
					// Request code 2 matches the arg1 check in the handler, which tells a failed
					// like apart from a failed list load.
					HttpClient.request(getActivity(), "https://api.carnews.example/we/api/dofavor", params, handler, true, 2, new FavorCallback(this,funCountText,news,funIcon));
				}
			}else {
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == 100) {
			if (data != null) {
				// -1 when the extra is missing, which skips the change; otherwise it is the
				// adapter position that ItemClickListener sent.
				int position = data.getIntExtra("POSITION", -1);
				if (position >= 0) {
					newsList.remove(position);
					// notifyItemRemoved, rather than a full refresh, plays the 500 ms removal
					// animation.
					adapter.notifyItemRemoved(position);
				}
			}
		}
		else if (resultCode == 101) {
			if (data != null) {
				String isLike = data.getStringExtra("ISFAVOR");
				String funCount = data.getStringExtra("FANUM");
				int position = data.getIntExtra("POSITION", -1);
				if (position >= 0) {
					newsList.get(position).setIsLike(isLike);
					newsList.get(position).setFunNum(funCount);
					adapter.notifyDataSetChanged();
				}
			}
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
	 * 做皮肤适配的方法
	 */
	public void applyTheme(){
		TypedValue typedValue = new TypedValue();
		// Resolves the theme attribute to its resource id so the list background follows the
		// current theme; all rows are then rebound.
		getActivity().getTheme().resolveAttribute(R.attr.wemedia_window_background, typedValue, true);
		recyclerView.setBackgroundResource(typedValue.resourceId);
		
		adapter.resetState();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Every message ends the refresh. what 0: the list changed (a refresh after the first page
	 * shows how many items are new) and is cached; what 1: nothing older is left. A failed like
	 * (code 2) allows the next one; a failed load shows the error view over an empty list.
	 */
	static class FragmentHandler extends Handler {
		private final InterestListFragment fragment;

		FragmentHandler(InterestListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Also clears isLoadingMore, so a page load ended by any message lets scrolling
			// request the next page.
			fragment.refreshView.setRefreshing(false);
			fragment.isLoadingMore = false;
			switch (msg.what) {
			case 0:
				fragment.netErrorView.setVisibility(View.GONE);
				// The prompt appears only for pulls after the first page. For example, newCount 3
				// fills refresh_down_count with 3, and 0 shows refresh_down_null.
				if (!fragment.isFirstPage && fragment.requestUrl.equals("https://api.carnews.example/we/api/fun/down")) {
					if (fragment.newCount <= 0) {
						fragment.refreshPromptText.setText(fragment.getString(R.string.refresh_down_null));
					} else {
						fragment.refreshPromptText.setText(String.format(fragment.getString(R.string.refresh_down_count), fragment.newCount));
					}
					fragment.refreshPromptLayout.setVisibility(View.VISIBLE);
					// PromptHideTask hides the prompt 1500 ms later on this handler's thread.
					postDelayed(new PromptHideTask(fragment), 1500);
				}
				// Clearing isFirstPage here makes every later down reply prepend. newCount is
				// reset so that a later page load cannot reuse it.
				fragment.isFirstPage = false;
				fragment.newCount = 0;
				fragment.adapter.notifyDataSetChanged();
				// The whole list is cached as JSON under Interest, the key that initRecyclerView
				// reads on the next start.
				AppUtils.putCache(fragment.getActivity(), "Interest", JSON.toJSONString(fragment.newsList));
				break;
			case 1:
				fragment.adapter.setHasFooter(false);
				fragment.adapter.notifyDataSetChanged();
				break;
			case -100:
			case -102:
			case -103:
				// arg1 2 matches the code that toggleFavor passes to HttpClient.request.
				if (msg.arg1 == 2) {
					fragment.isFavorLoading = false;
				} else if (fragment.newsList.size() <= 0) {
					fragment.netErrorView.setVisibility(View.VISIBLE);
				} else if (msg.what == -102) {
					Toast.makeText(fragment.getActivity(), fragment.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	static class PromptHideTask implements Runnable {
		private final InterestListFragment fragment;

		PromptHideTask(InterestListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			fragment.refreshPromptLayout.setVisibility(View.GONE);
		}
	}

	static class LoadDataCallback implements HttpClient.Callback {
		private final InterestListFragment fragment;

		LoadDataCallback(InterestListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String result) {
			fragment.parseResponse(result);
		}
	}

	static class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		private final InterestListFragment fragment;

		RefreshListener(InterestListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			// A pull during a page load is cancelled at once, since both loads share requestUrl
			// and the handler.
			if (fragment.isLoadingMore) {
				fragment.refreshView.setRefreshing(false);
				return;
			}
			fragment.requestUrl = "https://api.carnews.example/we/api/fun/down";
			fragment.loadData();
		}
	}

	static class NetErrorClickListener implements View.OnClickListener {
		private final InterestListFragment fragment;

		NetErrorClickListener(InterestListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.netErrorView.setVisibility(View.GONE);
			// Shows the spinner itself, since this retry does not come from a pull gesture.
			fragment.refreshView.setRefreshing(true);
			fragment.requestUrl = "https://api.carnews.example/we/api/fun/down";
			fragment.loadData();
		}
	}

	/**
	 * Reaching the footer pages the older items in.
	 */
	static class ListScrollListener extends RecyclerView.OnScrollListener {
		private final InterestListFragment fragment;

		ListScrollListener(InterestListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Pages only when scrolling stops with the footer as the last visible row and no other
			// load running. For example, with 11 rows, last visible position 10 plus 1 equals 11.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && !fragment.isLoadingMore && !fragment.refreshView.isRefreshing() && fragment.adapter.hasFooter
					&& fragment.layoutManager.findLastVisibleItemPosition() + 1 == fragment.adapter.getItemCount()) {
				// Set before the request so that further idle events do not send the same page
				// twice.
				fragment.isLoadingMore = true;
				fragment.requestUrl = "https://api.carnews.example/we/api/fun/up";
				fragment.loadData();
			}
		}
	}

	/**
	 * Opens the article; its result (100 deleted, 101 like changed) comes back to onActivityResult.
	 */
	class ItemClickListener implements View.OnClickListener {
		private final InterestAdapter.ItemViewHolder holder;

		ItemClickListener(InterestAdapter.ItemViewHolder holder, InterestAdapter adapter) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			int position = holder.getAdapterPosition();
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			News news = newsList.get(position);
			// The item is marked read and its title greyed at once, without waiting for the
			// details screen.
			news.setRead(true);
			holder.titleText.setTextColor(Color.parseColor("#8d8d8d"));
			Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
			intent.putExtra("NEWSID", news.getId());
			intent.putExtra("TYPE", news.getType());
			intent.putExtra("ENGINE", news.getEngine());
			intent.putExtra("NEWSTYPE", news.getNewsType());
			intent.putExtra("POSITION", position);
			intent.putExtra("FAMCOUNT", news.getFunNum());
			// Request code 99 is sent, but onActivityResult checks only the result code.
			startActivityForResult(intent, 99);
		}
	}

	static class FunClickListener implements View.OnClickListener {
		private final InterestAdapter.ItemViewHolder holder;
		private final InterestAdapter adapter;

		FunClickListener(InterestAdapter.ItemViewHolder holder, InterestAdapter adapter) {
			this.holder = holder;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// NO_POSITION means the row is being removed or is not yet laid out, so the tap is
			// ignored.
			if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			adapter.toggleFavor(holder.getAdapterPosition(), holder.funCountText, holder.funIcon);
		}
	}

	/**
	 * The like went through: the item, its count and the icons flip.
	 */
	class FavorCallback implements HttpClient.Callback {
		private final TextView funCountText;
		private final News news;
		private final ImageView funIcon;

		FavorCallback(InterestAdapter adapter, TextView funCountText, News news, ImageView funIcon) {
			this.funCountText = funCountText;
			this.news = news;
			this.funIcon = funIcon;
		}

		@Override
		public void onSuccess(String result) {
			// The guard is cleared before the count is parsed, so the next like is allowed as soon
			// as this reply arrives.
			isFavorLoading = false;
			// Updates the News object and the views captured at tap time, without notifying the
			// adapter; for example, an unliked item with fanum "5" becomes liked with "6".
			int count = Integer.parseInt(news.getFunNum());
			if (news.getIsLike().equals("0")) {
				news.setIsLike("1");
				count++;
			} else {
				news.setIsLike("0");
				count--;
			}
			news.setFunNum(String.valueOf(count));
			funCountText.setText(news.getFunNum());
			funCountText.setSelected(news.getIsLike().equals("1"));
			funIcon.setSelected(news.getIsLike().equals("1"));
		}
	}
}
