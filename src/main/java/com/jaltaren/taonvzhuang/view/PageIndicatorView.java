/*
 * Draws one circle per page; each setter stores its value and calls invalidate so onDraw repaints
 * the row.
 */
package com.jaltaren.taonvzhuang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots along the bottom, one per page, centred; the current page's dot is pink, the
 * others white.
 */
public class PageIndicatorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int current;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp turned into pixels, so the dots keep their size on any screen density.
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setCurrent(int current) {
		this.current = current;
		invalidate();
	}

	public int getCurrent() {
		return current;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = radius * 4;
		// Dot centres are four radii apart and x is the first centre, e.g. width 320, radius 8,
		// count 3: step 32, x = (320 - 64) / 2 = 128.
		float x = (getWidth() - step * (count - 1)) / 2;
		float y = getHeight() - radius * 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? 0xFFFF668B : 0xFFFFFFFF);
			canvas.drawCircle(x + step * i, y, radius, paint);
		}
	}
}
