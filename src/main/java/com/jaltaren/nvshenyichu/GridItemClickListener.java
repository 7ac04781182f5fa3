/*
 * Handles a tap on a category cell by building a listing request URL from the category's map and
 * opening GuangYiGuangListActivity with that URL and the category name as extras. The map's "zt"
 * value chooses the filter: by URL-encoded name or by cid, each with one of two price ranges. Any
 * other value falls back to a sort-only URL. The adapter is kept only for its activity, which
 * starts the new screen.
 */
package com.jaltaren.nvshenyichu;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.jaltaren.taonvzhuang.util.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

final class GridItemClickListener implements View.OnClickListener {

    public GridItemClickListener(ItemGridAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity, GuangYiGuangListActivity.class);

        String cid = (String) this.item.get("cid");
        String filterString = "";

        // If "zt" is missing or not numeric text, Integer.valueOf throws NumberFormatException out
        // of onClick.
        switch (Integer.valueOf((String) this.item.get("zt"))) {
            // Modes 1 and 3 search by name with price limits of 0–200 and 0–99999. For example,
            // the name "a b" is encoded as "a+b".
            case 1:
                try {
                    filterString = String.format("http://deals.shop.example/jkjby/view/tmzk_api.php?sort=s&keyword=%s&price=0,200",
                            URLEncoder.encode((String) this.item.get("name"), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    filterString = "http://deals.shop.example/jkjby/view/tmzk_api.php?sort=s";
                }
                break;
            case 3:
                try {
                    filterString = String.format("http://deals.shop.example/jkjby/view/tmzk_api.php?sort=s&keyword=%s&price=0,99999",
                            URLEncoder.encode((String) this.item.get("name"), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    filterString = "http://deals.shop.example/jkjby/view/tmzk_api.php?sort=s";
                }
                break;
            // Modes 0 and 4 put the cid into the URL as is, without encoding.
            case 0:
                filterString = String.format("http://deals.shop.example/jkjby/view/tmzk_api.php?sort=s&cid=%s&price=0,200", cid);
                break;
            case 4:
                filterString = String.format("http://deals.shop.example/jkjby/view/tmzk_api.php?sort=s&cid=%s&price=0,99999", cid);
                break;
            default:
                filterString = "http://deals.shop.example/jkjby/view/tmzk_api.php?sort=s";
                break;
        }

        Log.e("TAG", filterString);
        intent.putExtra("url", filterString);
        intent.putExtra("title", (String) this.item.get("name"));

        Tracker.track();
        adapter.activity.startActivity(intent);
    }

    final ItemGridAdapter adapter;
    private Map item;
}
