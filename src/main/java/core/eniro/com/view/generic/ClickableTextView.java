/*
 * TextView that passes its press state and a custom clickable flag to a ClickableDelegate, which
 * loads its styled attributes during construction and changes the view's alpha when it is pressed.
 */
package core.eniro.com.view.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import core.eniro.com.view.text.ClickableDelegate;

public class ClickableTextView extends TextView {
    private ClickableDelegate helper = new ClickableDelegate();

    /**
     * This constructor loads no attributes, so the delegate keeps its defaults.
     */
    public ClickableTextView(Context context) {
        super(context);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        helper.loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Super runs first so the view is already in its new pressed state when the delegate
        // changes its alpha.
        super.setPressed(pressed);
        helper.applyPressAlpha(pressed, this);
    }

    public void setCustomClickable(boolean customClickable) {
        helper.setClickableState(customClickable);
    }

}
