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
	private List fetchZheKouList(String... paramArrayOfString) {
		List items = new ArrayList();
		String str = "";
		System.out.println("url=" + paramArrayOfString[0]);
		if (HttpUtil.isNetworkAvailable(activity)) {
			try {
				str = HttpUtil.getContent(paramArrayOfString[0]);
			} catch (IOException localIOException) {
				Log.e("IOException is : ", localIOException.toString());
				localIOException.printStackTrace();
				return null;
			}
		}
		System.out.println("JSON:" + str);
		if (str != null) {
			try {
				if (!"".equals(str)) {
					JSONArray localJSONArray = new JSONArray(str);
					for (int i = 0; i < localJSONArray.length(); i++) {
						JSONObject localJSONObject = localJSONArray
								.getJSONObject(i);
						if (localJSONObject != null) {
							DiscountItem localDiscountItem = new DiscountItem();
							// getString throws on any missing field, which stops parsing; earlier
							// entries stay in the list.
							localDiscountItem.setId(localJSONObject.getString("id"));
							localDiscountItem.setInfo(localJSONObject
									.getString("info"));
							localDiscountItem.setDiscount(localJSONObject
									.getString("discount"));
							localDiscountItem.setDate(localJSONObject
									.getString("date"));
							localDiscountItem.setLogo(localJSONObject
									.getString("logo"));
							localDiscountItem.setPic(localJSONObject
									.getString("pic"));
							localDiscountItem.setTitle(localJSONObject
									.getString("title"));
							items.add(localDiscountItem);
						}
					}
					System.out.println("--> 解析成功");
				}
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return items;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams) {
		return fetchZheKouList((String[]) paramArrayOfParams);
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
