/*
 * Downloads the category JSON for GuangYiGuangActivity in the background and fills its groups. For
 * each name in categoryNames, the matching JSON array becomes a list of maps holding "name", "cid"
 * and "zt". onPostExecute then attaches a new ItemGridAdapter to the grid. It also shows an image
 * for the first category of the selected group, with the image URL built from that category's
 * "cid".
 */
package com.jaltaren.nvshenyichu;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaltaren.taonvzhuang.util.HttpUtil;

// 加载类
final class GuangYiGuangLoadTask extends AsyncTask {
    final GuangYiGuangActivity activity;
    /**
     * Used for the network check; the activity is passed separately for its shared fields.
     */
    private Context context;

    public GuangYiGuangLoadTask(GuangYiGuangActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    // 解析类别
    private List parseCategories(String url) throws IOException {
        // Stays empty without a network; parsing an empty string throws JSONException, which is
        // caught below, so groups comes back unchanged.
        String content = "";
        if (HttpUtil.isNetworkAvailable(this.context)) {
            try {
                content = HttpUtil.get(url);
            } catch (IOException e) {
                Log.e("IOException is : ", e.toString());
                e.printStackTrace();
                return null;
            }
        }
        Log.d("MainActiivty", "json:" + content);
        if (content != null)
            try {
                JSONObject tempObject = new JSONObject(content);
                String[] names = activity.categoryNames;
                // One list is added per name, in the order of categoryNames, so index i of
                // groups matches categoryNames[i].
                for (String name : names) {
                    List categories = new ArrayList();
                    // getJSONArray throws when a name is missing, ending the loop, so groups keeps
                    // only the lists added before that name.
                    JSONArray objArray = tempObject.getJSONArray(name);
                    for (int i = 0; i < objArray.length(); i++) {
                        Map category = new HashMap();
                        JSONObject obj = objArray.getJSONObject(i);
                        category.put("name", obj.getString("name"));
                        category.put("cid", obj.getString("cid"));
                        category.put("zt", obj.getString("zt"));
                        categories.add(category);
                    }
                    // Lists are appended to the activity's existing groups, so a second run adds
                    // another full set after the first.
                    activity.groups.add(categories);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // Returns the activity's own list object, so the caller and the activity see the same
        // contents.
        return activity.groups;
    }

    // 从网络上抓取数据
    private List fetchCategories(String[] urls) {
        try {
            return parseCategories(urls[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object[] urls) {
        return fetchCategories((String[]) urls);
    }

    protected final void onPostExecute(Object result) {
        List categoriesList = (List) result;
        activity.progressBar.setVisibility(View.GONE);
        // An empty groups list skips both the adapter and the image, leaving the grid as it was.
        if (categoriesList != null && categoriesList.size() > 0) {
            activity.gridAdapter = new ItemGridAdapter(activity);
            activity.gridView.setAdapter(activity.gridAdapter);
            try {
                String picUrl = "http://app.api.shopapi.example/tb99/iphone/images/now_lsit/"
                        + URLEncoder.encode(activity.groups.get(activity.groupIndex).get(0).get("cid"), "UTF-8") + ".png";
                ImageLoader.getInstance().displayImage(picUrl, activity.imageView);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    protected final void onPreExecute() {
    }
}
