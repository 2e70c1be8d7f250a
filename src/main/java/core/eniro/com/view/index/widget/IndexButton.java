/*
 * A vertical LinearLayout that inflates an icon-over-label layout and acts as a checkable item
 * whose checked flag is exposed as the state_checked drawable state. Construction reads the styled
 * attributes into fields first and only then inflates, because inflateViews pushes those fields
 * into the child views. Changing the flag through setChecked or toggle refreshes the drawable
 * state, which calls onCreateDrawableState to add state_checked, so state-list backgrounds and
 * colors follow the selection.
 */
package core.eniro.com.view.index.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.eniro.com.view.R;

public class IndexButton extends LinearLayout implements Checkable {

    /**
     * Single-entry state list merged into the drawable state while the button is checked.
     */
    private static final int[] CHECKED_STATE_SET = new int[]{
            android.R.attr.state_checked
    };

    private TextView labelView;
    private ImageView iconView;

    private int iconResId;
    private String labelText;
    private ColorStateList labelTextColor;
    private int labelTextSize;
    private boolean checked;

    public IndexButton(Context context, AttributeSet set) {
        super(context, set);
        init(context, set, 0);
    }

    public IndexButton(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        init(context, attrSet, defStyle);
    }

    void init(Context context, AttributeSet attrSet, int defStyle) {
        readAttributes(context, attrSet, defStyle);
        inflateViews(context);
    }

    void inflateViews(Context context) {
        // The layout must contain views with the ids index_icon and index_label, since both are
        // looked up right after inflating and used without null checks.
        inflate(context, getLayoutId(), this);
        setOrientation(VERTICAL);

        iconView = (ImageView) findViewById(R.id.index_icon);
        iconView.setImageResource(iconResId);

        labelView = (TextView) findViewById(R.id.index_label);
        labelView.setText(labelText);
        // The size was read in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second time
        // as sp.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

        // Without a label_text_color attribute the label keeps the color given in the inflated
        // layout.
        if (labelTextColor != null) {
            labelView.setTextColor(labelTextColor);
        }
    }

    private void readAttributes(Context context, AttributeSet attrSet, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrSet,
                R.styleable.IndexButton, defStyle, 0);
        try {
            labelText = a.getString(R.styleable.IndexButton_label_text);
            iconResId = a.getResourceId(R.styleable.IndexButton_index_icon, 0);
            labelTextColor = a.getColorStateList(R.styleable.IndexButton_label_text_color);
            // Falls back to 20 pixels when the attribute is absent.
            labelTextSize = a.getDimensionPixelSize(
                    R.styleable.IndexButton_label_text_size, 20);
        } finally {
            a.recycle();
        }
    }

    /**
     * Package-private so a subclass in this package can supply another layout that has the same
     * two child ids.
     */
    int getLayoutId() {
        return R.layout.top_index_btn;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is rebuilt only when the value really changes.
        if(this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to append state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
