package com.selvimex.core.android.searchapi.hafas.url;

import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the HAFAS ReST URL parsers: the server from the settings' HAFAS section, one service path
 * each, JSON answers and the access id.
 */
public abstract class HafasUrlParser extends URLParser {

    private final String mService;

    protected HafasUrlParser(Settings settings, String appCode, String service) {
        super(settings, appCode);
        mService = service;
    }

    @Override
    protected String getBaseUrl() {
        return mSettings.getHafasAPI().getDomain();
    }

    @Override
    protected String getPath() {
        String base = android.net.Uri.parse(getBaseUrl()).getPath();
        return (base == null ? "" : base.replaceAll("/$", "")) + "/" + mService;
    }

    protected Map<String, String> getCommonParameters() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("accessId", mSettings.getHafasAPI().getAccessId());
        params.put("format", "json");
        return params;
    }
}
