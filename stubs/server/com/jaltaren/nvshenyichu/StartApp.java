package com.jaltaren.nvshenyichu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.jaltaren.stubs.ShopServer;
import com.jaltaren.taonvzhuang.model.CategoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start (README): launches WelcomeActivity under Robolectric with the shop stand-in running and
 * prints where the app lands and what its home tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShopServer shop = ShopServer.start();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		System.out.println("Started " + welcome.getClass().getSimpleName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		while (!welcome.isFinishing()) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next = shadowOf(welcome).getNextStartedActivity();
		System.out.println("Landed on " + next.getComponent().getShortClassName());

		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
		TabHost host = tabs.getTabHost();
		Intent home = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		System.out.println("Current tab " + host.getCurrentTabTag() + ": " + home.getComponent().getShortClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		// Polls up to 500 times, 20 ms apart, draining the main looper each round, until the home
		// tabs have arrived in main.tabs.
		for (int i = 0; i < 500 && main.tabs.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		StringBuilder titles = new StringBuilder();
		for (Object tab : main.tabs) {
			titles.append(' ').append(((CategoryItem) tab).getTitle());
		}
		System.out.println("Home tabs:" + titles);
		shop.stop();
	}
}
