/*
 * Shows a place search result in the shared POI detail screen, with one name line and one address
 * line. newInstance puts the fragment into the given container, commits it with a back-stack entry
 * and then attaches its arguments through putArguments. setupViews uses the searchResult field,
 * first loading it from the place table by getSelvimexId() if it is still null, and passes the
 * place's coordinates to setLocation. The label, route-text and location getters read the same
 * searchResult field, so they expect it to be set already.
 */
package com.selvimex.core.android.layers;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.core.res.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.searchapi.generic.model.place.Place;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public class PoiLocationDetailFragment extends PoiDetailFragmentBase<Place> {

	public static PoiLocationDetailFragment newInstance(
			BaseFragmentActivity baseFragmentActivity, int containerId, int id,
			int placement, String searchWord, long searchId) {
		FragmentTransaction transaction = baseFragmentActivity
				.getSupportFragmentManager().beginTransaction();
        final PoiLocationDetailFragment f = new PoiLocationDetailFragment();
        // The person variant uses the same tag string, so either detail fragment in this container
        // can be found under one tag.
        transaction.replace(containerId, f, "com.selvimex.core.android.detail.fragment.PoiDetailFragment");

        baseFragmentActivity.commitWithBackStack(transaction, "POI_DETAIL_FRAGMENT");
        
        putArguments(f, id, placement, searchWord, searchId);
        return f;
    }

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	protected int getLayoutId() {
		return R.layout.poi_detail_fragment_location_layout;
	}

	@Override
	protected String getPoiLabel() {
		try {
			// If the label is missing, the stack trace is printed and null is returned, so callers
			// of getPoiLabel must handle a null label.
			return searchResult.getLabel();
		} catch (MissingAPIPropertyException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void setupListeners() {
	}

	@Override
	protected Contact getContact() {
		return null;
	}

	@Override
	protected void setupViews() {
		View contentView = getView();
		if(contentView == null)
			throw new IllegalStateException("The getView() call in populateBottomDetailView() returned null");
		
		final TextView nameView = (TextView)contentView.findViewById(R.id.location_list_row_name);
		final TextView addressView = (TextView)contentView.findViewById(R.id.location_list_row_address_line);

		if (searchResult == null) {
			// A record is loaded only when none was set before; loadPlace gives null both when no
			// row matches and when the query throws.
			searchResult = loadPlace(getSelvimexId());
		}

		try {
			nameView.setText(searchResult.getLabel());
		} catch (MissingAPIPropertyException e2) {
			// A missing label shows the unknown-address text, but a missing address below leaves
			// the address line as it was inflated.
			nameView.setText(getResources().getText(
					R.string.unknown_address));
		}

		try {
			addressView.setText(searchResult.getAddressString());
		} catch (MissingAPIPropertyException e1) {
		}

		// The share location takes its latitude and longitude from the place under a fixed
		// provider name and is passed to setLocation in the base class.
		final Location locToShare = new Location("SELVIMEX_API_PROVIDER");
		locToShare.setLatitude(searchResult.getLatitude());
		locToShare.setLongitude(searchResult.getLongitude());
		
		setLocation(locToShare);
	}

	@Override
	protected CoreSearchResult.DisplayType getDisplayType() {
		return CoreSearchResult.DisplayType.GEO;
	}

	private Place loadPlace(String selvimexId) {
		Place p = null;
		try {
			// Looks up the Place by its id string through the place DAO; a SQLException is logged
			// and the method returns null.
			p = getDatabaseHelper().getPlaceDao().queryForId(selvimexId);
		} catch (SQLException e) {
			DebugLog.logError("CORE_POI_LOCATION_DETAIL_FRAGMENT", "Failed to get person from db");
		}
		return p;
	}
	
	@Override
	protected String getPoiAddress(){
		// Returns a fixed group key, not an address of the place; the person variant returns its
		// own key.
		return "PoiGroupLocation";
	}
	
	@Override
	protected String getRouteMode() {
		String routeMode = null;
		try {
			// The route text is the combined name-and-address string, or null if that property is
			// missing.
			routeMode = searchResult.getNameAndAddressString();
		} catch (MissingAPIPropertyException e) {
			//Do nothing
		}
		return routeMode;
	}

	@Override
	protected Location getCurrentLocation() throws MissingAPIPropertyException {
		// A new Location is built on each call from whatever searchResult holds at that moment.
		Location poiLoc = new Location("SELVIMEX_API_PROVIDER");
		poiLoc.setLatitude(searchResult.getLatitude());
		poiLoc.setLongitude(searchResult.getLongitude());
		return poiLoc;
	}
}
