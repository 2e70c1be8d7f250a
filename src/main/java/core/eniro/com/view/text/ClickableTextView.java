package core.eniro.com.view.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Class can be extended to achieve clickable with following specification.
 * Pressed state with alpha is applied on this view when its pressed state changes.
 * The alpha is not applied if clickable is false (clickable attribute or setCustomClickable(boolean clickable));
 * Also the alpha is not applied if the view has the hasRipple attribute set and the device version is >= 21.
 */
public class ClickableTextView extends AppCompatTextView {

    /**
     * Without attributes, clickable stays false, so no press alpha is applied until
     * setCustomClickable(true) is called.
     */
    private ClickableDelegate helper = new ClickableDelegate();

    // Constructors

    public ClickableTextView(Context context) {
        // Attributes are not loaded here, so the helper keeps its defaults and applies no press
        // feedback.
        super(context);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(context, attrs, 0, 0);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(context, attrs, defStyleAttr, 0);
    }

    private void initHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        helper.loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    // Clickable

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Runs after the superclass has updated the pressed state, then dims or restores the view.
        helper.applyPressAlpha(pressed, this);
    }

    public void setCustomClickable(boolean clickable) {
        helper.setClickableState(clickable);
    }

}
