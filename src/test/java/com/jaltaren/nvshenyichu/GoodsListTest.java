/*
 * Robolectric tests for GuangYiGuangListActivity, which list() opens with a url, the title 连衣裙 and
 * a goin flag, then waits until isLoading clears. The first page holds 30 goods, and the next page
 * adds 12 to make 42. asked() takes the last goods or brand request from the shop's request log,
 * so a test can check which page, paging parameter or filter was requested. Opened with U and goin
 * 0, the list pages and filters; opened with BRAND and goin 1, it shows no filter button and loads
 * no further page.
 */
package com.jaltaren.nvshenyichu;

import static com.jaltaren.nvshenyichu.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltaren.taonvzhuang.model.GoodsItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The goods list: its pages, pulls, filter, back-to-top, back and item taps. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
	/**
	 * The app appends start=, page= or a second sort and price pair to this URL, and the tests
	 * match those suffixes exactly.
	 */
	static final String U = "http://deals.shop.example/jkjby/view/tmzk_api.php?sort=s&cid=50010850&price=0,99999";
	static final String BRAND = "http://app.api.yijia.com/newapps/gsc/api/mshop.php?model=data&id=1001";
	GuangYiGuangListActivity a;
	GridView g;

	@Before
	public void load() {
		shop();
		a = list(U, 0);
		g = a.gridView.innerGridView;
	}

	static GuangYiGuangListActivity list(String url, int goin) {
		GuangYiGuangListActivity l = open(GuangYiGuangListActivity.class,
				new Intent().putExtra("url", url).putExtra("title", "连衣裙").putExtra("goin", goin));
		// A cleared isLoading means the first answer is in items, so each test starts with 30
		// goods.
		waitUntil(() -> !l.isLoading);
		return l;
	}

	String id(int i) {
		// Reads the backing list, not the views, so ids of goods off screen, such as position 30,
		// can be checked too.
		return ((GoodsItem) a.items.get(i)).getId();
	}

	/** The last goods page the app asked for. */
	static String asked() {
		List<String> r = shop().requests();
		// Drops requests that are neither goods nor brand pages, such as image fetches, so the
		// last entry left is the latest page asked for.
		r.removeIf(s -> !s.contains("tmzk_api") && !s.contains("mshop"));
		// With no page request logged, r.get(-1) throws rather than returning a value.
		return r.get(r.size() - 1);
	}

	void end() {
		// Position 29 is the last of the first 30 goods, which is where next-page loading is
		// triggered.
		g.setSelection(29);
		waitUntil(() -> g.getLastVisiblePosition() == 29);
	}

	@Test
	public void theFirstPageShowsItsGoods() {
		assertEquals(U + "&start=0", asked());
		assertEquals(30, a.items.size());
		assertEquals(View.GONE, a.progressBar.getVisibility());
		assertEquals("连衣裙", text(a.getWindow().getDecorView(), R.id.titleText));
		View cell = g.getChildAt(0);
		assertEquals("针织开衫连衣裙 套装", text(cell, R.id.item_name));
		assertEquals("￥45", text(cell, R.id.after_price));
		assertEquals("￥59", text(cell, R.id.before_price));
		assertTrue((((TextView) cell.findViewById(R.id.before_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("7.6折", text(cell, R.id.discount));
	}

	@Test
	public void pullingDownReloadsTheFirstPage() {
		end();
		// Reaching the end appends the second page on its own, so the reload that follows can be
		// seen shrinking the list from 42.
		waitUntil(() -> a.items.size() == 42 && !a.isLoading);
		g.setSelection(0);
		waitUntil(() -> g.getFirstVisiblePosition() == 0);
		// Dragging from y 100 down to y 300 at the top of the grid is a pull down.
		drag(a.gridView, 100, 300);
		waitUntil(() -> a.items.size() != 42 && !a.isLoading);
		assertEquals(U + "&start=0", asked());
		assertEquals(30, a.items.size());
		// After the reload the list holds only the first page again, headed by 10042 as in the
		// first load.
		assertEquals("10042", id(0));
	}

	@Test
	public void pullingUpAtTheEndAppendsTheNextPage() {
		a.isLoading = true; // as a failed load leaves it: the scroll listener holds off, a pull goes on
		end();
		// Dragging from y 300 up to y 100 at the end is a pull up, which goes ahead even though
		// isLoading is set.
		drag(a.gridView, 300, 100);
		waitUntil(() -> !a.isLoading);
		// The pull asks with start=30, the number of goods already held.
		assertEquals(U + "&start=30", asked());
		assertEquals(42, a.items.size());
		assertEquals("10042", id(0));
		// Position 30 is the first of the 12 appended goods.
		assertEquals("10010", id(30));
	}

	@Test
	public void scrollingNearTheEndAppendsTheNextPage() {
		end();
		waitUntil(() -> a.items.size() != 30 && !a.isLoading);
		// Reaching the end by scrolling asks with page=1, not the start= offset that a pull uses.
		assertEquals(U + "&page=1", asked());
		assertEquals(42, a.items.size());
		assertEquals("10042", id(0));
		assertEquals("10010", id(30));
	}

	@Test
	public void theFilterReloadsWithTheChosenSortAndPrice() {
		View button = a.findViewById(R.id.filterButton);
		button.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = popup.getContentView();
		assertTrue(popup.isShowing());
		assertEquals(View.VISIBLE, a.filterOverlay.getVisibility());
		v.findViewById(R.id.closeButton).performClick();
		assertFalse(popup.isShowing());
		// Closing the popup also hides the dim overlay behind it.
		assertEquals(View.GONE, a.filterOverlay.getVisibility());

		// The popup's content view v is reused, so the options are set on the same views found
		// before.
		button.performClick();
		((RadioButton) v.findViewById(R.id.sortOption3)).setChecked(true);
		((RadioButton) v.findViewById(R.id.priceOption2)).setChecked(true);
		v.findViewById(R.id.confirmButton).performClick();
		assertFalse(popup.isShowing());
		assertEquals(View.GONE, a.filterOverlay.getVisibility());
		waitUntil(() -> !a.isLoading);
		// Sort option 3 and price option 2 become sort=pt and price=0,100, appended after U's own
		// sort and price, and the list starts again at start=0.
		assertEquals(U + "&sort=pt&price=0,100&start=0", asked());
		assertEquals("10001", id(0));
	}

	@Test
	public void backToTopShowsPastItemTwentyAndScrollsUp() {
		// A brand list has no next page: one joining mid-scroll would move the grid, which keeps its
		// selection outside touch mode, back to the top.
		a = list(BRAND, 1);
		g = a.gridView.innerGridView;
		// Scrolling to position 29 passes item 20, which is what makes the button appear.
		g.smoothScrollToPosition(29);
		waitUntil(() -> a.backToTopButton.getVisibility() == View.VISIBLE);
		a.backToTopButton.performClick();
		waitUntil(() -> g.getFirstVisiblePosition() == 0);
		assertEquals(View.GONE, a.backToTopButton.getVisibility());
	}

	@Test
	public void theBackButtonOrAFreshBackKeyCloses() {
		// The fifth argument is a repeat count of 1, a held key rather than a fresh press, so the
		// screen stays open.
		a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertFalse(a.isFinishing());
		a.findViewById(R.id.backButton).performClick();
		assertTrue(a.isFinishing());
		GuangYiGuangListActivity b = list(U, 0);
		// This constructor gives a repeat count of 0, a fresh press, which finishes the screen.
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
	}

	@Test
	public void aTapOpensTheItemPage() {
		g.performItemClick(g.getChildAt(1), 1, 1);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").startsWith("http://cloud.shop.example/goto/item.php?"));
		// The web intent carries the tapped good's id twice: at the end of the URL and as its own
		// extra.
		assertTrue(web.getStringExtra("url").endsWith("&id=" + id(1)));
		assertEquals(id(1), web.getStringExtra("id"));
		assertEquals(((GoodsItem) a.items.get(1)).getTitle(), web.getStringExtra("title"));
	}

	@Test
	public void aBrandListHasNoFilterAndNoNextPage() throws Exception {
		a = list(BRAND, 1);
		g = a.gridView.innerGridView;
		assertEquals(30, a.items.size());
		assertEquals(View.GONE, a.findViewById(R.id.filterButton).getVisibility());
		end();
		drag(a.gridView, 300, 100);
		// The sleep lets any background load start, and idling the main looper delivers its result
		// before the checks run.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isLoading);
		assertEquals(30, a.items.size());
		// The last request is still the first page, so the pull asked for nothing.
		assertTrue(asked().endsWith("id=1001&start=0"));
	}
}
