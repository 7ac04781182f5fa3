package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service, which cannot be had here: it records and sends nothing.
 */
public class MobclickAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	/**
	 * Fetches no online parameters, unlike the real agent, which downloads them.
	 */
	public static void updateOnlineConfig(Context context) {
	}
}
