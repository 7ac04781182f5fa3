package com.downloader.core;

import java.util.HashMap;

/**
 * What a caller asks for: the URL, where the file goes (path/name), whether a database row is
 * kept, and the state of an earlier attempt to resume from.
 */
public class DownloadRequest {
	public String uri;
	public String path;
	public String name;
	public String mimeType;
	public String etag;
	public boolean saveToDb;
	public long currentBytes;
	public long totalBytes;
	// Row id of an earlier attempt; -1 for a new download.
	public long id = -1;
	public HashMap<String, String> headers = new HashMap<String, String>();
}
