package com.downloader.core;

import android.content.ContentValues;
import android.content.Context;

import com.downloader.task.DownloadTask;
import com.downloader.task.RangeDownloadTask;
import com.downloader.task.SingleDownloadTask;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Holds the running tasks by key and the parts they share (database, writer, chunk pool, HTTP
 * client), and dispatches their events to the registered listeners.
 */
public class DownloadManager {
	private final DownloadDatabase database;
	private final ChunkPool chunkPool = new ChunkPool();
	/**
	 * Built with this before the constructor sets database; ChunkWriter's constructor only stores
	 * the reference.
	 */
	private final ChunkWriter writer = new ChunkWriter(this);
	private final HttpClient httpClient = new HttpClient();
	/**
	 * Keys are uri + id, so the same URI under another row id is a separate task.
	 */
	private final ConcurrentHashMap<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();
	private final CopyOnWriteArrayList<DownloadEventListener> listeners = new CopyOnWriteArrayList<DownloadEventListener>();

	DownloadManager(Context context) {
		database = new DownloadDatabase(context);
	}

	// Registers the task under its key, so its bytes are written, and starts it.
	public void addTask(DownloadTask task) {
		// put replaces any task already under this key without pausing or cancelling it.
		tasks.put(task.getKey(), task);
		task.start();
	}

	public DownloadTask getTask(String key) {
		return tasks.get(key);
	}

	// Drops the task; its file is closed once the bytes queued before are written.
	public void removeTask(String uri, long id) {
		// Removed before the close is queued, so later write() calls for this key drop their
		// chunks; chunks already queued are still written.
		tasks.remove(uri + id);
		writer.close(uri + id);
	}

	// Hands the registered task to a new task of that type (1 single, 2 range) under the same
	// key and row, and starts it.
	public void updateStatus(String uri, long id, int taskType) {
		DownloadTask current = tasks.get(uri + id);
		if (current == null) {
			return;
		}
		DownloadRequest request = new DownloadRequest();
		request.uri = current.uri;
		request.path = current.path;
		request.name = current.name;
		request.mimeType = current.mimeType;
		request.etag = current.etag;
		request.saveToDb = current.saveToDb;
		// Chunks still queued for current were looked up as current, so their bytes are counted
		// into current, not into next.
		request.currentBytes = current.currentBytes;
		request.totalBytes = current.totalBytes;
		request.id = current.id;
		request.headers.putAll(current.headers);
		if (current.saveToDb) {
			ContentValues values = new ContentValues();
			values.put("tasktype", taskType);
			database.update(values, "_id=?", new String[]{String.valueOf(id)});
		}
		// Any type other than 1 makes a range task.
		DownloadTask next = taskType == 1 ? new SingleDownloadTask(current.context, request)
				: new RangeDownloadTask(current.context, request);
		// current is neither paused nor cancelled here; it is replaced only if next.getKey()
		// equals its key.
		tasks.put(next.getKey(), next);
		next.start();
	}

	public void addListener(DownloadEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DownloadEventListener listener) {
		listeners.remove(listener);
	}

	// Events go through the writer's queue, so a listener hears an event only after the bytes
	// received before it are on disk: on 1003 the whole file is there.
	public void dispatch(final DownloadInfo info) {
		writer.post(new Runnable() {
			@Override
			public void run() {
				// CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove
				// listeners during dispatch.
				for (DownloadEventListener listener : listeners) {
					listener.onEvent(info);
				}
			}
		});
	}

	public DownloadDatabase getDatabase() {
		return database;
	}

	public ChunkWriter getWriter() {
		return writer;
	}

	public ChunkPool getChunkPool() {
		return chunkPool;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	// Threads that do not keep the process alive: one for the writer, as many as needed for
	// requests.
	static ExecutorService daemonExecutor(boolean single) {
		ThreadFactory factory = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "download");
				thread.setDaemon(true);
				return thread;
			}
		};
		// The cached pool gives each concurrent request its own thread and keeps idle threads for
		// reuse for 60 seconds.
		return single ? Executors.newSingleThreadExecutor(factory) : Executors.newCachedThreadPool(factory);
	}
}
