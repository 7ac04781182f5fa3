/*
 * Fetches an outfit detail document and builds its product grid inside DaPeiDetailsActivity.
 * doInBackground only downloads the body of the first URL. onPostExecute does the rest on the UI
 * thread. It hides the progress bar, loads the main image from data.picUrl and flattens every
 * itemList under data.items into activity.goodsList. It then inflates one row for every two
 * products into goodsLayout.
 */
package com.jaltaren.nvshenyichu;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaltaren.taonvzhuang.model.CategoryItem;
import com.jaltaren.taonvzhuang.util.HttpUtil;

	final class DaPeiDetailLoadTask extends AsyncTask {
	private Context context;
	 final DaPeiDetailsActivity activity;
	 
	 public DaPeiDetailLoadTask(DaPeiDetailsActivity daPeiDetailsActivity,
				Context applicationContext){
		 
		this.activity = daPeiDetailsActivity;
		this.context = applicationContext;
		
	}
   	 
	/**
	 * Returns the body, "" when the network is unavailable, or null when the request throws. Only
	 * null stops onPostExecute early, so an empty body reaches the JSON parser and fails there.
	 */
	private String fetchContent(String url) {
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
		return content;
	}

	private String fetchContentInBackground(String... urls) {
		Log.e("TAG", "dapei: " + urls[0]);
		return fetchContent(urls[0]);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchContentInBackground((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String tempResult = (String) result;
		this.activity.progressBar.setVisibility(View.GONE);
		if (tempResult == null) return;
		try {
			JSONObject jsonObject = new JSONObject(tempResult);
			JSONObject data = jsonObject.getJSONObject("data");
			String picUrl = data.getString("picUrl");
			ImageLoader.getInstance().displayImage(
					picUrl, activity.mainImage);
			Log.e("TAG", picUrl);
             
			// A missing items, itemList, component or action entry throws JSONException and stops
			// the build. The optString fields fall back to an empty string instead.
			JSONArray items = data.getJSONArray("items");
			for (int k = 0; k < items.length(); k++) {
				JSONObject item = items.getJSONObject(k);
				JSONArray itemList;
				{
					itemList = item.getJSONArray("itemList");
				    for (int pos = 0; pos < itemList.length(); pos++) {
					    JSONObject product = itemList.getJSONObject(pos);
						JSONObject component = product
								.getJSONObject("component");
						JSONObject action = component
								.getJSONObject("action");
						CategoryItem commonItem=new CategoryItem();
						commonItem.setPicUrl(component.optString("picUrl"));
						commonItem.setPrice(component.optString("price"));
						commonItem.setTitle(component.optString("sourceTitle"));
						commonItem.setSourcePicUrl(component.optString("sourcePicUrl"));
						commonItem.setId(action.optString("sourceId"));
						// Every product is kept; a named source shows its title and logo.
						this.activity.goodsList.add(commonItem);
                    }
				}
			}

			// 显示商品详情
			int n = 0;
			// n indexes the next product to place, while i counts loop passes. Filling the right
			// cell advances i a second time, so each pass consumes two products. With 5 products,
			// the passes place 0 and 1, then 2 and 3, then 4 alone with the right cell hidden,
			// giving three rows.
			for (int i = 0; i < activity.goodsList.size(); i++) {
				View view = LayoutInflater.from(activity).inflate(
						R.layout.daper_detail_item, null);
				ImageView goodsImage1 = (ImageView) view
						.findViewById(R.id.daped_item_left_img);
				ImageView sellerLogo1 = (ImageView) view
						.findViewById(R.id.daped_item_left_ico);
				TextView price1 = (TextView) view
						.findViewById(R.id.daped_item_left_price);
				TextView name1 = (TextView) view
						.findViewById(R.id.daped_item_left_name);
				LinearLayout left = (LinearLayout) view
						.findViewById(R.id.daped_item_left);
				ImageView goodsImage2 = (ImageView) view
						.findViewById(R.id.daped_item_right_img);
				ImageView sellerLogo2 = (ImageView) view
						.findViewById(R.id.daped_item_right_ico);
				TextView price2 = (TextView) view
						.findViewById(R.id.daped_item_right_price);
				TextView name2 = (TextView) view
						.findViewById(R.id.daped_item_right_name);
				LinearLayout right = (LinearLayout) view
						.findViewById(R.id.daped_item_right);
				if (n < activity.goodsList.size()) {
					CategoryItem preInfo = (CategoryItem) activity.goodsList.get(n);
					ImageLoader.getInstance().displayImage(
							preInfo.getPicUrl(), goodsImage1);
	                ImageLoader.getInstance().displayImage(preInfo.getSourcePicUrl(), 
	                		sellerLogo1);				
					name1.setText(preInfo.getTitle());
					// The price text is the currency sign followed by the raw string, so an absent
					// price shows the sign alone.
					price1.setText("￥" + preInfo.getPrice());
					// The left cell gets a ProductDetailClickListener and the right a
					// ProductDetailTapListener, each given this task and the product shown in that
					// cell.
					left.setOnClickListener(new ProductDetailClickListener(
							this, preInfo));
					n++;
				}
				if (n < activity.goodsList.size()) {
					CategoryItem preInfo = (CategoryItem) activity.goodsList.get(n);
					ImageLoader.getInstance().displayImage(
							preInfo.getPicUrl(), goodsImage2);
					ImageLoader.getInstance().displayImage(
							preInfo.getSourcePicUrl(), sellerLogo2);
					name2.setText(preInfo.getTitle());
					price2.setText("￥" + preInfo.getPrice());
					right.setOnClickListener(new ProductDetailTapListener(
							this, preInfo));
					n++;
					i++;
				} else {
					right.setVisibility(View.GONE);
				}
				this.activity.goodsLayout.addView(view);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Runs even after a JSONException, logging every id collected before the failure.
			for (int i = 0; i < this.activity.goodsList.size(); i++) {
				Log.e("TAG", ((CategoryItem) this.activity.goodsList.get(i)).getId());
			}
		}
		}

	@Override
	protected final void onPreExecute() {
	}

}
