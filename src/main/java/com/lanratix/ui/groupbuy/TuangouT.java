/*
 * Loads and shows the full details of one groupbuy whose id arrives as the "tuangouid" extra. init
 * sizes the header image, wires the controls and ends by requesting the details from
 * tuanGouHTTPManager. handler stores the returned Tuangou and fills the views through
 * setViewVlues. Until that reply tuangou is null, so the call and join clicks check it first.
 * Joining opens GtoupbuyRequ with the loaded Tuangou, unless the flg extra is 2; then the button
 * reads as already joined and gets no listener.
 */
package com.lanratix.ui.groupbuy;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.httpmanager.TodayTuanGouHTTPManager;
import com.lanratix.model.Tuangou;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.TooksUtils;

import java.util.HashMap;

/**
 * 团购详情
 */
public class TuangouT extends BaseActivity implements android.view.View.OnClickListener {
	public ImageView imageViewreturn;
	public ImageView view1iMageview;
	public TextView view1Numbers;
	public int width1 = 0;
	public Button view1ButtonAdd;
	public TextView view1txtTitle;
	public TextView view1txtTime;
	public TextView view1txtAddress;
	public TextView view1txtPrice;
	public TextView view1txtLinagdian;
	public TextView view1txtFangshi;
	public TextView view1txtDianhua;
	
