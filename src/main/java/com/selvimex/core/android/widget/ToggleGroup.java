package com.selvimex.core.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * A LinearLayout that keeps at most one ToggleButton child checked. checkedId is View.NO_ID (-1)
 * when nothing is selected.
 */
public class ToggleGroup extends LinearLayout {

  // holds the checked id; the selection is empty by default
  private int checkedId = View.NO_ID;
  // tracks children toggle buttons checked state
  private CompoundButton.OnCheckedChangeListener buttonCheckListener;
  // when true, buttonCheckListener discards events
  private boolean suppressCallback = false;

  private HierarchyChangeForwarder hierarchyListener;

  /**
   * Creates a new toggle group with a default orientation of vertical.
   *
   * @param context the Context to create this view in.
   */
  public ToggleGroup(Context context) {
    super(context);
    setOrientation(VERTICAL);
    init();
  }

  /**
   * Creates a new toggle group for a specified context and attribute set.
   *
   * @param context the Context to create this view in.
   * @param attrs the AttributeSet to get attributes for this view with.
   */
  public ToggleGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    buttonCheckListener = new ButtonCheckedListener();
    hierarchyListener = new HierarchyChangeForwarder();
    // Calls super to install the forwarder. The overridden setter below only stores the caller's
    // listener as its delegate.
    super.setOnHierarchyChangeListener(hierarchyListener);
  }

  @Override
  public void setOnHierarchyChangeListener(OnHierarchyChangeListener l) {
    // The internal forwarder stays installed. It passes events on to this listener.
    hierarchyListener.delegate = l;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // checks the appropriate toggle button as requested in the XML file
    if (checkedId != -1) {
      suppressCallback = true;
      setChildChecked(checkedId, true);
      suppressCallback = false;
      setCheckedId(checkedId);
    }
  }

  @Override
  public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
    // A child that arrives checked becomes the selection, and the earlier checked child is
    // unchecked first. This runs before super.addView, so the checked-change listener is not yet
    // attached to the new child.
    if (child instanceof ToggleButton) {
      final ToggleButton button = (ToggleButton) child;
      if (button.isChecked()) {
        suppressCallback = true;
        if (checkedId != -1) {
          setChildChecked(checkedId, false);
        }
        suppressCallback = false;
        setCheckedId(button.getId());
      }
    }

    super.addView(child, index, params);
  }

  private void setCheckedId(int id) {
    checkedId = id;
    if (mOnCheckedChangeListener != null) {
      mOnCheckedChangeListener.onCheckedIdChanged(this, checkedId);
    }
  }

  private void setChildChecked(int childId, boolean checked) {
    // findViewById searches the whole subtree. Only a ToggleButton with that id is changed.
    View button = findViewById(childId);
    if (button != null && button instanceof ToggleButton) {
      ((ToggleButton) button).setChecked(checked);
    }
  }

  /**
   * <p>Returns the identifier of the selected toggle button in this group.
   * Upon empty selection, the returned value is -1.</p>
   *
   * @return the unique id of the selected toggle button in this group
   */
  public int getCheckedRadioButtonId() {
    return checkedId;
  }

  private OnCheckedIdChangeListener mOnCheckedChangeListener;

  /**
   * <p>Sets the listener to be called when the selected toggle button has changed.</p>
   *
   * @param listener the listener to call
   */
  public void setOnCheckedChangeListener(OnCheckedIdChangeListener listener) {
    mOnCheckedChangeListener = listener;
  }
  
  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
      return new LayoutParams(getContext(), attrs);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
      // Only this group's LayoutParams are accepted.
      return p instanceof LayoutParams;
  }

  @Override
  protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
      return new LayoutParams(LayoutParams.WRAP_CONTENT,
                              LayoutParams.WRAP_CONTENT);
  }

  /**
   * <p>This set of layout parameters defaults the width and the height of
   * the children to {@link #WRAP_CONTENT} when they are not specified in the
   * XML file. Otherwise, this class uses the value read from the XML file.</p>
   *
   * <p>See
   * {@link android.R.styleable#LinearLayout_Layout LinearLayout Attributes}
   * for a list of all child view attributes that this class supports.</p>
   */
  public static class LayoutParams extends LinearLayout.LayoutParams {
      /**
       * {@inheritDoc}
       */
      public LayoutParams(Context context, AttributeSet attrs) {
          super(context, attrs);
      }

      /**
       * {@inheritDoc}
       */
      public LayoutParams(int w, int h) {
          super(w, h);
      }

      /**
       * Reads the width and the height, using WRAP_CONTENT for any that
       * is missing.
       */
      @Override
      protected void setBaseAttributes(TypedArray array,
              int widthAttr, int heightAttr) {
          // A missing width or height falls back to WRAP_CONTENT instead of being required.
          if (array.hasValue(widthAttr)) {
              width = array.getLayoutDimension(widthAttr, "layout_width");
          } else {
              width = WRAP_CONTENT;
          }

          if (array.hasValue(heightAttr)) {
              height = array.getLayoutDimension(heightAttr, "layout_height");
          } else {
              height = WRAP_CONTENT;
          }
      }

  }  
  
  /**
   * <p>This listener should be implemented by any classes that wish to
   * be notified when the selected item on the group changes. Doing so
   * will allow the application to perform business logic, track user
   * choices and act accordingly.</p>
   */
  public static interface OnCheckedIdChangeListener {
      /**
       * <p>Called upon a change in the checked state of a button in the group.</p>
       *
       * @param group the group in which the checked button has changed
       * @param checkedId the unique identifier of the newly checked button
       */
      public void onCheckedIdChanged(ToggleGroup group, int checkedId);
  }

  
  private class ButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The button whose state changed becomes checkedId if it is now checked; otherwise the selection
     * becomes empty. The previous button is unchecked first.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (suppressCallback) {
        return;
      }

      // The flag keeps the unchecking below from re-entering this listener.
      suppressCallback = true;
      if (checkedId != -1) {
        setChildChecked(checkedId, false);
      }
      suppressCallback = false;

      final int id = isChecked ? buttonView.getId() : View.NO_ID;
      setCheckedId(id);
    }
  }

  /**
   * <p>A pass-through listener acts upon the events and dispatches them
   * to another listener. This allows the group to set its own internal
   * hierarchy change listener without preventing the user to setup his.</p>
   */
  private class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
    private OnHierarchyChangeListener delegate;

    /**
     * {@inheritDoc}
     */
    public void onChildViewAdded(View parent, View child) {
      // Only direct ToggleButton children are tracked. Without an id, a child gets its hashCode as
      // one so setChildChecked can find it.
      if (parent == ToggleGroup.this && child instanceof ToggleButton) {
        int id = child.getId();
        // generates an id if it's missing
        if (id == View.NO_ID) {
          id = child.hashCode();
          child.setId(id);
        }
        ((ToggleButton) child).setOnCheckedChangeListener(buttonCheckListener);
      }

      if (delegate != null) {
        delegate.onChildViewAdded(parent, child);
      }
    }

    /**
     * {@inheritDoc}
     */
    public void onChildViewRemoved(View parent, View child) {
      // Detaches the group's listener so a removed button no longer changes the selection.
      if (parent == ToggleGroup.this && child instanceof ToggleButton) {
        ((ToggleButton) child).setOnCheckedChangeListener(null);
      }

      if (delegate != null) {
        delegate.onChildViewRemoved(parent, child);
      }
    }
  }
}
