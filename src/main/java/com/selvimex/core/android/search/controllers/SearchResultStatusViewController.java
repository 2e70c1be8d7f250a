package com.selvimex.core.android.search.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.StringUtils;

import java.sql.SQLException;

/**
 * Controller for updating the search result status.
 * 
 */
public class SearchResultStatusViewController extends SearchResultHeaderController {

  /**
   * @param context
   *          Context to ensure correct Activity lifecycle methods.
   */
  public SearchResultStatusViewController(Context context) {
    super(context);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  protected String buildStatusText(long searchResultId) throws SQLException {
    // The fetched count is narrowed to int and shown as loaded hits out of the total in proximity,
    // for example 20 of 50.
    return formatHitsText((int) queryHelper.getNumberOfFetchedCompanies(searchResultId), getTotalNumberOfHits(searchResultId));
  }

  @Override
  protected void showStatus(Settings settings, String termText, String relevanceLevel, String searchWordText, String geoAreaText) {
    Resources resources = mContext.getResources();
    String searchTermBase = resources.getString(R.string.search_term_base);

    String geoAreaBase = resources.getString(R.string.geo_area_base);
    String geoAreaDefaultPerson = resources.getString(R.string.geo_area_default_person);

    // A blank relevance level adds nothing to the status line.
    String relevanceText = (!StringUtils.isBlank(relevanceLevel)) ? String
        .format(searchTermBase, relevanceLevel) : "";

    // The country-wide geo-area value counts as no area, so it shows the default text, just like a
    // blank area.
    String geoAreaBaseText = (!StringUtils.isBlank(geoAreaText) && !StringUtils.isEqual(geoAreaText, settings.getXIMobileFull().getXiApiSettings().getGeoAreaValueForCountry()))? String
        .format(geoAreaBase, geoAreaText) : geoAreaDefaultPerson;
    statusText.setText(Html.fromHtml(String.format(resources.getString(R.string.search_result_status_text_base),
        termText, relevanceText, geoAreaBaseText)));
  }

  /**
   * @param currentHits
   *          - The number of hits currently loaded.
   * @param totalHits
   *          - The number of hits found in the entire search.
   * @return A String describing the loaded hits in comparison to the total number of hits found by the search.
   */
  private String formatHitsText(int currentHits, int totalHits) {
    return String.format(mContext.getResources().getString(R.string.number_of_hits_base), currentHits, totalHits);
  }

  private int getTotalNumberOfHits(long searchResultId) throws SQLException {
    CoreSearchResult result = getDatabaseHelper().getCoreSearchResultDao().queryForId(searchResultId);
    return result.getTotalNumberOfHitsInProximity();
  }
}
