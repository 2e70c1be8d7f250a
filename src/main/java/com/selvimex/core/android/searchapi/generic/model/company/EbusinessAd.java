/*
 * Shared view of an ad, giving its title, link URL and full image URL, plus the AdType kinds.
 */
package com.selvimex.core.android.searchapi.generic.model.company;

public interface EbusinessAd {

	public enum AdType{ 
		ProdAd, SearchAndCategoryAd, OfferAd
		};
	
	public String getTitle();
	
	public String getUrl();
	
	public String getImageFullUrl();
}
