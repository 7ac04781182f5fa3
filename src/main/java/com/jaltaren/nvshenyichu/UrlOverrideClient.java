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

		public final boolean shouldOverrideUrlLoading(WebView paramWebView,
				String paramString) {
			System.out.println("URL=" + paramString);
			Uri localUri = Uri.parse(paramString);
			String scheme = localUri.getScheme();
			// Non-web schemes go to an external app; taobao links also close this screen. A
			// missing handler is ignored.
			if ((!scheme.equals("http")) && (!scheme.equals("https"))) {
				Intent localIntent = new Intent("android.intent.action.VIEW",
						localUri);
				try {
					this.activity.startActivity(localIntent);
					this.activity.overridePendingTransition(R.anim.fade,
							R.anim.hold);
					if ((localUri.getScheme().equals("taobao"))
							|| (localUri.getScheme().equals("itaobao"))) {
						this.activity.webView.clearAnimation();
						this.activity.webView.clearView();
						this.activity.finish();
					}
				} catch (Exception localException) {
				}
			} else if ((paramString.contains("target=push"))
					|| (paramString.contains("target=present"))) {
				Intent localIntent = new Intent(this.activity,
						WebViewActivity.class);
				localIntent.putExtra("url", paramString);
				localIntent
						.putExtra("title", this.activity.title);
				localIntent.putExtra("type", 1);
				Tracker.track();
				this.activity.startActivity(localIntent);
				this.activity.overridePendingTransition(R.anim.fade,
						R.anim.hold);
			} else {
				paramWebView.loadUrl(paramString);
			}
			// Always handled here, so the WebView never loads a URL on its own.
			return true;
		}
	}
