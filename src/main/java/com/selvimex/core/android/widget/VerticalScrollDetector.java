package com.selvimex.core.android.widget;

import android.view.MotionEvent;

/**
 *  Tells whether a motion is "vertical".
 */
public class VerticalScrollDetector {

     // to detect horizontal swipe gestures
    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    /**
     * Call from onInterceptTouchEvent
     *
     * @param motion the touch event
     * @return false once the accumulated horizontal movement exceeds the vertical one
     */
    public boolean isVerticalMotion(MotionEvent motion) {
        final int action = motion.getAction();
        // getAction is not masked, so actions carrying a pointer index fall through and count as
        // vertical, as do UP, CANCEL and ties.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastX = motion.getX();
                lastY = motion.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = motion.getX();
                final float y = motion.getY();
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                if (totalDx > totalDy) {
                    return false;
                }
        }
        return true;
    }

}
