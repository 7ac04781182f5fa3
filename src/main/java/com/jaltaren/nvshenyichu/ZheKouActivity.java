/*
 * Sets up the brand list with its adapter and tap listener and starts a background load that gets
 * the activity, whose items, adapter and progress bar it can reach. toRoundedBitmap crops a bitmap
 * to a circle for display; pause and resume go to the analytics agent.
 */
package com.jaltaren.nvshenyichu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Discounts tab: the list of brands on sale; a tap opens that brand's goods.
 */
public class ZheKouActivity extends Activity {

	List items = new ArrayList();

	ZheKouAdapter adapter;

	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhekou);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		ListView listView = (ListView) findViewById(R.id.listView);
		adapter = new ZheKouAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZheKouItemClickListener(this));
		new ZheKouLoadTask(this).execute(new String[]{"http://app.api.yijia.com/newapps/gsc/api/mshop.php?model=list"});
	}

	/**
	 * The largest centred circle of the bitmap, with the corners around it transparent.
	 */
	static Bitmap toRoundedBitmap(Bitmap bitmap) {
		// The side is the shorter edge: a 200 x 100 bitmap gives a 100 x 100 output.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix shift = new Matrix();
		// Shifts by half the surplus, 50 pixels left for 200 x 100, so the middle square lands on
		// the output; dividing by 2f keeps half pixels for odd surpluses.
		shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(shift);
		paint.setShader(shader);
		// A circle of radius size / 2 at the centre touches all four sides; pixels outside it keep
		// the new bitmap's transparent start.
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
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
