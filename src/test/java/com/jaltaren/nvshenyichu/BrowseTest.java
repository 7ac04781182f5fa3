/*
 * Drives the browse screen against the ShopServer from shop(). load() opens the screen and waits
 * for its grid adapter. Each test then reads grid rows, taps cells, picks a group or types in the
 * search box, and checks the requests the shop logged, the intents started and the views shown.
 * The names, counts and URLs expected are those the ShopServer serves.
 */
package com.jaltaren.nvshenyichu;

import static com.jaltaren.nvshenyichu.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The browse tab: category groups, their header pages, categories and the search box. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * Prefix of every goods-list URL; tests append a cid or keyword and a price range, and the
	 * list screen adds start=0 for its first page.
	 */
	static final String Q = "http://deals.shop.example/jkjby/view/tmzk_api.php?sort=s&";
	GuangYiGuangActivity b;

	@Before
	public void load() {
		shop();
		b = open(GuangYiGuangActivity.class, null);
		// Waiting for the adapter lets the groups load before any test reads the grid.
		waitUntil(() -> b.gridAdapter != null);
	}

	/** The names in the visible cells of a category row. */
	String row(int i) {
		View r = b.gridView.getChildAt(i);
		int[] c = {R.id.item_layout_left, R.id.category_txt_left, R.id.item_layout_middle, R.id.category_txt_middle,
				R.id.item_layout_right, R.id.category_txt_right};
		String s = "";
		// k steps over id pairs: even entries are cell layouts, odd ones their name text. Hidden
		// cells are skipped, so a row with two categories gives two names, e.g. "短靴 高跟鞋".
		for (int k = 0; k < 6; k += 2) {
			if (r.findViewById(c[k]).getVisibility() == View.VISIBLE) {
				s += ((TextView) r.findViewById(c[k + 1])).getText() + " ";
			}
		}
		return s.trim();
	}

	/** The goods-list URL a tap on a category cell asks for. */
	String tap(int row, int cell) {
		b.gridView.getChildAt(row).findViewById(cell).performClick();
		// Uri.decode lets the expected URLs be written with plain characters whether or not the
		// extra was percent-encoded.
		return Uri.decode(shadowOf(b).getNextStartedActivity().getStringExtra("url"));
	}

	void group(int id) {
		((RadioGroup) b.findViewById(R.id.groupRadio)).check(id);
	}

	@Test
	public void theGroupsLoadAndTheFirstShowsThreeCategoriesARow() {
		assertTrue(shop().requests().contains("http://app.api.shopapi.example/tb99/iphone/category.php"));
		assertEquals(View.GONE, b.progressBar.getVisibility());
		assertEquals(4, b.groups.size());
		// Six categories at three a row give two child rows.
		assertEquals(2, b.gridView.getChildCount());
		assertEquals("连衣裙 T恤 衬衫", row(0));
		assertEquals("半身裙 碎花 雪纺", row(1));
	}

	@Test
	public void choosingAGroupShowsItsCategoriesAndHeaderImage() {
		group(2);
		// The grid changes after the group is picked, so the test waits for the new first row
		// instead of checking at once.
		waitUntil(() -> "单鞋 凉鞋 帆布鞋".equals(row(0)));
		assertEquals("短靴 高跟鞋", row(1));
		// The header picture is fetched through the shop, so its logged request shows that the
		// chosen group's image was asked for.
		waitUntil(() -> shop().requests().contains("http://app.api.shopapi.example/tb99/iphone/images/now_lsit/nvxie.png"));
	}

	@Test
	public void theHeaderImageOpensTheChosenGroupsPage() {
		group(4);
		b.imageView.performClick();
		Intent web = shadowOf(b).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://cloud.shop.example/zt/peishi.html", web.getStringExtra("url"));
		assertEquals("配饰", web.getStringExtra("title"));
	}

	@Test
	public void aCategoryOpensItsGoods() throws Exception {
		// Row 1, middle cell is 碎花, a keyword category with price 0,200.
		b.gridView.getChildAt(1).findViewById(R.id.item_layout_middle).performClick();
		GuangYiGuangListActivity list = (GuangYiGuangListActivity) follow(b);
		// Waits for the list's load to end before counting its items.
		waitUntil(() -> !list.isLoading);
		assertEquals(5, list.items.size());
		assertEquals("碎花", ((TextView) list.findViewById(R.id.titleText)).getText().toString());
		assertTrue(shop().requests().contains(Q + "keyword=碎花&price=0,200&start=0"));
	}

	@Test
	public void eachCategoryModeBuildsItsQuery() {
		assertEquals(Q + "cid=50010850&price=0,200", tap(0, R.id.item_layout_left));
		// The three taps cover each mode: cid with a capped price, cid with the open range
		// 0,99999, and a keyword.
		assertEquals(Q + "cid=162104&price=0,99999", tap(0, R.id.item_layout_right));
		assertEquals(Q + "keyword=雪纺&price=0,99999", tap(1, R.id.item_layout_right));
	}

	@Test
	public void typingShowsTheClearButtonAndSuggestions() throws Exception {
		b.searchText.setText("钱");
		assertEquals(View.VISIBLE, b.clearButton.getVisibility());
		assertEquals(View.VISIBLE, b.suggestionView.getVisibility());
		waitUntil(() -> b.suggestionAdapter != null);
		assertEquals(Arrays.asList("钱包", "长款钱包 拉链", "短款钱包 折叠"), b.suggestions);
		assertSame(b.suggestionAdapter, b.searchText.getAdapter());

		// A word without suggestions keeps the last ones.
		b.searchText.setText("zz");
		waitUntil(() -> shop().requests().contains("http://cloud.shopapi.example/suggest/suggest.php?q=zz"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, b.suggestions.size());
		assertSame(b.suggestionAdapter, b.searchText.getAdapter());
	}

	@Test
	public void theClearButtonEmptiesTheBox() {
		b.searchText.setText("钱");
		b.clearButton.performClick();
		assertEquals("", b.searchText.getText().toString());
		assertEquals(View.GONE, b.clearButton.getVisibility());
		assertEquals(View.GONE, b.suggestionView.getVisibility());
	}

	@Test
	public void theSearchActionOpensTheKeywordsGoods() throws Exception {
		// The spaces around the word must be trimmed, since the query holds 碎花 alone; search uses
		// the open price range.
		b.searchText.setText(" 碎花 ");
		b.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		GuangYiGuangListActivity list = (GuangYiGuangListActivity) follow(b);
		waitUntil(() -> !list.isLoading);
		assertEquals(6, list.items.size());
		assertEquals("碎花", ((TextView) list.findViewById(R.id.titleText)).getText().toString());
		assertTrue(shop().requests().contains(Q + "keyword=碎花&price=0,99999&start=0"));
	}

	@Test
	public void emptyTextOrAnotherActionOpensNothing() {
		// Blank text with the search action, and real text with DONE, must both start nothing.
		b.searchText.setText("  ");
		b.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		b.searchText.setText("碎花");
		b.searchText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertNull(shadowOf(b).getNextStartedActivity());
	}
}
