/*
 * Maps one banner ad tied to a search into the core_search_banner_ads table through ORMLite, with
 * an explicit column name for every field.
 */
package com.selvimex.core.android.searchapi.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "core_search_banner_ads")
public class CoreSearchBannerAd {
	public final static String ID_FIELD_NAME = "banner_ad_id"; 
	public final static String CORE_SEARCH_ID_FIELD_NAME = "core_search_id";
	public final static String BANNER_POSITION_FIELD_NAME = "banner_position";
	public final static String BANNER_URL_FIELD_NAME = "banner_url";
	public final static String BANNER_CONTENT_FIELD_NAME = "banner_content";
	
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private long id;
	
	/**
	 * The owning search is kept as a plain indexed id rather than a foreign object, so loading a
	 * banner never loads the search; callers match banners to a search by this value.
	 */
	@DatabaseField(columnName = CORE_SEARCH_ID_FIELD_NAME, index = true)
	private long searchId;
	
	/**
	 * Position of the banner within that search; nothing here checks its range or uniqueness.
	 */
	@DatabaseField(columnName = BANNER_POSITION_FIELD_NAME)
	private int position; 
	
	@DatabaseField(columnName = BANNER_URL_FIELD_NAME)
	private String bannerUrl;
	
	@DatabaseField(columnName = BANNER_CONTENT_FIELD_NAME)
	private String bannerContent;
	
	public long getId() {
		return id;
	}
	
	public long getSearchId() {
		return searchId;
	}
	
	public void setSearchId(long searchId) {
		this.searchId = searchId;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public String getBannerUrl() {
		return bannerUrl;
	}
	
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	
	public String getBannerContent() {
		return bannerContent;
	}
	
	public void setBannerContent(String bannerContent) {
		this.bannerContent = bannerContent;
	}
}
