/*
 * Image view that drops to half alpha while pressed, through a ClickableHelper that reads the
 * ClickableView attributes from XML.
 */
package com.core.nautical.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ClickableImageView extends AppCompatImageView {

    private ClickableHelper clickableHelper = new ClickableHelper();


    /**
     * This constructor skips initAttributes, so the helper keeps every flag false and the view
     * does not dim until setCustomClickable(true) is called.
     */
    public ClickableImageView(Context context) {
        super(context);
    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public ClickableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        clickableHelper.init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * super.setPressed runs first; the helper then sets alpha to 0.5 or 1.0, or does nothing when
     * dimming is off.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        clickableHelper.applyPressedAlpha(pressed, this);
    }

    /**
     * Changes only the helper's clickable flag used for dimming; View's own clickable state is
     * left as it was.
     */
    public void setCustomClickable(boolean clickable) {
        clickableHelper.setClickable(clickable);
    }
}
