/*
 * Fragment base whose screen is the activity's shared search panel. It extends ControllerFragment,
 * so its controllers also get onStart, onStop and activity results. The panel taken from the host
 * is detached, cleared and hidden before subclasses add content and overlay, and its content view
 * becomes the fragment's view. A drawer flag follows the panel's visibility across pause and
 * recreation. On resume that flag decides whether the query is cleared or focused and whether the
 * map is asked to blur.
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

public abstract class SlidingDrawerViewControllerFragment extends ControllerFragment {

    protected SearchPanelView searchController;
    /**
     * Defaults to true, so the first resume clears the query and asks for a blur even though
     * onCreateView has just hidden the panel.
     */
    protected boolean slidingDrawerOpened = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate so the value is in place before controllers get onCreate.
        if (savedInstanceState != null) {
            slidingDrawerOpened = savedInstanceState.getBoolean("com.selvimex.core.android.controller.SlidingDrawerViewControllerFragment.SLIDING_DRAWER_OPENED_BUNDLE_KEY");
        }
        
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from the superclass and its controllers is discarded in favour of the panel's
        // content view.
        super.onCreateView(inflater, container, savedInstanceState);
        // The host must provide the search panel (either map activity does), or this cast throws ClassCastException.
        SearchQueryProvider activity = (SearchQueryProvider) getActivity();

        searchController = activity.getSearchQueryHandler();
        searchController.dismiss();
        searchController.clearQuery();
        searchController.setVisible(false);
        
        onCreateContent(activity, container, inflater);
        onCreateOverlay(activity, container, inflater);

        return searchController.getContentView();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        if (slidingDrawerOpened) {
            searchController.clearQuery();
        } else {
            searchController.focusQuery();
        }
        
        sendBlurMapBroadcast(slidingDrawerOpened);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Reads visibility from the activity rather than the stored searchController, so the value
        // reflects the panel the host holds now.
        slidingDrawerOpened = ((SearchQueryProvider) getActivity()).getSearchQueryHandler().isVisible();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses its own key, different from LayoutControllerListFragment's, so neither fragment
        // reads the other's flag.
        outState.putBoolean("com.selvimex.core.android.controller.SlidingDrawerViewControllerFragment.SLIDING_DRAWER_OPENED_BUNDLE_KEY",
                ((SearchQueryProvider) getActivity()).getSearchQueryHandler().isVisible());
    }
    
    private void sendBlurMapBroadcast(boolean blur) {
        Intent intent = new Intent();
        intent.setAction("com.selvimex.core.android.map.BLUR_MAP_BROADCAST_ACTION");
        // Receivers get true to blur and false to unblur; the action and extra strings must match
        // what they register for.
        intent.putExtra("com.selvimex.core.android.map.BLUR_MAP_ACTION", blur);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.sendBroadcast(intent);
    }

    protected abstract void onCreateContent(SearchQueryProvider searchQueryProvider, ViewGroup container, LayoutInflater inflater);

    protected abstract void onCreateOverlay(SearchQueryProvider searchQueryProvider, ViewGroup container, LayoutInflater inflater);

}
