/*
 * Loads one page of goods for GuangYiGuangListActivity in the background. The JSON is parsed in
 * one of two layouts chosen by entryMode. On the UI thread the result either replaces the item
 * list (loadType 1) or is appended to it. The activity's isLoading flag is set before the request
 * and cleared once items arrive.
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

import com.jaltaren.taonvzhuang.model.GoodsItem;
import com.jaltaren.taonvzhuang.util.HttpUtil;

final class GoodsListTask extends AsyncTask<String, Integer, List> {
	
	final GuangYiGuangListActivity activity;
	
	GoodsListTask(GuangYiGuangListActivity activity) {
		this.activity = activity;
	}
	
    @Override
    protected void onPreExecute() {
    	// Set on the UI thread before the background work starts, so the activity sees a load in
    	// progress at once.
    	activity.isLoading = true;
        super.onPreExecute();
    }

    /**
     * Returns null with no network, on an IOException, or on an empty body; after a parse error it
     * returns the items read before the failure.
     */
    private List<GoodsItem> fetchItems(String... param) {
    	String result = "";
        List<GoodsItem> items = null;
        System.out.println("url="+param[0]);
        // The if guards only the try block; without a network result stays empty, and the
        // empty-body check below returns null.
        if (HttpUtil.isNetworkAvailable(activity)) 
    	try {
			result = HttpUtil.get(param[0]);
		} catch (IOException e) {
			Log.e("IOException is : ", e.toString());
			e.printStackTrace();
			return items;
		}
		
        System.out.println("JSON:"+result);
        if (result == null || "".equals(result)) return null;
    	try {
    		items = new ArrayList<GoodsItem>();
    		// entryMode 1 expects a top-level array keyed by num_iid, pic_url, now_price and
    		// origin_price; any other mode expects an object whose "list" array uses item_id,
    		// pic_path, price_with_rate and price.
    		if (activity.entryMode == 1) {
    			JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        GoodsItem item = new GoodsItem();
                        item.setId(jsonObject.getString("num_iid"));
                        item.setTitle(jsonObject.getString("title"));
                        item.setPicUrl(jsonObject.getString("pic_url"));
                        item.setNowPrice(jsonObject.getString("now_price"));
                        item.setOriginPrice(jsonObject.getString("origin_price"));
                        item.setDiscount(jsonObject.getString("discount"));
                        items.add(item);
                    }
                }
    		} else {
    			JSONObject json = new JSONObject(result);
    			JSONArray jsonArray = json.getJSONArray("list");
    			for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        GoodsItem item = new GoodsItem();
                        item.setId(jsonObject.getString("item_id"));
                        item.setTitle(jsonObject.getString("title"));
                        item.setPicUrl(jsonObject.getString("pic_path"));
                        // price_with_rate is shown as the current price and price as the original.
                        item.setNowPrice(jsonObject.getString("price_with_rate"));
                        item.setOriginPrice(jsonObject.getString("price"));
                        item.setDiscount(jsonObject.getString("discount"));
                        items.add(item);
                    }
                }
    		}
                System.out.println("--> 解析成功");
    		return items;
		} catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Only reached after an exception, carrying the elements added before it.
		return items;
	}
	
	@Override
	protected List doInBackground(String... param) {
		return fetchItems(param);
	}
    
	@Override
	protected void onPostExecute(List items) {
		// Runs for every outcome, so the spinner and the pull-to-refresh state always end.
		activity.progressBar.setVisibility(View.GONE);
		activity.gridView.onRefreshComplete();
		if (items != null) {
			// Any loadType other than 1 appends the page to the existing list.
			if (activity.loadType != 1) {
				for(GoodsItem item : (List<GoodsItem>) items) {
					activity.items.add(item);
				}
				activity.adapter.notifyDataSetChanged();
			} else {
				// Replaces the list object itself rather than its contents, then tells the adapter
				// that its old data is invalid.
				activity.items = items;
				activity.adapter.notifyDataSetInvalidated();
			}
			activity.isLoading = false;
		} else if (activity.loadType != 1) {
			// A page that did not come is asked for again next time.
			activity.pageIndex--;
		}
		super.onPostExecute(items);
	}
}
