/*
 * showRouteSummary fills three text views with a route's duration and distance, and
 * setupBackButton empties them. The advanced-options toggle reports its checked state to an
 * AdvancedOptionsListener. The views are looked up once in onCreate, so showRouteSummary,
 * setupBackButton and setAdvancedOptionsChecked need onCreate to have run first.
 */
package com.selvimex.core.android.routesearch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.core.res.R;
import com.selvimex.core.android.searchapi.getapi.GetAPISearchResultWrapper;

/**
 * Provides a simple view showing the duration and distance of a route
 *
 */
public class RouteSummaryView extends RouteTopButtonBarController {
    private TextView hoursView, minutesView, distanceView;
    private ToggleButton advancedToggle;
    private AdvancedOptionsListener listener;

    public RouteSummaryView(Context context) {
        super(context);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// setupViews reads mView, so it runs after super.onCreate.
		setupViews();
	}

	public void showRouteSummary(final GetAPISearchResultWrapper data) {
		// duration holds hours at index 0 and minutes at index 1. For 1 h 5 min, the hours view
		// gets the hours plural for 1 and the minutes view the shortened plural for 5. For 0 h 45
		// min, the hours view is emptied and the full minutes plural is used.
		int[] duration = data.getDurationHoursAndMinutes();

		int hours = duration[0];
		int minutes = duration[1];
		if (hours > 0) {
			hoursView.setText(mContext.getResources().getQuantityString(R.plurals.hours_quantity, hours, hours));
			minutesView.setText(mContext.getResources().getQuantityString(R.plurals.minutes_shortened_quantity, minutes, minutes));
		} else {
			hoursView.setText("");
			minutesView.setText(mContext.getResources().getQuantityString(R.plurals.minutes_quantity, minutes, minutes));
		}

		distanceView.setText(String.format(mContext.getText(R.string.route_kilometers).toString(), data.getDistanceInKm()));	
	}
	
	public void setupBackButton(){
		hoursView.setText("");
		minutesView.setText("");
		distanceView.setText("");
	}
	
	
	public void setAdvancedOptionsListener(AdvancedOptionsListener listener){
		this.listener = listener;
	}

	/**
	 * setChecked does not fire the click listener, so setting the state from code does not call
	 * back into the listener.
	 */
	public void setAdvancedOptionsChecked(boolean checked){
		advancedToggle.setChecked(checked);
	}

	private final View.OnClickListener advancedToggleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onAdvancedOptionsToggled(advancedToggle.isChecked());
		}
	};

	/**
	 * A null listener is ignored.
	 */
	private void onAdvancedOptionsToggled(boolean showing){
		if (listener != null){
			listener.onAdvancedOptionsChanged(showing);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.private_route_top_menu_bar_layout;
	}
	
	private void setupViews() {		
        hoursView = (TextView) mView.findViewById(R.id.route_instructions_hours);
        minutesView = (TextView) mView.findViewById(R.id.route_instructions_minutes);
        distanceView = (TextView) mView.findViewById(R.id.route_instruction_distance);
		advancedToggle = (ToggleButton) mView.findViewById(R.id.toggle_advanced_options);
		advancedToggle.setOnClickListener(advancedToggleClickListener);
	}



	public interface AdvancedOptionsListener {
		void onAdvancedOptionsChanged(boolean showing);
	}
}
