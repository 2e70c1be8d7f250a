/*
 * Manages CustomToggleButton children inside a TableRow with the id toggle_group_row, keeping at
 * most one checked and giving the visible ones segment backgrounds. Adding a row hooks each toggle
 * button in it to onClick, which routes through setCheckedToggleButton. That method unchecks the
 * previous button, checks the new one and tells the listener. Adding, removing or hiding buttons
 * reapplies the left, center, right or single backgrounds read from XML. The value -666 marks both
 * "no button checked" and "no background resource".
 */
package com.selvimex.core.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.List;

import com.core.app.R;

public class ToggleGroupTableLayout extends TableLayout implements View.OnClickListener {

  /**
   * When true, onClick never clears the selection; every click selects the clicked button.
   */
  private boolean radioMode = false;
  private int leftBackground;
  private int centerBackground;
  private int rightBackground;
  private int singleBackground;
  OnCheckedToggleChangeListener checkedChangeListener;
  /**
   * The one checked button, null for none; getCheckedToggleButtonId derives its result from it.
   */
  private CustomToggleButton checkedButton;

  /**
   * No attributes are read here, so the background fields stay 0 rather than -666, and
   * applyBackground passes 0 to setBackgroundResource.
   */
  public ToggleGroupTableLayout(Context context) {
    super(context);
  }

  public ToggleGroupTableLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public void setOnCheckedChangeListener(OnCheckedToggleChangeListener listener) {
    checkedChangeListener = listener;
  }
 
  public void onClick(View v) {
    CustomToggleButton button = (CustomToggleButton)v;
    boolean isChecked = button.isChecked();
    // Outside radio mode, a click on a button that reports itself checked clears the selection.
    // Every other click selects the clicked button, which changes nothing if that button is
    // already selected.
    if(!getRadioMode() && isChecked) {
      setCheckedToggleButton(-666);
    } else {
      setCheckedToggleButton(button.getId());
    }
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {
        R.attr.radioButtonMode, 
        R.attr.buttonBackground, 
        R.attr.leftMostBackground,
        R.attr.centerBackground, 
        R.attr.rightMostBackground, 
        R.attr.singleBackground});

