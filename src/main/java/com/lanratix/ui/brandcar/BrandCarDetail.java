/*
 * Shows one car series, passed in through the intent, across five pages held in a ViewFlipper:
 * models with prices, photos by category, articles, market quotes for a city, and dealers for a
 * city. Each page has its own list, adapter and pull-to-refresh listener, and most pages load
 * their data the first time their tab is opened. Requests go through HTTP managers built with the
 * shared handler, which reads each manager's public result field, fills the page's list and
 * refreshes its adapter. The handler tells apart model (5101), photo (5102), article and quote
 * (4201) and dealer (5103) results by message code, and tells articles from quotes by the page on
 * show. The compare table, the saved-dealer table and the application-wide city in BaseApplication
 * are shared with other screens, so onResume and the tab clicks sync the local state with them.
 */
package com.lanratix.ui.brandcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.datebase.manager.CollectJingxiaoshangDbManager;
import com.lanratix.datebase.manager.CompareDbManager;
import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;
import com.lanratix.httpmanager.BrandCarPicHTTPManager;
import com.lanratix.httpmanager.CalculatoerCarHTTPManager;
import com.lanratix.httpmanager.DealerHTTPManager;
import com.lanratix.httpmanager.InformationNewsHTTPManager;
import com.lanratix.model.BrandCarPicBean;
import com.lanratix.model.CheXingBean;
import com.lanratix.model.DealerBean;
import com.lanratix.model.InformationNewsBean;
import com.lanratix.model.SeriesCarBean;
import com.lanratix.newview.downpushview.PullToRefreshBase.OnRefreshListener;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.information.InformationWeb;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.utiltools.CalculatorTools;
import com.lanratix.utiltools.TooksUtils;
import com.lanratix.utiltools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrandCarDetail extends BaseActivity implements OnClickListener{
	
	/**
	 * 前一页面传递过来的车系数据
	 * */
	public  SeriesCarBean seriesCarBean;
	/**
	 * 前一页面传递过来的品牌
	 * */
	public String brandName ;
	
	/**
	 * Serves both the article page and the quote page; their results share message 4201, so the
	 * handler uses the displayed page index to decide which list a result belongs to.
	 */
	public InformationNewsHTTPManager informationNewsHTTPManager;
	
	/**view0**/
	public RelativeLayout                       relativeLayout			;
	/**
	 * Progress dialog shown before every request and cancelled by every result case in the
	 * handler; each show is guarded by isShowing, so overlapping requests share one dialog and the
	 * first result to arrive closes it.
	 */
	public  Dialog dialog;
	/**
	 * Backs the "compare" feature: View1ListviewOnclick inserts and deletes model rows here, and
	 * the table's row count is shown on view1imagebutton.
	 */
	public CompareDbManager compareDbManager;
	/**返回按钮*/
	public  ImageView                           imageReturn				;
	/**头标题*/
	public  TextView                            textTitle				;
	/**多少城市按钮*/
	public  Button                              city					;
	
	/**底边标题栏*/
	public ViewFlipper                          viewFlipper				;
	/**
	 * The five page roots, added to the flipper at fixed indices 0 to 4 (models, photos, articles,
	 * quotes, dealers); changView, onClick, inListview1 and the handler all test those indices.
	 */
	public View                                 viewBaojia				;
	public View                                 viewPic					;
	public View                                 viewWen					;
	public View                                 viewHang				;
	public View                                 viewJing				;
	
	/**
	 * Tab buttons for the five pages; each click goes through onClick, which switches the page and
	 * may start that page's first load.
	 */
	public  RadioButton                         radioBaojia				;
	public  RadioButton                         radioPic				;
	public  RadioButton                         radioWen				;
	public  RadioButton                         radioHang				;
	public  RadioButton                         radioJing				;
	
	/**
	 * Indicator images, one per tab; setGone hides all five, then the tab click shows the one that
	 * matches the page.
	 */
	public  ImageView                           imageJ1,imageJ2,imageJ3,imageJ4,imageJ5;
	
	/**
	 * Loads the model list of the series; its result arrives as message 5101 and is read from its
	 * brandcarList field.
	 */
	public  CalculatoerCarHTTPManager           calculatoerCarHTTPManager;
	/**
	 * Table of saved dealers; it marks the fetched dealer rows in message 5103 and is toggled by
	 * Adapter5Onclick.
	 */
	public CollectJingxiaoshangDbManager collectJingxiaoshangDbManager;

	/**
	 * Hint dialog built by initImageDialog, kept in a field so the tap on its image can cancel it.
	 */
	public Dialog dialogds;
	
	/**view1**/
	/**标志*/
	public  ImageView                           view1ImageViewTitle		;
	/**名字*/
	public  TextView                            view1TextTitle			;
	/**暂无数据文字*/
	public  TextView                            view1textView			;
	/**级别*/
	public  TextView                            view1TextJibie			;
	/**指导价*/
	public  TextView                            view1TextJiage			;
	/**数量*/
	public  TextView                            view1TxtPic				;
	/**对比*/
	public  TextView                            view1imagebutton		;
	/**购车计算器*/
	public  Button                              view1BtnCalculator		;
	/**寻底价*/
	public  Button                              viewBtnXundijia			;
	/**listview容器*/
	public PullToRefreshListView       linear1					;
	/**
	 * Inner list view of linear1; its adapter and item clicks read view1List by position.
	 */
	public ListView                             listview1				;
	public View1Adapter                         view1Adapter			;
	/**车型数据容器*/
	public  ArrayList<CheXingBean>              view1List				= new ArrayList<CheXingBean>();
	/**
	 * Local snapshot of the compare table. It is re-read after every insert and delete, on resume,
	 * on the models tab and on message 23450. Its size is the number on view1imagebutton, and its
	 * IDs decide which model rows show as checked.
	 */
	public  ArrayList<CheXingBean>              DBview1List				= new ArrayList<CheXingBean>();
	/*经销商电话*/
	public String tel="";
	/**
	 * Overlay that holds the flying icon during the add-to-compare animation; setAnim replaces it
	 * with a new layer on each add.
	 */
	private ViewGroup anim_mask_layout;//动画层
	/**
	 * Total photo count of the series, summed once in init from the four category counts and sent
	 * to BrandCarType as "picNum". Example: WAIGUAN "12", NEISHI "0", TUJIE null and GUANTU "3"
	 * give 12 + 3 = 15, since "0", null and empty counts are skipped.
	 */
	int num=0;
	
	/**view2**/
	private ImageView                           buyImg					;
	public GridView                             gridView2				;
	public  TextView                            view2Textwaigua			;
	public  TextView                            view2Textneishi			;
	public  TextView                            view2Texttujie			;
	public  TextView                            view2Textguantu			;
	/**暂无数据文字*/
	public  TextView                            view2textView			;
	public RadioButton                          view2Radiowaigua		;
	public RadioButton                          view2Radioneishi		;
	public RadioButton                          view2Radiotujie			;
	public RadioButton                          view2Radioguantu		;
	/**图片宽高*/
	public  int                                 imageWidth				=0;
	/**
	 * Grid cell height, set in onCreate to 0.65 of the cell width; View2Adapter applies both sizes
	 * when it inflates a cell.
	 */
	public int imageHeight =0;
	
	/**
	 * Loads the photos of one category; its result arrives as message 5102 and is read from its
	 * informationList field.
	 */
	BrandCarPicHTTPManager              brandCarPicHTTPManager;
	/**数据容器**/
	public  ArrayList<BrandCarPicBean>          view2List1				= new ArrayList<BrandCarPicBean>();
	/**
	 * One list per photo category, matching view2type 1 to 4. The handler replaces the list
	 * reference with the manager's list, and an empty list means the category has not been loaded,
	 * which radio2 and the category clicks test before requesting.
	 */
	public  ArrayList<BrandCarPicBean>          view2List2				= new ArrayList<BrandCarPicBean>();
	public  ArrayList<BrandCarPicBean>          view2List3				= new ArrayList<BrandCarPicBean>();
	public  ArrayList<BrandCarPicBean>          view2List4				= new ArrayList<BrandCarPicBean>();
	public  View2Adapter                        view2Adapter			;
	/**
	 * Current photo category, 1 to 4. It picks the list the grid shows, the "type" sent by
	 * view2Getdata, the list message 5102 fills and the list handed to BrandCarPic.
	 */
	public  int                                 view2type				= 1 ;
	
	/**view3**/
	/**listview容器*/
	public PullToRefreshListView       linear3					;
	public ListView                             listview3				;
	/**暂无数据文字*/
	public  TextView                            view3textView			;
	public  int                                 list3Num				= 0;
	/**网络请求下拉 是否停止  停止后接口没有说数据通知已全部加载  界面提示 数据已全部加载*/
	public boolean                              view3ISget				= true;
	/**网络请求 下拉刷新之后*/
	public int                                  view3page				= 1 ;
	/**
	 * Adapter over informationList, the article rows.
	 */
	public  View3Adapter                        view3Adapter			;
	/**数据容器**/
	public  ArrayList<InformationNewsBean>      informationList			= new ArrayList<InformationNewsBean>();
	
	/**view4**/
	/**listview容器*/
	public PullToRefreshListView       linear4					;
	public ListView                             listview4				;
	/**暂无数据文字*/
	public  TextView                            view4textView			;
	public  View4Adapter                        view4Adapter			;
	/**数据容器**/
	public String                               cityNam4				="";
	/**
	 * City used for quote requests, starting from the application city. onResume, the quotes tab
	 * and request code 3 in onActivityResult keep it in step with mApplication.cityID.
	 */
	public String cityID4 ="";
	/**
	 * Next quote page to ask for. A fresh load resets it to 1, which makes the handler clear the
	 * old rows; the handler adds one after each non-null result while online.
	 */
	public  int                                 view4page				= 1;
	/**
	 * Cleared by the handler when a quote result has a null list while online. After that, the
	 * refresh listener sends no more quote requests; the quotes tab still loads when the city
	 * changes.
	 */
	public boolean                              view4ISget				= true;
	/**
	 * Quote rows; the handler rewrites each row's wap_url with cityID4 before the item click opens
	 * it.
	 */
	public ArrayList<InformationNewsBean> informationList4 =new ArrayList<InformationNewsBean>();
	
	/**view5**/
	/**listview容器*/
	public PullToRefreshListView       linear5					;
	public ListView                             listview5				;
	/**暂无数据文字*/
	public  TextView                            view5textView			;
	/**数据容器**/
	public String                               cityNam5				="";
	/**
	 * City used for dealer requests, kept in step with the application city the same way as
	 * cityID4, through request code 4.
	 */
	public String cityID5 ="";
	public  View5Adapter                        view5Adapter			;
	/**
	 * Dealer rows, replaced whole on each dealer result, with each row's check flag showing
	 * whether it is a saved dealer.
	 */
	public ArrayList<DealerBean> view5List =new ArrayList<DealerBean>();
	/**
	 * Loads dealers for a series and city; its result arrives as message 5103 and is read from its
	 * dealerList field.
	 */
	public  DealerHTTPManager                   dealerHTTPManager		;
	
	/**pop**/
	/**背景图*/
	public  RelativeLayout                      popupWindow_relaback	;
	/**js标题*/
	public  TextView                            popupWindow_txtname1	;
	/**js企业名字*/
	public  TextView                            popupWindow_txtname2	;
	/**js地址*/
	public  TextView                            popupWindow_txtdizhi	;
	/**js电话*/
	public  TextView                            popupWindow_txtdainhua	;
	/**js报价*/
	public  TextView                            popupWindow_txtbaojia	;
	/**js原价*/
	public  TextView                            popupWindow_txtyuanjia	;
	/**按钮打电话*/
	public  Button                              popupWindow_dadianhua	;
	public  Button                              popupWindow_xundijia	;
	public  Button                              popupWindow_cancle		;
	public View                                 popupwindowView			;
	/**
	 * Dealer detail popup, built once by initPopupWindow and filled by showPopupwindow on each
	 * dealer tap.
	 */
	public  PopupWindow                         popupWindow				;
	
	private  BaseApplication                     mApplication			;
	
	/**状态栏高度*/
	public int statusBarHeight =0;
	
	private int buyNum = 0;
	
	/**
	 * Setup order matters here: the dialog, both database managers, DBview1List and the image size
	 * must exist before init, because init shows the compare count, shows the dialog and starts a
	 * request whose result is checked against DBview1List.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brandcardetail);
		mApplication =(BaseApplication)getApplication();
		dialog=TooksUtils.initDialog(getApplicationContext(), this, true, null);
		compareDbManager = new CompareDbManager(getApplicationContext());
		collectJingxiaoshangDbManager = new CollectJingxiaoshangDbManager(getApplicationContext());
		DBview1List = compareDbManager.check();
		// Two grid columns share twice mCenterX minus 45 times mApplication.den. Example: mCenterX
		// 540 and den 3 give (1080 - 135) / 2 = 472, and imageHeight is then 472 * 0.65 = 306.8,
		// cut to 306.
		imageWidth=(int)((mApplication.mCenterX*2-45*mApplication.den)/2);
		imageHeight=(int)(imageWidth*0.65);
		
		// Both city pages start from the application city, so onResume and the tab clicks only
		// reload when that city later changes.
		cityNam4=mApplication.cityNam;
		cityID4=mApplication.cityID;
		
		cityNam5=mApplication.cityNam;
		cityID5=mApplication.cityID;
		
		// The top of the window's visible frame is taken as the status bar height.
		Rect frame = new Rect(); 
	    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
	     statusBarHeight = frame.top; 
	    
		init();
	}
	
	
	
	/**界面初始化*/
	public void init() {
		// The series bean must be in the "chexibean" extra: the lines after this block dereference
		// seriesCarBean without a null check. Brand and series names are also copied to the
		// application fields used by the calculator screen.
		Intent intent = getIntent();
		if (intent != null) {
			seriesCarBean=(SeriesCarBean) intent.getSerializableExtra("chexibean");
			brandName=intent.getStringExtra("brandName");
			mApplication.calculatorPinpaiName=brandName;
			mApplication.calculatorChenxiName=seriesCarBean.getZH_NAME();
			mApplication.seriesCarBean=seriesCarBean;
		}
		// The "brandcardetail" flag in prefs "SET" defaults to true; initImageDialog writes it
		// false before showing the hint, so the hint appears only until that flag has been saved
		// once.
		SharedPreferences settings = getSharedPreferences("SET", 0);
		boolean shopCar = settings.getBoolean("brandcardetail", true);
		if (shopCar) {
			initImageDialog(getApplicationContext(), this, true);
		}
		
		// All four managers share the single handler and report back only through its message
		// codes.
		calculatoerCarHTTPManager =new CalculatoerCarHTTPManager(getApplicationContext(), handler);
		brandCarPicHTTPManager=new BrandCarPicHTTPManager(getApplicationContext(), handler);
		informationNewsHTTPManager = new InformationNewsHTTPManager(getApplicationContext(), handler);
		dealerHTTPManager=new DealerHTTPManager(getApplicationContext(), handler);
		
		relativeLayout = (RelativeLayout)findViewById(R.id.brandcardetail_layout);
		
		imageReturn =(ImageView)findViewById(R.id.brandcardetail_imagechange);
		imageReturn.setOnClickListener(this);
		
		textTitle = (TextView)findViewById(R.id.brandcardetail_title);
		imageJ1=(ImageView) findViewById(R.id.branddetail_image_jian_1);
		imageJ2=(ImageView) findViewById(R.id.branddetail_image_jian_2);
		imageJ3=(ImageView) findViewById(R.id.branddetail_image_jian_3);
		imageJ4=(ImageView) findViewById(R.id.branddetail_image_jian_4);
		imageJ5=(ImageView) findViewById(R.id.branddetail_image_jian_5);
		textTitle.setText(seriesCarBean.getSTANDARD_NAME());
		
		city = (Button)findViewById(R.id.brandcardetail_city);
		city.setOnClickListener(this);
		
		viewFlipper = (ViewFlipper)findViewById(R.id.brandcardetail_viewflipper);
		// Pages are inflated detached and added at explicit indices, so index 0 is always the
		// models page shown first.
		viewBaojia = (View)LinearLayout.inflate(getApplicationContext(), R.layout.brandcardetailview1, null);
		viewPic = (View)LinearLayout.inflate(getApplicationContext(), R.layout.brandcardetailview2, null);
		viewWen = (View)LinearLayout.inflate(getApplicationContext(), R.layout.brandcardetailview3, null);
		viewHang = (View)LinearLayout.inflate(getApplicationContext(), R.layout.brandcardetailview4, null);
		viewJing = (View)LinearLayout.inflate(getApplicationContext(), R.layout.brandcardetailview5, null);
		
		viewFlipper.addView(viewBaojia,0);
		viewFlipper.addView(viewPic,1);
		viewFlipper.addView(viewWen,2);
		viewFlipper.addView(viewHang,3);
		viewFlipper.addView(viewJing,4);
		viewFlipper.setDisplayedChild(0);
		
		radioBaojia = (RadioButton) findViewById(R.id.brandcardetail_radio_baojia);
		radioBaojia.setOnClickListener(this);
		radioPic    = (RadioButton) findViewById(R.id.brandcardetail_radio_tupian	);
		radioPic.setOnClickListener(this);
		radioWen    = (RadioButton) findViewById(R.id.brandcardetail_radio_wenzhang	);
		radioWen.setOnClickListener(this);
		radioHang   = (RadioButton) findViewById(R.id.brandcardetail_radio_hangqing	);
		radioHang.setOnClickListener(this);
		radioJing   = (RadioButton) findViewById(R.id.brandcardetail_radio_shang	);
		radioJing.setOnClickListener(this);
         
		/**view1*/
		/**标志*/
		 view1ImageViewTitle	=(ImageView) viewBaojia.findViewById(R.id.brandcardetailview1_imagetitle);
		 view1ImageViewTitle.setOnClickListener(this);
		 /**名字*/
		view1TextTitle			=(TextView) viewBaojia.findViewById(R.id.brandcardetailview1_texttitle);
		/**暂无数据文字*/
		view1textView			=(TextView) viewBaojia.findViewById(R.id.brandcardetailview1_textshuju);
		/**级别*/
		view1TextJibie			=(TextView) viewBaojia.findViewById(R.id.brandcardetailview1_textjibie);
		/**指导价*/
		view1TextJiage			=(TextView) viewBaojia.findViewById(R.id.brandcardetailview1_textjiage);
		/**数量*/
		view1TxtPic				=(TextView) viewBaojia.findViewById(R.id.brandcardetailview1_textpic);
		/**对比*/
		view1imagebutton		=(TextView) viewBaojia.findViewById(R.id.brandcardetailview1_imagebutton);
		view1imagebutton.setOnClickListener(this);
		view1imagebutton.setText(String.valueOf(DBview1List.size()));
		/**图片总数*/
		if(seriesCarBean.getWAIGUAN()!=null&& seriesCarBean.getWAIGUAN().length()>0&&!seriesCarBean.getWAIGUAN().equals("0")){
			num+=Integer.parseInt(seriesCarBean.getWAIGUAN());
		}
		if(seriesCarBean.getNEISHI()!=null&&seriesCarBean.getNEISHI().length()>0 &&!seriesCarBean.getNEISHI().equals("0")){
			num+=Integer.parseInt(seriesCarBean.getNEISHI());
		}
		if(seriesCarBean.getTUJIE()!=null&&seriesCarBean.getTUJIE().length()>0 &&!seriesCarBean.getTUJIE().equals("0")){
			num+=Integer.parseInt(seriesCarBean.getTUJIE());
		}
		if(seriesCarBean.getGUANTU()!=null&&seriesCarBean.getGUANTU().length()>0 &&!seriesCarBean.getGUANTU().equals("0")){
			num+=Integer.parseInt(seriesCarBean.getGUANTU());
		}
		view1TxtPic.setText(String.valueOf(num)+"张图");
		
		/**购车计算器*/
		view1BtnCalculator		=(Button) viewBaojia.findViewById(R.id.brandcardetailview1_button_gouche);
		view1BtnCalculator.setOnClickListener(this);
		/**寻底价*/
		viewBtnXundijia			=(Button) viewBaojia.findViewById(R.id.brandcardetailview1_button_xundijia);
		viewBtnXundijia.setOnClickListener(this);
		/**listview*/
		linear1 = (PullToRefreshListView)findViewById(R.id.brandcardetailview1_listview);
		// Both refresh directions reload the whole model list; this page has no paging.
		linear1.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(int refreshType) {
				if(refreshType==1){
					if(!dialog.isShowing()){
						dialog.show();
					}
					calculatoerCarHTTPManager.getBrandCarList(seriesCarBean.getID());
				    
				}else{
					if(!dialog.isShowing()){
						dialog.show();
					}
					calculatoerCarHTTPManager.getBrandCarList(seriesCarBean.getID());
				}
			}
		});
		listview1 = linear1.getRefreshableView();
		view1Adapter = new View1Adapter();
		listview1.setAdapter(view1Adapter);
		listview1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  // A tap that ends a pull gesture is swallowed and the static flag is reset, so
				  // only a plain tap opens the model detail.
				  if(PullToRefreshListView.isPulled){
	                   PullToRefreshListView.isPulled=false;
	            }else{
	            	// Opens the model detail with request code 5; onActivityResult switches to the
	            	// photos page when that screen returns "returns" equal to 10. The brand name
	            	// is written into the shared series bean before it is sent.
	            	Intent intent = new Intent(BrandCarDetail.this, BrandCarType.class);
	            	seriesCarBean.setBZH_NAME(brandName);
	            	
	            	intent.putExtra("chexibean", seriesCarBean);
	            	intent.putExtra("cheXingBean", view1List.get(position));
	            	intent.putExtra("picNum", String.valueOf(num));
	    			startActivityForResult(intent,5);
	    			BrandCarDetail.this.overridePendingTransition(R.anim.push_right_in,
	    					R.anim.push_left_out);
	            }
				
			}
		});
		
		/**view2*/
		/**外观*/
		view2Radiowaigua=(RadioButton)viewPic.findViewById(R.id.brandcardetailview2_radio1);
		view2Radiowaigua.setOnClickListener(this);
		/**view2暂无数据*/
		view2textView	=(TextView) viewPic.findViewById(R.id.brandcardetailview2_textshuju);
		// A category with no photos gets a disabled button, so its empty list is never requested
		// through a category click.
		if(seriesCarBean.getWAIGUAN()!=null && seriesCarBean.getWAIGUAN().length()>0&&!seriesCarBean.getWAIGUAN().equals("0")){
		}else{
			view2Radiowaigua.setEnabled(false);
		}
		/**内饰*/
		view2Radioneishi=(RadioButton)viewPic.findViewById(R.id.brandcardetailview2_radio2);
		view2Radioneishi.setOnClickListener(this);
		if(seriesCarBean.getNEISHI()!=null && seriesCarBean.getNEISHI().length()>0&&!seriesCarBean.getNEISHI().equals("0")){
		}else{
			view2Radioneishi.setEnabled(false);
		}
		/**图解*/
		view2Radiotujie=(RadioButton)viewPic.findViewById(R.id.brandcardetailview2_radio3);
		view2Radiotujie.setOnClickListener(this);
		if(seriesCarBean.getTUJIE()!=null && seriesCarBean.getTUJIE().length()>0&&!seriesCarBean.getTUJIE().equals("0")){
		}else{
			view2Radiotujie.setEnabled(false);
		}
		/**官图*/
		view2Radioguantu=(RadioButton)viewPic.findViewById(R.id.brandcardetailview2_radio4);
		view2Radioguantu.setOnClickListener(this);
		if(seriesCarBean.getGUANTU()!=null && seriesCarBean.getGUANTU().length()>0&&!seriesCarBean.getGUANTU().equals("0")){
		}else{
			view2Radioguantu.setEnabled(false);
		}
		/**外观*/
		view2Textwaigua	=(TextView) viewPic.findViewById(R.id.brandcardetailview2_tet1);
		/**内饰*/
		view2Textneishi	=(TextView) viewPic.findViewById(R.id.brandcardetailview2_tet2);
		/**图解*/
		view2Texttujie  =(TextView) viewPic.findViewById(R.id.brandcardetailview2_tet3);
		/**官图*/
		view2Textguantu	=(TextView) viewPic.findViewById(R.id.brandcardetailview2_tet4);
		gridView2 = (GridView)viewPic.findViewById(R.id.brandcardetailview2_gridview);
		view2Adapter = new View2Adapter();
		gridView2.setAdapter(view2Adapter);
		// The photo list goes to BrandCarPic through mApplication.list, not through the intent;
		// view2type picks which of the four lists, and the tapped position is sent as "index".
		gridView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				Intent intent = new Intent(BrandCarDetail.this, BrandCarPic.class);
				intent.putExtra("chexibean", seriesCarBean);
				intent.putExtra("type", view2type);
				switch (view2type) {
				case 1:
					mApplication.list=view2List1;
					break;
				case 2:
					mApplication.list=view2List2;
					break;
				case 3:
					mApplication.list=view2List3;
					break;
				case 4:
					mApplication.list=view2List4;
					break;

				default:
					break;
				}
				intent.putExtra("index", postion);
				BrandCarDetail.this.startActivity(intent);
				BrandCarDetail.this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
		});
		/**view3*/
		linear3 = (PullToRefreshListView)findViewById(R.id.brandcardetailview3_listview);
		// Refresh type 1 resets to page 1, which makes the handler replace the rows; the other
		// type asks for view3page, the next page. No request is sent once view3ISget is false.
		linear3.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(int refreshType) {
				if(refreshType==1){
					if(view3ISget){
						view3page =1;
						
						Map<String,Object> postMap = new HashMap<String,Object>();
//						sid:所选车系ID
//						page:页码
//						pageSize:每页显示条数(该项可选)
						postMap.put("sid", seriesCarBean.getID());
						postMap.put("page", view3page);
						// At most 100 articles per page are asked for; the same size is used by
						// the tab click.
						postMap.put("pageSize", 100);
						if(!dialog.isShowing()){
							dialog.show();
						}
						if(view3page==1){
							informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.PINPAIWENZHANG_URL,true);
						}else{
							informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.PINPAIWENZHANG_URL,false);
						}
					}
				}else{
					if(view3ISget){
						Map<String,Object> postMap = new HashMap<String,Object>();
//						sid:所选车系ID
//						page:页码
//						pageSize:每页显示条数(该项可选)
						postMap.put("sid", seriesCarBean.getID());
						postMap.put("page", view3page);
						postMap.put("pageSize", 100);
						if(!dialog.isShowing()){
							dialog.show();
						}
						if(view3page==1){
							informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.PINPAIWENZHANG_URL,true);
						}else{
							informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.PINPAIWENZHANG_URL,false);
						}
					}
				}
			}
		});
		listview3 = linear3.getRefreshableView();
		view3Adapter = new View3Adapter();
		listview3.setAdapter(view3Adapter);
		view3textView	=(TextView) viewWen.findViewById(R.id.brandcardetailview3_textshuju);
			
		listview3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  if(PullToRefreshListView.isPulled){
		                 PullToRefreshListView.isPulled=false;
		            }else{
			// The article URL and share fields are read from informationList at the tapped
			// position; the quote page uses wap_url instead.
			Intent intent = new Intent(BrandCarDetail.this,InformationWeb.class);
			intent.putExtra("url",informationList.get(position).getUrl());
			intent.putExtra("name", "汽车资讯");
			intent.putExtra("title", informationList.get(position).getTitle());
			intent.putExtra("picurl", informationList.get(position).getImage());
			intent.putExtra("share_wap_url", informationList.get(position).getShare_wap_url());
			startActivity(intent);
			BrandCarDetail.this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		  }
				
			}
		});
		
		/**view4*/
		linear4 = (PullToRefreshListView)findViewById(R.id.brandcardetailview4_listview);
		// Same paging rules as the article page, with the current quote city added to each
		// request.
		linear4.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(int refreshType) {
				if(refreshType==1){
					if(view4ISget){
						view4page =1;
						Map<String,Object> postMap = new HashMap<String,Object>();
						postMap.put("sid", seriesCarBean.getID());
						postMap.put("page", view4page);
						postMap.put("cityId", cityID4);	
						if(!dialog.isShowing()){
							dialog.show();
						}
						if(view4page==1){
							informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.TIAOJIANHANGQING_URL,true);
						}else{
							informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.TIAOJIANHANGQING_URL,false);
						}
					}
				}else{
					if(view4ISget){
						Map<String,Object> postMap = new HashMap<String,Object>();
						postMap.put("sid", seriesCarBean.getID());
						postMap.put("page", view4page);
						postMap.put("cityId", cityID4);	
						if(!dialog.isShowing()){
							dialog.show();
						}
						if(view4page==1){
							informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.TIAOJIANHANGQING_URL,true);
						}else{
							informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.TIAOJIANHANGQING_URL,false);
						}
					}
				}
			}
		});
		listview4 = linear4.getRefreshableView();
		view4textView	=(TextView) viewHang.findViewById(R.id.brandcardetailview4_textshuju);
		view4Adapter = new View4Adapter();
		listview4.setAdapter(view4Adapter);
		listview4.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  if(PullToRefreshListView.isPulled){
		                 PullToRefreshListView.isPulled=false;
		            }else{
			Intent intent = new Intent(BrandCarDetail.this,InformationWeb.class);
			// wap_url here already has its city part rewritten by the handler when the page was
			// loaded.
			intent.putExtra("url",informationList4.get(position).getWap_url());
			intent.putExtra("name", "行情");
			intent.putExtra("title", informationList4.get(position).getTitle());
			intent.putExtra("picurl", informationList4.get(position).getImage());
			intent.putExtra("share_wap_url", informationList4.get(position).getShare_wap_url());
			startActivity(intent);
			BrandCarDetail.this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);
		   }
				
			}
		});
		
		/**pop*/
		initPopupWindow();
		
		/**view5*/
		linear5 = (PullToRefreshListView)findViewById(R.id.brandcardetailview5_listview);
		// Both refresh directions reload every dealer for the series in cityID5; the dealer page
		// has no paging.
		linear5.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(int refreshType) {
				if(refreshType==1){
					Map<String,Object> postMap = new HashMap<String,Object>();
					postMap.put("serialId", seriesCarBean.getID());
					postMap.put("cityId", cityID5);
					if(!dialog.isShowing()){
						dialog.show();
					}
					dealerHTTPManager.getBrandCarList(postMap);
				    
				}else{
					Map<String,Object> postMap = new HashMap<String,Object>();
					postMap.put("serialId", seriesCarBean.getID());
					postMap.put("cityId", cityID5);
					if(!dialog.isShowing()){
						dialog.show();
					}
					dealerHTTPManager.getBrandCarList(postMap);
				}
			}
		});
		listview5 = linear5.getRefreshableView();
		view5Adapter = new View5Adapter();
		listview5.setAdapter(view5Adapter);
		view5textView	=(TextView) viewJing.findViewById(R.id.brandcardetailview5_textshuju);
		listview5.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  if(PullToRefreshListView.isPulled){
		                 PullToRefreshListView.isPulled=false;
		            }else{
			showPopupwindow(view5List.get(position));
		  }
				
			}
		});
		// The header prefers LOGO and falls back to LOGO3; with both null the logo view keeps its
		// layout image.
		if(seriesCarBean!=null){
			if(seriesCarBean.getLOGO()!=null){
				mApplication.mPhotoBitmap.display(view1ImageViewTitle, seriesCarBean.getLOGO());
				 }else if(seriesCarBean.getLOGO3()!=null){
					 mApplication.mPhotoBitmap.display(view1ImageViewTitle, seriesCarBean.getLOGO3());
				 }
			if(brandName!=null){
				view1TextTitle.setText(brandName);
			}
			if(seriesCarBean.getLEVEL()!=null){
				String leve ="";
				// LEVEL is a numeric code mapped to a class label; a code outside 0 to 17 leaves
				// the label empty.
				switch (Integer.parseInt(seriesCarBean.getLEVEL())) {
				case 0:
					leve = "其他";
					break;
				case 1:
					leve = "微型车";
					break;
				case 2:
					leve = "小型车";
					break;
				case 3:
					leve = "紧凑型车";
					break;
				case 4:
					leve = "中大型车";
					break;
				case 5:
					leve = "中型车";
					break;
				case 6:
					leve = "豪华车";
					break;
				case 7:
					leve = "MPV";
					break;
				case 8:
					leve = "SUV";
					break;
				case 9:
					leve = "跑车";
					break;
				case 10:
					leve = "皮卡";
					break;
				case 11:
					leve = "微面";
					break;
				case 12:
					leve = "轻客";
					break;
				case 13:
					leve = "小型SUV";
					break;
				case 14:
					leve = "紧凑型SUV";
					break;
				case 15:
					leve = "中型SUV";
					break;
				case 16:
					leve = "中大型SUV";
					break;
				case 17:
					leve = "全尺寸SUV";
					break;
				default:
					break;
				}
				view1TextJibie.setText(leve);
			}
			if(seriesCarBean.getGUIDE_PRICE()!=null){
				view1TextJiage.setText(seriesCarBean.getGUIDE_PRICE()+"万");
			}
		}
		// Initial load of the models page, the one shown first; its result is message 5101.
		if(!dialog.isShowing()){
			dialog.show();
		}
		calculatoerCarHTTPManager.getBrandCarList(seriesCarBean.getID());
	}
	
	/**
	 * 弹出提示图片对话框
	 * */
	public void initImageDialog(Context context,Activity act,boolean isCancle) {
		// The flag is saved before the dialog is built, so the hint counts as seen even if it is
		// dismissed another way. The dialog is sized to twice mCenterX by twice mCenterY, and a
		// tap on the hint image cancels it.
		SharedPreferences settings = getSharedPreferences("SET", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("brandcardetail",false);
		editor.commit();
		dialogds = new Dialog(act, R.style.selectorDialog);

		View view = LayoutInflater.from(context).inflate(R.layout.viewpager_view, null);
		ImageView imageView3 = (ImageView) view.findViewById(R.id.pro_del_viewPager_image);
		imageView3.setImageResource(R.drawable.duibi);
		imageView3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogds.cancel();
			}
		});
		dialogds.setContentView(view, new RelativeLayout.LayoutParams(
				mApplication.mCenterX*2,mApplication.mCenterY*2));
		dialogds.setCancelable(isCancle);
		dialogds.show();
	}
	
	/**view1适配器*/
	class View1Adapter extends BaseAdapter{

		/**
		 * getItem and getItemId are placeholders: clicks and row binding read view1List by
		 * position directly.
		 */
		@Override
		public int getCount() {
			return view1List!=null?view1List.size():0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		public View1Holder holder;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				holder = new View1Holder();
				convertView = LinearLayout.inflate(getApplicationContext(), R.layout.brandcardetailview1_item, null);
				holder.title =(TextView) convertView.findViewById(R.id.brandcardetailview1_item_txttitle);
				holder.jiage = (TextView) convertView.findViewById(R.id.brandcardetailview1_item_txtjiage);
				holder.titlesub=(TextView) convertView.findViewById(R.id.brandcardetailview1_item_txttitlesub);
				holder.add =(ImageView) convertView.findViewById(R.id.brandcardetailview1_item_imagetitle);
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.brandcardetaile_listview1_layour);
				holder.layout2 = (RelativeLayout) convertView.findViewById(R.id.brandcardetaile_listview1_layour2);
				convertView.setTag(holder);
			}else{
				holder = (View1Holder) convertView.getTag();
			}
			// The extra footer layout shows only on the last row, and only when there are more
			// than five models. With 7 models, position 6 shows it; with 5 models, no row does.
			if(position == view1List.size()-1&&view1List.size()>5){
				holder.layout2.setVisibility(View.VISIBLE);
			}else{
				holder.layout2.setVisibility(View.GONE);
			}
			
			holder.title.setText(view1List.get(position).getYEAR_MODEL()+"款  "+view1List.get(position).getZH_NAME());
			holder.jiage.setText(view1List.get(position).getGUIDE_PRICE_SHOW());
			holder.titlesub.setText(view1List.get(position).getEXHAUST_VOLUME()+" "+view1List.get(position).getFADONGJI_ZUIDAMALI()+"马力  "+view1List.get(position).getBIANSUQI_JIANCHENG());
			// A new listener is bound on every call, so a recycled row acts on the position it now
			// shows rather than the one it was built for.
			holder.add.setOnClickListener(new View1ListviewOnclick(position));
			// The icon shows the row's check flag, which the handler and inListview1 set from the
			// compare table.
			if(view1List.get(position).isCheck()){
				holder.add.setImageResource(R.drawable.addcollect3);
			}else{
				holder.add.setImageResource(R.drawable.addcollect1);
			}
			return convertView;
		}
		  
	}
	
	/**
	 * Row holder shared by the model list and the dealer list; dealer rows never set layout or
	 * layout2.
	 */
	class View1Holder{
		TextView title;
		TextView jiage;
		TextView titlesub;
		public RelativeLayout layout;
		public RelativeLayout layout2;
		ImageView add;
	}
	
	/**view2适配器*/
	class View2Adapter extends BaseAdapter{

		/**
		 * Count and images come from whichever of the four lists view2type selects, so switching
		 * category only needs the grid redrawn.
		 */
		@Override
		public int getCount() {
			int i =0;
			switch (view2type) {
			case 1:
				i=view2List1!=null?view2List1.size():0;
				break;
			case 2:
				i=view2List2!=null?view2List2.size():0;
				break;
			case 3:
				i=view2List3!=null?view2List3.size():0;
				break;
			case 4:
				i=view2List4!=null?view2List4.size():0;
				break;

			default:
				break;
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		public View2Holder view2Holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				view2Holder = new View2Holder();
				convertView = LinearLayout.inflate(getApplicationContext(), R.layout.brandcardetailview2_item, null);
				view2Holder.title =(ImageView) convertView.findViewById(R.id.barnkcardetailview2_image);
				// The cell size is applied only when a cell is inflated; recycled cells keep the
				// layout params already set.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view2Holder.title.getLayoutParams();
				layoutParams.width=imageWidth;
				layoutParams.height=imageHeight;
				view2Holder.title.setLayoutParams(layoutParams);
				convertView.setTag(view2Holder);
			}else{
				view2Holder = (View2Holder) convertView.getTag();
			}
			switch (view2type) {
			case 1:
				// Cells whose photo URL is null are not passed to the image loader.
				if(view2List1.get(position).getURL()!=null){
				mApplication.mPhotoBitmap.display(view2Holder.title, view2List1.get(position).getURL());
				}
				break;
			case 2:
				if(view2List2.get(position).getURL()!=null){
				mApplication.mPhotoBitmap.display(view2Holder.title, view2List2.get(position).getURL());
				}
				break;
			case 3:
				if(view2List3.get(position).getURL()!=null){
				mApplication.mPhotoBitmap.display(view2Holder.title, view2List3.get(position).getURL());
				}
				break;
			case 4:
				if(view2List4.get(position).getURL()!=null){
				mApplication.mPhotoBitmap.display(view2Holder.title, view2List4.get(position).getURL());
				}
				break;

			default:
				break;
			}
			
			return convertView;
		}
		  
	}
	class View2Holder{
		ImageView title;
	}
	
	/**view3适配器*/
	class View3Adapter extends BaseAdapter{

		/**
		 * informationList is never reassigned, so no null check is made here.
		 */
		@Override
		public int getCount() {
			
			return informationList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		public VView holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				holder = new VView();
				convertView = LinearLayout.inflate(getApplicationContext(), R.layout.infomationlist_listview_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.informationlist_listviewitem_imagetitle);
				holder.time = (TextView) convertView.findViewById(R.id.informationlist_listviewitem_time);
				holder.title = (TextView) convertView.findViewById(R.id.informationlist_listviewitem_txttitle);
				convertView.setTag(holder);
			}else{
				holder = (VView) convertView.getTag();
			}
			
			 
			// The thumbnail shows only when the image URL is longer than 5 characters; otherwise
			// the image view is set to GONE.
			if(informationList.get(position).getImage()!=null&&informationList.get(position).getImage().length()>5){
				holder.image.setVisibility(View.VISIBLE);
				mApplication.mPhotoBitmap.display(holder.image, informationList.get(position).getImage());
			}else{
				holder.image.setVisibility(View.GONE);
			}
			holder.title.setText(informationList.get(position).getTitle());
			holder.time.setText(Utils.getTime(informationList.get(position).getInptutime()));
			return convertView;
		}
		  
	}
	
	/**
	 * Holder shared by the article and quote rows, which use the same item layout.
	 */
	class VView{
		public TextView title;
		public TextView time;
		public ImageView image;
	}
	
	
	
	/**view4适配器*/
	class View4Adapter extends BaseAdapter{

		/**
		 * Same binding as the article adapter, reading informationList4 instead.
		 */
		@Override
		public int getCount() {
			return informationList4!=null?informationList4.size():0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		public VView holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				holder = new VView();
				convertView = LinearLayout.inflate(getApplicationContext(), R.layout.infomationlist_listview_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.informationlist_listviewitem_imagetitle);
				holder.time = (TextView) convertView.findViewById(R.id.informationlist_listviewitem_time);
				holder.title = (TextView) convertView.findViewById(R.id.informationlist_listviewitem_txttitle);
				convertView.setTag(holder);
			}else{
				holder = (VView) convertView.getTag();
			}
			
			 
			// Same thumbnail rule as the article rows: shown only for an image URL longer than 5
			// characters.
			if(informationList4.get(position).getImage()!=null&&informationList4.get(position).getImage().length()>5){
				holder.image.setVisibility(View.VISIBLE);
				mApplication.mPhotoBitmap.display(holder.image, informationList4.get(position).getImage());
			}else{
				holder.image.setVisibility(View.GONE);
			}
			holder.title.setText(informationList4.get(position).getTitle());
			holder.time.setText(Utils.getTime(informationList4.get(position).getInptutime()));
			return convertView;
		}
		  
	}
	
	/**view5适配器*/
	class View5Adapter extends BaseAdapter{

		/**
		 * Dealer rows reuse View1Holder with their own layout; title, address and price are bound,
		 * and the price is shown with the 万 suffix.
		 */
		@Override
		public int getCount() {
			return view5List!=null?view5List.size():0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		public View1Holder holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				holder = new View1Holder();
				convertView = LinearLayout.inflate(getApplicationContext(), R.layout.brandcardetailview5_item, null);
				holder.title =(TextView) convertView.findViewById(R.id.brandcardetailview5_item_txttitle);
				holder.jiage = (TextView) convertView.findViewById(R.id.brandcardetailview5_item_txtjiage);
				holder.titlesub=(TextView) convertView.findViewById(R.id.brandcardetailview5_item_txttitlesub);
				holder.add =(ImageView) convertView.findViewById(R.id.brandcardetailview5_item_imagetitle);
				convertView.setTag(holder);
			}else{
				holder = (View1Holder) convertView.getTag();
			}
			// Per-position listener that toggles the dealer in the saved-dealer table; the icon
			// shows the row's check flag.
			holder.add.setOnClickListener(new Adapter5Onclick(position));
			if(view5List.get(position).isCheck()){
				holder.add.setImageResource(R.drawable.jingxiaoshangxunzhong2);
			}else{
				holder.add.setImageResource(R.drawable.jingxiaoshangxunzhong3);
			}
			holder.title.setText(view5List.get(position).getCoaName());
			holder.titlesub.setText(view5List.get(position).getAddress());
			// Price text is the dealer's price string with 万 appended, without any parsing.
			holder.jiage.setText(view5List.get(position).getPrice()+"万");
			return convertView;
		}
		  
	}
	
	/**view1.listview上每个item的点击事件*/
	class View1ListviewOnclick implements OnClickListener{
		/**
		 * Position of the model row this listener toggles in the compare table. An add is delayed
		 * on the count label until message 23450, but a remove updates the label at once.
		 */
		public int position=0;
		public View1ListviewOnclick(int position) {
			this.position =position;
		}
		@Override
		public void onClick(View v) {
			if(!compareDbManager.checkIsEx(view1List.get(position).getID())){
				  // The cap counts the compare table as it is now, so quick taps before an add
				  // animation ends (message 23450) see the rows already inserted.
				  DBview1List = compareDbManager.check();
				  // Six rows at most: with 5 stored, the sixth is inserted and animated; with 6
				  // stored, only the toast is shown.
				  if(DBview1List.size()<6){
					  compareDbManager.insert(view1List.get(position));
					  // The fly animation starts from the tapped icon's position in the window and
					  // ends near view1imagebutton.
					  int[] start_location= new int[2];
			             v.getLocationInWindow(start_location);//获取在当前窗口内的绝对坐标
			             buyImg = new ImageView(getApplicationContext());
			             buyImg.setImageResource(R.drawable.addcollect1);
			             setAnim(buyImg,start_location );
				  
					  // The check flag is set locally as well, so the row redraws without waiting
					  // for a reload.
					  view1List.get(position).setCheck(true);
					  listview1.invalidateViews();
				  }else{
					  Toast.makeText(getApplicationContext(), "对比已满，请删除之后再添加！", 100).show();
				  }
			  }else{
				  // Removal uses the model ID, then re-reads the table so the count label matches
				  // it at once.
				  compareDbManager.deleteInUserId(view1List.get(position).getID());
				  DBview1List = compareDbManager.check();
				  view1List.get(position).setCheck(false);
				  listview1.invalidateViews();
				  view1imagebutton.setText(String.valueOf(DBview1List.size()));
			  }
		}
		
	}
	
	
	/**
	 * inListview1 re-reads the compare table so the row marks and the count label match it on
	 * return to this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		inListview1();
		// The two city tabs take on the application-wide city here, for example after another
		// screen changed it. Nothing is reloaded at this point: the old city's rows are dropped,
		// so the tab's next click loads the new city from page 1.
		if(cityID4!=null&&!cityID4.equals(mApplication.cityID)){
			cityID4=mApplication.cityID;
			cityNam4=mApplication.cityNam;
			informationList4.clear();
			view4Adapter.notifyDataSetChanged();
			view4page=1;
		}
		// Same sync for the dealer page; it has no paging, so clearing the rows is enough. After
		// request code 3 or 4 changes the application city, this step also clears the other city
		// page, whose city is then stale.
		if(cityID5!=null&&!cityID5.equals(mApplication.cityID)){
			cityID5=mApplication.cityID;
			cityNam5=mApplication.cityNam;
			view5List.clear();
			view5Adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Runs only while the models page is shown. A row becomes checked when its ID appears in the
	 * compare table, and unchecked when its ID matches none of the table rows.
	 */
	public void inListview1(){
		if(viewFlipper.getDisplayedChild()==0){
			DBview1List = compareDbManager.check();
			view1imagebutton.setText(String.valueOf(DBview1List.size()));
			// The inner loop stops at the first matching ID; every non-matching table row before
			// it sets false, which that match then overrides.
			for(int i=0;i<view1List.size();i++){
				for(int j=0;j<DBview1List.size();j++){
					if(view1List.get(i).getID().equals(DBview1List.get(j).getID())){
						view1List.get(i).setCheck(true);
						break;
					}else{
						 view1List.get(i).setCheck(false);
					}
				}
			}
			listview1.invalidateViews();
		}
	}
	
	/**
	 * The popup is as wide as twice mCenterX and focusable. A tap on its background view dismisses
	 * it, and the set background drawable lets touches outside it dismiss it as well.
	 */
	private void initPopupWindow() {
		View view = (View) LinearLayout.inflate(getApplicationContext(), R.layout.jingxiaoshang, null);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow_dadianhua = (Button)view.findViewById(R.id.jingxiaoshang_button_gouche);
		popupWindow_dadianhua.setOnClickListener(this);
		popupWindow_xundijia = (Button)view.findViewById(R.id.jingxiaoshang_button_xundijia);
		popupWindow_xundijia.setOnClickListener(this);
		popupWindow_cancle = (Button)view.findViewById(R.id.jingxiaoshang_buttoncacle);
		popupWindow_cancle.setOnClickListener(this);
		popupWindow_txtname1 = (TextView)view.findViewById(R.id.jingxiaoshang_txttitle);
		popupWindow_txtbaojia = (TextView)view.findViewById(R.id.jingxiaoshang_txtjiage);
		popupWindow_txtyuanjia = (TextView)view.findViewById(R.id.jingxiaoshang_txtyuanjiage);
		popupWindow_txtname2 = (TextView)view.findViewById(R.id.jingxiaoshang_txttitlename);
		popupWindow_txtdainhua = (TextView)view.findViewById(R.id.jingxiaoshang_txtdianhu);
		popupWindow_txtdizhi = (TextView)view.findViewById(R.id.jingxiaoshang_txtdizhi);
		popupWindow = new PopupWindow(view, mApplication.mCenterX*2, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
	}
	/**
	 * Fills and shows the dealer popup. The number stored in tel is used by the call button.
	 */
	public void showPopupwindow(DealerBean dealerBean) {
		popupWindow_txtname1.setText(dealerBean.getCoaName());
		// Both prices are compared only when each string has at least 4 characters, and only their
		// first 4 characters are parsed. Example: guide "23.98" and price "21.50" become 23.9 and
		// 21.5, and since 23.9 is greater the text uses the 高 wording with CalculatorTools applied
		// to their difference.
		if(dealerBean.getGuidePrice().length()>=4&&dealerBean.getPrice().length()>=4){
			popupWindow_txtbaojia.setText(dealerBean.getGuidePrice().substring(0, 4)+"万");
			double p1=Float.parseFloat(dealerBean.getGuidePrice().substring(0, 4));
			double p2=Float.parseFloat(dealerBean.getPrice().substring(0, 4));
			if(p1>p2){
				popupWindow_txtyuanjia.setText("比原价高 "+CalculatorTools.getCalculatorResult((p1-p2))+"万");
			}else{
				popupWindow_txtyuanjia.setText("比原价低 "+CalculatorTools.getCalculatorResult((p2-p1))+"万");
			}
		}else{
			popupWindow_txtbaojia.setText(dealerBean.getGuidePrice()+"万");
			popupWindow_txtyuanjia.setText("原价 "+dealerBean.getPrice()+"万");
		}
		popupWindow_txtname2.setText(dealerBean.getCoName());
		// Numbers of 23 or more characters have their spaces shown as "/"; tel keeps the raw
		// string for the dialer.
		if(dealerBean.getTel().length()>=23){
			popupWindow_txtdainhua.setText(dealerBean.getTel().replace(" ", "/"));			
		}else{
			popupWindow_txtdainhua.setText(dealerBean.getTel());
		}
		popupWindow_txtdizhi.setText(dealerBean.getAddress());
		tel =dealerBean.getTel() ;
		popupWindow.showAtLocation(viewFlipper, -2, 0, 0);
		 
	}
	/**
	 * Hides all five tab indicators before a tab click shows its own.
	 */
	public void setGone(){
		imageJ1.setVisibility(View.GONE);
		imageJ2.setVisibility(View.GONE);
		imageJ3.setVisibility(View.GONE);
		imageJ4.setVisibility(View.GONE);
		imageJ5.setVisibility(View.GONE);
	}

	/**
	 * Single click handler for the header, the tabs, the models page, the photo categories and the
	 * dealer popup buttons, dispatched by view ID.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.brandcardetail_imagechange:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		// The city button acts only on the quote page (request code 3) and the dealer page
		// (request code 4); changView shows it only on those pages. The picked city comes back
		// through onActivityResult.
		case R.id.brandcardetail_city:
			if(viewFlipper.getDisplayedChild()==3){
				Intent intent = new Intent(BrandCarDetail.this, BrandCarDetailCity.class);
				intent.putExtra("ChuanFlg", 3);
				startActivityForResult(intent, 3);
				overridePendingTransition(R.anim.roll_up, R.anim.roll);
			}
			if(viewFlipper.getDisplayedChild()==4){
				Intent intent = new Intent(BrandCarDetail.this, BrandCarDetailCity.class);
				intent.putExtra("ChuanFlg", 4);
				startActivityForResult(intent, 4);
				overridePendingTransition(R.anim.roll_up, R.anim.roll);
			}
			break;
		// Returning to the models tab re-syncs the compare marks, which may have changed while
		// another page was shown.
		case R.id.brandcardetail_radio_baojia:
			changView(0);
			inListview1();
			setGone();
			imageJ1.setVisibility(View.VISIBLE);
			break;
		case R.id.brandcardetail_radio_tupian:
			radio2();
			break;
		case R.id.brandcardetail_radio_wenzhang:
			changView(2);
			setGone();
			imageJ3.setVisibility(View.VISIBLE);
			// Articles load only on the first visit, while the list is empty and paging has not
			// stopped.
			if(informationList.size()<=0){
				if(view3ISget){
					Map<String,Object> postMap = new HashMap<String,Object>();
//					sid:所选车系ID
//					page:页码
//					pageSize:每页显示条数(该项可选)
					postMap.put("sid", seriesCarBean.getID());
					postMap.put("page", view3page);
					postMap.put("pageSize", 100);
					if(!dialog.isShowing()){
						dialog.show();
					}
					if(view3page==1){
						informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.PINPAIWENZHANG_URL,true);
					}else{
						informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.PINPAIWENZHANG_URL,false);
					}
				}
				}
			break;
		case R.id.brandcardetail_radio_hangqing:
			changView(3);
			setGone();
			imageJ4.setVisibility(View.VISIBLE);
			city.setText(cityNam4);
			// && binds before ||, so the quotes load either when the list is empty and paging is
			// still on, or when the application city differs from cityID4, whatever view4ISget is.
			if(informationList4.size()<=0&&view4ISget||!cityID4.equals(mApplication.cityID)){
				cityID4=mApplication.cityID;
	  			cityNam4=mApplication.cityNam;
	  			city.setText(cityNam4);
				Map<String,Object> postMap = new HashMap<String,Object>();
				postMap.put("sid", seriesCarBean.getID());
				postMap.put("page", view4page);
				postMap.put("cityId", cityID4);	
				if(!dialog.isShowing()){
					dialog.show();
				}
				if(view4page==1){
					informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.TIAOJIANHANGQING_URL,true);
				}else{
					informationNewsHTTPManager.getInformationNewsList(postMap,HttpU.TIAOJIANHANGQING_URL,false);
				}
			}
			break;
		case R.id.brandcardetail_radio_shang:
			changView(4);
			setGone();
			imageJ5.setVisibility(View.VISIBLE);
			city.setText(cityNam5);
			// Dealers reload when the list is empty or the application city has changed since they
			// were loaded.
			if(view5List.size()<=0||!cityID5.equals(mApplication.cityID)){
				cityID5=mApplication.cityID;
				cityNam5=mApplication.cityNam;
				city.setText(cityNam5);
			Map<String,Object> postMap = new HashMap<String,Object>();
			postMap.put("serialId", seriesCarBean.getID());
			postMap.put("cityId", cityID5);
			if(!dialog.isShowing()){
				dialog.show();
			}
			dealerHTTPManager.getBrandCarList(postMap);
			}
			break;
		case R.id.brandcardetailview1_imagetitle:
			radio2();
			break;
		// The calculator path sets ViewFLG to 5 and sends "xuanflg" 2 to DeskActivity, then closes
		// this screen.
		case R.id.brandcardetailview1_button_gouche:
			mApplication.calculatorCheXingBean.setCalculator(false);
			mApplication.ViewFLG =5;
			Intent intent2 = new Intent(this, DeskActivity.class);
			intent2.putExtra("xuanflg", 2);
			startActivity(intent2);
			finish();
			overridePendingTransition(R.anim.push_right_in,
	    			R.anim.push_left_out);
			break;
		// Price inquiry from the models page uses the application city; the popup's version below
		// uses the dealer page city.
		case R.id.brandcardetailview1_button_xundijia:
			Intent intent3 = new Intent(this, XunDijia.class);
			intent3.putExtra("xundijia", 1);
			intent3.putExtra("cityNam", mApplication.cityNam);
			intent3.putExtra("cityID", mApplication.cityID);
			intent3.putExtra("serialId", seriesCarBean.getID());
			intent3.putExtra("guidePrice", seriesCarBean.getGUIDE_PRICE());
			intent3.putExtra("serialName", seriesCarBean.getSTANDARD_NAME());
			intent3.putExtra("imageurl", seriesCarBean.getLOGO());
			startActivity(intent3);
			overridePendingTransition(R.anim.push_right_in,
	    			R.anim.push_left_out);
			break;
		// The compare count label sets ViewFLG to 4, opens DeskActivity and closes this screen.
		case R.id.brandcardetailview1_imagebutton:
			mApplication.ViewFLG=4;
			Intent intentd = new Intent(this, DeskActivity.class);
			startActivity(intentd);
			BrandCarDetail.this.finish();
			BrandCarDetail.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		// Category buttons highlight their own label and grey the rest, then redraw from the
		// cached list or request it when that list is empty. The four cases differ only in the
		// category number.
		case R.id.brandcardetailview2_radio1:
			view2Textwaigua.setTextColor(Color.WHITE);
			view2Textneishi.setTextColor(Color.parseColor("#555555"));
			view2Texttujie.setTextColor(Color.parseColor("#555555"));
			view2Textguantu.setTextColor(Color.parseColor("#555555"));
			view2type =1;
			if(view2List1.size()>0){
				gridView2.invalidateViews();
			}else{
				view2Getdata();
			}
			
			break;
		case R.id.brandcardetailview2_radio2:
			view2Textneishi.setTextColor(Color.WHITE);
			view2Textwaigua.setTextColor(Color.parseColor("#555555"));
			view2Texttujie.setTextColor(Color.parseColor("#555555"));
			view2Textguantu.setTextColor(Color.parseColor("#555555"));
			view2type =2;
			if(view2List2.size()>0){
				gridView2.invalidateViews();
			}else{
				view2Getdata();
			}
			break;
		case R.id.brandcardetailview2_radio3:
			view2Textwaigua.setTextColor(Color.parseColor("#555555"));
			view2Textneishi.setTextColor(Color.parseColor("#555555"));
			view2Texttujie.setTextColor(Color.WHITE);
			view2Textguantu.setTextColor(Color.parseColor("#555555"));
			view2type =3;
			if(view2List3.size()>0){
				gridView2.invalidateViews();
			}else{
				view2Getdata();
			}
			break;
		case R.id.brandcardetailview2_radio4:
			view2Textguantu.setTextColor(Color.WHITE);
			view2Textneishi.setTextColor(Color.parseColor("#555555"));
			view2Texttujie.setTextColor(Color.parseColor("#555555"));
			view2Textwaigua.setTextColor(Color.parseColor("#555555"));
			view2type =4;
			if(view2List4.size()>0){
				gridView2.invalidateViews();
			}else{
				view2Getdata();
			}
			break;
		case R.id.jingxiaoshang_buttoncacle:
			popupWindow.dismiss();
			break;
		case R.id.jingxiaoshang_button_gouche:
			String number = "";
			//多个号码时只拨第一个
			if(tel.length()>=23){
				number = tel.substring(0, 12);
			}else{
				number = tel;
			}
			// ACTION_CALL dials without a confirmation step, which needs the CALL_PHONE
			// permission.
			Intent intentw = new Intent("android.intent.action.CALL",Uri.parse("tel:"+number));
			 startActivity(intentw);
			break;
		// Price inquiry from the dealer popup, sent with the dealer page city rather than the
		// application city.
		case R.id.jingxiaoshang_button_xundijia:
			
			Intent intent5 = new Intent(this, XunDijia.class);
			intent5.putExtra("xundijia", 1);
			intent5.putExtra("cityNam", cityNam5);
			intent5.putExtra("cityID", cityID5);
			intent5.putExtra("serialId", seriesCarBean.getID());
			intent5.putExtra("guidePrice", seriesCarBean.getGUIDE_PRICE());
			intent5.putExtra("serialName", seriesCarBean.getSTANDARD_NAME());
			intent5.putExtra("imageurl", seriesCarBean.getLOGO());
			startActivity(intent5);
			overridePendingTransition(R.anim.push_right_in,
	    			R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	class Adapter5Onclick implements OnClickListener{
		/**
		 * Position of the dealer row this listener toggles; ViewFLG is set to 6 on each tap.
		 */
		public int posuton =0;

		public Adapter5Onclick(int posuton) {
			this.posuton = posuton;
		}

		@Override
		public void onClick(View v) {
			mApplication.ViewFLG=6;
			 // Saved dealers are keyed by did: a saved dealer is removed, any other is inserted,
			 // and the row flag follows so the adapter redraws the icon.
			 if(collectJingxiaoshangDbManager.checkIsEx(view5List.get(posuton).getDid())){
				 collectJingxiaoshangDbManager.deleteInUserId(view5List.get(posuton).getDid());
				 view5List.get(posuton).setCheck(false);
				 view5Adapter.notifyDataSetChanged();
			 }else{
				 collectJingxiaoshangDbManager.insert(view5List.get(posuton));
				 view5List.get(posuton).setCheck(true);
				 view5Adapter.notifyDataSetChanged();
			 }
		}
		
	}
	
	 /**
	  * Built with the activity, so its messages run on the thread that created the activity. Each
	  * case reads the matching manager's public result field, updates the page list and its
	  * no-data text, and ends the pull refresh.
	  */
	 private Handler handler =new Handler(){
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case 5101:
				 if(dialog.isShowing()){
						dialog.cancel();
					}
				 // A null list is taken as no data: the no-data text shows and the compare count
				 // is hidden. Otherwise each row gets the series name and is checked against the
				 // DBview1List snapshot.
				 if(calculatoerCarHTTPManager.brandcarList!=null){
					 view1textView.setVisibility(View.GONE);
					 view1imagebutton.setVisibility(View.VISIBLE);
					 view1List.clear();
					 view1List.addAll(calculatoerCarHTTPManager.brandcarList);
					 for(int i=0;i<view1List.size();i++){
						 view1List.get(i).setCHEXI_ZH_NAME(seriesCarBean.getSTANDARD_NAME());
						 for(int j=0;j<DBview1List.size();j++){
								if(view1List.get(i).getID().equals(DBview1List.get(j).getID())){
									view1List.get(i).setCheck(true);
									break;
								}else{
									 view1List.get(i).setCheck(false);
								}
							}
					 }
				 }else{
					 view1textView.setVisibility(View.VISIBLE);
					 view1imagebutton.setVisibility(View.GONE);
				 }
				 view1Adapter.notifyDataSetChanged();
				 linear1.onRefreshComplete();
				 break;
				 /*图片*/
			 case 5102:
				 if(dialog.isShowing()){
						dialog.cancel();
					}
				 // The photo list is stored by reference into the slot of the view2type current
				 // when the result arrives; a null or empty result shows the no-data text and
				 // leaves the slots unchanged.
				 if(brandCarPicHTTPManager.informationList!=null&&brandCarPicHTTPManager.informationList.size()>0){
					 view2textView.setVisibility(View.GONE);
					 switch (view2type) {
					case 1:
						view2List1=brandCarPicHTTPManager.informationList;
						break;
					case 2:
						view2List2=brandCarPicHTTPManager.informationList;
						break;
					case 3:
						view2List3=brandCarPicHTTPManager.informationList;
						break;
					case 4:
						view2List4=brandCarPicHTTPManager.informationList;
						break;
					}
					 view2Adapter.notifyDataSetChanged();
				 }else{
					 view2textView.setVisibility(View.VISIBLE);
				 }
				 break;
				 //文章、行情，按当前显示的页面区分
			 case 4201:
				 if(dialog.isShowing()){
						dialog.cancel();
					}
				 //文章
				 if(viewFlipper.getDisplayedChild()==2){
				 // Page 1 replaces the rows, and later pages are appended. The page number
				 // advances only while online, so an offline attempt asks for the same page again;
				 // a null list while online ends paging by clearing view3ISget.
				 if(informationNewsHTTPManager.informationList!=null){
					 if(view3page==1){
						 informationList.clear();
					 }
					 if(HttpPostUrlconnection.IsHaveInternet(getApplicationContext())){
					 view3page++;
					 }
					 informationList.addAll(informationNewsHTTPManager.informationList);
					 view3Adapter.notifyDataSetChanged();
				 }else{
					 if(HttpPostUrlconnection.IsHaveInternet(getApplicationContext())){
						 view3ISget=false;
					 }
			      }
			// The no-data text follows the final row count, so a failed page after earlier pages
			// keeps it hidden.
			if(informationList.size()==0){
				 view3textView.setVisibility(View.VISIBLE);
			 }else{
				 view3textView.setVisibility(View.GONE);
			 }
			 linear3.onRefreshComplete();
			 break;
				 }
				 //行情
				 if(viewFlipper.getDisplayedChild()==3){
				 // Quote results follow the same page and stop rules as articles, against
				 // view4page and view4ISget.
				 if(informationNewsHTTPManager.informationList!=null){
					 if(view4page==1){
						 informationList4.clear();
					 }
					 if(HttpPostUrlconnection.IsHaveInternet(getApplicationContext())){
					 view4page++;
					 }
					 informationList4.addAll(informationNewsHTTPManager.informationList);
					 // Every row's wap_url has "city=" plus word characters and ">" replaced by
					 // "class=" and cityID4. Example: with cityID4 "12", "city=ab>" becomes
					 // "class=12". Rows rewritten earlier no longer match and stay as they are.
					 for(int i=0;i<informationList4.size();i++){
						 informationList4.get(i).setWap_url(informationList4.get(i).getWap_url().replaceAll("city=\\w*>", "class="+cityID4));
					 }
					 view4Adapter.notifyDataSetChanged();
				 }else{
					 if(HttpPostUrlconnection.IsHaveInternet(getApplicationContext())){
						 view4ISget=false;
					 }
			      }
			if(informationList4.size()==0){
				 view4textView.setVisibility(View.VISIBLE);
			 }else{
				 view4textView.setVisibility(View.GONE);
			 }
			 linear4.onRefreshComplete();
				 }
				 break;
				 
				 //经销商
			 case 5103: 
				 if(dialog.isShowing()){
						dialog.cancel();
					}
				 // A null dealer list keeps the old rows; otherwise the rows become the list
				 // returned by checkIsEx for the fetched dealers.
				 if(dealerHTTPManager.dealerList!=null){
					 view5List.clear();
					 view5List.addAll(collectJingxiaoshangDbManager.checkIsEx(dealerHTTPManager.dealerList));
					 view5Adapter.notifyDataSetChanged();
				 }
				 if(view5List.size()==0){
					 view5textView.setVisibility(View.VISIBLE);
				 }else{
					 view5textView.setVisibility(View.GONE);
				 }
				 linear5.onRefreshComplete();
				 break;
				 /**对比view1 listview动画效果*/
			 case 23450:
				 DBview1List = compareDbManager.check();
				  view1imagebutton.setText(String.valueOf(DBview1List.size()));
				 break;
			 }
		 }
	 };
	 
	/**
	 * Shows the photos page from its tab, from the logo tap or after the model detail returns. It
	 * writes each category's count into its label and requests the current category only when its
	 * list is still empty.
	 */
	public void radio2(){
		changView(1);
		setGone();
		radioPic.setChecked(true);
		imageJ2.setVisibility(View.VISIBLE);
		
		view2Textwaigua.setText(seriesCarBean.getWAIGUAN()+"\n外观");
		view2Textneishi.setText(seriesCarBean.getNEISHI()+"\n内饰");
		view2Texttujie.setText(seriesCarBean.getTUJIE()+"\n图解");
		view2Textguantu.setText(seriesCarBean.getGUANTU()+"\n官图");
		switch (view2type) {
		case 1:
			if(view2List1==null||view2List1.size()<=0){
				view2Getdata();
			}
			break;
		case 2:
			if(view2List2==null||view2List2.size()<=0){
				view2Getdata();
			}
			break;
		case 3:
			if(view2List3==null||view2List3.size()<=0){
				view2Getdata();
			}
			break;
		case 4:
			if(view2List4==null||view2List4.size()<=0){
				view2Getdata();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a changed city triggers work: the quote city and the application city are both
		// updated, then page 1 is requested for the new city.
		if(requestCode==3&&data!=null&&!cityID4.equals(data.getStringExtra("cityid"))){
			cityID4=data.getStringExtra("cityid");
			cityNam4=data.getStringExtra("cityname");
			mApplication.cityID=cityID4;
			mApplication.cityNam=cityNam4;
			city.setText(cityNam4);
			view4page = 1;
			Map<String,Object> postMap = new HashMap<String,Object>();
			postMap.put("sid", seriesCarBean.getID());
			postMap.put("page", view4page);
			postMap.put("cityId", cityID4);	
			if(!dialog.isShowing()){
				dialog.show();
			}
			if (view4page == 1) {
				informationNewsHTTPManager.getInformationNewsList(postMap,
						HttpU.TIAOJIANHANGQING_URL, true);
			} else {
				informationNewsHTTPManager.getInformationNewsList(postMap,
						HttpU.TIAOJIANHANGQING_URL, false);
			}
		}
		// Same for the dealer city. Because the application city changes too, the onResume that
		// follows clears the quote page, which still holds the old city.
		if(requestCode==4&&data!=null&&!cityID5.equals(data.getStringExtra("cityid"))){
			cityID5=data.getStringExtra("cityid");
			cityNam5=data.getStringExtra("cityname");
			mApplication.cityID=cityID5;
			mApplication.cityNam=cityNam5;
			city.setText(cityNam5);
			{
				Map<String,Object> postMap = new HashMap<String,Object>();
				postMap.put("serialId", seriesCarBean.getID());
				postMap.put("cityId", cityID5);
				if(!dialog.isShowing()){
					dialog.show();
				}
				dealerHTTPManager.getBrandCarList(postMap);
			}
		}
		//车型页返回后切到图片页
		if(requestCode==5&&data!=null&&data.getIntExtra("returns", 0)==10){
			radio2();
		}
		// Runs after the local handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Requests the photos of the current view2type for the series; message 5102 stores the result
	 * into that category's list.
	 */
	public void view2Getdata(){
		Map<String,Object> postMap = new HashMap<String,Object>();
		postMap.put("serialId", seriesCarBean.getID());
		postMap.put("type", view2type);
		if(!dialog.isShowing()){
			dialog.show();
		}
		brandCarPicHTTPManager.getBrandCarList(postMap);
	}
	
	public void changView(int ciewId){
		// Switching to the page already shown does nothing; otherwise the city button is shown
		// only for pages 3 and 4.
		if(ciewId!=viewFlipper.getDisplayedChild()){
			if(ciewId==3||ciewId==4){
				city.setVisibility(View.VISIBLE);
			}else{
				city.setVisibility(View.GONE);
			}
			viewFlipper.setDisplayedChild(ciewId);
		}
	}
	
	/**
	 * Posts an empty message with the given code to the handler that also receives the managers'
	 * results.
	 */
	public void sendHandler(int what) {
		Message message = handler.obtainMessage(what);
		handler.sendMessage(message);
	}
	
	
	/**
	 * 
	 * 以下是加入对比时的动画方法
	 * 
	 * */
	 private ViewGroup createAnimLayout() {  
         // Adds a full-size, transparent layer on top of the window content so the flying icon can
         // move across every page.
         ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();  
         LinearLayout animLayout = new LinearLayout(this);  
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
                 LayoutParams.MATCH_PARENT,  
                 LayoutParams.MATCH_PARENT);  
         animLayout.setLayoutParams(lp);  
         animLayout.setId(Integer.MAX_VALUE);  
         animLayout.setBackgroundResource(android.R.color.transparent);  
         rootView.addView(animLayout);  
         return animLayout;  
    }  
    private View addViewToAnimLayout(final ViewGroup vg, final View view,  
            int[] location) {  
        // The icon is placed in the layer by margins equal to the start coordinates.
        int x = location[0];  
        int  y = location[1];  
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
        		LayoutParams.WRAP_CONTENT,  
        		LayoutParams.WRAP_CONTENT);  
        lp.leftMargin = x;  
        lp.topMargin = y;  
        view.setLayoutParams(lp);  

        return view;  
   }  
    
    /**
     * Runs the add-to-compare animation for one icon view and sends message 23450 when it ends, so
     * the compare count is refreshed only as the icon lands.
     */
    private  void setAnim(final View v , int[] start_location){
    	
    	anim_mask_layout = null;
    	anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[]end_location= new int[2];

        view1imagebutton.getLocationOnScreen(end_location);

        // The vertical travel ends 20 pixels below the count label's top. Example: a start y of
        // 800 and a label y of 150 give 150 - 800 + 20 = -630.
        int offsetX = 0-start_location[0];
        int endY = end_location[1] - start_location[1]+20;// 计算位移

        
        // The horizontal part drifts 30 pixels left at constant speed, while the vertical part
        // uses an anticipate curve that first moves slightly the opposite way.
        TranslateAnimation translateAnimationX=new TranslateAnimation(0, -30,0 , 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        
        TranslateAnimation translateAnimationY = new TranslateAnimation(
                0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AnticipateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        
        // The two moves run together for 500 ms; the set does not keep its end state, so
        // onAnimationEnd hides the icon.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
       set.addAnimation(translateAnimationX);
        set.setDuration(500);//动画的执行时间
        view.startAnimation(set);
        //动画监听事件
        set.setAnimationListener(new AnimationListener() {
            //动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
            //动画的重复
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            //动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the icon and posting 23450 here ties the count refresh to the end of the
                // animation.
                v.setVisibility(View.GONE);
                handler.sendEmptyMessage(23450);
            }
        });
    }
}
