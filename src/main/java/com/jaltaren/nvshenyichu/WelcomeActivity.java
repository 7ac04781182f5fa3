/*
 * Splash screen: onCreate registers for push, refreshes Umeng online config and posts
 * LaunchDelayRunnable to run after 1500 ms. checkNetwork either starts a UiPostRunnable on a new
 * thread when an active network exists, or asks whether to open wireless settings. onStart and
 * onStop report to the push manager, keeping the clicked-push result of the latest start.
 */
package com.jaltaren.nvshenyichu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity {
	XGPushClickedResult clickedResult;

	// 检查网络：有网络时启动后台任务，否则弹出设置提示
	boolean checkNetwork() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		manager.getActiveNetworkInfo();
		boolean available;
		// Any non-null active network takes the launch path; isAvailable only sets the return
		// value.
		if (manager.getActiveNetworkInfo() != null) {
			available = manager.getActiveNetworkInfo().isAvailable();
			Toast.makeText(this, "网络已经打开", Toast.LENGTH_LONG).show();
			new Thread(new UiPostRunnable(this)).start();
		} else {
			new AlertDialog.Builder(this).setTitle("没有可用的网络")
					.setMessage("是否对网络进行设置？")
					.setPositiveButton("是", new WirelessSettingsListener(this))
					.setNeutralButton("否", new CancelFinishListener(this)).show();
			available = true;
		}
		return available;
	}

	/**
	 * continueLaunch ignores the result of checkNetwork.
	 */
	void continueLaunch() {
		checkNetwork();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.welcome);
		XGPushManager.registerPush(this);
		MobclickAgent.updateOnlineConfig(this);
		// The Handler is created on the main thread, so the runnable runs there after 1.5 s.
		new Handler().postDelayed(new LaunchDelayRunnable(this), 1500);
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

	@Override
	protected void onStart() {
		super.onStart();
		clickedResult = XGPushManager.onActivityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		XGPushManager.onActivityStoped(this);
	}
}
