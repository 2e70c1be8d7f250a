/*
 * Builds the Kli query URL from the mobile backend settings. The domain and Kli path come from the
 * overridden getBaseUrl and getPath. buildUrl collects the query parameters, keyed by the
 * configured names, and hands them to URLParser.getURL.
 */
package com.selvimex.core.android.mobilebackend.kli;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.settings.model.mobilebackend.KliApiSettings;

import java.util.HashMap;
import java.util.Map;

public class KliUrlParser extends URLParser {

  public KliUrlParser(final Settings settings, final String appCode) {
    super(settings, appCode);
  }

  @Override
  protected String getBaseUrl() {
    return mSettings.getMobileBackendSettings().getDomain();
  }

  @Override
  protected String getPath() {
    return mSettings.getMobileBackendSettings().getKliApiSettings().getPath();
  }

  /**
   * Profile, country and key values all come from the settings. A blank selvimexId leaves out its
   * parameter, and otfId 0 means "no id", so that parameter is left out too.
   */
  public String buildUrl(final String selvimexId, final int otfId) {
    final KliApiSettings kliApiSettings = mSettings.getMobileBackendSettings().getKliApiSettings();
    // The configured parameter names are the map keys; equal names would make later values
    // overwrite earlier ones.
    final Map<String, String> parameters = new HashMap<String, String>();
    parameters.put(kliApiSettings.getParameterNames().getProfileParameter(), kliApiSettings
            .getParameterValues().getProfileParameter());
    parameters.put(kliApiSettings.getParameterNames().getCountryParameter(), kliApiSettings
            .getParameterValues().getCountryParameter());
    parameters.put(kliApiSettings.getParameterNames().getKeyParameter(), kliApiSettings
            .getParameterValues().getKeyParameter());
    if (!StringUtils.isBlank(selvimexId)) {
      parameters.put(kliApiSettings.getParameterNames().getSelvimexIDParameter(), selvimexId);
    }
    // Only 0 is skipped, so otfId 7 adds "7", and negative ids are sent as well, e.g. "-3".
    if (otfId != 0) {
      parameters.put(kliApiSettings.getParameterNames().getOtfIDParameter(),
              String.valueOf(otfId));
    }
    final String url = getURL(parameters);
    DebugLog.logInfo("CORE_URL_PARSER", "Kli query URL: %s", url);
    return url;
  }
}
