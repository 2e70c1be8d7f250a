/*
 * Supplies the statmap settings base URL and path to URLParser, resolving both from string
 * resources through ResourceHelper on every call. The host comes from the constructor.
 */
package com.core.nautical.mapurl;

import com.core.nautical.R;
import com.core.nautical.util.ResourceHelper;
import com.selvimex.core.android.searchapi.URLParser;

public class StatmapSettingsUrlParser extends URLParser {

    public StatmapSettingsUrlParser(String host) {
        super(null, host);
    }

    @Override
    protected String getPath() {
        return resolveString(R.string.statmap_settings_path);
    }

    @Override
    protected String getBaseUrl() {
        return resolveString(R.string.statmap_settings_domain);
    }

    private String resolveString(int resId) {
        return ResourceHelper.getStringRes(resId);
    }

}
