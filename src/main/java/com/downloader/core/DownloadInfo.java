package com.downloader.core;

/**
 * One event about a task, as dispatched to the registered listeners. Status codes: 1003 finished,
 * 1005 failed (error set), 1006 paused, 1008 already complete.
 */
public class DownloadInfo {
	public long id;
	public String key;
	public String filePath;
	public long totalBytes;
	public long currentBytes;
	public String error;
	public int status;
	// Bytes per second.
	public long speed;
}
