/*
 * Downloads the category list in the background and keeps six entries at fixed positions in the
 * JSON array. Back on the UI thread, a non-null result becomes MainActivity.tabs; a new pager
 * adapter is then built over it, and the tab strip is attached and restyled. Tabs must be set
 * before the adapter is created, because the adapter's page count reads them.
 */
package com.jaltaren.nvshenyichu;

import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaltaren.taonvzhuang.model.CategoryItem;
import com.jaltaren.taonvzhuang.util.HttpUtil;

final class CategoryLoadTask extends AsyncTask<String, Integer, List> {
	
	final MainActivity activity;
	
	CategoryLoadTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Returns null when the network check fails (the body stays empty), on an IOException, or on
     * an empty body; on a parse error it returns the items added so far.
     */
    private List<CategoryItem> loadCategories(String... param) {
        String result = "";
        List<CategoryItem> categories = null;
        if (HttpUtil.isNetworkAvailable(activity)) {
        	try {
    			result = HttpUtil.get(param[0]);
    		} catch (IOException e) {
    			Log.e("IOException is : ", e.toString());
    			e.printStackTrace();
    			return categories;
    		}
        }
        System.out.println("parameters:" + param[0]);
        if (result == null || "".equals(result)) return null;
        try {
            categories = new ArrayList<CategoryItem>();
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
            	// Only indices 0, 1, 3, 4, 7 and 8 become tabs: a ten-element array yields six
            	// tabs, and a five-element one yields four (0, 1, 3, 4).
            	if (i == 0 || i == 1 || i == 3 ||
            		i == 4 || i == 7 || i == 8) {
            		CategoryItem item = new CategoryItem();
            		JSONObject jsonObject = jsonArray.getJSONObject(i);
            		item.setTitle(jsonObject.getString("title"));
            		// The "category" field becomes the item id, which CategoryClickListener later
            		// puts into its URL.
            		item.setId(jsonObject.getString("category"));
            		categories.add(item);
            	}
            }
            System.out.println("--> 解析成功");
            return categories;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
         // Reached only after an exception, so this is a list of the entries parsed before the
         // failure, possibly empty but not null.
         return categories;
    }
 
   
    @Override
    protected List doInBackground(String... param) {
        return loadCategories(param);
    }
    
	@Override
	protected void onPostExecute(List result) {
		// With null the progress bar stays shown and no pages are built.
		if (result != null) {
			activity.progressBar.setVisibility(View.GONE);
			activity.tabs = result;
			activity.pagerAdapter = new CategoryPagerAdapter(activity, activity.getSupportFragmentManager());
            activity.viewPager.setAdapter(activity.pagerAdapter);
			// Four density-independent pixels become device pixels; at density 2.0 the margin is 8
			// pixels.
			final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources()
					.getDisplayMetrics());
			activity.viewPager.setPageMargin(pageMargin);

			// The strip is attached after the pager has its adapter so that it can read the page
			// titles.
			activity.tabStrip.setViewPager(activity.viewPager);
			activity.tabStrip.setColorResource(R.color.word_gray);
			activity.tabStrip.notifyDataSetChanged();
			activity.tabStrip.updateTabStyles();
			activity.tabStrip.setColorResource(R.color.word_light_gray);
		}
		super.onPostExecute(result);
	}
}
