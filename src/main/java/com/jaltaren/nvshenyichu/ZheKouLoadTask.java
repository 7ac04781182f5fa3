/*
 * Downloads discount entries for ZheKouActivity and appends them to its items on the UI thread.
 * The first argument is the URL. The body must be a JSON array whose objects each carry id, info,
 * discount, date, logo, pic and title. onPostExecute hides the progress bar, appends the entries
 * and notifies the adapter.
 */
package com.jaltaren.nvshenyichu;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaltaren.taonvzhuang.model.DiscountItem;
import com.jaltaren.taonvzhuang.util.HttpUtil;

 final class ZheKouLoadTask extends AsyncTask {
// 获取折扣信息

		final ZheKouActivity activity;

	ZheKouLoadTask(ZheKouActivity zhekouActivity) {
		this.activity = zhekouActivity;
	}

	/**
	 * Parses into a new list on the background thread; onPostExecute appends it to activity.items,
	 * so a repeat load adds duplicates.
	 */
	private List fetchZheKouList(String... urls) {
		List items = new ArrayList();
		String str = "";
		System.out.println("url=" + urls[0]);
		if (HttpUtil.isNetworkAvailable(activity)) {
			try {
				str = HttpUtil.get(urls[0]);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				return null;
			}
		}
		System.out.println("JSON:" + str);
		if (str != null) {
			try {
				if (!"".equals(str)) {
					// A missing key throws JSONException and stops parsing, but the entries
					// already added are kept; a bad third object yields a two-item list.
					JSONArray jsonArray = new JSONArray(str);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject != null) {
							DiscountItem item = new DiscountItem();
							item.setId(jsonObject.getString("id"));
							item.setInfo(jsonObject.getString("info"));
							item.setDiscount(jsonObject.getString("discount"));
							item.setDate(jsonObject.getString("date"));
							item.setLogo(jsonObject.getString("logo"));
							item.setPic(jsonObject.getString("pic"));
							item.setTitle(jsonObject.getString("title"));
							items.add(item);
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
		// A body that is not a JSON array also lands in a catch, so the method returns an empty
		// list rather than null.
		return items;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchZheKouList((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object zhekou) {
		List addList = (List) zhekou;
		activity.progressBar.setVisibility(View.GONE);
		// The result is null only when the request throws; offline yields an empty list.
		if (null != addList) {
			activity.items.addAll(addList);
			activity.adapter.notifyDataSetChanged();			
		}
		super.onPostExecute(zhekou);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
