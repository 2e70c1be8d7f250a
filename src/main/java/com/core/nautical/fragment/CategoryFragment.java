/*
 * Lists the categories from stored settings and starts a category search for the tapped row.
 * onCreate creates the location client, onCreateView inflates the layout and binds the inherited
 * listView, and loadCategories fills that list and sets the tap handler. A tap does not search at
 * once: it queues the search on the location client, which needs a connection to give the current
 * location.
 */
package com.core.nautical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.nautical.R;
import com.selvimex.core.android.launcher.category.BaseCategoryFragment;
import com.selvimex.core.android.launcher.category.CategoryAdapter;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.settings.model.Category;

public class CategoryFragment extends BaseCategoryFragment {

	private CategoryAdapter categoryAdapter;
	private LocationServiceClient locationHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so the client exists before any list tap can queue work on it.
		locationHelper = new LocationServiceClient(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.nautical_category_fragment, container, false);
		// listView is an inherited field, and loadCategories needs it set here before it can
		// attach the adapter.
		listView = (ListView) v.findViewById(R.id.category_list);
		return v;
	}


	@Override
	public void onPause() {
		super.onPause();
		// The listener is removed on every pause, so the client stays detached while the fragment
		// is not resumed.
		locationHelper.removeServiceListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void loadCategories() {
		Category[] categories = dataStore.getSettings().getCategories();
		categoryAdapter = new CategoryAdapter(getActivity(), R.layout.nautical_category_row_layout, R.id.category_name, categories);
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read at tap time and kept final so the deferred Runnable searches for the row
				// that was tapped.
				final Category category = categoryAdapter.getItem(position);
				// The search needs a location, so it starts once the client is connected
				locationHelper.runWhenConnected(new Runnable() {
					@Override
					public void run() {
						// The result count is read when the Runnable runs, not at tap time, so a
						// settings change made before the connection is used.
						int numResults = dataStore.getSettings().getXIMobileFull().getXiApiSettings().getNumberOfSearchResultsToGet();
						PersistingXISearchService.startCategorySearch(getActivity(), category.getName(), category.getCode(), numResults, locationHelper.getLocation());
					}
				});

			}
		});
	}
}
