package com.downloader.core;

/**
 * A block of a response body on its way to the file: length bytes of buffer belong at offset of
 * the file of the task with this key.
 */
public class DataChunk {
	public String key;
	public int length;
	public long offset;
	/**
	 * Every buffer holds BLOCK_SIZE bytes; length says how many are valid.
	 */
	public final byte[] buffer = new byte[ChunkPool.BLOCK_SIZE];
}
