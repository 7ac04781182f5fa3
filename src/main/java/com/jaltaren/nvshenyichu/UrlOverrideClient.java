/*
 * Decides how WebViewActivity handles each link by its scheme and query text. Links that are not
 * http or https go to an external VIEW intent. Links containing target=push or target=present open
 * a new WebViewActivity that carries the current title. Everything else loads in the same WebView.
 * Returning true means the WebView never follows a link by itself.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltaren.taonvzhuang.util.Tracker;

		final class UrlOverrideClient extends WebViewClient {
		final WebViewActivity activity;

		UrlOverrideClient(WebViewActivity activity) {
			this.activity = activity;
		}

		public final boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			System.out.println("URL=" + url);
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if ((!scheme.equals("http")) && (!scheme.equals("https"))) {
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				// If no app can start the intent, the exception is swallowed and the page stays.
				// For two specific store schemes, the web view is also cleared and the activity
				// finishes.
				try {
					this.activity.startActivity(intent);
					this.activity.overridePendingTransition(R.anim.fade,
							R.anim.hold);
					if ((uri.getScheme().equals("taobao"))
							|| (uri.getScheme().equals("itaobao"))) {
						this.activity.webView.clearAnimation();
						this.activity.webView.clearView();
						this.activity.finish();
					}
				} catch (Exception e) {
				}
			} else if ((url.contains("target=push"))
					|| (url.contains("target=present"))) {
				Intent intent = new Intent(this.activity,
						WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", this.activity.title);
				intent.putExtra("type", 1);
				Tracker.track();
				this.activity.startActivity(intent);
				this.activity.overridePendingTransition(R.anim.fade,
						R.anim.hold);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}
