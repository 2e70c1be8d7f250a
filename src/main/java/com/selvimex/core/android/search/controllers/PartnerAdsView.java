/*
 * Shows partner ad link rows once the EmmaConnection settings are available. loadAds stores the
 * person, the search terms and the location, then asks the connection to run showAdsTask when its
 * document is available. The task checks the partner-ads flag, reveals the view, stores the
 * settings and rebuilds the rows, one for each enabled partner. onCreate must run before loadAds,
 * because it creates the connection, the ad list and the app code. onPause withdraws the pending
 * task, unbinds and clears the list.
 */
package com.selvimex.core.android.search.controllers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.core.resources.R;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.detail.fragment.partnerads.EuroFloristAd;
import com.selvimex.core.android.detail.fragment.partnerads.GavekortAd;
import com.selvimex.core.android.detail.fragment.partnerads.OneDotComAd;
import com.selvimex.core.android.detail.fragment.partnerads.PartnerAdList;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.searchapi.wrapper.PersonGUIWrapper;
import com.selvimex.core.android.settings.model.Settings;

public class PartnerAdsView extends InflatedViewController {
	private EmmaConnection emmaClient;
	private PartnerAdList adsAdapter;
	private PersonGUIWrapper personWrapper;
	private Settings adsSettings;
	private String searchTerm;
	private String location;
	private String appCode;

	/**
	 * Does nothing when partner ads are disabled, and the view keeps its previous visibility.
	 */
	private Runnable showAdsTask = new Runnable() {
		@Override
		public void run() {
			if (emmaClient.getSettings().getPartnerAdsSettings().isEnablePartnerAds()) {
				mView.setVisibility(View.VISIBLE);
				storeSettings(emmaClient.getSettings());
				addAdLinks();
			}
		}
	};

	public PartnerAdsView(final Context context) {
		super(context);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emmaClient = new EmmaConnection(mContext);
		adsAdapter = new PartnerAdList();
		appCode = mContext.getString(R.string.appCode);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The queued task is withdrawn before the service is unbound, and the ad list is then
		// emptied.
		emmaClient.cancelRunWhenAvailable(showAdsTask);
		emmaClient.unbindService();
		adsAdapter.clear();
	}

	public void loadAds(final PersonGUIWrapper person, final String otfConcepts, final String where) {
		storeParams(person, otfConcepts, where);
		emmaClient.runWhenDocumentAvailable(showAdsTask);
	}
	
	private void addAdLinks() {
		// Emptying both the table and the ad list first keeps repeated runs from stacking
		// duplicate rows.
		clearLinks();
		adsAdapter.clear();
		// Ads are added in a fixed order: EuroFlorist, OneDotCom, then Gavekort. Example: if only
		// the first and third are enabled, two rows appear in that order.
		if(adsSettings.getPartnerAdsSettings().getEuroFloristSettings().isEnabled()) {
			adsAdapter.addAd(new EuroFloristAd(mContext, searchTerm, location, personWrapper, adsSettings, appCode));
		}
		if(adsSettings.getPartnerAdsSettings().getOneDotComSettings().isEnabled()) {
			adsAdapter.addAd(new OneDotComAd(mContext, searchTerm, location, personWrapper, adsSettings, appCode));
		}
		if(adsSettings.getPartnerAdsSettings().getGavekortSettings().isEnabled()) {
			adsAdapter.addAd(new GavekortAd(mContext, searchTerm, location, personWrapper, adsSettings, appCode));
		}
		addAllAds();
	}

	private void addAllAds() {
		// Each ad from the list is added as a ViewGroup row, in index order.
		for (int i = 0; i < adsAdapter.size(); i++) {
			addLinkRow(adsAdapter.getAd(i));
		}
	}
	
	private void storeParams(final PersonGUIWrapper person, final String otfConcepts, final String where) {
		personWrapper = person;
		searchTerm = otfConcepts;
		location = where;
	}

	private void storeSettings(final Settings settings) {
		adsSettings = settings;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
		super.inflateView(R.layout.partner_ads_container_layout);
		// Unlike the other controllers, this returns the inflated mView.
		return mView;
	}

	private void clearLinks() {
		((LinearLayout) mView.findViewById(R.id.partner_ads_links_table)).removeAllViews();
	}

	private void addLinkRow(final ViewGroup linkRow) {
		((LinearLayout) mView.findViewById(R.id.partner_ads_links_table)).addView(linkRow);
	}
}
