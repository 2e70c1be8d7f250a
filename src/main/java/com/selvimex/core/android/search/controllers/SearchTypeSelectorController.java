/*
 * Manages a toggle group of search types (company, person, location, web shops), shows a hit count
 * on each button, and reports selection changes by local broadcast and to a listener. onCreate
 * inflates the layout, finds the group, and queues settingsUpdater, which removes person and
 * web-shop buttons once settings show them disabled. The checked-change listener is attached only
 * between onResume and onPause. Hit counts come from the search metadata, with the active type's
 * count replaced by the result row's proximity total. SearchHitCountHeaderController receives the
 * type broadcasts.
 */
package com.selvimex.core.android.search.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;

import com.core.res.R;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.orm.OrmLiteFragmentViewController;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult.DisplayType;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.widget.CustomToggleButton;
import com.selvimex.core.android.widget.ToggleGroupTableLayout;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;

public class SearchTypeSelectorController extends OrmLiteFragmentViewController {

  protected CoreSearchQueryHelper queryHelper;

  private EmmaConnection tracker;
  /**
   * Both stay true until settingsUpdater reads settings; updateHitCounts skips buttons whose flag
   * is false because they were removed.
   */
  private boolean personSearchEnabled = true;
  private boolean webShopsEnabled = true;
  /**
   * Shown instead of the number when a count reaches 100.
   */
  private Spanned ninetyNineOrMoreText =
    Html.fromHtml(mContext.getString(R.string.active_search_ninety_nine_or_more_hits_as_html));

  /**
   * Called on every checked change without a null check, so it must be set before the group
   * changes while resumed.
   */
  private DisplayTypeListener listener;
  private ToggleGroupTableLayout toggleGroup;

  @Override protected OrmLiteSqliteOpenHelper getHelper() {
    return getDatabaseHelper();
  }

  public SearchTypeSelectorController(final Context context) {
    super(context);
  }

  /**
   * Sets the active search type
   * @ingroup public-API
   * @param type type
   */
  public void setActiveType(DisplayType type) {
    DebugLog.logDebug("CORE_SEARCH_TYPE_SELECTION_CONTROLLER",
                      "Setting active search type to " + type.toString());
    // Maps the type to its button id; UNKNOWN selects the company button.
    toggleGroup.setCheckedToggleButton(buttonForDisplayType(type));
  }

  /**
   * Sends a notification with the new search type
   * @ingroup public-API
   * @param type type
   */
  protected void broadcastType(final DisplayType type) {
    // SearchHitCountHeaderController listens for this action and reads the type from the intent.
    Intent intent = new Intent("com.selvimex.core.android.search.controller.SearchTypeSelectorController.ACTIVE_SEARCH_TYPE_SERVICE");
    DisplayType.setDisplayTypeOnIntent(intent, type);
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
  }

  /**
   * Returns the active search type
   * @ingroup public-API
   * @return type
   */
  public DisplayType getActiveType() {
    // An unmatched or empty checked id reads as YP.
    return displayTypeForButton(toggleGroup.getCheckedToggleButtonId());
  }

  @Override public void onCreate(final Bundle savedInstance) {
    super.onCreate(savedInstance);
    // Must inflate view before any calls to mView to avoid null pointers
    super.inflateView(R.layout.active_search_selection_fragment_view_controller_layout);
    queryHelper = CoreSearchQueryHelper.getQueryHelper(mContext);
    this.tracker = new EmmaConnection(mContext);
    // Find the toggle buttons group, note that the use of mView assumes the input view is already inflated
    toggleGroup = (ToggleGroupTableLayout) mView.findViewById(R.id.active_search_selection_group);
    // Removing disabled buttons waits until the settings document is available.
    tracker.runWhenDocumentAvailable(settingsUpdater);
  }

  /**
   * Translates a toggle button ID to its associated display type
   * @param buttonId
   * @return
   */
  private static DisplayType displayTypeForButton(int buttonId) {
    // Any id not listed, including one for no selection, maps to YP.
    if (buttonId == R.id.active_search_selection_fragment_hit_count_company) {
      return DisplayType.YP;
    } else if (buttonId == R.id.active_search_selection_fragment_hit_count_person) {
      return DisplayType.WP;
    } else if (buttonId == R.id.active_search_selection_fragment_hit_count_location) {
      return DisplayType.GEO;
    } else if (buttonId == R.id.active_search_selection_fragment_hit_count_webshops) {
      return DisplayType.WEBSHOP;
    }
    return DisplayType.YP;
  }

  /**
   * Translates a display type to its associated toggle button ID
   * @param type
   * @return
   */
  private static int buttonForDisplayType(DisplayType type) {
    // UNKNOWN and any other type fall back to the company button.
    switch (type) {
      case YP:
        return R.id.active_search_selection_fragment_hit_count_company;
      case WP:
        return R.id.active_search_selection_fragment_hit_count_person;
      case GEO:
        return R.id.active_search_selection_fragment_hit_count_location;
      case WEBSHOP:
        return R.id.active_search_selection_fragment_hit_count_webshops;
      default:
        return R.id.active_search_selection_fragment_hit_count_company;
    }
  }

  @Override public void onResume() {
    super.onResume();
    // While paused, checked changes produce neither a broadcast nor a listener call.
    toggleGroup.setOnCheckedChangeListener(checkedChangeListener);
  }

