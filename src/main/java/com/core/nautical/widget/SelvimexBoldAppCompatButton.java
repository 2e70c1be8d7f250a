/*
 * Button that sets its typeface from the selvimex_netto_bold.ttf asset in every constructor, after
 * the AppCompat setup.
 */
package com.core.nautical.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SelvimexBoldAppCompatButton extends AppCompatButton {

    public SelvimexBoldAppCompatButton(Context context) {
        super(context);
        applyFont(context);
    }

    public SelvimexBoldAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public SelvimexBoldAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Reads the asset again for each button constructed. If the asset is missing, createFromAsset
     * throws and the button cannot be inflated.
     */
    private void applyFont(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/selvimex_netto_bold.ttf");
        setTypeface(tf);
    }

}
