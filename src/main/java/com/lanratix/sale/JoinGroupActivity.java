/*
 * Shows one group-buy offer and takes a sign-up for it. The intent extras "id", "type" (0 or 1)
 * and "code" drive a grouponinfo request. Its parse fills the fields, and handler code 0 copies
 * them into views and sets isLoaded. For type 0 the user picks a series and car in
 * ChooseCarActivity, then commit requests an SMS code and SignActivity returns it before
 * submitSignUp posts. For type 1 the user picks a brand from the inline list and commit posts at
 * once. JoinGroupHandler receives every reply code, and isSubmitting blocks repeat commits until a
 * reply arrives.
 */
package com.lanratix.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.sale.Car;
import com.lanratix.beans.sale.SerialCar;
import com.lanratix.image.ImageLoader;
import com.lanratix.http.HttpClient;
import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.util.AdManager;
import com.lanratix.util.AppUtils;
import com.lanratix.util.DateFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinGroupActivity extends BaseActivity {
	private View unconnectView;
	ScrollView scrollView;
	private RelativeLayout timeView;
	TextView addressText;
	TextView selectText;
	TextView timeText;
	TextView nameText;
	TextView brandText;
	TextView priceText;
	TextView discountText;
	private TextView timeLabel;
	TextView groupTimeText;
	ImageView logoImage;
	TextView phoneText;
	TextView groupNumberText;
	private View phoneView;
	TextView lightSpotText;
	ListView listView;
	EditText phoneEdit;
	EditText nameEdit;
	private InputMethodManager inputMethodManager;
	/**
	 * CommitClickListener sets this. Handler codes 2, -100 and any unknown code clear it. Code 3
	 * does not clear it, because the activity finishes.
	 */
	boolean isSubmitting = false;
	/**
	 * This is set only after the offer's data reaches the views; commits are ignored until then.
	 */
	boolean isLoaded = false;
	SerialCarAdapter adapter;
	/**
	 * This comes from the intent's "type" extra and is -1 if the extra is absent. The server
	 * receives it 1-based.
	 */
	int joinType;
	/**
	 * For type 0 it holds series, each with its car list; for type 1 it holds brand names only.
	 */
	List<SerialCar> serialCarList = new ArrayList<SerialCar>();
	Handler handler = new JoinGroupHandler(this);
	String grouponName;
	/**
	 * Both dates are millisecond timestamps read with optLong, so a missing key gives 0.
	 */
	long startDate;
	String iconUrl;
	String brandName;
	long endDate;
	String participantCount;
	String discount;
	String address;
	String phone;
	String price;
	String lightSpot;
	String phoneInput;
	private String cityCode;
	/**
	 * This is the brand name picked from the inline list. It stays null until a pick is made, and
	 * commit refuses a type 1 sign-up while it is null.
	 */
	String extInfo;
	/**
	 * serialId and carId are set together from ChooseCarActivity's result under request 11.
	 */
	String serialId;
	String carId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_group);
		findViews();
		initToolbar();
		initContent();
	}

	private void initToolbar() {
		findViewById(R.id.join_group_commit).setOnClickListener(new CommitClickListener(this));
		findViewById(R.id.join_group_select_view).setOnClickListener(new SelectClickListener(this));
		listView.setOnItemClickListener(new SerialItemClickListener(this));
		listView.setOnTouchListener(new ListTouchListener(this));
		unconnectView.setOnClickListener(new UnconnectClickListener(this));
	}

	final boolean isGroupEnded() {
		// The group counts as ended from the exact end millisecond onward.
		return endDate <= System.currentTimeMillis();
	}

	private void initContent() {
		AdManager.init(JoinGroupActivity.this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard2();
        // The phone field is capped at 11 characters and the name field at 8.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        listView.setVisibility(View.GONE);
        // When offline, only the unconnect view is set up; tapping it runs this whole method
        // again.
        if (!HttpPostUrlconnection.IsHaveInternet(JoinGroupActivity.this)) {
			unconnectView.setVisibility(View.VISIBLE);
		} else {
			unconnectView.setVisibility(View.GONE);
			adapter = new SerialCarAdapter();
			listView.setAdapter(adapter);
			
			// An alpha of 127 out of 255 makes the deadline bar's background about half
			// transparent.
			timeView.getBackground().setAlpha(127);
			// The logo height is two thirds of the screen width; for example, a 1080 px width
			// gives 720 px.
			logoImage.getLayoutParams().height = AppUtils.getDisplayMetrics(JoinGroupActivity.this).widthPixels * 2 / 3;
			joinType = getIntent().getIntExtra("type", -1);
			switch (joinType) {
			// Type 0 shows the recruitment deadline bar and hides the phone row. Type 1 does the
			// opposite. Any other type leaves both rows as they are.
			case 0:
				phoneView.setVisibility(View.GONE);
				selectText.setText("选择车型");
				timeLabel.setText("招募时间:");
				timeView.setVisibility(View.VISIBLE);
				break;

			case 1:
				timeLabel.setText("团购时间:");
				selectText.setText("选择品牌");
				timeView.setVisibility(View.GONE);
				phoneView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			ImageLoader.loadImage(JoinGroupActivity.this, "sahdasdadjas", logoImage, false);
			requestGroupInfo();
		}
	}
	private void findViews() {
		unconnectView = findViewById(R.id.join_group_unconnect);
		scrollView = (ScrollView) findViewById(R.id.window_bg);
		timeView = (RelativeLayout) findViewById(R.id.join_group_time_view);
		addressText = (TextView) findViewById(R.id.join_group_address);
		selectText = (TextView) findViewById(R.id.join_group_select_text);
		timeText = (TextView) findViewById(R.id.join_group_time);
		nameText = (TextView) findViewById(R.id.join_group_name);
		brandText = (TextView) findViewById(R.id.join_group_brand);
		priceText = (TextView) findViewById(R.id.join_group_price);
		discountText = (TextView) findViewById(R.id.join_group_discount);
		timeLabel = (TextView) findViewById(R.id.join_group_time_textview);
		groupTimeText = (TextView) findViewById(R.id.join_group_group_time);
		logoImage = (ImageView) findViewById(R.id.join_group_logo);
		phoneText = (TextView) findViewById(R.id.join_group_phone);
		groupNumberText = (TextView) findViewById(R.id.join_group_group_number);
		phoneView = findViewById(R.id.join_group_phone_view);
		lightSpotText = (TextView) findViewById(R.id.join_group_light_spot);
		phoneEdit = (EditText) findViewById(R.id.join_group_phone_edit);
		nameEdit = (EditText) findViewById(R.id.join_group_name_edit);
		listView = (ListView) findViewById(R.id.join_group_listview);
	}
	private void requestGroupInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("grouponid", getIntent().getStringExtra("id"));
		// The expression evaluates left to right as an int sum and then a string, so joinType 0
		// gives "1".
		params.put("type", joinType + 1 + "");
		params.put("city", getIntent().getStringExtra("code"));
		HttpClient.request(this,
				"https://api.example/we/api/grouponinfo", params, handler, true, 1, new GroupInfoCallback(this));
	}

	final void requestSmsCode() {
		// The trimmed phone is kept in phoneInput; submitSignUp reads the field again later.
		phoneInput = phoneEdit.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phoneInput);
		HttpClient.request(this,
				"https://api.example/we/api/sendmsg", params, handler, false, 2, new SmsCallback(this));
	}
	
	private void parseGroupInfo(String data) {
		try {
			JSONObject json = new JSONObject(data);
			JSONObject object = json.optJSONObject("data");;
			grouponName = object.optString("grouponname");
			iconUrl = object.optString("icon");
			brandName = object.optString("brandname");
			startDate = object.optLong("startdate");
			endDate = object.optLong("enddate");
			participantCount = object.optString("number");
			discount = object.optString("discount");
			address = object.optString("address");
			phone = object.optString("phone");
			price = object.optString("price");
			lightSpot = object.optString("lightspot");
			switch (joinType) {
			case 0:
				// Each series carries its own carList; both arrays are read with optJSONArray.
				JSONArray array = object.optJSONArray("seriallist");
				for (int j = 0; j < array.length(); j++) {
					JSONObject object2 = array.optJSONObject(j);
					SerialCar serialCar = new SerialCar();
					serialCar.setSerialId(object2.optString("serialId"));
					serialCar.setSerialName(object2.optString("serialName"));
					serialCar.setSerialLogo(object2.optString("serialImg"));
					JSONArray array2 = object2.optJSONArray("carList");
					List<Car> list = new ArrayList<Car>();
					for (int k = 0; k < array2.length(); k++) {
						JSONObject object3 = array2.optJSONObject(k);
						Car car = new Car();
						car.setCarId(object3.optString("carId"));
						car.setCarName(object3.optString("carName"));
						car.setEngine(object3.optString("info"));
						car.setPrice(object3.optString("guidePrice"));
						car.setMinPrice(object3.optString("minPrice"));
						list.add(car);
					}
					serialCar.setList(list);
					serialCarList.add(serialCar);
				}
				break;

			case 1:
				String temp = object.optString("brandlist");
				// This splits a comma-separated string, so "A,B" gives two brand entries that have
				// only a name. An empty string gives one entry with an empty name.
				String[] brands = temp.split(",");
				for (int j = 0; j < brands.length; j++) {
					SerialCar serialCar = new SerialCar();
					serialCar.setSerialName(brands[j]);
					serialCarList.add(serialCar);
				}
				break;

			default:
				break;
			}
			// The fields and list are shown only once the whole parse succeeds. A JSONException
			// sends no message, so isLoaded stays false.
			handler.sendEmptyMessage(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 0 sends the SMS code from SignActivity (99) under "code" plus the ids from picker 11.
	 * Type 1 sends extInfo and the intent's city under "city".
	 */
	final void submitSignUp() {
		phoneInput = phoneEdit.getText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		switch (joinType) {
		case 0:
			params.put("code", cityCode);
			params.put("serialid", serialId);
			params.put("carid", carId);
			break;
		
		case 1:
			params.put("ext", extInfo);
			params.put("city", getIntent().getStringExtra("code"));
			break;
		
		default:
			break;
		}
		// Every type also sends the phone, the trimmed name, the offer id, the 1-based type and
		// "os" set to "1".
		params.put("phone", phoneInput);
		params.put("name", nameEdit.getText().toString().trim());
		params.put("grouponid", getIntent().getStringExtra("id"));
		params.put("type", joinType + 1 + "");
		params.put("os", "1");
		HttpClient.request(this, "https://api.example/we/api/sign", params, handler, false,
				3, new SignCallback(this));
	}

	private void hideKeyboard2() {
		// The keyboard is hidden only when the window isn't already in the hidden state and some
		// view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
			if(getCurrentFocus() != null){
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// cityCode holds the SMS code typed in SignActivity; sign-up is submitted right after.
		case 99:
			if (resultCode == RESULT_OK) {
				cityCode = data.getStringExtra("code");
				submitSignUp();
			}
			break;
			
		// Request 11 is ChooseCarActivity's result. Its "name" extra replaces the select prompt.
		case 11:
			if (resultCode == RESULT_OK) {
				serialId = data.getStringExtra("serialId");
				carId = data.getStringExtra("carId");
				selectText.setText(data.getStringExtra("name"));
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * The adapter shows serialCars, which starts empty and is replaced by serialCarList when
	 * handler code 0 runs.
	 */
	class SerialCarAdapter extends BaseAdapter{
		private class SerialViewHolder {
			private TextView nameText;
		}
		private List<SerialCar> serialCars = new ArrayList<SerialCar>();

		private SerialCarAdapter() {
		}

		@Override
		public int getCount() {
			return serialCars.size();
		}

		@Override
		public Object getItem(int position) {
			return serialCars.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SerialViewHolder holder = null;
			// A new row gets a holder stored as its tag; a recycled row reuses that holder instead
			// of searching its views again.
			if (convertView == null) {
				holder = new SerialViewHolder();
				convertView = LayoutInflater.from(JoinGroupActivity.this).inflate(R.layout.item_join_group_listview, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.item_join_group_listview_text);
				convertView.setTag(holder);
			} else {
				holder = (SerialViewHolder) convertView.getTag();
			}
			holder.nameText.setText(serialCars.get(position).getSerialName());
			return convertView;
		}

		final void setSerialCars(List<SerialCar> serialCars) {
			// This keeps the given list itself, so later changes to it show up after
			// notifyDataSetChanged.
			this.serialCars = serialCars;
		}

		
	}

	/**
	 * Code 0 means the info is loaded, 2 means the SMS was sent, and 3 means the sign-up
	 * succeeded. Code -100 carries a JSON string in msg.obj. Any other code shows a
	 * network-failure toast.
	 */
	static class JoinGroupHandler extends Handler {
		private final JoinGroupActivity activity;

		JoinGroupHandler(JoinGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			JoinGroupActivity a = activity;
			switch (msg.what) {
			case 0:
				a.nameText.setText(a.grouponName);
				a.brandText.setText(a.brandName);
				a.priceText.setText(a.price);
				a.discountText.setText(a.discount);
				a.addressText.setText(a.address);
				a.phoneText.setText(a.phone);
				a.groupNumberText.setText(a.participantCount);
				a.lightSpotText.setText(a.lightSpot);
				// The group time is shown as a start to end date range, and the deadline bar shows
				// the end date alone.
				a.groupTimeText.setText(DateFormatter.formatDate(a.startDate) + "-" + DateFormatter.formatDate(a.endDate));
				a.timeText.setText(DateFormatter.formatDate(a.endDate));
				ImageLoader.loadImage(a, a.iconUrl, a.logoImage, false);
				// From here the adapter shares serialCarList, the same list that the selection
				// listeners index into.
				a.adapter.setSerialCars(a.serialCarList);
				a.adapter.notifyDataSetChanged();
				a.isLoaded = true;
				break;
			case 2:
				// The SMS code has been sent: SignActivity asks for it (request 99).
				a.isSubmitting = false;
				a.startActivityForResult(new Intent(a, SignActivity.class), 99);
				break;
			case 3:
				a.showToast("报名成功");
				a.finish();
				break;
			case -100:
				a.isSubmitting = false;
				try {
					// The server's "message" field is shown as the toast; a body that isn't JSON
					// is only logged.
					a.showToast(new JSONObject((String) msg.obj).optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				a.isSubmitting = false;
				a.showToast("网络不给力，请检查网络连接");
				break;
			}
		}
	}

	/** Checks the form; type 0 asks for an SMS code first, type 1 signs up at once. */
	static class CommitClickListener implements View.OnClickListener {
		private final JoinGroupActivity activity;

		CommitClickListener(JoinGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			JoinGroupActivity a = activity;
			// Taps are dropped until the offer is loaded and while a request is still out.
			if (!a.isLoaded || a.isSubmitting) {
				return;
			}
			// The end date is checked before any form field, so an ended group never validates the
			// name or phone.
			if (a.isGroupEnded()) {
				a.showToast("团购已结束");
				return;
			}
			if (a.nameEdit.getText().toString().trim().length() == 0) {
				a.showToast("请输入姓名");
				return;
			}
			if (!AppUtils.isPhoneNumber(a.phoneEdit.getText().toString().trim())) {
				a.showToast("请输入正确的手机号");
				return;
			}
			if (a.joinType == 0) {
				// Both ids must be set, and they are filled together only by a request 11 result.
				if (a.serialId == null || a.carId == null) {
					a.showToast("请选择车型");
					return;
				}
				a.isSubmitting = true;
				// Type 0 goes through the SMS step, and sign-up follows in onActivityResult under
				// request 99.
				a.requestSmsCode();
			} else {
				if (a.extInfo == null) {
					a.showToast("请选择品牌");
					return;
				}
				a.isSubmitting = true;
				a.submitSignUp();
			}
		}
	}

	/** Type 0 picks a series and car in ChooseCarActivity (request 11); type 1 opens the brand list. */
	static class SelectClickListener implements View.OnClickListener {
		private final JoinGroupActivity activity;

		SelectClickListener(JoinGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			JoinGroupActivity a = activity;
			if (a.joinType == 0) {
				// The whole series list goes to the picker as a Serializable extra under "list",
				// and the choice comes back under request 11.
				a.startActivityForResult(new Intent(a, ChooseCarActivity.class).putExtra("TITLE", "选择车型")
						.putExtra("list", (Serializable) a.serialCarList), 11);
			} else {
				// For type 1 the tap shows or hides the inline brand list.
				a.listView.setVisibility(a.listView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		}
	}

	static class SerialItemClickListener implements AdapterView.OnItemClickListener {
		private final JoinGroupActivity activity;

		SerialItemClickListener(JoinGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes serialCarList, the same list the adapter shows after code 0.
			activity.extInfo = activity.serialCarList.get(position).getSerialName();
			activity.selectText.setText(activity.extInfo);
			activity.listView.setVisibility(View.GONE);
		}
	}

	/** Lets the brand list scroll inside the ScrollView. */
	static class ListTouchListener implements View.OnTouchListener {
		private final JoinGroupActivity activity;

		ListTouchListener(JoinGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// This stops the ScrollView from taking over the gesture. Returning false still lets
			// the ListView handle the touch and scroll.
			activity.scrollView.requestDisallowInterceptTouchEvent(true);
			return false;
		}
	}

	static class UnconnectClickListener implements View.OnClickListener {
		private final JoinGroupActivity activity;

		UnconnectClickListener(JoinGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Retrying reruns the full setup, including the connectivity check and the info
			// request.
			activity.initContent();
		}
	}

	static class GroupInfoCallback implements HttpClient.Callback {
		private final JoinGroupActivity activity;

		GroupInfoCallback(JoinGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String result) {
			activity.parseGroupInfo(result);
		}
	}

	static class SmsCallback implements HttpClient.Callback {
		private final JoinGroupActivity activity;

		SmsCallback(JoinGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String result) {
			activity.handler.sendEmptyMessage(2);
		}
	}

	static class SignCallback implements HttpClient.Callback {
		private final JoinGroupActivity activity;

		SignCallback(JoinGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String result) {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
