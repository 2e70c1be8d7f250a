/*
 * Base for route search list screens. It binds a shared geocoding service connection and a
 * location service client when it is created. It releases the location client on pause and the
 * geocoding connection on destroy. A search starts from the editor action or from submitSearch,
 * which hides the keyboard and then queues searchRunnable on the location client, so the
 * subclass's performSearch runs only once that client is connected. Suggestions are read from the
 * geocoding service, and slideIn and slideOut animate a view inside the container the subclass
 * supplies.
 */
package com.selvimex.core.android.routesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selvimex.core.android.controller.LayoutControllerListFragment;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.search.service.GeocodingService;
import com.selvimex.core.android.searchapi.getapi.model.Location;
import com.selvimex.core.android.widget.ExpandCollapseAnimation;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.List;

public abstract class AbstractRouteSearchFragment extends LayoutControllerListFragment {

    /**
     * Created in onCreate and unbound in onPause; scheduleSearch depends on it to decide when a
     * search may run.
     */
    protected LocationServiceClient locationTracker;
    /**
     * Created in onCreate and unbound only in onDestroy, so it outlives pause and resume;
     * getSuggestions reads the service through it.
     */
    protected SharedObjectServiceConnection<GeocodingService> geocodingConnector;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        geocodingConnector = new SharedObjectServiceConnection<GeocodingService>(getActivity(),
                new Intent(getActivity(), GeocodingService.class));
        locationTracker = new LocationServiceClient(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        locationTracker.removeServiceListener();
        locationTracker.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        geocodingConnector.unbind();
    }

    protected void slideIn(View insideScope) {
        // direction 0 expands the view
        startSlideAnimation(insideScope, 0);
    }

    /**
     * Runs a 300 ms expand or collapse of slidingView, scoped to the subclass's suggestion
     * container; slideIn passes 0 and slideOut passes 1.
     */
    protected void startSlideAnimation(View slidingView, int slideDirection) {
        ViewGroup scope = getSuggestionContainer();
        Animation anim = new ExpandCollapseAnimation(slidingView, scope, 300, slideDirection);
        slidingView.startAnimation(anim);
    }

    protected void slideOut(View insideScope) {
        // direction 1 collapses the view
        startSlideAnimation(insideScope, 1);
    }

    /**
     * The keyboard is hidden first, so it closes at once even when the search itself waits for the
     * location client to connect.
     */
    protected void submitSearch() {
        hideKeyboard();
        scheduleSearch();
    }

    protected void hideSoftInput(IBinder focusedContainerWindowToken) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusedContainerWindowToken, 0);
    }

    /**
     * Shared by subclasses' text fields. A null event (an IME action button) or an ACTION_DOWN key
     * event submits the search and consumes it. Any other key action, such as ACTION_UP, returns
     * false, so one Enter press submits only once.
     */
    protected TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            submitSearch();
            return true;
        }
    };


    /**
     * Returns the locations held by the bound geocoding service; ViaRouteFragment builds its
     * suggestion list from this.
     */
    protected List<Location> getSuggestions() {
        return geocodingConnector.getService().getLocations();
    }


    /**
     * A single runnable instance is handed to the location client, which later calls performSearch
     * through it.
     */
    protected final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            performSearch();
        }
    };

    /**
     * Builds a 300 ms translate animation that uses the same relative type for all four
     * coordinates; fill-after is off, so the view returns to its layout position when the
     * animation ends.
     */
    protected static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY, int relativeType) {
        Animation animation = new TranslateAnimation(relativeType, fromX, relativeType, toX, relativeType,
                fromY, relativeType, toY);
        animation.setDuration(300L);
        animation.setFillAfter(false);
        return animation;
    }

    /**
     * Package-private: it defers performSearch until the location client reports a connection,
     * through runWhenConnected.
     */
    void scheduleSearch() {
        locationTracker.runWhenConnected(searchRunnable);
    }

    /**
     * Package-private and abstract, so only subclasses in this package can implement it.
     */
    abstract void performSearch();

    protected abstract ViewGroup getSuggestionContainer();

    protected abstract void hideKeyboard();
}
