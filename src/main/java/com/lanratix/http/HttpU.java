/*
 * Holds the endpoint URLs the app requests, as public static fields that any code can reassign.
 * URLs ending in "?" expect callers to append query parameters, for example through setUrl, which
 * adds "&key=value" to give "...do?&key=value".
 */
package com.lanratix.http;

public class HttpU 
{
	public static String BRANDCAR_URL = "http://api.carportal.example/mobile/getAllBrandList.do";			//车品牌所有信息
	public static String SERIESCAR_URL = "http://api.carportal.example/mobile/getSerialByBrandId.do?";	//车系列所有信息
	public static String SERIESCAR_URLs = "http://api.carportal.example/mobile/getSerialByBIdGroupByCorp.do?";	//车系列所有信息
	public static String INFORMATION_URL = "http://api.carportal.example/app/api/category_v3.php";		//最新资讯
	public static String INFORMATIONNEWS_URL = "http://203.0.113.10/api/news_list.php?";				//最新资讯
	public static String GETCHEXING_URL = "http://api.carportal.example/mobile/getCarListBySerialId.do?";	//车型信息
	public static String GETCITY_URL = "http://203.0.113.10/api/city.php?";							//城市信息
	public static String TIAOJIAN_URL = "http://api.carportal.example/mobile/getSerialSearch.do?";			//条件选车
	public static String TIAOJIANTUPIAN_URL = "http://api.carportal.example/mobile/getPicListBySerialId.do?";			//条件选车 图片
	public static String TIAOJIANHANGQING_URL = "http://api.carportal.example/app/api/city_news.php?";//条件选车 行情
	public static String PINPAIWENZHANG_URL = "http://api.carportal.example/app/api/serial_news.php?";	//品牌文章
	public static String PINPAIJINGXIAOSHANG_URL ="http://dealer.carportal.example/api/getDealerBySerialIdAndCarId?";		//品牌经销商
	/**
	 * Already carries num=20, so extra parameters follow it with "&".
	 */
	public static String GUANJIANZISOUCHE_URL ="http://api.carportal.example/mobile/searchDetailJson.do?&num=20";							//关键字搜索车
	public static String CHEXINGXIANGXIXINXI_URL ="http://api.carportal.example/mobile/getCarInfoByCarId.do?";	//车型详细信息
	/**
	 * Fetched by AppHTTPManager with no parameters and parsed as a JSON array of apps.
	 */
	public static String APP_URL ="http://api.carportal.example/app/api/auto_newcar.php";//app 添加
	public static String ALLCITY_URL="http://api.carportal.example/app/api/all_city.php";
	public static String SPLIMAGE_URL="http://api.carportal.example/app/api/open_image.php?size=3";
	/**
	 * ApkInformationHTTPManager appends appName, deviceType, version and sn right after the "?".
	 */
	public static String YINGYONG_INTERFACE = "http://club.portalsite.example/qc1c2o3u4nt/statistics/appstart.gif?";//应用统计
}
