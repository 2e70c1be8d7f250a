/*
 * A circular image button with a label, tied to one MapType, whose border color and width switch
 * between a normal and a selected pair of values. configure stores the type and both pairs; the
 * view constructors configure NORMAL with resource colors and zero widths, while Builder passes
 * caller-set values to a private constructor that also hands the type's drawable and label
 * resources to the superclass. setSelection and a click both go through setSelectionAndRedraw, but
 * only a click notifies the SelectionListener, which lets a containing panel clear the other
 * buttons.
 */
package core.eniro.com.view.maplayerselect;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import core.eniro.com.view.R;
import core.eniro.com.view.generic.LabeledCircleImageView;

public class MapLayerButton extends LabeledCircleImageView {

    public interface SelectionListener {
        void onSelectionChanged(boolean selected, MapLayerButton mapLayerView);
    }

    private MapType type;

    /**
     * Starts false, so configure, called from every constructor, applies the normal border color.
     */
    protected boolean selected;
    private int normalBorderWidth;
    private int selectedBorderWidth;

    private int normalBorderColor;
    private int selectedBorderColor;

    private SelectionListener selectionListener;

    public MapLayerButton(Context context) {
        super(context);
        updateBounds();
    }

    public MapLayerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBounds();
    }

    public MapLayerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateBounds();
    }

    private MapLayerButton(
            Context context,
            MapType type,
            Typeface typeface,
            int textSize,
            int textColor,
            int textPaddingVertical,
            int borderColor,
            int selectedBorderColor,
            int borderWidth,
            int selectedBorderWidth) {
        super(context,
                type.getLayerButtonResId(),
                type.getLabelResId(),
                typeface,
                textSize,
                textColor,
                textPaddingVertical,
                borderWidth,
                borderColor);
        configure(type, borderColor, selectedBorderColor, borderWidth, selectedBorderWidth);
    }

    /**
     * Defaults for buttons created from code or XML without Builder: NORMAL type, border colors
     * from resources and a width of 0 for both states.
     */
    protected void updateBounds() {
        configure(MapType.NORMAL,
                getResources().getColor(R.color.map_layer_button_border),
                getResources().getColor(R.color.map_layer_button_border_selected),
                0,
                0);
    }

    protected void configure(MapType type,
                             int normalBorderColor,
                             int selectedBorderColor,
                             int borderWidth,
                             int selectedBorderWidth) {
        this.type = type;
        this.normalBorderWidth = borderWidth;
        this.selectedBorderWidth = selectedBorderWidth;
        this.normalBorderColor = normalBorderColor;
        this.selectedBorderColor = selectedBorderColor;
        // Only the normal width is applied here, while updateBorderColor still picks the color by
        // the selected flag.
        setBorderWidth(this.normalBorderWidth);
        updateBorderColor();
    }

    /**
     * Both border color and border width follow the selection.
     */
    private void setSelectionAndRedraw(boolean selected) {
        this.selected = selected;
        updateBorderColor();
        updateBorderWidth();
    }

    private void updateBorderWidth() {
        // Example: with a normal width of 2 and a selected width of 4, a selected button gets a
        // border of 4 and an unselected one a border of 2.
        int borderWidth = this.selected ? this.selectedBorderWidth : this.normalBorderWidth;
        setBorderWidth(borderWidth);
    }

    private void updateBorderColor() {
        int color = this.selected ? this.selectedBorderColor : this.normalBorderColor;
        setBorderColor(color);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        // The click handler is installed only here, so a button never given a SelectionListener
        // gets no click handling from this class.
        setOnClickListener(
             new OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // A click always selects; clicking a button that is already selected still
                     // notifies the listener with selected true.
                     setSelectionAndRedraw(true);
                     MapLayerButton.this.selectionListener
                             .onSelectionChanged(selected, MapLayerButton.this);
                 }
             });
    }

    /**
     * Changes the border state without calling the SelectionListener, so selecting from code fires
     * no selection event.
     */
    public void setSelection(boolean selection) {
        setSelectionAndRedraw(selection);
    }

    public MapType getType() {
        return type;
    }

    /**
     * Collects the look of a button before creating it; int fields left unset stay 0 and the
     * typeface stays null.
     */
    public static class Builder {
        private int textColor;
        private int textSize;
        private int textVerticalPadding;
        private int borderColor;
        private int selectedBorderColor;
        private int borderWidth;
        private int selectedBorderWidth;
        private Typeface typeface;
        private MapType type;

        /**
         * The type must be non-null, since the private constructor calls its getLayerButtonResId
         * and getLabelResId.
         */
        public Builder(MapType type) {
            this.type = type;
        }

        private Builder() {}

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTextVerticalPadding(int textVerticalPadding) {
            this.textVerticalPadding = textVerticalPadding;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setSelectedBorderColor(int selectedBorderColor) {
            this.selectedBorderColor = selectedBorderColor;
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public Builder setSelectedBorderWidth(int selectedBorderWidth) {
            this.selectedBorderWidth = selectedBorderWidth;
            return this;
        }

        /**
         * Each call creates a new button, so one Builder can produce several buttons with the same
         * settings.
         */
        public MapLayerButton build(Context context) {
            return new MapLayerButton(
                    context,
                    type,
                    typeface,
                    textSize,
                    textColor,
                    textVerticalPadding,
                    borderColor,
                    selectedBorderColor,
                    borderWidth,
                    selectedBorderWidth);
        }
    }
}
