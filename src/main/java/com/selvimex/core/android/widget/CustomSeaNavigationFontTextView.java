/*
 * A TextView whose typeface is always the font that TypefaceCache loads from the
 * fonts/seanavigation.ttf asset path, because both setTypeface overloads discard the Typeface they
 * are given and substitute that font.
 */
package com.selvimex.core.android.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvimex.core.android.util.TypefaceCache;

public class CustomSeaNavigationFontTextView extends TextView {

    public CustomSeaNavigationFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSeaNavigationFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeaNavigationFontTextView(Context context) {
        super(context);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(TypefaceCache.loadTypeface(getContext(), "fonts/seanavigation.ttf"));
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The style argument is still passed on, so the requested style is applied to the fixed
        // font.
        super.setTypeface(TypefaceCache.loadTypeface(getContext(), "fonts/seanavigation.ttf"), style);
    }
}
