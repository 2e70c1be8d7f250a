/*
 * Abstract text view that, in every constructor and after the TextView setup, loads its typeface
 * from the asset path the subclass returns. The loaded font replaces any typeface that style
 * attributes set.
 */
package com.core.nautical.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public abstract class SelvimexTextView extends TextView {

    public SelvimexTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public SelvimexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public SelvimexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * TextView's four-argument constructor exists only from API 21, so this constructor may be
     * called only on such devices.
     */
    @TargetApi(21)
    public SelvimexTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyFont(context);
    }

    private void applyFont(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), getFontPath());
        setTypeface(tf);
    }

    /**
     * Called from the constructors before subclass fields are initialised, so implementations must
     * not depend on instance state.
     */
    protected abstract String getFontPath();
}
