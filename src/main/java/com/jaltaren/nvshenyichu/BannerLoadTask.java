/*
 * Downloads banner JSON on a background thread and passes the parsed list to the owning
 * PageFragment. doInBackground fetches the first URL argument and builds a BannerItem for each
 * entry of the "data" array. onPostExecute then runs on the UI thread: it replaces
 * fragment.banners, refreshes bannerAdapter and resets the indicator to the new count at position
 * 0.
 */
package com.jaltaren.nvshenyichu;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaltaren.taonvzhuang.model.BannerItem;
import com.jaltaren.taonvzhuang.util.HttpUtil;

final class BannerLoadTask extends AsyncTask {
	final PageFragment fragment;

	BannerLoadTask(PageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Returns null when the request throws or the body is null or empty. With no network, jsonStr
	 * stays "" and the result is also null. When "data" is missing, the parse fails after the list
	 * is created, so the method returns an empty list. A failure on a later entry keeps the items
	 * added so far.
	 */
	private List fetchBanners(String... urls) {
		List banners = null;
		String jsonStr = "";
		if (HttpUtil.isNetworkAvailable(fragment.getActivity())) {
			try {
				jsonStr = HttpUtil.get(urls[0]);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				return banners;
			}
		}
		System.out.println("parameters:" + urls[0]);
		if (jsonStr != null) {
			try {
				if (!"".equals(jsonStr)) {
					JSONObject jsonObject = new JSONObject(jsonStr);
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					banners = new ArrayList();
					for (int i = 0;i < jsonArray.length();i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						if (obj != null) {
							BannerItem banner = new BannerItem();
							if (obj.has("iphoneimg") == true) {
								banner.setIphoneImg(obj.getString("iphoneimg"));
							}
							if (obj.has("title") == true) {
								banner.setTitle(obj.getString("title"));
							}
							if (obj.has("target") == true) {
								banner.setTarget(obj.getString("target"));
							}
							if (obj.has("link") == true) {
								banner.setLink(obj.getString("link"));
							}
							// Entries whose getImageUrl is empty are skipped, so three entries
							// with one such gap yield a list of two.
							if (!banner.getImageUrl().equals(""))
								banners.add(banner);
						}
					}
					System.out.println("--> 解析成功");	
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return banners;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchBanners((String[])params);
	}

	@Override
	protected final void onPostExecute(Object banners) {
		List addBanners = (List)banners;
		// A null or empty result is ignored, so a failed refresh keeps the banners already on
		// screen.
		if ((addBanners != null) && (addBanners.size() > 0)) {
			fragment.banners = addBanners;
			fragment.bannerAdapter.notifyDataSetChanged();
			fragment.indicator.setCount(addBanners.size());
			fragment.indicator.setCurrent(0);
		} 
		super.onPostExecute(banners);
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
