/*
 * Builds the outfit screen from its layout and starts a background load of the outfit named by the
 * "param" extra; the load task gets the activity, whose view fields it can fill, and the
 * application context. Pause and resume are reported to the analytics agent.
 */
package com.jaltaren.nvshenyichu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Outfit screen: the outfit's picture above its goods two a row, loaded from the URL in the
 * "param" extra.
 */
public class DaPeiDetailsActivity extends Activity {

	ProgressBar progressBar;

	ImageView mainImage;

	List goodsList = new ArrayList();

	LinearLayout goodsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dapei_detail);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		mainImage = (ImageView) findViewById(R.id.mainImage);
		goodsLayout = (LinearLayout) findViewById(R.id.goodsLayout);
		findViewById(R.id.backButton).setOnClickListener(new FinishClickListener(this));
		// An absent extra reaches the load task as a null entry of its one-element argument array.
		new DaPeiDetailLoadTask(this, getApplicationContext()).execute(new String[]{getIntent().getStringExtra("param")});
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
