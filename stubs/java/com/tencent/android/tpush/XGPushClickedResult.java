package com.tencent.android.tpush;

/**
 * Stand-in for the push service's click result: the custom content of the notification that was
 * tapped.
 */
public class XGPushClickedResult {
	private final String customContent;

	XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
