/*
 * Inflates and manages two first-run panels from view stubs in a given root view: a location guide
 * asking whether to use location, and a warning to acknowledge. Each panel is inflated only when
 * its read flag in the preferences is unset. User answers go to the GuideCallback, and the
 * checkbox state is saved back to the preferences. The dismiss methods fade a panel out while
 * another is still showing; otherwise they report the guide as skipped.
 */
package com.core.nautical.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.widget.SelvimexLightCheckBox;

public class LocationGuideViews {

  /**
   * Receives the user's choices; this class never acts on them itself.
   */
  public interface GuideCallback {
    void onLocationGuideAnswered(boolean useLocation);
    void onWarningAcknowledged();
    void onGuideSkipped();
  }

  /**
   * Each view stays null until its stub is inflated, and the visibility checks treat null as not
   * visible.
   */
  private View locationGuideView;
  private View warningView;
  private View overlayView;

  private final GuideCallback callback;
  private final NauticalPreferences preferences;

  public LocationGuideViews(View rootView, NauticalPreferences preferences,
                            GuideCallback callback, boolean showLocationFragment) {
    // Defaults: warning and hint both enabled.
    this(rootView, preferences, callback, showLocationFragment, true, true);
  }

  public LocationGuideViews(final View rootView, NauticalPreferences preferences,
                            GuideCallback callback, boolean showLocationFragment,
                            boolean showWarningDialog, boolean showHint) {
    this.preferences = preferences;
    this.callback = callback;
    // The guide is inflated only when the location fragment is not being shown.
    if (!showLocationFragment) {
      inflateLocationGuide(rootView);
    }
    if (showWarningDialog) {
      inflateWarning(rootView);
    }
  }

  private void inflateLocationGuide(final View rootView) {
    // With the read flag set, no stub is inflated and locationGuideView stays null.
    if (preferences.isLocationGuideRead()) {
      return;
    }
    locationGuideView = ((ViewStub) rootView.findViewById(R.id.location_guide_stub))
            .inflate();
    final SelvimexLightCheckBox doNotShowCheckBox = (SelvimexLightCheckBox) locationGuideView
            .findViewById(R.id.location_guide_do_not_show_btn);
    TextView nextButton = (TextView) locationGuideView
            .findViewById(R.id.location_guide_next_btn);
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        callback.onLocationGuideAnswered(true);
        // Saves the checkbox on every answer, so an unchecked box stores false and the guide
        // appears again on a later inflation.
        preferences.setLocationGuideRead(doNotShowCheckBox.isChecked());
      }
    });
    TextView rejectButton = (TextView) locationGuideView
            .findViewById(R.id.location_guide_reject_btn);
    rejectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        callback.onLocationGuideAnswered(false);
        preferences.setLocationGuideRead(doNotShowCheckBox.isChecked());
      }
    });
  }

  public void dismissLocationGuide() {
    // If another panel is still on screen, this one fades out over 300 ms and is set to GONE at
    // the end. Otherwise the callback takes over, and the guide view is left as it is.
    if (isWarningVisible() || isOverlayVisible()) {
      locationGuideView.animate().alpha(0f).setDuration(300)
              .setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          locationGuideView.setVisibility(View.GONE);
        }
      });
    } else {
      callback.onGuideSkipped();
    }
  }

  public void dismissWarning() {
    // Mirrors dismissLocationGuide, with the guide and the warning in swapped roles.
    if (isLocationGuideVisible() || isOverlayVisible()) {
      warningView.animate().alpha(0f).setDuration(300)
              .setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          warningView.setVisibility(View.GONE);
        }
      });
    } else {
      callback.onGuideSkipped();
    }
  }

  private void inflateWarning(View rootView) {
    if (preferences.isWarningDialogRead()) {
      return;
    }
    warningView = ((ViewStub) rootView.findViewById(R.id.warning_dialog_stub))
            .inflate();
    final SelvimexLightCheckBox dontShowCheckBox = (SelvimexLightCheckBox) warningView
            .findViewById(R.id.warning_dont_show);
    TextView acceptButton = (TextView) warningView
            .findViewById(R.id.warning_acknowledge);
    acceptButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike the guide, an unchecked box never clears this flag; it can only be set.
        if (dontShowCheckBox.isChecked()) {
          preferences.setWarningDialogRead(true);
        }
        callback.onWarningAcknowledged();
      }
    });
  }

  public boolean isWarningVisible() {
    return warningView != null && warningView.getVisibility() == View.VISIBLE;
  }

  public boolean isLocationGuideVisible() {
    return locationGuideView != null && locationGuideView.getVisibility() == View.VISIBLE;
  }

  public boolean isOverlayVisible() {
    return overlayView != null && overlayView.getVisibility() == View.VISIBLE;
  }

  public boolean isAnyVisible() {
    return isWarningVisible() || isLocationGuideVisible() || isOverlayVisible();
  }

  public void showLocationGuide(View rootView) {
    // Cleared first because inflateLocationGuide returns early while the flag is set.
    preferences.setLocationGuideRead(false);
    if (locationGuideView == null) {
      inflateLocationGuide(rootView);
    } else {
      // Alpha is restored because a prior dismiss faded the view to 0 before hiding it.
      locationGuideView.setAlpha(1f);
      locationGuideView.setVisibility(View.VISIBLE);
    }
  }

}
