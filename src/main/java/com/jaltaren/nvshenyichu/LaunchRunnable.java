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
			// A push payload with a url opens the web page on top of the main tabs; without a url
			// only the tabs start.
			if (this.runner.activity.clickedResult != null) {
				String customContent = this.runner.activity.clickedResult.getCustomContent();
				if ((customContent != null) && (customContent.length() != 0))
					try {
						JSONObject jsonObj = new JSONObject(customContent);
						Intent localIntent = new Intent(this.runner.activity,
								WebViewActivity.class);
						if (!jsonObj.isNull("type"))
							localIntent.putExtra("type", jsonObj.getInt("type"));
						if (!jsonObj.isNull("title"))
							localIntent.putExtra("title", jsonObj.getString("title"));
						if (!jsonObj.isNull("id"))
							localIntent.putExtra("id", jsonObj.getString("id"));
						if (!jsonObj.isNull("url")) {
							localIntent.putExtra("url", jsonObj.getString("url"));
							localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							this.runner.activity.startActivity(localIntent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
			// Welcome always finishes, even after a payload parse error.
			this.runner.activity.finish();
			this.runner.activity.overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
		}
	}
