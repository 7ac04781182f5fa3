/*
 * Loads list items for PageFragment in the background and merges them into fragment.items on the
 * UI thread. The first argument is the URL, and the second is a tag copied to fragment.tag.
 * onPreExecute shows the progress bar. onPostExecute hides it, ends the refresh state, and then
 * replaces the items for tag "0" or appends them for tag "1".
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

import com.jaltaren.taonvzhuang.model.CategoryItem;
import com.jaltaren.taonvzhuang.util.HttpUtil;

final class ContentLoadTask extends AsyncTask {
	final PageFragment fragment;
	
	ContentLoadTask(PageFragment pageFragment) {
		this.fragment = pageFragment;
	}
	
	private List fetchItems(String... params) {
		List list = null;
		List items = null;
		String str = "";
		// onPostExecute reads the tag from the fragment rather than from this task. Any tag other
		// than "0" or "1" leaves the items unchanged but still invalidates the adapter.
		fragment.tag = params[1];
		if (HttpUtil.isNetworkAvailable(fragment.getActivity())) {
			try {
				str = HttpUtil.get(params[0]);
				Log.e("TAG", params[0]);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				return items;
			}			
		}
		System.out.println("parameters:" + params[0]);
		if (str != null) {
			try {
				if (!"".equals(str)) {
					list = new ArrayList();
					Log.e("TAG", "Site:" + fragment.site);
					// A nonzero site expects an object whose "data" holds an "items" array and a
					// "flag", which is kept in fragment.flag as the paging marker. Site 0 expects
					// a bare array.
					if (fragment.site != 0){
						JSONObject jsonObject = new JSONObject(str);
					    JSONObject jsonObj = jsonObject.optJSONObject("data");
					    JSONArray JSONArr = jsonObj.optJSONArray("items");//单独赛出jsonArray
					    fragment.flag = jsonObj.getString("flag");//翻页标示
						for (int i = 0; i < JSONArr.length(); i++) {
							JSONObject jsonItem = JSONArr.getJSONObject(i);
							JSONObject jSON = jsonItem.optJSONObject("component");
							CategoryItem commonItem=new CategoryItem();
							// Components without an id are skipped; the stored id is a detail URL
							// built from it.
							if (jSON.has("id")){
								commonItem.setId("http://api2.hichao.com/star?id="+jSON.getString("id"));	
								commonItem.setTitle(jSON.getString("description"));
								commonItem.setPicUrl(jSON.getString("picUrl"));		
								commonItem.setItemsCount(jSON.getString("itemsCount"));
								commonItem.setLoveCount(jSON.getString("collectionCount"));
								list.add(commonItem);
							}
						}
						System.out.println("--> 解析成功");
					}else{
						JSONArray jsonArray = new JSONArray(str);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							CategoryItem commonItem = new CategoryItem();
							commonItem.setTitle("");
							commonItem.setId(jsonObj.optString("content_id"));
							commonItem.setPicUrl(jsonObj.optString("item_pic"));
							commonItem.setItemsCount(jsonObj.optString("count_num"));
							commonItem.setLoveCount(jsonObj.optString("love"));
							list.add(commonItem);
						}						
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return list;
			}catch (Exception e){
				e.printStackTrace();
				return list;
			}
		}
		// Reached for a null or empty body, which includes the offline case, so onPostExecute
		// changes nothing.
		return null;
	}
	@Override
	protected final Object doInBackground(Object... params) {		
		return fetchItems((String[])params);	
	}
	
	@Override
	protected final void onPostExecute(Object resultObj) {		
		List addList = (List)resultObj;
		fragment.progressBar.setVisibility(View.GONE);
		fragment.listView.onRefreshComplete();
		if (null != addList) {
			if (fragment.tag.equals("0")) {
				fragment.items = addList;	
			} else if (fragment.tag.equals("1")) {
				fragment.items.addAll(addList);
			}
			fragment.itemAdapter.notifyDataSetInvalidated();
		}
		super.onPostExecute(addList);
	}
	
	@Override
	protected final void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
