/*
 * Shows a pull-to-refresh grid of goods fetched page by page from the "url" extra. Every load
 * builds a fresh GoodsListTask against baseUrl plus a start offset of pageIndex*30, and sets
 * loadType first: 1 for a load from the first page, 2 for a further page. Refresh, scroll-to-end
 * and filter confirmation all skip their work while the previous task is still RUNNING, so only
 * one fetch is in flight. A popup built on first use lets the user pick sort and price options,
 * which are appended to baseUrl before reloading from page 0.
 */
package com.jaltaren.nvshenyichu;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltaren.taonvzhuang.view.LoadMoreListener;
import com.jaltaren.taonvzhuang.view.PullToRefreshGridView;
import com.jaltaren.taonvzhuang.view.RefreshMode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuangYiGuangListActivity extends Activity implements View.OnClickListener,LoadMoreListener{

	private TextView titleView;
	private TextView backButton;
	
	
	ProgressBar progressBar;
	private ImageView filterButton;
	ImageView filterOverlay;
	ImageView backToTopButton;
	
	private PopupWindow filterPopup;
	
	private RadioGroup sortGroup;
	private RadioGroup priceGroup;
	
	
	
	
	/**
	 * Zero-based page counter; the start parameter is pageIndex*30, so page 2 requests start=60.
	 */
	int pageIndex=0;
	
	PullToRefreshGridView gridView=null;
	List items=new ArrayList();
	
	GoodsListTask loadTask=null;
	
	String baseUrl="";
	
	boolean isLoading=false;
	/**
	 * 1 when the next load starts from the first page (onCreate, refresh, filter), 2 when it
	 * fetches the following page.
	 */
	int loadType=1;
	/**
	 * Value of the "goin" extra; 1 hides the filter button and leaves the grid's refresh mode
	 * unchanged.
	 */
	int entryMode=0;
	@Override
	public void onRefresh() {
		// A RUNNING task makes the pull a no-op so requests never overlap.
		if(loadTask==null||loadTask.getStatus()==AsyncTask.Status.RUNNING){
			return;
		}
		loadType=1;
		pageIndex=0;
		
		// An AsyncTask instance can execute only once, so each load needs a new GoodsListTask.
		loadTask=new GoodsListTask(this);
		loadTask.execute(baseUrl+"&start="+(pageIndex*30));
	}

	@Override
	public void onLoadMore() {
		if(loadTask==null||loadTask.getStatus()==AsyncTask.Status.RUNNING){
			return;
		}
		loadType=2;
		pageIndex++;
		
		loadTask=new GoodsListTask(this);
		loadTask.execute(baseUrl+"&start="+(pageIndex*30));
	}
	GoodsListAdapter adapter;
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guangyiguang_item_view);
		
		   
		this.baseUrl=getIntent().getStringExtra("url");
		entryMode=getIntent().getIntExtra("goin", 0);
	

		gridView=(PullToRefreshGridView) this.findViewById(R.id.gridView);
		progressBar=(ProgressBar) this.findViewById(R.id.progressBar);	
		backButton=(TextView)findViewById(R.id.backButton);
		titleView=(TextView)findViewById(R.id.titleText);
		filterButton=(ImageView) this.findViewById(R.id.filterButton);
		filterOverlay=(ImageView) this.findViewById(R.id.filterOverlay);
		backToTopButton=(ImageView) this.findViewById(R.id.backToTopButton);
		backToTopButton.setOnClickListener(this);
		progressBar.setVisibility(View.VISIBLE);
		filterButton.setOnClickListener(this);		
		// Only entry mode 1 hides filtering; any other mode also enables pulling at both ends of
		// the grid.
		if(entryMode==1){
			filterButton.setVisibility(View.GONE);
		}else{
			filterButton.setVisibility(View.VISIBLE);
			
			gridView.setMode(RefreshMode.BOTH);
		}
		
		
		
		adapter=new GoodsListAdapter(this);
		loadTask=new GoodsListTask(this);
		loadTask.execute(baseUrl+"&start="+(pageIndex*30));

		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new ListItemClickListener(this));
		gridView.setOnRefreshListener(this);
		gridView.setOnScrollListener(new LoadMoreScrollListener(this));
		
		backButton.setOnClickListener(this);
		titleView.setText(getIntent().getStringExtra("title"));
	}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	
	
	// Back with repeat count 0 closes the screen with the slide-out transition; returning false
	// reports every key as unhandled here.
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		finish();
		super.overridePendingTransition(R.anim.activity_out_from_left,
				R.anim.activity_out_to_right);
	}
	return false;
}
@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.backButton:
		finish();
		super.overridePendingTransition(R.anim.activity_out_from_left,
				R.anim.activity_out_to_right);
		break;
	case R.id.backToTopButton:
		// setSelection(0) jumps the inner grid to its first item, and the button stays hidden
		// until something shows it again.
		gridView.innerGridView.setSelection(0);
		backToTopButton.setVisibility(View.GONE);
		break;
	case R.id.filterButton:
		
		// The popup and its radio groups are built once and reused, so sortGroup and priceGroup
		// keep their checked options between openings.
		if (filterPopup == null) {
			 LinearLayout layout;
		     LayoutInflater layoutInflater = LayoutInflater.from(this);
			 layout = (LinearLayout) layoutInflater.inflate(
						R.layout.guangyiguang_filter_view, null);
			 ImageView closeButton=(ImageView) layout.findViewById(R.id.closeButton);
			 TextView confirmButton=(TextView) layout.findViewById(R.id.confirmButton);
			 sortGroup=(RadioGroup) layout.findViewById(R.id.sortRadio);
			 priceGroup=(RadioGroup) layout.findViewById(R.id.priceRadio);
			 
			 
			 closeButton.setOnClickListener(this);
			 confirmButton.setOnClickListener(this);
			 
			 
			 filterPopup=new PopupWindow(this);
			 // PopupWindow needs a background drawable to react to back presses, and being
			 // focusable lets it receive them.
			 filterPopup.setBackgroundDrawable(new BitmapDrawable());
			 filterPopup.setFocusable(true);
			 filterPopup.setTouchable(true);
			 filterPopup.setOutsideTouchable(false);
			 filterPopup.setContentView(layout);
			 filterPopup.setWidth(LayoutParams.MATCH_PARENT);
			 filterPopup.setHeight(LayoutParams.WRAP_CONTENT);
			 filterPopup.setAnimationStyle(R.style.PopupAnimation2);
			 filterPopup.setOnDismissListener(new PopupDismissListener(this));
			
		}
		filterPopup.showAtLocation(filterButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
		filterPopup.update();
		filterOverlay.setVisibility(View.VISIBLE);
		break;
	case R.id.closeButton:
		if(filterPopup!=null)
			filterPopup.dismiss();
		break;
	case R.id.confirmButton:
		// The popup closes even when the reload is then skipped because a task is still running.
		if(filterPopup!=null)	filterPopup.dismiss();
		if(loadTask==null||loadTask.getStatus()==AsyncTask.Status.RUNNING){
			return;
		}
		// Filtering restarts from page 0, so the first request after confirm uses start=0.
		this.pageIndex=0;
		loadTask=new GoodsListTask(this);
		// A group with nothing checked returns -1, which matches no case, so no sort parameter is
		// added; the price switch behaves the same way.
		switch(sortGroup.getCheckedRadioButtonId()){
		case R.id.sortOption1:
			baseUrl+="&sort=s";
			break;
		case R.id.sortOption2:
			baseUrl+="&sort=td";
			break;
		case R.id.sortOption3:
			baseUrl+="&sort=pt";
			break;
		}
		
		switch(priceGroup.getCheckedRadioButtonId()){
		case R.id.priceOption1:
			baseUrl+="&price=0,99999";
			break;
		case R.id.priceOption2:
			baseUrl+="&price=0,100";
			break;
		case R.id.priceOption3:
			baseUrl+="&price=101,200";
			break;
		case R.id.priceOption4:
			baseUrl+="&price=201,300";
			break;
		case R.id.priceOption5:
			baseUrl+="&price=500,99999";
			
			break;
		}
		
		// loadType 1 marks a first-page load, and the progress bar is made visible before the
		// request starts.
		this.loadType=1;
		this.progressBar.setVisibility(View.VISIBLE);
		loadTask.execute(baseUrl+"&start="+(pageIndex*30));
		break;
	}
}

    @Override
    protected void onPause() {
	super.onPause();
	// Each screen reports its pause and resume to the Umeng analytics agent.
	MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
    }

}
