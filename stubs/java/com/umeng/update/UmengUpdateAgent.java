package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the app update service, which cannot be had here: it never finds an update.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
