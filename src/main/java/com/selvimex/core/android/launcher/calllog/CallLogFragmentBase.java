/*
 * Shows the imported call log as a list backed by a CursorLoader on the call-log content provider.
 * delayedRunner is registered with the communication service, the tracker and the import service,
 * and is set up with checkImportRunnable and a count of 3, one for each place it is registered. If
 * no import is needed, connectListAdapter builds the adapter and starts loader 0; otherwise the
 * local import-complete broadcast starts it later. Loaded cursors go to showCursor, which switches
 * between the empty state, the list and the spinner. Tapping a row opens call options, and "see
 * details" opens the sliding menu and calls the subclass's showResultFragment.
 */
package com.selvimex.core.android.launcher.calllog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.launcher.controller.SlidingMenuController;
import com.selvimex.core.android.lookup.adapter.CallLogAdapter;
import com.selvimex.core.android.lookup.calllog.CallLogController;
import com.selvimex.core.android.lookup.calllog.CallLogImportService;
import com.selvimex.core.android.lookup.calllog.CallOptionsDialog;
import com.selvimex.core.android.lookup.calllog.database.CallLogDatabaseContentProvider;
import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.intentservice.IntentServiceConnection;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

public abstract class CallLogFragmentBase extends ControllerFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private CallLogAdapter adapter;
	private CallLogController callLogHelper;
	/**
	 * Shared by the communication service, the tracker and the import service. onPause removes it
	 * from all three.
	 */
	private CountdownRunnable delayedRunner = new CountdownRunnable();    
	private View clearButton;
	private View progressSpinner;
	private View emptyView;
    private ListView listView;
    protected Settings settings;
	private EmmaConnection tracker;
	private SharedObjectServiceConnection <CommunicationManagerService> communicationService;
	private IntentServiceConnection <CallLogImportService> importService;

    /**
     * If the import service reports that no import is needed, the list is connected now. Otherwise
     * nothing happens here, and the import-complete broadcast connects it later.
     */
    private Runnable checkImportRunnable = new Runnable(){

		@Override
		public void run() {
			if (!importService.getService().isImportNeeded()) {
				connectListAdapter();
			}
		}
    	
    };	

	/**
	 * Broadcast receiver to listen to finishing of import
	 */	
	private BroadcastReceiver importCompleteReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			// This action string must match the one registered in registerImportReceiver, or the
			// completion is never seen.
			if (action.equals("com.selvimex.core.android.lookup.calllog.IMPORT_COMPLETE_BROADCAST_ACTION")) {
				onImportComplete();
			}
		}
	};    
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {        
		// The CallLogController is added before super.onCreate, and adapterListener later uses it
		// to show the options dialog.
		callLogHelper = new CallLogController(getActivity());
		addController(callLogHelper);
		super.onCreate(savedInstanceState);
		communicationService = new SharedObjectServiceConnection<CommunicationManagerService>(getActivity(), new Intent(getActivity(), CommunicationManagerService.class));
		importService = new IntentServiceConnection<CallLogImportService>(getActivity(), new Intent(getActivity(), CallLogImportService.class));
		tracker = new EmmaConnection(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		clearButton = getView().findViewById(R.id.clear_calllog_button);
		emptyView = getView().findViewById(R.id.empty_call_log);
		progressSpinner = getView().findViewById(R.id.progress_spinner);
    	listView = (ListView) getView().findViewById(R.id.call_log_list);
    	// While the list has no rows, the spinner stands in as its empty view; hideSpinner removes
    	// it once a load comes back empty.
    	listView.setEmptyView(progressSpinner);
    }	
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		
		View view = super.onCreateView (inflater, parent, savedInstanceState);
		setupHeader(view);        
		return view;
    }	

	@Override
	public void onDestroyView() {
        progressSpinner = null;
        // The adapter is detached before listView is cleared. onPause checks listView for null
        // because of this.
        listView.setAdapter(null);
        listView = null;    	
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		registerImportReceiver();
		clearButton.setOnClickListener(clearClickListener);
		// Started only after the views are looked up, because connecting the adapter uses
		// listView. Restarted on each resume until the list is connected, since onPause detaches it.
		if (adapter == null) {
			startImportCheck();
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Removes the runner from all three sources so nothing fires while paused. onResume
		// registers it again as long as adapter is still null.
		communicationService.removeCallback(delayedRunner);
		tracker.cancelRunWhenAvailable(delayedRunner);
		importService.removeCallback(delayedRunner);
		clearButton.setOnClickListener(null);
		unregisterImportReceiver();
		if (listView != null) {
			listView.removeHeaderView(progressSpinner);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		communicationService.unbind();
		tracker.unbindService();
		// Loader 0 is the one started in connectListAdapter. Clearing the adapter's listener drops
		// its reference to adapterListener.
		getLoaderManager().destroyLoader(0);
		importService.unbind();
		if (adapter != null) {
			adapter.setClickListener((CallLogAdapter.CallLogClickListener) null);
		}
	}

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the whole contacts URI, with no projection, selection or sort order.
        return new CursorLoader(getActivity(), Uri.parse(CallLogDatabaseContentProvider.getContactsUri(getActivity())), null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {        
        showCursor(loader, data);
    }

    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        // The adapter takes the new cursor. Example: zero rows shows the empty view, hides the
        // clear button and removes the spinner; one or more rows shows the list and the clear
        // button.
        if (adapter != null) {
        	adapter.swapCursor(cursor);
        }
		
        if (cursor == null || cursor.getCount() == 0) {
            showEmptyState();
            hideSpinner();
        } else {
            showListState();
        }        
    }    
	
    @Override
	public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
        	adapter.swapCursor(null);
        }
	}    
    
	public void connectListAdapter() {
		DebugLog.logDebug("CORE_CALL_LOG_FRAGMENT", "CallLogFragment: connectListAdapter()");
		// Requires a connected communication service and available settings, which the three
		// registrations of delayedRunner wait for.
		CommunicationManager communicationManager = communicationService.getService().getCommunicationManager();
		adapter = new CallLogAdapter(getActivity(), communicationManager, tracker.getSettings());
		settings = tracker.getSettings();
        listView.setAdapter(adapter);
        adapter.setClickListener(adapterListener);
		// Starts loader 0 with this fragment as callbacks; if a loader 0 already exists,
		// initLoader reuses it.
		getLoaderManager().initLoader(0, null, this);
    }    
	
	/**
	 * Listener for the adapter.
	 */
    private CallLogAdapter.CallLogClickListener adapterListener = new CallLogAdapter.CallLogClickListener() {
		
		@Override
		public void onCallLogSelected(String mainLabel, String phoneNumber, String callTime,
				String callLogID, String callCount) {
			// The options are prepared with detailsListener before the dialog is shown, so "see
			// details" comes back to this fragment.
			callLogHelper.showOptions(mainLabel, phoneNumber, callTime, callLogID, callCount, detailsListener);
			callLogHelper.showDialog();
		}
	};
	
	/**
	 * Listener for "show details" of a call.
	 */
	private CallOptionsDialog.CallOptionsListener detailsListener = new CallOptionsDialog.CallOptionsListener() {

		@Override
		public void onSeeDetails(String callLogId, String callTime, String name) {
			// The menu is opened before the subclass places the result fragment.
			SlidingMenuController.openMenu(getActivity());
			showResultFragment(callLogId, callTime, name);
		}
	};	
	
	/**
	 * Shows the dialog asking whether the call log should be cleared.
	 */
	private View.OnClickListener clearClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showClearDialog();
		}
	};

    
	private void registerImportReceiver() {
		IntentFilter filter = new IntentFilter();
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this process
		// arrive.
		filter.addAction("com.selvimex.core.android.lookup.calllog.IMPORT_COMPLETE_BROADCAST_ACTION");
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
		manager.registerReceiver(importCompleteReceiver, filter);		
	}
	
	private void unregisterImportReceiver() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
		manager.unregisterReceiver(importCompleteReceiver);		
	}
	
	private void onImportComplete() {
		connectListAdapter();
	}
		
	
	private void startImportCheck() {
		communicationService.addCallback(delayedRunner);
		tracker.runWhenDocumentAvailable(delayedRunner);
		importService.addCallback(delayedRunner);
		// A count of 3 matches the three registrations above.
		delayedRunner.setup(checkImportRunnable, 3);
	}

	private void showEmptyState() {
		emptyView.setVisibility(View.VISIBLE);
		// The clear button is hidden when there is nothing to clear.
		clearButton.setVisibility(View.GONE);
	}
	
	private void showListState() {
		emptyView.setVisibility(View.GONE);
		clearButton.setVisibility(View.VISIBLE);
	}	
	
	private void setupHeader(View view) {
		TextView text = (TextView) view.findViewById(R.id.launcher_header_text);
		text.setText(R.string.call_log);
	}		
	
	/** 
	 * Hides the view so we don't have to have a spinner indefinitely.
	 */
	private void hideSpinner() {
		progressSpinner.setVisibility(View.GONE);
		// Without this, the list would keep the spinner as its empty view while the empty-state
		// view is also shown.
		listView.setEmptyView(null);
	}
	
	/**
	 * Removes all the contents from the database that is displayed in the fragment.
	 */
	private void clearCallLog() {
		String authority = CallLogDatabaseContentProvider.getContactsUri(getActivity());
		// A null selection deletes every row under the URI. If the provider notifies a change, the
		// CursorLoader delivers a new cursor and showCursor switches to the empty state.
		getActivity().getContentResolver().delete(Uri.parse(authority), null, null);
	}	
	
	/**
	 * Utility method for displaying the dialog asking if the user wants to clear the call log or not.
	 */
	private void showClearDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
    	dialogBuilder.setCancelable(true);
    	dialogBuilder.setTitle(getActivity().getResources().getString(R.string.clear_call_log_dialog));
    	dialogBuilder.setInverseBackgroundForced(true);
    	dialogBuilder.setPositiveButton(getActivity().getResources().getString(R.string.search_history_clear_dialog_yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				// Clears the call log only when the positive button is pressed.
				clearCallLog();
			}			
		});
    	dialogBuilder.setNegativeButton(getActivity().getResources().getString(R.string.search_history_clear_dialog_no), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
    	AlertDialog dialog = dialogBuilder.create();
    	dialog.show();
	}

	/**
	 * Overridden in {@link CallLogFragment} in order to show result when in sliding menu.
	 * @param id
	 * @param index
	 * @param name
	 */
    protected abstract void showResultFragment(String id, String index, String name);
    

}
