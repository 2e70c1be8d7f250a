/*
 * Controls the car/public-transport route toggle and, for public transport only, a button that
 * opens a date-time picker. The last chosen route type is stored in LookupPreferences and restored
 * in onCreate, before the toggle listener is attached. User toggles then go through
 * toggleChangeListener, which notifies the RouteSelectionListener, saves the choice and sets
 * userChanged. Callers in the package read and reset that flag. The picked time is kept in
 * timeSetting, forwarded to the listener and shown on the button.
 */
package com.selvimex.core.android.routesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.core.resources.R;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.lookup.preferences.LookupPreferences;
import com.selvimex.core.android.routeui.selection.DateTimeSelection;
import com.selvimex.core.android.widget.ToggleGroupTableLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RouteModeToggleFragment extends InflatedViewController
{
	/**
	 * Receiver of route-type and time changes. It may be null, and every call site checks for
	 * that.
	 */
	public interface RouteSelectionListener
	{
		void onPublicRouteSelected();

		void onTimeChanged(Date date);

		void onCarRouteSelected();
	}

	private ToggleGroupTableLayout toggleGroup;
	private RouteSelectionListener selectionListener;
	private DateTimeSelection timeSetting;
	private LookupPreferences routePreferences;

	/**
	 * Saves true to the preferences only when the public toggle is checked. It also marks the
	 * change as made by the user.
	 */
	private ToggleGroupTableLayout.OnCheckedToggleChangeListener toggleChangeListener = new ToggleGroupTableLayout.OnCheckedToggleChangeListener() {
		@Override
		public void onCheckedToggleChanged(ToggleGroupTableLayout toggleGroup, int checkedToggleId) {
			onRouteTypeToggled(checkedToggleId);
			routePreferences.setLastRouteSearchType(checkedToggleId == R.id.public_route_toggle_button);
			userChanged = true;
		}
	};

	private Button timeButton;

	/**
	 * mContext must be a FragmentActivity, because the picker is shown through its support
	 * fragment manager.
	 */
	private View.OnClickListener timeButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DateTimePickerFragment dialog = DateTimePickerFragment.newInstance(timeSetting);
			dialog.setListener(timePickedListener);
			dialog.show(((FragmentActivity)mContext).getSupportFragmentManager(), "dateAndTimePicker");
		}
	};

	/**
	 * Replaces the stored selection first, so the button text and getTimeSetting reflect the new
	 * time.
	 */
	private DateTimePickerDialog.DateTimeSelectedListener timePickedListener = new DateTimePickerDialog.DateTimeSelectedListener() {
		@Override
		public void onDateTimeSelected(DateTimeSelection selectedTime) {
			timeSetting = selectedTime;
			if (selectionListener != null) {
				selectionListener.onTimeChanged(selectedTime.getDate());
			}
			updateTimeButtonText();
		}
	};
	/**
	 * Set on every toggle change that reaches the listener, and cleared only through
	 * resetUserChanged.
	 */
	private boolean userChanged = false;

	public RouteModeToggleFragment(Context context) {
		super(context);
	}

	/**
	 * Toggle ids other than the two route buttons are ignored.
	 */
	private void onRouteTypeToggled(int checkedToggleId) {
		if (checkedToggleId == R.id.car_route_toggle_button) {
			onCarSelected();
		}
		else if (checkedToggleId == R.id.public_route_toggle_button) {
			onPublicSelected();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateView(R.layout.route_private_public_toggle_layout);


		timeButton = (Button) mView.findViewById(R.id.public_time_control_button);
		timeButton.setOnClickListener(timeButtonClickListener);

		toggleGroup = (ToggleGroupTableLayout) mView.findViewById(R.id.public_private_toggle_group);
		timeButton = (Button) mView.findViewById(R.id.public_time_control_button);

		routePreferences = new LookupPreferences(mContext);
		boolean publicSelected = routePreferences.getLastRouteSearchType();
		// The stored preference picks which button starts checked.
		toggleGroup.setCheckedToggleButton(publicSelected? R.id.public_route_toggle_button : R.id.car_route_toggle_button);
		if (savedInstanceState != null) {
			timeSetting = DateTimeSelection.fromBundle(savedInstanceState);
			updateTimeButtonText();
		} else {
			timeSetting = new DateTimeSelection(true);
		}
		updateVisibility();
		// Attached after the restore, so restoring the saved choice does not pass through the
		// listener or set userChanged.
		toggleGroup.setOnCheckedChangeListener(toggleChangeListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// On every resume, a local broadcast tells the map to clear any drawn route.
		sendClearRouteBroadcast();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns null; the layout is inflated in onCreate and held in mView.
		return null;
	}

	@Override
	public void onDestroy() {
		selectionListener = null;
		routePreferences = null;
		super.onDestroy();
	}

	public void setSelectionListener(RouteSelectionListener selectionListener) {
		this.selectionListener = selectionListener;

	}

	public DateTimeSelection getTimeSetting() {
		return timeSetting;
	}

	/**
	 * Checks the car button and stores false as the last route type.
	 */
	void selectCarRoute() {
		toggleGroup.setCheckedToggleButton(R.id.car_route_toggle_button);
		routePreferences.setLastRouteSearchType(false);
	}

	boolean isPublicSelected() {
		return toggleGroup.getCheckedToggleButtonId() == R.id.public_route_toggle_button;
	}

	boolean isCarSelected() {
		return toggleGroup.getCheckedToggleButtonId() == R.id.car_route_toggle_button;
	}

	boolean hasUserChanged() {
		return userChanged;
	}

	void resetUserChanged() {
		userChanged = false;
	}

	private void updateVisibility() {
		if (isPublicSelected()) {
			showTimeButton();
		}
		else {
			hideTimeButton();
		}
	}

	private void showTimeButton() {
		timeButton.setVisibility(View.VISIBLE);
		updateTimeButtonText();
	}

	private void sendClearRouteBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.selvimex.core.android.map.ClearRoute");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	private void hideTimeButton() {
		timeButton.setVisibility(View.GONE);
	}

	private void onCarSelected() {
		if (selectionListener != null) {
			selectionListener.onCarRouteSelected();
		}
		hideTimeButton();

	}

	/**
	 * Unlike the car branch, this also broadcasts a clear-route request.
	 */
	private void onPublicSelected() {
		if (selectionListener != null) {
			selectionListener.onPublicRouteSelected();
		}
		showTimeButton();
		sendClearRouteBroadcast();
	}

	private void updateTimeButtonText() {
		if (timeSetting.isNow()) {
			timeButton.setText(R.string.time_now);
		}
		else {
			// Uses the default locale and time zone; 5 March at 14:07 becomes "05/03 14:07".
			String buttonText = new SimpleDateFormat("dd/MM HH:mm").format(getTimeSetting().getDate());
			timeButton.setText(buttonText);
		}
	}
}
