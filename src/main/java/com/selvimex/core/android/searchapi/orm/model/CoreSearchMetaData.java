/*
 * Holds per-search statistics in the core_search_meta_data table: the entered and full search
 * words, a geographic search word, hit counts per index, a zoom value and the index to show first.
 * Each row links by foreign key to one CoreSearchResult through the core_search_result_id column,
 * which stores only that result's id. Fields without a column name use the field name as their
 * column.
 */
package com.selvimex.core.android.searchapi.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="core_search_meta_data")
public class CoreSearchMetaData {

	public final static String SEARCH_RESULT_ID_FIELD_NAME = "core_search_result_id";
	
	@DatabaseField
	private String searchWord;
	
	/**
	 * Generated by the database on create; it is 0 before that.
	 */
	@DatabaseField(generatedId=true)
	private long id;
	
	@DatabaseField
	private String searchWordFull;
	
	@DatabaseField
	private String geoSearchWord;	
	
	@DatabaseField
	private int numberOfYellowHits;
	
	/**
	 * Any int is accepted; this class puts no bounds on the zoom level.
	 */
	@DatabaseField
	private int zoom;

	public int getZoom() {
		return zoom;
	}
	@DatabaseField
	private int numberOfWhiteHits;
	
	@DatabaseField
	private int numberOfWebShopHits;
	
	@DatabaseField
	private int numberOfGeoHits;
	
	/**
	 * ORMLite stores this enum by its constant name, so renaming a constant stops it matching
	 * existing rows.
	 */
	@DatabaseField
	private CoreSearchResult.DisplayType preferredIndex;
	
	/**
	 * On read only the result's id is filled in; its other fields need a separate refresh or
	 * query.
	 */
	@DatabaseField(columnName=SEARCH_RESULT_ID_FIELD_NAME, foreign=true)
	private CoreSearchResult searchResult;
	
	public CoreSearchResult.DisplayType getPreferredIndex() {
		return preferredIndex;
	}
	public void setPreferredIndex(CoreSearchResult.DisplayType displayType) {
		this.preferredIndex = displayType;
	}
	public int getNumberOfGeoHits() {
		return numberOfGeoHits;
	}
	public void setNumberOfGeoHits(int numberOfGeoHits) {
		this.numberOfGeoHits = numberOfGeoHits;
	}
	public int getNumberOfYellowHits() {
		return numberOfYellowHits;
	}
	public void setNumberOfYellowHits(int numberOfYellowHits) {
		this.numberOfYellowHits = numberOfYellowHits;
	}
	public int getNumberOfWhiteHits() {
		return numberOfWhiteHits;
	}
	public void setNumberOfWhiteHits(int numberOfWhiteHits) {
		this.numberOfWhiteHits = numberOfWhiteHits;
	}
	public int getNumberOfWebShopHits() {
		return numberOfWebShopHits;
	}
	public void setNumberOfWebShopHits(int numberOfWebShopHits) {
		this.numberOfWebShopHits = numberOfWebShopHits;
	}
	public String getSearchWord() {
		return searchWord;
	}
	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}
	public String getSearchWordFull() {
		return searchWordFull;
	}
	public void setSearchWordFull(String fullSearchWord) {
		this.searchWordFull = fullSearchWord;
	}
	public CoreSearchResult getSearchResult() {
		return searchResult;
	}
	
	public String getGeoSearchWord() {
		return geoSearchWord;
	}
	public void setGeoSearchWord(String geoSearchWord) {
		this.geoSearchWord = geoSearchWord;
	}
	public long getId() {
		return id;
	}
	public void setSearchResult(CoreSearchResult searchResult) {
		this.searchResult = searchResult;
	}	
	public void setZoom(int zoom){
		this.zoom = zoom;
	}
}
