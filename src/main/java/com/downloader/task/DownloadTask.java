package com.downloader.task;

import android.content.Context;

import java.util.Map;

/**
 * Base of the download tasks: the state a task and its listener share with the manager and the
 * writer. Register a task with DownloadManager.addTask(task) so its bytes are written.
 */
public abstract class DownloadTask {

	/** Bytes written to disk since the task object was made; the speed of the finished event. */
	public static class ProgressInfo {
		public long downloadedBytes;
	}

	public Context context;
	public Context packageContext;
	public String uri;
	public String path;
	public String name;
	public String mimeType;
	public String etag;
	// path + File.separator + name once a byte of the file is held, else null.
	public String data;
	public boolean saveToDb;
	public boolean started;
	// Database row id; -1 when the task has no row.
	public long id = -1;
	// Written by the writer thread as bytes reach the file.
	public volatile long currentBytes;
	public long totalBytes;
	public long startTime;
	public int taskType;
	/**
	 * Volatile because the writer thread reads it when it saves the row.
	 */
	public volatile int status;
	public Map<String, String> headers;
	public final ProgressInfo progressInfo = new ProgressInfo();

	public DownloadTask(int taskType) {
		this.taskType = taskType;
	}

	public String getKey() {
		// uri and id joined with no separator: uri "a" and id 12 give "a12". The manager, the
		// writer and the chunks all use this key.
		return uri + id;
	}

	public abstract void start();

	public abstract void pause();

	public abstract void cancel();
}
