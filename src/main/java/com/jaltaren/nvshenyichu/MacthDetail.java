/*
 * Full-screen image viewer for one match, identified by the "param" extra. onCreate inflates a
 * tryon_item view, stretches its image to the display's pixel width and height, adds it to layout1
 * and then starts a MatchDetailTask with the parameter; the image, its layout and the progress bar
 * stay package-visible. The back button finishes with the slide-out transition.
 */
package com.jaltaren.nvshenyichu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class MacthDetail extends Activity implements View.OnClickListener {

	private LinearLayout container;
	private TextView backButton;

	ImageView image;

	LinearLayout imageLayout;

	ProgressBar progressBar;

	private String matchParam = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detailBackButton:
			finish();
			super.overridePendingTransition(R.anim.activity_out_from_left,
					R.anim.activity_out_to_right);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_detail);
		matchParam = getIntent().getStringExtra("param");
		backButton = (TextView) this.findViewById(R.id.detailBackButton);
		container = (LinearLayout) findViewById(R.id.layout1);

		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.tryon_item, null);

		image = (ImageView) view.findViewById(R.id.imageView);
		// FIT_XY with screen-sized params scales the picture to fill the whole display, ignoring
		// its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);

		imageLayout = (LinearLayout) view.findViewById(R.id.linearlayout);

		// The cast requires the image's parent in tryon_item to be a RelativeLayout, otherwise a
		// ClassCastException is thrown.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image
				.getLayoutParams();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		lp.height = getResources().getDisplayMetrics().heightPixels;
		image.setLayoutParams(lp);
		if (container == null) {
			Log.e("TAG", "layout is null !");
		} else {
			Log.e("TAG", "view is null !");
		}
		container.addView(view);
		backButton.setOnClickListener(this);
		// The task is created only after the view is in place, with this activity passed as both
		// arguments.
		MatchDetailTask task = new MatchDetailTask(this, this);
		task.execute(matchParam);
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
