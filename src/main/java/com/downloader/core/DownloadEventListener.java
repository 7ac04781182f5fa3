package com.downloader.core;

/**
 * Hears the events of every task; register with DownloadManager.addListener. Called on the
 * writer's thread, after the bytes received before the event are on disk.
 */
public interface DownloadEventListener {
	/**
	 * Runs on the single writer thread, so a slow listener delays every write.
	 */
	void onEvent(DownloadInfo info);
}
