package com.downloader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper: serves random bytes at /file on 127.0.0.1, honouring "Range: bytes=a-" and
 * "bytes=a-b" with 206 and Content-Range (or without it, as some servers answer); other paths
 * answer 404. It logs each request's Range and If-Match, and can hold its next response after some
 * bytes until release().
 */
final class RangeServer {
	static final String ETAG = "\"v1\"";
	final byte[] body;
	final List<String> ranges = new CopyOnWriteArrayList<String>();
	final List<String> ifMatch = new CopyOnWriteArrayList<String>();
	volatile boolean contentRange = true;
	private final HttpServer server;
	private final AtomicInteger holdAt = new AtomicInteger(-1);
	private final CountDownLatch gate = new CountDownLatch(1);

	RangeServer(int size) throws IOException {
		body = new byte[size];
		// Seeded with the size, so the same size gives the same bytes on every run.
		new Random(size).nextBytes(body);
		// Port 0 takes a free port; url() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A pool rather than one thread, so a held response does not block the requests that
		// follow it.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	// The next response sends this many bytes, then waits for release().
	void holdAt(int bytes) {
		holdAt.set(bytes);
	}

	void stop() {
		gate.countDown();
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		// An absent header is logged as the string "null".
		ranges.add(String.valueOf(range));
		ifMatch.add(String.valueOf(exchange.getRequestHeaders().getFirst("If-Match")));
		if (!exchange.getRequestURI().getPath().equals("/file")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int from = 0;
		int to = body.length - 1;
		exchange.getResponseHeaders().set("ETag", ETAG);
		if (range != null) {
			// "bytes=614401-700000" splits into ["614401", "700000"]; "bytes=100000-" gives
			// ["100000", ""], as the limit -1 keeps the empty end.
			String[] bounds = range.substring("bytes=".length()).split("-", -1);
			from = Integer.parseInt(bounds[0]);
			if (!bounds[1].isEmpty()) {
				// Clamped to the last byte: 700000 becomes 699999.
				to = Math.min(to, Integer.parseInt(bounds[1]));
			}
			if (contentRange) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
		}
		// The length is always the bytes the range covers. For "bytes=100000-" that is 600000.
		exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
		OutputStream out = exchange.getResponseBody();
		// getAndSet(-1) means only this one response is held.
		int held = holdAt.getAndSet(-1);
		try {
			if (held >= 0) {
				out.write(body, from, held);
				out.flush();
				// The latch opens only in stop() and never closes again, so any later hold passes
				// straight through. Waits at most 20 s.
				gate.await(20, TimeUnit.SECONDS);
				// After the wait the rest is sent, starting just past the held bytes.
				from += held;
			}
			out.write(body, from, to - from + 1);
		} catch (IOException | InterruptedException e) {
			// The client went away: a cancelled request.
		}
		// Closed even after a failed write.
		exchange.close();
	}
}
