/*
 * Runs a car-cost calculator screen with two pages in one ViewFlipper: child 0 lists insurance
 * options and premiums, and child 1 lists tax and fee amounts. The intent extra "flg" picks which
 * page opens. All inputs and results live in the shared BaseApplication object. Check boxes write
 * flags into its calculatorList, and popup buttons pass chosen limits or seat classes to its
 * calaulator methods. Each change is followed by setValues, which copies the figures back into the
 * text views; both return images and the BACK key close the activity with the same slide
 * animation.
 */
package com.lanratix.ui.calculator;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.CalculatorTools;
import com.lanratix.utiltools.TooksUtils;

/**
 * 汽车保险计算器
 * 包含汽车保险先关计算和车船税税费缴纳计算
 * 
 */
public class CalculatorCar extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Shared application object that holds the calculation state; init reads the saved flags and
	 * amounts back from it when this activity opens.
	 */
	private BaseApplication mApplication;
	public Dialog dialog;
	public ViewFlipper viewFlipper;
	/**
	 * view3 is the insurance page (flipper child 0) and view4 the tax page (child 1); the addView
	 * order in init fixes these indexes, which "flg" and getDisplayedChild rely on.
	 */
	public View view3,view4;
	public ImageView view3imageViewReturn, view4imageViewReturn;
	/**
	 * Rows the popups are anchored to: layout1 for the third-party limit, layout2 for scratch
	 * cover and layout3 for the passenger seat class on the insurance page, and layout4 for the
	 * seat class on the tax page.
	 */
	public RelativeLayout layout1 ,layout2 ,layout3,layout4;
	/**
	 * view3Txt1 to view3Txt10 show the insurance amounts, with the total in view3Txt10; the view4
	 * fields show the tax-page amounts; every value is written with a leading yuan sign.
	 */
	public TextView view3Txt1,view3Txt2,view3Txt3,view3Txt4,view3Txt5,
	view3Txt6,view3Txt7,view3Txt8,view3Txt9,view3Txt10,view4Txtdouzhishui,
	view4Txtpaizhaofei,view4Txtchechuanshiyong,view4Txtjiaoqiangxian,view4Txtzongji;
	/**
	 * Each box mirrors one boolean in mApplication.calculatorList and triggers a full
	 * recalculation when toggled.
	 */
	public CheckBox view3CheckBox1,view3CheckBox2,view3CheckBox3,
	view3CheckBox4,view3CheckBox5,view3CheckBox6,view3CheckBox7,
	view3CheckBox8,view3CheckBox9;
	public Button view3Btn1,view3Btn2,view3Btn3,view4Btn4;
	/**
	 * popupWindow1 picks the third-party limit and popupWindow2 the scratch limit; popupWindow3
	 * and popupWindow4 both pick a seat class, for the insurance page and the tax page
	 * respectively.
	 */
	public PopupWindow popupWindow1;
	public PopupWindow popupWindow2;
	public PopupWindow popupWindow3;
	public PopupWindow popupWindow4;
	public Button popupWindow1Btn1,popupWindow1Btn2,popupWindow1Btn3,popupWindow1Btn4,popupWindow1Btn5;
	public Button popupWindow2Btn1,popupWindow2Btn2,popupWindow2Btn3,popupWindow2Btn4;
	/**
	 * popupWindow3 and popupWindow4 are inflated from the same layout, so their buttons share ids
	 * and onClick tells them apart only by the displayed page.
	 */
	public Button popupWindow3Btn1,popupWindow3Btn2;
	public Button popupWindow4Btn1,popupWindow4Btn2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculatormain);
		// Cast before init runs, because init reads calculatorCheXingBean and calculatorList from
		// this object.
		mApplication = (BaseApplication) getApplication();
		init();
	}
	
	private void init(){
		// Page index to show; a missing extra gives 0, the insurance page.
		int intent = getIntent().getIntExtra("flg", 0);
		dialog = TooksUtils.initDialog(getApplicationContext(), this, true, null);
		viewFlipper = (ViewFlipper) findViewById(R.id.calculatormainflipper);
		// Both pages are inflated up front, so the flipper can show either one; the index passed
		// to addView is the value that "flg" selects.
		view3 = LinearLayout.inflate(getApplicationContext(), R.layout.calculatorbaoxian, null);
		view4 = LinearLayout.inflate(getApplicationContext(), R.layout.calculatorshuifei, null);
		viewFlipper.addView(view3,0);
		viewFlipper.addView(view4,1);
		// Must be set before the branch at the end of init, which uses the displayed child to
		// decide which page's fields to fill.
		viewFlipper.setDisplayedChild(intent);
		// Popups are built before any click listener below is attached, so no show method can run
		// against an unbuilt popup.
		initPopupWindow1();
		initPopupWindow2();
		initPopupWindow3();
		initPopupWindow4();
		view3imageViewReturn = (ImageView) view3.findViewById(R.id.calculatorbaoxian_view3imagechange);
		view3imageViewReturn.setOnClickListener(this);
		layout1 = (RelativeLayout) view3.findViewById(R.id.calculatorbaoxian_layout_disanyuan);
		layout2 = (RelativeLayout) view3.findViewById(R.id.calculatorbaoxian_layout_huahen);
		layout3 = (RelativeLayout) view3.findViewById(R.id.calculatorbaoxian_layout_renyuan);
		// The passenger row shows only when isCalculator() returns false; the tax-page seat row
		// further down follows the same rule.
		if (!mApplication.calculatorCheXingBean.isCalculator()) {
			layout3.setVisibility(View.VISIBLE);
		}else {
			layout3.setVisibility(View.GONE);
		}
		view3Btn1 = (Button) view3.findViewById(R.id.calculatorbaoxian_disanyuan);
		view3Btn1.setOnClickListener(this);
		view3Btn2 = (Button) view3.findViewById(R.id.calculatorbaoxian_btn_huahen);
		view3Btn2.setOnClickListener(this);
		view3Btn3 = (Button) view3.findViewById(R.id.calculatorbaoxian_btn_renyuan);
		view3Btn3.setOnClickListener(this);
		view3Txt1 = (TextView) view3.findViewById(R.id.calculatorbaoxian_txts_dosanpice);
		view3Txt2 = (TextView) view3.findViewById(R.id.calculatorbaoxian_yuan_zerenxian);
		view3Txt3 = (TextView) view3.findViewById(R.id.calculatorbaoxian_yuan_daoqiangxian);
		view3Txt4 = (TextView) view3.findViewById(R.id.calculatorbaoxian_txts_yuan);
		view3Txt5 = (TextView) view3.findViewById(R.id.calculatorbaoxian_yuan_ziran);
		view3Txt6 = (TextView) view3.findViewById(R.id.calculatorbaoxian_yuan_teyue);
		view3Txt7 = (TextView) view3.findViewById(R.id.calculatorbaoxian_yuan_wuguo);
		view3Txt8 = (TextView) view3.findViewById(R.id.calculatorbaoxian_txts_renyuan);
		view3Txt9 = (TextView) view3.findViewById(R.id.calculatorbaoxian_yuan_huahen);
		view3Txt10 = (TextView) view3.findViewById(R.id.calculatorbaoxian_zongji);
		view3CheckBox1 = (CheckBox) view3.findViewById(R.id.calculatorbaoxian_disancheck);
		// Each listener stores the new state in calculatorList before calling newCalculator, so
		// the recalculation that follows sees the changed flag.
		view3CheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mApplication.calculatorList.booldisanzhe = isChecked;
				newCalculator();
			}
		});
		view3CheckBox2 = (CheckBox) view3.findViewById(R.id.calculatorbaoxian_check_zerenxian);
		view3CheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mApplication.calculatorList.boolcheliangsunshifei = isChecked;
				newCalculator();
			}
		});
		view3CheckBox3 = (CheckBox) view3.findViewById(R.id.calculatorbaoxian_check_daoqiangxian);
		view3CheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mApplication.calculatorList.boolqunchedaoqiangxian = isChecked;
				newCalculator();
			}
		});
		view3CheckBox4 = (CheckBox) view3.findViewById(R.id.calculatorbaoxian_check_boli);
		view3CheckBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mApplication.calculatorList.boolbolifei = isChecked;
				newCalculator();
			}
		});
		view3CheckBox5 = (CheckBox) view3.findViewById(R.id.calculatorbaoxian_check_ziran);
		view3CheckBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mApplication.calculatorList.boolziransunshi = isChecked;
				newCalculator();
			}
		});
		view3CheckBox6 = (CheckBox) view3.findViewById(R.id.calculatorbaoxian_check_teyue);
		view3CheckBox6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mApplication.calculatorList.boolmianpei = isChecked;
				newCalculator();
			}
		});
		view3CheckBox7 = (CheckBox) view3.findViewById(R.id.calculatorbaoxian_check_wuguo);
		view3CheckBox7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mApplication.calculatorList.boolwuguozeren = isChecked;
				newCalculator();
			}
		});
		view3CheckBox8 = (CheckBox) view3.findViewById(R.id.calculatorbaoxian_check_renyuan);
		view3CheckBox8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mApplication.calculatorList.boolrenyuanxian = isChecked;
				newCalculator();
			}
		});
		view3CheckBox9 = (CheckBox) view3.findViewById(R.id.calculatorbaoxian_check_huahen);
		view3CheckBox9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mApplication.calculatorList.boolhuahenxian = isChecked;
				newCalculator();
			}
		});
		view4imageViewReturn = (ImageView) view4.findViewById(R.id.calculrtorshuifei_view4imagechange);
		view4imageViewReturn.setOnClickListener(this);
		view4Txtdouzhishui = (TextView) view4.findViewById(R.id.calculrtorshuifei_douzhishui);
		view4Txtpaizhaofei = (TextView) view4.findViewById(R.id.calculrtorshuifei_paizhaofei);
		view4Txtchechuanshiyong = (TextView) view4.findViewById(R.id.calculrtorshuifei_chechuanshui);
		view4Txtjiaoqiangxian = (TextView) view4.findViewById(R.id.calculrtorshuifei_jiaoqiangxian);
		view4Txtzongji = (TextView) view4.findViewById(R.id.calculrtorshuifei_zongshui);
		layout4 = (RelativeLayout) view4.findViewById(R.id.calculatorshuifei_layout_qiangxian);
		if (!mApplication.calculatorCheXingBean.isCalculator()) {
			layout4.setVisibility(View.VISIBLE);
		}else {
			layout4.setVisibility(View.GONE);
		}
		view4Btn4 = (Button) view4.findViewById(R.id.calculatorshuifei_btn_qiangxian);
		view4Btn4.setOnClickListener(this);
		// Only the displayed page is filled here. On the insurance page, saved flags are restored
		// after the listeners above are attached, so any setChecked(true) that changes a box also
		// runs its listener and a recalculation; the setValues call first fills the fields in case
		// no box changes.
		if (viewFlipper.getDisplayedChild()==0) {
			setValues();
			if (mApplication.calculatorList.booldisanzhe) {
				view3CheckBox1.setChecked(true);
			}
			if (mApplication.calculatorList.boolcheliangsunshifei) {
				view3CheckBox2.setChecked(true);
			}
			if (mApplication.calculatorList.boolqunchedaoqiangxian) {
				view3CheckBox3.setChecked(true);
			}
			if (mApplication.calculatorList.boolbolifei) {
				view3CheckBox4.setChecked(true);
			}
			if (mApplication.calculatorList.boolziransunshi) {
				view3CheckBox5.setChecked(true);
			}
			if (mApplication.calculatorList.boolmianpei) {
				view3CheckBox6.setChecked(true);
			}
			if (mApplication.calculatorList.boolwuguozeren) {
				view3CheckBox7.setChecked(true);
			}
			if (mApplication.calculatorList.boolrenyuanxian) {
				view3CheckBox8.setChecked(true);
			}
			if (mApplication.calculatorList.boolhuahenxian) {
				view3CheckBox9.setChecked(true);
			}
		}else if (viewFlipper.getDisplayedChild()==1) {
			// On the tax page the stored figures are shown without recalculating.
			// view4Txtdouzhishui, view4Txtpaizhaofei and view4Txtchechuanshiyong are set only in
			// this branch, so they keep these values while the activity stays open.
			view4Txtdouzhishui.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.gouzhishui));
			view4Txtpaizhaofei.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.paizhaofei));
			view4Txtchechuanshiyong.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.chechuanfei));
			view4Txtjiaoqiangxian.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.jiaoqingxian));
			view4Txtzongji.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongshui));
		}
	}
	//设置页面数据
	public void setValues(){
		// Copies the current calculatorList amounts into the fields and calculates nothing itself,
		// so it must follow one of the calaulator calls to show fresh results.
		view3Txt1.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.disanzhe));
		view3Txt2.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.cheliangsunshifei));
		view3Txt3.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.qunchedaoqiangxian));
		view3Txt4.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.bolifei));
		view3Txt5.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.ziransunshi));
		view3Txt6.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.mianpei));
		view3Txt7.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.wuguozeren));
		view3Txt8.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.renyuanxian));
		view3Txt9.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.huahenxian));
		view3Txt10.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.shangyebaoxianzongjia));
		// These two fields are on the tax page but are refreshed with the insurance figures. A
		// seat choice made on either page therefore updates them.
		view4Txtjiaoqiangxian.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.jiaoqingxian));
		view4Txtzongji.setText("￥"+CalculatorTools.getCalculatorIntResults(mApplication.calculatorList.zongshui));
	}
	//重新计算价格
	public void newCalculator(){
		// Recomputes from the current flags and limits, then refreshes every field that setValues
		// covers; the check-box listeners call this.
		mApplication.calaulator();
		setValues();
	}
	//设置第三方默认责任限额
	public void newCalculators(int zerenxiandefault){
		// The argument counts units of 10,000 yuan, matching the button labels: the "20万" button
		// passes 20, not 200000.
		mApplication.calaulators(zerenxiandefault);
		setValues();
	}
	//设置划痕责任限额
	public void newCalculators2(int huahen){
		// Unlike newCalculators, the amount here is in whole yuan: the "5千" button passes 5000 and
		// the "1万" button passes 10000.
		mApplication.calaulators2(huahen);
		setValues();
	}
	//设置乘客责任限额
	public void newCalculators3(int renyuan){
		// Seat class for passenger cover on the insurance page; onClick sends 5 for under six
		// seats and 6 for six or more.
		mApplication.calaulators3(renyuan);
		setValues();
	}
	//设置交强险座位类型
	public void newCalculators4(int renyuan){
		// Takes the same seat codes, 5 or 6, but is called from the tax page; setValues then also
		// refreshes that page's two fields.
		mApplication.calaulators4(renyuan);
		setValues();
	}
	//弹框组件第一个
	private void initPopupWindow1(){
		//弹框内容
		View contentView = LinearLayout.inflate(getApplicationContext(), R.layout.calculatorcarpopupwindow1, null);
		// The five buttons map to limits of 5, 10, 20, 50 and 100 in onClick, and each sends its
		// click to this activity.
		popupWindow1Btn1 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow1_btn1);
		popupWindow1Btn1.setOnClickListener(this);
		popupWindow1Btn2 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow1_btn2);
		popupWindow1Btn2.setOnClickListener(this);
		popupWindow1Btn3 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow1_btn3);
		popupWindow1Btn3.setOnClickListener(this);
		popupWindow1Btn4 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow1_btn4);
		popupWindow1Btn4.setOnClickListener(this);
		popupWindow1Btn5 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow1_btn5);
		popupWindow1Btn5.setOnClickListener(this);
		
		//弹框组件属性配置
		popupWindow1 = new PopupWindow(contentView, 
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// The final constructor argument makes the popup focusable, and the background drawable
		// lets a touch outside the popup or the back key dismiss it.
		popupWindow1.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹窗外可点击，默认为false
		popupWindow1.setOutsideTouchable(true);
	}
	//打开弹框组件1
	public void showPopupwindow1(){
		int[] location = new int[2];
		layout1.getLocationOnScreen(location);
		// Aligns the popup with the row's left edge and places it 30 units below the row's top,
		// scaled by mApplication.den. For example, with den 1.5 and the row top at y 401, the
		// result is 401 + 45 = 446, and the int cast drops any fraction.
		popupWindow1.showAtLocation(layout1, -2, location[0], (int) (location[1]+(float)30*mApplication.den));
	}
	//弹框组件第二个
	private void initPopupWindow2(){
		//弹框内容
		View contentView = LinearLayout.inflate(getApplicationContext(), R.layout.calculatorcarpopupwindow2, null);
		// The four buttons map to scratch limits of 2000, 5000, 10000 and 20000 yuan in onClick.
		popupWindow2Btn1 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow2_btn1);
		popupWindow2Btn1.setOnClickListener(this);
		popupWindow2Btn2 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow2_btn2);
		popupWindow2Btn2.setOnClickListener(this);
		popupWindow2Btn3 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow2_btn3);
		popupWindow2Btn3.setOnClickListener(this);
		popupWindow2Btn4 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow2_btn4);
		popupWindow2Btn4.setOnClickListener(this);
		//弹框组件属性配置
		popupWindow2 = new PopupWindow(contentView, 
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow2.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹窗外可点击，默认为false
		popupWindow2.setOutsideTouchable(true);
	}
	//打开弹框组件2
	public void showPopupwindow2(){
		int[] location = new int[2];
		layout2.getLocationOnScreen(location);
		// Same placement rule as showPopupwindow1, anchored on the scratch row.
		popupWindow2.showAtLocation(layout2, -2, location[0], (int) (location[1]+(float)30*mApplication.den));
	}
	//弹框组件第三个
	private void initPopupWindow3(){
		//弹框内容
		View contentView = LinearLayout.inflate(getApplicationContext(), R.layout.calculatorcarpopupwindow3, null);
		// Two seat-class buttons; their clicks go to the seat cases in onClick, which also serve
		// popupWindow4.
		popupWindow3Btn1 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow3_btn1);
		popupWindow3Btn1.setOnClickListener(this);
		popupWindow3Btn2 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow3_btn2);
		popupWindow3Btn2.setOnClickListener(this);
		//弹框组件属性配置
		popupWindow3 = new PopupWindow(contentView, 
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow3.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹窗外可点击，默认为false
		popupWindow3.setOutsideTouchable(true);
	}
	//打开弹框组件3
	public void showPopupwindow3(){
		int[] location = new int[2];
		layout3.getLocationOnScreen(location);
		popupWindow3.showAtLocation(layout3, -2, location[0], (int) (location[1]+(float)30*mApplication.den));
	}
	//弹框组件第四个
	private void initPopupWindow4(){
		//弹框内容
		View contentView = LinearLayout.inflate(getApplicationContext(), R.layout.calculatorcarpopupwindow3, null);
		// Inflates the same layout as popupWindow3 into a second, separate view tree whose buttons
		// carry the same ids; onClick uses this popup whenever the tax page is displayed.
		popupWindow4Btn1 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow3_btn1);
		popupWindow4Btn1.setOnClickListener(this);
		popupWindow4Btn2 = (Button) contentView.findViewById(R.id.calculatorcarpopupwindow3_btn2);
		popupWindow4Btn2.setOnClickListener(this);
		//弹框组件属性配置
		popupWindow4 = new PopupWindow(contentView, 
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow4.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹窗外可点击，默认为false
		popupWindow4.setOutsideTouchable(true);
	}
	//打开弹框组件4
	public void showPopupwindow4(){
		// Chooses the popup by page: on the insurance page it behaves like showPopupwindow3, and
		// on any other page it shows popupWindow4 under the tax-page seat row.
		if (viewFlipper.getDisplayedChild()==0) {
			int[] location = new int[2];
			layout3.getLocationOnScreen(location);
			popupWindow3.showAtLocation(layout3, -2, location[0], (int) (location[1]+(float)30*mApplication.den));
		}else {
			int[] location = new int[2];
			layout4.getLocationOnScreen(location);
			popupWindow4.showAtLocation(layout4, -2, location[0], (int) (location[1]+(float)30*mApplication.den));
		}
	}
	
	@Override
	public void onClick(View v){
		// Popup buttons are matched only by id, so each seat button reaches the same case
		// whichever popup holds it.
		switch (v.getId()) {
		case R.id.calculatorbaoxian_view3imagechange://保险返回按钮
			finish();
			// Called right after finish so the closing slide animation applies to this exit.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.calculatorbaoxian_disanyuan://第三方责任限额按钮
			showPopupwindow1();
			break;
		case R.id.calculatorbaoxian_btn_huahen://第三方责任划痕按钮
			showPopupwindow2();
			break;
		case R.id.calculatorbaoxian_btn_renyuan://车辆人员乘客按钮 
			showPopupwindow3();
			break;
		case R.id.calculatorcarpopupwindow1_btn1://5万
			// Each limit choice updates the state and fields first, then sets the button label,
			// then closes the popup.
			newCalculators(5);
			view3Btn1.setText("5万");
			popupWindow1.dismiss();
			break;
		case R.id.calculatorcarpopupwindow1_btn2://10万
			newCalculators(10);
			view3Btn1.setText("10万");
			popupWindow1.dismiss();
			break;
		case R.id.calculatorcarpopupwindow1_btn3://20万
			newCalculators(20);
			view3Btn1.setText("20万");
			popupWindow1.dismiss();
			break;
		case R.id.calculatorcarpopupwindow1_btn4://50万
			newCalculators(50);
			view3Btn1.setText("50万");
			popupWindow1.dismiss();
			break;
		case R.id.calculatorcarpopupwindow1_btn5://100万
			newCalculators(100);
			view3Btn1.setText("100万");
			popupWindow1.dismiss();
			break;
		case R.id.calculatorcarpopupwindow2_btn1://2千
			newCalculators2(2000);
			view3Btn2.setText("2千");
			popupWindow2.dismiss();
			break;
		case R.id.calculatorcarpopupwindow2_btn2://5千
			newCalculators2(5000);
			view3Btn2.setText("5千");
			popupWindow2.dismiss();
			break;
		case R.id.calculatorcarpopupwindow2_btn3://1万
			newCalculators2(10000);
			view3Btn2.setText("1万");
			popupWindow2.dismiss();
			break;
		case R.id.calculatorcarpopupwindow2_btn4://2万
			newCalculators2(20000);
			view3Btn2.setText("2万");
			popupWindow2.dismiss();
			break;
		case R.id.calculatorcarpopupwindow3_btn1://6座以下
			// The displayed page decides which seat setting changes. Page 0 updates passenger
			// cover through newCalculators3 and popupWindow3. Any other page sets the label and
			// closes popupWindow4 before recalculating through newCalculators4.
			if (viewFlipper.getDisplayedChild()==0) {
				newCalculators3(5);
				view3Btn3.setText("6座以下");
				popupWindow3.dismiss();
			}else {
				view4Btn4.setText("6座以下");
				popupWindow4.dismiss();
				newCalculators4(5);
			}
			break;
		case R.id.calculatorcarpopupwindow3_btn2://6座及以上
			if (viewFlipper.getDisplayedChild()==0) {
				newCalculators3(6);
				view3Btn3.setText("6座及以上");
				popupWindow3.dismiss();
			}else {
				view4Btn4.setText("6座及以上");
				popupWindow4.dismiss();
				newCalculators4(6);
			}
			break;
		case R.id.calculrtorshuifei_view4imagechange://车船税返回按钮
			// ViewFLG is set to 5 only on this tax-page return path; the insurance return image
			// and the BACK key leave it unchanged.
			mApplication.ViewFLG = 5;
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.calculatorshuifei_btn_qiangxian:
			// view4Btn4 sits on the tax page, so showPopupwindow4 normally takes its popupWindow4
			// branch from here.
			showPopupwindow4();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// BACK closes the screen with the same animation as the return images but does not pass
		// through onClick.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		default:

			// Other keys keep the default handling and its return value.
			return super.onKeyDown(keyCode, event);
		}

		// Only BACK is reported as handled; other keys go to the default Activity handling.
		return true;
	}	
}
