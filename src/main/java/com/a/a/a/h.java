package com.a.a.a;

import com.downloader.task.DownloadTask;

/**
 * Response handler for HttpClient.get: the task listeners extend it. For one request the client
 * calls a(total, etag) when the response starts, a(bytes, length, offset) for each block of the
 * body, g() on success or a(Throwable) on failure, and h() at the end; a cancelled request gets
 * no further call.
 */
public abstract class h {
	private volatile long heldBytes;
	private volatile long totalBytes;
	private DownloadTask task;

	// Clears the handler.
	public void e() {
		heldBytes = 0;
		totalBytes = 0;
		task = null;
	}

	// The bytes of the file already held; without a Content-Range the body continues after them.
	public void a(long heldBytes) {
		this.heldBytes = heldBytes;
	}

	public void a(DownloadTask task) {
		this.task = task;
	}

	// The total length of the file, as last reported to a(total, etag).
	public long f() {
		return totalBytes;
	}

	// The bytes held, as set by a(long); read by the client.
	public final long c() {
		return heldBytes;
	}

	// Records the total length; the client calls it just before a(total, etag).
	public final void b(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public abstract void a(long totalBytes, String etag);

	public abstract void a(byte[] data, int length, long offset);

	public abstract void g();

	public abstract void a(Throwable throwable);

	public abstract void h();
}
