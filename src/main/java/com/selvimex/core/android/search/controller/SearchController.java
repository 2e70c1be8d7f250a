/*
 * Drives a search screen: local broadcasts start, re-run or clear a search, and a started keyword
 * is checked against settings before a search is handed to PersistingXISearchService. A
 * START_SEARCH broadcast normalizes the phrase and then defers checkKeywordsRunnable through
 * settingsProvider. That check either consumes a developer-mode or keyword-to-URL word and
 * broadcasts a reset, or it dispatches a fresh search. A forced new search reuses the phrase from
 * the last resumed result intent and re-dispatches with the broadcast's display type. The receiver
 * and runnables share the fields below. Receivers are live only between onResume and onPause, and
 * onCreate must run first because it builds the view and settingsProvider.
 */
package com.selvimex.core.android.search.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.activity.FullscreenWebviewActivity;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;
import com.selvimex.core.android.lookup.phone.InvalidNumberException;
import com.selvimex.core.android.lookup.phone.PhoneException;
import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SuggestSearchService;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.settings.model.AppFeatures;
import com.selvimex.core.android.settings.model.KeyWordToUrlMap;
import com.selvimex.core.android.settings.model.KeyWordToUrlSettings;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.List;

public class SearchController extends CoreSearchBaseController
{

	/**
	 * Created in onCreate; the runnables, onPause and onDestroy use it without a null check.
	 */
	protected EmmaConnection settingsProvider;
	/**
	 * Last intent from a ResultFragmentResumed broadcast, kept across recreation through the
	 * saved-state bundle; a forced new search reads its phrase from here, not from the forcing
	 * broadcast.
	 */
	protected Intent searchIntent;
	/**
	 * Refreshed from settings at the start of each keyword check and passed unchanged to every
	 * dispatched search.
	 */
	protected int zoomLevel;
	/**
	 * Set by each started search; dispatchSearch sends null instead when location use is off.
	 */
	protected Location location;
	/**
	 * Display type of the latest forced new search, read later by showResultsRunnable.
	 */
	protected CoreSearchResult.DisplayType displayType;
	/**
	 * Current normalized phrase; startSearch schedules nothing while it is null, and a drawer pop
	 * sets it back to null.
	 */
	protected String searchKeyword;

	public SearchController(Context context)
	{
		super(context);
	}

