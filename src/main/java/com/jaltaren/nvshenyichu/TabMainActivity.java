/*
 * Root screen hosting four tabs, each backed by its own activity, with a radio group switching
 * between them through TabSwitchListener. It intercepts the back key at dispatch level, so back is
 * handled here before the tab content gets it, and offers quit, minimize or cancel in a dialog.
 * onPause applies a transition pair stored in Tracker when one is set.
 */
package com.jaltaren.nvshenyichu;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jaltaren.taonvzhuang.util.ScreenInfo;
import com.jaltaren.taonvzhuang.util.Tracker;
import com.umeng.update.UmengUpdateAgent;

public class TabMainActivity extends TabActivity{
	/**
	 * Time of the last back press in milliseconds, compared against currentTimeMillis with a 2000
	 * ms window.
	 */
	private long lastBackPressTime = 0;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		UmengUpdateAgent.update(this);
		// ScreenInfo is initialised before the tabs are added.
		ScreenInfo.init(this);
		final TabHost tabHost = getTabHost();
		UmengUpdateAgent.update(this);
		// 首页
		tabHost.addTab(tabHost
				.newTabSpec("TS_HOME")
				.setIndicator("TS_HOME")
				.setContent(new Intent(this, MainActivity.class)));
				tabHost.addTab(tabHost
						.newTabSpec("TS_COMMEND")
						.setIndicator("TS_COMMEND")
						.setContent(new Intent(this, DanPingActivity.class)));
				
				// 逛一逛
				tabHost.addTab(tabHost
						.newTabSpec("TS_SAVE")
						.setIndicator("TS_SAVE")
						.setContent(new Intent(this, GuangYiGuangActivity.class)));
				// 更多
				tabHost.addTab(tabHost
						.newTabSpec("TS_SAVE1")
						.setIndicator("TS_SAVE1")
						.setContent(new Intent(this, ZheKouActivity.class)));
		// 切换tab
		RadioGroup group = (RadioGroup) findViewById(R.id.main_tab_group);
		group.setOnCheckedChangeListener(new TabSwitchListener(this, tabHost));
	}

	// 捕捉返回键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    
		System.out.println("点击了");
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			System.out.println("点击了1");
			// Only a back-down event is consumed here and it never reaches super; the dialog
			// appears when more than 2000 ms have passed, e.g. at any time while lastBackPressTime
			// is 0.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				showExit();
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return false;
	}

	// 退出确认框
	private void showExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new ExitConfirmListener(TabMainActivity.this));
		builder.setNeutralButton("最小化", new ExitMinimizeListener(TabMainActivity.this));
		builder.setNegativeButton("取消", new DismissListener(TabMainActivity.this));
		builder.create().show();
	}
    @Override
  protected void onPause() {
	// Applies a stored transition only when both animation ids are set.
	if(Tracker.enterAnim!=0&&Tracker.exitAnim!=0){
	    super.overridePendingTransition(Tracker.enterAnim, Tracker.exitAnim);
	    Tracker.reset();
	  }
	super.onPause();
  }

   

}
