/*
 * Handles the responses for a SingleDownloadTask, which fetches the rest of a file with one
 * request. onStart marks the task queued and records the length and ETag; onData copies each block
 * into a pooled chunk for the shared writer. onSuccess reports the task finished and removes it
 * from the manager, while onFailure closes the writer, reports the error text and saves the
 * progress. onFinish saves the status and byte count for any ending other than finished or already
 * complete, and closes the writer first when the task was paused.
 */
package com.downloader.task;

import android.content.ContentValues;

import com.a.a.a.ResponseHandler;
import com.downloader.core.DataChunk;
import com.downloader.core.DownloadCenter;
import com.downloader.core.DownloadInfo;

final class SingleDownloadListener extends ResponseHandler {

	/**
	 * The task whose status, length, ETag and progress these callbacks update.
	 */
	final SingleDownloadTask task;
	
	SingleDownloadListener(SingleDownloadTask task){
		this.task = task;
	}

	// Response started: receives the total length and the ETag.
	@Override
	public final void onStart(long totalBytes, String etag) {
		// Unlike the range listener, every response start sets the task to queued.
		task.status = 1001;
		task.started = true;
		task.totalBytes = totalBytes;
		task.etag = etag;
		
		if(task.saveToDb){
			ContentValues values = new ContentValues();
			values.put("status", task.status);
			// The total is written once the response gives a positive one.
			if(totalBytes > 0){
				values.put("total_bytes", totalBytes);
			}
			DownloadCenter.getInstance(null).getManager().getDatabase().update(values , "_id=?", new String[]{String.valueOf(task.id)});
		}
	}

	@Override
	public final void onFailure(Throwable throwable) {
		// The failed status makes onFinish write the row again, with the same status and byte
		// count.
		task.status = 1005;
		
		DownloadInfo failed = new DownloadInfo();
		failed.id = task.id;
		failed.key = task.getKey();
		failed.filePath = task.data;
		failed.totalBytes = getTotalBytes();
		failed.currentBytes = task.currentBytes;
		failed.error = throwable.toString();
		failed.status = task.status;
		// The writer for this key closes before the failure is dispatched and the task leaves the
		// manager.
		DownloadCenter.getInstance(null).getManager().getWriter().close(failed.key);
		DownloadCenter.getInstance(null).getManager().dispatch(failed);
		DownloadCenter.getInstance(null).getManager().removeTask(task.uri, task.id);
		
		if(task.saveToDb){
			ContentValues values = new ContentValues();
			values.put("status", task.status);
			values.put("current_bytes", task.currentBytes);
			DownloadCenter.getInstance(null).getManager().getDatabase().update(values , "_id=?", new String[]{String.valueOf(task.id)});
		}
	}

	// Data received: copied into a pooled chunk and queued for writing.
	@Override
	public final void onData(byte[] data, int length, long offset) {
		// Bytes that arrive after a pause or cancel are discarded, not written.
		if(task.status == 1006 || task.status == 1004){
			return;
		}
		
		task.status = 1002;
		
		DataChunk chunk = DownloadCenter.getInstance(null).getManager().getChunkPool().obtain();
		chunk.key = task.getKey();
		chunk.length = length;
		chunk.offset = offset;
		// The pooled chunk's buffer must hold at least length bytes, or arraycopy throws.
		System.arraycopy(data, 0, chunk.buffer, 0, length);
		DownloadCenter.getInstance(null).getManager().getWriter().write(chunk);
	}

	// Request finished: the whole file has been received.
	@Override
	public final void onSuccess() {
		// Setting 1003 here makes onFinish skip the database update for this request.
		task.status = 1003;
		
		DownloadInfo successed = new DownloadInfo();
		successed.id = task.id;
		successed.key = task.getKey();
		successed.filePath = task.data;
		successed.totalBytes = getTotalBytes();
		// Success reports the full total as the bytes received.
		successed.currentBytes = getTotalBytes();
		if(task.progressInfo != null){
			// Speed is in bytes per second: 3,000,000 bytes over 1500 ms gives 2,000,000.
			successed.speed = task.progressInfo.downloadedBytes * 1000L / (System.currentTimeMillis() - task.startTime);
		}
		successed.status = task.status;
		DownloadCenter.getInstance(null).getManager().dispatch(successed);
		DownloadCenter.getInstance(null).getManager().removeTask(task.uri, task.id);
	}

	// Request ended: saves the progress unless the task is complete.
	@Override
	public final void onFinish() {
		if(task.status != 1003 && task.status != 1008){
			if(task.status == 1006){
				// Only a pause closes the writer here; onFailure has already closed it for a
				// failure.
				DownloadCenter.getInstance(null).getManager().getWriter().close(task.getKey());
			}
			
			if(task.saveToDb){
				ContentValues values = new ContentValues();
				values.put("status", task.status);
				values.put("current_bytes", task.currentBytes);
				DownloadCenter.getInstance(null).getManager().getDatabase().update(values , "_id=?", new String[]{String.valueOf(task.id)});
			}
		}
	}

}
