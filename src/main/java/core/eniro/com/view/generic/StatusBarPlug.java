/*
 * Every constructor reads the status bar height once. onMeasure adds that height after the normal
 * measurement, so the plug is taller than the layout asks by exactly that amount. The height is
 * not read again after construction.
 */
package core.eniro.com.view.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import core.eniro.com.view.util.StatusBarHelper;

/**
 * Spacer view whose measured height is extended by the status bar height on KitKat and later.
 * <p>
 * On older versions the view is hidden.
 */
public class StatusBarPlug extends View {

    private int statusBarHeight;

    public StatusBarPlug(Context context) {
        super(context);
        readStatusBarHeight(context);
    }

    public StatusBarPlug(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStatusBarHeight(context);
    }

    public StatusBarPlug(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStatusBarHeight(context);
    }

    public StatusBarPlug(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readStatusBarHeight(context);
    }

    /**
     * Below KitKat, statusBarHeight stays zero and the view is set to GONE.
     */
    void readStatusBarHeight(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarHelper.getStatusBarHeight(context);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super measures first so that getMeasuredHeight holds the layout's height: a layout
        // height of 0 and a 24-pixel status bar give 24.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            final int newHeight = getMeasuredHeight() + statusBarHeight;
            setMeasuredDimension(getMeasuredWidth(), newHeight);
        }

    }
}
