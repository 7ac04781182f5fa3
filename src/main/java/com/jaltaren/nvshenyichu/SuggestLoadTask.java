/*
 * Fetches search suggestions in the background and installs them as the activity's search box
 * dropdown. doInBackground takes the request URL as its first argument and fetchNames downloads
 * and parses it. onPostExecute then runs on the main thread and replaces activity.suggestions and
 * the dropdown adapter only when the list is non-empty. An empty or failed result leaves the
 * earlier suggestions in place.
 */
package com.jaltaren.nvshenyichu;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.jaltaren.taonvzhuang.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SuggestLoadTask extends AsyncTask {

    private Context context;
    
    public SuggestLoadTask(GuangYiGuangActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    private List fetchNames(String name) {
        List result = null;
        String str = "";
        // With no network, str stays "" and parsing it throws JSONException, so an empty list is
        // returned. An IOException returns null instead.
        if (HttpUtil.isNetworkAvailable(context)) {
            try {
                str = HttpUtil.get(name);
            } catch (IOException e) {
                Log.e("IOException is : ", e.toString());
                e.printStackTrace();
                return result;
            }
        }
        Log.d("MainActiivty", "json:" + str);
        if (str != null) {
            try {
                result = new ArrayList<String>();
                JSONObject object = new JSONObject(str);
                JSONArray array = object.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    // Each element of "result" is itself an array. Its text has brackets and
                    // quotes stripped, and the part before the first comma is kept: ["abc","12"]
                    // becomes abc. Duplicates are dropped and first-seen order is kept.
                    String j = array.getJSONArray(i).toString()
                            .replace("[", "").replace("]", "").replace("\"", "").split(",")[0];
                    if (!result.contains(j)) {
                        result.add(j);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private List fetchNamesFromArgs(String... keywords) {
        return fetchNames(keywords[0]);
    }

    @Override
    protected final Object doInBackground(Object... keywords) {
        // The cast works only when execute is given a String[]. A varargs call with separate
        // strings builds an Object[] here instead.
        return fetchNamesFromArgs((String[]) keywords);
    }

    @Override
    protected final void onPostExecute(Object list) {
        List result = (List) list;
        if (result != null && result.size() > 0) {
            activity.suggestions = result;
            // Each successful run builds a new ArrayAdapter over the new list and sets it on the
            // search box, replacing the previous adapter.
            activity.searchText.clearListSelection();
            activity.suggestionAdapter = new ArrayAdapter<String>(
                    activity, android.R.layout.simple_dropdown_item_1line, activity.suggestions);
            activity.searchText.setAdapter(activity.suggestionAdapter);
            activity.suggestionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onPreExecute() {
    }

    final GuangYiGuangActivity activity;
}
