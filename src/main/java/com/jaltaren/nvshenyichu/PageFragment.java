/*
 * One pager page: a pull-to-refresh product list headed by an auto-scrolling banner gallery.
 * Arguments set url and site. onCreateView starts the banner timer, the banner download and the
 * first content load, then wires the listener classes. Those listeners share this fragment's
 * package-private fields: items and banners for data, loadTask to avoid overlapping loads, flag
 * for paging, plus the views they show or hide.
 */
package com.jaltaren.nvshenyichu;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jaltaren.taonvzhuang.model.BannerItem;
import com.jaltaren.taonvzhuang.model.CategoryItem;
import com.jaltaren.taonvzhuang.util.ScreenInfo;
import com.jaltaren.taonvzhuang.view.PageIndicatorView;
import com.jaltaren.taonvzhuang.view.PullToRefreshListView;
import com.jaltaren.taonvzhuang.view.RefreshMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class PageFragment extends Fragment {
	
	/**
	 * Feed URL from the arguments; refresh reloads it, and load-more appends the paging flag to
	 * it.
	 */
	String url;
	
	//ID=0为精选模块，从网页进入解析，其他为分类解析
	int site;

	ProgressBar progressBar;
	
	PullToRefreshListView listView;
	
	ImageView backToTopButton;
	
	/**
	 * Reads items two per row.
	 */
	ItemListAdapter itemAdapter;
	
	List items = new ArrayList<CategoryItem>();
	
	/**
	 * Appended as "&flag=" when RefreshListener asks for the next page.
	 */
	String flag;
	
	/**
	 * The content load last started; RefreshListener starts a new one only when this is not
	 * running.
	 */
	ContentLoadTask loadTask = null;
	
	/**
	 * Read modulo its size by the gallery click and selection listeners, so an empty list disables
	 * both.
	 */
	List banners = new ArrayList<BannerItem>();
	
	private TimerTask timerTask;//定时任务
	
	Gallery gallery;
	
	BannerAdapter bannerAdapter;
	
	PageIndicatorView indicator;
	
	/**
	 * Created with the fragment, so timer messages are handled on the thread that created it.
	 */
	Handler handler = new AutoScrollHandler(this);
	
	String tag;

	/**
	 * Values go into the arguments bundle, which the framework keeps when it re-creates the
	 * fragment; onCreate reads them back from there.
	 */
	public static PageFragment newInstance(final String url, final int site) {
		final PageFragment f = new PageFragment();

		final Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("site", site);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments().getString("url");
		site = getArguments().getInt("site");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.main_pager_item, null);
		listView = (PullToRefreshListView) v.findViewById(R.id.list_view);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        backToTopButton = (ImageView) v.findViewById(R.id.back_top);
        backToTopButton.setOnClickListener(new ScrollTopClickListener(this));
        
        	// The guard keeps one timer per fragment instance even if its view is built again.
        	if (timerTask == null) {
	                timerTask = new AutoScrollTask(this);
	                // The first tick is immediate, then one every 3000 ms.
	                new Timer().schedule(timerTask, 0, 3000);
        	}
	        View header = getActivity().getLayoutInflater().inflate(
	                R.layout.layout_header_product_jx, null);
	        bannerAdapter = new BannerAdapter(this, getActivity());
	        indicator = (PageIndicatorView) header.findViewById(R.id.indicator);
	        gallery = (Gallery) header.findViewById(R.id.gallery);
	        gallery.setSoundEffectsEnabled(false);//去除音效
	        // Scales a 240-unit height from a 640-unit-wide design to the screen width, e.g. width
	        // 1080 gives 405 pixels.
	        float headerHeight = (ScreenInfo.width / 640f) * 240;
	        RelativeLayout layout = (RelativeLayout) header.findViewById(R.id.main);
	        layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	                (int) headerHeight));
	        gallery.setLayoutParams(new RelativeLayout.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, (int) headerHeight));

	        RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, (int) headerHeight);
	        // Puts the indicator 30 pixels above the header's bottom edge: 375 from the top when
	        // the header is 405 high.
	        ip.setMargins(0, (int) headerHeight - 30, 0, 0);
	        indicator.setLayoutParams(ip);

	        gallery.setAdapter(bannerAdapter);
	        gallery.setOnItemSelectedListener(new GalleryIndicatorListener(this));
	        gallery.setOnItemClickListener(new GalleryClickListener(this));
	        // 加载广告条
	        new BannerLoadTask(this).execute(new String[]{"http://cloud.fashion.example/yunying/spzt.php?id=9&app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android"});
	        // The header is added before setAdapter; older ListView versions reject headers added
	        // after an adapter is set.
	        listView.innerListView.addHeaderView(header);
        itemAdapter = new ItemListAdapter(this);
        
        loadTask = new ContentLoadTask(this);
        // The second argument "0" is the same one RefreshListener passes for a full reload, while
        // load-more passes "1".
        loadTask.execute(new String[]{url, "0"});
        listView.setVisibility(View.VISIBLE);
        listView.setMode(RefreshMode.BOTH);
        listView.setAdapter(itemAdapter);
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new CategoryClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        return v;
	}

	// The banner timer runs for the fragment's whole life.
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further ticks from the banner timer.
		if (timerTask != null) {
			timerTask.cancel();
		}
	}
}
