/*
 * Text view that drops to half alpha while pressed, unless its ClickableView attributes or
 * setCustomClickable turn dimming off.
 */
package com.core.nautical.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ClickableTextView extends AppCompatTextView {

    private ClickableHelper clickableHelper = new ClickableHelper();

    /**
     * Without attributes the helper is never initialised, so dimEnabled stays false until
     * setCustomClickable is called.
     */
    public ClickableTextView(Context context) {
        super(context);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        clickableHelper.init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The framework calls this on each press change. The helper does nothing when dimming is off,
     * so alpha set elsewhere is left alone.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        clickableHelper.applyPressedAlpha(pressed, this);
    }

    /**
     * Example: with hasRipple true on API 21, setCustomClickable(true) still leaves dimming off,
     * while setCustomClickable(false) turns it off on every API level.
     */
    public void setCustomClickable(boolean clickable) {
        clickableHelper.setClickable(clickable);
    }
}
