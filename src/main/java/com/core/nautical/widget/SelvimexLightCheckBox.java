/*
 * CheckBox that sets its typeface from the selvimex_light.ttf asset in every constructor, the same
 * way as the bold button.
 */
package com.core.nautical.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class SelvimexLightCheckBox extends CheckBox {
    public SelvimexLightCheckBox(Context context) {
        super(context);
        applyFont(context);
    }

    public SelvimexLightCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public SelvimexLightCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Runs after super, so this typeface replaces any typeface that style attributes set during
     * inflation.
     */
    private void applyFont(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/selvimex_light.ttf");
        setTypeface(tf);
    }
}
