/*
 * Builds a car-purchase cost calculator screen from an inflated layout and routes taps on its
 * buttons, radios and clickable rows to one click handler. The state lives on the shared
 * BaseApplication: the chosen model bean, the brand and series names, and calculatorList. The
 * radio taps write calculatorList.shoufubili and nian; initViewToValues then asks the application
 * to recompute and copies the results into the text views. Row taps open CalculatorCheckCar or
 * CalculatorCar with an "flg" extra that picks the mode, and the flip image forwards to a
 * FlipperLayout.OnOpenListener supplied from outside. onCreate must run before getView is used,
 * because it inflates and binds every view.
 */
package com.lanratix.ui.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.CalculatorTools;

import java.text.DecimalFormat;

public class CalculatorSecond extends BaseActivity implements View.OnClickListener {
	// 对象：
	private View mFriends;
	/**
	 * Application context, used to inflate the layout and to show toasts.
	 */
	private Context mContext;
	/**
	 * This activity, used to start the picker screens and to set their slide transitions.
	 */
	private Activity mActivity;
	/**
	 * Shared application object that holds the selected car and calculatorList; this class reads
	 * it and also writes shoufubili, nian, calculatorCheXingBean and ViewFLG.
	 */
	private BaseApplication mApplication;
	/**
	 * Image whose tap is passed to mOnOpenListener in setListener.
	 */
	private ImageView mFlip;
	// 按钮：
	public RadioButton mFriendsradioQuankuan, mFriendsradioDaikuan,
			mFriendsradioShoufu30, mFriendsradioShoufu40, mFriendsradioShoufu50,
			mFriendsradioShoufu60, mFriendsradionian1, mFriendsradionian2,
			mFriendsradionian3, mFriendsradionian5;
	/**
	 * The clear button, handled by the calculrtorcar_qingkong case in onClick.
	 */
	public Button button;
	/**
	 * Amount fields; each amount is written as the same two-character prefix followed by a
	 * formatted number, and the clear case resets each one to that prefix plus "0".
	 */
	public TextView mFriendsTxtpinpai, mFriendsTxtchexi, mFriendsTxtchexing,
			mFriendsTxtjiage, mFriendsTxtgexiangshuifei, mFriendsTxtbaoxian,
			mFriendsTxtzongjia, mFriendsTxtshoufu, mFriendsTxtyuegong,
			mFriendsTxtduofu, mFriendsTxtzongji;
	/**
	 * Rows of the form; rela6, rela7, rela11, rela12, rela13 and rela15 are only shown or hidden
	 * by the payment-mode radios, and they get no click listener.
	 */
	public RelativeLayout mFriendsRelapinpai, mFriendsRelachexin,
			mFriendsRelachexing, mFriendsRelagexiangshoufu,
			mFriendsRelagexiangshuifei, mFriendsRelabaonian,
			mFriendsRelabaoxian, mFriendsRelashoufu, mFriendsRelayuegong,
			mFriendsReladuofu, mFriendsRelazongji;
	public RelativeLayout layout;

