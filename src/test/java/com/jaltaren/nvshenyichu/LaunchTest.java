/*
 * Robolectric tests for WelcomeActivity's splash screen and TabMainActivity's tab frame. launch()
 * builds the splash with an optional intent and moves the main looper's clock on by 1.5 s before
 * checking. With a network the splash toasts and moves on to the tabs; without one it asks to open
 * the settings; with a push payload it opens the web page first and then the tabs. The tab tests
 * switch tabs with the radio buttons and check each of the three buttons of the back key's exit
 * dialog.
 */
package com.jaltaren.nvshenyichu;

import static com.jaltaren.nvshenyichu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The splash screen, the push payload, the tab frame and its exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private WelcomeActivity launch(Intent intent) {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		// Advancing the paused looper by 1.5 s runs any messages posted with delays up to that
		// long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return welcome;
	}

	@Test
	public void withANetworkTheSplashMovesOnToTheTabs() {
		WelcomeActivity welcome = launch(null);
		// Finishing is waited for, not asserted at once, because moving on can follow background
		// work.
		waitUntil(welcome::isFinishing);
		assertEquals("网络已经打开", ShadowToast.getTextOfLatestToast());
		assertEquals(TabMainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutANetworkTheSplashAsksForTheSettings() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the test makes the app see no network at all.
		shadowOf(manager).setActiveNetworkInfo(null);
		WelcomeActivity welcome = launch(null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("没有可用的网络", shadowOf(dialog).getTitle().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the wireless settings and leaves the splash open.
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(welcome).getNextStartedActivity().getAction());
		assertFalse(welcome.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral button only closes the splash.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void aPushPayloadWithAUrlOpensTheBrowserOverTheTabs() {
		// The payload is JSON under the push library's custom-content key, carrying type, title,
		// id and url.
		Intent intent = new Intent().putExtra(XGPushManager.CUSTOM_CONTENT,
				"{\"type\":1,\"title\":\"上新\",\"id\":\"1001\",\"url\":\"http://cloud.shop.example/goto/item.php?id=1001\"}");
		WelcomeActivity welcome = launch(intent);
		waitUntil(welcome::isFinishing);
		// Started activities come out in the order they were started: the web page first, then the
		// tabs.
		Intent web = shadowOf(welcome).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(1, web.getIntExtra("type", 0));
		assertEquals("上新", web.getStringExtra("title"));
		assertEquals("1001", web.getStringExtra("id"));
		assertEquals(TabMainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRadioButtonsSwitchTheFourTabs() {
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		TabHost host = tabs.getTabHost();
		((RadioButton) tabs.findViewById(R.id.rbT04)).setChecked(true);
		// The fourth radio selects the tab tagged TS_SAVE1, whose content is ZheKouActivity.
		assertEquals("TS_SAVE1", host.getCurrentTabTag());
		assertEquals(ZheKouActivity.class.getName(), tabIntent(host).getComponent().getClassName());
		((RadioButton) tabs.findViewById(R.id.rbT02)).setChecked(true);
		assertEquals(DanPingActivity.class.getName(), tabIntent(host).getComponent().getClassName());
	}

	static Intent tabIntent(TabHost host) {
		// The current tab's content intent names the activity that the tab shows.
		return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
	}

	@Test
	public void backOpensTheExitDialog() {
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		tabs.dispatchKeyEvent(back);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The negative button closes the dialog and starts nothing.
		assertNull(shadowOf(tabs).getNextStartedActivity());

		tabs.dispatchKeyEvent(back);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The neutral button starts the home-screen intent, which sends the app to the background
		// without ending it.
		assertTrue(shadowOf(tabs).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		tabs.dispatchKeyEvent(back);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the positive button kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
