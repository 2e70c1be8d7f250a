/*
 * Fresco SimpleDraweeView with the same press dimming as the other Clickable views, driven by a
 * ClickableHelper that reads the ClickableView attributes.
 */
package com.core.nautical.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class ClickableSimpleDraweeView extends SimpleDraweeView {

    private ClickableHelper clickableHelper = new ClickableHelper();

    /**
     * Each constructor passes its default style values on to the helper, with 0 meaning no
     * default, so hasRipple and clickable come from the XML attributes.
     */
    public ClickableSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public ClickableSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle, 0);
    }

    /**
     * The four-argument form also forwards defStyleRes, so a style resource can supply hasRipple
     * or clickable.
     */
    public ClickableSimpleDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initAttributes(context, attrs, defStyle, defStyleRes);
    }


    private void initAttributes(Context context, AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        clickableHelper.init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Dimming follows the pressed state. This class has no setter like setCustomClickable, so the
     * dim decision stays as the attributes set it.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        clickableHelper.applyPressedAlpha(pressed, this);
    }
}
