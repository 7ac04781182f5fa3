package com.jaltaren.nvshenyichu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.jaltaren.taonvzhuang.view.PullToRefreshGridView;
import com.jaltaren.taonvzhuang.view.PullToRefreshListView;
import com.jaltaren.taonvzhuang.view.RefreshMode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-items tab: one page of items at a time, in a grid (mode 1) or a list (mode 2) chosen by
 * the radio buttons; pulling up at the end of either pane loads the next page.
 */
public class DanPingActivity extends Activity {

	PullToRefreshGridView gridPane;

	PullToRefreshListView listPane;

	ProgressBar progressBar;

	ImageView scrollTopButton;

	List items = new ArrayList();

	/**
	 * 1 for the grid, 2 for the list; starts in grid mode.
	 */
	int mode = 1;

	/**
	 * One adapter serves both panes, so switching mode keeps the items already loaded.
	 */
	ProductListAdapter adapter;

	DanPingLoadTask loadTask;

	/**
	 * The last page requested; 0 before the first.
	 */
	private int page = 0;

	/**
	 * The URL of the next page: 1 on the first call, then one more on each call.
	 */
	String buildRequestUrl() {
		// Advances on every call, so calling this twice without loading skips a page.
		page++;
		return "http://deals.shop.example/lws/view/ichuanyi/tao_list.php?page=" + page;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.danping);
		gridPane = (PullToRefreshGridView) findViewById(R.id.gridPane);
		listPane = (PullToRefreshListView) findViewById(R.id.listPane);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scrollTopButton = (ImageView) findViewById(R.id.scrollTopButton);
		adapter = new ProductListAdapter(this);

		// Both panes accept pulls at either end and share a DanPingLoadMoreListener type.
		gridPane.setMode(RefreshMode.BOTH);
		gridPane.setAdapter(adapter);
		gridPane.setOnItemClickListener(new DanPingItemClickListener(this));
		gridPane.setOnRefreshListener(new DanPingLoadMoreListener(this));
		gridPane.setOnScrollListener(new ScrollTopButtonListener(this));
		listPane.setMode(RefreshMode.BOTH);
		listPane.setAdapter(adapter);
		listPane.setOnItemClickListener(new DanPingItemTapListener(this));
		listPane.setOnRefreshListener(new DanPingLoadMoreListener(this));
		listPane.setOnScrollListener(new ScrollTopButtonLongListener(this));
		scrollTopButton.setOnClickListener(new ScrollToTopListener(this));
		((RadioGroup) findViewById(R.id.layoutRadio)).setOnCheckedChangeListener(new TabCheckListener(this));

		loadTask = new DanPingLoadTask(this);
		// The first page loads on create; loadTask holds the latest load.
		loadTask.execute(new String[]{buildRequestUrl()});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
