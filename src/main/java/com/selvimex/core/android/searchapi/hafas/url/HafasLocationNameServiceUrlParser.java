package com.selvimex.core.android.searchapi.hafas.url;

import com.selvimex.core.android.settings.model.Settings;

import java.util.Map;

/**
 * Builds the HAFAS URL for the stops matching a typed name.
 */
public class HafasLocationNameServiceUrlParser extends HafasUrlParser {

    public HafasLocationNameServiceUrlParser(Settings settings, String appCode) {
        super(settings, appCode, "location.name");
    }

    public String getUrl(String input) {
        Map<String, String> params = getCommonParameters();
        params.put("input", input);
        return getURL(params);
    }
}