    // The indexes follow the order of the attribute array above.
    setRadioMode(typedArray.getBoolean(0, false));
    // A buttonBackground value, when given, is used for every position; otherwise each position
    // reads its own attribute and gets -666 when that attribute is missing.
    int singleBG = typedArray.getResourceId(1, -666);
    this.leftBackground = singleBG != -666 ? singleBG : typedArray.getResourceId(2, -666);
    this.centerBackground = singleBG != -666 ? singleBG : typedArray.getResourceId(3, -666);
    this.rightBackground = singleBG != -666 ? singleBG : typedArray.getResourceId(4, -666);
    this.singleBackground = singleBG != -666 ? singleBG : typedArray.getResourceId(5, -666);
    typedArray.recycle();
  }

  private void updateBackgrounds() {
    // With no row or no visible buttons, nothing is changed.
    int visibleButtons = getVisibleChildrenIndexes().size();
    TableRow row = (TableRow) findViewById(R.id.toggle_group_row);
    if (visibleButtons == 1) {
      applySingleBackground(row);
    } else if (visibleButtons > 1) {
      applyButtonBackgrounds(row);
    }
  }

  private List<Integer> getVisibleChildrenIndexes() {
    List<Integer> indexes = new ArrayList<Integer>();
    TableRow row = (TableRow) findViewById(R.id.toggle_group_row);
    if (row != null) {
      for (int i = 0; i < row.getChildCount(); i++) {
        // INVISIBLE children still count; only GONE ones drop out of the segment order.
        if (row.getChildAt(i).getVisibility() != View.GONE) {
          indexes.add(i);
        }
      }
    }
    return indexes;
  }

  private void applyButtonBackgrounds(TableRow row) {
    boolean first = true;
    CustomToggleButton button = null;
    // The first visible toggle button gets the left background and the rest get the center one;
    // the last is then overwritten with the right background, so three buttons get left, center,
    // right.
    for (Integer index : getVisibleChildrenIndexes()) {
      if (row.getChildAt(index) instanceof CustomToggleButton) {
        button = (CustomToggleButton) row.getChildAt(index);
        if (first) {
          first = false;
          applyBackground(leftBackground, button);
        } else {
          applyBackground(centerBackground, button);
        }
      }
    }
    if(button != null) {
        applyBackground(rightBackground, button);
    }
  }

  private void applyBackground(int resId, View button) {
    if (resId == -666) {
      // -666 means no resource, so the button is made transparent.
      button.setBackgroundColor(Color.TRANSPARENT);
    } else {
      button.setBackgroundResource(resId);
    }
  }

  private void applySingleBackground(TableRow row) {
    // The single visible child must be a CustomToggleButton with TableRow layout params; its left
    // and right margins are set to zero and its top and bottom margins kept.
    CustomToggleButton button = (CustomToggleButton) row.getChildAt(getVisibleChildrenIndexes().get(0));
    TableRow.LayoutParams params = (TableRow.LayoutParams) button.getLayoutParams();

    applyBackground(singleBackground, button);
    
    params.setMargins(0, params.topMargin, 0, params.bottomMargin);
    button.setLayoutParams(params);
  }

  public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
    super.addView(child, index, params);
    // The child must be a TableRow, or this cast throws.
    setChildrenOnClickListener((TableRow) child);
    updateBackgrounds();
  }
  
  public void addView(View child, android.view.ViewGroup.LayoutParams params) {
    super.addView(child, params);
    setChildrenOnClickListener((TableRow) child);
  }

  public void removeButton(int id) {
    TableRow row = (TableRow) findViewById(R.id.toggle_group_row);
    View v = findViewById(id);
    if (v != null) {
      row.removeView(v);
      updateBackgrounds();
    }
  }

  public void setButtonVisible(int id, boolean visible) {
    TableRow row = (TableRow) findViewById(R.id.toggle_group_row);
    View v = findViewById(id);
    if (v != null) {
      // GONE rather than INVISIBLE, so a hidden button leaves the background sequence.
      v.setVisibility(visible ? View.VISIBLE : View.GONE);
      updateBackgrounds();
    }
  }

  public void removeView(View view) {
      super.removeView(view);
      updateBackgrounds();
  }

  public void clearCheck() {
    setCheckedToggleButton(-666);
  }

  public void setCheckedToggleButton(int id) {
    // Passing the id that is already checked does nothing and fires no callback.
    boolean change = id != getCheckedToggleButtonId();
    if(change) {
      if(checkedButton != null) {
        checkedButton.setChecked(false);  
      }
      // If no button has this id, checkedButton becomes null, so the selection is cleared and the
      // listener receives -666.
      checkedButton = setButtonChecked(id, true);
      if(checkedChangeListener != null) {
        checkedChangeListener.onCheckedToggleChanged(this, getCheckedToggleButtonId());
      }
    }
  }

  private CustomToggleButton setButtonChecked(int id, boolean state) {
    // A view found under this id must be a CustomToggleButton, or the cast throws.
    CustomToggleButton button = (CustomToggleButton)findViewById(id);
    if(button != null) {
      button.setChecked(state);
    }
    return button;
  }

  private void setChildrenOnClickListener(TableRow row) {
    int count = row.getChildCount();
    for (int i = 0; i < count; i++) {
      View v = row.getChildAt(i);
      // Only direct children of the row are wired, and only if they are CustomToggleButtons.
      if (v instanceof CustomToggleButton) {
        v.setOnClickListener(this);
      }
    }
  }

  public int getCheckedToggleButtonId() {
    if(checkedButton != null) {
      return checkedButton.getId();
    } else {
      return -666;
    }
  }

  public boolean getRadioMode() {
    return radioMode;
  }

  public void setRadioMode(boolean radioMode) {
    // Affects only later clicks and leaves the current selection as it is.
    this.radioMode = radioMode;
  }
  
  public interface OnCheckedToggleChangeListener {
    /**
     * checkedId is a button id, or -666 when nothing is checked.
     */
    void onCheckedToggleChanged(ToggleGroupTableLayout group, int checkedId);
  }
}
