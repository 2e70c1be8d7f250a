/*
 * Location panel for users without the pro version: it binds the base class's text views, but only
 * the latitude/longitude text is filled on each update or cleared when data is missing. The
 * heading, speed and label views are looked up but not written here. Tapping the panel posts a
 * purchase request on the app event bus unless preferences report the pro version. The base class
 * supplies preferences, the view fields and the calls into these hooks.
 */
package com.core.nautical.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.util.LocationTextStyler;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.PurchaseRequestEvent;

public class NonProLocationFragment extends AbstractLocationFragment {
    public static final String TAG = NonProLocationFragment.class.getCanonicalName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nonpro_location_data_fragment, container, false);

        // These fields belong to the base class, which reads them after this method returns.
        latLonText = (TextView) rootView.findViewById(R.id.location_lat_lon_text);
        headingText = (TextView) rootView.findViewById(R.id.location_heading);
        headingLabel = (TextView) rootView.findViewById(R.id.location_heading_label);
        speedText = (TextView) rootView.findViewById(R.id.location_speed);
        speedLabel = (TextView) rootView.findViewById(R.id.location_speed_label);
        requiresProText = (TextView) rootView.findViewById(R.id.requires_pro_version_text);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pro users tapping the panel get no action.
                if(!preferences.isProVersion()) {
                    CoreApplication.getEventBus().post(new PurchaseRequestEvent());
                }
            }
        });

        return rootView;
    }

    @Override
    protected void updateLocation(Location lastLocation) {
        // Only the coordinates are written; heading and speed stay as laid out.
        LocationTextStyler.setLocationText(lastLocation.getLatitude(), lastLocation.getLongitude(), latLonText);
    }

    @Override
    protected void clearLocationData() {
        LocationTextStyler.setEmptyLocationText(latLonText);
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }
}
