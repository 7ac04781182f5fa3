/*
 * Shows WebViewActivity's progress bar while a page loads and hides it once progress reaches 60.
 */
package com.jaltaren.nvshenyichu;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

	final class WebProgressClient extends WebChromeClient {
		final WebViewActivity activity;

		WebProgressClient(WebViewActivity activity) {
			this.activity = activity;
		}

		public final void onProgressChanged(WebView view, int newProgress) {
			// Both checks run in turn, so from 60 to 99 the bar is shown and then hidden again in
			// the same call.
			if (newProgress < 100) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			if (newProgress >= 60) {
				activity.progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
