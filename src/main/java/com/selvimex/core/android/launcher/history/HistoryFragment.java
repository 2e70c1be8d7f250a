/*
 * Shows the search history list in the launcher's sliding menu container and lets the user repeat
 * a past search or clear the history. Loader 0 supplies a HistoryCursorLoader cursor, and
 * swapResults hands it to the HistoryAdapter and refreshes the header text and clear button from
 * the row count. Tapping a row stores its term and runs searchRunnable once the location client is
 * connected, which sends a local START_SEARCH broadcast with the term and, when known, the current
 * location. The location client is created in onResume and its listener removed in onPause.
 */
package com.selvimex.core.android.launcher.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.launcher.LauncherMenuFragment;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.map.MapActivity;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

public class HistoryFragment extends ControllerFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Replaces whatever occupies the launcher container with a new instance tagged
     * HISTORY_FRAGMENT; the commit runs asynchronously, so the returned fragment has no view yet.
     */
    public static final HistoryFragment show(BaseFragmentActivity activity) {
        HistoryFragment historyFragment = new HistoryFragment();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.sliding_menu_behind_layout_launcher_container, historyFragment, "HISTORY_FRAGMENT");
        transaction.commit();
        return historyFragment;
    }

    private LocationServiceClient locationProvider;
    /**
     * Set by the list click handler and read later by searchRunnable, which may run only after the
     * location client connects.
     */
    private String selectedTerm;

    private ListView    listView;
    private TextView    headerText;
    private TextView    clearButton;
    private String      headerFormat;

    private HistoryAdapter  adapter;
    private HistoryDatabase database;

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 is shared with restartLoader and destroyLoader below; an existing loader
        // with this id is reused instead of being created again.
        getLoaderManager().initLoader(0, null, this);
    }

    private Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            // Without a location the search still goes out after the toast, carrying a null
            // location.
            if (locationProvider.isLocationAvailable()) {
                Location location = locationProvider.getLocation();
                broadcastSearch(selectedTerm, location);
            } else {
                Toast.makeText(getActivity(), R.string.no_location, Toast.LENGTH_LONG).show();
                broadcastSearch(selectedTerm, null);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupHeader(view);
        this.database = HistoryDatabase.getInstance(getActivity());
        // The adapter starts without a cursor; rows appear only after onLoadFinished swaps one in.
        this.adapter = new HistoryAdapter(getActivity());
        this.headerFormat = getActivity().getResources().getString(R.string.search_history_header_text);
        this.headerText = (TextView) view.findViewById(R.id.history_header_text);
        this.clearButton = (TextView) view.findViewById(R.id.history_clear_button);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClear();
            }
        });
        this.listView = (ListView) view.findViewById(R.id.history_list);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CursorAdapter returns its cursor moved to the tapped row, so the term is read
                // from that row.
                Cursor item = (Cursor) adapter.getItem(position);
                selectedTerm = item.getString(item.getColumnIndex("search_term"));
                // Blank terms are ignored and start no search.
                if (!StringUtils.isBlank(selectedTerm)) {
                    searchWithLocation();
                }
            }
        });
        this.listView.setAdapter(adapter);
        return view;
    }
    
    private void setupHeader(View view) {
        TextView title = (TextView) view.findViewById(R.id.launcher_header_text);
        title.setText(R.string.history);
    }

    protected void searchWithLocation() {
        // Defers the search until the location client is connected, because searchRunnable reads
        // its location.
        locationProvider.runWhenConnected(searchRunnable);
    }

    public void broadcastSearch(String searchWord, Location location) {
        String INTENT_ACTION_START_SEARCH = "com.selvimex.core.android.search.fragment.START_SEARCH";
        DebugLog.logDebug("CORE_HISTORY_FRAGMENT", "sending broadcast: " + INTENT_ACTION_START_SEARCH);
        Intent intent = new Intent(INTENT_ACTION_START_SEARCH);
        SearchParameters.setSearchPhrase(intent, searchWord);
        SearchParameters.setLocation(intent, location);
        // LocalBroadcastManager delivers only to receivers registered with it inside this app's
        // process.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new client is built on every resume and its listener dropped in onPause, so searches
        // rely on the fragment having been resumed.
        this.locationProvider = new LocationServiceClient(getActivity());
        this.adapter.notifyDataSetChanged();
    }

    private void updateHeader() {
        int count = this.database.count();
        if(count == 0){
            this.headerText.setText(R.string.search_history_unavailable);
        }
        else{
            // The header string is a format pattern filled with the row count; with 5 rows, 5
            // replaces its placeholder.
            this.headerText.setText(String.format(this.headerFormat, count));
        }
    }

    private void updateClearButton() {
        // Hides the button on an empty history, since there is nothing to clear.
        this.clearButton.setVisibility(this.database.count() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.locationProvider.removeServiceListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(0);
    }

    private void reloadHistory() {
        // clearHistory sends no change notification, so the loader is restarted to query the now
        // empty table and refresh the list, header and button.
        this.database.clearHistory();
        getLoaderManager().restartLoader(0, null, this);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity is cast to MapActivity, so hosting this fragment in another activity
        // throws ClassCastException.
        this.addController(new LauncherMenuFragment((MapActivity) this.getActivity(), R.layout.history_fragment_layout));
        super.onCreate(savedInstanceState);
    }

    private void confirmClear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getActivity().getResources().getString(R.string.search_history_clear_dialog_title));
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(getActivity().getResources().getString(R.string.search_history_clear_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reloadHistory();
            }
        });
        builder.setNegativeButton(getActivity().getResources().getString(R.string.search_history_clear_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /*
     * CursorLoader callbacks.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Each loader created here queries the shared HistoryDatabase for all rows.
        return new HistoryCursorLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor result) {
        swapResults(loader, (Cursor) result);
    }

    public void swapResults(Loader<Cursor> loader, Cursor cursor){
        // Columns are bound before the swap because swapCursor refreshes the list and bindView
        // reads the indices at once.
        this.adapter.bindColumns(cursor);
        this.adapter.swapCursor(cursor);
        // updateClearButton and updateHeader each run their own count query, so each load counts
        // the table twice.
        updateClearButton();
        updateHeader();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter exists only once onCreateView has run, so a reset before that has no cursor
        // to release.
        if(this.adapter != null){
            this.adapter.swapCursor(null);
        }
    }
}
