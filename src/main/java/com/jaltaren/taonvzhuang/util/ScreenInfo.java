package com.jaltaren.taonvzhuang.util;

import android.app.Activity;

/**
 * The screen's width in pixels, read once by the tab frame for the layouts that scale to it.
 */
public class ScreenInfo {
	/**
	 * Stays 0 until init runs; a layout that reads it earlier scales to zero width.
	 */
	public static int width;

	public static void init(Activity activity) {
		width = activity.getResources().getDisplayMetrics().widthPixels;
	}
}
