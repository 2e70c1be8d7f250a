/*
 * Base for search-result header controllers: it inflates the header layout, holds the current
 * search intent, and defers rendering until the EmmaConnection settings document is available.
 * setSearchIntent stores the intent and queues updateTask. That task reads metadata and asks the
 * subclass for status text. It then passes that text, the settings, the word and phrase from the
 * intent, and the metadata's geo word to the subclass's showStatus. Pausing cancels a pending
 * update and unbinds the tracker.
 */
package com.selvimex.core.android.search.controllers;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.core.res.R;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.orm.OrmLiteFragmentViewController;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.android.settings.model.Settings;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;

public abstract class SearchResultHeaderController extends OrmLiteFragmentViewController {

  /**
   * Read by getSearchId and updateHeader, so it must be set before updateTask runs.
   */
  protected Intent searchIntent;
  protected CoreSearchQueryHelper queryHelper;
  protected TextView statusText;
  /**
   * Created in onCreate; setSearchIntent and onPause both rely on it existing.
   */
  protected EmmaConnection tracker;

  @Override protected OrmLiteSqliteOpenHelper getHelper() {
    return getDatabaseHelper();
  }

  public SearchResultHeaderController(final Context context) {
    super(context);
  }

  /**
   * Installs an intent with the parameters for the current search
   * @param searchIntent
   */
  public void setSearchIntent(final Intent searchIntent) {
    this.searchIntent = searchIntent;
    // The header is not updated here; updateTask runs once the settings document is available.
    tracker.runWhenDocumentAvailable(updateTask);
  }

  /**
   * Updates this view controller with search result using the parameters provided in the current search intent
   * @param searchId
   * @throws SQLException
   */
  private void updateHeader(long searchId) throws SQLException {
    // Metadata is read first, so a failed read skips both buildStatusText and showStatus.
    CoreSearchMetaData metaData = getMetaData(searchId);
    String hitText = buildStatusText(searchId);
    showStatus(tracker.getSettings(), hitText, SearchParameters.getSearchWord(searchIntent),
               SearchParameters.getSearchPhrase(searchIntent), metaData.getGeoSearchWord());
  }

  protected abstract String buildStatusText(long searchId) throws SQLException;

  public void onLocationChanged(final Location location) {
    // do nothing
  }

  protected CoreSearchDatabaseHelper getDatabaseHelper() {
    if (mDatabaseHelper == null) {
      mDatabaseHelper = CoreSearchDatabaseHelper.getHelper(mContext);
    }
    return (CoreSearchDatabaseHelper) mDatabaseHelper;
  }

  @Override public void onCreate(final Bundle savedInstance) {
    // Inflating before super.onCreate and the findViewById call ensures mView exists for both.
    inflateView(R.layout.search_result_details_list_header_layout);
    super.onCreate(savedInstance);
    statusText = (TextView) mView.findViewById(R.id.search_result_status_text);
    queryHelper = CoreSearchQueryHelper.getQueryHelper(mContext);
    tracker = new EmmaConnection(mContext);
  }

  @Override public void onPause() {
    super.onPause();
    // Cancelling before unbinding keeps a queued update from running after pause.
    tracker.cancelRunWhenAvailable(updateTask);
    tracker.unbindService();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    queryHelper.close();
  }

  protected CoreSearchMetaData getMetaData(final long searchId) throws SQLException {
    return queryHelper.getMetaDataForSearchResult(searchId);
  }

  protected long getSearchId() {
    return SearchParameters.getSearchResultId(searchIntent);
  }

  protected abstract void showStatus(Settings settings, String hitText, String searchWord, String searchPhrase,
                                     String geoSearchWord);

  /**
   * A SQLException is only printed, which leaves the header showing its previous text.
   */
  private Runnable updateTask = new Runnable() {
    public void run() {
      try {
        updateHeader(getSearchId());
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  };
}
