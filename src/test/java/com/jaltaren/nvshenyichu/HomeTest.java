/*
 * Robolectric tests for MainActivity's home tab. Categories from tao_title become six tabs over a
 * view pager. home() opens the screen and waits for its progress bar to hide. page() taps a tab
 * and waits for that PageFragment's first rows, and frag() finds the fragment by the pager's
 * "android:switcher:<pager id>:<position>" tag. The tests cover tab switching, the banner
 * gallery's three-second auto-advance and its timer stopping, the two-per-row outfits list with
 * pull down and up, back-to-top, the MacthDetail and DaPeiDetailsActivity detail screens, and what
 * each screen keeps when an answer fails.
 */
package com.jaltaren.nvshenyichu;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static com.jaltaren.nvshenyichu.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The home tab: category tabs, banner gallery, the looks and outfits list, and their details. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void start() {
		shop();
	}

	static MainActivity home() {
		MainActivity main = open(MainActivity.class, null);
		// The progress bar hides once the categories have been turned into tabs.
		waitUntil(() -> main.progressBar.getVisibility() == GONE);
		return main;
	}

	/** Taps tab i of the strip and waits for its page's first answer. */
	static PageFragment page(MainActivity main, int i) {
		((ViewGroup) main.tabStrip.getChildAt(0)).getChildAt(i).performClick();
		// The fragment is looked up after the tap, since the pager creates pages only as it
		// reaches them.
		PageFragment f = frag(main, i);
		// Rows are read from child 1 onward, so more than one child means at least one outfit row
		// is laid out.
		waitUntil(() -> f.items.size() > 0 && f.listView.innerListView.getChildCount() > 1);
		return f;
	}

	static PageFragment frag(MainActivity main, int i) {
		// Returns null for a page the pager has not created yet, which the cleanup at the end of
		// the banner test relies on.
		return (PageFragment) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
	}

	@Test
	public void theCategoriesBecomeTabsAndATabTapTurnsThePage() {
		MainActivity main = home();
		assertTrue(shop().requests().contains("http://deals.shop.example/lws/view/ichuanyi/tao_title.php"));
		ViewGroup strip = (ViewGroup) main.tabStrip.getChildAt(0);
		String titles = "";
		for (int i = 0; i < strip.getChildCount(); i++) {
			titles += ((TextView) strip.getChildAt(i)).getText() + " ";
		}
		// Each title is followed by a space, so the joined string ends with one too.
		assertEquals("精选 甜美 韩范 欧美 街拍 度假 ", titles);
		assertEquals(6, main.viewPager.getAdapter().getCount());
		PageFragment f = page(main, 2);
		assertEquals(2, main.viewPager.getCurrentItem());
		// The page URL is built from the tapped tab's category name, here the third tab, 韩范.
		assertEquals("http://api2.hichao.com/stars?category=韩范", f.url);
		assertEquals(0xFFFF668B, ((TextView) strip.getChildAt(2)).getCurrentTextColor());
	}

	/** At 360dp a banner's neighbour is on screen, which the gallery's right key needs. */
	@Test
	@Config(qualifiers = "w360dp")
	public void theBannersScrollByThemselvesEveryThreeSecondsTheirDotsFollowAndATapOpensTheLink() {
		// loads wait until the screen is up: a slide started inside setup()'s idle would never end
		List<Runnable> held = new ArrayList<>();
		// While the screen is set up, each AsyncTask's runnable is collected in held instead of
		// being run.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		MainActivity main = open(MainActivity.class, null);
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// Once open() has returned, the real pool is put back and the held loads are run on it.
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		try {
			waitUntil(() -> main.progressBar.getVisibility() == GONE);
			PageFragment f = page(main, 0);
			waitUntil(() -> f.banners.size() == 4);
			int first = f.gallery.getSelectedItemPosition();
			waitUntil(() -> f.gallery.getSelectedItemPosition() == first + 1);
			long moved = System.currentTimeMillis();
			waitUntil(() -> f.gallery.getSelectedItemPosition() == first + 2);
			// The gap between the first and second advance must be over 2000 ms, in line with a
			// three-second tick.
			assertTrue(System.currentTimeMillis() - moved > 2000);
			// The dot index is the gallery position modulo the 4 banners; for example, position 6
			// lights dot 2.
			assertEquals((first + 2) % 4, f.indicator.getCurrent());
			f.gallery.performItemClick(f.gallery.getSelectedView(), 4, 4);
			Intent web = shadowOf(main).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
			assertEquals("http://cloud.shop.example/zt/dress.html", web.getStringExtra("url"));
			assertEquals("夏日连衣裙专场", web.getStringExtra("title"));
		} finally {
			// the fragments' timers run until the screen is destroyed, which this test does not do:
			// their ticks must not slide these galleries in later tests, whose looper idles would
			// then never end
			for (int i = 0; i < 6; i++) {
				if (frag(main, i) != null) {
					frag(main, i).handler = new Handler(Looper.getMainLooper());
				}
			}
		}
	}

	@Test
	public void theBannerTimerStopsWithTheScreen() throws Exception {
		Robolectric.buildActivity(TabMainActivity.class).setup();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> frag(screen.get(), 0) != null);
		PageFragment f = frag(screen.get(), 0);
		screen.destroy();
		// The fresh handler starts with no queued messages, so a message 1 on it after 3.2 s could
		// only come from a tick still running after destroy.
		f.handler = new Handler(Looper.getMainLooper());
		Thread.sleep(3200);
		assertFalse(f.handler.hasMessages(1));
	}

	@Test
	public void aCategoryShowsOutfitsTwoARowPullDownReloadsAndPullUpAppendsTheNextPage() {
		MainActivity main = home();
		PageFragment f = page(main, 1);
		assertEquals(1, main.viewPager.getCurrentItem());
		assertEquals(GONE, f.progressBar.getVisibility());
		// 10 entries, one of them a topic without an id: the outfit after it stays
		assertEquals(9, f.items.size());
		ListView list = f.listView.innerListView;
		View row = list.getChildAt(1);
		assertEquals("粉色碎花裙配小白鞋 5 40 蕾丝裙约会穿搭", text(row, R.id.product_title) + " " + text(row, R.id.product_price)
				+ " " + text(row, R.id.zhekou) + " " + text(row, R.id.r_product_title));
		// Nine outfits at two per row take 5 rows, and the extra child before them makes a count
		// of 6.
		assertEquals(6, list.getCount());
		list.setSelection(5);
		waitUntil(() -> list.getLastVisiblePosition() == 5);
		// The last row holds a single outfit, so its right cell is INVISIBLE and keeps its space
		// instead of collapsing.
		assertEquals(INVISIBLE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.right_cell).getVisibility());

		drag(f.listView, 300, 100);
		// The pull up adds 4 outfits to the 9 already shown, and the page is asked for with
		// flag=10.
		waitUntil(() -> f.items.size() == 13);
		assertTrue(shop().requests().contains("http://api2.hichao.com/stars?category=甜美&flag=10"));

		list.setSelection(0);
		waitUntil(() -> list.getFirstVisiblePosition() == 0);
		drag(f.listView, 100, 300);
		// Child 0 of the outer pull view is the refresh header, shown while the reload runs.
		View refreshing = f.listView.getChildAt(0);
		assertEquals(VISIBLE, refreshing.getVisibility());
		// The reload replaces the 13 outfits with the first 9 and then hides the header.
		waitUntil(() -> f.items.size() == 9 && refreshing.getVisibility() == GONE);
	}

	@Test
	public void theBackToTopButtonJumpsToTheTopAndHides() {
		PageFragment f = page(home(), 1);
		ListView list = f.listView.innerListView;
		// shown past row 30, which the stand-in's 13 outfits a category cannot reach
		f.backToTopButton.setVisibility(VISIBLE);
		list.setSelection(4);
		waitUntil(() -> list.getFirstVisiblePosition() == 4);
		drag(f.listView, 300, 250); // a scroll that stops before row 31 hides it
		waitUntil(() -> f.backToTopButton.getVisibility() == GONE);
		f.backToTopButton.setVisibility(VISIBLE);
		f.backToTopButton.performClick();
		waitUntil(() -> list.getFirstVisiblePosition() == 0);
		assertEquals(GONE, f.backToTopButton.getVisibility());
	}

	@Test
	public void aFeaturedLookOpensItsSimilarItemsEachOpeningItsPage() throws Exception {
		MainActivity main = home();
		PageFragment f = page(main, 0);
		View row = f.listView.innerListView.getChildAt(1);
		assertEquals("4 1520 3 986", text(row, R.id.product_price) + " " + text(row, R.id.zhekou) + " "
				+ text(row, R.id.r_product_price) + " " + text(row, R.id.zhekou_next));
		waitUntil(() -> shop().requests().contains("http://img.shop.example/look/301.jpg"));
		// The left cell opens the look's detail screen, passing the featured URL with content_id
		// 301 as its param.
		row.findViewById(R.id.left_cell).performClick();
		MacthDetail detail = (MacthDetail) follow(main);
		assertEquals("http://api.fashion.example/featured/featured_json.php?content_id=301",
				detail.getIntent().getStringExtra("param"));
		// The look's four similar items each become a child of imageLayout.
		waitUntil(() -> detail.imageLayout.getChildCount() == 4);
		detail.imageLayout.getChildAt(0).performClick();
		Intent item = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), item.getComponent().getClassName());
		assertTrue(item.getStringExtra("url").endsWith("&id=10001"));
	}

	@Test
	public void anOutfitOpensItsGoodsTwoARowEachOpeningItsPage() throws Exception {
		MainActivity main = home();
		page(main, 1).listView.innerListView.getChildAt(1).findViewById(R.id.left_cell).performClick();
		DaPeiDetailsActivity detail = (DaPeiDetailsActivity) follow(main);
		assertEquals("http://api2.hichao.com/star?id=2001", detail.getIntent().getStringExtra("param"));
		waitUntil(() -> detail.progressBar.getVisibility() == GONE);
		// 5 goods in 2 entries of two keys each: each good once
		assertEquals(3, detail.goodsLayout.getChildCount());
		String ids = "";
		for (int r = 0; r < 3; r++) {
			for (int cell : new int[] {R.id.daped_item_left, R.id.daped_item_right}) {
				View v = detail.goodsLayout.getChildAt(r).findViewById(cell);
				// Only visible cells are tapped, which skips the empty right cell of the last row.
				if (v.getVisibility() == VISIBLE) {
					v.performClick();
					Intent item = shadowOf(detail).getNextStartedActivity();
					assertTrue(item.getStringExtra("url").endsWith("&id=" + item.getStringExtra("id")));
					ids += item.getStringExtra("id") + " ";
				}
			}
		}
		// The goods open in row order, left before right, with no id repeated.
		assertEquals("10001 10002 10003 10057 10058 ", ids);
		detail.findViewById(R.id.backButton).performClick();
		assertTrue(detail.isFinishing());
		// a good from a named shop shows with that shop's name
		DaPeiDetailsActivity named = open(DaPeiDetailsActivity.class,
				new Intent().putExtra("param", "http://api2.hichao.com/star?id=2002"));
		waitUntil(() -> named.progressBar.getVisibility() == GONE);
		assertEquals(2, named.goodsLayout.getChildCount());
		// Row 1's left cell shows the shop's name in its name field.
		assertEquals("潮搭小铺", text(named.goodsLayout.getChildAt(1), R.id.daped_item_left_name));
	}

	@Test
	public void withoutAnAnswerTheScreensStayAsTheyAre() throws Exception {
		// an outfit the shop does not know (404), and a look's answer that has no "data" array
		DaPeiDetailsActivity unknown = open(DaPeiDetailsActivity.class,
				new Intent().putExtra("param", "http://api2.hichao.com/star?id=404"));
		waitUntil(() -> unknown.progressBar.getVisibility() == GONE);
		// For the 404 outfit the progress bar still hides, but no goods rows are added.
		assertEquals(0, unknown.goodsLayout.getChildCount());
		MacthDetail look = open(MacthDetail.class, new Intent().putExtra("param", "http://api2.hichao.com/star?id=2001"));
		waitUntil(() -> look.progressBar.getVisibility() == GONE);
		// A look's answer without a "data" array leaves imageLayout empty.
		assertEquals(0, look.imageLayout.getChildCount());

		PageFragment f = page(home(), 0);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		drag(f.listView, 100, 300);
		View refreshing = f.listView.getChildAt(0);
		assertEquals(VISIBLE, refreshing.getVisibility());
		waitUntil(() -> refreshing.getVisibility() == GONE);
		// The failed reload leaves page 0's 4 items in place.
		assertEquals(4, f.items.size());

		MainActivity main = open(MainActivity.class, null);
		DaPeiDetailsActivity detail = open(DaPeiDetailsActivity.class,
				new Intent().putExtra("param", "http://api2.hichao.com/star?id=2001"));
		// the loaders run one after another: once the outfit has had no answer, so has the home tab
		waitUntil(() -> detail.progressBar.getVisibility() == GONE);
		assertEquals(0, detail.goodsLayout.getChildCount());
		// The home screen is still waiting: its progress bar shows and the pager has no adapter.
		assertEquals(VISIBLE, main.progressBar.getVisibility());
		assertNull(main.viewPager.getAdapter());
	}
}
