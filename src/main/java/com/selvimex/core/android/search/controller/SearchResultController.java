/*
 * Listens for the persisting search service's broadcast while resumed. When a broadcast reports a
 * finished search, it loads that result from the search database and opens the matching results
 * fragment. Successful searches branch on the stored display type and the intent's YP type to pick
 * a category, proximity or default results fragment. A no-hits result shows a short toast instead.
 * The limit and page size given to the constructor are passed to every fragment.
 */
package com.selvimex.core.android.search.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.search.fragment.CategorySearchResultFragment;
import com.selvimex.core.android.search.fragment.ProximitySearchResultFragment;
import com.selvimex.core.android.search.fragment.SearchResultsFragment;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public class SearchResultController extends SearchDatabaseController {

	/**
	 * Passed as both the second and third argument of each fragment factory call.
	 */
	private final int resultCountLimit;
	private final int pageSize;

	// ---------------------------- Broadcast handling --------------------------------
	private BroadcastReceiver persistingSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logDebug("CORE_SEARCH_RESULT_CONTROLLER", "Received broadcast: " + intent.getAction());
            if ("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction".equals(intent.getAction())) {
                DebugLog.logDebug("CORE_SEARCH_RESULT_CONTROLLER", "persisting xi broadcast");
                // Only state value 1 reaches the handler; any other state is logged above and
                // ignored.
                switch (SearchStateExtras.getSearchState(intent)) {
                    case 1:
                        DebugLog.logDebug("CORE_SEARCH_RESULT_CONTROLLER", "state was complete");
                        handleSearchBroadcast(intent);
                        break;
                }
            }
        }
    };

	// ----------------------------------Constructors----------------------------------------
	public SearchResultController(Context context, int resultCountLimit, int pageSize) {
		super(context);
		this.resultCountLimit = resultCountLimit;
		this.pageSize = pageSize;
	}

	// ---------------------------------Broadcast handling-----------------------------------
	private void handleSearchBroadcast(Intent intent) {
		// Success is checked first; a broadcast that is neither a success nor a no-hits error does
		// nothing.
		if (SearchStateExtras.isSuccess(intent)) {
            DebugLog.logDebug("CORE_SEARCH_RESULT_CONTROLLER", "Search was successful");
            handleSearchComplete(intent);
		} else if (SearchStateExtras.hasNoHitsError(intent)) {
			Toast.makeText(mContext, mContext.getString(R.string.no_search_results_error), Toast.LENGTH_SHORT).show();
		}
	}

	private void handleSearchComplete(Intent intent) {
		final long searchResultId = SearchParameters.getSearchResultId(intent);
		try {
			// Looks the result up by the id carried in the intent; a SQL failure is logged and the
			// broadcast is dropped.
			final CoreSearchResult searchResult = getSearchDatabaseHelper().getCoreSearchResultDao().queryForId(searchResultId);
			final CoreSearchResult.DisplayType displayType = searchResult.getDisplayType();

			final int ypType = SearchParameters.getYpType(intent);

			// YP type 1 selects category results and YP type 2 selects proximity results, but only
			// when the stored type is YP. Every other case, for example YP with type 0 or any
			// non-YP type, goes to the default list.
			if (displayType.equals(CoreSearchResult.DisplayType.YP) && 1 == ypType) {
				showCategoryResults(intent);
			} else if (displayType.equals(CoreSearchResult.DisplayType.YP) && 2 == ypType) {
				showProximityResults(intent);
			} else {
				showDefaultResults(intent);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			DebugLog.logError("CORE_SEARCH_RESULT_CONTROLLER", "Could not handle SEARCH_COMPLETE broadcast for company search. Ignoring broadcast. Exception: " + e.getMessage());
		}
	}

	@Override
	public void onResume() {
		// Registered after the base resume and removed in onPause, so results are handled only
		// while resumed.
		super.onResume();
		registerReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver();
	}

	private void registerReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");
		// From API 33 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so
		// broadcasts from other apps are not delivered; earlier versions have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(persistingSearchReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(persistingSearchReceiver, filter);
		}
	}

	private void unregisterReceiver() {
		mContext.unregisterReceiver(persistingSearchReceiver);
	}

	// ---------------------------------- Actions ----------------------------------------
	private void showProximityResults(Intent intent) {
		// mContext must be a BaseFragmentActivity or the cast throws ClassCastException; the final
		// flag is false for both YP variants.
		ProximitySearchResultFragment.newInstance(intent, resultCountLimit, resultCountLimit, pageSize, (BaseFragmentActivity) mContext, false);
	}

	private void showCategoryResults(Intent intent) {
		CategorySearchResultFragment.newInstance(intent, resultCountLimit, resultCountLimit, pageSize, (BaseFragmentActivity) mContext, false);
	}

	protected void showDefaultResults(Intent intent) {
		// The default list uses replace and passes true as the last argument, unlike the two YP
		// fragment variants.
		SearchResultsFragment.replace(intent, resultCountLimit, resultCountLimit, pageSize, (BaseFragmentActivity) mContext, true);
	}
}
