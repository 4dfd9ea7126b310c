/*
 * Draws a grey full ring with a red arc that starts at the top and runs clockwise. setProgress
 * sets the arc's angle. Each draw recomputes the stroke and bounds from the current view size.
 */
package com.example.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * K/D圆环：击杀在击杀与死亡之和中所占的比例，即 kd/(kd+1)
 */
public class CirclePregress extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float sweep;

	public CirclePregress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setProgress(Double kd) {
		// kd 1 gives 180 degrees and kd 0.92 about 172.5. A null kd throws on unboxing.
		sweep = (float) (360 * kd / (kd + 1));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Insetting the oval by a full stroke keeps the thick line inside the view. A 200-pixel
		// square gets a 20-pixel stroke and an oval from 20 to 180.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.parseColor("#CFD8DC"));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#C62828"));
		canvas.drawArc(oval, -90, sweep, false, paint);
	}
}
