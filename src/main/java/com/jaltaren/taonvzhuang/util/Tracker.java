package com.jaltaren.taonvzhuang.util;

import com.jaltaren.nvshenyichu.R;

/**
 * Remembers the opening transition of a screen started from inside a tab; the tab frame plays it
 * when it pauses, since a tab's own overridePendingTransition does not reach the frame.
 */
public class Tracker {
	public static int enterAnim;
	public static int exitAnim;

	/**
	 * Both ids are set together. After reset both are 0, which overridePendingTransition takes as
	 * no animation.
	 */
	public static void track() {
		enterAnim = R.anim.activity_in_from_right;
		exitAnim = R.anim.activity_in_to_left;
	}

	public static void reset() {
		enterAnim = 0;
		exitAnim = 0;
	}
}
