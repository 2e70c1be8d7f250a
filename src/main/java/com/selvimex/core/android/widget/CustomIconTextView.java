/*
 * A CustomSeaNavigationFontTextView drawn on the circular button selector background; the one- and
 * two-argument constructors also set the detail-view button font color, while the three-argument
 * one leaves the text color to attributes and style.
 */
package com.selvimex.core.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.core.app.R;

public class CustomIconTextView extends CustomSeaNavigationFontTextView {

    public CustomIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.circular_button_selector);
    }

    public CustomIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(getResources().getColor(R.color.detail_view_custom_button_font_color));
        setBackgroundResource(R.drawable.circular_button_selector);
    }

    public CustomIconTextView(Context context) {
        super(context);
        setTextColor(getResources().getColor(R.color.detail_view_custom_button_font_color));
        setBackgroundResource(R.drawable.circular_button_selector);
    }
}
