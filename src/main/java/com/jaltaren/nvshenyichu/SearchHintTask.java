/*
 * Fetches a search suggestion for WebViewActivity in the background. The body of the first URL is
 * used as plain text, without parsing. When a suggestion comes back, it is stored as the
 * activity's keyword, the search bar is made visible, and the text is shown highlighted inside an
 * HTML prompt.
 */
package com.jaltaren.nvshenyichu;

import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;

import java.io.IOException;

import com.jaltaren.taonvzhuang.util.HttpUtil;

			final class SearchHintTask extends AsyncTask {
				final WebViewActivity activity;

				SearchHintTask(WebViewActivity activity) {
					this.activity = activity;
				}

				/**
				 * Returns "" when offline and null when the request throws; onPostExecute treats
				 * both as no suggestion and leaves the bar as it was.
				 */
				private String fetchSearchHint(String... urls) {
					String str = "";
					if (HttpUtil.isNetworkAvailable(this.activity)) {
						try {
							str = HttpUtil.get(urls[0]);
						} catch (IOException e) {
							Log.e("IOException is : ", e.toString());
							e.printStackTrace();
							return null;
						}
					}
					System.out.println("parameters:" + urls[0]);
					return str;
				}

				@Override
				protected final Object doInBackground(Object[] params) {
					return fetchSearchHint((String[]) params);
				}

				@Override
				protected final void onPostExecute(Object result) {
					String str = (String) result;
					if ((str != null) && (!str.equals(""))) {
						this.activity.keyword = str;
						this.activity.searchBar
								.setVisibility(View.VISIBLE);
						this.activity.searchText.setText(Html
								.fromHtml("亲，你是不是在找：<font color='#FF668B'>"
										+ str + "</font>"));
					}
					super.onPostExecute(result);
				}

				@Override
				protected final void onPreExecute() {
					super.onPreExecute();
				}
			}
