package com.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the download tasks which kind of network is active.
 */
public class NetworkUtil {

	// 0 Wi-Fi, 1 mobile through a WAP gateway (the APN's extra info holds "wap"), 2 any other.
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives 2, the same as any network that is neither Wi-Fi nor a WAP
		// gateway.
		if (info == null) {
			return 2;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 0;
		}
		String extra = info.getExtraInfo();
		// Wi-Fi is tested first, so its extra info never matters. The match ignores case: "cmwap"
		// and "3GWAP" both give 1.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && extra != null && extra.toLowerCase().contains("wap")) {
			return 1;
		}
		return 2;
	}
}
