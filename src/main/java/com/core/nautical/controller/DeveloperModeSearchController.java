/*
 * Extends the base search keyword check with more hidden keywords typed into search. The base
 * check and the SecretCodeHandler get the first chance. After them come a keyword that turns off
 * the test pro version and one that turns on debug mode. The debug branch stamps the start time,
 * announces the change on the event bus and opens the map. Each branch returns true once it has
 * acted; false means nothing matched.
 */
package com.core.nautical.controller;

import android.content.Context;
import android.content.Intent;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.util.SecretCodeHandler;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.result.DebugModeChangedEvent;
import com.selvimex.core.android.search.controller.SearchController;
import com.selvimex.core.android.settings.model.AppFeatures;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.ToastUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.util.log.DebugModeSettings;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DeveloperModeSearchController extends SearchController {

  /**
   * One handler serves the whole controller; it is given the current keyword and context on each
   * check.
   */
  private SecretCodeHandler keywordChecker = new SecretCodeHandler();

  public DeveloperModeSearchController(Context context) {
    super(context);
  }

  @Override
  protected boolean checkDeveloperModeKeyword() {
    // Base keywords win: a match there skips every check below.
    if (super.checkDeveloperModeKeyword()) {
      return true;
    }

    AppFeatures features = settingsProvider.getSettings().getAppFeatures();

    // Order matters: secret codes are tried before the two keywords from the app features, so a
    // code handled here never reaches them. Both keyword matches ignore case.
    if (keywordChecker.handleSecretCode(searchKeyword, mContext)) {
      return true;
    } else if (StringUtils.isEqualIgnoreCase(searchKeyword,
            features.getKeywordToDisableProVersion())) {
      DebugLog.logInfo("CORE_SEARCH_CONTROLLER", "Disabling developer pro version");
      NauticalPreferences preferences = new NauticalPreferences(mContext);
      preferences.setTestProVersion(false);
      ToastUtils.showToast(mContext,
              mContext.getString(R.string.message_developer_pro_off));
      return true;
    } else if (StringUtils.isEqualIgnoreCase(searchKeyword,
            features.getKeywordToEnableDebugMode())) {
      DebugLog.logInfo("CORE_SEARCH_CONTROLLER", "Enabling debug mode");
      DebugModeSettings debugModeSettings = new DebugModeSettings(mContext);
      debugModeSettings.setDebugModeEnabled(true);
      long debugEnableTime = new Date().getTime();
      // Epoch milliseconds, stored next to the enabled flag.
      debugModeSettings.setDebugModeEnableTime(debugEnableTime);
      long timeoutMills = DebugModeSettings.debugModeTimeoutMillis;
      // toMinutes truncates, so a 90,000 ms timeout is shown as 1 minute.
      ToastUtils.showToast(mContext, String.format(mContext.getString(
              R.string.message_debug_mode_on),
              TimeUnit.MILLISECONDS.toMinutes(timeoutMills)));
      // Tells subscribers on the app event bus that the debug state changed.
      CoreApplication.getEventBus().post(new DebugModeChangedEvent());
      Intent intent = new Intent(mContext, MapActivity.class);
      mContext.startActivity(intent);
      return true;
    }
    return false;
  }

}
