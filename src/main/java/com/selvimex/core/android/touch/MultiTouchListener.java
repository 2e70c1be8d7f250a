package com.selvimex.core.android.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Can be used to register multiple listeners for a single view, useful because the view 
 * interface onTouchEvent only allows for a single listener. 
 *
 */
public class MultiTouchListener implements OnTouchListener
{
  protected List<OnTouchListener> listeners;
  
  public MultiTouchListener()
  {
    listeners = new ArrayList<OnTouchListener>();
  }
  
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    boolean consumed = false;
    // Adding or removing listeners from inside onTouch would change the ArrayList during iteration
    // and throw ConcurrentModificationException.
    for(OnTouchListener listener : listeners)
    {
      // The non-short-circuit | gives every listener every event, even after one has consumed it.
      // The result is true if any listener consumed it.
      consumed = consumed | listener.onTouch(v, event);
    }
    
    return consumed;
  }
  
  public void addListener(OnTouchListener listener)
  {
    listeners.add(listener);
  }
  
  public void removeListener(OnTouchListener listener)
  {
    listeners.remove(listener);
  }
}
