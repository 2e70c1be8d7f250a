/*
 * Fills the search-result header with a hit-count line and a status line naming the search term
 * and geographic area, with both varying by display type. The display type is first taken from the
 * search intent in setSearchIntent. It is then updated by selector broadcasts received between
 * onResume and onPause. The base class's deferred update task calls buildStatusText and then
 * showStatus. A click area in the header reopens a search fragment prefilled with the stored
 * search word for the same search id.
 */
package com.selvimex.core.android.search.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;

import com.core.res.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.search.fragment.SearchFragment;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult.DisplayType;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public class SearchHitCountHeaderController extends SearchResultHeaderController {

  /**
   * Last location passed to onLocationChanged; a non-null value makes YP searches count as nearby
   * in showStatus.
   */
  private Location location;
  /**
   * Taken from the search intent; selects the map default area text when no explicit geo area
   * exists.
   */
  private boolean fromMap;

  /**
   * Starts as YP until the intent or a selector broadcast sets it; it picks both the fetched-count
   * query and the status layout.
   */
  private DisplayType displayType = DisplayType.YP;

  /**
   * @param context instance of FragmentActivity
   */
  public SearchHitCountHeaderController(final Context context) {
    super(context);
  }

  /**
   * Reads the stored metadata for searchId and opens SearchFragment in the result container,
   * passing an empty string when the word is blank; mContext must be a BaseFragmentActivity.
   */
  protected void openSearchFragment(final long searchId) throws SQLException {
    CoreSearchMetaData metaData = getMetaData(searchId);
    String searchWord = metaData.getSearchWord();
    SearchFragment.newInstance((BaseFragmentActivity) mContext,
                               StringUtils.isBlank(searchWord) ? "" : searchWord,
                               R.id.result_fragment_container);
  }

  @Override public void onResume() {
    registerTypeReceiver();
  }

  @Override public void onLocationChanged(final Location location) {
    this.location = location;
  }

  /**
   * Total count comes from the query matching the display type, and YP, UNKNOWN and WEBSHOP all
   * use the company count. On SQLException, whichever count was not yet read stays 0. For example,
   * if the company count returned 12 and the proximity lookup then failed, the text is built from
   * 12 and 0.
   */
  @Override protected String buildStatusText(final long searchId) {
    int hitCountTotal = 0;
    int hitCountProximity = 0;

    try {
      switch (displayType) {
        case YP:
        case UNKNOWN:
        case WEBSHOP:
          hitCountTotal = (int) queryHelper.getNumberOfFetchedCompanies(searchId);
          break;
        case WP:
          hitCountTotal = (int) queryHelper.getNumberOfFetchedPersons(searchId);
          break;
        case GEO:
          hitCountTotal = (int) queryHelper.getNumberOfFetchedPlaces(searchId);
          break;
      }
      hitCountProximity = getProximityHits(searchId);
    } catch (SQLException e) {
      DebugLog
        .logError("CORE_SEARCH_RESULT_LIST_HEADER_FVC", "Failed to get hit count from db");
    }

    return buildHitCountText(hitCountTotal, hitCountProximity);
  }

  /**
   * The number_of_hits_base format receives the total first and the proximity count second.
   */
  private String buildHitCountText(final int hitTotal, final int hitProximity) {
    DebugLog
      .logDebug("CORE_SEARCH_RESULT_LIST_HEADER_FVC", "hits: " + hitTotal + "\ntotal hits: " + hitProximity);
    return String.format(mContext.getResources().getString(R.string.number_of_hits_base),
                         hitTotal, hitProximity);
  }

  /**
   * WP and GEO show the search phrase with the geo_area_default_person text. Other types choose in
   * order: an explicit geo area shows that area with the search word; a map search shows the map
   * default; a nearby YP search shows the company default; otherwise the phrase is shown with the
   * person default. Example: type YP, blank geoSearchWord, not from map, location known gives
   * searchWord with the company default text.
   */
  @Override protected void showStatus(final Settings settings, final String hitText, final String searchWord,
                                      final String searchPhrase, final String geoSearchWord) {
    CharSequence searchTermText;
    String geoAreaText;
    Resources resources = mContext.getResources();
    String searchTermBase = resources.getString(R.string.search_term_base);
    String geoAreaBase = resources.getString(R.string.geo_area_base);
    // Compile defaults
    geoAreaText = resources.getString(R.string.geo_area_default_person);
    String geoAreaTextDefaultPlace = resources.getString(R.string.geo_area_default_company);
    String geoAreaTextDefaultMap = resources.getString(R.string.geo_area_default_map);
    if (displayType == DisplayType.WP || displayType == DisplayType.GEO) {
      searchTermText = String.format(searchTermBase, searchPhrase);
    } else {
      if (hasGeoArea(settings, geoSearchWord)) {
        geoAreaText = String.format(geoAreaBase, geoSearchWord);
        searchTermText = String.format(searchTermBase, searchWord);
      } else if (isFromMap()) {
        geoAreaText = geoAreaTextDefaultMap;
        searchTermText = String.format(searchTermBase, searchWord);
      } else if (isNearbySearch()) {
        searchTermText = String.format(searchTermBase, searchWord);
        geoAreaText = geoAreaTextDefaultPlace;
      } else {
        searchTermText = String.format(searchTermBase, searchPhrase);
      }
    }
    // The three parts fill search_result_status_text_base, and the result is parsed as HTML.
    statusText.setText(Html.fromHtml(
      String.format(resources.getString(R.string.search_result_status_text_base), hitText,
                    searchTermText, geoAreaText)));
  }

  /**
   * Only YP counts as nearby; WEBSHOP or UNKNOWN with a known location does not.
   */
  private boolean isNearbySearch() {
    return location != null && displayType == DisplayType.YP;
  }

  /**
   * A geo word equal to the country-wide value from settings is treated as no area, just like a
   * blank one.
   */
  private static boolean hasGeoArea(final Settings settings, final String geoSearchWord) {
    return !StringUtils.isBlank(geoSearchWord) && !StringUtils.isEqual(geoSearchWord, settings.getXIMobileFull()
                                                                      .getXiApiSettings()
                                                                      .getGeoAreaValueForCountry());
  }

  /**
   * Only records the new type; the text changes on the next buildStatusText or showStatus call.
   */
  private BroadcastReceiver typeReceiver = new BroadcastReceiver() {
    @Override public void onReceive(final Context context, final Intent intent) {
      if ("com.selvimex.core.android.search.controller.SearchTypeSelectorController.ACTIVE_SEARCH_TYPE_SERVICE"
            .equals(intent.getAction())) {
        displayType = DisplayType.getDisplayTypeFromIntent(intent);
      }
    }
  };

  private void registerTypeReceiver() {
    final IntentFilter filter  = new IntentFilter();
    filter.addAction("com.selvimex.core.android.search.controller.SearchTypeSelectorController.ACTIVE_SEARCH_TYPE_SERVICE");
    LocalBroadcastManager.getInstance(mContext).registerReceiver(typeReceiver, filter);
  }

  private void unregisterTypeReceiver() {
    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(typeReceiver);
  }

  /**
   * Reads the proximity total from the stored result row for searchId.
   */
  private int getProximityHits(final long searchId) throws SQLException {
    return getDatabaseHelper().getCoreSearchResultDao().queryForId(searchId)
      .getTotalNumberOfHitsInProximity();
  }

  @Override public void onPause() {
    super.onPause();
    unregisterTypeReceiver();
  }

  /**
   * The type and map flag are set before super.setSearchIntent queues the update, so the header is
   * built with this intent's values.
   */
  @Override public void setSearchIntent(final Intent searchIntent) {
    displayType = DisplayType.getDisplayTypeFromIntent(searchIntent);
    fromMap = SearchParameters.isMapSearch(searchIntent);
    setupEditClickListener(SearchParameters.getSearchResultId(searchIntent));
    super.setSearchIntent(searchIntent);
  }

  /**
   * The listener captures searchId, so later clicks reopen the search for that id; a failed
   * metadata read is only logged.
   */
  private void setupEditClickListener(final long searchId) {
    mView.findViewById(R.id.hits_layout_edit_search_term_click_area)
         .setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View v) {
        try {
          openSearchFragment(searchId);
        } catch (SQLException e) {
          DebugLog.logError("CORE_SEARCH_RESULT_LIST_HEADER_FVC",
                            "Could not launch search fragment. " + e.getMessage());
          e.printStackTrace();
        }
      }
    });
  }

  public boolean isFromMap() {
    return fromMap;
  }
}
