package com.selvimex.core.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;

/**
 * A ViewGroup that can hold a handle and a content. The user can slide the
 * drawer open or closed by dragging the handle. The handle can contain any
 * other object which should intercept touches.
 * <p/>
 *
 * @attr ref android.R.styleable#SlidingDrawer_content
 * @attr ref android.R.styleable#SlidingDrawer_handle
 * @attr ref android.R.styleable#SlidingDrawer_topOffset
 * @attr ref android.R.styleable#SlidingDrawer_allowSingleTap
 * @attr ref android.R.styleable#SlidingDrawer_animateOnClick
 */
public class ClickableSlidingDrawer extends SlidingDrawer {

    private View handle; // cached handle view

    private final Rect hitRect = new Rect();

    public ClickableSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The handle is read only after super.onFinishInflate, once the children exist.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = getHandle();
        handle.setClickable(false);
    }

    /**
     * The drawer intercepts only touches that land on a view tagged "handle" inside the handle;
     * all other touches go to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (hitTestHandle(new Point((int) motionEvent.getX(), (int) motionEvent.getY()),
                handle, hitRect)) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }


    /**
     * Converts a point from the coordinates of the view's parent into the view's own coordinates.
     * Worked example: (50, 30) with left 10, top 20 and no scroll gives (40, 10).
     */
    private static Point toChildCoordinates(Point point, View view) {
        int x = point.x + view.getScrollX();
        int y = point.y + view.getScrollY();
        Point p = new Point();
        p.set(x - view.getLeft(), y - view.getTop());
        return p;
    }

    /**
     * Disabled views and everything under them never count as hits. Children are tried from last
     * to first and the search stops at the first hit. The same hitRect is overwritten at every
     * level; if it is null, one is allocated.
     */
    static boolean hitTestHandle(Point sourceLocation, View view, Rect hitRect) {
        if (hitRect == null) {
            hitRect = new Rect();
        }
        view.getHitRect(hitRect);
        if (view.isEnabled() && hitRect.contains(sourceLocation.x, sourceLocation.y)) {
            if ("handle".equals(view.getTag())) { // view tagged "handle" is a hit
                return true;
            } else if (view instanceof ViewGroup) { // otherwise test the children, last one first
                ViewGroup vg = (ViewGroup) view;
                int n = vg.getChildCount() - 1;
                boolean childHit = false;
                while (n > -1 && !childHit) {
                    childHit = hitTestHandle(toChildCoordinates(sourceLocation, view), vg.getChildAt(n), hitRect);
                    n--;
                }
                return childHit;
            }
        }
        return false;
    }

    /**
     * Whether the back key closes an open drawer
     */
    private boolean closeOnBackKey;

    public boolean isCloseOnBackKey() {
        return closeOnBackKey;
    }

    public void setCloseOnBackKey(boolean closeOnBackKey) {
        this.closeOnBackKey = closeOnBackKey;
    }

    /**
     * Handles a back key press. When the drawer is closed a drawer popped broadcast is sent.
     *
     * @return <code>true</code> if closeOnBackKey is set and the open drawer was closed,
     * otherwise <code>false</code>
     */
    public boolean handleBackKey() {
        if (isCloseOnBackKey() && isOpened()) {
            animateClose();
            return true;
        } else if (!isOpened()) {
            sendDrawerPoppedBroadcast(getContext());
        }

        return false;
    }

    private static void sendDrawerPoppedBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.selvimex.core.widget.ClickableSlidingDrawer.SLIDING_DRAWER_POPPED_ACTION");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
