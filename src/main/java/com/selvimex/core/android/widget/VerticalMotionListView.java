/*
 * A ListView that stops taking over a touch gesture once the gesture has moved farther sideways
 * than up and down, so horizontal swipes stay with its child views. The decision comes from a
 * VerticalScrollDetector that is fed each intercepted event.
 */
package com.selvimex.core.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that intercepts only vertical touch events;
 * horizontal swipes are not intercepted
 */
public class VerticalMotionListView extends ListView {

    private VerticalScrollDetector motionDetector;

    public VerticalMotionListView(Context context, VerticalScrollDetector motionDetector) {
        super(context);
        this.motionDetector = motionDetector;
    }

    public VerticalMotionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        motionDetector = new VerticalScrollDetector();
    }

    public VerticalMotionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        motionDetector = new VerticalScrollDetector();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector is called first so it sees every event, including the down event that
        // resets its totals; super only decides while the motion still counts as vertical.
        return motionDetector.isVerticalMotion(ev) && super.onInterceptTouchEvent(ev);
    }
}
