/*
 * Runs both download task types against a local RangeServer and checks the listener events, the
 * file bytes, the Range and If-Match headers the server logged, and the stored rows. The manager's
 * listener feeds the events queue, and event() waits for the next entry, so asserts follow the
 * order in which events are sent. Setup starts each test on Wi-Fi; tests switch the network with
 * network() before adding a task, because the tasks pick their download path from the network
 * type.
 */
package com.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.downloader.core.DownloadCenter;
import com.downloader.core.DownloadInfo;
import com.downloader.core.DownloadManager;
import com.downloader.core.DownloadRequest;
import com.downloader.task.RangeDownloadTask;
import com.downloader.task.SingleDownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The download jobs against a local RangeServer, each test with a fresh application and so a fresh
 * DownloadCenter.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * SIZE is not a multiple of the range span, so the last range asks past the end and the server
	 * caps it at 699999.
	 */
	private static final int SIZE = 700000;
	/**
	 * heldDownload's response stalls after this many bytes; the paused tests expect currentBytes
	 * to equal it and the resumed request to start at bytes=100000-.
	 */
	private static final int HELD = 100000;
	private final LinkedBlockingQueue<DownloadInfo> events = new LinkedBlockingQueue<DownloadInfo>();
	private Application app;
	private DownloadManager manager;
	private RangeServer server;
	private File file;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		manager = DownloadCenter.getInstance(app).getManager();
		manager.addListener(events::add);
		server = new RangeServer(SIZE);
		// Every request saves into this one file, so a test that downloads twice must delete it in
		// between.
		file = new File(app.getFilesDir(), "f.bin");
		network(ConnectivityManager.TYPE_WIFI, null);
	}

	@After
	public void tearDown() {
		// stop() also opens the server's gate, so a response stalled by heldDownload ends instead
		// of waiting out its 20 s.
		server.stop();
	}

	@Test
	public void singleDownloadFinishesWithServersBytesAndKeepsRow() throws Exception {
		manager.addTask(new SingleDownloadTask(app, request(server.url("/file"), true)));
		DownloadInfo done = event();
		assertEquals(1003, done.status);
		assertEquals(SIZE, done.totalBytes);
		assertEquals(file.getPath(), done.filePath);
		assertFile();
		Cursor row = manager.getDatabase().query("_id=?", new String[]{String.valueOf(done.id)});
		assertTrue(row.moveToFirst());
		assertEquals(file.getPath(), row.getString(row.getColumnIndex("data")));
		assertEquals(SIZE, row.getLong(row.getColumnIndex("total_bytes")));
		row.close();
	}

	@Test
	public void rangeDownloadFetchesChainOfRanges() throws Exception {
		// With a WAP gateway the range task fetches in chunks instead of handing over.
		network(ConnectivityManager.TYPE_MOBILE, "cmwap");
		manager.addTask(new RangeDownloadTask(app, request(server.url("/file"), true)));
		DownloadInfo done = event();
		assertEquals(1003, done.status);
		assertFile();
		// The first request is open-ended from 0; the next ones ask fixed spans, and the last asks
		// up to 700000 but gets 614401 to 699999.
		assertEquals(Arrays.asList("bytes=0-", "bytes=307201-614400", "bytes=614401-700000"), server.ranges);
		// The first request carries no If-Match (logged as the text "null"); later ones send the
		// ETag from the first response.
		assertEquals(Arrays.asList("null", RangeServer.ETAG, RangeServer.ETAG), server.ifMatch);
		assertEquals(SIZE, row(done.id, "total_bytes"));
	}

	@Test
	public void pausedDownloadResumesFromRowAndBytesHeld() throws Exception {
		SingleDownloadTask task = heldDownload();
		// Pausing while the server is stalled leaves exactly HELD bytes written.
		task.pause();
		DownloadInfo paused = event();
		assertEquals(1006, paused.status);
		assertEquals(HELD, paused.currentBytes);
		// A new task for the same row takes file, ETag and bytes held from it.
		DownloadRequest again = request(server.url("/file"), true);
		// Reusing the id is what makes the new task find the paused row.
		again.id = task.id;
		manager.addTask(new SingleDownloadTask(app, again));
		assertEquals(1003, event().status);
		assertFile();
		// Index 1 is the second request; index 0 was the stalled one.
		assertEquals("bytes=" + HELD + "-", server.ranges.get(1));
		assertEquals(RangeServer.ETAG, server.ifMatch.get(1));
	}

	@Test
	public void aRowLeftQueuedResumesFromItsBytesWhenTheServerSendsNoContentRange() throws Exception {
		SingleDownloadTask task = heldDownload();
		task.pause();
		assertEquals(1006, event().status);
		// as a process leaves it that ended once a resumed response had begun
		ContentValues queued = new ContentValues();
		queued.put("status", 1001);
		manager.getDatabase().update(queued, "_id=?", new String[]{String.valueOf(task.id)});
		// With this off the server answers 206 without Content-Range, yet the total must still
		// come out as SIZE and the file must match.
		server.contentRange = false;
		DownloadRequest again = request(server.url("/file"), true);
		again.id = task.id;
		manager.addTask(new SingleDownloadTask(app, again));
		DownloadInfo done = event();
		assertEquals(1003, done.status);
		assertEquals(SIZE, done.totalBytes);
		assertFile();
	}

	@Test
	public void aTaskWhoseRowIsGoneDownloadsAfresh() throws Exception {
		DownloadRequest request = request(server.url("/file"), true);
		// An id that no row in this test has.
		request.id = 999;
		// on Wi-Fi the range task hands over to the single task: both read the missing row
		manager.addTask(new RangeDownloadTask(app, request));
		assertEquals(1003, event().status);
		assertFile();
	}

	@Test
	public void cancelDropsTaskAndDeletesRow() throws Exception {
		SingleDownloadTask task = heldDownload();
		task.cancel();
		// The status is read straight after cancel() with no event awaited; both the manager's
		// entry and every row must be gone.
		assertEquals(1004, task.status);
		assertNull(manager.getTask(task.getKey()));
		Cursor rows = manager.getDatabase().query(null, null);
		assertEquals(0, rows.getCount());
		rows.close();
	}

	@Test
	public void completeDownloadReports1008WithoutRequest() throws Exception {
		DownloadRequest request = request(server.url("/file"), false);
		// Current already equals total, so the task must report 1008 without contacting the
		// server, which the empty range log confirms.
		request.currentBytes = SIZE;
		request.totalBytes = SIZE;
		manager.addTask(new SingleDownloadTask(app, request));
		assertEquals(1008, event().status);
		assertTrue(server.ranges.isEmpty());
	}

	@Test
	public void httpErrorAndRefusedConnectionReport1005() throws Exception {
		manager.addTask(new SingleDownloadTask(app, request(server.url("/missing"), false)));
		DownloadInfo failed = event();
		assertEquals(1005, failed.status);
		assertTrue(failed.error, failed.error.contains("404"));
		int port;
		// Binding port 0 and then closing the socket leaves a local port with nothing listening,
		// so the connect is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = closed.getLocalPort();
		}
		manager.addTask(new SingleDownloadTask(app, request("http://127.0.0.1:" + port + "/file", false)));
		failed = event();
		assertEquals(1005, failed.status);
		assertTrue(failed.error, failed.error.contains("ConnectException"));
		// a failed range stays failed: no paused event follows, and the row keeps 1005
		network(ConnectivityManager.TYPE_MOBILE, "cmwap");
		manager.addTask(new RangeDownloadTask(app, request(server.url("/missing"), true)));
		failed = event();
		assertEquals(1005, failed.status);
		// Half a second with no event shows that nothing, such as a pause, follows the failure.
		assertNull(events.poll(500, TimeUnit.MILLISECONDS));
		assertEquals(1005, row(failed.id, "status"));
	}

	@Test
	public void tasksHandOverByNetworkType() throws Exception {
		// Through a WAP gateway the single task hands over to the range task: a chain of requests.
		network(ConnectivityManager.TYPE_MOBILE, "3gwap");
		manager.addTask(new SingleDownloadTask(app, request(server.url("/file"), false)));
		assertEquals(1003, event().status);
		assertFile();
		// Three logged requests are the three chunks of the range path.
		assertEquals(3, server.ranges.size());
		// On other mobile networks the range task hands over to the single task: one request.
		assertTrue(file.delete());
		network(ConnectivityManager.TYPE_MOBILE, null);
		manager.addTask(new RangeDownloadTask(app, request(server.url("/file"), false)));
		assertEquals(1003, event().status);
		assertFile();
		// The count goes from 3 to 4: the range task handed over and fetched in a single request.
		assertEquals(4, server.ranges.size());
	}

	private DownloadRequest request(String url, boolean saveToDb) {
		DownloadRequest request = new DownloadRequest();
		request.uri = url;
		request.path = file.getParent();
		request.name = file.getName();
		// Tests that read rows need saveToDb true; the others pass false.
		request.saveToDb = saveToDb;
		return request;
	}

	/** A single download with a row, whose server stops after HELD bytes until it is stopped. */
	private SingleDownloadTask heldDownload() throws InterruptedException {
		server.holdAt(HELD);
		SingleDownloadTask task = new SingleDownloadTask(app, request(server.url("/file"), true));
		manager.addTask(task);
		// Polls the byte count, as no event marks the stall.
		waitUntil(() -> task.currentBytes == HELD);
		return task;
	}

	private long row(long id, String column) {
		Cursor row = manager.getDatabase().query("_id=?", new String[]{String.valueOf(id)});
		assertTrue(row.moveToFirst());
		long value = row.getLong(row.getColumnIndex(column));
		row.close();
		return value;
	}

	private void network(int type, String extraInfo) {
		// Builds a connected NetworkInfo of the given type and makes it the active one; extraInfo
		// is where NetworkUtil looks for "wap".
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(info).setExtraInfo(extraInfo);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	private DownloadInfo event() throws InterruptedException {
		// The ten-second bound makes a missing event fail the test instead of hanging it.
		DownloadInfo info = events.poll(10, TimeUnit.SECONDS);
		assertNotNull("no event within 10 s", info);
		return info;
	}

	private void assertFile() throws Exception {
		assertArrayEquals(server.body, Files.readAllBytes(file.toPath()));
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Checks every 5 ms and fails after ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}
}
