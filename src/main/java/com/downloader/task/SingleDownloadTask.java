/*
 * Downloads the remaining bytes of one URI with a single open-ended Range request, using a
 * SingleDownloadListener for the responses. The constructor copies the request, inserts or reloads
 * a database row when the task is persisted, and replaces the stored progress with the current
 * length of the file on disk. start() checks the network, skips a queued task, reports an already
 * complete file, and otherwise sends the request with ETag conditions when it has an ETag. pause
 * and cancel stop the shared client's request and remove the task; pause also reports the paused
 * state and cancel deletes the row.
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
import java.util.HashMap;

public class SingleDownloadTask extends DownloadTask{
	private static final String TAG = SingleDownloadTask.class.getSimpleName();
	
	/**
	 * It is created once in the constructor and passed to every request this task makes.
	 */
	SingleDownloadListener listener;
	
	public SingleDownloadTask(Context context, DownloadRequest entity) {
		// The 1 here matches the task type written by insert below.
		super(1);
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
			// A file path is built only when the request already carries progress.
			data = path + File.separator + name;
		}
		
		// A new row is inserted only for a persisted request without an id (a negative id);
		// otherwise the request's id is used.
		if(entity.saveToDb && entity.id < 0){
			id = DownloadCenter.getInstance(null).getManager().getDatabase().insert(uri, name, path, 1);
		}else{
			id = entity.id;
		}
		
		
		if(saveToDb){
			Cursor cursor = DownloadCenter.getInstance(null).getManager().getDatabase().query("_id=?", new String[]{String.valueOf(id)});
			if(cursor != null){
				// A row counts only if it has a non-empty data path; otherwise the request's
				// fields stay as they are.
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
					// The file length takes precedence over the stored count: 480000 bytes on disk
					// resumes at 480000, and a missing file resumes at 0.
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
		}
		
		listener = new SingleDownloadListener(this);
		listener.reset();
		// The listener is reset and then given the bytes already held, so its counting starts at
		// the resume offset.
		listener.setHeldBytes(currentBytes);
		listener.setTask(this);
		// The headers are copied, so the Range and If-Match entries that start() adds stay out of
		// the request's map.
		headers = new HashMap<String, String>();
		headers.putAll(entity.headers);
	}


	// Status codes: 1001 queued, 1002 downloading, 1003 finished, 1004 cancelled,
	// 1005 failed, 1006 paused, 1008 already complete.
	@Override
	public final void start() {
		int networks = NetworkUtil.getNetworkType(context);
		// Only network types 0 and 2 let the request go out; for any other type the manager gets
		// status 2 for the task.
		if(networks != 0 && networks != 2){
			DownloadCenter.getInstance(null).getManager().updateStatus(uri, id, 2);
			return;
		}
		// A queued task already has its request running, so a second start returns at once.
		if(status == 1001){
			return;
		}
		
		// When the stored total equals the bytes on disk, the task is reported complete with
		// status 1008 and removed without a request.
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
		// Each start overwrites the Range header, so a resumed task asks for the bytes from its
		// current size onward.
		headers.put("Range", "bytes="+currentBytes+"-");
		if(!TextUtils.isEmpty(etag)){
			headers.put("If-Match", etag);
			headers.put("If-Range", etag);
		}
		DownloadCenter.getInstance(null).getManager().getHttpClient().get(packageContext, uri, headers, listener);
	}

	@Override
	public final void pause() {
		// Pausing twice sends one paused event.
		if(status == 1006){
			return;
		}
		status = 1006;
		
		// The request is cancelled after the status becomes 1006, so any late onData call discards
		// its bytes.
		DownloadCenter.getInstance(null).getManager().getHttpClient().cancel(packageContext, listener);
		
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
		// The status changes before the cancel, so the listener stops writing any bytes still
		// arriving.
		status = 1004;
		
		DownloadCenter.getInstance(null).getManager().getHttpClient().cancel(packageContext, listener);
		DownloadCenter.getInstance(null).getManager().removeTask(uri, id);
		
		if(saveToDb){
			// Only the database row is deleted; the file on disk is left as it is.
			DownloadCenter.getInstance(null).getManager().getDatabase().delete("_id=?", new String[]{String.valueOf(id)});
		}
	}

}