	/**
	 * Placeholder row that is visible while no model is chosen; tapping it opens
	 * CalculatorCheckCar with flg 0.
	 */
	public RelativeLayout relativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (BaseApplication) getApplication();
		mContext = getApplicationContext();
		mActivity = this;
		// Inflated with a null parent, so it is not attached to this activity here; getView hands
		// this tree to whatever hosts it.
		mFriends = LayoutInflater.from(mContext).inflate(
				R.layout.calculatorcar, null);
		// Binding has to come before setListener, which dereferences mFlip.
		findViewById();
		setListener();
	}

	/**
	 * This no-argument overload searches inside mFriends rather than the activity window, and it
	 * registers this class as the click listener for every view that onClick handles.
	 */
	private void findViewById() {

		layout = (RelativeLayout) mFriends.findViewById(R.id.calculrtorlayout);
		layout.setOnClickListener(this);
		mFlip = (ImageView) mFriends
				.findViewById(R.id.calculrtorcar_view2imagechange);
		button = (Button) mFriends.findViewById(R.id.calculrtorcar_qingkong);
		button.setOnClickListener(this);

		relativeLayout = (RelativeLayout) mFriends
				.findViewById(R.id.calculator_rela1);
		relativeLayout.setOnClickListener(this);

		// 是否带贷款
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

		mFriendsTxtjiage = (TextView) mFriends
				.findViewById(R.id.calculrtorcar_tetpice);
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

		// 贷款布局：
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

	private void setListener() {
		// mOnOpenListener is read at tap time, so a tap before setOnOpenListener is called simply
		// does nothing.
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
	 * Refreshes the screen from the application state: with no model it shows only the brand,
	 * series and model-hint rows; with a model it recomputes and fills every amount. The no-model
	 * branch needs seriesCarBean to be set.
	 */
	public void initViewToValues() {
		if (mApplication.calculatorCheXingBean == null) {
			relativeLayout.setVisibility(View.GONE);
			mFriendsRelapinpai.setVisibility(View.VISIBLE);
			mFriendsRelachexin.setVisibility(View.VISIBLE);
			mFriendsRelachexing.setVisibility(View.VISIBLE);
			mFriendsTxtpinpai.setText(mApplication.calculatorPinpaiName);
			mFriendsTxtchexi.setText(mApplication.seriesCarBean.getZH_NAME());
			mFriendsTxtchexing.setHint("请选择车型");
		} else {
			// Recompute first so that calculatorList reflects the current shoufubili and nian
			// before any field is read below.
			mApplication.calaulator();
			relativeLayout.setVisibility(View.GONE);
			mFriendsRelapinpai.setVisibility(View.VISIBLE);
			mFriendsRelachexin.setVisibility(View.VISIBLE);
			mFriendsRelachexing.setVisibility(View.VISIBLE);
			// A null or empty GUIDE_PRICE leaves the price at 0, which is displayed as 0.
			float price = 0.0f;
			if (mApplication.calculatorCheXingBean.getGUIDE_PRICE() != null
					&& mApplication.calculatorCheXingBean.getGUIDE_PRICE()
							.length() > 0) {
				price = Float.parseFloat(mApplication.calculatorCheXingBean
						.getGUIDE_PRICE());
			}
			// GUIDE_PRICE is scaled by 10000 and then truncated by the int cast; for example "15"
			// becomes 150000, and DecimalFormat(",###") shows it as "150,000".
			price = price * 10000;
			mFriendsTxtjiage.setText("\ufffd\ufffd"
					+ new DecimalFormat(",###").format((int) price).toString());
			mFriendsTxtpinpai.setText(mApplication.calculatorPinpaiName);
			mFriendsTxtchexing.setText(mApplication.calculatorCheXingBean
					.getZH_NAME());
			// In this branch the series text comes from calculatorChenxiName, whereas the no-model
			// branch reads seriesCarBean.getZH_NAME().
			mFriendsTxtchexi.setText(mApplication.calculatorChenxiName);
			// 设置值：
			setValues();
			// The total depends on the payment mode: zongjia1 when the full-payment radio is
			// checked, and zongjia2 otherwise.
			if (mFriendsradioQuankuan.isChecked()) {
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia1));
			} else {
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			}
		}
	}

	/**
	 * Only copies six calculatorList fields through CalculatorTools.getCalculatorIntResults and
	 * computes nothing itself, so the caller must have run mApplication.calaulator() first. Note
	 * that mFriendsTxtshoufu shows shoufu1 while mFriendsTxtzongji shows shoufu.
	 */
	public void setValues() {
		mFriendsTxtgexiangshuifei.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongshui));
		mFriendsTxtbaoxian.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.shangyebaoxianzongjia));
		mFriendsTxtshoufu.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.shoufu1));
		mFriendsTxtyuegong.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.yuegong));
		mFriendsTxtduofu.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.duofu));
		mFriendsTxtzongji.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.shoufu));
	}

	/** * 返回真实的view */
	public View getView() {
		return mFriends;
	}

	/**
	 * Stores the listener that the flip image calls on each tap; passing null turns those taps
	 * off.
	 */
	public void setOnOpenListener(FlipperLayout.OnOpenListener listener) {
		mOnOpenListener = listener;
	}

	private FlipperLayout.OnOpenListener mOnOpenListener;

	@Override
	public void onClick(View v) {
		// A single switch on the view id handles every registered view; any other id falls through
		// to default and does nothing.
		switch (v.getId()) {
		// Clearing the model makes every ratio and term click below a no-op until a new model is
		// picked. setChecked does not fire onClick, so calculatorList.shoufubili and nian are
		// reset here to match the checked radios.
		case R.id.calculrtorcar_qingkong:
			relativeLayout.setVisibility(View.VISIBLE);
			mFriendsRelapinpai.setVisibility(View.GONE);
			mFriendsRelachexin.setVisibility(View.GONE);
			mFriendsRelachexing.setVisibility(View.GONE);
			mApplication.calculatorCheXingBean = null;
			mFriendsradioShoufu30.setChecked(true);
			mFriendsradionian1.setChecked(true);
			mApplication.calculatorList.shoufubili = 0.3;
			mApplication.calculatorList.nian = 1.0;
			// The amount fields are reset directly here, without calling calaulator, so
			// calculatorList keeps its old results until the next recompute.
			mFriendsTxtjiage.setText("\ufffd\ufffd0");
			mFriendsTxtpinpai.setText("");
			mFriendsTxtchexing.setText("");
			mFriendsTxtchexi.setText("");
			mFriendsTxtgexiangshuifei.setText("\ufffd\ufffd0");
			mFriendsTxtbaoxian.setText("\ufffd\ufffd0");
			mFriendsTxtzongjia.setText("\ufffd\ufffd0");
			mFriendsTxtshoufu.setText("\ufffd\ufffd0");
			mFriendsTxtyuegong.setText("\ufffd\ufffd0");
			mFriendsTxtduofu.setText("\ufffd\ufffd0");
			mFriendsTxtzongji.setText("\ufffd\ufffd0");
			break;
		case R.id.calculator_rela1:
			// flg 0 is used for the placeholder row shown when nothing is chosen.
			Intent ii5 = new Intent(mActivity, CalculatorCheckCar.class);
			ii5.putExtra("flg", 0);
			mActivity.startActivity(ii5);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case R.id.calculrtorcar_rela1:
			Intent i5 = new Intent(mActivity, CalculatorCheckCar.class);
			// flg 3 is used for the brand row.
			i5.putExtra("flg", 3);
			mActivity.startActivity(i5);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case R.id.calculrtorcar_rela2:
			Intent i2 = new Intent(mActivity, CalculatorCheckCar.class);
			// flg 1 is used for the series row and carries the brand name and the BRANDID of
			// seriesCarBean.
			i2.putExtra("flg", 1);
			i2.putExtra("pinpaiName", mApplication.calculatorPinpaiName);
			i2.putExtra("chexiId", mApplication.seriesCarBean.getBRANDID());
			mActivity.startActivity(i2);
			mActivity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		case R.id.calculrtorcar_rela3:
			// Without a model, the model row behaves like the series row (flg 1); with a model it
			// sends flg 2 along with calculatorChenxiName and the model's SERIALID.
			if (mApplication.calculatorCheXingBean == null) {
				Intent i3 = new Intent(mActivity, CalculatorCheckCar.class);
				i3.putExtra("flg", 1);
				i3.putExtra("pinpaiName", mApplication.calculatorPinpaiName);
				i3.putExtra("chexiId", mApplication.seriesCarBean.getBRANDID());
				mActivity.startActivity(i3);
				mActivity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			} else {
				Intent i4 = new Intent(mActivity, CalculatorCheckCar.class);
				i4.putExtra("flg", 2);
				i4.putExtra("chexingName", mApplication.calculatorChenxiName);
				i4.putExtra("chexingId",
						mApplication.calculatorCheXingBean.getSERIALID());
				mActivity.startActivity(i4);
				mActivity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
			break;
		// Full-payment mode hides the six loan rows, swaps the insurance row background, and
		// recomputes only when a model is chosen.
		case R.id.calculrtorcarradio_quankuan:
			mFriendsRelabaoxian
					.setBackgroundResource(R.drawable.gouchebarback2);
			mFriendsRelagexiangshoufu.setVisibility(View.GONE);
			mFriendsRelabaonian.setVisibility(View.GONE);
			mFriendsRelashoufu.setVisibility(View.GONE);
			mFriendsRelayuegong.setVisibility(View.GONE);
			mFriendsReladuofu.setVisibility(View.GONE);
			mFriendsRelazongji.setVisibility(View.GONE);
			if (mApplication.calculatorCheXingBean != null) {
				initViewToValues();
				// This writes zongjia1, the same value that initViewToValues just chose for the
				// checked full-payment radio.
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia1));
			}
			break;
		// Loan mode shows the six loan rows that the full-payment case hides, and it totals with
		// zongjia2.
		case R.id.calculrtorcarradio_daikuan:
			mFriendsRelabaoxian
					.setBackgroundResource(R.drawable.gouchebarback1);
			mFriendsRelagexiangshoufu.setVisibility(View.VISIBLE);
			mFriendsRelabaonian.setVisibility(View.VISIBLE);
			mFriendsRelashoufu.setVisibility(View.VISIBLE);
			mFriendsRelayuegong.setVisibility(View.VISIBLE);
			mFriendsReladuofu.setVisibility(View.VISIBLE);
			mFriendsRelazongji.setVisibility(View.VISIBLE);
			if (mApplication.calculatorCheXingBean != null) {
				initViewToValues();
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			}
			break;
		// The ratio is stored before initViewToValues so that calaulator sees it; for example,
		// tapping the 40 radio sets 0.4 and then refreshes every amount.
		case R.id.calculrtorcarradio_30:
			if (mApplication.calculatorCheXingBean != null) {
				mApplication.calculatorList.shoufubili = 0.3;
				initViewToValues();
				// The ratio and term cases all write zongjia2 as the total.
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			}
			break;
		case R.id.calculrtorcarradio_40:
			if (mApplication.calculatorCheXingBean != null) {
				mApplication.calculatorList.shoufubili = 0.4;
				initViewToValues();
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			}
			break;
		case R.id.calculrtorcarradio_50:
			if (mApplication.calculatorCheXingBean != null) {
				mApplication.calculatorList.shoufubili = 0.5;
				initViewToValues();
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			}
			break;
		case R.id.calculrtorcarradio_60:
			if (mApplication.calculatorCheXingBean != null) {
				mApplication.calculatorList.shoufubili = 0.6;
				initViewToValues();
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			}
			break;

		// The term radios set nian to 1, 2, 3 or 5; there is no radio for 4, and each one
		// recomputes the same way the ratio radios do.
		case R.id.calculrtorcarradio_1:
			if (mApplication.calculatorCheXingBean != null) {
				mApplication.calculatorList.nian = 1.0;
				initViewToValues();
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			}
			break;
		case R.id.calculrtorcarradio_2:
			if (mApplication.calculatorCheXingBean != null) {
				mApplication.calculatorList.nian = 2.0;
				initViewToValues();
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			}
			break;
		case R.id.calculrtorcarradio_3:
			if (mApplication.calculatorCheXingBean != null) {
				mApplication.calculatorList.nian = 3.0;
				initViewToValues();
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			}
			break;
		case R.id.calculrtorcarradio_5:
			if (mApplication.calculatorCheXingBean != null) {
				mApplication.calculatorList.nian = 5.0;
				initViewToValues();
				mFriendsTxtzongjia.setText("\ufffd\ufffd" + CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongjia2));
			}
			break;
		// The tax row opens CalculatorCar with flg 1 only when a model is chosen; otherwise it
		// shows a toast asking the user to pick a model.
		case R.id.calculrtorcar_rela8:
			if (mApplication.calculatorCheXingBean != null) {
				Intent i8 = new Intent(mActivity, CalculatorCar.class);
				i8.putExtra("flg", 1);
				mActivity.startActivity(i8);
				mActivity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			} else {
				Toast.makeText(mContext, "请选择车型", 100).show();
			}
			break;
		case R.id.calculrtorcar_rela9:
			if (mApplication.calculatorCheXingBean != null) {
				Intent i9 = new Intent(mActivity, CalculatorCar.class);
				i9.putExtra("flg", 0);
				// ViewFLG is set to 5 before CalculatorCar starts with flg 0; the tax row does not
				// set it.
				mApplication.ViewFLG = 5;
				mActivity.startActivity(i9);
				mActivity.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			} else {
				Toast.makeText(mContext, "请选择车型", 100).show();
			}
			break;
		default:
			break;
		}
	}
}
