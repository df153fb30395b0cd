/*
 * Shows one car model's header (logo, name, guide price) and the list of dealers for that model in
 * the current city, with favourite, compare, buy and ask-for-lowest-price actions. Intent extras
 * supply the model and series beans and a flg mode; onCreate builds the managers, then inti wires
 * the views and calls getData. The request goes out through DealerHTTPManager, and the reply
 * reaches the handler, which refills the shared List that the Adapter draws. Tapping a dealer row
 * fills the popup from that DealerBean and keeps its phone number in tel for the call button.
 * Adding to compare plays a flying-icon animation whose end posts the message that does the
 * database insert.
 */
package com.lanratix.ui.brandcar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.datebase.manager.CollectChexingDbManager;
import com.lanratix.datebase.manager.CompareDbManager;
import com.lanratix.httpmanager.DealerHTTPManager;
import com.lanratix.model.CheXingBean;
import com.lanratix.model.DealerBean;
import com.lanratix.model.SeriesCarBean;
import com.lanratix.newview.downpushview.PullToRefreshBase;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.ui.termcar.TermCarDetail;
import com.lanratix.utiltools.CalculatorTools;
import com.lanratix.utiltools.TooksUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 
 * 品牌车型
 */
public class BrandCarType extends BaseActivity implements View.OnClickListener {
	public Button btnCollect, btnXIngqing, btnXundijia, btnCity,
			popupWindow_dadianhua, popupWindow_xundijia, popupWindow_cancle,
			imageViewAdd;
	public ImageView imageReturn, imageTitle;// 标题栏返回或切换 图标
	public TextView txttitle, txtTitle, txtPicNum, txtJiage, view1imagebutton,
			viewtextView, popupWindow_txtname1, popupWindow_txtbaojia,
			popupWindow_txtyuanjia, popupWindow_txtname2, popupWindow_txtdainhua,
			popupWindow_txtdizhi;
	public RelativeLayout layout, popupWindow_relativeLayout;
	public ListView listView;
	public PullToRefreshListView linear5;
	public Adapter adapter;
	public PopupWindow popupWindow;
	/**
	 * Phone number of the dealer last shown in the popup; the popup's call button dials from this
	 * value, so it is only meaningful after showPopupwindow has run.
	 */
	public String tel = "";
	public String cityNam = "";
	public String cityID = "";
	/**
	 * Mode read from the intent: when 1, the floor-price buttons and picture count are hidden and
	 * closing sends no result back to BrandCarDetail.
	 */
	public int flg = 0;
	private BaseApplication mApplication;
	public Dialog dialog;
	/**
	 * Dealer rows shared between the handler, which replaces its contents, and the Adapter and
	 * row-click listener, which read it by position.
	 */
	public ArrayList<DealerBean> List = new ArrayList<DealerBean>();
	public SeriesCarBean seriesCarBean;
	public DealerHTTPManager dealerHTTPManager;
	public CheXingBean cheXingBean;
	public String picNum = "";// 图片总数量
	public CollectChexingDbManager collectChexingDbManager;
	public CompareDbManager compareDbManager;
	/**
	 * Cached compare entries; its size drives the counter on view1imagebutton and the six-entry
	 * cap, and it is re-read after every compare insert or delete.
	 */
	public ArrayList<CheXingBean> DBview1List = new ArrayList<CheXingBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brandcartype);
		// Source of the current city and of the photo loader used for the logo; the city values
		// are copied into fields so a new pick can be compared against them.
		mApplication = (BaseApplication) getApplication();
		// Loading dialog shown by getData and cancelled when the dealer list message arrives.
		dialog = TooksUtils.initDialog(getApplicationContext(), this, true,
				null);
		dealerHTTPManager = new DealerHTTPManager(getApplicationContext(),
				handler);
		compareDbManager = new CompareDbManager(getApplicationContext());
		DBview1List = compareDbManager.check();
		cityNam = mApplication.cityNam;
		cityID = mApplication.cityID;
		viewtextView = (TextView) findViewById(R.id.brandcartype_textshuju);
		collectChexingDbManager = new CollectChexingDbManager(
				getApplicationContext());
		// inti must come after the managers above exist, because it queries both databases and
		// ends by sending the first request.
		inti();
	}

	/** 
	 * 初始化 控件
	 */
	public void inti() {
		Intent intent = getIntent();
		if (intent != null) {
			seriesCarBean = (SeriesCarBean) intent
					.getSerializableExtra("chexibean");
			cheXingBean = (CheXingBean) intent
					.getSerializableExtra("cheXingBean");
			// flg defaults to 0 when absent, so picNum is read from the intent unless the caller
			// passed exactly 1.
			flg = intent.getIntExtra("flg", 0);
			if (flg != 1) {
				picNum = intent.getStringExtra("picNum");
			}

		}
		// Runs after flg is read because initPopupWindow hides the popup's floor-price button when
		// flg is 1.
		initPopupWindow();
		layout = (RelativeLayout) findViewById(R.id.brandcartype_layout);
		// 标题按钮
		txttitle = (TextView) findViewById(R.id.brandcartype_title);
		txttitle.setText(cheXingBean.getCHEXI_ZH_NAME());
		imageReturn = (ImageView) findViewById(R.id.brandcartype_imagechange);
		imageReturn.setOnClickListener(this);
		imageViewAdd = (Button) findViewById(R.id.brandcartype_imageadd);
		imageViewAdd.setOnClickListener(this);
		// The add-to-compare icon starts in the state that matches whether this model's ID is
		// already in the compare table.
		if (compareDbManager.checkIsEx(cheXingBean.getID())) {
			imageViewAdd.setBackgroundResource(R.drawable.addcollect3);
		} else {
			imageViewAdd.setBackgroundResource(R.drawable.addcollect1);
		}
		// 对比按钮
		view1imagebutton = (TextView) findViewById(R.id.brandcartype_imagebutton);
		view1imagebutton.setOnClickListener(this);
		view1imagebutton.setText(String.valueOf(DBview1List.size()));
		txtPicNum = (TextView) findViewById(R.id.brandcartype_textpic);
		// 收藏 购车 询底价按钮
		btnCollect = (Button) findViewById(R.id.brandcartype_collect);
		btnCollect.setOnClickListener(this);
		btnXIngqing = (Button) findViewById(R.id.brandcartype_button_gouche);
		btnXIngqing.setOnClickListener(this);
		btnXundijia = (Button) findViewById(R.id.brandcartype_button_xundijia);
		btnXundijia.setOnClickListener(this);
		if (flg == 1) {
			btnXundijia.setVisibility(View.GONE);
			txtPicNum.setVisibility(View.GONE);
		} else {
			txtPicNum.setText(picNum + "张图片");
		}

		btnCity = (Button) findViewById(R.id.brandcartype_city);
		btnCity.setText(cityNam);
		btnCity.setOnClickListener(this);
		// 文本数据
		imageTitle = (ImageView) findViewById(R.id.brandcartype_imagetitle);
		imageTitle.setOnClickListener(this);
		txtTitle = (TextView) findViewById(R.id.brandcartype_text1);
		txtJiage = (TextView) findViewById(R.id.brandcartype_textjiage);
		if (cheXingBean != null) {
			// 设置图片
			if (cheXingBean.getLOGO() != null) {
				mApplication.mPhotoBitmap.display(imageTitle,
						cheXingBean.getLOGO());
			}
			// 标题
			if (cheXingBean.getYEAR_MODEL() != null) {
				if (cheXingBean.getZH_NAME() != null) {
					txtTitle.setText(cheXingBean.getCHEXI_ZH_NAME()
							+ cheXingBean.getYEAR_MODEL() + "款"
							+ cheXingBean.getZH_NAME());
				}
			}
			// 价格
			if (cheXingBean.getGUIDE_PRICE() != null) {
				txtJiage.setText(cheXingBean.getGUIDE_PRICE() + "万");
			}

		}

		linear5 = (PullToRefreshListView) findViewById(R.id.brandcartype_listview);
		// 添加上下拉刷新监听
		linear5.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int flg) {
				if (flg == 1) {
					getData();
				} else {
					getData();

				}
			}

		});
		listView = linear5.getRefreshableView();
		adapter = new Adapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// isPulled is a static flag on PullToRefreshListView; a tap right after a pull is
				// consumed once to clear it, and only the next tap opens the popup.
				if (PullToRefreshListView.isPulled) {
					PullToRefreshListView.isPulled = false;
				} else {
					// arg2 indexes List directly, so the click relies on List matching what the
					// Adapter drew.
					showPopupwindow(List.get(arg2));

				}

			}
		});
		// 更改收藏背景
		if (collectChexingDbManager.checkIsEx(cheXingBean.getID())) {
			btnCollect.setBackgroundResource(R.drawable.shoucang1);
		} else {
			btnCollect.setBackgroundResource(R.drawable.shoucang2);
		}
		getData();
	}

	// 实例化popupWindow
	private void initPopupWindow() {
		View view = LinearLayout
				.inflate(getApplicationContext(), R.layout.jingxiaoshang, null);
		// Tapping anywhere on the popup's root view closes it.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		popupWindow_dadianhua = (Button) view
				.findViewById(R.id.jingxiaoshang_button_gouche);
		popupWindow_dadianhua.setOnClickListener(this);
		popupWindow_xundijia = (Button) view
				.findViewById(R.id.jingxiaoshang_button_xundijia);
		popupWindow_xundijia.setOnClickListener(this);
		if (flg == 1) {
			popupWindow_xundijia.setVisibility(View.GONE);
		}
		popupWindow_cancle = (Button) view
				.findViewById(R.id.jingxiaoshang_buttoncacle);
		popupWindow_cancle.setOnClickListener(this);
		popupWindow_txtname1 = (TextView) view
				.findViewById(R.id.jingxiaoshang_txttitle);
		popupWindow_txtbaojia = (TextView) view
				.findViewById(R.id.jingxiaoshang_txtjiage);
		popupWindow_txtyuanjia = (TextView) view
				.findViewById(R.id.jingxiaoshang_txtyuanjiage);
		popupWindow_txtname2 = (TextView) view
				.findViewById(R.id.jingxiaoshang_txttitlename);
		popupWindow_txtdainhua = (TextView) view
				.findViewById(R.id.jingxiaoshang_txtdianhu);
		popupWindow_txtdizhi = (TextView) view
				.findViewById(R.id.jingxiaoshang_txtdizhi);

		// Width is twice mCenterX and height fills the parent; the final true makes the popup
		// focusable so it takes touch and key input while open.
		popupWindow = new PopupWindow(view, mApplication.mCenterX * 2,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// The background drawable, with outside touch enabled, lets a touch outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);

	}

	public void showPopupwindow(DealerBean dealerBean) {
		popupWindow_txtname1.setText(dealerBean.getCoaName());
		// Both prices must be at least four characters to be compared: for guide "12.58" and price
		// "13.98", the first four characters give 12.5 and 13.9; since 12.5 is not greater, the
		// text reads lower, with about 1.4 passed to CalculatorTools. Shorter strings such as
		// "9.8" skip the comparison and are shown as given.
		if (dealerBean.getGuidePrice().length() >= 4
				&& dealerBean.getPrice().length() >= 4) {
			popupWindow_txtbaojia.setText(dealerBean.getGuidePrice().substring(
					0, 4)
					+ "万");
			double p1 = Float.parseFloat(dealerBean.getGuidePrice().substring(
					0, 4));
			double p2 = Float.parseFloat(dealerBean.getPrice()
					.substring(0, 4));
			if (p1 > p2) {
				popupWindow_txtyuanjia.setText("比原价高 "
						+ CalculatorTools.getCalculatorResult(p1 - p2) + "万");
			} else {
				popupWindow_txtyuanjia.setText("比原价低 "
						+ CalculatorTools.getCalculatorResult(p2 - p1) + "万");
			}
		} else {
			popupWindow_txtbaojia.setText(dealerBean.getGuidePrice() + "万");
			popupWindow_txtyuanjia.setText("原价 " + dealerBean.getPrice() + "万");
		}
		popupWindow_txtname2.setText(dealerBean.getCoName());
		// Numbers of 23 or more characters have their spaces shown as slashes; shorter ones are
		// shown unchanged.
		if (dealerBean.getTel().length() >= 23) {
			popupWindow_txtdainhua.setText(dealerBean.getTel().replace(" ", "/"));
		} else {
			popupWindow_txtdainhua.setText(dealerBean.getTel());
		}
		popupWindow_txtdizhi.setText(dealerBean.getAddress());
		// The unmodified number is stored, because the call button applies its own trimming.
		tel = dealerBean.getTel();
		popupWindow.showAtLocation(layout, -2, 0, 0);
	}

	/** 
	 * 获取车型经销商列表
	 */
	public void getData() {
		Map<String, Object> postMap = new HashMap<String, Object>();
		postMap.put("serialId", cheXingBean.getSERIALID());
		postMap.put("carId", cheXingBean.getID());
		postMap.put("cityId", cityID);
		// Skipping show when the dialog is already up lets a pull-to-refresh or city change call
		// getData while a request is pending.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dealerHTTPManager.getBrandCarList(postMap);
	}

	/** 
	 * 各种点击事件处理
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 返回
		case R.id.brandcartype_imagechange:
			// Result code 5 with returns = 1 tells BrandCarDetail this screen closed by the back
			// path; in flg 1 mode no result is set.
			if (flg != 1) {
				intent = new Intent(this, BrandCarDetail.class);
				intent.putExtra("returns", 1);
				setResult(5, intent);

			}
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		// 收藏
		case R.id.brandcartype_collect:
			mApplication.ViewFLG = 6;
			// Acts as a toggle: an existing favourite is deleted and the icon reset, otherwise the
			// whole bean is inserted.
			if (collectChexingDbManager.checkIsEx(cheXingBean.getID())) {
				btnCollect.setBackgroundResource(R.drawable.shoucang2);
				collectChexingDbManager.deleteInUserId(cheXingBean.getID());
				Toast.makeText(getApplicationContext(), "删除成功!", 100).show();

			} else {
				btnCollect.setBackgroundResource(R.drawable.shoucang1);
				collectChexingDbManager.insert(cheXingBean);
				Toast.makeText(getApplicationContext(), "收藏成功!", 100).show();
			}

			break;
		// 头部图片点击事件
		case R.id.brandcartype_imagetitle:
			// In flg 1 mode the header image does nothing; otherwise it closes with returns = 10
			// instead of 1.
			if (flg != 1) {
				intent = new Intent(this, BrandCarDetail.class);
				intent.putExtra("returns", 10);
				setResult(5, intent);
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}
			break;
		// 添加对比
		case R.id.brandcartype_imageadd:
			// Removing takes effect at once, while adding is deferred until the fly animation ends
			// and the handler inserts the row.
			if (compareDbManager.checkIsEx(cheXingBean.getID())) {
				imageViewAdd.setBackgroundResource(R.drawable.addcollect1);
				compareDbManager.deleteInUserId(cheXingBean.getID());
				DBview1List = compareDbManager.check();
				view1imagebutton.setText(String.valueOf(DBview1List.size()));
			} else {
				// The cap compares the cached list size to 6, so the cache must be current for the
				// limit to hold.
				if (DBview1List.size() == 6) {
					Toast.makeText(getApplicationContext(), "对比已满，请删除之后再添加！",
							100).show();
				} else {
					imageViewAdd
							.setBackgroundResource(R.drawable.addcollect3);
					// The button stays disabled until the insert message re-enables it, preventing
					// a second animation and a duplicate insert for the same model.
					imageViewAdd.setEnabled(false);
					int[] start_location = new int[2];// 一个整型数组，用来存储按钮在窗口中的X、Y坐标
					v.getLocationInWindow(start_location);// 获取添加对比按钮在窗口中的X、Y坐标（这也是动画开始的坐标）
					buyImg = new ImageView(getApplicationContext());// buyImg是动画的图片
					buyImg.setImageResource(R.drawable.addcollect1);// 设置buyImg的图片
					setAnim(buyImg, start_location);// 开始执行动画
				}

			}
			break;
		// 购车按钮点击事件
		case R.id.brandcartype_button_gouche:
			intent = new Intent(this, TermCarDetail.class);
			intent.putExtra("cheXingBean", cheXingBean);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		// 询底价按钮点击事件
		case R.id.brandcartype_button_xundijia:
			intent = new Intent(this, XunDijia.class);
			intent.putExtra("xundijia", 2);
			intent.putExtra("cityNam", cityNam);
			intent.putExtra("cityID", cityID);
			intent.putExtra("serialId", seriesCarBean.getID());
			intent.putExtra("guidePrice", seriesCarBean.getGUIDE_PRICE());
			intent.putExtra("serialName", seriesCarBean.getSTANDARD_NAME());
			intent.putExtra("carId", cheXingBean.getID());
			intent.putExtra("carName", cheXingBean.getCHEXI_ZH_NAME()
					+ cheXingBean.getYEAR_MODEL() + "款"
					+ cheXingBean.getZH_NAME());
			intent.putExtra("imageurl", cheXingBean.getLOGO());
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		// 切换城市
		case R.id.brandcartype_city:
			// Request code 2 is the one onActivityResult checks to pick up the chosen city.
			intent = new Intent(this, BrandCarDetailCity.class);
			intent.putExtra("ChuanFlg", 2);
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.roll_up, R.anim.roll);
			break;

		// 对比
		case R.id.brandcartype_imagebutton:
			mApplication.ViewFLG = 4;
			intent = new Intent(this, DeskActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		// popup
		case R.id.jingxiaoshang_buttoncacle:
			popupWindow.dismiss();
			break;

		case R.id.jingxiaoshang_button_gouche:
			String st = "";
			// Numbers of 23 or more characters dial only their first 12 characters; shorter ones
			// dial with each 转 turned into a comma.
			if (tel.length() >= 23) {
				st = tel.substring(0, 12);
			} else {
				st = tel.replace("转", ",");
			}
			Intent intenttel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ st));
			startActivity(intenttel);
			break;
		case R.id.jingxiaoshang_button_xundijia:
			// Same extras as the main floor-price button, except carName carries only ZH_NAME
			// rather than series name, year and model name.
			intent = new Intent(this, XunDijia.class);
			intent.putExtra("xundijia", 2);
			intent.putExtra("cityNam", cityNam);
			intent.putExtra("cityID", cityID);
			intent.putExtra("serialId", seriesCarBean.getID());
			intent.putExtra("guidePrice", seriesCarBean.getGUIDE_PRICE());
			intent.putExtra("serialName", seriesCarBean.getSTANDARD_NAME());
			intent.putExtra("carId", cheXingBean.getID());
			intent.putExtra("carName", cheXingBean.getZH_NAME());
			intent.putExtra("imageurl", cheXingBean.getLOGO());
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
			break;
		}
	}

	// 添加对比动画
	private ViewGroup anim_mask_layout;
	private ImageView buyImg;
	private int buyNum = 0;

	/** 
	 * 接收startActivityForResult返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a city-picker result whose name differs from the current city counts; choosing the
		// same city again sends no request.
		if (requestCode == 2 && data != null
				&& !cityNam.equals(data.getStringExtra("cityname"))) {
			cityID = data.getStringExtra("cityid");
			cityNam = data.getStringExtra("cityname");
			// The choice is written back to the application so other screens see the new city too.
			mApplication.cityID = cityID;
			mApplication.cityNam = cityNam;
			btnCity.setText(cityNam);
			getData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created with the default constructor while the activity is built, so messages run on the
	 * main thread and may touch views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 经销商列表返回
			case 5103:
				if (dialog.isShowing()) {
					dialog.cancel();
				}
				// A null dealerList leaves the previous rows in place; the empty-text view and
				// refresh completion still update below.
				if (dealerHTTPManager.dealerList != null) {
					List.clear();
					List.addAll(dealerHTTPManager.dealerList);
					adapter.notifyDataSetChanged();
				}
				if (List.size() == 0) {
					viewtextView.setVisibility(View.VISIBLE);
				} else {
					viewtextView.setVisibility(View.GONE);
				}
				linear5.onRefreshComplete();

				break;
			// 动画结束后加入对比
			case 23451:
				// Inserts once the fly animation has ended, then re-reads the table so the counter
				// and cap see the new size.
				compareDbManager.insert(cheXingBean);
				DBview1List = compareDbManager.check();
				view1imagebutton.setText(String.valueOf(DBview1List.size()));
				imageViewAdd.setEnabled(true);
				break;

			}
		}
	};

	// handler 发送
	public void sendHandler(int code) {
		// Posts an empty message with the given code to the same handler that receives network and
		// animation results.
		Message message = handler.obtainMessage(code);
		handler.sendMessage(message);
	}

	// 监听某个键 按下
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is reported as handled; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Mirrors the on-screen return button so both exits send the same result and
			// transition.
			if (flg != 1) {
				Intent intent = new Intent(this, BrandCarDetail.class);
				intent.putExtra("returns", 1);
				setResult(5, intent);

			}
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 
	 * 添加对比动画
	 */
	private ViewGroup createAnimLayout() {
		// Each call adds a new full-screen transparent LinearLayout to the window's decor view, so
		// the flying icon can move over the whole screen.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// Places the view at the given window coordinates by using them as left and top margins
		// inside the overlay.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画图片添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
		view1imagebutton.getLocationOnScreen(end_location);// 对比按钮是动画的终点
		// 计算位移
		int endX = 0 - start_location[0];// 动画位移的X坐标
		// Vertical travel runs from the add button down to the compare counter plus 20 pixels:
		// start y 100 and counter y 900 give 820.
		int endY = end_location[1] - start_location[1] + 20;// 动画位移的y坐标

		// Horizontal movement is a fixed 30-pixel shift left, independent of where the counter
		// sits.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, -30,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AnticipateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// With false, each child keeps its own interpolator, so the vertical part anticipates
		// while the horizontal part moves linearly; the 800 ms duration applies to both.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的重复
			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the icon and then posting the message is what completes the add.
				v.setVisibility(View.GONE);
				handler.sendEmptyMessage(23451);
			}

		});
	}

	// 适配器
	class Adapter extends BaseAdapter {
		/**
		 * Rows are read straight from List by position; the shared holder field is reassigned for
		 * whichever row is being drawn.
		 */
		public View1Holder holder;

		@Override
		public int getCount() {

			return List.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Recycled rows reuse the holder stored in their tag, so inflating and finding views
			// happens only for new rows.
			if (arg1 == null) {
				holder = new View1Holder();
				arg1 = LinearLayout.inflate(BrandCarType.this
						.getApplicationContext(),
						R.layout.brandcartypelistviewitem, null);
				holder.title = (TextView) arg1
						.findViewById(R.id.brandcartype_item_txttitle);
				holder.jiage = (TextView) arg1
						.findViewById(R.id.brandcartype_item_txtjiage);
				holder.titlesub = (TextView) arg1
						.findViewById(R.id.brandcartype_item_txttitlesub);
				holder.layout2 = (RelativeLayout) arg1
						.findViewById(R.id.brandcartype__layour2);
				arg1.setTag(holder);
			} else {
				holder = (View1Holder) arg1.getTag();
			}
			// The layout2 footer shows only on the last row when there are more than five dealers:
			// with six, row 5 shows it; with five, no row does.
			if (arg0 == List.size() - 1 && List.size() > 5) {
				holder.layout2.setVisibility(View.VISIBLE);
			} else {
				holder.layout2.setVisibility(View.GONE);
			}
			holder.title.setText(List.get(arg0).getCoaName());
			holder.titlesub.setText(List.get(arg0).getCoName());
			holder.jiage.setText(List.get(arg0).getPrice() + "万");

			return arg1;
		}

	}

	/**
	 * Caches one row's views so getView can refill a recycled row without searching its layout
	 * again.
	 */
	class View1Holder {
		ImageView add;
		TextView title, jiage, titlesub;
		RelativeLayout layout2;
	}
}
