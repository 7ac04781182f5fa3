/*
 * Builds WebViewActivity under Robolectric from intent extras and checks it through its views and
 * the shadows of its WebView and clients: the chrome each type shows, the keyword bar an item id
 * brings, the nav buttons and back key acting on history, link routing and the progress bar. Tests
 * needing server answers call shop() before building the activity.
 */
package com.jaltaren.nvshenyichu;

import static com.jaltaren.nvshenyichu.AppTestSupport.shop;
import static com.jaltaren.nvshenyichu.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser: its chrome, the search hint, page navigation and link routing. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
	private static final String PAGE = "http://cloud.shop.example/goto/item.php?id=10005";

	/**
	 * Only type and id vary between calls; setup() runs create, start and resume, so the views and
	 * the first load exist by the time the test looks.
	 */
	private static WebViewActivity browse(int type, String id) {
		Intent intent = new Intent().putExtra("url", PAGE).putExtra("title", "商品详情").putExtra("type", type)
				.putExtra("id", id);
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static int shown(WebViewActivity web, int id) {
		return web.findViewById(id).getVisibility();
	}

	@Test
	public void theTypeChoosesTheChromeAndThePageIsLoaded() {
		// Type 0 shows both the nav bar and the back button, type 1 hides the nav bar, and type 2
		// hides both.
		WebViewActivity web = browse(0, null);
		assertEquals(PAGE, shadowOf(web.webView).getLastLoadedUrl());
		assertEquals("商品详情", ((TextView) web.findViewById(R.id.webTitleText)).getText().toString());
		assertEquals(View.VISIBLE, shown(web, R.id.navBar));
		assertEquals(View.VISIBLE, shown(web, R.id.backButton));
		web = browse(1, null);
		assertEquals(View.GONE, shown(web, R.id.navBar));
		assertEquals(View.VISIBLE, shown(web, R.id.backButton));
		web = browse(2, null);
		assertEquals(View.GONE, shown(web, R.id.navBar));
		assertEquals(View.GONE, shown(web, R.id.backButton));
	}

	@Test
	public void anItemsKeywordIsOfferedAsASearch() throws Exception {
		shop();
		WebViewActivity web = browse(1, "10005");
		// The keyword comes from a request made as the screen opens, so the bar shows later and
		// the test waits for it.
		waitUntil(() -> web.searchBar.getVisibility() == View.VISIBLE);
		assertEquals("亲，你是不是在找：雪纺连衣裙", web.searchText.getText().toString());

		web.searchBar.performClick();
		Intent search = shadowOf(web).getNextStartedActivity();
		assertEquals("http://api.shop.example/searchtb/search.php?app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android&q="
				+ java.net.URLEncoder.encode("雪纺连衣裙", "UTF-8"), search.getStringExtra("url"));
		assertEquals(1, search.getIntExtra("type", 0));
		web.findViewById(R.id.imageView1).performClick();
		assertEquals(View.GONE, web.searchBar.getVisibility());

		WebViewActivity unknown = browse(1, "99999");
		waitUntil(() -> shop().requests().contains("http://api.shop.example/items/mainkey.php?number=3&id=99999"));
		// Staying hidden gives nothing to wait on, so after the request is logged the test allows
		// time for the answer and drains the main looper before checking.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, unknown.searchBar.getVisibility());
	}

	@Test
	public void theNavBarAndTheBackKeyActOnThePage() {
		WebViewActivity web = browse(0, null);
		ShadowWebView page = shadowOf(web.webView);
		// Nav back then forward leave the page on the second entry, so the first back key goes
		// back and the second, with no history left, finishes the screen.
		page.pushEntryToHistory(PAGE);
		page.pushEntryToHistory("http://cloud.shop.example/zt/dress.html");
		web.findViewById(R.id.navBackButton).performClick();
		web.findViewById(R.id.navForwardButton).performClick();
		web.findViewById(R.id.reloadButton).performClick();
		assertEquals(1, page.getGoBackInvocations());
		assertEquals(1, page.getGoForwardInvocations());
		assertEquals(1, page.getReloadInvocations());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(2, page.getGoBackInvocations());
		assertFalse(web.isFinishing());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(web.isFinishing());
	}

	@Test
	public void linksAreRoutedByTheirSchemeAndTarget() {
		WebViewActivity web = browse(1, null);
		WebView view = web.webView;
		WebViewClient client = shadowOf(view).getWebViewClient();

		// A plain http link is loaded in this same WebView and starts no activity.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://cloud.shop.example/zt/dress.html"));
		assertEquals("http://cloud.shop.example/zt/dress.html", shadowOf(view).getLastLoadedUrl());
		assertEquals(null, shadowOf(web).getNextStartedActivity());

		// target=push opens the link in a new WebViewActivity instead.
		client.shouldOverrideUrlLoading(view, "http://cloud.shop.example/zt/a.html?target=push");
		Intent pushed = shadowOf(web).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), pushed.getComponent().getClassName());
		assertEquals("http://cloud.shop.example/zt/a.html?target=push", pushed.getStringExtra("url"));

		// Other schemes go out as ACTION_VIEW; the tel link leaves the screen open, while the
		// taobao link also finishes it.
		client.shouldOverrideUrlLoading(view, "tel:10086");
		assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
		assertFalse(web.isFinishing());
		client.shouldOverrideUrlLoading(view, "taobao://item.taobao.com/item.htm?id=1");
		assertEquals("taobao", shadowOf(web).getNextStartedActivity().getData().getScheme());
		assertTrue(web.isFinishing());
	}

	@Test
	public void theProgressBarShowsOnlyBelowSixty() {
		WebViewActivity web = browse(1, null);
		// Calling the chrome client that the activity set on the WebView stands in for a page
		// load's progress.
		shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 30);
		assertEquals(View.VISIBLE, web.progressBar.getVisibility());
		shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 60);
		assertEquals(View.GONE, web.progressBar.getVisibility());
	}
}
