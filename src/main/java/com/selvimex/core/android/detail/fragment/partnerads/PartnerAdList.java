package com.selvimex.core.android.detail.fragment.partnerads;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of partner ads, it's responsible for storing all the ads and creating them
 * on request
 */
public class PartnerAdList {

	/**
	 * Ads are kept in insertion order; position in getAd refers to this order.
	 */
	private List<PartnerAd> ads = new ArrayList<PartnerAd>();
	
	public PartnerAdList() {
		
	}
	
	/**
	 * Add a ad to the list of ads
	 * @param ad
	 */
	public void addAd(PartnerAd ad) {
		ads.add(ad);
	}

	/**
	 * Get the size of the ad list 
	 * @return size of the list
	 */
	public int size() {
		return ads.size();
	}

	/**
	 * Get ad list - that is create ad views from the ads
	 * @param position
	 * @return a view to add
	 */
	public ViewGroup getAd(int position) {
		
		// Inflates and binds a new view on every call. position must be 0 to size()-1.
		return ads.get(position).createView();
	}

	/**
	 * Clears the ad list
	 */
	public void clear() {
		ads.clear();
		
	}
}
