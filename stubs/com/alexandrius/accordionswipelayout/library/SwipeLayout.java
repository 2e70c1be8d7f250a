// Stand-in for AccordionSwipeLayout's SwipeLayout (not served): a row whose first child is the content and whose
// other children are the swipe items, shown by a leftward swipe and reported by index when clicked.
package com.alexandrius.accordionswipelayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public interface OnSwipeItemClickListener {
        void onSwipeItemClick(boolean left, int index);
    }

    private OnSwipeItemClickListener listener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean expanded;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        final int index = indexOfChild(child) - 1;
        if (index < 0) {
            return;
        }
        child.setVisibility(expanded ? VISIBLE : GONE);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeItem();
                if (listener != null) {
                    // Every swipe item is reported with left set to false, since this stub has
                    // only items on the right; the library also supports items on the left,
                    // reported with true.
                    listener.onSwipeItemClick(false, indexOfChild(v) - 1);
                }
            }
        });
    }

    public void closeItem() {
        setItemsVisible(false);
    }

    private void setItemsVisible(boolean visible) {
        expanded = visible;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                setItemsVisible(dx < 0);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
