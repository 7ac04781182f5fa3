package com.downloader.core;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Reuses the chunks that carry body blocks from the HTTP client's thread to the writer's.
 */
public class ChunkPool {
	// The client reads at most this many bytes at a time, so any block fits a chunk.
	public static final int BLOCK_SIZE = 16 * 1024;

	/**
	 * Thread-safe: the client thread obtains chunks while the writer thread recycles them.
	 */
	private final ConcurrentLinkedQueue<DataChunk> free = new ConcurrentLinkedQueue<DataChunk>();

	public DataChunk obtain() {
		DataChunk chunk = free.poll();
		return chunk != null ? chunk : new DataChunk();
	}

	/**
	 * Clearing the key keeps a pooled chunk from naming a task. Length and offset keep their old
	 * values until reset.
	 */
	void recycle(DataChunk chunk) {
		chunk.key = null;
		free.offer(chunk);
	}
}
