/*
 * Leaves the welcome screen on the UI thread. It first starts TabMainActivity. If the welcome
 * activity holds a clicked result with JSON custom content, it also opens WebViewActivity with
 * that content's type, title, id and url. It then finishes the welcome activity with the pop
 * transition.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

	final class LaunchRunnable implements Runnable {
		final UiPostRunnable runner;

		LaunchRunnable(UiPostRunnable postRunnable) {
			this.runner = postRunnable;
		}

		public final void run() {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this.runner.activity, TabMainActivity.class);
			this.runner.activity.startActivity(mainIntent);		
			if (this.runner.activity.clickedResult != null) {
				String customContent = this.runner.activity.clickedResult.getCustomContent();
				// A null or empty custom content skips the web view and goes straight to
				// finishing.
				if ((customContent != null) && (customContent.length() != 0))
					try {
						JSONObject jsonObj = new JSONObject(customContent);
						Intent webIntent = new Intent(this.runner.activity,
								WebViewActivity.class);
						if (!jsonObj.isNull("type"))
							webIntent.putExtra("type", jsonObj.getInt("type"));
						if (!jsonObj.isNull("title"))
							webIntent.putExtra("title", jsonObj.getString("title"));
						if (!jsonObj.isNull("id"))
							webIntent.putExtra("id", jsonObj.getString("id"));
						// WebViewActivity starts only when url is present; the other extras alone
						// open nothing. Malformed JSON is logged, and the welcome screen still
						// finishes.
						if (!jsonObj.isNull("url")) {
							webIntent.putExtra("url", jsonObj.getString("url"));
							webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.runner.activity.startActivity(webIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			this.runner.activity.finish();
			this.runner.activity.overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
		}
	}
