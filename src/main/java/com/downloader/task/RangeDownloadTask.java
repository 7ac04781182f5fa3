/*
 * Downloads one URI into a file by byte ranges, with a RangeDownloadListener that requests later
 * ranges as each one finishes. The constructor copies the request, inserts or reloads a database
 * row when the task is persisted, and takes the current size of the file on disk as the progress.
 * start() checks the network, skips a task that is already queued, reports a file that is already
 * complete, and otherwise sends an open-ended Range request from the current byte. pause and
 * cancel stop the shared client's request and remove the task from the manager. The status codes
 * set here are the ones the listener checks.
 */
package com.downloader.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.downloader.core.DownloadCenter;
import com.downloader.core.DownloadInfo;
import com.downloader.core.DownloadRequest;
import com.network.NetworkUtil;

import java.io.File;

public class RangeDownloadTask extends DownloadTask {
	private static final String TAG = RangeDownloadTask.class.getSimpleName();
	
	/**
	 * It is created once in the constructor and reused for every range request.
	 */
	RangeDownloadListener listener;
	/**
	 * This is false until the listener's first onSuccess has moved on to fixed 300 KB blocks;
	 * start() clears it.
	 */
	boolean rangeStarted = false;
	/**
	 * This counts the 300 KB blocks already requested, and the listener derives each next start
	 * offset from it.
	 */
	long rangeCount = 0;
	/**
	 * When positive, it is added to each computed range start.
	 */
	long extraBytes = 0;
	
	public RangeDownloadTask(Context context, DownloadRequest entity) {
		// The 2 here matches the task type that insert writes below; the single task uses 1 for
		// both.
		super(2);
		this.context = context;
		try {
			// If the lookup fails, the error is only printed and construction goes on.
			packageContext = context.createPackageContext(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		uri = entity.uri;
		path = entity.path;
		name = entity.name;
		mimeType = entity.mimeType;
		etag = entity.etag;
		saveToDb = entity.saveToDb;
		currentBytes = entity.currentBytes;
		totalBytes = entity.totalBytes;
		
		if(currentBytes > 0){
			// A file path is built only when the request already reports progress.
			data = path + File.separator + name;
		}
		
		// A new row is inserted only for a persisted request with no id yet, that is a negative
		// id; in every other case the request's id is kept.
		if(entity.saveToDb && entity.id < 0){
			id = DownloadCenter.getInstance(null).getManager().getDatabase().insert(uri, name, path, 2);
		}else{
			id = entity.id;
		}
		
		if(saveToDb){
			Cursor cursor = DownloadCenter.getInstance(null).getManager().getDatabase().query("_id=?", new String[]{String.valueOf(id)});
			// Unlike the single task, the cursor is used without a null check; without a row for the id
			// the request's fields stay.
			if(cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("data")))){
				taskType = cursor.getInt(cursor.getColumnIndex("tasktype"));
				status = cursor.getInt(cursor.getColumnIndex("status"));
				// A row left queued by a process that ended has no request behind it: it resumes as paused.
				if(status == 1001){
					status = 1006;
				}
				uri = cursor.getString(cursor.getColumnIndex("uri"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				path = cursor.getString(cursor.getColumnIndex("path"));
				data = cursor.getString(cursor.getColumnIndex("data"));
				mimeType = cursor.getString(cursor.getColumnIndex("mimetype"));
				etag = cursor.getString(cursor.getColumnIndex("etag"));
				currentBytes = cursor.getLong(cursor.getColumnIndex("current_bytes"));
				File file = new File(data);
				// The file on disk takes precedence over the stored count: with 500000 stored and
				// a 480000-byte file, the task resumes at 480000, and with no file it starts at 0.
				if(file.exists()){
					currentBytes = file.length();
				}else{
					currentBytes = 0;
				}
				totalBytes = cursor.getLong(cursor.getColumnIndex("total_bytes"));
				cursor.close();
			}else{
				cursor.close();
			}
		}
		
		listener = new RangeDownloadListener(this);
		listener.reset();
		// The listener is reset and then given the bytes already held, so its counting continues
		// from the resumed offset.
		listener.setHeldBytes(currentBytes);
		listener.setTask(this);
		// The request's own map is kept by reference, so the Range and If-Match entries that
		// start() adds also appear in the request's headers.
		headers = entity.headers;
	}

	// Status codes: 1001 queued, 1002 downloading, 1003 finished, 1004 cancelled,
	// 1005 failed, 1006 paused, 1008 already complete.
	@Override
	public final void start() {
		int networks = NetworkUtil.getNetworkType(context);
		// For network types 0 and 2 the task does not start, and the manager gets status 1 for it;
		// the single task does the opposite.
		if(networks == 0 || networks == 2){
			DownloadCenter.getInstance(null).getManager().updateStatus(uri, id, 1);
			return;
		}
		// A queued task already has a request in flight, and a second start would send a
		// duplicate.
		if(status == 1001){
			return;
		}
		
		// When the known total already equals the bytes on disk, no request is made; for example,
		// 1048576 of 1048576 gives status 1008 with no file path.
		if(totalBytes != 0 && totalBytes == currentBytes){
			status = 1008;
			DownloadInfo entity = new DownloadInfo();
			entity.id = id;
			entity.key = uri+id;
			entity.status = status;
			DownloadCenter.getInstance(null).getManager().dispatch(entity);
			DownloadCenter.getInstance(null).getManager().removeTask(uri, id);
			return;
		}
		
		status = 1001;
		startTime = System.currentTimeMillis();
		// This is an open-ended range from the resume point: a task with 480000 bytes sends
		// bytes=480000-.
		headers.put("Range", "bytes="+currentBytes+"-");
		if(!TextUtils.isEmpty(etag)){
			headers.put("If-Match", etag);
			headers.put("If-Range", etag);
		}
		// Only the range task resets the shared client before its first request.
		DownloadCenter.getInstance(null).getManager().getHttpClient().reset();
		DownloadCenter.getInstance(null).getManager().getHttpClient().get(packageContext, uri, headers, listener);
		// The counters are cleared so that the listener's first onSuccess computes offsets from
		// the first block again.
		rangeStarted = false;
		rangeCount = 0;
	}

	@Override
	public final void pause() {
		// A second pause does nothing, so the paused event is not sent twice from here.
		if(status == 1006){
			return;
		}
		status = 1006;
		
		DownloadCenter.getInstance(null).getManager().getHttpClient().cancel(packageContext, listener);
		
		// The row's progress for a pause is saved by the listener's onFinish, not here.
		DownloadCenter.getInstance(null).getManager().removeTask(uri, id);
		
		DownloadInfo entity = new DownloadInfo();
		entity.id = id;
		entity.key = getKey();
		entity.filePath = data;
		entity.currentBytes = currentBytes;
		entity.totalBytes = listener.getTotalBytes();
		entity.status = status;
		DownloadCenter.getInstance(null).getManager().dispatch(entity);
	}

	@Override
	public final void cancel() {
		// The status is set before the request is cancelled, so any late onData call drops its
		// bytes.
		status = 1004;
		
		DownloadCenter.getInstance(null).getManager().getHttpClient().cancel(packageContext, listener);
		DownloadCenter.getInstance(null).getManager().removeTask(uri, id);
		
		if(saveToDb){
			// Only the row is deleted; this method leaves the file on disk in place.
			DownloadCenter.getInstance(null).getManager().getDatabase().delete("_id=?", new String[]{String.valueOf(id)});
		}
	}

}
