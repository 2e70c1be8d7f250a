/*
 * A checkable LinearLayout that holds one ImageView and one TextView, built from XML attributes at
 * construction. Both children duplicate the parent's drawable state, and onCreateDrawableState
 * adds the checked state, so selectors on the children follow setChecked. drawableLocation 0 puts
 * the icon first and any other value puts the text first. Orientation then decides the text's
 * gravity and which side of the text gets the icon gap. The setText overloads show the text view,
 * except that setText(int) hides it for the -1 sentinel.
 */
package com.selvimex.core.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.app.R;

/**
 *         A checkable button combining an icon and a text.
 */
public class CustomToggleButton extends LinearLayout implements Checkable {
    private TextView textView;
    private ImageView iconView;
    private boolean isChecked;
    /**
     * Merged into the drawable state while checked, so selectors here and on the state-duplicating
     * children show the checked look.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public CustomToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // We need a image view no matter what.
        iconView = new ImageView(context);
        iconView.setDuplicateParentStateEnabled(true);
        textView = new TextView(context);
        textView.setDuplicateParentStateEnabled(true);
        int iconResId = 0;
        // The index passed to each getter below is the position in this array: 0 icon, 1 text, 2
        // text size, 3 icon-text gap, 4 color selector, 5 icon placement.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.drawable,
                R.attr.textId, R.attr.textSize,
                R.attr.drawablePadding, R.attr.textColorSelector,
                R.attr.drawableLocation});
        iconResId = a.getResourceId(0, 0);
        // Gap in pixels between icon and text, 10 when the attribute is absent.
        int iconTextMargin = a.getDimensionPixelSize(3, 10);
        // 0, also the default, puts the icon before the text; any other value puts it after.
        int drawableLocation = a.getInt(5, 0);
        // Read all text attributes.
        readTextAttributes(context, a);
        a.recycle();
        // With no icon resource the ImageView is still added but shows nothing.
        if (iconResId != 0) {
            setImageResource(iconResId);
        }
        if (drawableLocation == 0) {
            addView(iconView);
            addView(textView);
        } else {
            addView(textView);
            addView(iconView);
        }
        // Align the text towards the icon only when orientation is horizontal.
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            textView.setGravity(drawableLocation != 0 ? Gravity.RIGHT : Gravity.LEFT);
        }
        applyMargins(context, iconTextMargin, drawableLocation);
    }

    /**
     * Only the text view gets layout params, and its margin sits on the side facing the icon.
     * Example: vertical orientation with drawableLocation 1 gives a bottom margin, since the icon
     * lies below the text.
     */
    private void applyMargins(Context context, int margin, int drawableLocation) {
        LayoutParams textViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (drawableLocation == 0) {
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                textViewParams.setMargins(margin, 0, 0, 0);
            } else {
                textViewParams.setMargins(0, margin, 0, 0);
            }
        } else {
            if (getOrientation() == LinearLayout.HORIZONTAL) {
                textViewParams.setMargins(0, 0, margin, 0);
            } else {
                textViewParams.setMargins(0, 0, 0, margin);
            }
        }
        textView.setLayoutParams(textViewParams);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        refreshDrawableState();
    }

    public void toggle() {
        setChecked(!isChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for the checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    private void readTextAttributes(Context context, TypedArray a) {
        // -1 marks a missing text; setText(-1) then hides the text view.
        int textId = a.getResourceId(1, -1);
        int textSize = a.getDimensionPixelSize(2,
                context.getResources().getDimensionPixelSize(R.dimen.medium_text_size));
        // The size is already a pixel value, so it is set in px to avoid scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setText(textId);
        int textColorResId = a.getResourceId(4, -1);
        // Without a selector the text view keeps its default colors.
        if (textColorResId != -1) {
            ColorStateList textColor = context.getResources().getColorStateList(textColorResId);
            if (textColor != null) {
                textView.setTextColor(textColor);
            }
        }
    }

    /**
     * Sets the drawable on this view and makes it visible.
     *
     * @param resId The resource ID of the new drawable
     */
    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the text on this view.
     *
     * @param resId The resource ID of the string to use
     */
    public void setText(int resId) {
        // -1 is the sentinel from readTextAttributes; any other value is used as a string
        // resource.
        if (resId == -1) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(resId);
            textView.setVisibility(VISIBLE);
        }
    }

    /**
     * widthId names a dimension resource, resolved to pixels and set as the text view's exact
     * width.
     */
    public void setTextWithWidth(String text, int widthId) {
        setText(text);
        textView.setWidth(getResources().getDimensionPixelSize(widthId));
    }

    /**
     * Sets the text on this view.
     *
     * @param text The new text to display
     */
    public void setText(String text) {
        textView.setText(text);
        textView.setVisibility(VISIBLE);
    }

    /**
     * Sets the text on this view.
     *
     * @param spannableString The new text to display
     */
    public void setSpannedTextWithWidth(Spanned spannableString, int widthId) {
        setText(spannableString);
        textView.setWidth(getResources().getDimensionPixelSize(widthId));
    }

    public void setText(Spanned spannableString) {
        textView.setText(spannableString);
        textView.setVisibility(VISIBLE);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
