package core.eniro.com.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import core.eniro.com.view.R;

/**
 * Class helps to set Clickable functionality with following specifications.
 * Pressed state with alpha is applied on the view when its pressed state changes.
 * The alpha is not applied if clickable is false (clickable attribute or setClickableState(boolean clickable));
 * Also the alpha is not applied if the view has the hasRipple attribute set and the device version is >= 21.
 */
public class ClickableDelegate {

    private boolean clickable;
    private boolean hasRipple;

    /**
     * Derived from clickable and hasRipple by updateFeedback; recompute it whenever either one
     * changes.
     */
    private boolean applyFeedback;

    public void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClickableView, defStyleAttr, defStyleRes);
        try {
            // hasRipple defaults to false and clickable to true when the attributes are absent.
            hasRipple = array.getBoolean(R.styleable.ClickableView_hasRipple, false);
            clickable = array.getBoolean(R.styleable.ClickableView_clickable, true);
        } finally {
            array.recycle();
        }
        updateFeedback();
    }

    private void updateFeedback() {
        if(!clickable) {
            applyFeedback = false;
        } else if(!hasRipple) {
            applyFeedback = true;
        } else {
            // With a ripple, alpha is used only below API 21, where ripples are not drawn.
            applyFeedback = Build.VERSION.SDK_INT < 21;
        }
    }

    public void applyPressAlpha(boolean pressed, View v) {
        if(!applyFeedback) {
            return;
        }
        if(pressed) {
            // Pressed views are drawn at half opacity, and full opacity comes back on release.
            v.setAlpha(0.5f);
        } else {
            v.setAlpha(1.0f);
        }
    }

    public void setClickableState(boolean clickable) {
        this.clickable = clickable;
        updateFeedback();
    }
}
