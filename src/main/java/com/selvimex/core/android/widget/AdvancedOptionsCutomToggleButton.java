/*
 * A checkable tile for a table row: a large title above a single-line caption, whose checked flag
 * is saved under storageKey through RouteOptionsPrefs. The four-argument constructor builds both
 * texts, makes a click call toggle, then loads the stored value. From then on, setChecked recolors
 * both texts, refreshes the drawable state and writes the new value back, but only when the value
 * changes. The one-argument constructor builds no children and no store.
 */
package com.selvimex.core.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.core.app.R;
import com.selvimex.core.android.routeui.selection.RouteOptionsPrefs;

public class AdvancedOptionsCutomToggleButton extends LinearLayout implements Checkable {

    private TextView titleView, captionView;
    private boolean checked;
    private RouteOptionsPrefs stateStore;

    private int checkedTextColor;
    private int uncheckedTextColor;
    private String storageKey;

    public AdvancedOptionsCutomToggleButton(Context context) {
        super(context);
    }

    public AdvancedOptionsCutomToggleButton(Context context, String title, String caption, String key) {
        super(context);
        stateStore = new RouteOptionsPrefs(context);
        this.storageKey = key;
        // Width 0 with weight 1 gives each such tile an equal share of a TableRow's width.
        LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        initViews(context, params, title, caption);
    }

    private void initViews(Context context, LinearLayout.LayoutParams params, String title, String caption) {
        // applyColors uses these two colors in swapped roles: dark text on a light background when
        // checked, light text on a dark background when not.
        checkedTextColor = context.getResources().getColor(R.color.dark_grey);
        uncheckedTextColor = context.getResources().getColor(R.color.light_grey);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setBackgroundResource(R.drawable.advanced_options_menu_item_border_background);
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
            titleView = new CustomSeaNavigationFontTextView(context);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setText(title);
            titleView.setTextSize(36);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleView.setDuplicateParentStateEnabled(true);

            addView(titleView);

            // Inflated without a parent, so its layout params are set explicitly further down.
            captionView = (TextView) inflater.inflate(R.layout.advanced_option_cell_caption_textview_layout, null);
            captionView.setGravity(Gravity.CENTER_HORIZONTAL);
            captionView.setSingleLine();
            captionView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            captionView.setTextSize(16);
            captionView.setText(caption);
            captionView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            captionView.setDuplicateParentStateEnabled(true);

            addView(captionView);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggle();
            }

        });
        // Runs last because setChecked recolors titleView and captionView, so both must exist by
        // then; a stored false matches the initial false and changes nothing.
        restoreState();
    }

    public void setChecked(boolean checked) {
        // Because of this guard, repeating the current value does nothing: no recolor, no drawable
        // refresh and no write to the store.
        if (this.checked != checked) {
            this.checked = checked;
            applyColors(titleView);
            applyColors(captionView);
            refreshDrawableState();
            saveState();
        }
    }

    private void restoreState() {
        this.setChecked(stateStore.getOption(storageKey));
    }

    private void saveState() {
        stateStore.putOption(storageKey, isChecked());
    }

    private void applyColors(TextView textView) {
        boolean checked = isChecked();
        // Null views are skipped.
        if (checked && textView != null) {
            textView.setTextColor(checkedTextColor);
            textView.setBackgroundColor(uncheckedTextColor);
        } else if (!checked && textView != null) {
            textView.setTextColor(uncheckedTextColor);
            textView.setBackgroundColor(checkedTextColor);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggle() {
        setChecked(!checked);
    }
}
