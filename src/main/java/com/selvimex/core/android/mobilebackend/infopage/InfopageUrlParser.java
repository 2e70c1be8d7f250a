/*
 * Builds the Infopage request URL from the mobile backend settings. The overridden getBaseUrl and
 * getPath supply the domain and the Infopage path, and buildUrl fills the query parameters before
 * URLParser.getURL puts them together.
 */
package com.selvimex.core.android.mobilebackend.infopage;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.settings.model.mobilebackend.InfopageApiSettings;

import java.util.HashMap;
import java.util.Map;

public class InfopageUrlParser extends URLParser {

  public InfopageUrlParser(final Settings settings, final String appCode) {
    super(settings, appCode);
  }

  @Override
  protected String getBaseUrl() {
    return mSettings.getMobileBackendSettings().getDomain();
  }

  @Override
  protected String getPath() {
    return mSettings.getMobileBackendSettings().getInfopageApiSettings().getPath();
  }

  /**
   * Unlike the Kli URL, the country parameter here takes the app code instead of a configured
   * value. A blank selvimexId leaves out its parameter.
   */
  public String buildUrl(final String selvimexId) {
    final InfopageApiSettings infopageApiSettings = mSettings.getMobileBackendSettings()
            .getInfopageApiSettings();
    // Keys are the configured parameter names, so if two of them are equal, the later put replaces
    // the earlier value.
    final Map<String, String> parameters = new HashMap<String, String>();
    parameters.put(infopageApiSettings.getParameterNames().getProfileParameter(),
            infopageApiSettings.getParameterValues().getProfileParameter());
    parameters.put(infopageApiSettings.getParameterNames().getCountryParameter(), mAppCode);
    parameters.put(infopageApiSettings.getParameterNames().getKeyParameter(), infopageApiSettings
            .getParameterValues().getKeyParameter());
    // A null or blank id leaves only the profile, country and key parameters in the map.
    if (!StringUtils.isBlank(selvimexId)) {
      parameters.put(infopageApiSettings.getParameterNames().getSelvimexIDParameter(), selvimexId);
    }
    final String url = getURL(parameters);
    DebugLog.logInfo("CORE_URL_PARSER", "Infopage URL: " + url);
    return url;
  }
}
