/*
 * Builds and shows a search-results fragment for proximity searches, matching only broadcasts
 * whose yp type is 2. newInstance follows the same steps as the category variant: it replaces the
 * results container with the new fragment, commits under the name
 * PROXIMITY_SEARCH_RESULT_FRAGMENT, then attaches the search intent and container ids as
 * arguments. onCreateContent builds a content view with a back button in the leading slot and the
 * options button in the trailing slot, and that back button pops the named back-stack entry. A
 * SearchResultStatusViewController serves as the header and is registered through addController.
 */
package com.selvimex.core.android.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.app.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.animation.BaseResultFragment;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.search.controllers.SearchResultStatusViewController;
import com.selvimex.core.android.search.service.SearchParameters;

public class ProximitySearchResultFragment extends SearchResultsFragment {


    public static ProximitySearchResultFragment newInstance(Intent searchIntent, int resultsListContainer,
                                                            int detailFragmentContainer, int proximityContainer, BaseFragmentActivity hostActivity, boolean animateTransition) {
        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ProximitySearchResultFragment fragment = new ProximitySearchResultFragment();


        // Same transition setup as the category fragment: slide up on enter, slide in from the
        // left and fade out on pop, with the scroll offset passed in the exit slot.
        if (animateTransition) {
            final int containerHeight = BaseResultFragment.getContainerScrollOffset(fragmentManager);
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_up,
                    containerHeight,
                    R.anim.slide_in_from_left,
                    R.anim.fade_out);
        }

        fragmentTransaction.replace(resultsListContainer, fragment, "com.selvimex.core.android.search.fragment.ProximitySearchResultFragment");
        // This back-stack name must match the name the back button pops in onCreateContent, or the
        // nested pop would find no entry.
        hostActivity.commitWithBackStack(fragmentTransaction, "PROXIMITY_SEARCH_RESULT_FRAGMENT");

        Bundle bundle = new Bundle();
        putSearchIntent(bundle, searchIntent);
        bundle.putInt("com.selvimex.core.android.search.fragment.DetailContainer", detailFragmentContainer);
        bundle.putInt("com.selvimex.core.android.search.fragment.POIDetailContainer", proximityContainer);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected boolean isResultIntent(Intent intent) {
        int ypType = SearchParameters.getYpType(intent);
        // Only yp type 2 on the persisting search broadcast counts as a result here; types 1 and 3
        // are matched by the category fragment.
        return (intent.getAction().equals("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction")) && (2 == ypType);

    }

    @Override
    protected void createHeaderController() {
        // The header is stored in the shared headerController field and also registered through
        // addController.
        headerController = new SearchResultStatusViewController(getActivity());
        addController(headerController);
    }

    @Override
    protected void onCreateContent(SearchQueryProvider sqProvider, ViewGroup container, LayoutInflater inflater) {
        // The search controller is shown before the content is built, and the finished view is
        // handed to it only after finishContent runs.
        searchController.show();

        ViewGroup content = (ViewGroup)inflater.inflate(R.layout.result_lists_sliding_drawer_extra_content_layout, null);

        final ViewGroup shiftedSegment = (ViewGroup)content.findViewById(R.id.extra_content_container_leading);
        // Inflating with shiftedSegment as root attaches the back-button layout to the leading
        // slot and returns that slot, so the button is looked up from it.
        View backButtonLayout = inflater.inflate(R.layout.proximity_search_result_fragment_back_button_layout, shiftedSegment);
        View backButton = backButtonLayout.findViewById(R.id.proximity_search_result_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pop back inside the parent fragment when nested, otherwise through the activity
                if(getParentFragment() != null && getParentFragment().getChildFragmentManager().getBackStackEntryCount() > 0) {
                    // POP_BACK_STACK_INCLUSIVE removes the named entry itself as well as every
                    // entry above it.
                    getParentFragment().getChildFragmentManager().popBackStack("PROXIMITY_SEARCH_RESULT_FRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        backButton.setVisibility(View.VISIBLE);

        // The trailing slot takes the options button, mirroring the category fragment's content
        // view.
        final ViewGroup toInflate = (ViewGroup) content.findViewById(R.id.extra_content_container_trailing);
        setupOptionsButton(toInflate, inflater);

        finishContent();
        searchController.setContentView(content);
    }

}