	private BroadcastReceiver searchBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			if ("com.selvimex.core.android.search.fragment.START_SEARCH".equals(action))
			{
				DebugLog.logDebug("CORE_SEARCH_CONTROLLER", "Received broadcast : " + action);
				DebugLog.logDebug("CORE_SEARCH_CONTROLLER", "Search started");
				// Phrase and location both come from this broadcast; the settings-dependent work
				// is deferred inside startSearch.
				startSearch(SearchParameters.getSearchPhrase(intent), SearchParameters.getLocation(intent));
			}
			else if ("com.selvimex.core.android.search.fragment.SearchResultsFragment.ForceNewSearchAction".equals(action))
			{
				displayType = CoreSearchResult.DisplayType.getDisplayTypeFromIntent(intent);
				// searchIntent stays null until a ResultFragmentResumed broadcast arrives or saved
				// state is restored, so the phrase depends on that earlier broadcast.
				searchKeyword = SearchParameters.getSearchPhrase(searchIntent);
				// performSearch is deferred through settingsProvider because dispatchSearch reads
				// settings.
				settingsProvider.runWhenDocumentAvailable(showResultsRunnable);
			}
			else if ("com.selvimex.core.widget.ClickableSlidingDrawer.SLIDING_DRAWER_POPPED_ACTION".equals(action))
			{
				// getSearchKeyword returns null from here until the next search starts.
				searchKeyword = null;
			}
			else if ("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed".equals(action))
			{
				// Kept so a later forced search and the saved state can reuse it.
				searchIntent = intent;
			}
		}
	};

	private Runnable checkKeywordsRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Zoom is read before any branch, so a search dispatched below carries the current
			// settings value.
			zoomLevel = settingsProvider.getSettings().getXIMobileFull().getParameterValues().getZoom();

			// The developer-mode keyword is checked before keyword-to-URL; either match consumes
			// the phrase and broadcasts a reset instead of searching.
			if (checkDeveloperModeKeyword())
			{
				sendResetSearch();
			}
			else if (checkKeyWordToUrl())
			{
				sendResetSearch();
			}
			else
			{
				// A matching override word turns location off. For example, if the override list
				// holds "ATM" and the keyword is "atm", the case-insensitive match gives
				// useLocation false and the search goes out with a null location.
				performDefaultSearch(!matchesOverrideSearchWord());
			}
		}
	};

	private Runnable showResultsRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Re-runs with the stored display type, in the current session and with location.
			performSearch(displayType);
		}
	};

	/**
	 * Registers on the app-local broadcast bus; the actions added here must match the branches in
	 * searchBroadcastReceiver.
	 */
	private void registerReceivers()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.search.fragment.START_SEARCH");
		filter.addAction("com.selvimex.core.android.search.fragment.SearchResultsFragment.ForceNewSearchAction");
		filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed");
		filter.addAction("com.selvimex.core.widget.ClickableSlidingDrawer.SLIDING_DRAWER_POPPED_ACTION");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(searchBroadcastReceiver, filter);
	}

	private void unregisterReceivers()
	{
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(searchBroadcastReceiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Inflated first because checkDeveloperModeKeyword and updateDeveloperInfoBar look up the
		// info bar in this view.
		super.inflateView(R.layout.test_feature_layout);
		if (savedInstanceState != null)
		{
			// Restores the last result intent so a forced new search after recreation still finds
			// its phrase.
			searchIntent = (Intent) savedInstanceState.getParcelable(EXTRA_SEARCH_INTENT);
		}
		settingsProvider = new EmmaConnection(mContext);
	}

	private static final String EXTRA_SEARCH_INTENT = "com.selvimex.core.android.search.controller.SearchController.SEARCH_INTENT";

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putParcelable(EXTRA_SEARCH_INTENT, searchIntent);
	}

	@Override
	public void onResume()
	{
		// Pairs with the unregister in onPause; refreshing the info bar on each resume lets a
		// developer-mode change, such as the one checkDeveloperModeKeyword makes, show up.
		registerReceivers();
		updateDeveloperInfoBar();
	}

	@Override
	public void onPause()
	{
		unregisterReceivers();
		// Drops a pending keyword check, so no search or reset starts while the receiver is off.
		settingsProvider.cancelRunWhenAvailable(checkKeywordsRunnable);
	}

	@Override
	public void onDestroy()
	{
		// Releases settingsProvider's service binding at the end of the lifecycle.
		settingsProvider.unbindService();
	}

	/**
	 * Tries to rewrite the phrase as a national phone number using PhoneNumberCleaner and the
	 * device's TelephonyManager. Any phrase the cleaner rejects with InvalidNumberException or
	 * PhoneException is returned as typed.
	 */
	private String lookupKeyword(String searchPhrase)
	{
		String cleanedPhrase;

		try
		{
			final TelephonyManager phoneManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			final PhoneNumberCleaner numberCleaner = new PhoneNumberCleaner(phoneManager, searchPhrase);
			cleanedPhrase = numberCleaner.getNationalNumber();
		}
		catch (InvalidNumberException | PhoneException e)
		{
			cleanedPhrase = searchPhrase;
		}

		return cleanedPhrase;
	}

	private void startSearch(String searchPhrase, Location location)
	{
		searchKeyword = lookupKeyword(searchPhrase);
		this.location = location;

		if (searchKeyword != null)
		{
			// Deferred until settingsProvider has its document, since every branch of the check
			// reads settings.
			settingsProvider.runWhenDocumentAvailable(checkKeywordsRunnable);
		}
	}

	private void performSearch(CoreSearchResult.DisplayType displayType)
	{
		// Follow-up search for an existing result: it keeps the current session and always sends
		// the location.
		dispatchSearch(displayType, false, true);
	}

	private void performDefaultSearch(boolean useLocation)
	{
		// Fresh search: UNKNOWN type and a new session, with location use chosen by the caller.
		dispatchSearch(CoreSearchResult.DisplayType.UNKNOWN, true, useLocation);
	}

	private void dispatchSearch(CoreSearchResult.DisplayType displayType, boolean startNewSearchSession, boolean useLocation)
	{
		int maxResults = getNumberOfResults(settingsProvider.getSettings());
		final String relevance = settingsProvider.getSettings().getXIMobileFull().getParameterValues().getDefaultRelevance();
		// Phase defaults to MOVE and switches to FIRST for UNKNOWN and YP; only UNKNOWN also
		// cancels a running suggest search. For example, performDefaultSearch always passes
		// UNKNOWN and so yields FIRST with a cancel, while a forced search of any type other than
		// UNKNOWN or YP stays MOVE.
		SearchParameters.SearchPhase searchPhase = SearchParameters.SearchPhase.MOVE;

		if (CoreSearchResult.DisplayType.UNKNOWN == displayType)
		{
			SuggestSearchService.cancelSearch(mContext);
			searchPhase = SearchParameters.SearchPhase.FIRST;
		}
		else if (CoreSearchResult.DisplayType.YP == displayType)
		{
			searchPhase = SearchParameters.SearchPhase.FIRST;
		}

		PersistingXISearchService.startSearch(mContext, startNewSearchSession,
				searchKeyword, relevance, maxResults, (useLocation ? location : null), displayType, zoomLevel, searchPhase);
	}

	private static int getNumberOfResults(Settings settings)
	{
		return settings.getXIMobileFull().getXiApiSettings().getNumberOfSearchResultsToGet();
	}

	/**
	 * True when the keyword equals any configured override word, ignoring case; a missing list
	 * counts as no match.
	 */
	private boolean matchesOverrideSearchWord()
	{
		List<String> searchOverrideKeywords = settingsProvider.getSettings().getSearchOverrideSearchWords();
		if (searchOverrideKeywords == null)
		{
			return false;
		}

		for (String overrideKeyword : searchOverrideKeywords)
		{
			if (StringUtils.isEqualIgnoreCase(searchKeyword, overrideKeyword))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true only when app features exist and the keyword equals their
	 * disable-developer-mode word ignoring case, after hiding developer settings. With no app
	 * features it removes the info bar from layout with GONE and returns false.
	 */
	protected boolean checkDeveloperModeKeyword()
	{
		final AppFeatures appFeatures = settingsProvider.getSettings().getAppFeatures();
		boolean resetSearch = false;

		if (null != appFeatures)
		{
			DeveloperSettings developerSettings = new DeveloperSettings(mContext);
			final String disableDevModeKeyword = appFeatures.getKeywordToDisableDeveloperMode();
			if (StringUtils.isEqualIgnoreCase(searchKeyword,disableDevModeKeyword))
			{
				developerSettings.setDeveloperSettingsVisible(false);
				resetSearch = true;
			}
		}
		else
		{
			// No app features to read text from, hide developer info bar
			View infoBar = view.findViewById(R.id.test_features_info_bar);
			infoBar.setVisibility(View.GONE);
		}

		return resetSearch;
	}

	/**
	 * Only applies when the mapping is enabled. The first entry whose keyword matches, ignoring
	 * case, opens its URL in a full-screen webview and returns true, so later entries are not
	 * checked.
	 */
	private boolean checkKeyWordToUrl()
	{
		KeyWordToUrlSettings keyWordToUrlSettings = settingsProvider.getSettings().getKeyWordToUrlSettings();

		if (keyWordToUrlSettings != null && keyWordToUrlSettings.isKeyWordToUrlEnabled())
		{
			for (KeyWordToUrlMap pair : keyWordToUrlSettings.getKeyWordToUrlMap())
			{
				if (StringUtils.isEqualIgnoreCase(searchKeyword, pair.getKeyWord()))
				{
					DebugLog.logDebug("CORE_SEARCH_CONTROLLER", "Special keyword match: " + searchKeyword);
					launchWebview(pair.getKeywordUrl());

					return true;
				}
			}
		}

		return false;
	}

	private void launchWebview(String url)
	{
		DebugLog.logDebug("CORE_SEARCH_CONTROLLER", "Launch webview with url: " + url);
		Intent intent = new Intent(mContext, FullscreenWebviewActivity.class);
		// The URL travels as an extra under the webview activity's key.
		intent.putExtra("com.selvimex.core.android.activity.FullscreenWebviewActivity.WEBVIEW_INTENT_URL_KEY", url);
		mContext.startActivity(intent);
	}

	/**
	 * Shows the developer-mode header while developer settings are enabled. Otherwise it hides the
	 * bar with INVISIBLE, which keeps its space, unlike the GONE used when app features are
	 * missing.
	 */
	public void updateDeveloperInfoBar()
	{
		TextView infoBar = (TextView) view.findViewById(R.id.test_features_info_bar);
		DeveloperSettings developerSettings = new DeveloperSettings(mContext);

		if(developerSettings.isDevSettingsEnabled())
		{
			DebugLog.logInfo("CORE_SEARCH_CONTROLLER", "Developer mode enabled");
			infoBar.setText(mContext.getString(R.string.dev_setting_developer_mode_header));
			infoBar.setVisibility(View.VISIBLE);
		}
		else
		{
			infoBar.setVisibility(View.INVISIBLE);
		}
	}

	private void sendResetSearch()
	{
		// Plain local broadcast with only the ResetSearch action and no extras.
		Intent resetSearchIntent = new Intent();
		resetSearchIntent.setAction("com.selvimex.core.android.search.controller.ResetSearch");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(resetSearchIntent);
	}

	public String getSearchKeyword()
	{
		return searchKeyword;
	}
}
