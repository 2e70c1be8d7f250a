/*
 * A horizontal bar of IndexButton children that works like a single-choice tab strip and draws
 * divider lines around the chosen tab. onFinishInflate rejects any other child type and gives each
 * button a click handler that checks it, unchecks the previous one through selectButton, reports
 * its view id to the IndexSelectionListener and invalidates so draw repaints the dividers.
 * selectedButton is the shared state read by draw, getSelectedItemId and onSaveInstanceState, and
 * the saved id is used to reselect the button after the view is recreated.
 */
package core.eniro.com.view.index.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import core.eniro.com.view.R;

public class IndexSelectionBar extends LinearLayout {

    public static final String CLASS_NAME = IndexSelectionBar.class.getCanonicalName();
    static final String SELECTED_ITEM_ID_KEY = CLASS_NAME + ".SELECTED_ITEM_ID_KEY";
    private int dividerColor;
    private int dividerWidth;
    private Paint dividerPaint;
    /**
     * Half the stroke width, used to raise the bottom line so the whole stroke stays inside the
     * button's bounds.
     */
    private float dividerOffset;
    private IndexButton selectedButton;
    private IndexSelectionListener selectionListener;

    public interface IndexSelectionListener {
        void onIndexSelected(int selectId);
    }

    public IndexSelectionBar(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        init(context, attrSet, 0);
    }

    public IndexSelectionBar(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        init(context, attrSet, defStyle);
    }

    private void init(Context context, AttributeSet attrSet, int defStyle) {
        // ViewGroups are flagged as not drawing by default; clearing the flag makes the framework
        // call this class's draw instead of going straight to the children.
        setWillNotDraw(false);
        readAttributes(context, attrSet, defStyle);
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrSet, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrSet,
                R.styleable.IndexSelectionBar, defStyle, 0);
        try {
            dividerColor = a.getColor(R.styleable.IndexSelectionBar_divider_color,
                    Color.BLACK);
            dividerWidth = a.getDimensionPixelSize(R.styleable.IndexSelectionBar_divider_width, 0);
            // Example: a divider width of 4 px gives an offset of 2 px.
            dividerOffset = dividerWidth / 2.0f;
        } finally {
            a.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first so the dividers are painted on top of them.
        super.draw(canvas);
        int childCount = getChildCount();
        for(int childNumber = 0; childNumber < childCount; childNumber++) {
            boolean isAtBeginning = childNumber == 0;
            boolean isAtEnd = childNumber == childCount - 1;
            // The cast holds because onFinishInflate throws for any child that is not an
            // IndexButton.
            IndexButton childBtn = (IndexButton) getChildAt(childNumber);

            // draw around selected button
            if(childBtn.isChecked()) {
                // No line is drawn on the bar's outer edges, so a checked first button gets only a
                // right line and a checked last button only a left line.
                if (!isAtBeginning) {
                    canvas.drawLine(childBtn.getLeft(), 0, childBtn.getLeft(), childBtn.getBottom(), dividerPaint);
                }
                if (!isAtEnd) {
                    canvas.drawLine(childBtn.getRight(), 0, childBtn.getRight(), childBtn.getBottom(), dividerPaint);
                }
            }
            // draw under unselected buttons
            else {
                // The line's center sits dividerOffset above the bottom; with a 4 px stroke and an
                // offset of 2 the stroke covers the button's last 4 pixel rows.
                canvas.drawLine(childBtn.getLeft(), childBtn.getBottom() - dividerOffset,
                        childBtn.getRight(), childBtn.getBottom() - dividerOffset, dividerPaint);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setClipChildren(false);
        setWillNotDraw(false);
        for(int i = 0, n = getChildCount(); i < n; i++) {
            View childView = getChildAt(i);
            if(childView instanceof IndexButton) {
                IndexButton topIndexBtn = (IndexButton) childView;
                topIndexBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // view is the clicked IndexButton, so its id is what the listener receives
                        // and what getSelectedItemId returns afterwards.
                        selectButton(view);
                        if(selectionListener != null) {
                            selectionListener.onIndexSelected(view.getId());
                        }
                        // Makes draw run again so the divider lines follow the new selection.
                        invalidate();
                    }
                });
            } else {
                throw new RuntimeException("Only TopIndexButtons allowed");
            }
        }
    }

    private void selectButton(View view) {
        if(view == null) {
            return;
        }
        if(selectedButton != null) {
            // Comparing ids keeps a second click on the current button from unchecking it before
            // it is checked again.
            if(selectedButton.getId() != view.getId()) {
                selectedButton.setChecked(false);
            }
        }
        selectedButton = (IndexButton) view;
        selectedButton.setChecked(true);
    }

    /**
     * findViewById returns null for an id not found here, and selectButton then leaves the
     * selection unchanged.
     */
    private void selectButtonById(int id) {
        selectButton(findViewById(id));
    }

    private void initPaint() {
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    public void setSelectedItem(int selectResId) {
        selectButtonById(selectResId);
    }

    /**
     * Returns -1 while nothing has been selected.
     */
    public int getSelectedItemId() {
        if(selectedButton != null) {
            return selectedButton.getId();
        }
        return -1;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // 0 stands for no selection, and onRestoreInstanceState skips reselection when it reads 0.
        savedState.selectedId = selectedButton != null ? selectedButton.getId() : 0;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not written by this class goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if(savedState.selectedId != 0) {
            // Reselecting this way checks the button again but neither notifies the listener nor
            // invalidates the bar.
            selectButtonById(savedState.selectedId);
        }
    }

    public void setIndexBtnClickListener(final IndexSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    static class SavedState extends BaseSavedState {
        int selectedId;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads selectedId after the superclass state, in the same order writeToParcel writes
         * them.
         */
        private SavedState(Parcel in) {
            super(in);
            this.selectedId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.selectedId);
        }

        /**
         * Creator the framework uses to rebuild a SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
