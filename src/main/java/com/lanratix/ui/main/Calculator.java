/*
 * Inflates a calculator screen, keeps its views in fields and routes every click, touch and price
 * edit through this one object. The values it shows are not computed here. Each refresh calls
 * mApplication.calaulator() and then copies results from mApplication.calculatorList into text
 * views, prefixed with "￥" and formatted by CalculatorTools. The selected vehicle, guide price,
 * down-payment ratio and year count all live on the shared BaseApplication, so the activities
 * launched from here can change them before the next refresh. The constructor binds views before
 * it attaches the flip listener, and the host shows the screen through getView().
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.model.CheXingBean;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.calculator.CalculatorCar;
import com.lanratix.ui.calculator.CalculatorCheckCar;
import com.lanratix.utiltools.CalculatorTools;

/**
 * Acts as the click and touch listener for its own views, so onClick dispatches on the view id
 * rather than using one listener per view.
 */
public class Calculator implements View.OnClickListener, View.OnTouchListener {

	/* 底层button布局 */
	public RelativeLayout layout2;

	/* 主页布局 */
	public RelativeLayout layout;

	/* 清空删除按钮 */
	public Button button;

	/**
	 * The context is used for inflation and system services; the activity is used for focus lookup
	 * and for starting the selection activities.
	 */
	private Context mContext;
	private Activity mActivity;
	/**
	 * Root of the inflated layout; every view lookup goes through it, and getView returns it to
	 * the host.
	 */
	private View mFriends;
	/**
	 * Tapping this image forwards to mOnOpenListener when one has been set.
	 */
	private ImageView mFlip;
	/**
	 * Shared state read and written on every recalculation: calculatorCheXingBean, seriesCarBean,
	 * the selected names and calculatorList.
	 */
	private BaseApplication mApplication;

	public RadioButton mFriendsradioQuankuan;
	public RadioButton mFriendsradioDaikuan;
	public TextView mFriendsTxtpinpai;
	public TextView mFriendsTxtchexi;
	public TextView mFriendsTxtchexing;

	public RadioButton mFriendsradioShoufu30;
	public RadioButton mFriendsradioShoufu40;
	public RadioButton mFriendsradioShoufu50;
	public RadioButton mFriendsradioShoufu60;

	public RadioButton mFriendsradionian1;
	public RadioButton mFriendsradionian2;
	public RadioButton mFriendsradionian3;
	public RadioButton mFriendsradionian5;

	public EditText mFriendsTxtjiage;

	public TextView mFriendsTxtgexiangshuifei;

	public TextView mFriendsTxtbaoxian;

	public TextView mFriendsTxtzongjia;

	public TextView mFriendsTxtshoufu;

	public TextView mFriendsTxtyuegong;

	public TextView mFriendsTxtduofu;

	// 总计
	public TextView mFriendsTxtzongji;

	public RelativeLayout relativeLayout;

	public RelativeLayout mFriendsRelapinpai;

	public RelativeLayout mFriendsRelachexin;

	public RelativeLayout mFriendsRelachexing;

	public RelativeLayout mFriendsRelagexiangshuifei;
	
	public RelativeLayout mFriendsRelabaoxian;

	public RelativeLayout mFriendsRelazongji;

	public RelativeLayout mFriendsReladuofu;

	public RelativeLayout mFriendsRelayuegong;

	public RelativeLayout mFriendsRelashoufu;

	public RelativeLayout mFriendsRelabaonian;

	public RelativeLayout mFriendsRelagexiangshoufu;

	/**
	 * May stay null; the flip click handler checks it before calling open().
	 */
	private FlipperLayout.OnOpenListener mOnOpenListener;

