/*
 * Shows an app information screen in the launcher container: a fixed header and section titles,
 * the package version, and, once settings arrive through the EmmaConnection, disclaimer links,
 * third-party provider entries and a row of other apps with downloaded icons. onCreateView fills
 * the static parts and then calls loadSettings, which queues settingsLoader with the tracker. When
 * the settings document is available, that runnable binds every section that depends on settings.
 * onPause cancels a loader that is still queued and records in requeueSettingsOnResume whether
 * onResume must queue it again. Icon downloads go through imageLoader, which is registered as a
 * controller in onCreate, and finish in imageCallback.
 */
package com.selvimex.core.android.launcher.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.download.BitmapDownloader;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.download.Downloader;
import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.intent.IntentHelper;
import com.selvimex.core.android.launcher.LauncherMenuFragment;
import com.selvimex.core.android.map.MapActivity;
import com.selvimex.core.android.settings.model.OtherApps;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.settings.model.ThirdPartyApps;
import com.selvimex.core.android.util.AppVersion;
import com.selvimex.core.android.util.DisclaimerDialog;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.UrlOpener;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class AppInfoFragment extends ControllerFragment {

	private View rootView;
	private EmmaConnection tracker;
	/**
	 * Download controller whose requests carry the row view to fill and whose results are Bitmaps;
	 * it is registered with addController before super.onCreate.
	 */
	private DownloadController<View, Bitmap> imageLoader;
	/**
	 * Runs once the tracker's settings document is available. It clears settingsPending first, so
	 * a pause after this point does not queue the load again.
	 */
	private Runnable settingsLoader = new Runnable() {
		
		@Override
		public void run() {
			settingsPending = false;
			// Every bind call below works from this same Settings object.
			Settings inSettings = tracker.getSettings();
			bindDisclaimer(inSettings);
            bindCookieDisclaimer(inSettings);
			bindThirdPartyProviders(inSettings);
			updateOtherApps(inSettings);
		}
	};
	/**
	 * True from loadSettings until settingsLoader runs; onPause copies it into
	 * requeueSettingsOnResume.
	 */
	private boolean settingsPending;
	private boolean requeueSettingsOnResume;

	/**
	 * Replaces whatever fragment is in the launcher container, under the tag "APP_INFO_FRAGMENT".
	 * commit is asynchronous, so the returned fragment may not be attached yet.
	 */
	public static final AppInfoFragment newInstance(BaseFragmentActivity activity) {
		final AppInfoFragment f = new AppInfoFragment();
		FragmentTransaction tr = activity.getSupportFragmentManager().beginTransaction();
		tr.replace(R.id.sliding_menu_behind_layout_launcher_container, f, "APP_INFO_FRAGMENT");
		tr.commit();
		return f;
	}		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity is cast to MapActivity, so the host must be one or a ClassCastException
		// follows. The LauncherMenuFragment receives the layout that this screen's views come
		// from.
		addController(new LauncherMenuFragment((MapActivity)getActivity(),R.layout.app_info_fragment_layout));
		imageLoader = new DownloadController<View, Bitmap>(getActivity());
        addController(imageLoader);
		super.onCreate(savedInstanceState);
		// Created here because loadSettings in onCreateView, which runs after onCreate, already
		// queues work on it.
		tracker = new EmmaConnection(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every later findViewById, including those inside settingsLoader, goes through rootView,
		// so it must be set before the setup calls.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		setupHeader();
		setupSectionHeaders();
		setVersionInfo();
		loadSettings();
		return rootView;
	}	
		
	@Override
	public void onPause() {
		super.onPause();		
		// A loader that has already run has cleared settingsPending, so only a still-queued load
		// is carried over to the next resume.
		tracker.cancelRunWhenAvailable(settingsLoader);		
		requeueSettingsOnResume = settingsPending;
		tracker.unbindService();
	}	

	@Override
	public void onResume() {
		super.onResume();
		// Example: the fragment is paused before settings arrive, so settingsPending is true, the
		// flag is copied, and loadSettings queues the loader again. If the sections were already
		// bound, nothing is reloaded.
		if (requeueSettingsOnResume) {
			loadSettings();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Set the text in the menu bar
	 */
	private void setupHeader() {
		TextView text = (TextView) rootView.findViewById(R.id.launcher_header_text);
		text.setText(R.string.app_info);
	}

	/**
	 * Set the text in the headers
	 */
	private void setupSectionHeaders() {
		setSectionHeader(R.id.more_apps_header, R.string.more_app_header);
		setSectionHeader(R.id.third_party_header, R.string.third_party_header);
		setSectionHeader(R.id.disclaimer_header, R.string.disclaimer_header);
		setSectionHeader(R.id.app_version_header, R.string.app_version_header);
	}

	private void setSectionHeader(int headerId, int textId) {
		TextView header = (TextView) rootView.findViewById(headerId);
		// toUpperCase() uses the default locale, so the header casing follows the device language.
		header.setText(getResources().getString(textId).toUpperCase());
	}

	private void setVersionInfo() {
		PackageInfo packageInfo = AppVersion.getPackageInfo(getActivity());
		TextView tv = (TextView) rootView.findViewById(R.id.version_name);
		tv.setText(packageInfo.versionName);
		tv = (TextView) rootView.findViewById(R.id.version_code);
		// The versionCode is turned into a String because setText(int) would treat the int as a
		// resource id.
		tv.setText(Integer.toString(packageInfo.versionCode));
	}
	
	
	/**
	 * Creates a view containing information about a third party provider.
	 * @param source
	 * @return
	 */
	protected View createThirdPartyView(ThirdPartyApps source) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View result = inflater.inflate(R.layout.third_party_suppliers_layout, null);
		// The app name is put into the resource template, and the result is parsed as HTML so that
		// markup in the template is rendered.
		String headerText = String.format(getActivity().getResources().getString(R.string.third_party_provider_base_text), source.getAppName());
		TextView textView = (TextView) result.findViewById(R.id.third_party_header_text);
		textView.setText(Html.fromHtml(headerText));

		textView = (TextView) result.findViewById(R.id.third_party_text);
		textView.setText(source.getAppDescription());

		final String appUrl = source.getAppUrl();
		// Only entries with a non-blank URL get a click listener. The built-in entries that
		// addThirdPartyApp creates without a URL stay inert.
		if (!StringUtils.isBlank(appUrl)) {
			result.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
	            	IntentHelper.startActivitySafely(getActivity(), i);
				}
			});
		}
		return result;
	}	

	private void loadSettings() {
		// The flags are set before queuing, so a loader that runs during the call still leaves
		// settingsPending false.
		settingsPending = true;
		requeueSettingsOnResume = false;
		tracker.runWhenDocumentAvailable(settingsLoader);
	}

	/**
	 * This method attaches a listener to the disclaimer text view. 
	 * @param inSettings
	 */
	private void bindDisclaimer(final Settings inSettings) {
		TextView disclaimer = (TextView) rootView.findViewById(R.id.disclaimer_text);
		disclaimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL is read from the captured settings when the text is clicked, not when it
				// is bound.
				DisclaimerDialog.showDisclaimer(getActivity(), inSettings.getAppSettings().getDisclaimerUrl());
			}
		});
	}

	private void bindCookieDisclaimer(Settings settings) {
        final String cookieDisclaimerUrl = settings.getAppSettings().getCookieDisclaimerUrl();
        // With a blank URL the cookie text keeps the visibility set in the layout and gets no
        // listener.
        if (!StringUtils.isBlank(cookieDisclaimerUrl)) {
            TextView cookieDisclaimer = (TextView) rootView.findViewById(R.id.cookie_disclaimer_text);
            cookieDisclaimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlOpener.open(cookieDisclaimerUrl, getActivity());
                }
            });
            cookieDisclaimer.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * This method makes sure that the third party providers are presented in the UI.
	 * @param inSettings
	 */
	private void bindThirdPartyProviders(Settings inSettings) {
		LinearLayout mainView = (LinearLayout) rootView.findViewById(R.id.third_party_provider_section);
		mainView.setVisibility(View.VISIBLE);
		LinearLayout holder = (LinearLayout) rootView.findViewById(R.id.third_party_provider_holder);
		// Clearing first keeps entries from doubling when settingsLoader runs again after a
		// resume.
		holder.removeAllViews();
			// The built-in providers chosen by flags come first, then the apps listed in settings.
			// A null array and null elements are skipped.
			List<ThirdPartyApps> providerList = getThirdPartyProviderList(inSettings);		
		for (ThirdPartyApps app : providerList) {
			View appView = createThirdPartyView(app);
			if (appView != null) {
				holder.addView(appView);
			}
		}
		ThirdPartyApps[] values = inSettings.getAppSettings().getThirdPartyApps();
		if (values!= null && values.length > 0) {
			for (ThirdPartyApps app : values) {
				if (app != null) {
					View appView = createThirdPartyView(app);
					if (appView != null) {
						holder.addView(appView);
					}					
				}
			}
		}
	}

	private ArrayList <ThirdPartyApps> getThirdPartyProviderList(Settings inSettings) {
		ArrayList <ThirdPartyApps> providerList = new ArrayList<ThirdPartyApps>();
		// Each enabled flag adds one entry, in this fixed order, and only the map engine entry
		// gets a URL. Example: with the map engine and street view flags on, the list has two
		// entries and only the first is clickable.
		if (inSettings.getAppSettings().getThirdPartyProviders().showMapEngineProvider()) {
			addThirdPartyApp(R.string.third_party_map_view_header, R.string.third_party_map_view_description, R.string.third_party_map_view_url, providerList);
		}
		if (inSettings.getAppSettings().getThirdPartyProviders().showAerialMapProvider()) {
			addThirdPartyApp(R.string.third_party_aerial_header, R.string.third_party_aerial_description, null, providerList);
		}
		if (inSettings.getAppSettings().getThirdPartyProviders().showMapDataProvider()) {
			addThirdPartyApp(R.string.third_party_map_data_header, R.string.third_party_map_data_description, null, providerList);
		}
		if (inSettings.getAppSettings().getThirdPartyProviders().showStreetViewProvider()) {
			addThirdPartyApp(R.string.third_party_streetview_header, R.string.third_party_streetview_description, null, providerList);
		}
		if (inSettings.getAppSettings().getThirdPartyProviders().showNauticalMapProvider()) {
			addThirdPartyApp(R.string.third_party_nautical_header, R.string.third_party_nautical_description, null, providerList);
		}
		return providerList;
	}

	/**
	 * The parameters are Integer so that null can skip a field. A null urlResource leaves appUrl
	 * unset, which createThirdPartyView then treats as not clickable.
	 */
	private void addThirdPartyApp(Integer headerResource, Integer infoResource, Integer urlResource, ArrayList<ThirdPartyApps> providerList) {
		ThirdPartyApps app = new ThirdPartyApps();
		if (headerResource != null) {
			app.setAppName(getString(headerResource));
		}
		if (infoResource != null) {
			app.setAppDescription(getString(infoResource));
		}
		if (urlResource != null) {
			app.setAppUrl(getString(urlResource));
		}
		providerList.add(app);
	}

	/**
	 * This method adds the visual containers for applications from the tracking service.
	 * @param inSettings
	 */
	private void updateOtherApps(Settings inSettings) {
		// The widget is shown only if at least one other app has a non-blank icon URL. Then every
		// other app is added, including apps without an icon.
		if (getOtherAppIconUrls(inSettings).length > 0) {
			showOtherAppsWidget();
			addOtherAppViews(inSettings);
		}
	}

	private void showOtherAppsWidget() {
		View widget = rootView.findViewById(R.id.other_apps_gallery_widget);
		widget.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Add view to horizontal scroller for each application
	 * @param settings
	 */
	protected void addOtherAppViews(Settings settings) {
		LinearLayout holder = (LinearLayout) rootView.findViewById(R.id.other_apps_view_holder);
		// Each app gets its own inflated row with an HTML caption. A row is clickable only if the
		// app has a URL, and an icon download is queued with the row as its target.
		for (final OtherApps oa : settings.getAppSettings().getOtherApps()) {
			LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View newView = mInflater.inflate(R.layout.settings_other_apps_gallery_layout, null);
			String desc = oa.getAppDescription();
			TextView app_description = (TextView) newView.findViewById(R.id.app_caption_text);
			app_description.setText(Html.fromHtml(desc));
			newView.setVisibility(View.VISIBLE);
			if (!StringUtils.isBlank(oa.getAppUrl())) {
				newView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openUrl(oa.getAppUrl());
					}
				});
			}
			if (!StringUtils.isBlank(oa.getAppIconUrl())) {
				// The row view travels with the request, so imageCallback knows which row's icon
				// to fill.
				DownloadRequest<View> request = new DownloadRequest<View>(oa.getAppIconUrl(), 0, newView);
				imageLoader.download(new BitmapDownloader(), request, imageCallback);
			}
			holder.addView(newView);
		}
	}
	
	/**
	 * Called when an icon download finishes. It cancels the finished request, finds the icon
	 * inside the row from the request, and shows the bitmap. A null bitmap leaves the ImageView
	 * unchanged.
	 */
	Downloader.DownloadCallback<View, Bitmap> imageCallback = new Downloader.DownloadCallback<View, Bitmap>() {
		
		@Override
		public void onDownloaded(DownloadRequest<View> request, Bitmap target) {
			imageLoader.cancel(request);
			View rowView = request.getTarget();
			DebugLog.logDebug("CORE_APP_INFO_FRAGMENT", "Download complete for position for view: " + rowView.hashCode() + " with url: " + request.getUrl() );
			if (target != null) {
				ImageView image = (ImageView) rowView.findViewById(R.id.app_icon_image);
				image.setImageBitmap(target);
				image.setVisibility(View.VISIBLE);
			}
		}
	};

	private void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		IntentHelper.startActivitySafely(getActivity(), intent);
	}	
	
	/**
	 * Collects the non-blank icon URLs; updateOtherApps uses only the length of the result.
	 */
	private static String [] getOtherAppIconUrls(Settings inSettings) {
		List <String> urls = new ArrayList<String>();
		for (OtherApps oa : inSettings.getAppSettings().getOtherApps()) {
			if (!StringUtils.isBlank(oa.getAppIconUrl())) {
				urls.add(oa.getAppIconUrl());
			}
		}
		return (String[]) urls.toArray(new String[urls.size()]);
	}
	
}
