package com.downloader.core;

import android.content.ContentValues;

import com.downloader.task.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * Writes the body blocks into the tasks' files on one background thread, in the order they were
 * queued, and counts them into the tasks.
 */
public class ChunkWriter {
	private final DownloadManager manager;
	/**
	 * A single thread, so chunks and events run in the order posted and the files map needs no
	 * lock.
	 */
	private final ExecutorService thread = DownloadManager.daemonExecutor(true);
	// Open files by task key; touched only on the writer thread.
	private final HashMap<String, RandomAccessFile> files = new HashMap<String, RandomAccessFile>();

	ChunkWriter(DownloadManager manager) {
		this.manager = manager;
	}

	// The task is looked up now, since its listener may remove it from the manager right after;
	// a chunk of a task that is not registered is dropped. The task's data is set now too, so
	// the events the listener sends after this chunk name the file.
	public void write(final DataChunk chunk) {
		final DownloadTask task = manager.getTask(chunk.key);
		if (task == null) {
			manager.getChunkPool().recycle(chunk);
			return;
		}
		if (task.data == null || task.data.length() == 0) {
			task.data = task.path + File.separator + task.name;
		}
		post(new Runnable() {
			@Override
			public void run() {
				try {
					// On IOException the counts and the row stay unchanged for this chunk, and the
					// chunk still goes back to the pool.
					writeChunk(task, chunk);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					manager.getChunkPool().recycle(chunk);
				}
			}
		});
	}

	// Closes the file of that key once the chunks queued before are written.
	public void close(final String key) {
		post(new Runnable() {
			@Override
			public void run() {
				RandomAccessFile file = files.remove(key);
				if (file != null) {
					try {
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	void post(Runnable runnable) {
		thread.execute(runnable);
	}

	private void writeChunk(DownloadTask task, DataChunk chunk) throws IOException {
		// Keyed by chunk key, which equals the task's key since the task was found by it; a file
		// is opened once per key until close(key).
		RandomAccessFile file = files.get(chunk.key);
		if (file == null) {
			File target = new File(task.path, task.name);
			// mkdirs returns false when the directories already exist; the result is ignored.
			target.getParentFile().mkdirs();
			// "rw" creates a missing file and keeps existing bytes, so a resumed download writes
			// after them.
			file = new RandomAccessFile(target, "rw");
			files.put(chunk.key, file);
		}
		// Each block goes to its own offset, whatever order the blocks were written in.
		file.seek(chunk.offset);
		file.write(chunk.buffer, 0, chunk.length);
		// Only this thread adds to these counts, so the non-atomic += loses nothing.
		task.currentBytes += chunk.length;
		task.progressInfo.downloadedBytes += chunk.length;
		// The row follows the file, so a task made from it later resumes from these bytes.
		if (task.saveToDb) {
			ContentValues values = new ContentValues();
			values.put("data", task.data);
			values.put("status", task.status);
			values.put("etag", task.etag);
			values.put("current_bytes", task.currentBytes);
			manager.getDatabase().update(values, "_id=?", new String[]{String.valueOf(task.id)});
		}
	}
}
