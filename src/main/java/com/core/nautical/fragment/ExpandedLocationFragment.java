/*
 * Expanded variant of the location panel: it inflates a layout with multi-line coordinates, speed
 * and heading, and an optional collapse button. It assigns the base class's TextView fields in
 * onCreateView, which runs before onStart adds the update triggers that read them. Just before the
 * first draw, each speed and heading text and label takes its text size from its own height. A tap
 * on the panel requests a purchase unless the preferences report always enabled, and the collapse
 * button posts a CollapseEvent to the application event bus.
 */
package com.core.nautical.fragment;

import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.event.CollapseEvent;
import com.core.nautical.util.LocationTextStyler;
import com.core.nautical.util.ViewTypefaces;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.PurchaseRequestEvent;

/**
 * Shown when location fragment is expanded
 */
public class ExpandedLocationFragment extends AbstractLocationFragment {

  /**
   * Returned by getFragmentTag, so show places this fragment under this tag.
   */
  public static final String TAG4 = ExpandedLocationFragment.class.getCanonicalName();
  private ImageButton collapseButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.expanded_location_data_fragment, container, false);

    // These must be non-null before updateLocationData runs, because it reads their visibility and
    // text.
    latLonText = (TextView) view.findViewById(R.id.location_lat_lon_text);
    headingText = (TextView) view.findViewById(R.id.location_heading);
    headingLabel = (TextView) view.findViewById(R.id.location_heading_label);
    speedText = (TextView) view.findViewById(R.id.location_speed);
    speedLabel = (TextView) view.findViewById(R.id.location_speed_label);
    requiresProText = (TextView) view.findViewById(R.id.requires_pro_version_text);
    collapseButton = (ImageButton) view.findViewById(R.id.collapse_button);

    // Size the speed and heading texts and labels from their own view heights.
    ViewTypefaces.runOnPreDraw(speedText, new Runnable() {
      @Override
      public void run() {
        // The pixel height is used directly as the text size in pixels. For example, a 40
        // px view gives 40 px text.
        speedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, speedText.getHeight());
        speedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, speedLabel.getHeight());

        headingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headingText.getHeight());
        headingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, headingLabel.getHeight());

        // Values use the bold typeface and labels the thin one.
        headingText.setTypeface(ViewTypefaces.sansBold);
        speedText.setTypeface(ViewTypefaces.sansBold);
        headingLabel.setTypeface(ViewTypefaces.sansThin);
        speedLabel.setTypeface(ViewTypefaces.sansThin);
      }
    });

    // Once the preferences report always enabled, a tap on the panel does nothing.
    view.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!preferences.isAlwaysEnabled()) {
          CoreApplication.getEventBus().post(new PurchaseRequestEvent());
        }
      }
    });

    // findViewById returns null when the layout has no such id, so the listener is set only when
    // the button exists.
    if (collapseButton != null) {
      collapseButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          // Unlike ExpandCollapseButtonFragment, this posts a CollapseEvent without the purchase
          // check.
          CoreApplication.getEventBus().post(new CollapseEvent());
        }
      });
    }

    return view;
  }

  @Override
  protected void updateLocation(Location location) {
    // Writes latitude and longitude in multi-line form into latLonText.
    LocationTextStyler
        .setLocationTextMultiline(location.getLatitude(), location.getLongitude(), latLonText);
  }

  @Override
  protected void clearLocationData() {
    // Resets only the coordinates, because the base class already resets speed and heading.
    LocationTextStyler.setEmptyLocationTextMultiline(latLonText);
  }


  @Override
  protected String getFragmentTag() {
    return TAG4;
  }
}
