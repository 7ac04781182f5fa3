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
				 * Returns an empty string when offline and null on a failed request; onPostExecute
				 * ignores both.
				 */
				private String fetchSearchHint(String... paramArrayOfString) {
					String str = "";
					if (HttpUtil.isNetworkAvailable(this.activity)) {
						try {
							str = HttpUtil.getContent(paramArrayOfString[0]);
						} catch (IOException localIOException) {
							Log.e("IOException is : ", localIOException
									.toString());
							localIOException.printStackTrace();
							return null;
						}
					}
					System.out.println("parameters:" + paramArrayOfString[0]);
					return str;
				}

				@Override
				protected final Object doInBackground(Object[] paramArrayOfParams) {
					return fetchSearchHint((String[]) paramArrayOfParams);
				}

				@Override
				protected final void onPostExecute(Object paramObject) {
					String str = (String) paramObject;
					if ((str != null) && (!str.equals(""))) {
						// The hint text is placed into HTML unescaped, so markup in the reply is
						// rendered.
						this.activity.keyword = str;
						this.activity.searchBar
								.setVisibility(View.VISIBLE);
						this.activity.searchText.setText(Html
								.fromHtml("亲，你是不是在找：<font color='#FF668B'>"
										+ str + "</font>"));
					}
					super.onPostExecute(paramObject);
				}

				@Override
				protected final void onPreExecute() {
					super.onPreExecute();
				}
			}
