package com.tortemex.ipush.client.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Resolves the push domain to IPs and caches the list for a day in preferences, falling back to
 * fixed IPs.
 */
@SuppressLint("SimpleDateFormat")
public final class ServerIpResolveHelper {

	/** Log tag. */
	private static final String TAG = "ServerIpResolveHelper";

	/** Cached IP address. */
	private static final String CACHED_IP = "cachedIp2";

	/** Last DNS resolve date. */
	private static final String LAST_RESOLVE = "lastResolve2";

	/** Seconds in a day. IPs are cached for a day. */
	private static final long SECONDS_IN_A_DAY = 24 * 60 * 60;

	private static final String BACK_UP_IP_LIST = "203.0.113.201,"
			+ "203.0.113.202," + "203.0.113.203," + "203.0.113.204,"
			+ "203.0.113.205";

	/** Date format for last resolve date. */
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static String nslookup(String domainName)
			throws UnknownHostException {
		StringBuffer ipList = new StringBuffer();
		// 通常一个域名下应有多ip.
		InetAddress[] addrs = InetAddress.getAllByName(domainName);
		if (addrs != null && addrs.length > 0) {
			for (int i = 0; i < addrs.length; i++) {
				ipList.append(addrs[i].getHostAddress());
				ipList.append(",");
			}
			// Drops the trailing comma: two addresses give "a,b".
			ipList.deleteCharAt(ipList.length() - 1);

		}
		return ipList.toString();

	}

	/**
	 * Get a random IP.
	 * 
	 * @param ctx
	 *            app context
	 * @return a random IP
	 */
	public static String getRandomIp(Context ctx, String domainName) {
		String ipList = getIpList(ctx, domainName);
		// An empty or never-cached list falls back to BACK_UP_IP_LIST.
		if (ipList == null || ipList.length() == 0) {
			ipList = BACK_UP_IP_LIST;
		}
		String[] ipArr = ipList.split(",");
		String s = null;
		if (ipArr != null && ipArr.length > 0) {
			// Math.random() stays below 1, so idx always lies in 0..length-1.
			int idx = (int) (Math.random() * ipArr.length);
			s = ipArr[idx];
		}

		return s;

	}

	/**
	 * Get the cached IP list, resolving it again when missing or expired.
	 * 
	 * @param ctx
	 *            app context
	 * @return comma separated IP list
	 */
	private static String getIpList(Context ctx, String domain) {

		SharedPreferences pref = ctx.getSharedPreferences(
				"com.tortemex.ipush", Context.MODE_PRIVATE);

		String lastResolve = pref.getString(LAST_RESOLVE, null);
		Date now = new Date();

		if (lastResolve == null) {

			// lastResolve does not exist, resolve now.
			Log.d(TAG, "Resolve for the 1st time");
			resolvAndCacheIpList(pref, now, domain);
		} else {
			try {
				Date lastResolveDate = sdf.parse(lastResolve);
				// The cache expires once more than 86400 seconds have passed. An unparsable date
				// leaves the cache as it is and never re-resolves.
				if ((now.getTime() - lastResolveDate.getTime()) / 1000 > SECONDS_IN_A_DAY) {

					// cached ip expired, try DNS resolve again.
					Log.d(TAG, "Cached ip expired, resolve");
					resolvAndCacheIpList(pref, now, domain);
				}
			} catch (ParseException e) {
				Log.e(TAG, "ParseException." + e.getMessage());
			}
		}

		return pref.getString(CACHED_IP, null);
	}

	private static void resolvAndCacheIpList(SharedPreferences pref, Date now,
			String domain) {
		SharedPreferences.Editor editor = pref.edit();
		String nowDateStr = sdf.format(now);
		// Committed only when the lookup succeeds. After an UnknownHostException neither key
		// changes, so the next call tries again.
		editor.putString(LAST_RESOLVE, nowDateStr);
		try {
			String ipList = nslookup(domain);
			if (ipList != null) {
				editor.putString(CACHED_IP, ipList);
			}
			editor.commit();
		} catch (UnknownHostException e) {
			Log.e(TAG, "UnknownHost(nslookup)." + e.getMessage());
		}
	}

}
