/*
 * Fragment base whose screen is the activity's shared search panel, not a view of its own. It
 * takes the panel from the SearchQueryProvider host, detaches it, shows it, and lets subclasses
 * add content and overlay before returning the panel's content view. The fragment keeps track of
 * whether the panel was visible across pause and recreation. On resume it clears or focuses the
 * query and sends a local broadcast telling the map whether to blur.
 */
package com.selvimex.core.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.search.controller.SearchPanelView;

public abstract class LayoutControllerListFragment extends MultiControllerFragment {

    protected SearchPanelView searchController;
    /**
     * Starts true, so the first showing clears the query and asks for a blurred map.
     */
    protected boolean slidingDrawerOpened = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the flag is already restored when registered controllers
        // get onCreate.
        if (savedInstanceState != null) {
            slidingDrawerOpened = savedInstanceState.getBoolean("com.selvimex.core.android.controller.LayoutControllerListFragment.SLIDING_DRAWER_OPENED_BUNDLE_KEY");
        }
        
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the superclass and its controllers is ignored; this method always returns
        // the panel's content view.
        super.onCreateView(inflater, container, savedInstanceState);
        SearchQueryProvider searchQueryProvider = (SearchQueryProvider) getActivity();

        searchController = searchQueryProvider.getSearchQueryHandler();
        searchController.dismiss();
        searchController.setVisible(true);

        onCreateContent(searchQueryProvider, container, inflater);
        onCreateOverlay(searchQueryProvider, container, inflater);

        return searchController.getContentView();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        updateDrawerState();
        sendBlurMapBroadcast(slidingDrawerOpened);
    }

    protected void updateDrawerState() {
        if (slidingDrawerOpened) {
            searchController.clearQuery();
        } else {
            searchController.focusQuery();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the panel's visibility at pause so onResume restores the same state. Example: a
        // panel hidden at pause gives false, so on resume the query is focused and the map is told
        // not to blur.
        slidingDrawerOpened = onSearchCleared().isVisible();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the panel's current visibility; onCreate reads it back under the same key.
        outState.putBoolean("com.selvimex.core.android.controller.LayoutControllerListFragment.SLIDING_DRAWER_OPENED_BUNDLE_KEY",
                onSearchCleared().isVisible());
    }
    
    private void sendBlurMapBroadcast(boolean blur) {
        Intent intent = new Intent();
        intent.setAction("com.selvimex.core.android.map.BLUR_MAP_BROADCAST_ACTION");
        intent.putExtra("com.selvimex.core.android.map.BLUR_MAP_ACTION", blur);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.sendBroadcast(intent);
    }
    
    private SearchPanelView onSearchCleared() {
        return ((SearchQueryProvider) getActivity()).getSearchQueryHandler();
    }

    protected abstract void onCreateContent(SearchQueryProvider provider, ViewGroup container,
                                            LayoutInflater inflater);

    protected abstract void onCreateOverlay(SearchQueryProvider provider, ViewGroup container, LayoutInflater inflater);

}
