/*
 * Robolectric tests for DanPingActivity, whose product pane starts as a grid (mode 1) and can
 * switch to a list. start() opens the screen and uses shown() to wait for the page headed by id
 * 10001. The helpers pane(), text(), list(), pullUp() and jump() always act on whichever pane
 * a.mode selects. Switching mode or pulling up loads the next page rather than the current one, so
 * the first id steps by 20: 10001, 10021, 10041, 10061.
 */
package com.jaltaren.nvshenyichu;

import static com.jaltaren.nvshenyichu.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jaltaren.taonvzhuang.model.CategoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The single-items tab: pages of tao_list in a grid or a list, pulled for the next, tapped open. */
@RunWith(RobolectricTestRunner.class)
public class DanPingTest {
	/**
	 * Page URL without its number: tests append 1, 2 or 4 and look for the result in the shop's
	 * request log.
	 */
	static final String PAGE = "http://deals.shop.example/lws/view/ichuanyi/tao_list.php?page=";
	DanPingActivity a;

	@Before
	public void start() {
		shop();
		a = open(DanPingActivity.class, null);
		// Waiting here means no test starts against an empty or half-laid-out pane.
		shown("10001");
	}

	/** Waits until the page starting with product id is laid out in the pane of the mode. */
	void shown(String id) {
		AbsListView pane = pane();
		// An adapter count of exactly 20 means the pane holds one page, so a new page must replace
		// the old rows rather than be appended to them.
		waitUntil(() -> !a.items.isEmpty() && id.equals(((CategoryItem) a.items.get(0)).getId())
				&& pane.getChildCount() > 0 && pane.getAdapter().getCount() == 20);
	}

	AbsListView pane() {
		// Mode 1 picks the grid and any other value the list, so the helpers follow a mode switch
		// on their own.
		return a.mode == 1 ? a.gridPane.innerGridView : a.listPane.innerListView;
	}

	String text(int row, int id) {
		// Row is an index among the laid-out child views, not an adapter position, so it only
		// reaches rows on screen.
		return ((TextView) pane().getChildAt(row).findViewById(id)).getText().toString();
	}

	void list() {
		// The panes swap visibility as soon as the radio is tapped, before the next page has
		// loaded.
		a.findViewById(R.id.list).performClick();
		assertEquals(View.GONE, a.gridPane.getVisibility());
		assertEquals(View.VISIBLE, a.listPane.getVisibility());
	}

	/** Scrolls the pane to its end and pulls up twice: the second pull, while loading, asks nothing. */
	void pullUp() {
		// Position 19 is the last of the page's 20 rows, so the following drag starts at the
		// pane's end and counts as a pull up.
		pane().setSelection(19);
		waitUntil(() -> pane().getLastVisiblePosition() == 19);
		View p = (View) pane().getParent();
		// The drag goes on the pane's parent and runs from 5 px above its bottom to y 5, which is
		// an upward pull.
		drag(p, p.getHeight() - 5, 5);
		DanPingLoadTask running = a.loadTask;
		drag(p, p.getHeight() - 5, 5);
		// The second pull comes while the first load is still running, so it must leave the same
		// task in loadTask and start no second request.
		assertSame(running, a.loadTask);
	}

	@Test
	public void theFirstPageFillsTheGrid() {
		assertTrue(shop().requests().contains(PAGE + 1));
		assertEquals(View.GONE, a.progressBar.getVisibility());
		// Row 0 is item 10001, and these three grid fields show its values.
		assertEquals("39", text(0, R.id.text));
		assertEquals("12", text(0, R.id.subtitle));
		assertEquals("碎花雪纺连衣裙 夏季新款", text(0, R.id.detail));
		// The cell's image is requested after layout, so the test waits for the request instead of
		// asserting it at once.
		waitUntil(() -> shop().requests().contains("http://img.shop.example/item/10001.jpg"));
	}

	@Test
	public void theListRadioReloadsTheNextPageAsRowsAndTheGridRadioBack() {
		list();
		// Switching to the list loads page 2 (10021) instead of showing page 1 again as rows.
		shown("10021");
		assertTrue(shop().requests().contains(PAGE + 2));
		assertEquals("   8.6", text(0, R.id.promo));
		assertEquals("￥179", text(0, R.id.price));
		assertEquals("￥209", text(0, R.id.origin_price));
		TextView origin = pane().getChildAt(0).findViewById(R.id.origin_price);
		// The original price is struck through by a paint flag rather than by text markup.
		assertTrue((origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("丝绒吊带裙 法式", text(0, R.id.list_title));
		assertEquals("272人想买", text(0, R.id.buyers_count));
		assertEquals("月销323件", text(0, R.id.sold_count));
		waitUntil(() -> shop().requests().contains("http://img.shop.example/item/10021.jpg"));

		a.findViewById(R.id.grid).performClick();
		assertEquals(View.VISIBLE, a.gridPane.getVisibility());
		// Switching back to the grid loads page 3 (10041), not page 1.
		shown("10041");
		assertEquals("波西米亚风长裙", text(0, R.id.detail));
	}

	@Test
	public void pullingUpAtTheEndOfEitherPaneShowsTheNextPageOnce() {
		// Trace: a pull in the grid gives page 2, the list radio gives page 3, and a pull in the
		// list gives page 4.
		pullUp();
		shown("10021");
		list();
		shown("10041");
		pullUp();
		shown("10061");
		assertTrue(shop().requests().contains(PAGE + 4));
	}

	@Test
	public void aTapOnAnItemOpensItsPage() throws Exception {
		// Position 1 is the second cell of page 1, which is item 10002.
		a.gridPane.innerGridView.performItemClick(a.gridPane.innerGridView.getChildAt(1), 1, 1);
		opens("10002", "法式复古碎花长裙");
		list();
		shown("10021");
		a.listPane.innerListView.performItemClick(a.listPane.innerListView.getChildAt(0), 0, 0);
		opens("10021", "丝绒吊带裙 法式");
	}

	void opens(String id, String title) throws Exception {
		WebViewActivity w = (WebViewActivity) follow(a);
		// The item page URL is a fixed prefix with the tapped item's id appended last.
		assertEquals("http://cloud.shopapi.example/goto/item.php?app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android&id=" + id,
				shadowOf(w.webView).getLastLoadedUrl());
		assertEquals(title, w.title);
	}

	/** The data has 20 rows a page, so the button's showing (past row 20 / 30) cannot be reached. */
	@Test
	public void theTopButtonJumpsToTheTopAndAScrollStoppingAboveRow20HidesIt() {
		View top = a.scrollTopButton;
		// The button is made visible by hand, and the scroll that follows must hide it.
		top.setVisibility(View.VISIBLE);
		drag(a.gridPane.innerGridView, 400, 0);
		// The scroll passes row 10 but, with only 20 rows, it stops above row 20, so the listener
		// hides the button.
		waitUntil(() -> top.getVisibility() == View.GONE && a.gridPane.innerGridView.getFirstVisiblePosition() > 10);
		jump();
		list();
		shown("10021");
		jump();
	}

	void jump() {
		pane().setSelection(19);
		waitUntil(() -> pane().getFirstVisiblePosition() > 10);
		a.scrollTopButton.setVisibility(View.VISIBLE);
		a.scrollTopButton.performClick();
		// The tap scrolls the pane back to position 0 and hides the button.
		waitUntil(() -> pane().getFirstVisiblePosition() == 0);
		assertEquals(View.GONE, a.scrollTopButton.getVisibility());
	}
}
