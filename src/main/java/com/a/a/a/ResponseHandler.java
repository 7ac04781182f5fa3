package com.a.a.a;

import com.downloader.task.DownloadTask;

/**
 * Response handler for HttpClient.get: the task listeners extend it. For one request the client
 * calls onStart(total, etag) when the response starts, onData(bytes, length, offset) for each block
 * of the body, onSuccess() or onFailure(Throwable), and onFinish() at the end; a cancelled request
 * gets no further call.
 */
public abstract class ResponseHandler {
	/**
	 * Volatile because the task sets these fields and the client's request thread reads them in
	 * get().
	 */
	private volatile long heldBytes;
	private volatile long totalBytes;
	private DownloadTask task;

	// Clears the handler.
	public void reset() {
		heldBytes = 0;
		totalBytes = 0;
		task = null;
	}

	// The bytes of the file already held; without a Content-Range the body continues after them.
	public void setHeldBytes(long heldBytes) {
		this.heldBytes = heldBytes;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

	// The total length of the file, as last reported to onStart(total, etag).
	public long getTotalBytes() {
		return totalBytes;
	}

	// The bytes held, as set by setHeldBytes; read by the client.
	public final long getHeldBytes() {
		return heldBytes;
	}

	// Records the total length; the client calls it just before onStart(total, etag).
	public final void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public abstract void onStart(long totalBytes, String etag);

	/**
	 * data is the client's own buffer, reused for the next block, so its bytes must be copied
	 * before returning. offset is where data[0] belongs in the file.
	 */
	public abstract void onData(byte[] data, int length, long offset);

	public abstract void onSuccess();

	public abstract void onFailure(Throwable throwable);

	public abstract void onFinish();
}
