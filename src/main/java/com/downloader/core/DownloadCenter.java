package com.downloader.core;

import android.content.Context;

/**
 * Entry point of the download library: one manager per application.
 */
public class DownloadCenter {
	/**
	 * Guarded by the class lock of getInstance.
	 */
	private static DownloadCenter instance;

	private final Context context;
	private final DownloadManager manager;

	private DownloadCenter(Context context) {
		this.context = context;
		manager = new DownloadManager(context);
	}

	// The first call needs a context; later ones may pass null. A context of another application
	// (under Robolectric, each test's new one) starts a fresh center with no tasks or listeners.
	public static synchronized DownloadCenter getInstance(Context context) {
		// Compared with the application context because that is what the center stores; any
		// context of the same application keeps the instance.
		if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
			instance = new DownloadCenter(context.getApplicationContext());
		}
		return instance;
	}

	public DownloadManager getManager() {
		return manager;
	}
}
