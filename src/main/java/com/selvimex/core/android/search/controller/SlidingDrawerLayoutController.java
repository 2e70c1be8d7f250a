/*
 * Hosts the search panel in a sliding drawer. Drawer open and close events are broadcast locally
 * and toggle a search-context label. Lifecycle broadcasts from result and detail fragments show or
 * hide the same label. When a result fragment resumes, its intent is stored and the label is set
 * to that search's word once the result metadata loads. The SearchPanelView methods map onto
 * drawer and label operations rather than a text query field. Receivers are live between onResume
 * and onPause, and onCreate must run first because it finds the drawer and label.
 */
package com.selvimex.core.android.search.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.controller.LayoutViewController;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.widget.ClickableSlidingDrawer;

import java.sql.SQLException;

public class SlidingDrawerLayoutController extends LayoutViewController implements SearchPanelView {

    /**
     * Found in onCreate; the panel methods use it without a null check.
     */
    private ClickableSlidingDrawer drawer;
    /**
     * Obtained in onCreate and closed in onDestroy.
     */
    private CoreSearchQueryHelper queryHelper;
    /**
     * Last result intent; both the search id and the label word are read from it.
     */
    private Intent searchIntent;
    /**
     * The only view the query methods touch: submitQuery shows it, hideKeyboard hides it and
     * setQuery sets its text.
     */
    private TextView searchContextTextView;

    public SlidingDrawerLayoutController(Context context) {
        super(context);
    }

    private void handleDrawerClosed() {
        // Closing announces the new state, then hides the context label.
        broadcastDrawerState(mContext, false);
        hideKeyboard();
    }

    private void handleDrawerOpened() {
        // Opening announces the new state, then shows the context label.
        broadcastDrawerState(mContext, true);
        submitQuery();
    }

    // Callbacks for drawer
    private SlidingDrawer.OnDrawerCloseListener drawerCloseListener =
            new SlidingDrawer.OnDrawerCloseListener() {
                @Override
                public void onDrawerClosed() {
                    handleDrawerClosed();
                }
            };

    private SlidingDrawer.OnDrawerOpenListener drawerOpenListener =
            new SlidingDrawer.OnDrawerOpenListener() {
                @Override
                public void onDrawerOpened() {
                    handleDrawerOpened();
                }
            };

    private BroadcastReceiver drawerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A resumed result fragment refreshes the stored intent and label text before showing
            // the label. A resumed detail fragment only shows it, and either paused fragment hides
            // it.
            if (action.equals("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed")) {
                updateSearchContext(intent);
                submitQuery();
            } else if (action.equals("com.selvimex.core.android.controller.DetailFragmentResumed")) {
                submitQuery();
            } else if (action.equals("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentPaused") || action.equals("com.selvimex.core.android.detail.fragment.DetailFragment.DetailFragmentPaused")) {
                hideKeyboard();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before inflating and released in onDestroy.
        queryHelper = CoreSearchQueryHelper.getQueryHelper(mContext);

        // First, the complete view is instantiated to inflate all views:
        inflateView(R.layout.sliding_drawer_layout);

        // Then the various views are located:
        searchContextTextView = (TextView) getContentView().findViewById(R.id.search_context_textview);
        FrameLayout.LayoutParams searchTextParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int topMargin = (int) mContext.getResources().getDimension(R.dimen.layout_grid_dimension);
        // The label gets equal left and right margins of one search button width plus a quarter
        // grid step, with one grid step on top. For example, a 48 px button and a 4 px quarter
        // step give 52 px on each side. Each dimension is truncated to int separately before
        // adding.
        int horizontalMargin =
                (int) mContext.getResources().getDimension(R.dimen.search_button_width) +
                        (int) mContext.getResources().getDimension(R.dimen.layout_grid_dimension_quarter);
        searchTextParams.setMargins(horizontalMargin, topMargin, horizontalMargin, 0);
        searchTextParams.gravity = Gravity.CENTER_HORIZONTAL;
        searchContextTextView.setLayoutParams(searchTextParams);

        // Both listeners are attached here, so drawer events reach this controller only after
        // onCreate.
        drawer = (ClickableSlidingDrawer) getContentView().findViewById(R.id.sliding_drawer);
        drawer.setOnDrawerCloseListener(drawerCloseListener);
        drawer.setOnDrawerOpenListener(drawerOpenListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        queryHelper.close();
    }

    @Override
    public void show() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the handle layout's root layout attributes are dropped and
        // addView gives it the handle's default params.
        setHandleView(layoutInflater.inflate(R.layout.sliding_drawer_handle_layout, null, false));
    }

