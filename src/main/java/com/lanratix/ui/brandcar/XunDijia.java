/*
 * Activity screen that collects a name and phone number and sends a price inquiry for a car series
 * or one car. Extras from the launching intent set the city, series, guide price and image, and
 * for flags other than 1 also the car id and name. The name and phone saved in the "SET"
 * preferences prefill the fields. Submitting checks both fields, saves them back to preferences,
 * shows the dialog and calls the HTTP manager; its handler message 8101 closes the dialog, shows
 * the manager's message and finishes. Tapping the city row opens a city picker whose result
 * replaces the city id and name.
 */
package com.lanratix.ui.brandcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.httpmanager.XundijiaHTTPManager;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.TooksUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 询底价
 * 
 * @ClassName: XunDijia
 * 
 */
public class XunDijia extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Inquiry mode read from the "xundijia" extra: 1 shows the series name, and only 2 adds carId
	 * and carName to the request; 0 and other values read the car extras but do not send them.
	 */
	public int flg = 0;

	public RelativeLayout layout2, layoutCity;
	public ImageView imageView, imagetitle;
	public EditText edittext1, edittext2;
	public TextView txtCity, txtTitle;
	public Button button;

	/**
	 * These empty defaults are overwritten in init by getStringExtra, which returns null for a
	 * missing extra, so any of them may be null afterwards.
	 */
	public String cityNam = "", cityID = "", brandId = "", serialId = "",
			guidePrice = "", serialName = "", carId = "-1", carName = "";
	public String userName = "", mobile = "", imageUrl = "";
	public Dialog dialog;
	private BaseApplication mApplication;

	public XundijiaHTTPManager httpManager;

	/**
	 * Receives the request result from httpManager; only what 8101 is handled, and any other code
	 * is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// request finished: show the server message and close
			case 8101:
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				// Shows the text in httpManager.message, so the manager must set that field before
				// it sends 8101.
				Toast.makeText(getApplicationContext(), httpManager.message,
						100).show();
				XunDijia.this.finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xundijia);
		mApplication = (BaseApplication) getApplication();

		// The handler is passed in so the manager can report back to this screen, and it exists
		// before init wires the submit button.
		httpManager = new XundijiaHTTPManager(getApplicationContext(), handler);

		// Created once and reused: sengHttp shows it and the 8101 case cancels it.
		dialog = TooksUtils.initDialog(getApplicationContext(), this, true,
				null);

		init();
	}

	public void init() {

		Intent intent = getIntent();
		if (intent != null) {
			flg = intent.getIntExtra("xundijia", 0);
			if (flg == 1) {

				cityNam = intent.getStringExtra("cityNam");
				cityID = intent.getStringExtra("cityID");
				serialId = intent.getStringExtra("serialId");
				guidePrice = intent.getStringExtra("guidePrice");
				serialName = intent.getStringExtra("serialName");
			} else {

				cityNam = intent.getStringExtra("cityNam");
				cityID = intent.getStringExtra("cityID");
				serialId = intent.getStringExtra("serialId");
				guidePrice = intent.getStringExtra("guidePrice");
				serialName = intent.getStringExtra("serialName");
				carId = intent.getStringExtra("carId");
				carName = intent.getStringExtra("carName");
			}
			imageUrl = intent.getStringExtra("imageurl");
		}
		// Mode 0 is MODE_PRIVATE; the same file and keys are written back in sengHttp.
		SharedPreferences settings = getSharedPreferences("SET", 0);
		layout2 = (RelativeLayout) this.findViewById(R.id.xundijialayout);
		// Touching the background hides the keyboard through onTouch.
		layout2.setOnTouchListener(this);

		userName = settings.getString("jingxiaoshanguserName", "");
		mobile = settings.getString("jingxiaoshangusermobile", "");

		imageView = (ImageView) this.findViewById(R.id.xundijia_imagechange);
		imageView.setOnClickListener(this);

		imagetitle = (ImageView) this.findViewById(R.id.xundijia_image_title);
		txtTitle = (TextView) this.findViewById(R.id.xundijia_text_title);
		txtCity = (TextView) this.findViewById(R.id.xundijia_rela_text2);
		layoutCity = (RelativeLayout) this.findViewById(R.id.xundijia_rela);
		layoutCity.setOnClickListener(this);

		edittext1 = (EditText) this.findViewById(R.id.xundijia_edittext1);
		edittext2 = (EditText) this.findViewById(R.id.xundijia_edittext2);
		edittext2.setInputType(InputType.TYPE_CLASS_PHONE);

		edittext1.setText(userName);
		edittext2.setText(mobile);

		button = (Button) this.findViewById(R.id.xundijia_button_right);
		button.setOnClickListener(this);

		// The image extra may be absent, so nothing is loaded when it is null.
		if (imageUrl != null) {
			mApplication.mPhotoBitmap.display(imagetitle, imageUrl);
		}
		txtCity.setText(cityNam);
		if (flg == 1) {
			txtTitle.setText(serialName);
		} else {
			txtTitle.setText(carName);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch is not consumed and the view still handles it.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.xundijia_imagechange:
			XunDijia.this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.xundijia_rela:
			Intent intent = new Intent(XunDijia.this, BrandCarDetailCity.class);
			intent.putExtra("ChuanFlg", 5);
			// Request code 5 must match the check in onActivityResult for the chosen city to be
			// applied.
			this.startActivityForResult(intent, 5);
			overridePendingTransition(R.anim.roll_up, R.anim.roll);
			break;
		case R.id.xundijia_button_right:
			sengHttp();
			break;
		}
	}

	public void sengHttp() {

		userName = edittext1.getText().toString();
		// Only emptiness is checked, so a name made only of spaces is accepted.
		if (userName == null || userName.length() == 0) {
			Toast.makeText(getApplicationContext(), "姓名不能为空", 100).show();
			return;
		}
		mobile = edittext2.getText().toString();

		// Any non-empty text passes; the content of the number is not checked.
		if (mobile == null || mobile.length() == 0) {
			Toast.makeText(getApplicationContext(), "电话格式不对", 100).show();
			return;
		}

		Map<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("userName", userName);
		postMap.put("mobile", mobile);
		postMap.put("city", cityID);
		postMap.put("serialName", serialName);
		postMap.put("serialId", serialId);
		postMap.put("guidePrice", guidePrice);

		// With flg 2 the map has eight entries; otherwise it has six and the car is left out.
		if (flg == 2) {
			postMap.put("carId", carId);
			postMap.put("carName", carName);
		}

		// Shown only if not already visible, so repeated taps do not open it again.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}

		// The inputs are saved before the request, so they prefill the form next time even if the
		// request fails.
		SharedPreferences settings = getSharedPreferences("SET", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("jingxiaoshanguserName", userName);

		editor.putString("jingxiaoshangusermobile", mobile);

		editor.commit();
		httpManager.getDijia(postMap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5) {
			// data is null when the picker closes without a result; resultCode is not checked, so
			// any returned data updates the city.
			if (data != null) {
				cityID = data.getStringExtra("cityid");
				cityNam = data.getStringExtra("cityname");

				txtCity.setText(cityNam);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
