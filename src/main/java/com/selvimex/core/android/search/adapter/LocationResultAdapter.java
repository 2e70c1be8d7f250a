/*
 * List adapter for place search results. The superclass reads rows through the place query built
 * for the given search id and hands each loaded object to bindView. newView tags each inflated row
 * with a LocationRowHolder, and bindPlace relies on that tag to hide the reused fields, attach the
 * click listener by place id, and then fill in the label, address, distance and optional
 * navigation link. It uses the superclass fields mContext, location, navigationEnabled and
 * databaseHelper.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.searchapi.generic.model.place.Place;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class LocationResultAdapter extends SearchResultListAdapter {

	/**
	 * Builds the place query for searchId before calling the superclass; an SQLException from
	 * building it propagates to the caller.
	 */
	public LocationResultAdapter(final Context context, final int flags, int locationInSearchType,
			final Cursor cursor,
			final CoreSearchQueryHelper queryHelper, final long searchId,
			final CoreSearchDatabaseHelper databaseHelper,
			EntityClickListener clickListener)
					throws SQLException {
		super(context, flags, locationInSearchType, cursor, queryHelper.getPlacePreparedQuery(searchId), databaseHelper, clickListener);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.result_list_location_row_layout;
	}
	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		// The holder is created once per inflated view, so binding a reused view only does view
		// lookups that are already cached.
		View view = super.newView(context, cursor, parent);
		view.setTag(LocationRowHolder.create(view));
		return view;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor, Object object) {
		// The superclass object must be a Place; any other type fails with a ClassCastException.
		Place place = (Place) object;
		bindPlace(view, context, cursor, place);
	}

	public void bindPlace(final View view, final Context context, final Cursor cursor, final Place place) {

		final LocationRowHolder holder = (LocationRowHolder) view.getTag();

		// Runs before populating so a reused row never shows an earlier place's name, distance or
		// navigation link. Address visibility is not reset here because bindAddress sets it on
		// both paths.
		hideViews(holder);
		try {
			// A place without an id is logged and still populated, just without a new click
			// listener.
			bindClickListener(view, place.getId());
		} catch (MissingAPIPropertyException e) {
			DebugLog.logError("CORE_SEARCH_RESULT_LIST_LOCATION_ADAPTER", "place have no ID");
			e.printStackTrace();
		}
		populateRecord(holder, place);
	}

	private void hideViews(LocationRowHolder holder) {
		holder.nameView.setVisibility(View.INVISIBLE);
		holder.distanceView.setVisibility(View.INVISIBLE);
		holder.routeButton.setVisibility(View.INVISIBLE);
		holder.navigationView.setVisibility(View.GONE);
	}

	/**
	 * Populate list row with place data.
	 */
	private void populateRecord(LocationRowHolder holder, Place item) {
		bindLabel(item, holder);
		bindAddress(item, holder);
		bindDistance(item, holder);
	}

	private void bindDistance(Place item, LocationRowHolder holder) {
		try {
			Location placeLocation = item.getLocation();
			// The navigation link is built only when navigation is enabled, and it uses the same
			// location as the distance; a missing location skips both.
			if (navigationEnabled) {
				bindNavigationLink(holder.navigationView, holder.navigationTextView, placeLocation.getLatitude(), placeLocation.getLongitude(), item.getSelvimexId());
			}

			// Distance
			Spanned distance = LocationUtils.formatDistance(mContext, location, placeLocation);
			if (distance != null) {
				holder.distanceView.setText(distance);
				holder.distanceView.setVisibility(View.VISIBLE);
			}
		} catch (MissingAPIPropertyException e) {
			// No distance value
		}
	}

	private void bindAddress(Place item, LocationRowHolder holder) {
		// Address
		String addressString;
		try {
			addressString = item.getAddressString();
			holder.addressView.setText(addressString);
			holder.addressView.setVisibility(View.VISIBLE);
		} catch (MissingAPIPropertyException e) {
			// Hidden explicitly because hideViews does not reset the address, and a reused row
			// would otherwise keep the old address.
			holder.addressView.setVisibility(View.INVISIBLE);
		}
	}

	private void bindLabel(Place item, LocationRowHolder holder) {
		String name;
		try {
			name = item.getLabel();
		} catch (MissingAPIPropertyException e) {
			// A missing label falls back to a localized string, so the name view is always shown.
			name = mContext.getResources().getString(R.string.unknown_address);
		}

		holder.nameView.setText(name);
		holder.nameView.setVisibility(View.VISIBLE);
	}

	/**
	 * Caches the row's child views; routeButton is hidden in hideViews and never shown by this
	 * adapter.
	 */
	private static class LocationRowHolder {

		TextView nameView;
		TextView addressView;
		TextView distanceView;
		TextView routeButton;

		View navigationView;
		TextView navigationTextView;

		public static LocationRowHolder create(View view) {
			LocationRowHolder holder = new LocationRowHolder();

			holder.nameView = (TextView) view.findViewById(R.id.location_list_row_name);
			holder.addressView = (TextView) view.findViewById(R.id.location_list_row_address_line);
			holder.distanceView = (TextView) view.findViewById(R.id.location_list_row_distance);
			holder.routeButton = (TextView) view.findViewById(R.id.location_list_row_route_button);

			holder.navigationView = view.findViewById((R.id.ndrive_navigation_view));
			holder.navigationTextView = (TextView) view.findViewById((R.id.ndrive_navigation_textview));

			return holder;
		}
	}

	@Override
	protected Dao<Place, String> getDao() throws SQLException {
		return databaseHelper.getPlaceDao();
	}
}
