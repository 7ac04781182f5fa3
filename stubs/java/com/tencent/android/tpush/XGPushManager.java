package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the push service, which cannot be had here: it registers nothing, and a screen
 * started from a notification is one whose intent carries the CUSTOM_CONTENT extra, so that a
 * notification's payload can be tried.
 */
public class XGPushManager {
	public static final String CUSTOM_CONTENT = "custom_content";

	public static void registerPush(Context context) {
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		String content = activity.getIntent().getStringExtra(CUSTOM_CONTENT);
		return content == null ? null : new XGPushClickedResult(content);
	}

	public static void onActivityStoped(Activity activity) {
	}
}
