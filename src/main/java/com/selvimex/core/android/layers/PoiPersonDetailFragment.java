/*
 * Shows a person search result in the shared POI detail screen: name, street line,
 * postcode-and-area line, and a phone number with a call button. setupViews always reloads the
 * Person from the person table by getSelvimexId(), binds the share button, fills each line and
 * passes the coordinates to setLocation. A missing property only affects its own line. Tapping the
 * info container calls setupListeners, which opens PersonDetailFragment in the same container.
 * getContact, getRouteMode and getCurrentLocation read the same searchResult field, so they depend
 * on setupViews having loaded it.
 */
package com.selvimex.core.android.layers;

import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.core.res.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.detail.fragment.person.PersonDetailFragment;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.PhoneUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public class PoiPersonDetailFragment extends PoiDetailFragmentBase<Person> {

	public static PoiPersonDetailFragment newInstance(
			BaseFragmentActivity baseFragmentActivity, int containerId, int id,
			int placement, String searchWord, long searchId) {
		final FragmentTransaction transaction = baseFragmentActivity
				.getSupportFragmentManager().beginTransaction();
		final PoiPersonDetailFragment f = new PoiPersonDetailFragment();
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
	protected void setupListeners() {
		final View view = getView();
		// The id passed on comes from this fragment's root view, not from the id given to
		// newInstance.
		final int id = view.getId();

		// The returned fragment is not kept; only the effect of the call is used.
		PersonDetailFragment
				.newInstance((BaseFragmentActivity) getActivity(),
						getContainerId(), id, getSelvimexId(),
						getSearchWord(), getSearchDatabaseId());
	}

	@Override
	protected void setupViews() {
		final View contentView = getView();
		if (contentView == null)
			throw new IllegalStateException(
					"The getView() call in populateBottomDetailView() returned "
							+ "null");

		final TextView nameView = (TextView) contentView
				.findViewById(R.id.list_row_name);
		final TextView address1View = (TextView) contentView
				.findViewById(R.id.list_row_address_line1);
		final TextView address2View = (TextView) contentView
				.findViewById(R.id.list_row_address_line2);
		final TextView phoneView = (TextView) contentView
				.findViewById(R.id.list_row_phone_number);
		final View callButton = contentView
				.findViewById(R.id.list_row_call_button);

		final View popupInfoHolder = contentView
				.findViewById(R.id.poi_popup_info_container);

		try {
			// This differs from the place variant: the row is reloaded on every call even if
			// searchResult was already set. A SQLException skips every remaining binding, and the
			// catch below only sets the unknown-name text.
			searchResult = loadPerson(getSelvimexId());
			// The share button is bound right after searchResult is replaced by the newly loaded
			// row and before any text is filled in.
			bindShareButton();

			try {
				nameView.setText(searchResult.getName());
			} catch (MissingAPIPropertyException e) {
				// A missing name shows the unknown-name string. A missing street or postcode below
				// leaves that line as it was inflated.
				nameView.setText(R.string.unknown_name);
			}
			try {
				address1View.setText(searchResult.getStreetName());
			} catch (MissingAPIPropertyException e) {
			}
			try {
				address2View.setText(searchResult.getPostcodeAndArea());
			} catch (MissingAPIPropertyException e) {
			}
			try {
				final String phoneNum = searchResult
						.getPrimaryTelephoneNumber();
				phoneView.setText(phoneNum);
				// The call button becomes visible only when a primary number was read without an
				// exception; otherwise it keeps the visibility set in the layout.
				callButton.setVisibility(View.VISIBLE);
				setCallListener(callButton, phoneNum);
			} catch (MissingAPIPropertyException e) {
			}

			// Tapping the info area runs setupListeners again, and that is the only path to the
			// full person screen shown here.
			popupInfoHolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setupListeners();
				}
			});
			
			final Location locToShare = new Location("SELVIMEX_API_PROVIDER");
			locToShare.setLatitude(searchResult.getLatitude());
			locToShare.setLongitude(searchResult.getLongitude());
			setLocation(locToShare);
		} catch (SQLException e) {
			nameView.setText(R.string.unknown_name);
		}
	}
	
	/**
	 * The number is captured when the listener is bound, so later changes to searchResult do not
	 * change what this button dials.
	 */
	private void setCallListener(View callButton, final String number){
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneUtils.callNumber(getActivity(), number);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.poi_detail_fragment_layout;
	}

	@Override
	protected CoreSearchResult.DisplayType getDisplayType() {
		return CoreSearchResult.DisplayType.WP;
	}

	@Override
	protected String getPoiLabel() throws MissingAPIPropertyException {
		return searchResult.getName();
	}

	private Person loadPerson(String selvimexId) throws SQLException {
		return getDatabaseHelper().getPersonDao().queryForId(selvimexId);
	}

	@Override
	protected Contact getContact() {
		// Each field is copied separately, so a missing property is logged and leaves only that
		// Contact field unset; the other fields are still filled.
		Contact c = new Contact();
		try {
			c.setName(searchResult.getName());
		} catch (MissingAPIPropertyException e) {
			DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
		}
		try {
			c.setAddressFirstLine(searchResult.getStreetName());
		} catch (MissingAPIPropertyException e) {
			DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
		}
		try {
			c.setAddressSecondLine(searchResult.getPostcodeAndArea());
		} catch (MissingAPIPropertyException e) {
			DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
		}
		try {
			c.setDefaultPhoneNumber(searchResult.getPrimaryTelephoneNumber());
		} catch (MissingAPIPropertyException e) {
			DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
		}
		
		return c;
	}

	@Override
	protected String getPoiAddress(){
		return "PoiGroupPerson";
	}
	
	@Override
	protected String getRouteMode() {
		// Starts as empty, not null. Example: street "Elm St 4" and area "12345 Town" first set
		// routeMode to "Elm St 4" and then to joinWithAnd of both parts. If the street is blank or
		// missing, joinWithAnd gets the empty string as its first part.
		String routeMode = "";
		try {
			String addressLine = searchResult.getStreetName();
			if(!StringUtils.isBlank(addressLine)){
				routeMode = addressLine;
			}
		} catch (MissingAPIPropertyException e) {
			//Do nothing
		}
		
		try{
			String cityLine = searchResult.getPostcodeAndArea();
			if(!StringUtils.isBlank(cityLine))
				routeMode = StringUtils.joinWithAnd(getResources(), routeMode, cityLine);
		} catch (MissingAPIPropertyException e) {
			//Do nothing
		}
		
		// The name is used only when both address steps left routeMode blank, and a blank name
		// gives the unknown-name string. If either exception is thrown, routeMode stays as it was,
		// possibly blank.
		if(StringUtils.isBlank(routeMode)){
			try{
				routeMode = StringUtils.isBlank(searchResult.getName())?getResources().getString(R.string.unknown_name):searchResult.getName();
			} catch (Resources.NotFoundException e){
				//Do nothing
			}catch (MissingAPIPropertyException e) {
				//Do nothing
			}
		}
		return routeMode;
	}

	@Override
	protected Location getCurrentLocation() throws MissingAPIPropertyException {
		// Like the place variant, a new Location is built on each call from the current
		// searchResult.
		Location poiLoc = new Location("SELVIMEX_API_PROVIDER");
		poiLoc.setLatitude(searchResult.getLatitude());
		poiLoc.setLongitude(searchResult.getLongitude());
		return poiLoc;
	}
}
