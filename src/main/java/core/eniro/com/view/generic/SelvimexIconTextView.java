/*
 * TextView that always uses the selvimex font and shows one icon. The icon name comes from the
 * fontIcon XML attribute or from a string resource; it is looked up in IconGlyphs, and the
 * resulting string becomes the view's text. Both constructors take an AttributeSet, so the view is
 * built from layouts.
 */
package core.eniro.com.view.generic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import core.eniro.com.view.R;
import core.eniro.com.view.util.ResourceHelper;

public class SelvimexIconTextView extends ClickableTextView {
    private String fontIcon;
    private ResourceHelper iconFont;

    public SelvimexIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconFont = new ResourceHelper(context);
        readAttributes(context, attrs, 0);
    }

    public SelvimexIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconFont = new ResourceHelper(context);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        setTypeface(iconFont.getTypeface(R.font.selvimex));

        // The attribute array is recycled in finally, so it is released even if reading the string
        // throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelvimexFont, defStyleAttr, 0);
        try {
            fontIcon = a.getString(R.styleable.SelvimexFont_fontIcon);
        } finally {
            a.recycle();
        }
        applyIcon();
    }

    private void applyIcon() {
        // A null name leaves the current text unchanged, while a name missing from IconGlyphs
        // passes null to setText.
        if (fontIcon != null)
            setText(IconGlyphs.getGlyph(fontIcon));
    }

    /**
     * The string value of the resource must be one of the keys in IconGlyphs.
     */
    public void setFontIcon(int iconId) {
        fontIcon = getResources().getString(iconId);
        applyIcon();
    }
}
