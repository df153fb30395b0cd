/*
 * Searches car series by keyword as the user types and lists the matches. Each edit with text
 * sends a request to BrandCarHTTPManger tagged with a freshly incremented handlerid. The manager
 * is built with this activity's handler. handleMessage acts only when a message's what equals the
 * current handlerid; it then shows the manager's serieslist or clears the list and shows the
 * no-result text. Tapping a row opens BrandCarDetail, the button closes the screen, and touching
 * the background hides the soft keyboard.
 */
package com.lanratix.ui.serach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.httpmanager.BrandCarHTTPManger;
import com.lanratix.model.SeriesCarBean;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SerachCar extends BaseActivity implements View.OnClickListener,View.OnTouchListener{

	public ItemLiAdapter itemLiAdapter;
	private BaseApplication mApplication;
	/**
	 * Rows that ItemLiAdapter draws. A matching reply replaces this list wholesale, so the adapter
	 * always reads whatever list this field currently references.
	 */
	public ArrayList<SeriesCarBean> itemlist = new ArrayList<SeriesCarBean>();
	public ListView listViewItem;
	public Button button;
	public boolean buttonFlg = false;
	/**
	 * Id of the newest request, starting at 3400. It is incremented before each request and
	 * whenever the text becomes empty, so an older reply never matches it.
	 */
	public int handlerid = 3400;
	public TextView textViewresult;
	public RelativeLayout layout;
	public EditText editText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serachcar);
		mApplication = (BaseApplication) getApplication();
		// The handler field is set when the object is constructed, so it exists before the manager
		// receives it here and before init wires the views.
		brandCarHTTPManger = new BrandCarHTTPManger(getApplicationContext(), handler);
		init();
	}
	public BrandCarHTTPManger brandCarHTTPManger;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager inputMehtodManager = (InputMethodManager)super.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
			if(super.getCurrentFocus()!=null)
				if(super.getCurrentFocus().getWindowToken()!=null)
					inputMehtodManager.hideSoftInputFromWindow(super.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);			
		}
		// Returning false leaves the touch unconsumed, so the layout still gets its normal
		// handling.
		return false;
	}
	public void init() {
		layout = (RelativeLayout) findViewById(R.id.serachcarlayout);
		layout.setOnTouchListener(this);
		button = (Button) findViewById(R.id.serachcar_button_serach);
		button.setOnClickListener(this);
		textViewresult = (TextView) findViewById(R.id.serach_txt_noresult);
		editText = (EditText) findViewById(R.id.serachcar_edittext_serach);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Emptying the field only bumps handlerid, so a reply still in flight is ignored
				// and the previous rows stay. Example: typing sends 3401, clearing sets 3402, and
				// the 3401 reply is then dropped.
				if (editText.getText() != null
						&& editText.getText().length() != 0) {
					getHttp();
				} else {
					handlerid++;
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		listViewItem = (ListView) findViewById(R.id.serachcar_listview);
		itemLiAdapter = new ItemLiAdapter();
		listViewItem.setAdapter(itemLiAdapter);
		listViewItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SerachCar.this, BrandCarDetail.class);
				// Passes the tapped bean and its BZH_NAME to the detail screen and stores its
				// BRANDID on the application before starting it.
				intent.putExtra("chexibean", itemlist.get(position)); 
				intent.putExtra("brandName", itemlist.get(position).getBZH_NAME());
				mApplication.calculatorPinpaiid = itemlist.get(position).getBRANDID();
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.serachcar_button_serach:
			// Closes the search screen; overridePendingTransition must follow finish to replace
			// the default exit animation.
			this.finish();
			overridePendingTransition(R.anim.roll_down,R.anim.roll);
		default:
			break;
		}
	}
	private class ItemViewHolder {
		TextView title;
		TextView txt;
	}
	class ItemLiAdapter extends BaseAdapter {
		public ItemViewHolder itemViewHolder;
		@Override
		public int getCount() {
			// A null list counts as zero rows, so the list can be drawn before any reply arrives.
			return itemlist == null ? 0 : itemlist.size();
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
				itemViewHolder = new ItemViewHolder();
				convertView = LinearLayout.inflate(getApplicationContext(), R.layout.serachcar_item, null);
				itemViewHolder.title = (TextView) convertView.findViewById(R.id.barnkcar_item_listview_item_txttitle);
				itemViewHolder.txt = (TextView) convertView.findViewById(R.id.barnkcar_item_listview_item_txt);
				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}
			itemViewHolder.title.setText(itemlist.get(position).getSTANDARD_NAME());
			itemViewHolder.txt.setText(itemlist.get(position).getBZH_NAME());
			return convertView;
		}
	}
	/**
	 * Sends one map with the single key keyword, together with the incremented handlerid that tags
	 * this request for handleMessage.
	 */
	public void getHttp() {
		String keyword = editText.getText().toString();
		if (keyword != null && keyword.length() != 0) {
			if (keyword != null && keyword.length() > 0) {
				Map<String, Object> postMap = new HashMap<String, Object>();
				postMap.put("keyword", keyword);
				handlerid++;
				brandCarHTTPManger.getSerachCarList(postMap, handlerid);
			}
		}
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// only the answer to the latest request is shown
			if (handlerid == msg.what) {
				// A null or empty result clears the rows and shows the no-result text.
				// invalidateViews then redraws from the current itemlist in both branches.
				if (brandCarHTTPManger.serieslist != null
						&& brandCarHTTPManger.serieslist.size() > 0) {
					textViewresult.setVisibility(View.GONE);
					itemlist = brandCarHTTPManger.serieslist;
					listViewItem.invalidateViews();
				} else {
					itemlist.clear();
					listViewItem.invalidateViews();
					textViewresult.setVisibility(View.VISIBLE);
				}
			}
		};
	};
	/**
	 * Posts a message whose what is the given id; it changes the screen only when that id equals
	 * the current handlerid.
	 */
	public void sendHandler(int handlerid) {
		Message message = handler.obtainMessage(handlerid);
		handler.sendMessage(message);
	}
}
