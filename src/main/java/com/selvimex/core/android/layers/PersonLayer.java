/*
 * Person-group variant of the POI popup controller. When a click in its group arrives, it looks
 * the person up in the search database by the clicked data id and stores the person's id, name and
 * coordinates as the POI state. It then opens the person detail fragment. Search-result resume
 * broadcasts are also subscribed, and the base class uses them to keep the current search id.
 */
package com.selvimex.core.android.layers;

import android.content.Context;
import android.content.IntentFilter;

import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

/**
 * Layer controller for displaying POI-select events of person POIs on the map
 */
public class PersonLayer extends PoiPopupController {

	public PersonLayer(Context context, int containerId, int requestId) {
		super(context, containerId, requestId);
	}

	@Override
	protected String getGroupName() {
		return "PoiGroupPerson";
	}

	@Override
	protected void onDetailsShown() {
		// do nothing
	}

	@Override
	protected void loadPoi() throws MissingAPIPropertyException {
		// A database failure and an unknown id both end as MissingAPIPropertyException. showPoi
		// catches it, so no icon or detail is shown.
		Person person = loadPerson(getPoiData());
		if (person == null) {
			throw new MissingAPIPropertyException("No person for id " + getPoiData());
		}
		setPoiState(person.getId(), person.getName(), person.getLatitude(), person.getLongitude(), 1);
	}

	@Override
	protected void showDetails() {
        // Forwards requestId, containerId and requestId as the fragment ids, together with the
        // clicked id and the stored search id.
        PoiPersonDetailFragment.newInstance((BaseFragmentActivity) mContext, requestId, containerId, requestId, getPoiData(), searchId);
	}

    @Override
    protected void registerFilterActions(IntentFilter filter) {
        super.registerFilterActions(filter);
        filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed");
    }

    @Override
    protected CoreSearchResult.DisplayType getDisplayType() {
		return CoreSearchResult.DisplayType.WP;
	}

	/**
	 * Logs and returns null on an SQLException, so callers cannot tell a failed query from a
	 * missing person.
	 */
	private Person loadPerson(String selvimexId) {
		try {
			return getDatabaseHelper(mContext).getPersonDao().queryForId(selvimexId);
		} catch (SQLException e) {
			DebugLog.logError("CORE_MYVR_POI_POPUP_FRAGMENT_CONTROLLER", "Failed to get person from db");
		}
		return null;
	}
}
