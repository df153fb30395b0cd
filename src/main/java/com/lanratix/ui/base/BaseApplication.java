/*
 * Process-wide application object that starts a push client, a location client, a city-list
 * manager and a bitmap loader at startup. It also holds mutable shared state that activities read
 * and write through getApplication(), such as the chosen city, car lists and calculator inputs. In
 * onCreate, initFilepath must run before initPhotoBitmap, because the loader's disk cache path is
 * the static hostpicuri that initFilepath sets. Location starts only when the connectivity helper
 * reports internet. The listener then maps the reported city name to an ID through the city
 * manager's map and stops the client after the first non-null result.
 */
package com.lanratix.ui.base;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tortemex.ipush.client.Ipush;
import com.lanratix.R;
import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.httpmanager.AllCityHTTPManager;
import com.lanratix.model.BrandCarBean;
import com.lanratix.model.BrandCarPicBean;
import com.lanratix.model.CalculatorList;
import com.lanratix.model.CheXingBean;
import com.lanratix.model.CityBean;
import com.lanratix.model.SeriesCarBean;
import com.lanratix.utiltools.Utils;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BaseApplication extends Application {

	// 百度定位
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	public float den = 0;
	public float degree = 0;
	public float perDegree;
	public static float den1 = 0.f;
	public int mCenterX;
	public int mCenterY;
	public static int mCenterXs;
	public static int mCenterYs;
	public static int topY = 0;
	public FinalBitmap mPhotoBitmap = null;
	// 车系数据
	public SeriesCarBean seriesCarBean;
	// 城市数据
	public ArrayList<CityBean> citylist = new ArrayList<CityBean>();
	// 换车时数据
	public ArrayList<CheXingBean> view1List = new ArrayList<CheXingBean>();
	// 品牌车牌首字母list
	public ArrayList<BrandCarBean> brandlist = new ArrayList<BrandCarBean>();
	// 界面标志
	public int ViewFLG = -1;
	/**
	 * Inputs for calculatorList: each calaulator* method changes at most one input on the bean or
	 * the list and then reruns calculatorList.calculator on this bean.
	 */
	public CheXingBean calculatorCheXingBean = new CheXingBean();
	public String calculatorPinpaiName = "";
	public String calculatorChenxiName = "";
	public String calculatorPinpaiid = "";
	public CalculatorList calculatorList = new CalculatorList();
	/**
	 * Set by initFilepath to the image cache directory; it stays null until Application.onCreate
	 * has called that method.
	 */
	public static String hostpicuri;
	/**
	 * Built from the external storage root when the class loads, whether or not an SD card exists;
	 * initFilepath creates the folder only in its SD-card branch.
	 */
	public static String failcacahe = Environment.getExternalStorageDirectory() + "/pehone/cacahe/";
	public ArrayList<BrandCarPicBean> list = new ArrayList<BrandCarPicBean>();
	/**
	 * bsaecityNam/basecityID hold the located city and cityNam/cityID the chosen one, and both
	 * pairs start with the same defaults. The location listener overwrites all four when the
	 * located name is a key in the city map. BrandCarDetailCity copies the base pair into the
	 * chosen pair when the user taps the located city.
	 */
	public String bsaecityNam = "北京";
	public String basecityID = "110000";
	public String cityNam = "北京";
	public String cityID = "110000";

	public AllCityHTTPManager allCityHTTPManager;

	@Override
	public void onCreate() {
		super.onCreate();

		Ipush.init(this, 1, true);
		Ipush.setTags(getApplicationContext(), "2.0");
		Ipush.getDeviceId(getApplicationContext());

		// 百度地图初始化
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		// 城市方法初始化
		allCityHTTPManager = new AllCityHTTPManager(getApplicationContext());
		// 数据直接开启线程
		allCityHTTPManager.getAppList();

		// Without internet the location client is neither configured nor started here, so the
		// default city pair stays.
		if (HttpPostUrlconnection.IsHaveInternet(getApplicationContext())) {
			setLocationOption();// 初始化定位设置
			mLocationClient.start();// 开启定位
		}

		// Must come before initPhotoBitmap, which reads the hostpicuri set here.
		initFilepath();
		// 初始化加载图片框架
		initPhotoBitmap();
	}

	/**
	 * 初始化加载图片框架
	 */
	private void initPhotoBitmap() {
		mPhotoBitmap = FinalBitmap.create(this);
		mPhotoBitmap.configBitmapLoadThreadSize(5);
		// hostpicuri is read here, so initFilepath must already have run or the path is null.
		mPhotoBitmap.configDiskCachePath(hostpicuri);
		mPhotoBitmap.configLoadfailImage(R.drawable.default3);
		mPhotoBitmap.configLoadingImage(R.drawable.default3);
		mPhotoBitmap.configRecycleImmediately(false);
		mPhotoBitmap.configMemoryCacheSize(1);
	}

	/**
	 * 创建缓存目录并设置图片缓存路径
	 */
	public void initFilepath() {
		// With an SD card, both the failcacahe folder and <external root>/TvNew/pet are created,
		// and the latter becomes hostpicuri. Without one, the app-private directory "pet" from
		// getDir is used instead.
		String tvlog_path = "";
		if (Utils.sdCardExist()) {
			File filecacahe = new File(failcacahe);
			if (!Utils.checkFolder(filecacahe)) {
				filecacahe.mkdirs();
			}
			tvlog_path = Environment.getExternalStorageDirectory() + "/TvNew/pet";
			File file = new File(tvlog_path);
			if (!Utils.checkFolder(file)) {
				file.mkdirs();
			}
		} else {
			// getDir creates the directory when it is missing, so mkdirs below only acts if the
			// check still reports no folder.
			File file = getApplicationContext().getDir("pet", Context.MODE_PRIVATE);
			if (!Utils.checkFolder(file)) {
				file.mkdirs();
			}
			tvlog_path = file.getAbsolutePath();
		}
		hostpicuri = tvlog_path;
	}

	// 计算器赋值
	public void calaulator() {
		// Recomputes from the current bean and the current calculatorList fields. Each variant
		// below first stores its new input and then recomputes, so that value persists for later
		// calls.
		calculatorList.calculator(calculatorCheXingBean);
	}

	public void calaulators(int zerenxiandefault) {
		calculatorList.zerenxiandefault = zerenxiandefault;
		calculatorList.calculator(calculatorCheXingBean);
	}

	public void calaulators2(int huahen) {
		calculatorList.huahen = huahen;
		calculatorList.calculator(calculatorCheXingBean);
	}

	public void calaulators3(int renyuan) {
		// The seat count is stored on the bean as a string, for example 5 becomes "5";
		// calaulators4 does exactly the same.
		calculatorCheXingBean.setCHESHEN_ZUOWEISHU(String.valueOf(renyuan));
		calculatorList.calculator(calculatorCheXingBean);
	}

	public void calaulators4(int renyuan) {
		calculatorCheXingBean.setCHESHEN_ZUOWEISHU(String.valueOf(renyuan));
		calculatorList.calculator(calculatorCheXingBean);
	}

	// 百度定位
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// The coordinate type depends on connectivity at configuration time; onCreate calls this
		// only when internet is present, so from there the first branch is taken.
		if (HttpPostUrlconnection.IsHaveInternet(getApplicationContext())) {
			option.setCoorType("bd09ll"); // 设置坐标类型
		} else {
			option.setCoorType("gps"); // 设置坐标类型
		}
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setScanSpan(100000000); // 设置发起定位请求的间隔时间
		mLocationClient.setLocOption(option);
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String cn = "";
			if (location != null) {
				// Only GPS and network fixes supply a city name. Other location types leave cn
				// empty, which skips the lookup but still stops the client.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {
					cn = location.getCity();
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					cn = location.getCity();
				}
				String id = cn != null && cn.length() > 0 ? allCityHTTPManager.map.get(cn) : null;
				if (id != null) {
					cityNam = cn;
					bsaecityNam = cn;
					// If cn is not a key in the city map, the names and IDs keep their current
					// values.
					cityID = id;
					basecityID = id;
				}
				// Stopping after any non-null result makes location a one-shot lookup per start; a
				// null location leaves the client running.
				mLocationClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null) {
				String cn = "";
				if (poiLocation.getLocType() == BDLocation.TypeGpsLocation) {
					cn = poiLocation.getCity();
				} else if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
					cn = poiLocation.getCity();
				}
				// Same lookup and update as onReceiveLocation, applied to POI results.
				String id = cn != null && cn.length() > 0 ? allCityHTTPManager.map.get(cn) : null;
				if (id != null) {
					cityNam = cn;
					bsaecityNam = cn;
					cityID = id;
					basecityID = id;
				}
				mLocationClient.stop();
			}
		}

	}
}
