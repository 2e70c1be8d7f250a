/*
 * Adds a create-alternative-route button to the station detail header and opens the alternative
 * route screen from it. setupViews builds the button text from the label. A click passes the
 * station's location as the first waypoint and the stored waypoint as the second, and does nothing
 * while the station has no location.
 */
package com.selvimex.core.android.routesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.core.res.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.hafas.legs.LegTypeMapper;
import com.selvimex.core.android.routeui.selection.DateTimeSelection;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.util.CountdownRunnable;

import java.util.Locale;

public class AlternateRouteHeader extends PublicStationDetailController {

	private RouteWaypoint waypoint;
	private String label;
	private Button createRouteButton;
	
	
	public AlternateRouteHeader(Context c, StationActionCallback callback,
			CountdownRunnable updateRunner, DownloadController<Object, Bitmap> imageLoader,
			String serialDate, RouteWaypoint waypoint, String label) {
		super(c, callback, updateRunner, imageLoader, serialDate);
		this.waypoint = waypoint;
		this.label = label;
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		createRouteButton = (Button) mView.findViewById(R.id.create_alternate_route_button);
		
		// Takes the label up to its first comma, e.g. "Harbour Road 3, Oldtown" gives "Harbour
		// Road 3". With no comma, indexOf returns -1 and substring throws a
		// StringIndexOutOfBoundsException, so the catch falls back to the whole label. A
		// current-location label is replaced by the localised my-position text in lower case.
		String labelStart;
		try{
			if(LegTypeMapper.isCurrentLocation(label)){
				labelStart = mContext.getString(R.string.route_my_position).toLowerCase(Locale.getDefault());	
			}else{
				labelStart = label.substring(0, label.indexOf(','));
			}
		}catch(IndexOutOfBoundsException e){
			labelStart = label;
		}
		
		createRouteButton.setText(String.format(mContext.getString(R.string.pubtrans_create_alternative_route), labelStart));
		createRouteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a known station location there is no start for the route.
				if (getStationLocation() == null) {
					return;
				}
				// DateTimeSelection(true) is a departure selection built without a time, the same
				// form the picker dialog sends when the chosen minute is the current one.
				AlternativeRouteFragment.newInstance((BaseFragmentActivity)mContext, buildWaypoint(), waypoint, getStationName(), label, new DateTimeSelection(true));
			}
		});
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.public_station_detail_list_header_directional;
	}
	
	private RouteWaypoint buildWaypoint(){
		return new RouteWaypoint(getStationLocation());
	}

}
