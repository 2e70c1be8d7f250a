/*
 * Shows, inside a sliding drawer, an expandable list of KLI categories and their entries for one
 * selvimexId and otfId. A tapped entry opens either a company detail or a nested list of the same
 * kind. newInstance packs the ids, header text and container ids into the arguments and puts the
 * fragment into the detail container with a back stack entry, and onCreate reads them back and
 * opens the database helpers and DAOs. onStart either fills the list from stored rows or launches
 * PersistingKliSearchService, whose broadcast is heard only between onResume and onPause.
 * updateResults builds the adapter once from a prepared category query and afterwards only
 * notifies it.
 */
package com.selvimex.core.android.detail.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.SlidingDrawerViewControllerFragment;
import com.selvimex.core.android.detail.fragment.company.CompanyDetailFragment;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.orm.NoIdCursorWrapper;
import com.selvimex.core.android.search.adapter.KliResultsExpandableAdapter;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.search.service.mobilebackend.PersistingKliSearchService;
import com.selvimex.core.android.searchapi.generic.model.kli.KliCategory;
import com.selvimex.core.android.searchapi.generic.model.kli.KliEntry;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchQueryHelper;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.ToastUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;

/**
 * Sliding drawer screen listing the KLI categories and entries for one selvimexId and otfId pair. It
 * reads them from the infopage database if already stored, or else launches
 * PersistingKliSearchService and reloads when its broadcast arrives.
 */
public class KliResultsFragment extends SlidingDrawerViewControllerFragment {

    /**
     * Log tag used by every DebugLog call in this class.
     */
    private static final String TAG = "CORE_KLI_RESULTS_FRAGMENT";

    /**
     * Argument keys that newInstance writes and onCreate reads back, so both sides must use the
     * same constants.
     */
    private static final String SELVIMEX_ID_KEY = "com.selvimex.core.android.detail.fragment.kli.KliResultsFragment.SELVIMEX_ID_KEY";
    private static final String OTF_ID_KEY = "com.selvimex.core.android.detail.fragment.kli.KliResultsFragment.OTF_ID_KEY";

    private static final String LIST_HEADER_KEY = "com.selvimex.core.android.detail.fragment.kli.KliResultsFragment.LIST_HEADER_KEY";
    /**
     * An argument key for the search intent.
     */
    public static final String INTENT_ARGUMENT_KEY = "com.selvimex.core.android.detail.fragment.kli.KliResultsFragment.INTENT_ARGUMENT_KEY";
    /**
     * Set in onCreateOverlay, and updateResults dereferences it, so the overlay must exist before
     * results are shown.
     */
    private ExpandableListView expandableList;
    /**
     * Built by the first successful updateResults call and reused after that.
     */
    private KliResultsExpandableAdapter adapter;
    private String selvimexId;
    /**
     * Stays 0 when no arguments are given, and onStart treats 0 as no id.
     */
    private int otfId;
    private String listHeader;
    private InfopageSearchDatabaseHelper databaseHelper;
    private InfopageSearchQueryHelper queryHelper;
    /**
     * Obtained in onCreate, and they stay null if fetching them throws, because that error is only
     * logged.
     */
    private AndroidBaseDaoImpl<KliCategory, String> categoryDao;
    private AndroidBaseDaoImpl<KliEntry, String> entryDao;

	/**
	 * This creates a new instance of {@link KliResultsFragment}.
	 * @param searchIntent the search intent stored in the arguments.
	 * @param activity the activity whose fragment manager shows the fragment.
	 * @param detailContainer the detail container to add the fragment to.
	 * @param poiContainer the poi container.
	 * @param selvimexId the company to get the KLI info for.
	 * @param oftId the category to get the KLI info for.
	 * @param listHeader the text shown in the list header.
	 * @param withSlideAnimation true if this fragment should be shown with a slide animation. 
	 * @return a new {@link KliResultsFragment} instance.
	 */
	public static KliResultsFragment newInstance(Intent searchIntent,final BaseFragmentActivity activity,
			int detailContainer, int poiContainer, String selvimexId,
			int oftId, String listHeader, boolean withSlideAnimation) {
		KliResultsFragment fragment = new KliResultsFragment();
		Bundle args = new Bundle();
		
		args.putParcelable(INTENT_ARGUMENT_KEY,searchIntent);
		args.putString(SELVIMEX_ID_KEY, selvimexId);
		args.putInt(OTF_ID_KEY, oftId);
		args.putString(LIST_HEADER_KEY, listHeader);
		// The container ids are stored under the same literal keys that getDetailContainer and
		// getPoiDetailContainer read, so nested screens opened from a click reuse the same
		// containers.
		args.putInt("com.selvimex.core.android.search.fragment.DetailContainer", detailContainer);
		args.putInt("com.selvimex.core.android.search.fragment.POIDetailContainer", poiContainer);
		
		fragment.setArguments(args);
		
		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction();
		// The first resource is the enter animation and the second the exit animation; without the
		// flag the default transition is used.
		if (withSlideAnimation) {
			transaction.setCustomAnimations(
					R.anim.fragment_slide_up,
					R.anim.fragment_slide_down);
		}
		// replace removes whatever fragment is in detailContainer and adds this one under a fixed
		// tag, so a nested list takes its parent's place in the same container.
		transaction.replace(detailContainer, fragment, "com.selvimex.core.android.detail.fragment.kli.KliResultsFragment");
		
		// The back stack entry lets the back key, and goBack, return to the previous screen.
		activity.commitWithBackStack(transaction,"");
		
		return fragment;
	}
	
