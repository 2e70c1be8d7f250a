/*
 * Holds the press-dimming decision used by the Clickable views. init reads hasRipple (default
 * false) and clickable (default true) from the ClickableView attributes, updateDimState turns them
 * into dimEnabled, and applyPressedAlpha sets half alpha while pressed. Until init or setClickable
 * runs, all three flags are false, so nothing dims.
 */
package com.core.nautical.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;

import com.core.nautical.R;

public class ClickableHelper {

    private boolean dimEnabled;
    private boolean hasRipple;
    private boolean clickable;


    public void init(Context context, AttributeSet attrs, @AttrRes int defStyle, @StyleRes int defStyleRes) {
        TypedArray customAttr = context.obtainStyledAttributes(attrs, R.styleable.ClickableView, defStyle, defStyleRes);
        try {
            hasRipple = customAttr.getBoolean(R.styleable.ClickableView_hasRipple, false);
            clickable = customAttr.getBoolean(R.styleable.ClickableView_clickable, true);
        } finally {
            customAttr.recycle();
        }
        // Example: a clickable view with hasRipple true dims on API 19 but not on API 21, where
        // the ripple shows the press instead.
        updateDimState();
    }

    // Dimming on press is used unless a ripple is available (Lollipop and up)
    private void updateDimState() {
        if (!clickable) {
            dimEnabled = false;
        } else if (!hasRipple) {
            dimEnabled = true;
        } else {
            dimEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        }
    }

    public void applyPressedAlpha(boolean pressed, View view) {
        if (!dimEnabled) {
            return;
        }
        if (pressed) {
            view.setAlpha(.5f);
        } else {
            view.setAlpha(1.0f);
        }
    }

    /**
     * Recomputes dimEnabled at once. On a helper that never ran init, setClickable(true) turns
     * dimming on, because hasRipple is still false.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        updateDimState();
    }
}
