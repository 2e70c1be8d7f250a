/*
 * Shows the current latitude and longitude with heading and speed, plus a button that turns the
 * plotter on or off. onCreateView binds the views and sets the first button state from
 * preferences; onViewCreated registers the preference listener, injects the presenter and limits,
 * and wires the button. For a pro version, a tap on a selected button asks to confirm stopping,
 * while a tap on an unselected one asks the presenter to check the plotter count, which answers
 * through onPlotterAllowed or onPlotterLimitReached. Preference changes come back through
 * onPlotterEnabledChanged, which keeps the button and its text in step with the stored flag.
 */
package com.core.nautical.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.ais.holders.AisMarkers;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.plotter.PreferenceChangeListener;
import com.core.nautical.plotter.PreferenceChangeListener.PlotterEnableCallback;
import com.core.nautical.plotter.StopPlotterDialog;
import com.core.nautical.plotter.presentation.count.CountPresenter;
import com.core.nautical.plotter.presentation.view.PlotterCountView;
import com.core.nautical.util.LocationTextStyler;
import com.core.nautical.util.ViewTypefaces;
import com.core.nautical.widget.ClickableImageView;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.PurchaseRequestEvent;

public class LocationDataFragment extends AbstractLocationFragment implements PlotterEnableCallback, PlotterCountView {
	public static final String TAG = LocationDataFragment.class.getCanonicalName();
	/**
	 * Package-private so the injector in this package can set them; both are null until the
	 * injection in onViewCreated.
	 */
	CountPresenter presenter;
	CloudLimits plotterLimits;
	private ClickableImageView plotterButton;
	private TextView plotterButtonText;
	private PreferenceChangeListener plotter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.location_data_fragment, container, false);
		// The listener is made here, registered in onViewCreated and unregistered in
		// onDestroyView, so it lives as long as the view.
		plotter = new PreferenceChangeListener(this);
		latLonText = (TextView) view.findViewById(R.id.location_lat_lon_text);
		headingText = (TextView) view.findViewById(R.id.location_heading);
		headingLabel = (TextView) view.findViewById(R.id.location_heading_label);
		speedText = (TextView) view.findViewById(R.id.location_speed);
		speedLabel = (TextView) view.findViewById(R.id.location_speed_label);
		requiresProText = (TextView) view.findViewById(R.id.requires_pro_version_text);
		plotterButton = (ClickableImageView) view.findViewById(R.id.plotter_btn);
		plotterButtonText = (TextView) view.findViewById(R.id.plotter_btn_on_text);

		// Typefaces are applied in a pre-draw callback on latLonText, so the labels get them
		// before the first frame is drawn.
		ViewTypefaces.runOnPreDraw(latLonText, new Runnable() {

			@Override
			public void run() {
				headingLabel.setTypeface(ViewTypefaces.sansLight);
				speedLabel.setTypeface(ViewTypefaces.sansLight);
				headingText.setTypeface(ViewTypefaces.sansBlack);
				speedText.setTypeface(ViewTypefaces.sansBlack);
			}
		});
		// A tap anywhere on the fragment posts PurchaseRequestEvent when there is no pro
		// version, and does nothing otherwise.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!preferences.isProVersion())
				CoreApplication.getEventBus().post(new PurchaseRequestEvent());
			}
		});
		// Only the first state comes from preferences here; later changes come through
		// onPlotterEnabledChanged.
		plotterButton.setSelected(preferences.isPlotterEnabled());
		if(preferences.isPlotterEnabled()){
			plotterButtonText.setVisibility(View.VISIBLE);
		} else {
			plotterButtonText.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		preferences.registerPreferenceChangeListener(plotter);

		// Injection must come before setView, since presenter is null until this call sets it.
		NauticalCoreApplication.getInstance().getPlotterComponent().injectLocationDataFragment(this);
		presenter.setView(this);
		plotterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preferences.isProVersion()) {
					if (plotterButton.isSelected()) {
						// Stopping a running plotter needs the user's confirmation
						StopPlotterDialog.showStopDialog(getContext(), new StopPlotterDialog.StopConfirmationCallback() {
							@Override
							public void onStopConfirmed() {
								preferences.setPlotterEnabled(false);
								plotterButtonText.setVisibility(View.GONE);
							}
						});
					} else {
						// Nothing is enabled here. The presenter checks the plotter count and
						// answers through onPlotterAllowed or onPlotterLimitReached, and the text
						// is shown only once that answer allows the plotter.
						presenter.loadPlotterCount();
					}
				} else {
					// Without the pro version the button is forced back to unselected and an
					// AisMarkers event is posted on the event bus.
					plotterButton.setSelected(false);
					CoreApplication.getEventBus().post(new AisMarkers());
				}
			}
		});

	}

	@Override
	public void onStop() {
		super.onStop();
		// presenter.onDestroy is also called from onDestroyView and when the plotter is disabled,
		// so it can run more than once for one view.
		presenter.onDestroy();
	}

	@Override
	protected void updateLocation(Location lastLocation) {
		// Tablet layouts split the coordinates over several lines; other layouts use one line.
		if (getResources().getBoolean(R.bool.isTablet)) {
			LocationTextStyler.setLocationTextMultiline(lastLocation.getLatitude(), lastLocation.getLongitude(), latLonText);
		} else {
			LocationTextStyler.setLocationText(lastLocation.getLatitude(), lastLocation.getLongitude(), latLonText);
		}
	}

	@Override
	protected void clearLocationData() {
		if (getResources().getBoolean(R.bool.isTablet)) {
			LocationTextStyler.setEmptyLocationTextMultiline(latLonText);
		} else {
			LocationTextStyler.setEmptyLocationText(latLonText);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		preferences.unregisterPreferenceChangeListener(plotter);
		presenter.onDestroy();
	}

	@Override
	protected String getFragmentTag() {
		return TAG;
	}

	@Override
	public void onPlotterEnabledChanged(boolean enabled) {
		plotterButton.setSelected(enabled);
		// The text follows the stored preference, not the enabled argument, while the selection
		// follows the argument.
		if(preferences.isPlotterEnabled()){
			plotterButtonText.setVisibility(View.VISIBLE);
		} else {
			plotterButtonText.setVisibility(View.GONE);
		}
		if(!enabled){
			// Only disabling tears down the presenter; enabling leaves it as it is.
			presenter.onDestroy();
		}
	}

	@Override
	public void onPlotterAllowed() {
		// The stored flag is set here, after the count check allowed it, not at tap time.
		preferences.setPlotterEnabled(true);
		plotterButtonText.setVisibility(View.VISIBLE);


	}

	@Override
	public void onPlotterLimitReached() {
		// The limit is formatted into the message as a string, e.g. a limit of 5 fills its
		// placeholder with "5".
		PlotterToast.showToastMessage(getContext(), getString(R.string.gpx_error_max_plotters, String.valueOf(plotterLimits.getPlotterCountLimit())), R.drawable.gpx_import_failed);
	}
}
