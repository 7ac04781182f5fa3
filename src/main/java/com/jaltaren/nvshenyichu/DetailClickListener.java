/*
 * Opens the web product page for one goods entry of a match detail screen, passing the entry's
 * num_iid as both the URL's last value and the "id" extra.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

final class DetailClickListener implements View.OnClickListener {
	
	final MatchDetailTask task;
	
	/**
	 * One element of the "data" array that MatchDetailTask built the clicked cell from.
	 */
	private final JSONObject jo;
	
	DetailClickListener(MatchDetailTask task, JSONObject jo){
		this.task = task;
		this.jo = jo;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The MacthDetail activity held by the task serves as the context for both the intent and
		// the transition.
		intent.setClass(task.detail, WebViewActivity.class);
		intent.putExtra("url", "http://cloud.shop.example/goto/item.php?app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android&id=" + jo.optString("num_iid"));
		intent.putExtra("type", 1);
		intent.putExtra("title", "商品详情");
		intent.putExtra("id", jo.optString("num_iid"));
		task.detail.startActivity(intent);
		task.detail.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
}
