/*
 * Backs a map popup for a company result. The popup's data string is used as the company id, the
 * company is read from the local database, and its id, info text and coordinates become the popup
 * state. Opening details navigates to an info page with that id and the search id, and showing
 * details triggers reads of search and company log data. The intent filter gets one extra
 * broadcast action on top of the parent's.
 */
package com.selvimex.core.android.layers;

import android.content.Context;
import android.content.IntentFilter;

import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public class CompanyLayer extends PoiPopupController {

	public CompanyLayer(Context context, int fragmentContainer, int requestCode) {
		super(context, fragmentContainer, requestCode);
	}

	@Override
	protected void loadPoi() throws MissingAPIPropertyException {
		// queryCompany returns null both when no row matches and when the query throws, so either
		// case ends in the exception below.
		Company company = queryCompany(getPoiData());
		if (company == null) {
			throw new MissingAPIPropertyException("No company for id " + getPoiData());
		}
		setPoiState(company.getId(), company.getCompanyInfoAsString(), company.getLatitude(), company.getLongitude(), 1);
	}

	@Override
	protected void showDetails() {
		InfoPageNavigator.newInstance((BaseFragmentActivity) mContext, containerId, requestId, getPoiData(), searchId);
	}

	@Override
	protected CoreSearchResult.DisplayType getDisplayType() {
		return CoreSearchResult.DisplayType.YP;
	}

	@Override
	protected String getGroupName() {
		return "PoiGroupCompany";
	}

	@Override
	protected void registerFilterActions(IntentFilter intentFilter) {
		super.registerFilterActions(intentFilter);
		intentFilter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed");
	}

	@Override
	protected void onDetailsShown() {
		try {
			// Both reads share one try block; an SQLException from either is logged and swallowed,
			// so showing details never fails on it.
			queryHelper.getCoreSearchLogDataFromSearchId(searchId);
			queryHelper.getCompanyLogData(searchId, getPoiData());
		} catch (SQLException exception) {
			DebugLog.logError("CORE_MYVR_POI_POPUP_FRAGMENT_CONTROLLER", "Could not log POI click. reading metadata from local database failed: "
					+ exception.getMessage());
			exception.printStackTrace();
		}
	}

	private Company queryCompany(final String id) {
		try {
			return getDatabaseHelper(mContext).getCompanyDao().queryForId(id);
		} catch (SQLException e) {
			DebugLog.logError("CORE_MYVR_POI_POPUP_FRAGMENT_CONTROLLER", "Failed to get company from db");
			return null;
		}
	}
}
