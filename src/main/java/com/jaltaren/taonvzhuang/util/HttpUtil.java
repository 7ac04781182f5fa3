package com.jaltaren.taonvzhuang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers shared by the loaders: whether a network is up, and one GET returning the body.
 */
public class HttpUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network comes back as null and counts as unavailable.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * GETs the URL and returns the body as UTF-8 text; an HTTP error status throws IOException.
	 */
	public static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(escape(url)).openConnection();
		// The connection waits at most 10 s and each read at most 15 s. A timeout arrives as an
		// IOException, like any other failure here.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(15000);
		try {
			// getResponseCode sends the request. A status of 400 or more throws before any body is
			// read.
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response declares.
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	// Some callers put titles into the query as they are: spaces and non-ASCII characters are
	// percent-encoded as UTF-8, everything else is kept.
	private static String escape(String url) throws IOException {
		StringBuilder out = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c > 0x7f || c == ' ') {
				for (byte b : String.valueOf(c).getBytes("UTF-8")) {
					// For example, "é" becomes "%C3%A9" and a space "%20". A '%' already in the
					// URL is kept, so parts that are already encoded are not encoded twice.
					out.append(String.format("%%%02X", b & 0xff));
				}
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
