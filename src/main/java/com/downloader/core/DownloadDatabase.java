/*
 * Keeps download rows in one SQLite table at schema version 1 and opens the database on each call,
 * so callers never hold a handle. insert fills only what a new task knows; status, etag, data and
 * byte counts arrive later through update, as bytes are written or a task's type changes.
 */
package com.downloader.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The table of downloads kept for tasks with saveToDb: one row per download, read back by the
 * task constructors to resume.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
	private static final String TABLE = "downloads";

	DownloadDatabase(Context context) {
		super(context, "downloads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both byte counts default to 0, so a fresh row reads as nothing held; AUTOINCREMENT keeps
		// the ids of deleted rows from being reused, which keeps task keys (uri + id) apart.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, name TEXT, path TEXT, "
				+ "data TEXT, tasktype INTEGER, status INTEGER, mimetype TEXT, etag TEXT, "
				+ "current_bytes INTEGER DEFAULT 0, total_bytes INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Returns the new row's id.
	public long insert(String uri, String name, String path, int taskType) {
		ContentValues values = new ContentValues();
		values.put("uri", uri);
		values.put("name", name);
		values.put("path", path);
		values.put("tasktype", taskType);
		// SQLiteDatabase.insert returns -1 if the row is not inserted, the same value a task uses
		// for having no row.
		return getWritableDatabase().insert(TABLE, null, values);
	}

	public Cursor query(String selection, String[] args) {
		return getReadableDatabase().query(TABLE, null, selection, args, null, null, null);
	}

	public int update(ContentValues values, String selection, String[] args) {
		return getWritableDatabase().update(TABLE, values, selection, args);
	}

	public int delete(String selection, String[] args) {
		return getWritableDatabase().delete(TABLE, selection, args);
	}
}
