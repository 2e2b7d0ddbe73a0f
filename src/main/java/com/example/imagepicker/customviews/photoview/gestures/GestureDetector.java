/*
 * Turns touch events into drag, fling and scale callbacks, and reports whether scaling is in
 * progress.
 */
package com.example.imagepicker.customviews.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	void setOnGestureListener(OnGestureListener listener);
	
	boolean isScaling();
	
}