    // Stores the search intent and updates the search context text
    private void updateSearchContext(Intent intent) {
        // Stored before the id lookup, which reads this field; if loading fails, the old label
        // text stays.
        searchIntent = intent;

        try {
            final long searchResultId = getSearchResultId();
            updateSearchText(searchResultId);
        } catch (SQLException e) {
            // Keep the current text when the metadata cannot be loaded
        }
    }

    private void setHandleView(View view) {
        // Replaces every existing child of the drawer handle with the one view.
        ViewGroup handle = (ViewGroup) getDrawer().getHandle();
        handle.removeAllViews();
        handle.addView(view);
    }

    // ----------------------------- SearchPanelView interface methods ----------------------------
    @Override
    public void setContentView(View view) {
        // Replaces every child of the holder inside the handle with the given view.
        ViewGroup extraViewHolder = (ViewGroup) getDrawer().getHandle().
                findViewById(R.id.sliding_drawer_handle_extra_view_holder);
        extraViewHolder.removeAllViews();
        extraViewHolder.addView(view);
    }

    @Override
    public void removeContentView(View view) {
        // Clears the drawer content and adds the given view in place of all previous children.
        ViewGroup content = (ViewGroup) getDrawer().getContent();
        content.removeAllViews();
        content.addView(view);
    }

    private ClickableSlidingDrawer getDrawer() {
        return drawer;
    }

    @Override
    public boolean isVisible() {
        return drawer.isOpened();
    }

    @Override
    public void clearQuery() {
        // Maps to opening the drawer; no text is cleared.
        getDrawer().open();
    }

    @Override
    public void focusQuery() {
        // Maps to closing the drawer; no view takes focus here.
        getDrawer().close();
    }

    @Override
    public void submitQuery() {
        searchContextTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKeyboard() {
        searchContextTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setQuery(String query) {
        searchContextTextView.setText(query);
    }

    @Override
    public void setVisible(boolean enabled) {
        // Only controls whether the back key closes the drawer; the drawer itself stays shown
        // either way.
        drawer.setCloseOnBackKey(enabled);
    }
    // ------------ End SearchPanelView interface methods -----------

    private long getSearchResultId() {
        // Reads from the stored intent, so updateSearchContext must have set it first.
        return SearchParameters.getSearchResultId(searchIntent);
    }

    private void updateSearchText(long resultId) throws SQLException {
        // If loading the metadata throws, setQuery is skipped and the caller keeps the old text.
        loadMetaData(resultId);
        setQuery(SearchParameters.getSearchWord(searchIntent));
    }

    private CoreSearchMetaData loadMetaData(long resultId) throws SQLException {
        return queryHelper.getMetaDataForSearchResult(resultId);
    }

    // Broadcast handling:

    private static void broadcastDrawerState(Context context, boolean drawerState) {
        // Sent on the app-local bus, with a boolean extra that is true for open and false for
        // closed.
        Intent intent = new Intent();
        intent.setAction("com.selvimex.core.android.search.controller.SlidingDrawerLayoutController.SLIDING_DRAWER_STATE_CHANGED_ACTION");
        intent.putExtra("com.selvimex.core.android.search.controller.SlidingDrawerLayoutController.SLIDING_DRAWER_STATE", drawerState);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void registerReceivers() {
        // Must match the action branches in drawerStateReceiver: two resumed actions and two
        // paused actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed");
        filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentPaused");
        filter.addAction("com.selvimex.core.android.controller.DetailFragmentResumed");
        filter.addAction("com.selvimex.core.android.detail.fragment.DetailFragment.DetailFragmentPaused");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(drawerStateReceiver, filter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(drawerStateReceiver);
    }
}
