/*
 * Contract for turning MotionEvents into gestures reported to an OnGestureListener, with a query
 * for whether scaling is underway.
 */
package cn.velnorex.mobile.chat.utils.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
