package com.downloader.core;

import android.content.Context;

import com.a.a.a.ResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * GET requests on background threads, reporting to a ResponseHandler; requests can be cancelled by
 * handler.
 */
public class HttpClient {
	/**
	 * Cached pool: requests run side by side and never queue behind each other.
	 */
	private final ExecutorService executor = DownloadManager.daemonExecutor(false);
	// Requests by handler, kept until cancelled or, once ended, until the handler's next get()
	// or reset().
	private final HashMap<ResponseHandler, List<Request>> requests = new HashMap<ResponseHandler, List<Request>>();

	// The context is not needed here: requests are tracked by handler.
	public void get(Context context, String url, Map<String, String> headers, ResponseHandler handler) {
		// The headers are copied, so later changes to the caller's map do not reach the request. A
		// null map throws NullPointerException.
		Request request = new Request(url, new HashMap<String, String>(headers), handler);
		synchronized (this) {
			List<Request> list = requests.get(handler);
			if (list == null) {
				list = new ArrayList<Request>();
				requests.put(handler, list);
			}
			// Pruning on each get keeps a reused handler's list from growing with ended requests.
			prune(list);
			list.add(request);
		}
		// Started only after the request is listed, so a cancel() right after get() finds it.
		executor.execute(request);
	}

	// Cancels the requests of that handler running now; they make no further call. A request
	// made afterwards with the same handler is not affected.
	public void cancel(Context context, ResponseHandler handler) {
		List<Request> list;
		synchronized (this) {
			list = requests.remove(handler);
		}
		// Outside the lock: a request inside a callback may be calling get() itself.
		if (list != null) {
			for (Request request : list) {
				request.cancel();
			}
		}
	}

	// Forgets the requests that have ended; running ones can still be cancelled.
	public synchronized void reset() {
		Iterator<List<Request>> lists = requests.values().iterator();
		while (lists.hasNext()) {
			List<Request> list = lists.next();
			prune(list);
			if (list.isEmpty()) {
				lists.remove();
			}
		}
	}

	private static void prune(List<Request> list) {
		Iterator<Request> iterator = list.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().ended) {
				iterator.remove();
			}
		}
	}

	private static final class Request implements Runnable {
		final String url;
		final Map<String, String> headers;
		final ResponseHandler handler;
		// Guarded by this; each callback runs holding the lock, so cancel() waits for a running
		// callback and none starts after it.
		boolean cancelled;
		/**
		 * Set in run's finally, after the last callback, so a pruned request makes no further
		 * call.
		 */
		volatile boolean ended;

		Request(String url, Map<String, String> headers, ResponseHandler handler) {
			this.url = url;
			this.headers = headers;
			this.handler = handler;
		}

		synchronized void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			try {
				if (execute()) {
					synchronized (this) {
						if (!cancelled) {
							// onFinish follows onSuccess or onFailure. A cancelled request makes
							// execute return false and skips it.
							handler.onFinish();
						}
					}
				}
			} finally {
				ended = true;
			}
		}

		// Returns false once the request is found cancelled.
		private boolean execute() {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
				int code = connection.getResponseCode();
				// Any other code goes to onFailure as an IOException carrying the code and
				// message.
				if (code != 200 && code != 206) {
					throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
				}
				// Without "Content-Range: bytes first-last/total" the body follows the bytes held.
				long offset = handler.getHeldBytes();
				// getContentLengthLong returns -1 when the length is unknown. For example, 1000
				// bytes held and a length of 500 give a total of 1500.
				long total = offset + connection.getContentLengthLong();
				String range = connection.getHeaderField("Content-Range");
				if (range != null) {
					// For "bytes 1000-1499/1500" offset is 1000 and total is 1500. A total of "*"
					// throws NumberFormatException, which is reported to onFailure.
					offset = Long.parseLong(range.substring(range.indexOf(' ') + 1, range.indexOf('-')).trim());
					total = Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
				}
				synchronized (this) {
					if (cancelled) {
						return false;
					}
					handler.setTotalBytes(total);
					// setTotalBytes runs first so onStart can read getTotalBytes().
					handler.onStart(total, connection.getHeaderField("ETag"));
				}
				InputStream in = connection.getInputStream();
				// One buffer per request, reused for every block.
				byte[] buffer = new byte[ChunkPool.BLOCK_SIZE];
				int length;
				while ((length = in.read(buffer)) != -1) {
					synchronized (this) {
						if (cancelled) {
							return false;
						}
						handler.onData(buffer, length, offset);
					}
					// Blocks are reported at consecutive offsets from the first one.
					offset += length;
				}
				synchronized (this) {
					if (cancelled) {
						return false;
					}
					handler.onSuccess();
				}
			} catch (Exception e) {
				// An exception thrown by onStart, onData or onSuccess also lands here. So
				// onFailure can follow those callbacks, even after onSuccess.
				synchronized (this) {
					if (cancelled) {
						return false;
					}
					handler.onFailure(e);
				}
			} finally {
				if (connection != null) {
					// Runs on every path, including the returns for a cancelled request.
					connection.disconnect();
				}
			}
			return true;
		}
	}
}
