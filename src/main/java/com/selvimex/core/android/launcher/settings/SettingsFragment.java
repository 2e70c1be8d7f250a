/*
 * Settings screen fragment for the launcher menu, placed in the sliding menu container by
 * attachTo. onCreate adds a LauncherMenuFragment controller and creates the EMMA and map
 * preference helpers that onCreateView needs. onCreateView sets the header and wires the caller ID
 * section. It shows the developer entry only when the developer visibility flag is set, and queues
 * a check that inflates the auto-search switch once the EMMA document reports the feature enabled.
 * Pending checks are cancelled on pause and re-queued on resume until the switch exists.
 */
package com.selvimex.core.android.launcher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.core.app.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.launcher.LauncherMenuFragment;
import com.selvimex.core.android.lookup.view.AndroidLookupPreferenceActivity;
import com.selvimex.core.android.map.MapActivity;
import com.selvimex.core.android.map.MapPreferences;
import com.selvimex.core.android.util.log.DebugLog;

public class SettingsFragment extends ControllerFragment {

	protected EmmaConnection emmaHelper;
	private MapPreferences mapSettingsHelper;

	private View rootView;

	/**
	 * Replaces whatever the container holds with a new instance tagged "SETTINGS_FRAGMENT"; commit
	 * only schedules the transaction, so the returned fragment has no view yet.
	 */
	public static final SettingsFragment attachTo(BaseFragmentActivity activity) {
		SettingsFragment fragment = new SettingsFragment();
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.sliding_menu_behind_layout_launcher_container, fragment, "SETTINGS_FRAGMENT");
		ft.commit();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		setupHeader();
		setupCallerIdOptions();
		setupDeveloperSettings();
		setupAutoSearch();
		return rootView;
	}

	private void setupCallerIdOptions() {
		rootView.findViewById(R.id.laucher_settings_callerid_options_section).setOnClickListener(
		new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AndroidLookupPreferenceActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * The flag read here is written by DeveloperSettingsPreferenceActivity when the dev-settings
	 * switch changes; while it is false the stub stays uninflated and no entry appears.
	 */
	private void setupDeveloperSettings() {
		DeveloperSettings devSettings = new DeveloperSettings(getActivity());

		if (devSettings.isDeveloperSettingsVisible()) {
			DebugLog.logInfo("CORE_SETTINGS_FRAGMENT", "Developer mode enabled.");
			ViewStub stub = (ViewStub) rootView.findViewById(R.id.developer_settings_stub);
			stub.inflate();

			rootView.findViewById(R.id.developer_settings_block).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							DeveloperSettingsPreferenceActivity.class);
					startActivity(intent);
				}
			});
		}

	}

	private void setupAutoSearch() {
		emmaHelper.runWhenDocumentAvailable(autoSearchRefresher);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The cast requires the host activity to be a MapActivity, or a ClassCastException is
		// thrown.
		addController(new LauncherMenuFragment((MapActivity) getActivity(), R.layout.settings_fragment_layout));
		super.onCreate(savedInstanceState);

		// Created here because onCreateView, which runs after onCreate, queues work on this
		// connection.
		emmaHelper = new EmmaConnection(getActivity());
		mapSettingsHelper = new MapPreferences(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The stub is still present only while the auto-search switch has not been inflated.
		if (rootView.findViewById(R.id.auto_search_settings_stub) != null) {
			// Cancelling first keeps at most one refresher queued, including the one queued in
			// onCreateView; a second run would find the stub already gone.
			emmaHelper.cancelRunWhenAvailable(autoSearchRefresher);
			setupAutoSearch();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keeps the auto-search check from inflating views while paused; onResume re-queues it if
		// the switch is still missing.
		emmaHelper.cancelRunWhenAvailable(autoSearchRefresher);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		emmaHelper.unbindService();
	}

	private void setupHeader() {
		TextView titleLabel = (TextView) rootView.findViewById(R.id.launcher_header_text);
		titleLabel.setText(R.string.app_settings);
	}

	private Runnable autoSearchRefresher = new Runnable() {

		@Override
		public void run() {
			// The EMMA map settings decide whether the switch appears at all; its on/off state
			// comes from the local map preferences.
			if (emmaHelper.getSettings().getMapSettings().isAutoSearchEnabled()) {
				inflateAutoSearchSwitch();
			}
		}
	};

	private void inflateAutoSearchSwitch() {
		ViewStub stub = (ViewStub) rootView.findViewById(R.id.auto_search_settings_stub);
		// inflate replaces the stub in the hierarchy, so it can succeed only once per view; the
		// null check in onResume relies on that.
		View root = stub.inflate();

		SwitchCompat onOffSwitch = (SwitchCompat) root
				.findViewById(R.id.autosearch_switch);

		onOffSwitch.setChecked(mapSettingsHelper.isMapAutoSearchEnabled());
		onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mapSettingsHelper.setMapAutoSearchEnabled(isChecked);
			}
		});
	}
}
