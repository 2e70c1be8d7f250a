/*
 * Links the host's search query handler to a sliding drawer's state: expanding the drawer submits
 * the current query, and collapsing it hides the keyboard. Drawer state arrives as a local
 * broadcast, handled by a receiver that is registered in onResume and unregistered in onPause.
 * Resuming also counts as an expansion and pausing as a collapse. The host context must implement
 * SearchQueryProvider, because every handler call casts mContext to it. The query helper lives
 * from onCreate to onDestroy.
 */
package com.selvimex.core.android.search.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.orm.OrmLiteFragmentViewController;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public class SearchDrawerController extends OrmLiteFragmentViewController {

  private CoreSearchQueryHelper queryHelper;

  private BroadcastReceiver drawerReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // Only the drawer state-changed action is handled; any other action reaching this receiver
      // is ignored.
      if ("com.selvimex.core.android.search.controller.SlidingDrawerLayoutController.SLIDING_DRAWER_STATE_CHANGED_ACTION"
            .equals(intent.getAction())) {
        // A broadcast without the state extra counts as collapsed and goes to onDrawerCollapsed().
        if (intent.getBooleanExtra(
              "com.selvimex.core.android.search.controller.SlidingDrawerLayoutController.SLIDING_DRAWER_STATE", false)) {
          onDrawerExpanded();
        } else {
          onDrawerCollapsed();
        }
      }
    }
  };

  @Override protected OrmLiteSqliteOpenHelper getHelper() {
    return getDatabaseHelper();
  }

  public SearchDrawerController(final Context context) {
    super(context);
  }

  @Override public void onCreate(final Bundle savedInstance) {
    super.onCreate(savedInstance);
    queryHelper = CoreSearchQueryHelper.getQueryHelper(mContext);
  }

  /**
   * The query is submitted on every resume before the receiver is registered, so the drawer counts
   * as expanded even if no broadcast arrives.
   */
  @Override public void onResume() {
    super.onResume();
    onDrawerExpanded();
    registerDrawerReceiver();
  }

  /**
   * Hiding the keyboard and unregistering means no drawer broadcasts are handled while paused.
   */
  @Override public void onPause() {
    super.onPause();
    onDrawerCollapsed();
    unregisterDrawerReceiver();
  }

  private void unregisterDrawerReceiver() {
    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(drawerReceiver);
  }

  private void registerDrawerReceiver() {
    final IntentFilter filter  = new IntentFilter();
    filter.addAction(
      "com.selvimex.core.android.search.controller.SlidingDrawerLayoutController.SLIDING_DRAWER_STATE_CHANGED_ACTION");
    LocalBroadcastManager.getInstance(mContext).registerReceiver(drawerReceiver, filter);
  }

  /**
   * Only stores the term in the handler; it is submitted when onDrawerExpanded runs, either on a
   * drawer broadcast or on resume.
   */
  public void applySearchTerm(String searchTerm) {
    ((SearchQueryProvider) mContext).getSearchQueryHandler().setQuery(searchTerm);
  }

  /**
   * Creates the helper once and caches it in mDatabaseHelper; the cast assumes anything already
   * stored there is a CoreSearchDatabaseHelper.
   */
  protected CoreSearchDatabaseHelper getDatabaseHelper() {
    if (mDatabaseHelper == null) {
      mDatabaseHelper = CoreSearchDatabaseHelper.getHelper(mContext);
    }
    return (CoreSearchDatabaseHelper) mDatabaseHelper;
  }

  protected void onDrawerCollapsed() {
    ((SearchQueryProvider) mContext).getSearchQueryHandler().hideKeyboard();
  }

  protected void onDrawerExpanded(){
    ((SearchQueryProvider) mContext).getSearchQueryHandler().submitQuery();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Closes the query helper obtained in onCreate.
    queryHelper.close();
  }
}
