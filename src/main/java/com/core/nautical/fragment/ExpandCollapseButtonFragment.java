/*
 * Shows one image button that toggles a location panel between expanded and collapsed through the
 * application event bus. A click posts a PurchaseRequestEvent unless the preferences report always
 * enabled; otherwise it posts an ExpandEvent or a CollapseEvent. The fragment's own subscriber
 * receives those events and updates expanded, the arrow rotation and the click listener the button
 * carries. FlagBox events hide or show the button. The expanded state is read from the arguments
 * and then from the saved state, and it fixes which layout is inflated. The subscriber is
 * registered in onResume and unregistered in onPause, so events posted while the fragment is
 * paused never reach it.
 */
package com.core.nautical.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.core.nautical.R;
import com.core.nautical.ais.suggest.common.FlagBox;
import com.core.nautical.event.CollapseEvent;
import com.core.nautical.event.ExpandEvent;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.util.ViewVisibilityState;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.result.PurchaseRequestEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpandCollapseButtonFragment extends Fragment {
  public final static String TAG = ExpandCollapseButtonFragment.class.getCanonicalName();
  /**
   * Serves as both the argument key and the saved-state key, so either source sets the same flag.
   */
  private static final String EXPAND_STATE_KEY = "com.core.nautical.fragment"
      + ".ExpandCollapseButtonFragment.EXPAND_STATE_KEY";
  /**
   * Decides which click listener the button carries; it is set from the arguments, the saved state
   * and the two bus events.
   */
  private boolean expanded = false;
  /**
   * Fixed when the view is inflated; the event handlers only read it to decide whether to rotate
   * the button.
   */
  private boolean verticalLayout = false;
  private ImageButton expandButton;
  private NauticalPreferences preferences;
  /**
   * Built for each new view from the saved bundle; onSaveInstanceState skips it while it is still
   * null.
   */
  private ViewVisibilityState stateHelper;
  private OnClickListener expandClickListener = new OnClickListener() {

    @Override
    public void onClick(View v) {
      // Without always-enabled, a click never changes the state and only requests a purchase.
      if (!preferences.isAlwaysEnabled()) {
        CoreApplication.getEventBus().post(new PurchaseRequestEvent());
      } else {
        CoreApplication.getEventBus().post(new ExpandEvent());
      }
    }
  };
  private OnClickListener collapseClickListener = new OnClickListener() {

    @Override
    public void onClick(View v) {
      if (!preferences.isAlwaysEnabled()) {
        CoreApplication.getEventBus().post(new PurchaseRequestEvent());
      } else {
        CoreApplication.getEventBus().post(new CollapseEvent());
      }
    }
  };
  private EventSubscriber eventListener =
      new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ExpandEvent event) {
          expanded = true;
          // The vertical layout skips the rotation; which layout is used is chosen only when the
          // view is inflated.
          if (!verticalLayout) {
            expandButton.setRotation(180f);
          }
          // After the swap, the next click posts a CollapseEvent instead of an ExpandEvent.
          expandButton.setOnClickListener(collapseClickListener);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CollapseEvent event) {
          expanded = false;
          if (!verticalLayout) {
            // Undoes the 180-degree turn applied on expand.
            expandButton.setRotation(0f);
          }
          expandButton.setOnClickListener(expandClickListener);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagBox event) {
          // INVISIBLE, unlike GONE, keeps the button's space in the layout.
          if (event.enabled) {
            hideButton();
          } else {
            showButton();
          }
        }
      };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    preferences = new NauticalPreferences(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = this.getArguments();

    if (args != null) {
      // The arguments are read first and the saved state second, so on recreation the saved value
      // overrides the argument.
      expanded = args.getBoolean(EXPAND_STATE_KEY);
    }

    if (savedInstanceState != null) {
      expanded = savedInstanceState.getBoolean(EXPAND_STATE_KEY);
    }

    View view = null;

    // True only for a tablet in landscape while expanded; for example, a tablet in portrait, or a
    // collapsed tablet in landscape, gets the horizontal layout.
    verticalLayout = isTablet() && isLandscape() && expanded;
    if (verticalLayout) {
      view = inflater.inflate(R.layout.vertical_expand_collapse_button_layout, container, false);
    } else {
      view = inflater.inflate(R.layout.horizontal_expand_collapse_button_layout, container, false);
    }


    expandButton = (ImageButton) view.findViewById(R.id.expand_collapse_location_button);
    stateHelper = new ViewVisibilityState(TAG, expandButton, savedInstanceState);

    if (expanded) {
      // Because expanded is true in this branch, this test matches !verticalLayout.
      if (!isTablet() || !isLandscape()) {
        expandButton.setRotation(180f);
      }
      expandButton.setOnClickListener(collapseClickListener);
    } else {
      expandButton.setOnClickListener(expandClickListener);
    }

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The check prevents the exception EventBus throws when the same subscriber is registered
    // twice.
    if (!CoreApplication.getEventBus().isRegistered(eventListener)) {
      CoreApplication.getEventBus().register(eventListener);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Runs on every pause, so expand, collapse and FlagBox events sent while paused are lost.
    CoreApplication.getEventBus().unregister(eventListener);
  }


  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Lets onCreateView restore both the expanded state and the matching layout after recreation.
    outState.putBoolean(EXPAND_STATE_KEY, expanded);
    if (stateHelper != null) {
      stateHelper.saveState(outState);
    }
  }

  private boolean isTablet() {
    // A resource boolean, so its value follows the resource qualifiers of the current device.
    boolean isTablet = getResources().getBoolean(R.bool.isTablet);
    return isTablet;
  }

  private boolean isLandscape() {
    return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
  }

  public void show(FragmentActivity activity, int resourceId) {
    FragmentManager manager = activity.getSupportFragmentManager();
    FragmentTransaction ft = manager.beginTransaction();
    // Places the fragment under TAG and adds no back stack entry.
    ft.replace(resourceId, this, TAG);
    ft.commit();
  }

  public void hide(FragmentActivity activity) {
    FragmentManager manager = activity.getSupportFragmentManager();
    FragmentTransaction ft = manager.beginTransaction();
    ft.remove(this);
    ft.commit();
  }

  public void hideButton() {
    // Both methods use expandButton, so they work only after onCreateView has run.
    expandButton.setVisibility(View.INVISIBLE);
  }

  public void showButton() {
    expandButton.setVisibility(View.VISIBLE);
  }
}
