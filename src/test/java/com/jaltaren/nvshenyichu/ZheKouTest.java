package com.jaltaren.nvshenyichu;

import static com.jaltaren.nvshenyichu.AppTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The discounts tab: the brands on sale, each opening its goods; the rounded brand picture. */
@RunWith(RobolectricTestRunner.class)
public class ZheKouTest {
	static final String API = "http://app.api.yijia.com/newapps/gsc/api/mshop.php?model=";
	ZheKouActivity z;
	ListView list;

	void brands() {
		shop();
		z = open(ZheKouActivity.class, null);
		list = z.findViewById(R.id.listView);
		waitUntil(() -> list.getChildCount() > 0);
	}

	@Test
	public void theBrandsShowAsRows() {
		brands();
		assertTrue(shop().requests().contains(API + "list"));
		assertEquals(5, list.getCount());
		assertEquals(View.GONE, z.progressBar.getVisibility());
		View row = list.getChildAt(0);
		assertEquals("花信衣坊", text(row, R.id.title));
		assertEquals("法式碎花 温柔上新", text(row, R.id.hot_price));
		assertEquals("剩3天", text(row, R.id.hot_origin_price));
		assertEquals("3折起", text(row, R.id.discount));
		// Row pictures are asked for after the rows appear, so the test waits for both URLs.
		waitUntil(() -> shop().requests().containsAll(java.util.Arrays.asList(
				"http://img.shop.example/brand/1001.jpg", "http://img.shop.example/brand/1001_logo.png")));
	}

	@Test
	public void theBrandsJoinTheListOnlyOnTheMainThread() throws Exception {
		shop();
		List<Runnable> held = new ArrayList<>();
		// Holding back the AsyncTask runnables lets each load run on a plain thread off the main
		// looper; the executor is restored once the screen opens.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		z = open(ZheKouActivity.class, null);
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		for (Runnable load : held) {
			Thread worker = new Thread(load);
			worker.start();
			worker.join();
		}
		// parsed on the worker, the brands wait for the main thread, where the list reads them
		assertEquals(0, z.items.size());
		list = z.findViewById(R.id.listView);
		waitUntil(() -> list.getCount() == 5);
	}

	@Test
	public void aTapOpensTheBrandsGoodsWithoutAFilter() throws Exception {
		brands();
		list.performItemClick(list.getChildAt(0), 0, 0);
		GuangYiGuangListActivity g = (GuangYiGuangListActivity) follow(z);
		waitUntil(() -> g.items.size() == 30 && g.gridView.innerGridView.getChildCount() > 0);
		assertTrue(shop().requests().contains(API + "data&id=1001&start=0"));
		assertEquals(View.GONE, g.findViewById(R.id.filterButton).getVisibility());
		assertEquals("花信衣坊", text(g.getWindow().getDecorView(), R.id.titleText));
		assertEquals("碎花雪纺连衣裙 夏季新款", text(g.gridView.innerGridView.getChildAt(0), R.id.item_name));
	}

	/** A 60x30 picture, blue at the sides, red in the middle square, arrives for a row. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePictureIsCutToTheMiddleCircleWithClearCorners() {
		// Columns 0-14 and 45-59 are blue and columns 15-44 are red, so the centred 30x30 square
		// is all red.
		int[] px = new int[60 * 30];
		for (int i = 0; i < px.length; i++) {
			px[i] = i % 60 < 15 || i % 60 >= 45 ? Color.BLUE : Color.RED;
		}
		ImageView v = new ImageView(RuntimeEnvironment.getApplication());
		new ThumbnailLoadListener(null, v).onLoadingComplete(null, v,
				Bitmap.createBitmap(px, 60, 30, Bitmap.Config.ARGB_8888));
		Bitmap r = ((BitmapDrawable) v.getDrawable()).getBitmap();
		// The picture becomes a square of the shorter side, 30. Its corners lie outside the
		// radius-15 circle and are clear, while (2,15) and (27,15) lie about 13 from the centre
		// and stay red.
		assertEquals(30, r.getWidth());
		assertEquals(30, r.getHeight());
		for (int c : new int[]{r.getPixel(0, 0), r.getPixel(29, 0), r.getPixel(0, 29), r.getPixel(29, 29)}) {
			assertEquals(0, Color.alpha(c));
		}
		assertEquals(Color.RED, r.getPixel(15, 15));
		assertEquals(Color.RED, r.getPixel(2, 15));
		assertEquals(Color.RED, r.getPixel(27, 15));
	}
}