	/**
	 * Inflates with a null parent, so the root gets no layout params until the host attaches
	 * getView(); views must be bound before setListener, because setListener uses mFlip.
	 */
	public Calculator(BaseApplication application, Context context,
			Activity activity) {
		this.mApplication = application;
		this.mContext = context;
		this.mActivity = activity;

		this.mFriends = LayoutInflater.from(context).inflate(
				R.layout.calculatorcar, null);

		findViewById();
		setListener();

	}
	/**
	 * Attached to layout2 only. A touch there closes the soft keyboard, so the price field does
	 * not keep it open.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The keyboard is hidden only on ACTION_DOWN, and only when the activity has a focused
		// view with a window token.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);    		if(event.getAction() == MotionEvent.ACTION_DOWN){    			
			if(mActivity.getCurrentFocus()!=null && mActivity.getCurrentFocus().getWindowToken()!=null)    				
				imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);    		}
		// Returning false leaves the event unconsumed, so layout2's children and its default
		// handling still receive it.
		return false;
	}
	/**
	 * Looks up every view and registers this object as the click listener. The rows for down
	 * payment, years, monthly payment and totals get no listener and are only shown or hidden by
	 * the payment-type radios.
	 */
	private void findViewById() {

		layout = (RelativeLayout) mFriends.findViewById(R.id.calculrtorlayout);
		layout.setOnClickListener(this);

		layout2 = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorlayout2);
		layout2.setOnTouchListener(this);
		
		mFlip = (ImageView) mFriends
				.findViewById(R.id.calculrtorcar_view2imagechange);

		button = (Button) mFriends.findViewById(R.id.calculrtorcar_qingkong);
		button.setOnClickListener(this);

		// 选择车辆
		relativeLayout = (RelativeLayout) mFriends
				.findViewById(R.id.calculator_rela1);
		relativeLayout.setOnClickListener(this);

		// 全款/贷款
		mFriendsradioQuankuan = (RadioButton) mFriends
				.findViewById(R.id.calculrtorcarradio_quankuan);
		mFriendsradioDaikuan = (RadioButton) mFriends
				.findViewById(R.id.calculrtorcarradio_daikuan);
		
