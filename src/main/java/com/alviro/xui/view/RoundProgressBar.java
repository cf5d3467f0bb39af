/*
 * Draws a grey ring, a blue arc for the stored progress and the percentage text. setProgress
 * clamps the value and requests a redraw, and onDraw reads that field.
 */
package com.alviro.xui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上以蓝色弧显示 {@link #setProgress(int)} 的百分比，中间写出百分数。
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 可在任意线程调用。
	 */
	public void setProgress(int progress) {
		// Values are clamped, so 130 shows 100% and -5 shows 0%. postInvalidate queues the redraw
		// on the UI thread.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.max(2, getWidth() / 10f);
		// The stroke is a tenth of the width and at least 2 px; the oval is inset by half the
		// stroke so the ring stays inside the view.
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawOval(oval, paint);
		paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
		// -90 starts the arc at 12 o'clock; a progress of 25 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getHeight() / 3f);
		paint.setTextAlign(Paint.Align.CENTER);
		// ascent is negative, so (height - ascent - descent) / 2 puts the text's vertical centre
		// at the middle of the view.
		canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
	}
}
