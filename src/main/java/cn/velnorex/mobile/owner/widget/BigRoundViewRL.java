/*
 * Green stroked-arc progress view that fills a circle in 6-degree steps and then notifies a
 * one-shot BigRound callback. startPaint resets the sweep and stores the callback. onDraw draws
 * the arc and keeps invalidating until the sweep reaches 360 or stopPaint is called. After that,
 * the next draw calls sucess once and clears the callback.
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

public class BigRoundViewRL extends View {
    private final static float SWEEP_INC = 6f;
    private boolean isStartPaintCover = false;
    private boolean isStopPaintCover = false;
    private int size = 80;
    private int width = 5;

    private Paint mPaint;

    private float mStart;
    private float mSweep;

    private RectF mBigOval;

    private boolean mUseCenter;

    private BigRound bigRound;

    /**
     * Completion callback passed to startPaint.
     */
    public interface BigRound {
        void sucess();
    }
    public BigRoundViewRL(Context context) {
        this(context, null);
    }

    public BigRoundViewRL(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Requires an Activity context so Configure can read display metrics.
        Configure.init((Activity) context);

        float strokeWidth = width * Configure.screenDensity;
        float ovalSize = size * Configure.screenDensity;

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(Color.rgb(61, 187, 44));
        mPaint.setAntiAlias(true);

        mUseCenter = false;
        // At density 3 the 5 dp stroke is 15 px and the bounds run from (15, 15) to (240, 240).
        mBigOval = new RectF(strokeWidth, strokeWidth, ovalSize, ovalSize);
    }

    public BigRoundViewRL(Context context, AttributeSet attrs, int defStyle) {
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
            // Sixty frames of 6 degrees reach 360, and the callback fires on the following draw,
            // or on the first draw after stopPaint.
            if (mSweep < 360 && !isStopPaintCover) {
                mSweep += SWEEP_INC;
                invalidate();
            }else if (bigRound != null) {
                bigRound.sucess();
                // Cleared so later redraws do not call it again.
                bigRound = null;
            }
        }

    }

    public void startPaint(BigRound bigRound) {
        mSweep = 0;
        isStartPaintCover = true;
        isStopPaintCover = false;
        // Replaces any callback still pending from an earlier run.
        this.bigRound = bigRound;
        invalidate();

    }

    public void stopPaint() {
        isStopPaintCover = true;
    }

}
