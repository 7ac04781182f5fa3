/*
 * Fetches the JSON for a MacthDetail screen in the background. On the UI thread it hides the
 * progress bar and shows the "item_pic" image. It then adds one inflated cell per element of the
 * "data" array to imageLayout, each with a click listener that opens that item's web page.
 */
package com.jaltaren.nvshenyichu;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaltaren.taonvzhuang.util.HttpUtil;

final class MatchDetailTask extends AsyncTask<String, Integer, String> {
	
	final MacthDetail detail;
	/**
	 * Used only for the network availability check.
	 */
	private Context context;
	
	public MatchDetailTask(MacthDetail detail, Context context) {
		this.detail = detail;
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {}
	
	/**
	 * Yields an empty string when no network is available, null on an IOException, and otherwise
	 * the response body.
	 */
	private String fetchContent(final String url) throws IOException {
		String result = "";
		if (HttpUtil.isNetworkAvailable(context)) {
    	try {
				result = HttpUtil.get(url);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
	
	private String request(String... param) {
		String result;
		try {
			Log.e("TAG", "dapei: "+param[0]);
			result = fetchContent(param[0]);
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	@Override
	protected String doInBackground(String... param) {
		return request(param);
	}
	
	@Override
	protected void onPostExecute(String result) {
		detail.progressBar.setVisibility(View.GONE);
		// A null result leaves only the progress bar hidden; an empty body fails the JSON parse
		// below and is caught.
		if (result == null) return;
		try {
			JSONObject json = new JSONObject(result);
			//显示搭配图
			ImageLoader.getInstance().displayImage(
					json.optString("item_pic"),
					detail.image);
			//显示同款商品
			// Without a "data" array this throws, and the catch below leaves the screen as it is.
			JSONArray goods = json.getJSONArray("data");
			for(int i=0; i < goods.length(); i++){
				JSONObject jo = goods.getJSONObject(i);
				// Each cell is inflated with the detail activity as context and no parent, then
				// appended to whatever imageLayout already holds.
				View view = LayoutInflater.from(detail).inflate(R.layout.match_image_cell, null);
				ImageView image = (ImageView) view.findViewById(R.id.goods_image);
				TextView title = (TextView) view.findViewById(R.id.goods_title);
				TextView price = (TextView) view.findViewById(R.id.goods_price);
				ImageLoader.getInstance().displayImage(
						jo.optString("pic_url"),
						image);
				Log.e("TAG",jo.optString("pic_url"));
				title.setText(jo.optString("title"));
				price.setText(jo.optString("price"));
				// Each listener keeps its own JSON element, so every cell opens its own item.
				view.setOnClickListener(new DetailClickListener(this, jo));
				detail.imageLayout.addView(view);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
