/*
 * Routes a hit to a detail screen by its type string: "company" and "person" each open their own
 * detail fragment in the given container, and any other value throws.
 */
package com.selvimex.core.android.util;

import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.detail.fragment.company.CompanyDetailFragment;
import com.selvimex.core.android.detail.fragment.person.PersonDetailFragment;

public class InfoPageLauncher {
	
	public static void showInfoPage(String hitInfoID, String causeID, String hitType,
			BaseFragmentActivity context, int layoutResId, int containerResId) {

		// Putting the constant first lets a null hitType reach the exception branch instead of
		// throwing a NullPointerException here.
		if ("company".equals(hitType)) {
			CompanyDetailFragment.showCompanyDetail(context, layoutResId, containerResId, hitInfoID, causeID,
					null, 0);
		}
		else if ("person".equals(hitType)) {
			PersonDetailFragment.newInstance(context, layoutResId, containerResId, hitInfoID, causeID, 0);
		}
		else {
			// The exception is unchecked, so callers must pass one of the two accepted types.
			throw new RuntimeException("Failed to show infoPage with invalid api index");
		}

	}

}