		mFriendsTxtpinpai = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_tet_pinpai);
		mFriendsTxtchexi = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_tet_chexi);
		mFriendsTxtchexing = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_tet_chexing);
		
		mFriendsradioQuankuan.setOnClickListener(this);
		mFriendsradioDaikuan.setOnClickListener(this);

		mFriendsradioShoufu30 = (RadioButton) mFriends
				.findViewById(R.id.calculrtorcarradio_30);
		mFriendsradioShoufu40 = (RadioButton) mFriends
				.findViewById(R.id.calculrtorcarradio_40);
		mFriendsradioShoufu50 = (RadioButton) mFriends
				.findViewById(R.id.calculrtorcarradio_50);
		mFriendsradioShoufu60 = (RadioButton) mFriends
				.findViewById(R.id.calculrtorcarradio_60);

		mFriendsradioShoufu30.setOnClickListener(this);
		mFriendsradioShoufu40.setOnClickListener(this);
		mFriendsradioShoufu50.setOnClickListener(this);
		mFriendsradioShoufu60.setOnClickListener(this);

		mFriendsradionian1 = (RadioButton) mFriends
				.findViewById(R.id.calculrtorcarradio_1);
		mFriendsradionian2 = (RadioButton) mFriends
				.findViewById(R.id.calculrtorcarradio_2);
		mFriendsradionian3 = (RadioButton) mFriends
				.findViewById(R.id.calculrtorcarradio_3);
		mFriendsradionian5 = (RadioButton) mFriends
				.findViewById(R.id.calculrtorcarradio_5);
		mFriendsradionian1.setOnClickListener(this);
		mFriendsradionian2.setOnClickListener(this);
		mFriendsradionian3.setOnClickListener(this);
		mFriendsradionian5.setOnClickListener(this);
		mFriendsTxtjiage = (EditText) mFriends
				.findViewById(R.id.calculrtorcar_tetpice);
		// Phone input type gives a numeric keypad, which is why the parse below can fail.
		mFriendsTxtjiage.setInputType(InputType.TYPE_CLASS_PHONE);
		mFriendsTxtjiage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field, for example after the clear button calls setText(""), skips the
				// recalculation, so the stored guide price keeps its last value.
				if (mFriendsTxtjiage.getText() != null
						&& mFriendsTxtjiage.getText().length() > 0) {

					String price = mFriendsTxtjiage.getText().toString();

					// the phone keypad also allows non-numeric characters
					float ss;
					try {
						// The typed amount is stored divided by 10000: typing 150000 stores
						// "15.0", and initViewToValues(true) later writes back 15.0 * 10000 =
						// 150000.0.
						ss = Float.parseFloat(price) / 10000;
					} catch (NumberFormatException e) {
						// Unparsable text leaves GUIDE_PRICE and every displayed figure unchanged.
						return;
					}

					mApplication.calculatorCheXingBean.setGUIDE_PRICE(String
							.valueOf(ss));

					// Passes false so initViewToValues does not write the price field again.
					// Writing it with true would fire this watcher a second time from inside its
					// own callback.
					initViewToValues(false);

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

		mFriendsTxtgexiangshuifei = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_tetgouche);
		mFriendsTxtbaoxian = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_tetbaoxian);
		mFriendsTxtzongjia = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_tetzongjia);
		mFriendsTxtshoufu = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_shoufu);
		mFriendsTxtyuegong = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_yuegong);
		mFriendsTxtduofu = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_duofu);

		mFriendsTxtzongji = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_zongji);

		mFriendsRelapinpai = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela1);
		mFriendsRelapinpai.setOnClickListener(this);

		mFriendsRelachexin = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela2);
		mFriendsRelachexin.setOnClickListener(this);

		mFriendsRelachexing = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela3);
		mFriendsRelachexing.setOnClickListener(this);

		mFriendsRelagexiangshuifei = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela8);
		mFriendsRelagexiangshuifei.setOnClickListener(this);
		
		mFriendsRelabaoxian = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela9);
		mFriendsRelabaoxian.setOnClickListener(this);
		

		mFriendsRelagexiangshoufu = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela6);
		mFriendsRelabaonian = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela7);
		mFriendsRelashoufu = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela11);
		mFriendsRelayuegong = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela12);

		mFriendsReladuofu = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela13);

		mFriendsRelazongji = (RelativeLayout) mFriends
				.findViewById(R.id.calculrtorcar_rela15);
	}

	/**
	 * Only the flip image gets a listener here; every other listener is registered in
	 * findViewById.
	 */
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

	/**
	 * Recalculates first, so calculatorList holds fresh results before anything is displayed. It
	 * then fills the vehicle rows, rewrites the price field from GUIDE_PRICE when flg is true,
	 * fills the cost rows and finally chooses the total for the selected payment type.
	 */
	public void initViewToValues(boolean flg) {

		mApplication.calaulator();

		// When isCalculator() is false, no specific model is applied: the series name is shown
		// with a prompt to pick a model. If seriesCarBean is also null, the vehicle rows are left
		// as they are.
		if (!mApplication.calculatorCheXingBean.isCalculator()) {
			if (mApplication.seriesCarBean != null) {
				relativeLayout.setVisibility(View.GONE);
				mFriendsRelapinpai.setVisibility(View.VISIBLE);
				mFriendsRelachexin.setVisibility(View.VISIBLE);
				mFriendsRelachexing.setVisibility(View.VISIBLE);

				mFriendsTxtpinpai.setText(mApplication.calculatorPinpaiName);
				mFriendsTxtchexi.setText(mApplication.seriesCarBean
						.getZH_NAME());
				mFriendsTxtchexing.setText("请选择车型");
				mFriendsTxtchexing.setHint("请选择车型");
			}

		} else {
			
			// With a model applied, the selector row is hidden and brand, series and model names
			// are shown from the shared application fields.
			relativeLayout.setVisibility(View.GONE);
			mFriendsRelapinpai.setVisibility(View.VISIBLE);
			mFriendsRelachexin.setVisibility(View.VISIBLE);
			mFriendsRelachexing.setVisibility(View.VISIBLE);

			mFriendsTxtpinpai.setText(mApplication.calculatorPinpaiName);
			mFriendsTxtchexing.setText(mApplication.calculatorCheXingBean
					.getZH_NAME());
			mFriendsTxtchexi.setText(mApplication.calculatorChenxiName);

			// Writing the price field fires the TextWatcher, which parses the value back and runs
			// initViewToValues(false), so a true call triggers one nested refresh.
			if (flg) {
				// A null or empty GUIDE_PRICE stays 0, so the field shows "0.0"; a stored "12.5"
				// becomes 125000.0.
				float pric = 0f;

				if (mApplication.calculatorCheXingBean.getGUIDE_PRICE() != null
						&& mApplication.calculatorCheXingBean.getGUIDE_PRICE()
								.length() > 0) {
					pric = Float.parseFloat(mApplication.calculatorCheXingBean
							.getGUIDE_PRICE());

				}

				pric = pric * 10000;
				mFriendsTxtjiage.setText(String.valueOf(pric));
			}
		}

		setValues();

		// A full-payment check shows zongjia1; otherwise zongjia2 is shown.
		if (mFriendsradioQuankuan.isChecked()) {
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia1));
		} else {
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
		}

	}

	/**
	 * Only copies the current calculatorList values into the cost views without recalculating, so
	 * callers run mApplication.calaulator() first. The view named zongji is filled from shoufu,
	 * and the one named shoufu from shoufu1.
	 */
	public void setValues() {
		mFriendsTxtgexiangshuifei.setText("￥"
				+ CalculatorTools
						.getCalculatorIntResults(mApplication.calculatorList.zongshui));

		mFriendsTxtbaoxian.setText("￥"
				+ CalculatorTools
						.getCalculatorIntResults(mApplication.calculatorList.shangyebaoxianzongjia));

		mFriendsTxtshoufu.setText("￥"
				+ CalculatorTools
						.getCalculatorIntResults(mApplication.calculatorList.shoufu1));
		mFriendsTxtyuegong.setText("￥"
				+ CalculatorTools
						.getCalculatorIntResults(mApplication.calculatorList.yuegong));
		mFriendsTxtduofu.setText("￥"
				+ CalculatorTools
						.getCalculatorIntResults(mApplication.calculatorList.duofu));

		mFriendsTxtzongji.setText("￥"
				+ CalculatorTools
						.getCalculatorIntResults(mApplication.calculatorList.shoufu));
	}

	public View getView() {
		return mFriends;
	}

	/**
	 * Passing null disables the flip action, because the click handler checks for null.
	 */
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	/**
	 * Selection rows start CalculatorCheckCar or CalculatorCar with an integer "flg" extra and a
	 * slide transition. Ratio and year radios store their value in calculatorList, then
	 * recalculate with flg true.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The selector row starts vehicle selection with flg 0 and no extra data.
		case R.id.calculator_rela1:
			Intent intent = new Intent(mActivity, CalculatorCheckCar.class);
			intent.putExtra("flg", 0);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);

			break;

		// setChecked does not invoke the click listener, so the ratio 0.3 and year 1.0 are also
		// written directly to calculatorList. Replacing the bean makes isCalculator() report the
		// state of a fresh CheXingBean. Clearing the price field runs the watcher's empty branch,
		// which recalculates nothing.
		case R.id.calculrtorcar_qingkong:
			// 选择车辆
			relativeLayout.setVisibility(View.VISIBLE);
			mFriendsRelapinpai.setVisibility(View.GONE);
			mFriendsRelachexin.setVisibility(View.GONE);
			mFriendsRelachexing.setVisibility(View.GONE);

			mApplication.calculatorCheXingBean = new CheXingBean();
			mApplication.seriesCarBean = null;

			mFriendsradioShoufu30.setChecked(true);
			mFriendsradionian1.setChecked(true);
			mApplication.calculatorList.shoufubili = 0.3;
			mApplication.calculatorList.nian = 1.0;
			
			
			mFriendsTxtjiage.setText("");
			mFriendsTxtjiage.setHint("0");
			
			
			mFriendsTxtpinpai.setText("");
			mFriendsTxtchexing.setText("");
			mFriendsTxtchexi.setText("");
			mFriendsTxtgexiangshuifei.setText("￥0");
			mFriendsTxtbaoxian.setText("￥0");
			mFriendsTxtzongjia.setText("￥0");
			mFriendsTxtshoufu.setText("￥0");
			mFriendsTxtyuegong.setText("￥0");
			mFriendsTxtduofu.setText("￥0");
			mFriendsTxtzongji.setText("￥0");

			break;
		// Brand row: flg 3 with no further extras.
		case R.id.calculrtorcar_rela1:// 选择车辆品牌
			Intent intentCheckCar = new Intent(mActivity,
					CalculatorCheckCar.class);
			intentCheckCar.putExtra("flg", 3);
			mActivity.startActivity(intentCheckCar);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		// Series row: flg 1 with the brand name and seriesCarBean.getBRANDID(). The row is made
		// visible by initViewToValues and hidden again by the clear button, which also sets
		// seriesCarBean to null.
		case R.id.calculrtorcar_rela2:

			Intent intentCheckCar2 = new Intent(mActivity,
					CalculatorCheckCar.class);
			intentCheckCar2.putExtra("flg", 1);
			intentCheckCar2.putExtra("pinpaiName",
					mApplication.calculatorPinpaiName);
			intentCheckCar2.putExtra("chexiId",
					mApplication.seriesCarBean.getBRANDID());
			mActivity.startActivity(intentCheckCar2);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);

			break;
		// The model row opens with flg 1 and brand data while no model is applied. Once
		// isCalculator() is true, it opens with flg 2, the series name and the model's SERIALID.
		case R.id.calculrtorcar_rela3:
			if (!mApplication.calculatorCheXingBean.isCalculator()) {
				Intent intentCheckCar3 = new Intent(mActivity,
						CalculatorCheckCar.class);
				intentCheckCar3.putExtra("flg", 1);
				intentCheckCar3.putExtra("pinpaiName",
						mApplication.calculatorPinpaiName);
				intentCheckCar3.putExtra("chexiId",
						mApplication.seriesCarBean.getBRANDID());
				mActivity.startActivity(intentCheckCar3);
				mActivity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			} else {
				Intent intentCheckCar4 = new Intent(mActivity,
						CalculatorCheckCar.class);
				intentCheckCar4.putExtra("flg", 2);
				intentCheckCar4.putExtra("chexingName",
						mApplication.calculatorChenxiName);
				intentCheckCar4.putExtra("chexingId",
						mApplication.calculatorCheXingBean.getSERIALID());
				mActivity.startActivity(intentCheckCar4);
				mActivity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
			break;
		// 全款/贷款
		case R.id.calculrtorcarradio_quankuan:
			mFriendsRelabaoxian.setBackgroundResource(R.drawable.gouchebarback2);
			
			mFriendsRelagexiangshoufu.setVisibility(View.GONE);
			mFriendsRelabaonian.setVisibility(View.GONE);
			mFriendsRelashoufu.setVisibility(View.GONE);
			mFriendsRelayuegong.setVisibility(View.GONE);
			mFriendsReladuofu.setVisibility(View.GONE);
			mFriendsRelazongji.setVisibility(View.GONE);
			
			// With an empty price field, the vehicle names are cleared and every figure is reset
			// to "￥0" without recalculating; the early return also skips the total below.
			if (mFriendsTxtjiage.getText() == null
					|| mFriendsTxtjiage.getText().length() == 0) {
				mFriendsTxtpinpai.setText("");
				mFriendsTxtchexing.setText("");
				mFriendsTxtchexi.setText("");
				mFriendsTxtgexiangshuifei.setText("￥0");
				mFriendsTxtbaoxian.setText("￥0");
				mFriendsTxtzongjia.setText("￥0");
				mFriendsTxtshoufu.setText("￥0");
				mFriendsTxtyuegong.setText("￥0");
				mFriendsTxtduofu.setText("￥0");
				mFriendsTxtzongji.setText("￥0");
				return;
			}
		
			initViewToValues(true);
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia1));
			break;
		// Loan payment shows the six loan rows again and uses the other insurance background. The
		// empty-price handling is the same as for full payment.
		case R.id.calculrtorcarradio_daikuan:
			
			mFriendsRelabaoxian.setBackgroundResource(R.drawable.gouchebarback1);

			mFriendsRelagexiangshoufu.setVisibility(View.VISIBLE);
			mFriendsRelabaonian.setVisibility(View.VISIBLE);
			mFriendsRelashoufu.setVisibility(View.VISIBLE);
			mFriendsRelayuegong.setVisibility(View.VISIBLE);
			mFriendsReladuofu.setVisibility(View.VISIBLE);
			mFriendsRelazongji.setVisibility(View.VISIBLE);

			if (mFriendsTxtjiage.getText() == null
					|| mFriendsTxtjiage.getText().length() == 0) {

				mFriendsTxtpinpai.setText("");
				mFriendsTxtchexing.setText("");
				mFriendsTxtchexi.setText("");
				mFriendsTxtgexiangshuifei.setText("￥0");
				mFriendsTxtbaoxian.setText("￥0");
				mFriendsTxtzongjia.setText("￥0");
				mFriendsTxtshoufu.setText("￥0");
				mFriendsTxtyuegong.setText("￥0");
				mFriendsTxtduofu.setText("￥0");
				mFriendsTxtzongji.setText("￥0");
				return;
			}

			initViewToValues(true);
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			break;

		// 首付
		case R.id.calculrtorcarradio_30:
			mApplication.calculatorList.shoufubili = 0.3;
			// The recalculation runs after the new ratio is stored, so calculatorList reflects the
			// choice before it is displayed.
			initViewToValues(true);
			// Shows zongjia2 whatever the payment type, replacing the total that initViewToValues
			// chose.
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			break;
		case R.id.calculrtorcarradio_40:
			mApplication.calculatorList.shoufubili = 0.4;
			initViewToValues(true);
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			break;
		case R.id.calculrtorcarradio_50:
			mApplication.calculatorList.shoufubili = 0.5;
			initViewToValues(true);
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			break;
		case R.id.calculrtorcarradio_60:
			mApplication.calculatorList.shoufubili = 0.6;
			initViewToValues(true);
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			break;
		// Year radios store 1.0, 2.0, 3.0 or 5.0 in calculatorList.nian and then recalculate and
		// display the same way as the ratio radios.
		case R.id.calculrtorcarradio_1:
			mApplication.calculatorList.nian = 1.0;
			initViewToValues(true);
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			break;
		case R.id.calculrtorcarradio_2:
			mApplication.calculatorList.nian = 2.0;
			initViewToValues(true);
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			break;
		case R.id.calculrtorcarradio_3:
			mApplication.calculatorList.nian = 3.0;
			initViewToValues(true);
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			break;
		case R.id.calculrtorcarradio_5:
			mApplication.calculatorList.nian = 5.0;
			initViewToValues(true);
			mFriendsTxtzongjia.setText("￥"
					+ CalculatorTools
							.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			break;

		// The tax row opens CalculatorCar with flg 1 and changes no shared state before starting
		// it.
		case R.id.calculrtorcar_rela8:
			Intent intent1 = new Intent(mActivity, CalculatorCar.class);
			intent1.putExtra("flg", 1);
			mActivity.startActivity(intent1);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
			
		// The insurance row opens CalculatorCar with flg 0 and sets mApplication.ViewFLG to 5
		// before the activity starts, so the new screen can read it.
		case R.id.calculrtorcar_rela9:
			Intent intent2 = new Intent(mActivity, CalculatorCar.class);
			intent2.putExtra("flg", 0);
			mApplication.ViewFLG = 5;
			mActivity.startActivity(intent2);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;

		// Clicks on the main layout and on any other registered view fall through here and do
		// nothing.
		default:
			break;
		}

	}

}
