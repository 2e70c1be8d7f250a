/*
 * Lists the subcategories of one category and starts a category search for the tapped one. The
 * category index travels in the fragment arguments. loadCategories, run by the inherited update
 * task, fills the list and headline from that category. A tap stores the row and hands a
 * CountdownRunnable to both the settings connection and the location client, so searchSubcategory
 * runs with current settings and location. As a CategoryFragment subclass, it also gets a
 * LauncherMenuFragment built with the subcategory layout.
 */
package com.selvimex.core.android.launcher.category;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.animation.BaseResultFragment;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.search.adapter.SubcategoryAdapter;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.settings.model.Category;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.settings.model.Subcategory;
import com.selvimex.core.android.util.CountdownRunnable;

import java.util.Arrays;

public class SubcategoryFragment extends CategoryFragment {

	/**
	 * One instance is reused by every tap; setup is called again on each tap.
	 */
	private CountdownRunnable taskRunner = new CountdownRunnable();
	private LocationServiceClient locationProvider;
	/**
	 * Row of the most recent tap, read by searchSubcategory when the countdown completes.
	 */
	private int subcategoryIndex;

	private Runnable searchSubcategoryTask = new Runnable() {
		public void run() {
			searchSubcategory(locationProvider.getLocation(),
					dataStore.getSettings());
		};
	};
	
	public static final SubcategoryFragment showSubcategories(
			BaseFragmentActivity activity, boolean showMenuButton, int categoryIndex) {
		activity.popFragmentBackStack("com.selvimex.core.android.launcher.SubcategoryBackstackName");

		SubcategoryFragment fragment = new SubcategoryFragment();
		putSubcategoryIndex(fragment, categoryIndex);

		FragmentManager supportFragmentManager = activity
				.getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager
				.beginTransaction();

		// Zero means no animation. With showMenuButton false all four stay zero, and the pop
		// animations are always zero.
		int enterAnimation = 0;
		int exitAnimation = 0;
		if (showMenuButton) {
			enterAnimation = R.anim.slide_in_from_left;
			exitAnimation = BaseResultFragment
					.getContainerScrollOffset(supportFragmentManager);
		}
		int popEnterAnimation = 0;
		int popExitAnimation = 0;
		transaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
		transaction
				.replace(
						R.id.sliding_menu_behind_layout_launcher_container,
						fragment, "SUB_CATEGORY_FRAGMENT");
		transaction.commit();
		return fragment;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		locationProvider = new LocationServiceClient(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the location listener is removed here; the inherited onPause has already cancelled
		// the update task and unbound the settings connection.
		locationProvider.removeServiceListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Stores the category index, not a subcategory row, under the key read by getCategoryIndex. It
	 * replaces any arguments already set.
	 */
	static void putSubcategoryIndex(Fragment subcategoryFragment,
			int categoryIndex) {
		Bundle bundle = new Bundle();
		bundle.putInt("com.selvimex.core.android.launcher.SubcategoryIndexFragmentArgument",
				categoryIndex);
		subcategoryFragment.setArguments(bundle);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.subcategory_fragment;
	}

	@Override
	protected void loadCategories() {
		Category category = getSelectedCategory();
		Subcategory[] subcategories = category.getSubcategories();
		((TextView) getView().findViewById(R.id.subcategory_headline)).setText(category.getName());
		listView.setAdapter(new SubcategoryAdapter(getActivity(),
				R.layout.subcategory_row_layout, Arrays.asList(subcategories)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				subcategoryIndex = index;
				dataStore.runWhenDocumentAvailable(taskRunner);
				locationProvider.runWhenConnected(taskRunner);
				// the search runs once both the settings and the location are available
				taskRunner.setup(searchSubcategoryTask, 2);
			}
		});
	}

	private Category getSelectedCategory() {
		int categoryIndex = getCategoryIndex();
		// An index outside the categories array throws ArrayIndexOutOfBoundsException, and
		// settings must already be loaded.
		return dataStore.getSettings().getCategories()[categoryIndex];
	}

	private void searchSubcategory(Location location,
			Settings settings) {

		Subcategory subcategory = getSelectedCategory()
				.getSubcategories()[subcategoryIndex];

		String query = subcategory.getKeyword();

		int relevance = subcategory.getRelevance();
		int numberOfSearchResultsToGet = settings.getXIMobileFull()
				.getXiApiSettings().getNumberOfSearchResultsToGet();

		// Relevance is passed as a decimal string, so 5 becomes "5". The result count and zoom
		// both come from the XIMobileFull settings, and the phase is always FIRST.
		PersistingXISearchService.startDeprecatedCategorySearch(
				getActivity(), query, String.valueOf(relevance),
				numberOfSearchResultsToGet, location,
				SearchParameters.SearchPhase.FIRST,
				settings.getXIMobileFull()
						.getParameterValues().getZoom());
	}

	protected int getCategoryIndex() {
		// Throws NullPointerException if the fragment was made without putSubcategoryIndex,
		// because getArguments is then null; a bundle without the key yields 0.
		return getArguments()
				.getInt("com.selvimex.core.android.launcher.SubcategoryIndexFragmentArgument");
	}
}
