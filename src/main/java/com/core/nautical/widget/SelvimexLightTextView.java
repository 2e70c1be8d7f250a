/*
 * Selvimex text view using the light font file; the base class loads whatever path getFontPath
 * returns.
 */
package com.core.nautical.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SelvimexLightTextView extends SelvimexTextView {

    public SelvimexLightTextView(Context context) {
        super(context);
    }

    public SelvimexLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelvimexLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelvimexLightTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected String getFontPath() {
        return "fonts/selvimex_light.ttf";
    }
}