    @Override
    protected void onCreateContent(SearchQueryProvider activity, ViewGroup container, LayoutInflater inflater) {
        searchController.show();
        // Inflated without a parent because searchController receives it as its content view.
        View handle = inflater.inflate(R.layout.kli_result_sliding_handle_layout, null);
        TextView header = (TextView) handle.findViewById(R.id.kli_view_back);
        
        // A blank or null header keeps whatever text the layout supplies.
        if (!StringUtils.isBlank(listHeader)) {
			header.setText(listHeader);
		}
        
        header.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Tapping the header acts like the back key, popping this screen off the back
				// stack entry added in newInstance.
				goBack();
			}
		});
        searchController.setContentView(handle);
	}
    
    private void goBack() {
    	getActivity().onBackPressed();
    }
    @Override
    protected void onCreateOverlay(SearchQueryProvider activity, ViewGroup container, LayoutInflater inflater) {
        View content = inflater.inflate(R.layout.kli_results_layout, null);
        // The list lives in the overlay layout, and taps on child rows are routed to
        // childClickListener.
        expandableList = (ExpandableListView) content.findViewById(R.id.kli_result_expandable_list);
        expandableList.setOnChildClickListener(childClickListener);
        searchController.removeContentView(content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids stay null and 0, so onStart neither reads data nor launches a
        // search.
        if (getArguments() != null) {
            selvimexId = getArguments().getString(SELVIMEX_ID_KEY);
            otfId = getArguments().getInt(OTF_ID_KEY);
            listHeader = getArguments().getString(LIST_HEADER_KEY);
        }
        if (databaseHelper == null) {
            databaseHelper = InfopageSearchDatabaseHelper.getHelper(getActivity());
        }
        // Closed in onDestroy, so it must not be used after that.
        queryHelper = InfopageSearchQueryHelper.getQueryHelper(getActivity());
        try {
			categoryDao = databaseHelper.getKliCategoryDao();
			entryDao = databaseHelper.getKliEntryDao();
		} catch (SQLException e) {
			DebugLog.logError(TAG, "Could not create KLI queries: %s", e.getMessage());
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so each register is paired with
        // one unregister, and a broadcast sent while the fragment is paused is not delivered to
        // it.
        registerKliReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // otfId is 0 when the argument is absent, so a missing or non-positive id, or a blank
        // selvimexId, leaves the list without data.
        if (!StringUtils.isBlank(selvimexId) && otfId > 0) {
            try {
                // Stored rows are checked first, so the search service is launched only when
                // nothing is stored for this pair.
                if (queryHelper.doesKliDetailsForSelvimexIdAndOtfIdExistInInfopageDB(selvimexId, otfId)) {
                    // data is already in the DB, just put it in the adapter
                    updateResults();
                } else {
                    // The result arrives later through kliReceiver, which calls updateResults on
                    // success.
                    PersistingKliSearchService.launch(getActivity(), selvimexId, otfId);
                }
            } catch (SQLException e) {
                // When the lookup fails, nothing is shown and no search is launched.
                DebugLog.logError(TAG, "Kli category count lookup failed for company %s with category %s: %s", selvimexId, otfId,
                        e.getMessage());
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterKliReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the query helper obtained in onCreate.
        queryHelper.close();
    }

    private void unregisterKliReceiver() {
        getActivity().unregisterReceiver(kliReceiver);
    }

    private void registerKliReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // This action must match both the check in kliReceiver and the action set on the intent
        // built for nested screens.
        intentFilter.addAction("com.selvimex.core.android.search.service.mobilebackend.PersistingKliSearchService");
        getActivity().registerReceiver(kliReceiver, intentFilter);
    }

    private BroadcastReceiver kliReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose search state is 1 are handled, and any other state is ignored.
            // A success builds or refreshes the list; otherwise a short toast reports the failure.
            if ("com.selvimex.core.android.search.service.mobilebackend.PersistingKliSearchService".equals(intent.getAction()) &&
                    SearchStateExtras.getSearchState(intent) == 1) {
                if (SearchStateExtras.isSuccess(intent)) {
                    updateResults();
                } else {
                    DebugLog.logError(TAG, "KLI search unsuccessful for selvimexID: " + selvimexId);
                    Toast.makeText(getActivity(), getResources().getString(R.string.search_failed_error),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void updateResults() {

        // The first call builds the adapter from a cursor. Later calls, such as a second
        // broadcast, only notify the existing adapter and do not run the query again here.
        if (expandableList.getExpandableListAdapter() == null) {
            DebugLog.logInfo(TAG, "mKliResultTreeAdapter is null, Creating new");
            try {
                PreparedQuery<KliCategory> pQuery = queryHelper.getKliCategoryPreparedQuery();
                // Placeholder 0 is the selvimexId and 1 is the otfId. This order must match the
                // prepared category query.
                pQuery.setArgumentHolderValue(0, selvimexId);
                pQuery.setArgumentHolderValue(1, otfId);
                // The adapter takes the category cursor for its groups, and the entry DAO and
                // query helper for their children.
                adapter = new KliResultsExpandableAdapter(getActivity(), queryHelper,categoryDao.getCursor(pQuery), entryDao);
                expandableList.setAdapter(adapter);
                // Only the first category is expanded; with no categories the list stays empty.
                if (adapter.getGroupCount() > 0) {
                    expandableList.expandGroup(0);
                }
            } catch (SQLException e) {
                // A failed query leaves the list without an adapter, so the next call tries to
                // build it again.
                e.printStackTrace();
            }

        } else {
            DebugLog.logInfo(TAG, "mKliResultTreeAdapter exists, updating");
            adapter.notifyDataSetChanged();
        }

    }
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (parent != null) {
                // Group and child come back as cursor wrappers positioned on their row, so columns
                // are read by name.
                NoIdCursorWrapper child = (NoIdCursorWrapper) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                NoIdCursorWrapper group = (NoIdCursorWrapper) parent.getExpandableListAdapter().getGroup(groupPosition);
                // Stays empty when the group row is missing, and it becomes the header text of a
                // nested screen.
                String groupLabel = "";
                if (group != null) {
                	groupLabel = group.getString(group.getColumnIndex("entry_label"));
				}
                if (child != null) {
                    DebugLog.logDebug(TAG, "Selected KLI Entry at position %s for group %s", childPosition, groupPosition);
                    
                    String childOtfId = child.getString(child
							.getColumnIndex("otf_id"));
                    String childSelvimexId = child.getString(child
							.getColumnIndex("selvimex_id"));
					
					String targetSelvimexId = child.getString(child
							.getColumnIndex("target_selvimex_id"));
					String targetHeadingId = child
							.getString(child
									.getColumnIndex("target_heading_id"));
					DebugLog.logInfo(TAG, "Current selvimexID: %s, oft id: %s",
							childSelvimexId, childOtfId);
					DebugLog.logInfo(TAG, "Target selvimexID: %s, oft id: %s",
							targetSelvimexId, targetHeadingId);
					// A target company takes priority over a target heading when both are present.
					if (!StringUtils.isBlank(targetSelvimexId)) {

						DebugLog.logInfo(TAG,
								"Target is a company with selvimexID: %s",
								targetSelvimexId);
						// Opens the company detail in the same containers, with the remaining
						// arguments passed as empty strings and 0L.
						CompanyDetailFragment
								.showCompanyDetail(
										(BaseFragmentActivity) getActivity(),
										getDetailContainer(),
										getPoiDetailContainer(),
										targetSelvimexId, "", "", 0L);

					
					} else if (!StringUtils.isBlank(targetHeadingId)) {
						DebugLog.logInfo(TAG,
								"Target is a KLI result with selvimexID: %s and heading id: %s",
								childSelvimexId, targetHeadingId);
						Intent intent = new Intent();
						// This local otfId shadows the field, and a non-numeric heading id makes
						// parseInt throw NumberFormatException. For example, target_heading_id
						// "42" opens a nested list for this selvimexId with otfId 42 and the group
						// label as its header.
						int otfId = Integer.parseInt(targetHeadingId);
						
						// The nested screen keeps this fragment's selvimexId and uses the target
						// heading as its otf id.
						SearchParameters.setSelvimexId(intent, selvimexId);
						SearchParameters.setOtfId(intent, otfId);

						intent.setAction("com.selvimex.core.android.search.service.mobilebackend.PersistingKliSearchService");
						
						
						KliResultsFragment.newInstance(intent,
								(BaseFragmentActivity) getActivity(),
								getDetailContainer(), getPoiDetailContainer(),
								selvimexId, otfId, groupLabel, true);
					
					} else {
						// Rows with neither a target company nor a target heading only show a
						// toast.
						ToastUtils.showCustomToast(
								getActivity(),
								"No data to show here");
					}
                } else {
                    DebugLog.logError(TAG, "Selected KLI Entry at position %s for group %s is null", childPosition, groupPosition);
                }
            } else {
                DebugLog.logError(TAG, "ExpandableListView child clicked routine returned null ListView");
            }
            // Returning false leaves the click unconsumed, so the list view handles it as usual.
            return false;
        }
    };

    /**
     * Reads the container id stored by newInstance, which requires the arguments to be present.
     */
    private int getPoiDetailContainer() {
        return getArguments().getInt("com.selvimex.core.android.search.fragment.POIDetailContainer");
    }

    private int getDetailContainer() {
        return getArguments().getInt("com.selvimex.core.android.search.fragment.DetailContainer");
    }
}