	public BaseApplication application;
	public Dialog dialog;//提示框
	public Intent intent=null;
	public Tuangou tuangou=null;
	public String tuangouID="";
	public TodayTuanGouHTTPManager tuanGouHTTPManager;//请求的团购
	/**
	 * 2 means the user already joined. Any other value, including the default 0 when the extra is
	 * absent, leaves joining enabled.
	 */
	public int flg=0;//是否参加过团购
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuangout);
		init();
	}
	/**
	 * 初始化
	 */
	public void init() {
		intent=getIntent();
		if (intent!=null) {
			tuangouID=intent.getStringExtra("tuangouid");
			flg=intent.getIntExtra("flg", 0);
		}
		// application must be assigned before the image sizing below reads mCenterX and den.
		application = (BaseApplication) getApplication();
		dialog=TooksUtils.initDialog(getApplicationContext(), this, true, null);
		tuanGouHTTPManager=new TodayTuanGouHTTPManager(getApplicationContext(), handler);
		imageViewreturn = (ImageView) findViewById(R.id.tuangout_imagechange);
		imageViewreturn.setOnClickListener(this);
		// 初始化view1控件
		view1ButtonAdd = (Button) findViewById(R.id.groupby_cantuan);
		if (flg==2) {//说明参加过团购
			view1ButtonAdd.setText("已参团");
		}else{
			view1ButtonAdd.setOnClickListener(this);
		}
		
		view1iMageview = (ImageView) findViewById(R.id.groupbuy_imagechange);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view1iMageview.getLayoutParams();
		// Same sizing rule as the detail page: full width less 20 times den, with height at 0.67
		// of the width. For example, mCenterX 540 and den 3 give 1080 - 60 = 1020 wide by 683
		// high.
		width1 = (int) (application.mCenterX * 2 - 10.0F * application.den * 2.0F);
		params.width = width1;
		params.height = (int) ((width1) * 0.67);
		view1iMageview.setLayoutParams(params);
		view1Numbers = (TextView) findViewById(R.id.groupbuy_view1_num);
		view1txtTitle = (TextView) findViewById(R.id.groupbuy_view1_title);
		view1txtTime = (TextView) findViewById(R.id.groupbuy_view1_t10);
		view1txtAddress = (TextView) findViewById(R.id.groupbuy_view1_t20);
		view1txtPrice = (TextView) findViewById(R.id.groupbuy_view1_t30);
		view1txtLinagdian = (TextView) findViewById(R.id.groupbuy_view1_t40);
		view1txtFangshi = (TextView) findViewById(R.id.groupbuy_view1_t50);
		view1txtDianhua = (TextView) findViewById(R.id.groupbuy_view1_t60);
		view1txtDianhua.setOnClickListener(this);
		
		// Runs last so all views are found before the reply can call setViewVlues.
		getToDagTuangou();//请求json
	}
	/**
	 * 给view1控件赋值
	 */
	public void setViewVlues() {
		// Called only after tuangou has been set from the reply. Each field is written only when
		// non-null, so a missing value leaves the layout's own text.
		if (tuangou.getThumb()!=null) {
			application.mPhotoBitmap.display(view1iMageview, tuangou.getThumb());
		}
		if(tuangou.getNumber()!=null){
			view1Numbers.setText("已有"+tuangou.getNumber()+"人报名");
		}
		if (tuangou.getDeadtime()!=null&&tuangou.getDeadtime().length()>=11) {
			view1txtTime.setText(tuangou.getDeadtime().substring(0, 11));
		}
		if (tuangou.getTitle()!=null) {
			view1txtTitle.setText(tuangou.getTitle());
		}

		if (tuangou.getAddress()!=null) {
			view1txtAddress.setText(tuangou.getAddress());
		}
		
		if (tuangou.getFocus()!=null) {
			view1txtFangshi.setText(tuangou.getFocus());
		}
		if (tuangou.getJiagequjian()!=null) {
			view1txtPrice.setText(tuangou.getJiagequjian());
		}
		if (tuangou.getTuanliangdian()!=null) {
			view1txtLinagdian.setText(tuangou.getTuanliangdian());
		}
		if (tuangou.getZixunrexian()!=null) {
			// Hotlines of 23 or more characters are displayed with spaces turned into slashes.
			if (tuangou.getZixunrexian().length()>=23) {
				view1txtDianhua.setText(tuangou.getZixunrexian().replace(" ", "/"));
			}else{
				view1txtDianhua.setText(tuangou.getZixunrexian());
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tuangout_imagechange:
			this.finish();
			overridePendingTransition (R.anim.push_left_in,R.anim.push_right_out );
			break;
		case R.id.groupbuy_view1_t60://打电话
			String tel=tuangou!=null?tuangou.getZixunrexian():null;
			if (tel!=null&&tel.length()>0) {
				String st="";
				// Same dialing rule as GroupbuyCantuanXiangqing: a hotline of 23 or more
				// characters dials its first 12, otherwise each 转 becomes a comma.
				if (tel.length()>=23) {
					st=tel.substring(0,12);
				}else{
					// 分机号的“转”换成拨号停顿
					st=tel.replace("转", ",");
				}
				Intent intents=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+st));
				startActivity(intents);
			}
			break;
		case R.id.groupby_cantuan://跳到参团
			if (tuangou!=null) {
				Intent intent=new Intent(TuangouT.this,GtoupbuyRequ.class);
				// Sent under the key "tuangou", which GtoupbuyRequ reads in its init.
				intent.putExtra("tuangou", tuangou);
				startActivity(intent);
				overridePendingTransition (R.anim.push_right_in,R.anim.push_left_out );
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 请求json
	 */
	public void getToDagTuangou() {
		// The wait dialog stays up until handler receives message 12305.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		HashMap<String, Object> postMap=new HashMap<String, Object>();
		// The request carries the current city ID and the id from the intent, which is null if
		// that extra was absent.
		postMap.put("city", application.cityID);
		postMap.put("id", tuangouID);
		tuanGouHTTPManager.getAppList2(postMap);
	}
	
	public Handler handler=new android.os.Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 12305:// 团购详情请求返回
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				// A null tuangou2 leaves tuangou null and the screen unfilled, so only the dialog
				// closes.
				if (tuanGouHTTPManager.tuangou2!=null) {
					tuangou=tuanGouHTTPManager.tuangou2;
					setViewVlues();//给控件赋值
				}
				break;
			default:
				break;
			}
		};
	};
}