  @Override public void onPause() {
    super.onPause();
    // The null check covers a pause without a completed onCreate.
    if (toggleGroup != null) {
      toggleGroup.setOnCheckedChangeListener(null);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    queryHelper.close();
    // The pending settings task is cancelled before the connection is unbound.
    tracker.cancelRunWhenAvailable(settingsUpdater);
    tracker.unbindService();
  }

  /**
   * Updates info on hitcounts
   * @ingroup public-API
   * @param searchId
   */
  public void refreshHitCounts(final long searchId) {
    updateHitCounts(searchId);
  }

  /**
   * Sets the listener notified when the selected display type changes
   * @ingroup public-API
   * @param listener
   */
  public void setListener(DisplayTypeListener listener) {
    this.listener = listener;
  }

  public interface DisplayTypeListener {
    void onDisplayTypeChanged(DisplayType type);
  }

  private ToggleGroupTableLayout.OnCheckedToggleChangeListener checkedChangeListener =
    new ToggleGroupTableLayout.OnCheckedToggleChangeListener() {
      // The broadcast goes out before the direct listener is notified.
      public void onCheckedToggleChanged(final ToggleGroupTableLayout layout, final int checkedId) {
        DisplayType type = displayTypeForButton(checkedId);
        broadcastType(type);
        listener.onDisplayTypeChanged(type);
      }
    };

  /**
   * Updates info on hitcounts
   * @ingroup public-API
   * @param searchId
   */
  public void updateHitCounts(final long searchId) {
    try {
      CoreSearchResult searchResult = getSearchResult(searchId);

      CoreSearchMetaData metaData = getMetaData(searchId);
      final long noYellow = metaData.getNumberOfYellowHits();
      final long noWhite = metaData.getNumberOfWhiteHits();
      final long noGeo = metaData.getNumberOfGeoHits();
      final long noWebShops = metaData.getNumberOfWebShopHits();

      if (noYellow + noWhite + noGeo > 0) {

        long hits4Yellow = noYellow;
        long hits4White = noWhite;
        long hits4Geo = noGeo;
        long hits4WebShops = noWebShops;

        switch (getActiveType()) {
          case YP:
          case UNKNOWN:
            hits4Yellow = searchResult.getTotalNumberOfHitsInProximity();
            break;
          case WP:
            hits4White = searchResult.getTotalNumberOfHitsInProximity();
            break;
          case GEO:
            hits4Geo = searchResult.getTotalNumberOfHitsInProximity();
            break;
          case WEBSHOP:
            hits4WebShops = searchResult.getTotalNumberOfHitsInProximity();
            break;
        }

        setHitCountButton(hits4Yellow, R.id.active_search_selection_fragment_hit_count_company, true);
        if (personSearchEnabled) {
          setHitCountButton(hits4White, R.id.active_search_selection_fragment_hit_count_person, true);
        }
        if (webShopsEnabled) {
          setHitCountButton(hits4WebShops, R.id.active_search_selection_fragment_hit_count_webshops, true);
        }

        setHitCountButton(hits4Geo, R.id.active_search_selection_fragment_hit_count_location, true);
      }
    } catch (SQLException e) {
      DebugLog
        .logError("CORE_SEARCH_TYPE_SELECTION_CONTROLLER", "Reading from database failed for %s: %s",
                  searchId, e.getMessage());
    }
  }

  /**
   * A button is enabled only when hits is above zero. Counts below 100 show as digits, so 99 shows
   * "99", while 100 or more shows the spanned text.
   */
  private void setHitCountButton(long hits, int buttonId, boolean enabled) {
    CustomToggleButton button = (CustomToggleButton) getView().findViewById(buttonId);
    button.setEnabled(hits > 0);
    String text = Long.toString(hits);
    if (hits < 100) {
      button.setTextWithWidth(text, R.dimen.search_type_selection_label_width);
    } else {
      button.setSpannedTextWithWidth(ninetyNineOrMoreText, R.dimen.search_type_selection_label_width);
    }
  }

  private Runnable settingsUpdater = new Runnable() {
    @Override public void run() {
      // For each disabled type, the divider and the button are both removed from the group.
      personSearchEnabled = tracker.getSettings().getAppSettings().isEnableWhitePages();

      if (!personSearchEnabled) {
        toggleGroup.removeButton(R.id.active_search_selection_fragment_hit_count_person_divider);
        toggleGroup.removeButton(R.id.active_search_selection_fragment_hit_count_person);
      }

      webShopsEnabled = tracker.getSettings().getAppSettings().isEnableWebShops();
      if(!webShopsEnabled) {
        toggleGroup.removeButton(R.id.active_search_selection_fragment_hit_count_webshops_divider);
        toggleGroup.removeButton(R.id.active_search_selection_fragment_hit_count_webshops);
      }
    }
  };

  protected CoreSearchDatabaseHelper getDatabaseHelper() {
    // Not cached; every call asks CoreSearchDatabaseHelper for the helper.
    return CoreSearchDatabaseHelper.getHelper(mContext);
  }

  protected CoreSearchMetaData getMetaData(final long searchId) throws SQLException {
    return queryHelper.getMetaDataForSearchResult(searchId);
  }

  protected CoreSearchResult getSearchResult(long searchId) throws SQLException {
    // Looks up the result row whose id is searchId.
    return getDatabaseHelper().getCoreSearchResultDao().queryForId(searchId);
  }
}
