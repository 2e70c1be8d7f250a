/*
 * Drives the launcher's row of toggle buttons. The checked button becomes a fragment tag,
 * broadcast locally as a selection change, which LauncherController turns into the matching
 * screen. Once the EmmaConnection settings are available, the call log and map buttons are shown
 * when the app settings enable them. onCreate and each onResume schedule that check, onPause
 * cancels a pending one, and onDestroy unbinds the connection.
 */
package com.selvimex.core.android.launcher.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.core.resources.R;
import com.selvimex.core.android.controller.LayoutViewController;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.settings.model.AppSettings;
import com.selvimex.core.android.widget.ToggleGroupTableLayout;

public class MenuSelectionController extends LayoutViewController implements ToggleGroupTableLayout.OnCheckedToggleChangeListener {

	private static final int historyButtonId = R.id.launcher_history_button;

	private EmmaConnection dataStore;

	/**
	 * Only sets buttons visible; it never hides one.
	 */
	private Runnable updateTask = new Runnable() {
		public void run() {
			showCallLogButton(dataStore.getSettings().getAppSettings());
			showMapButton(dataStore.getSettings().getAppSettings());
		}
	};

	public MenuSelectionController(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		inflateView(R.layout.menu_selection_controller);

		dataStore = new EmmaConnection(mContext);
		dataStore.runWhenDocumentAvailable(updateTask);
		setupToggleGroup(view);
	}

	@Override
	public void onResume() {
		dataStore.runWhenDocumentAvailable(updateTask);
	}

	@Override
	public void onDestroy() {
		// Unbinding waits until onDestroy, so the connection persists across pause and resume,
		// unlike BaseCategoryFragment, which unbinds in onPause.
		dataStore.unbindService();
	}

	@Override
	public void onPause() {
		dataStore.cancelRunWhenAvailable(updateTask);
	}

	private void showCallLogButton(AppSettings appSettings) {
		if (appSettings.isEnableCallLogAndCallerId()) {
			View view = getContentView();
			View button = view.findViewById(R.id.launcher_call_log_button);
			button.setVisibility(View.VISIBLE);
		}
	}

	private void showMapButton(AppSettings appSettings) {
		if (appSettings.getMapTypeSettings().isEnableMapTypeSelection()) {
			View view = getContentView();
			View button = view.findViewById(R.id.launcher_map_button);
			button.setVisibility(View.VISIBLE);
		}
	}

	private void broadcastSelection(String selected) {
		Intent intent = new Intent();
		intent.setAction("com.selvimex.core.android.launcher.ACTIVE_LAUNCHER_SELECTION_CHANGED");
		intent.putExtra("com.selvimex.core.android.launcher.LauncherController", selected);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	private void setupToggleGroup(View view) {
		ToggleGroupTableLayout toggler = (ToggleGroupTableLayout) view.findViewById(R.id.active_launcher_toggle_group);
		// History is checked before the listener is attached, so this initial choice is not
		// broadcast. It matches LauncherController's starting HISTORY_FRAGMENT tag.
		toggler.setCheckedToggleButton(historyButtonId);
		toggler.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedToggleChanged(ToggleGroupTableLayout group, int id) {
		// Each button maps to one tag that LauncherController.showFragment builds; an unknown id
		// sends nothing.
		if (id == R.id.launcher_history_button) {
			broadcastSelection("HISTORY_FRAGMENT");
		} else if (id == R.id.launcher_settings_button) {
			broadcastSelection("SETTINGS_FRAGMENT");
		} else if (id == R.id.launcher_app_info_button) {
			broadcastSelection("APP_INFO_FRAGMENT");
		} else if (id == R.id.launcher_map_button) {
			broadcastSelection("MAP_TYPE_FRAGMENT");
		} else if (id == R.id.launcher_call_log_button) {
			broadcastSelection("CALL_LOG_FRAGMENT");
		}
	}


}
