/*
 * A ScrollView that lets its own logic see a touch only when
 * VerticalScrollDetector.isVerticalMotion accepts it; otherwise it returns false, so the gesture
 * keeps going to the child views.
 */
package com.selvimex.core.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomVerticalScrollView extends ScrollView {

    private VerticalScrollDetector interceptor = new VerticalScrollDetector();

    public CustomVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        if (interceptor.isVerticalMotion(e)) {
            return super.onInterceptTouchEvent(e);
        }
        return false;
    }
}
