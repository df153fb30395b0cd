/*
 * Fetches car brand and car series lists from the server on background threads, parses the JSON
 * replies into bean lists held in public fields, and tells the caller through the supplied Handler
 * when each request ends. Each request method first checks connectivity. Online, it starts a new
 * thread that downloads, parses into brandcarList or serieslist, and then sends a fixed or
 * caller-chosen what code. Offline, it sends the same code at once without making a request. The
 * message carries no data, so the receiver reads the public list after the message arrives. All
 * series requests write the same serieslist field, so a reader sees whichever request published
 * its list last.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;
import com.lanratix.model.BrandCarBean;
import com.lanratix.model.SeriesCarBean;
import com.lanratix.utiltools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 这个是品牌车的数据请求
 */

public class BrandCarHTTPManger {

	/**
	 * In the code shown, the context is used only for the connectivity check before each request.
	 */
	public Context context;

	/**
	 * Receives every completion message. sendHandler is called from worker threads, so the
	 * messages are delivered on the thread that owns this Handler, where reading the result lists
	 * is expected.
	 */
	public Handler handler;

	public BrandCarHTTPManger(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Holds the brand results. analyze replaces it with a new list each time it runs and then
	 * fills that list in place while parsing proceeds.
	 */
	public ArrayList<BrandCarBean> brandcarList = new ArrayList<BrandCarBean>();

	/*
	 * 得到汽车品牌列表的信息，完成后通过 handler 发送 what 为 3101 的消息
	 */

	public void getBrandCarList() {

		// When offline, no request is made and 3101 is sent with brandcarList left as it was,
		// which is either the previous results or the initial empty list.
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// No request parameters are passed for the brand list.
					String data = HttpPostUrlconnection.getHttpData(
							HttpU.BRANDCAR_URL, null);
					// Parsing finishes before the message is sent, so brandcarList is complete by
					// the time 3101 is handled.
					analyze(data);
					sendHandler(3101);
				}

			}).start();
		} else {
			sendHandler(3101);
		}
	}

	/**
	 * Expects a top-level JSON array of brand objects; a key that is missing or JSON null leaves
	 * that bean field unset. The new list is placed in brandcarList before parsing starts, and any
	 * exception is swallowed. A failure therefore leaves whatever entries were added before it,
	 * for example an empty list when data is not a JSON array.
	 */
	public void analyze(String data) {
		brandcarList = new ArrayList<BrandCarBean>();
		try {
			JSONArray jsonArray = new JSONArray(data);

			BrandCarBean mBrandCarBean;
			for (int i = 0; i < jsonArray.length(); i++) {
				mBrandCarBean = new BrandCarBean();

				if (!jsonArray.getJSONObject(i).isNull("ZH_NAME")) {
					mBrandCarBean.setZH_NAME(jsonArray.getJSONObject(i)
							.getString("ZH_NAME"));
				}
				if (!jsonArray.getJSONObject(i).isNull("BBSID")) {
					mBrandCarBean.setBBSID(jsonArray.getJSONObject(i)
							.getString("BBSID"));
				}
				if (!jsonArray.getJSONObject(i).isNull("ID")) {
					mBrandCarBean.setBrandcarID(jsonArray.getJSONObject(i)
							.getString("ID"));
				}

				if (!jsonArray.getJSONObject(i).isNull("COUNTRY")) {
					mBrandCarBean.setCOUNTRY(jsonArray.getJSONObject(i)
							.getString("COUNTRY"));
				}
				if (!jsonArray.getJSONObject(i).isNull("EN_NAME")) {
					mBrandCarBean.setEN_NAME(jsonArray.getJSONObject(i)
							.getString("EN_NAME"));
				}
				if (!jsonArray.getJSONObject(i).isNull("LOGO_URL")) {
					mBrandCarBean.setLOGO_URL(jsonArray.getJSONObject(i)
							.getString("LOGO_URL"));
				}
				if (!jsonArray.getJSONObject(i).isNull("SITE_URL")) {
					mBrandCarBean.setSITE_URL(jsonArray.getJSONObject(i)
							.getString("SITE_URL"));
				}
				if (!jsonArray.getJSONObject(i).isNull("PY_NAME")) {
					// PY_NAME is stored as received, and it is also passed through
					// Utils.formatAlpha into the separate PY field.
					String PY = jsonArray.getJSONObject(i).getString("PY_NAME");
					mBrandCarBean.setPY_NAME(PY);
					mBrandCarBean.setPY(Utils.formatAlpha(PY));
				}

				brandcarList.add(mBrandCarBean);
			}

		} catch (Exception e) {
		}

	}

	/*
	 * 通过车品牌获取车的车系的数据，完成后通过 handler 发送 what 为 3102 的消息
	 * 
	 * @param brandID 品牌ID
	 */

	public ArrayList<SeriesCarBean> serieslist = new ArrayList<SeriesCarBean>();

	/**
	 * Posts brandId and parses the reply as a plain array of series into serieslist.
	 * getSeriesCarLists also sends 3102, so the receiver cannot tell the two requests apart by the
	 * what code alone.
	 */
	public void getSeriesCarList(final String brandID) {

		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Map<String, Object> postMap = new HashMap<String, Object>();
					postMap.put("brandId", brandID);
					String data = HttpPostUrlconnection.getHttpData(
							HttpU.SERIESCAR_URL, postMap);
					// The list is replaced before 3102 is sent, so the receiver sees this
					// request's results unless another series request publishes after it.
					analyzeSeries(data);
					sendHandler(3102);
				}

			}).start();
		} else {
			// When offline, serieslist is not touched, so 3102 arrives with the previous series
			// results.
			sendHandler(3102);
		}

	}

	/**
	 * Builds a local list and assigns it to serieslist only at the end, so readers never see a
	 * half-filled list in the field. When parsing throws, the exception is swallowed and the
	 * entries parsed before it are still published; data that is not a JSON array yields an empty
	 * list.
	 */
	public void analyzeSeries(String data) {
		ArrayList<SeriesCarBean> list = new ArrayList<SeriesCarBean>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			SeriesCarBean mSeriesCarBean;
			for (int i = 0; i < jsonArray.length(); i++) {
				mSeriesCarBean = new SeriesCarBean();
				if (!jsonArray.getJSONObject(i).isNull("ZH_NAME")) {
					mSeriesCarBean.setZH_NAME(jsonArray.getJSONObject(i)
							.getString("ZH_NAME"));
				}

				if (!jsonArray.getJSONObject(i).isNull("BBSID")) {
					mSeriesCarBean.setBBSID(jsonArray.getJSONObject(i)
							.getString("BBSID"));
				}
				if (!jsonArray.getJSONObject(i).isNull("ID")) {
					mSeriesCarBean.setID(jsonArray.getJSONObject(i).getString(
							"ID"));
				}
				if (!jsonArray.getJSONObject(i).isNull("BRANDID")) {
					mSeriesCarBean.setBRANDID(jsonArray.getJSONObject(i)
							.getString("BRANDID"));
				}
				// BID is read after BRANDID, so when an object has both keys, the value of BID
				// ends up in the bean's BRANDID.
				if (!jsonArray.getJSONObject(i).isNull("BID")) {
					mSeriesCarBean.setBRANDID(jsonArray.getJSONObject(i)
							.getString("BID"));
				}
				if (!jsonArray.getJSONObject(i).isNull("BZH_NAME")) {
					mSeriesCarBean.setBZH_NAME(jsonArray.getJSONObject(i)
							.getString("BZH_NAME"));
				}
				if (!jsonArray.getJSONObject(i).isNull("GUIDE_PRICE_SHOW")) {
					mSeriesCarBean.setGUIDE_PRICE_SHOW(jsonArray
							.getJSONObject(i).getString("GUIDE_PRICE_SHOW"));
				}
				if (!jsonArray.getJSONObject(i).isNull("GUANTU")) {
					mSeriesCarBean.setGUANTU(jsonArray.getJSONObject(i)
							.getString("GUANTU"));
				}
				if (!jsonArray.getJSONObject(i).isNull("EN_NAME")) {
					mSeriesCarBean.setEN_NAME(jsonArray.getJSONObject(i)
							.getString("EN_NAME"));
				}
				if (!jsonArray.getJSONObject(i).isNull("PY_NAME")) {
					mSeriesCarBean.setPY_NAME(jsonArray.getJSONObject(i)
							.getString("PY_NAME"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LEVEL")) {
					mSeriesCarBean.setLEVEL(jsonArray.getJSONObject(i)
							.getString("LEVEL"));
				}
				if (!jsonArray.getJSONObject(i).isNull("STANDARD_NAME")) {
					mSeriesCarBean.setSTANDARD_NAME(jsonArray.getJSONObject(i)
							.getString("STANDARD_NAME"));
				}
				if (!jsonArray.getJSONObject(i).isNull("SELL_STATUS")) {
					mSeriesCarBean.setSELL_STATUS(jsonArray.getJSONObject(i)
							.getString("SELL_STATUS"));
				}
				if (!jsonArray.getJSONObject(i).isNull("LOGO")) {
					mSeriesCarBean.setLOGO(jsonArray.getJSONObject(i)
							.getString("LOGO"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LOGO_URL")) {
					mSeriesCarBean.setLOGO_URL(jsonArray.getJSONObject(i)
							.getString("LOGO_URL"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LOGO1")) {
					mSeriesCarBean.setLOGO1(jsonArray.getJSONObject(i)
							.getString("LOGO1"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LOGO_URL1")) {
					mSeriesCarBean.setLOGO_URL1(jsonArray.getJSONObject(i)
							.getString("LOGO_URL1"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LOGO2")) {
					mSeriesCarBean.setLOGO2(jsonArray.getJSONObject(i)
							.getString("LOGO2"));
				}
				if (!jsonArray.getJSONObject(i).isNull("LOGO_URL2")) {
					mSeriesCarBean.setLOGO_URL2(jsonArray.getJSONObject(i)
							.getString("LOGO_URL2"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LOGO3")) {
					mSeriesCarBean.setLOGO3(jsonArray.getJSONObject(i)
							.getString("LOGO3"));
				}

				if (!jsonArray.getJSONObject(i).isNull("GUIDE_PRICE")) {
					mSeriesCarBean.setGUIDE_PRICE(jsonArray.getJSONObject(i)
							.getString("GUIDE_PRICE"));
				}
				if (!jsonArray.getJSONObject(i).isNull("WAIGUAN")) {
					mSeriesCarBean.setWAIGUAN(jsonArray.getJSONObject(i)
							.getString("WAIGUAN"));
				}
				if (!jsonArray.getJSONObject(i).isNull("NEISHI")) {
					mSeriesCarBean.setNEISHI(jsonArray.getJSONObject(i)
							.getString("NEISHI"));
				}
				if (!jsonArray.getJSONObject(i).isNull("TUJIE")) {
					mSeriesCarBean.setTUJIE(jsonArray.getJSONObject(i)
							.getString("TUJIE"));
				}
				if (!jsonArray.getJSONObject(i).isNull("GUANTU")) {
					mSeriesCarBean.setGUANTU(jsonArray.getJSONObject(i)
							.getString("GUANTU"));
				}

				list.add(mSeriesCarBean);
			}
		} catch (Exception e) {
		}
		serieslist = list;
	}

	/*
	 * 按关键字搜索车系
	 * 
	 * @param postMap 搜索参数
	 * 
	 * @param handler 完成后发送的消息 what
	 */

	public void getSerachCarList(final Map<String, Object> postMap,
			final int handler) {

		// The int parameter named handler shadows the Handler field inside this method. It is only
		// the what code passed to sendHandler, and sendHandler still posts through the field. The
		// reply is parsed by analyzeSeries, the same parser used for the series of one brand.
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String data = HttpPostUrlconnection.getHttpData(
							HttpU.GUANJIANZISOUCHE_URL, postMap);
					analyzeSeries(data);
					sendHandler(handler);
				}

			}).start();
		} else {
			sendHandler(handler);
		}

	}

	/*
	 * 得到筛选车的条件相匹配的信息，完成后通过 handler 发送 what 为 3103 的消息
	 * 
	 * @param postMap 筛选条件参数
	 */

	public void getSeriesCarList(final Map<String, Object> postMap) {
		// Reset here on the calling thread so that 3103 never carries earlier results.
		// Offline, 3103 arrives with an empty list.
		serieslist = new ArrayList<SeriesCarBean>();
		// Unlike the other requests, this one sends a message even on the offline path after
		// clearing results, so 3103 never shows stale data.
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// setUrl puts the parameters into the URL, and the one-argument getHttpData
					// fetches it. The other requests instead hand postMap to the two-argument
					// getHttpData.
					String ul = HttpPostUrlconnection.setUrl(
							HttpU.TIAOJIAN_URL, postMap);
					String data = HttpPostUrlconnection.getHttpData(ul);
					analyzegetSeries(data);
					sendHandler(3103);

				}

			}).start();
		} else {
			sendHandler(3103);
		}
	}

	/**
	 * Expects a JSON object whose SERIALS key holds the array of series. A missing or non-array
	 * SERIALS throws, and serieslist then becomes an empty list. In this parser only BID fills the
	 * bean's BRANDID; a BRANDID key is not read.
	 */
	public void analyzegetSeries(String data) {
		ArrayList<SeriesCarBean> list = new ArrayList<SeriesCarBean>();
		try {
			JSONObject object = new JSONObject(data);
			JSONArray jsonArray = object.getJSONArray("SERIALS");
			SeriesCarBean mSeriesCarBean;
			for (int i = 0; i < jsonArray.length(); i++) {
				mSeriesCarBean = new SeriesCarBean();
				if (!jsonArray.getJSONObject(i).isNull("ZH_NAME")) {
					mSeriesCarBean.setZH_NAME(jsonArray.getJSONObject(i)
							.getString("ZH_NAME"));
				}

				if (!jsonArray.getJSONObject(i).isNull("BBSID")) {
					mSeriesCarBean.setBBSID(jsonArray.getJSONObject(i)
							.getString("BBSID"));
				}
				if (!jsonArray.getJSONObject(i).isNull("BID")) {
					mSeriesCarBean.setBRANDID(jsonArray.getJSONObject(i)
							.getString("BID"));
				}
				if (!jsonArray.getJSONObject(i).isNull("BZH_NAME")) {
					mSeriesCarBean.setBZH_NAME(jsonArray.getJSONObject(i)
							.getString("BZH_NAME"));
				}

				if (!jsonArray.getJSONObject(i).isNull("ID")) {
					mSeriesCarBean.setID(jsonArray.getJSONObject(i).getString(
							"ID"));
				}
				if (!jsonArray.getJSONObject(i).isNull("GUANTU")) {
					mSeriesCarBean.setGUANTU(jsonArray.getJSONObject(i)
							.getString("GUANTU"));
				}
				if (!jsonArray.getJSONObject(i).isNull("EN_NAME")) {
					mSeriesCarBean.setEN_NAME(jsonArray.getJSONObject(i)
							.getString("EN_NAME"));
				}
				if (!jsonArray.getJSONObject(i).isNull("PY_NAME")) {
					mSeriesCarBean.setPY_NAME(jsonArray.getJSONObject(i)
							.getString("PY_NAME"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LEVEL")) {
					mSeriesCarBean.setLEVEL(jsonArray.getJSONObject(i)
							.getString("LEVEL"));
				}
				if (!jsonArray.getJSONObject(i).isNull("STANDARD_NAME")) {
					mSeriesCarBean.setSTANDARD_NAME(jsonArray.getJSONObject(i)
							.getString("STANDARD_NAME"));
				}
				if (!jsonArray.getJSONObject(i).isNull("SELL_STATUS")) {
					mSeriesCarBean.setSELL_STATUS(jsonArray.getJSONObject(i)
							.getString("SELL_STATUS"));
				}
				if (!jsonArray.getJSONObject(i).isNull("LOGO")) {
					mSeriesCarBean.setLOGO(jsonArray.getJSONObject(i)
							.getString("LOGO"));
				}
				if (!jsonArray.getJSONObject(i).isNull("GUIDE_PRICE_SHOW")) {
					mSeriesCarBean.setGUIDE_PRICE_SHOW(jsonArray
							.getJSONObject(i).getString("GUIDE_PRICE_SHOW"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LOGO_URL")) {
					mSeriesCarBean.setLOGO_URL(jsonArray.getJSONObject(i)
							.getString("LOGO_URL"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LOGO1")) {
					mSeriesCarBean.setLOGO1(jsonArray.getJSONObject(i)
							.getString("LOGO1"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LOGO_URL1")) {
					mSeriesCarBean.setLOGO_URL1(jsonArray.getJSONObject(i)
							.getString("LOGO_URL1"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LOGO2")) {
					mSeriesCarBean.setLOGO2(jsonArray.getJSONObject(i)
							.getString("LOGO2"));
				}
				if (!jsonArray.getJSONObject(i).isNull("LOGO_URL2")) {
					mSeriesCarBean.setLOGO_URL2(jsonArray.getJSONObject(i)
							.getString("LOGO_URL2"));
				}

				if (!jsonArray.getJSONObject(i).isNull("LOGO3")) {
					mSeriesCarBean.setLOGO3(jsonArray.getJSONObject(i)
							.getString("LOGO3"));
				}

				if (!jsonArray.getJSONObject(i).isNull("GUIDE_PRICE")) {
					mSeriesCarBean.setGUIDE_PRICE(jsonArray.getJSONObject(i)
							.getString("GUIDE_PRICE"));
				}
				if (!jsonArray.getJSONObject(i).isNull("WAIGUAN")) {
					mSeriesCarBean.setWAIGUAN(jsonArray.getJSONObject(i)
							.getString("WAIGUAN"));
				}
				if (!jsonArray.getJSONObject(i).isNull("NEISHI")) {
					mSeriesCarBean.setNEISHI(jsonArray.getJSONObject(i)
							.getString("NEISHI"));
				}
				if (!jsonArray.getJSONObject(i).isNull("TUJIE")) {
					mSeriesCarBean.setTUJIE(jsonArray.getJSONObject(i)
							.getString("TUJIE"));
				}
				if (!jsonArray.getJSONObject(i).isNull("GUANTU")) {
					mSeriesCarBean.setGUANTU(jsonArray.getJSONObject(i)
							.getString("GUANTU"));
				}

				list.add(mSeriesCarBean);
			}
		} catch (Exception e) {
		}
		// Runs even after a swallowed exception, so entries parsed before a bad element are still
		// published.
		serieslist = list;

	}

	/**
	 * 发送Handler消息 ，用的时候通过What来区分到底是那个操作的名字
	 * 
	 * @param action
	 *            这里是每个HTTP请求的操作名字
	 */
	public void sendHandler(int action) {

		// obtainMessage takes a Message from the pool with what set to action and no payload,
		// which is why receivers read the public list fields instead.
		Message message = handler.obtainMessage(action);
		handler.sendMessage(message);
	}

	/*
	 * 通过车品牌获取按厂商分组的车系数据，完成后通过 handler 发送 what 为 3102 的消息
	 * 
	 * @param brandID 品牌ID
	 */

	public void getSeriesCarLists(final String brandID) {

		// Uses a different endpoint from getSeriesCarList(String) and a grouped reply format, but
		// sends the same 3102 code and fills the same serieslist.
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Map<String, Object> postMap = new HashMap<String, Object>();
					postMap.put("brandId", brandID);
					String data = HttpPostUrlconnection.getHttpData(
							HttpU.SERIESCAR_URLs, postMap);
					analyzeSeriesS(data);

					sendHandler(3102);
				}

			}).start();
		} else {
			sendHandler(3102);
		}

	}

	/**
	 * Flattens an array of groups, each with CORP_ZH_NAME and a SERIALS array, into one list in
	 * which every series carries its group's name as titleName. For example,
	 * [{CORP_ZH_NAME:"A",SERIALS:[s1,s2]},{SERIALS:[s3]}] gives s1 and s2 with titleName "A" and
	 * s3 with titleName "".
	 */
	public void analyzeSeriesS(String data) {
		ArrayList<SeriesCarBean> list = new ArrayList<SeriesCarBean>();
		try {
			JSONArray jsonArrays = new JSONArray(data);

			for (int j = 0; j < jsonArrays.length(); j++) {
				// titleName is reset for each group, so a group without CORP_ZH_NAME gets ""
				// rather than the previous group's name.
				String titleName = "";
				if (!jsonArrays.getJSONObject(j).isNull("CORP_ZH_NAME")) {
					titleName = jsonArrays.getJSONObject(j).getString(
							"CORP_ZH_NAME");
				}
				// A group without SERIALS throws here. Parsing of that group and all later groups
				// stops, and the entries from earlier groups are kept.
				JSONArray jsonArray = jsonArrays.getJSONObject(j).getJSONArray(
						"SERIALS");

				SeriesCarBean mSeriesCarBean;
				for (int i = 0; i < jsonArray.length(); i++) {
					mSeriesCarBean = new SeriesCarBean();
					mSeriesCarBean.setTitleName(titleName);

					if (!jsonArray.getJSONObject(i).isNull("ZH_NAME")) {
						mSeriesCarBean.setZH_NAME(jsonArray.getJSONObject(i)
								.getString("ZH_NAME"));
					}

					if (!jsonArray.getJSONObject(i).isNull("BBSID")) {
						mSeriesCarBean.setBBSID(jsonArray.getJSONObject(i)
								.getString("BBSID"));
					}
					if (!jsonArray.getJSONObject(i).isNull("ID")) {
						mSeriesCarBean.setID(jsonArray.getJSONObject(i)
								.getString("ID"));
					}
					if (!jsonArray.getJSONObject(i).isNull("BRANDID")) {
						mSeriesCarBean.setBRANDID(jsonArray.getJSONObject(i)
								.getString("BRANDID"));
					}
					// As in analyzeSeries, BID overrides BRANDID when both are present.
					if (!jsonArray.getJSONObject(i).isNull("BID")) {
						mSeriesCarBean.setBRANDID(jsonArray.getJSONObject(i)
								.getString("BID"));
					}
					if (!jsonArray.getJSONObject(i).isNull("BZH_NAME")) {
						mSeriesCarBean.setBZH_NAME(jsonArray.getJSONObject(i)
								.getString("BZH_NAME"));
					}
					if (!jsonArray.getJSONObject(i).isNull("GUIDE_PRICE_SHOW")) {
						mSeriesCarBean.setGUIDE_PRICE_SHOW(jsonArray
								.getJSONObject(i).getString("GUIDE_PRICE_SHOW"));
					}
					if (!jsonArray.getJSONObject(i).isNull("GUANTU")) {
						mSeriesCarBean.setGUANTU(jsonArray.getJSONObject(i)
								.getString("GUANTU"));
					}
					if (!jsonArray.getJSONObject(i).isNull("EN_NAME")) {
						mSeriesCarBean.setEN_NAME(jsonArray.getJSONObject(i)
								.getString("EN_NAME"));
					}
					if (!jsonArray.getJSONObject(i).isNull("PY_NAME")) {
						mSeriesCarBean.setPY_NAME(jsonArray.getJSONObject(i)
								.getString("PY_NAME"));
					}

					if (!jsonArray.getJSONObject(i).isNull("LEVEL")) {
						mSeriesCarBean.setLEVEL(jsonArray.getJSONObject(i)
								.getString("LEVEL"));
					}
					if (!jsonArray.getJSONObject(i).isNull("STANDARD_NAME")) {
						mSeriesCarBean
								.setSTANDARD_NAME(jsonArray.getJSONObject(i)
										.getString("STANDARD_NAME"));
					}
					if (!jsonArray.getJSONObject(i).isNull("SELL_STATUS")) {
						mSeriesCarBean.setSELL_STATUS(jsonArray.getJSONObject(
								i).getString("SELL_STATUS"));
					}
					if (!jsonArray.getJSONObject(i).isNull("LOGO")) {
						mSeriesCarBean.setLOGO(jsonArray.getJSONObject(i)
								.getString("LOGO"));
					}

					if (!jsonArray.getJSONObject(i).isNull("LOGO_URL")) {
						mSeriesCarBean.setLOGO_URL(jsonArray.getJSONObject(i)
								.getString("LOGO_URL"));
					}

					if (!jsonArray.getJSONObject(i).isNull("LOGO1")) {
						mSeriesCarBean.setLOGO1(jsonArray.getJSONObject(i)
								.getString("LOGO1"));
					}

					if (!jsonArray.getJSONObject(i).isNull("LOGO_URL1")) {
						mSeriesCarBean.setLOGO_URL1(jsonArray.getJSONObject(i)
								.getString("LOGO_URL1"));
					}

					if (!jsonArray.getJSONObject(i).isNull("LOGO2")) {
						mSeriesCarBean.setLOGO2(jsonArray.getJSONObject(i)
								.getString("LOGO2"));
					}
					if (!jsonArray.getJSONObject(i).isNull("LOGO_URL2")) {
						mSeriesCarBean.setLOGO_URL2(jsonArray.getJSONObject(i)
								.getString("LOGO_URL2"));
					}

					if (!jsonArray.getJSONObject(i).isNull("LOGO3")) {
						mSeriesCarBean.setLOGO3(jsonArray.getJSONObject(i)
								.getString("LOGO3"));
					}

					if (!jsonArray.getJSONObject(i).isNull("GUIDE_PRICE")) {
						mSeriesCarBean.setGUIDE_PRICE(jsonArray.getJSONObject(
								i).getString("GUIDE_PRICE"));
					}
					if (!jsonArray.getJSONObject(i).isNull("WAIGUAN")) {
						mSeriesCarBean.setWAIGUAN(jsonArray.getJSONObject(i)
								.getString("WAIGUAN"));
					}
					if (!jsonArray.getJSONObject(i).isNull("NEISHI")) {
						mSeriesCarBean.setNEISHI(jsonArray.getJSONObject(i)
								.getString("NEISHI"));
					}
					if (!jsonArray.getJSONObject(i).isNull("TUJIE")) {
						mSeriesCarBean.setTUJIE(jsonArray.getJSONObject(i)
								.getString("TUJIE"));
					}
					if (!jsonArray.getJSONObject(i).isNull("GUANTU")) {
						mSeriesCarBean.setGUANTU(jsonArray.getJSONObject(i)
								.getString("GUANTU"));
					}

					list.add(mSeriesCarBean);
				}
			}
		} catch (Exception e) {
		}
		// The flattened list replaces serieslist only after all groups are read or parsing has
		// failed.
		serieslist = list;
	}

}
