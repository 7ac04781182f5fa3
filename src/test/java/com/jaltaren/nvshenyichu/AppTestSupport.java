package com.jaltaren.nvshenyichu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltaren.stubs.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: the shop stand-in, waiting for loads, starting screens, pulling.
 */
final class AppTestSupport {
	/**
	 * One server for the whole JVM run, shared by every test class through this static field;
	 * nothing here stops it.
	 */
	static ShopServer shop;

	/** Starts the shop stand-in once for the whole run; its proxy setting stays for all tests. */
	static ShopServer shop() {
		if (shop == null) {
			shop = ShopServer.start();
		}
		return shop;
	}

	/**
	 * Runs the main looper, moving its clock on 5 ms a step and 50 ms a turn, until the condition
	 * holds; fails after ten seconds. A step runs at most 100 tasks: the banner's slide reposts
	 * itself at once until its clock time has passed, which would keep idle() going forever.
	 */
	static void waitUntil(BooleanSupplier condition) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			for (int step = 0; step < 10; step++) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(5));
				// isIdle is checked before each task, so a step stops early once nothing is due,
				// and a task that keeps reposting itself costs at most 100 runs a step.
				for (int task = 0; task < 100 && !main.isIdle(); task++) {
					main.runOneTask();
				}
			}
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Real time for the loads that answer on other threads; the looper clock alone does
			// not move them.
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the screen as the app would: through the tab frame, so ScreenInfo is set. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// The frame's controller is dropped: only what its setup sets is needed. The intent may be
		// null, as the tests pass it.
		Robolectric.buildActivity(TabMainActivity.class).setup();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that the activity started last, started in turn. */
	static Activity follow(Activity from) throws ClassNotFoundException {
		// This takes the intent off the started queue, so a second call sees the one after it;
		// with nothing started, next is null and this throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** The text of the TextView with this id inside the view. */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A finger dragged from y1 to y2 at the middle of the view. */
	static void drag(View view, float y1, float y2) {
		float x = view.getWidth() / 2f;
		// All three share down time 0, so the view reads them as one gesture 10 ms a move.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y2, 0));
	}
}
