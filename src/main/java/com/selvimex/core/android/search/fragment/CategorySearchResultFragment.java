/*
 * Builds and shows a search-results list fragment for category searches, and filters incoming
 * search broadcasts down to the ones it should display. newInstance swaps a new fragment into the
 * results container through the host activity's back-stack commit, then attaches the search intent
 * and both container ids as arguments. The remaining list behaviour comes from
 * SearchResultsFragment, with this class supplying its own content view and its own result test.
 */
package com.selvimex.core.android.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.core.app.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.animation.BaseResultFragment;
import com.selvimex.core.android.search.service.SearchParameters;

public class CategorySearchResultFragment extends SearchResultsFragment {

	public static CategorySearchResultFragment newInstance(Intent searchIntent, int resultsListContainer,
			int detailFragmentContainer, int proximityContainer, BaseFragmentActivity hostActivity, boolean animateTransition) {
		FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		CategorySearchResultFragment fragment = new CategorySearchResultFragment();

        // When animated, the enter animation slides up and the pop animations slide in from the
        // left and fade out, while the exit slot receives the scroll offset read from the fragment
        // manager.
        if (animateTransition) {
            final int containerHeight = BaseResultFragment.getContainerScrollOffset(fragmentManager);
            fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_up,
                    containerHeight,
                    R.anim.slide_in_from_left,
                    R.anim.fade_out);
        }

		// The tag is the class's full name, and the back-stack name given in the next call lets
		// this entry be found and popped by name.
		fragmentTransaction.replace(resultsListContainer, fragment, "com.selvimex.core.android.search.fragment.CategorySearchResultFragment");
		hostActivity.commitWithBackStack(fragmentTransaction, "CATEGORY_SEARCH_RESULT_FRAGMENT");

		Bundle bundle = new Bundle();
		putSearchIntent(bundle, searchIntent);
		bundle.putInt("com.selvimex.core.android.search.fragment.DetailContainer", detailFragmentContainer);
		bundle.putInt("com.selvimex.core.android.search.fragment.POIDetailContainer", proximityContainer);
		fragment.setArguments(bundle);

		return fragment;
	}

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so nothing is attached yet; the options button goes into the
        // trailing extra-content slot of this layout.
        ViewGroup content = (ViewGroup)inflater.inflate(R.layout.result_lists_sliding_drawer_extra_content_layout, null);

        final ViewGroup shiftedSegment = (ViewGroup)content.findViewById(R.id.extra_content_container_trailing);
        setupOptionsButton(shiftedSegment, inflater);

        return content;
    }

    @Override
    protected boolean isResultIntent(Intent intent) {

        // Accepts only persisting search broadcasts whose yp type is 1 or 3; a broadcast with yp
        // type 2 returns false here and is matched by ProximitySearchResultFragment instead.
        int ypType = SearchParameters.getYpType(intent);
        return (intent.getAction().equals("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction")) && ((1 == ypType) || (3 == ypType));

    }
}
