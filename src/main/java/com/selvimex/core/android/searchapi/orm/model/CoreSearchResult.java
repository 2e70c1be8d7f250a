/*
 * Stores one search result row with its display type, proximity hit count and a banner flag, and
 * defines DisplayType, which names the result index shown to the user. DisplayType converts
 * between its constants and short strings and carries a type through an Intent extra.
 * setDisplayTypeOnIntent writes the short string, and getDisplayTypeFromIntent reads it back, with
 * a web shop search overriding whatever is stored.
 */
package com.selvimex.core.android.searchapi.orm.model;

import android.content.Intent;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.search.service.SearchParameters;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="core_search_result")
public class CoreSearchResult {
	public final static String DISPLAY_TYPE_KEY = "com.selvimex.core.android.searchapi.orm.model.CoreSearchResult.DisplayTypeKey";	
	public final static String DISPLAY_YP = "yp";
	public final static String DISPLAY_WP = "wp";
	public final static String DISPLAY_GEO = "geo";
	public final static String DISPLAY_WEBSHOP = "webshop";
	
	public enum DisplayType {
		/**
		 * UNKNOWN carries an empty string, so parsing returns it only when it is passed as the
		 * default: blank input is skipped, and no non-blank key equals the empty string.
		 */
		YP(DISPLAY_YP), WP(DISPLAY_WP), GEO(DISPLAY_GEO), WEBSHOP(DISPLAY_WEBSHOP), UNKNOWN("");
		private final String mIndexString;
				
		DisplayType(String indexString) {
			mIndexString = indexString;
		}

		/**
		 * Returns the short index string, not the constant name; ORMLite still stores enum fields
		 * by name.
		 */
		@Override
		public String toString() {
			return mIndexString;
		}
		
		public static void setDisplayTypeOnIntent(Intent intent, DisplayType type) {
			intent.putExtra(DISPLAY_TYPE_KEY, type.toString());
		} 

		/**
		 * For web shop type value is WEBSHOP,
		 * For other type it is YP as default
		 * @param intent
		 * @return
		 */
		public static DisplayType getDisplayTypeFromIntent(Intent intent){
			return getDisplayTypeFromIntent(intent, DisplayType.YP);
		}
		
		public static DisplayType getDisplayTypeFromIntent(Intent intent, DisplayType defaultType){
			// The web shop check comes first, so a web shop search yields WEBSHOP even if the
			// extra says otherwise.
			if (SearchParameters.isWebshopSearch(intent)) {
				return WEBSHOP;
			}
			else{
				String displayKeyString = intent.getStringExtra(DISPLAY_TYPE_KEY);
				return displayTypefromString(displayKeyString, defaultType);
			}
		}
		
		/**
		 * Return YP type as default. Never return wrong DType value as default
		 * @param displayTypeKey
		 * @return
		 */
		public static DisplayType displayTypefromString(String displayTypeKey){
			return displayTypefromString(displayTypeKey, DisplayType.YP);
		}
		
		/**
		 * Return defaultType argument as default
		 */
		public static DisplayType displayTypefromString(String displayTypeKey, DisplayType defaultType){
			// Matching ignores case, so "GEO" and "geo" both give GEO; a null, blank or unmatched
			// key such as "map" returns defaultType.
			DisplayType displayType = defaultType;
			if (!StringUtils.isBlank(displayTypeKey)) {				
				for (final DisplayType displayTypeValue : DisplayType.values() ) {
					if(StringUtils.isEqualIgnoreCase(displayTypeKey ,displayTypeValue.toString())) {
						displayType = displayTypeValue;
						break;						
					}
				}
			}
			return displayType;
		}
	}
		
	@DatabaseField(generatedId=true)
	private long id;
	
	@DatabaseField
	private DisplayType displayType;
	
	@DatabaseField
	private int totalNumberOfHitsInProximity;
	
	@DatabaseField
	private boolean hasBanners;
	
	public long getId() {
		return id;
	}

	public DisplayType getDisplayType() {
		return displayType;
	}	

	public void setDisplayType(DisplayType displayType) {
		this.displayType = displayType;
	}	

	public int getTotalNumberOfHitsInProximity() {
		return totalNumberOfHitsInProximity;
	}
	
	public void setTotalNumberOfHitsInProximity(int totalNumberOfHitsInProximity) {
		this.totalNumberOfHitsInProximity = totalNumberOfHitsInProximity;
	}

	/**
	 * Requires displayType to be set; when it is null, this check and the other is-checks throw
	 * NullPointerException.
	 */
	public boolean isYp() {
		return getDisplayType().equals(CoreSearchResult.DisplayType.YP);
	}
	
	public boolean isWp() {
		return getDisplayType().equals(CoreSearchResult.DisplayType.WP);
	}
	
	public boolean isGeo() {
		return getDisplayType().equals(CoreSearchResult.DisplayType.GEO);
	}
	
	public boolean isHasBanners() {
		return hasBanners;
	}

	public void setHasBanners(boolean hasBanners) {
		this.hasBanners = hasBanners;
	}
	
	public boolean isWebshop() {
		return getDisplayType().equals(CoreSearchResult.DisplayType.WEBSHOP);
	}
}
