package com.fenronor.spotter.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one of them lit in turn while {@link #start()} runs.
 */
public class DotsProgressBar extends View {

	private static final long STEP = 300;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler();
	private int dotsCount = 3;
	private int current = 0;
	private boolean running = false;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			current = (current + 1) % dotsCount;
			invalidate();
			if (running) {
				handler.postDelayed(this, STEP);
			}
		}
	};

	public DotsProgressBar(Context context) {
		super(context);
	}

	public DotsProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDotsCount(int count) {
		dotsCount = Math.max(1, count);
		current = 0;
		invalidate();
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		if (!running) {
			running = true;
			handler.postDelayed(step, STEP);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(step);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getHeight() / 2f, getWidth() / (dotsCount * 3f));
		for (int i = 0; i < dotsCount; i++) {
			paint.setColor(i == current ? Color.rgb(33, 150, 243) : Color.LTGRAY);
			canvas.drawCircle(radius * (1.5f + 3 * i), getHeight() / 2f, radius, paint);
		}
	}
}
