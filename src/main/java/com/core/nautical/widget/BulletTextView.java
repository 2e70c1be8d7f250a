/*
 * Text view that, in every constructor, takes its initial text and replaces it with the result of
 * LocationTextStyler.createBulletText.
 */
package com.core.nautical.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.core.nautical.util.LocationTextStyler;

public class BulletTextView extends AppCompatTextView {

    public BulletTextView(Context context) {
        super(context);
        setBulletText();
    }

    public BulletTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBulletText();
    }

    public BulletTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBulletText();
    }

    /**
     * Runs only from the constructors, so only the text present at inflation is styled; text set
     * later through setText is shown as given.
     */
    private void setBulletText() {
        CharSequence text = getText();
        setText(LocationTextStyler.createBulletText(getContext(), text.toString()));
    }
}
