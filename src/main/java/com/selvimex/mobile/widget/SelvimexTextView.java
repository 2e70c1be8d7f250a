/*
 * Base for text views with a fixed custom font. Every constructor calls the matching TextView
 * constructor and then sets a Typeface loaded from the app's assets, at the path a subclass
 * returns.
 */
package com.selvimex.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class SelvimexTextView extends TextView {

    /**
     * Called from the base constructors, before subclass fields are initialised, so
     * implementations should return a constant instead of reading instance fields.
     */
    protected abstract String getFontPath();

    public SelvimexTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public SelvimexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public SelvimexTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    @SuppressLint("NewApi")
    public SelvimexTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // A new Typeface is created from assets for each view instance. createFromAsset throws if
        // the asset is missing.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), getFontPath());
        setTypeface(tf);
    }

}
