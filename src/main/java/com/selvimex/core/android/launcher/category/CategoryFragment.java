/*
 * Top-level category list, placed in the launcher container under the CATEGORY_FRAGMENT tag, with
 * a LauncherMenuFragment controller for the layout returned by getLayoutResource.
 */
package com.selvimex.core.android.launcher.category;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.launcher.LauncherMenuFragment;
import com.selvimex.core.android.map.MapActivity;

public class CategoryFragment extends BaseCategoryFragment {

	public static CategoryFragment newInstance(BaseFragmentActivity activity) {
		CategoryFragment fragment = new CategoryFragment();
		FragmentTransaction transaction = activity
				.getSupportFragmentManager().beginTransaction();
		transaction
		.replace(
				R.id.sliding_menu_behind_layout_launcher_container,
				fragment, "CATEGORY_FRAGMENT");
		transaction.commit();
		return fragment;
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Added before super.onCreate, so it is already registered when the inherited onCreate
		// runs. The cast needs a MapActivity host, and subclasses that override getLayoutResource
		// pass their own layout here.
		LauncherMenuFragment launcherMenuFragment = new LauncherMenuFragment(
				(MapActivity) getActivity(), getLayoutResource());
		addController(launcherMenuFragment);
		super.onCreate(bundle);
	}
	
}
