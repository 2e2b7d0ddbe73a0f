/*
 * Animates an orange stroked arc growing clockwise from angle 0 once startPaint is called. onDraw
 * draws the current sweep, adds 0.6 degrees and invalidates itself, repeating until the sweep
 * reaches 360 or stopPaint freezes it. Screen density from Configure scales the stroke and arc
 * size.
 */
package cn.velnorex.mobile.owner.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BigRoundView extends View {
	private final static float SWEEP_INC = 0.6f;
	private boolean isStartPaintCover = false;
	private boolean isStopPaintCover = false;
	private int size = 200;
	private int width = 40;

	private Paint mPaint;

	private float mStart;
	private float mSweep;

	private RectF mBigOval;

	private boolean mUseCenter;

	public BigRoundView(Context context) {
		this(context, null);
	}

	public BigRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context must be an Activity, since it is cast for Configure.init to read screen
		// density.
		Configure.init((Activity) context);

		float strokeWidth = width * Configure.screenDensity;
		float ovalSize = size * Configure.screenDensity;

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setColor(Color.rgb(255, 140, 71));
		mPaint.setAntiAlias(true);

		mUseCenter = false;
		// Sizes are dp scaled by density; at density 2 the stroke is 80 px and the arc bounds run
		// from (80, 80) to (400, 400).
		mBigOval = new RectF(strokeWidth, strokeWidth, ovalSize, ovalSize);
	}

	public BigRoundView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	private void drawArcs(Canvas canvas, RectF oval, boolean useCenter,
			Paint paint) {
		canvas.drawArc(oval, mStart, mSweep, useCenter, paint);
	}

	public void changeColor(int color) {
		mPaint.setColor(color);
	}

	public float getmSweep() {
		return mSweep;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isStartPaintCover) {
			drawArcs(canvas, mBigOval, mUseCenter, mPaint);
			// At 0.6 degrees per frame a full circle takes 600 frames.
			if (mSweep < 360 && !isStopPaintCover) {
				mSweep += SWEEP_INC;
				invalidate();
			}
		}

	}

	public void startPaint() {
		// Restarting resets the sweep to 0 and clears any earlier stop.
		mSweep = 0;
		isStartPaintCover = true;
		isStopPaintCover = false;
		invalidate();

	}

	public void stopPaint() {
		isStopPaintCover = true;
	}

}
