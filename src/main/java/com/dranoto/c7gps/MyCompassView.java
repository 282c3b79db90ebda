/*
 * Custom View that draws a compass dial showing a heading in degrees. updateData stores the new
 * heading and calls invalidate, which makes onDraw repaint the circle, the needle and the numeric
 * label from the stored value.
 */
package com.dranoto.c7gps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class MyCompassView extends View {

	private float position = 0;
	private Paint paint;

	public MyCompassView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);
		paint.setTextSize(25);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
	}
	
    @Override
	protected void onDraw(Canvas canvas) {
		// The circle is sized from the larger half-dimension; a 400 by 300 view gives cx 200, cy
		// 150 and radius 120.
		int cx = getMeasuredWidth() / 2;
		int cy = getMeasuredHeight() / 2;
		float radius = (float) (Math.max(cx, cy) * 0.6);
		float y;
		float x;

		canvas.drawCircle(cx, cy, radius, paint);
		canvas.drawRect(0,0, getMeasuredWidth(), getMeasuredHeight(), paint);
		// needle end point; the angle is converted from degrees with an approximate pi
		x = (float) (cx + radius * Math.sin(-position/180.0 * 3.143));
		y = (float) (cy - radius * Math.cos(-position/180.0 * 3.143));

		canvas.drawLine(cx, cy, x, y, paint);
		canvas.drawText("" + position, cx, cy, paint);
	}

	/**
	 * Call this from the UI thread, since invalidate schedules a redraw there.
	 */
	public void updateData(float position) {
		this.position = position;
		invalidate();
	}
}
