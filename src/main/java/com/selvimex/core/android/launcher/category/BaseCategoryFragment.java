/*
 * Shows the settings' categories in a list once the EmmaConnection settings document is available,
 * and opens the subcategory screen for a tapped row. onCreate makes the connection and onResume
 * schedules loadCategories through updateTask. onPause cancels that pending run and unbinds the
 * service, so the list is rebuilt on every resume. A tap replaces the launcher container with a
 * SubcategoryFragment and broadcasts the SUB_CATEGORY_FRAGMENT tag, so LauncherController records
 * which launcher screen is showing.
 */
package com.selvimex.core.android.launcher.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.settings.model.Category;

public class BaseCategoryFragment extends ControllerFragment {

	/**
	 * Created in onCreate and read by subclasses for settings, so it must not be used before
	 * onCreate has run.
	 */
	protected EmmaConnection dataStore;
	protected ListView listView;

	private Runnable updateTask = new Runnable() {
		public void run() {
			loadCategories();
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View result = super
				.onCreateView(inflater, container, savedInstanceState);

		// Null if the layout from super has no category_list view; loadCategories would then fail
		// when it sets the adapter.
		listView = (ListView) result.findViewById(R.id.category_list);

		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataStore = new EmmaConnection(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		dataStore.runWhenDocumentAvailable(updateTask);
	}

	@Override
	public void onPause() {
		super.onPause();
		dataStore.cancelRunWhenAvailable(updateTask);
		dataStore.unbindService();
	}

	protected int getLayoutResource() {
		return R.layout.category_fragment;
	}
	
	protected void loadCategories() {
		Category[] categories = dataStore.getSettings().getCategories();
		// A new adapter and click listener are set on each run, so a resume replaces the previous
		// list contents.
		listView.setAdapter(new CategoryAdapter(
				BaseCategoryFragment.this.getActivity(), R.layout.category_main_row,
				R.id.category_name, categories));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				openSubcategory(index);
			}
		});
	}

	private void openSubcategory(int categoryIndex) {
		// Passes false for showMenuButton, so the transaction runs without custom animations.
		SubcategoryFragment.showSubcategories((BaseFragmentActivity) getActivity(), false, categoryIndex);
		broadcastSelectionChanged();
	}
	
	private void broadcastSelectionChanged() {
		Intent intent = new Intent();
		intent.setAction("com.selvimex.core.android.launcher.ACTIVE_LAUNCHER_SELECTION_CHANGED");
		intent.putExtra("com.selvimex.core.android.launcher.LauncherController", "SUB_CATEGORY_FRAGMENT");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}
}
