/*
 * Handles the responses for a RangeDownloadTask, which fetches a file as a series of byte ranges,
 * and reads and writes that task's status, length, ETag and range counters. onStart records the
 * length and ETag, and on the first response it marks the task queued in the database. onData
 * copies each block into a pooled chunk for the shared writer. onSuccess either requests the next
 * 300 KB range through the shared HTTP client with this same listener or reports completion.
 * onFailure and onFinish close the writer, report a failure or a pause, and save the progress.
 */
package com.downloader.task;

import android.content.ContentValues;
import android.text.TextUtils;

import com.a.a.a.ResponseHandler;
import com.downloader.core.DataChunk;
import com.downloader.core.DownloadCenter;
import com.downloader.core.DownloadInfo;

import java.util.HashMap;

final class RangeDownloadListener extends ResponseHandler {

	/**
	 * The task whose fields every callback updates; its listener field points back at this object.
	 */
	final RangeDownloadTask task;

	RangeDownloadListener(RangeDownloadTask task) {
		this.task = task;
	}

	// Response started: receives the total length and the ETag.
	@Override
	public final void onStart(long totalBytes, String etag) {
		// This runs for every response, each follow-up range included, so the task keeps the
		// length and ETag of the latest response.
		task.totalBytes = totalBytes;
		task.etag = etag;
		
		// Only the first response sets the queued status and writes the row; once onSuccess has
		// set rangeStarted, later ranges skip this block.
		if(!task.rangeStarted){
			task.status = 1001;
			task.started = true;
			
			if(task.saveToDb){
				ContentValues values = new ContentValues();
				values.put("status", task.status);
				if(totalBytes > 0){
					values.put("total_bytes", totalBytes);
				}
				DownloadCenter.getInstance(null).getManager().getDatabase().update(values , "_id=?", new String[]{String.valueOf(task.id)});
			}
		}
	}

	@Override
	public final void onFailure(Throwable throwable) {
		// Setting the status first makes onFinish see 1005, so it adds no paused event for this
		// request.
		task.status = 1005;
		
		DownloadInfo failed = new DownloadInfo();
		failed.id = task.id;
		failed.key = task.getKey();
		failed.filePath = task.data;
		failed.totalBytes = getTotalBytes();
		failed.currentBytes = task.currentBytes;
		failed.error = throwable.toString();
		failed.status = task.status;
		
		// The writer for this key is closed before listeners hear of the failure and before the
		// manager drops the task.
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
		// Bytes that arrive after a pause or cancel are dropped, so nothing more is written for a
		// task that has stopped.
		if(task.status == 1006 || task.status == 1004){
			return;
		}
		
		task.status = 1002;
		
		DataChunk chunk = DownloadCenter.getInstance(null).getManager().getChunkPool().obtain();
		chunk.key = task.getKey();
		chunk.length = length;
		chunk.offset = offset;
		
		// The chunk's buffer must hold at least length bytes, or arraycopy throws.
		System.arraycopy(data, 0, chunk.buffer, 0, length);
		
		DownloadCenter.getInstance(null).getManager().getWriter().write(chunk);
	}
	
	// Request finished: asks for the next 300 KB range, or completes the task
	// once the whole length has been requested.
	@Override
	public final void onSuccess() {
		long from = 0;
		long to = 0;
		if(task.rangeStarted){
			from = task.rangeCount * 300 * 1024 + 1;
		}else{
			from = 300 * 1024 + 1;
			task.rangeCount ++;
			task.rangeStarted = true;
		}
		if(task.extraBytes > 0){
			// A positive extraBytes shifts every computed start by the same amount.
			from += task.extraBytes;
		}
		to = from + (300 * 1024) - 1;
		// When 300 KB or less remains after from, the range ends at the reported total instead of
		// a full block.
		if((getTotalBytes() - from) <= (300 * 1024)){
			to = getTotalBytes();
		}
		// Once from reaches the total, no range is left, and the else branch reports completion.
		if(from < getTotalBytes()){
			// The finished request is cancelled through the shared client before this same
			// listener is passed to a new get.
			DownloadCenter.getInstance(null).getManager().getHttpClient().cancel(task.packageContext, task.listener);
			task.rangeStarted = true;
			task.rangeCount ++;
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Range", "bytes="+from+"-"+to);
			if(!TextUtils.isEmpty(task.etag)){
				headers.put("If-Match", task.etag);
			}
			DownloadCenter.getInstance(null).getManager().getHttpClient().get(task.packageContext, task.uri, headers, task.listener);
			
		}else{
			task.status = 1003;
			DownloadInfo successed = new DownloadInfo();
			successed.id = task.id;
			successed.key = task.getKey();
			successed.filePath = task.data;
			successed.totalBytes = getTotalBytes();
			successed.currentBytes = getTotalBytes();
			if(task.progressInfo != null){
				// Speed is in bytes per second: for example, 3,000,000 bytes over 1500 ms gives
				// 2,000,000.
				successed.speed = task.progressInfo.downloadedBytes * 1000L / (System.currentTimeMillis() - task.startTime);
			}
			successed.status = task.status;
			DownloadCenter.getInstance(null).getManager().dispatch(successed);
			DownloadCenter.getInstance(null).getManager().removeTask(task.uri, task.id);
		}
	}

	// Request ended: for a paused task, closes the file, sends the paused event and saves the progress.
	@Override
	public final void onFinish() {
		// A finished, failed or cancelled task, or one whose next range is under way, keeps its
		// status: failure and cancel report themselves.
		if(task.status == 1006){
			// The paused event carries the bytes received so far and the listener's total, and the
			// row is updated after the writer closes.
			DownloadInfo entity = new DownloadInfo();
			entity.id = task.id;
			entity.key = task.getKey();
			entity.filePath = task.data;
			entity.currentBytes = task.currentBytes;
			entity.totalBytes = task.listener.getTotalBytes();
			entity.status = task.status;
			DownloadCenter.getInstance(null).getManager().getWriter().close(entity.key);
			DownloadCenter.getInstance(null).getManager().dispatch(entity);
			
			if(task.saveToDb){
				ContentValues values = new ContentValues();
				values.put("status", task.status);
				values.put("current_bytes", task.currentBytes);
				DownloadCenter.getInstance(null).getManager().getDatabase().update(values , "_id=?", new String[]{String.valueOf(task.id)});
			}
		}
		
	}

}
