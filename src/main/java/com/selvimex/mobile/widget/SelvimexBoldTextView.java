/*
 * A text view drawn in the bold font. Each constructor passes through to the base class, which
 * loads the asset named by getFontPath.
 */
package com.selvimex.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

@SuppressWarnings("unused")
public class SelvimexBoldTextView extends SelvimexTextView {

    public SelvimexBoldTextView(Context context) {
        super(context);
    }

    public SelvimexBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelvimexBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This four-argument form relies on the TextView constructor available from API 21.
     */
    @TargetApi(21)
    public SelvimexBoldTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected String getFontPath() {
        // The path is relative to the app's assets. The base class loads it on every construction.
        return "fonts/selvimex_netto_bold.ttf";
    }
}
