/*
 * Loads one page of products for DanPingActivity. onPreExecute shows the progress bar.
 * doInBackground downloads the URL given to execute and turns the JSON "list" array into
 * CategoryItem objects. onPostExecute hides the bar and ends the refresh of the pane chosen by the
 * activity's mode; when a list came back, it replaces the activity's items and invalidates the
 * adapter.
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

// 加载类
final class DanPingLoadTask extends AsyncTask {
    final DanPingActivity activity;

    DanPingLoadTask(DanPingActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when the download throws or the body is empty, including when there is no
     * network and content stays empty. If JSON parsing fails midway, it returns an empty or partly
     * filled list; otherwise it returns the full list.
     */
    private List fetchItems(String[] urls) {
        List<CategoryItem> items = null;
        String content = "";
        String url = urls[0];
        if (HttpUtil.isNetworkAvailable(this.activity)) {
            // 从网络上读取字符串
            try {
                content = HttpUtil.get(url);
            } catch (IOException e) {
                Log.e("IOException is : ", e.toString());
                e.printStackTrace();
                return items;
            }
        }
        System.out.println("parameters:" + url);
        // 解析JSON
        if ((content != null) && (!"".equals(content))) {
            try {
                items = new ArrayList<CategoryItem>();
                // optJSONArray yields null when "list" is missing, and the resulting
                // NullPointerException is caught below, leaving an empty list.
                content = new JSONObject(content)
                        .optJSONArray("list").toString();
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj != null) {
                        CategoryItem item = new CategoryItem();
                        // getString throws when a key is absent, which stops parsing at this
                        // entry; items added before it are kept.
                        item.setId(obj.getString("num_iid"));
                        item.setTitle(obj.getString("title"));
                        item.setPicUrl(obj.getString("pic_url"));
                        item.setNowPrice(obj.getString("now_price"));
                        item.setOriginPrice(obj.getString("origin_price"));
                        item.setDiscount(obj.getString("discount"));
                        item.setStartDiscount(obj.getString("start_discount"));
                        item.setOnSale(obj.getString("is_onsale"));
                        item.setTotalLoveNumber(obj.getString("total_love_number"));
                        items.add(item);

                    }
                }
                System.out.println("--> 解析成功");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            return null;
        return items;
    }

    protected final Object doInBackground(Object[] params) {
        return fetchItems((String[]) params);
    }

    protected final void onPostExecute(Object result) {
        List items = (List) result;
        this.activity.progressBar.setVisibility(View.GONE);
        // Mode 1 means the grid pane and any other mode the list pane; only the list pane gets the
        // adapter set again here.
        if (this.activity.mode == 1) {
            this.activity.gridPane.onRefreshComplete();
        } else {
            this.activity.listPane.onRefreshComplete();
            this.activity.listPane.setAdapter(this.activity.adapter);
        }
        // A null result leaves the previous items on screen.
        if (items != null) {
            this.activity.items = items;
            this.activity.adapter.notifyDataSetInvalidated();
        }
        super.onPostExecute(items);
    }

    protected final void onPreExecute() {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
