/*
 * Screen for choosing a via location for a route search. newInstance swaps it in for the target
 * route fragment under a named back stack entry. On resume it registers a broadcast receiver and
 * focuses the text field. The search button broadcast or the editor action runs a geocoding
 * search. A finished-with-results broadcast queues updateListRunnable on the geocoding connection,
 * which fills the suggestion list and slides it in. Picking a suggestion hands the location to the
 * target and pops the entry, and on pause the callback and the receiver are removed.
 */
package com.selvimex.core.android.routesearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.search.service.GeocodingService;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.getapi.model.Location;
import com.selvimex.core.android.util.StringUtils;

public class ViaRouteFragment extends AbstractRouteSearchFragment{


    private EditText searchEditText;
    private ViewGroup suggestionContainer;

    public static ViaRouteFragment newInstance(BaseFragmentActivity parent, Fragment target) {
        FragmentTransaction fragmentTransaction = parent.getSupportFragmentManager().beginTransaction();

        ViaRouteFragment fragment = new ViaRouteFragment();

        // The back stack name given here must match the one popped in onListItemClick. It takes the
        // route screen's own container, which gets that screen back when it is popped.
        fragmentTransaction.replace(target.getId(), fragment, "com.selvimex.core.android.routesearch.ViaRouteFragment");
        parent.commitWithBackStack(fragmentTransaction, "VIA_ROUTE_SEARCH_FRAGMENT");
        // The target is set on the fragment after the commit call; onListItemClick reads it back
        // to hand over the chosen location.
        fragment.setTargetFragment(target, 0);

        return fragment;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int pos, long id) {
        // Items are Location objects from the LocationAdapter that updateListRunnable sets.
        Location location = (Location) (getListAdapter().getItem(pos));

        // slide suggestion list out
        slideOut(getListView());

        // The target must be a RouteSearchFragment or null. A null target only skips handing over
        // the location.
        RouteSearchFragment targetFragment = (RouteSearchFragment) getTargetFragment();
        if (targetFragment != null) {
            targetFragment.setCurrentLocation(location);
        }
        // The inclusive pop removes this entry and every entry above it, returning to the route
        // screen.
        getFragmentManager().popBackStack("VIA_ROUTE_SEARCH_FRAGMENT", FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAnimationResource(R.anim.fade_out);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,savedInstanceState);

        // Inflated with no parent, so layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.via_route_fragment_layout, null);

        searchEditText = (EditText) view.findViewById(R.id.route_search_via_edit_text);
        suggestionContainer = (ViewGroup) view.findViewById(R.id.via_search_accordeon_view_group);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
                searchEditText.setOnEditorActionListener(editorActionListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the receiver on each resume; onPause unregisters it, so registration stays
        // paired across pause and resume.
        onSearchCleared();

        setupFocusListener();
        // The focus listener is attached before focus is requested, so gaining focus here opens
        // the keyboard.
        searchEditText.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden on stop as well as before each search.
        hideKeyboard();
    }



    @Override
    public void onPause() {
        super.onPause();
        // Removes the callback that scheduleListUpdate adds and unregisters the receiver that
        // onResume registers.
        geocodingConnector.removeCallback(updateListRunnable);
        unregisterSearchReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registered at priority 1. On the search button broadcast it submits this screen's search,
     * and abortBroadcast stops an ordered broadcast from reaching lower-priority receivers. The
     * geocoding broadcast only passes its state on, without aborting.
     */
    private final BroadcastReceiver searchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON")) {
                submitSearch();
                abortBroadcast();
            } else if (intent.getAction().equals("com.selvimex.core.android.search.GEOCODING_SEARCH")) {
                scheduleListUpdate(SearchStateExtras.getSearchState(intent));
            }
        }
    };

    /**
     * Registers searchReceiver for the geocoding and search button actions at priority 1; onResume
     * calls it each time.
     */
    public void onSearchCleared() {

        IntentFilter i = new IntentFilter();
        i.addAction("com.selvimex.core.android.search.GEOCODING_SEARCH");
        i.addAction("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON");
        i.setPriority(1);
        getActivity().registerReceiver(searchReceiver, i);
    }


    public void unregisterSearchReceiver() {
        getActivity().unregisterReceiver(searchReceiver);
    }


    private void setupFocusListener() {
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard(searchEditText);
                }
            }
        });
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    @Override
    protected void performSearch() {
        // A query that StringUtils.isBlank rejects starts no geocoding.
        String query = searchEditText.getText().toString();
        if (!StringUtils.isBlank(query)) {
            Intent i = new Intent(getActivity(), GeocodingService.class);
            GeocodingService.startGeocoding(i, getActivity(), query, 5, 1);
        }
    }

    private void scheduleListUpdate(int state) {
        // state 1 means the geocoding search finished with results
        if (state == 1) {
            geocodingConnector.addCallback(updateListRunnable);
        }
    }

    /**
     * Rebuilds the adapter from the service's current locations on each run and slides the list
     * in.
     */
    private final Runnable updateListRunnable = new Runnable() {
        @Override
        public void run() {
            setListAdapter(new LocationAdapter(getActivity(), R.layout.route_suggestion_list_item, getSuggestions()));
            slideIn(getListView());
        }
    };

    /**
     * The container that the base class uses as the scope of its slide animations.
     */
    @Override
    protected ViewGroup getSuggestionContainer() {
        return suggestionContainer;
    }

    @Override
    protected void hideKeyboard() {
        hideSoftInput(searchEditText.getWindowToken());
    }

    /**
     * Left empty: this screen adds nothing to the overlay or content areas.
     */
    @Override
    protected void onCreateOverlay(SearchQueryProvider searchQueryProvider, ViewGroup overlayContainer, LayoutInflater inflater) {

    }

    @Override
    protected void onCreateContent(SearchQueryProvider searchQueryProvider, ViewGroup contentContainer, LayoutInflater inflater) {

    }}
