/*
 * Runs the join flow for one groupbuy received as the "tuangou" extra, on a two-page ViewFlipper:
 * page 0 is a form with a sliding list of models split from the brands string plus name and phone
 * fields, and page 1 is the success summary. The join button validates the form, saves name and
 * phone to the "SET" preferences, and posts the request through httpManager. The reply arrives on
 * handler, which flips to page 1 on success. From page 1 the user can open
 * GroupbuyCantuanXiangqing for the same groupbuy.
 */
package com.lanratix.ui.groupbuy;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.datebase.manager.TuangouAdd;
import com.lanratix.httpmanager.PartinTuangouHTTPManager;
import com.lanratix.model.Tuangou;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.TooksUtils;

import java.util.HashMap;

/**
 * 团购参团的说明
 */
public class GtoupbuyRequ extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	public ViewFlipper viewFlipper;// 控制flipper的变量
	public ImageView imageReturn;// 返回按钮
	public View view1;// 这是团购的view1控件
	public Tuangou tuangou=null;//传过来的团购信息
	/**
	 * Model names from splitting getBrands() on commas. They back ListAdapter and the list click
	 * handler, and stay null when there is no groupbuy or no brands.
	 */
	public String   str[]=null;

	public View view2;// 这是团购的view2控件
	public RelativeLayout view1relativeLayout;// 控制滑块的layout
	public SlidingDrawer view1Panel;// 控制滑动的Panel
	public ListView view1listview;// 汽车的车型列表
	public ImageView view1imagetitle;// 头像
	public TextView view1Txttitle;// 标题
	public TextView view1Txtchanxing;// 车型
	public EditText view1Txtname;// 用户名
	public EditText view1Txtphone;// 电话号码
	public TextView view1Txttishi;// 提示语
	public Button viewAdd;// 参图的按钮

	public TextView view2Txttitle;// 等于view1的标题
	public TextView view2Txtname;// 用户名
	public TextView view2Txtphone;// 电话
	public TextView view2Txttime;// 活动时间
	public Button view2Achakan;// 查看活动

	public RelativeLayout view1layout2;
	public Intent intent=null;//接收过来的值
	public String name="";
	public String phone="";
	public BaseApplication application;
	public ListAdapter adapter;
	public Dialog dialog;//提示等待框
	public TuangouAdd tuangouAdd;//团团关联 
	public PartinTuangouHTTPManager httpManager;//参图的Http

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gruopbuyrequ);
		application=(BaseApplication)getApplication();
		init();
	}

	public void init() {
		// Name and phone saved by an earlier submit in addHttp are read back here to prefill the
		// form, defaulting to empty strings.
		SharedPreferences settings = getSharedPreferences("SET", 0);
		name=settings.getString("name", "");
		phone=settings.getString("phone", "");
		tuangouAdd=new TuangouAdd(getApplicationContext());
		// handler is a field initializer, so it already exists when onCreate runs and can be
		// handed to the HTTP manager here.
		httpManager=new PartinTuangouHTTPManager(getApplicationContext(), handler);
		intent=getIntent();
		if (intent!=null) {
			tuangou=(Tuangou) intent.getSerializableExtra("tuangou");
		}
		dialog=TooksUtils.initDialog(getApplicationContext(), this, true, null);
		viewFlipper = (ViewFlipper) findViewById(R.id.groupbuyrequ_viewflipper);
		imageReturn = (ImageView) findViewById(R.id.groupbuyrequ_imagechange);
		imageReturn.setOnClickListener(this);
		view1 = android.widget.LinearLayout.inflate(getApplicationContext(),
				R.layout.gruopbuyrequview1, null);
		view2 = android.widget.LinearLayout.inflate(getApplicationContext(),
				R.layout.groupbuyrequview2, null);
		// 添加到flipper
		viewFlipper.addView(view1, 0);
		// view1 must be child 0 so the form shows first, and handleMessage relies on view2 being
		// child 1.
		viewFlipper.addView(view2, 1);
		// 获取view1的控件
		view1relativeLayout = (RelativeLayout) view1
				.findViewById(R.id.groupbuyrequview1_layout);
		view1relativeLayout.setOnClickListener(this);
		view1layout2 = (RelativeLayout) view1
				.findViewById(R.id.groupbuyrequview1layout);
		// Touches on this layout go to onTouch, which hides the soft keyboard.
		view1layout2.setOnTouchListener(this);
		// listV
		view1Panel = (SlidingDrawer) view1
				.findViewById(R.id.groupbuyrequview1_Panel);
		view1listview = (ListView) view1
				.findViewById(R.id.groupbuyrequview1_listview);
		view1imagetitle = (ImageView) view1
				.findViewById(R.id.groupbuyrequview1_imagetitle23);
		view1Txttitle = (TextView) view1.findViewById(R.id.groupbuyrequview1_text1);
		view1Txtchanxing = (TextView) view1
				.findViewById(R.id.groupbuyrequview1_tex21);
		view1Txtname = (EditText) view1.findViewById(R.id.groupbuyrequview1_tex22);
		
		view1Txtphone = (EditText) view1
				.findViewById(R.id.groupbuyrequview1_text23);
		view1Txtname.setText(name);
		view1Txtphone.setText(phone);
		view1Txtphone.setInputType(InputType.TYPE_CLASS_PHONE);
		
		view1Txttishi = (TextView) view1.findViewById(R.id.groupbuyrequview1_t10);
		viewAdd = (Button) view1.findViewById(R.id.grouprequview_button);
		viewAdd.setOnClickListener(this);
		// 获取view2的控件
		view2Txttitle = (TextView) view2.findViewById(R.id.groupbuyrequview2_text1);
		view2Txtname = (TextView) view2.findViewById(R.id.groupbuyrequview2_txt10);
		view2Txtphone = (TextView) view2
				.findViewById(R.id.groupbuyrequview2_txt20);
		view2Txttime = (TextView) view2.findViewById(R.id.groupbuyrequview2_txt30);
		view2Achakan = (Button) view2
				.findViewById(R.id.groupbuyrequview2_xiangqing);
		view2Achakan.setOnClickListener(this);
		//给值
		if (tuangou!=null) {
			if(tuangou.getBrands()!=null){
				str = tuangou.getBrands().split(",");// 车型数组
			}
			// The adapter reads str on every call, so it is set after str is filled; with no
			// brands it reports zero rows.
			adapter=new ListAdapter();
			view1listview.setAdapter(adapter);
			
			application.mPhotoBitmap.display(view1imagetitle, tuangou.getThumb());
			view1Txttitle.setText(tuangou.getBrands());
			if (str!=null&&str.length>0) {
				// The first model is preselected; whatever text this view holds is sent as serial
				// in addHttp.
				view1Txtchanxing.setText(str[0]);
			}
			view1Txttishi.setText(tuangou.getFocus());
			
			view2Txttitle.setText("您已成功报名参加"+tuangou.getTitle()+"优惠活动");
			if (tuangou.getDeadtime()!=null&&tuangou.getDeadtime().length()>=11) {
				view2Txttime.setText(tuangou.getDeadtime().substring(0, 11));
			}
		}
		view1listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Picking a row copies that model into the model field and toggles the drawer, the
				// same toggle the layout click uses in onClick.
				view1Txtchanxing.setText(str[position]);
				if (view1Panel.isOpened()) {
					view1Panel.animateClose();
				} else {
					view1Panel.animateOpen();
				}
			}
		});
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm=(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only ACTION_DOWN hides the keyboard, and only when a focused view with a window token
		// exists; returning false leaves the touch for other handlers.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus()!=null&&this.getCurrentFocus().getWindowToken()!=null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupbuyrequ_imagechange:// view1返回
			this.finish();
			overridePendingTransition (R.anim.push_left_in,R.anim.push_right_out );
			break;
		case R.id.groupbuyrequview1_layout:// 打开listview
			if (view1Panel.isOpened()) {
				view1Panel.animateClose();
			} else {
				view1Panel.animateOpen();
			}
			break;
		
		case R.id.grouprequview_button:// 参加团购
			addHttp();
			break;
		case R.id.groupbuyrequview2_xiangqing://参团详情
			// tuangou is passed on as the "bean" extra that GroupbuyCantuanXiangqing reads.
			if (tuangou!=null) {
				Intent intent=new Intent(GtoupbuyRequ.this,GroupbuyCantuanXiangqing.class);
				intent.putExtra("bean", tuangou);
				startActivity(intent);
				overridePendingTransition (R.anim.push_right_in,R.anim.push_left_out );
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * 参团的HTTP
	 */
	@SuppressLint("NewApi")
	public void addHttp() {
		
		// Checks run in order: groupbuy present, name filled, phone filled. The first check that
		// fails shows a toast and nothing is sent.
		if (tuangou==null) {
			Toast.makeText(getApplicationContext(), "没有团购信息", 100).show();
		}else{
			name=view1Txtname.getText().toString();
			if (name==null||name.isEmpty()) {
				Toast.makeText(getApplicationContext(), "请填写姓名", 100).show();
			}else{
				phone=view1Txtphone.getText().toString();
				if (phone==null||phone.isEmpty()) {
					Toast.makeText(getApplicationContext(), "请填写电话号码", 10).show();
				}else{
					if (!dialog.isShowing()) {
						dialog.show();
					}
					// Name and phone are saved before the request is sent, so they prefill the
					// form next time even if the join does not succeed.
					SharedPreferences settings = getSharedPreferences("SET", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("name", name);
					editor.putString("phone", phone);
					editor.commit();
					HashMap<String, Object> postMap=new HashMap<String, Object>();
					postMap.put("cityId", application.cityID);
					postMap.put("tuanid", tuangou.getId());
					postMap.put("name", name);
					postMap.put("mobile", phone);
					// serial is the model currently shown in view1Txtchanxing, set either from
					// str[0] or from a list pick.
					postMap.put("serial", view1Txtchanxing.getText().toString());
					httpManager.getAppList(postMap);
				}
			}
		}
		
	}

	/**
	 * Message 12303 closes the wait dialog and then acts on httpManager.status.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12303:// 参团请求返回
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				// Status 1 shows the success page with the submitted name and phone and records
				// the city ID and groupbuy id through tuangouAdd. Status 2 shows an already-joined
				// toast. Any other status only closes the dialog.
				if (httpManager.status==1) {//成功
					viewFlipper.setDisplayedChild(1);
					view2Txtname.setText(name);
					view2Txtphone.setText(phone);
					tuangouAdd.insert(application.cityID, tuangou.getId());
				}else if (httpManager.status==2) {//重复
					Toast.makeText(getApplicationContext(), "您已参团", 10).show();
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Lists one row per entry of str and shows each non-null name; a new row view is inflated on
	 * every getView call.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return str==null?0:str.length;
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
			View view=LinearLayout.inflate(getApplicationContext(), R.layout.groupbuyrequview_listview_item, null);
			//初始化控件
			TextView textView=(TextView) view.findViewById(R.id.groupbuyrequview_listview_itemtxt);
			if (str[position]!=null) {
				textView.setText(str[position]);
			}
			return view;
		}
		
	}
}
