/*
 * Tells the base cleanup logic which back-stack fragments still need the infopage database, and
 * how to wipe its stored responses.
 */
package com.selvimex.core.android.searchapi.orm.infopage;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.orm.DatabaseCleanupUtil;

public class InfopageSearchDatabaseCleanupUtil extends DatabaseCleanupUtil {

	public InfopageSearchDatabaseCleanupUtil(Context context) {
		super(context);
	}

	@Override
	protected boolean isDatabaseInUseByFragment(FragmentManager.BackStackEntry backStackEntry) {
		// A null entry name fails both equals checks, so an unnamed entry counts as not using the
		// database.
		String fragmentName = backStackEntry.getName();
		return "COMPANY_DETAIL_FRAGMENT".equals(fragmentName) ||
				"BASE_DETAIL_FRAGMENT".equals(fragmentName);
	}

	@Override
	protected void clearAllPersistedResponses() {
		DebugLog.logInfo("CORE_DATABASE_CLEANUP_UTIL", "Clear all persisted infopage results in DB");
		InfopageSearchQueryHelper queryHelper = InfopageSearchQueryHelper.getQueryHelper(mContext);
		queryHelper.deleteAllInfopageResponsesInDB();
		// Closed right after the delete so that the helper obtained just above is released.
		queryHelper.close();
	}

}
