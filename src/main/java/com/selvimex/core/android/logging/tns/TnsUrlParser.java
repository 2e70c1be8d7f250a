/*
 * Builds the TNS logging URL by giving URLParser domain and path overrides and passing a fixed set
 * of query parameters to its getURL. The constructor reads the TNS section once and throws
 * TnsUnavailableException when it is null, so every later method can assume it is present.
 */
package com.selvimex.core.android.logging.tns;

import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.settings.model.TNSLogging;

import java.util.HashMap;
import java.util.Map;

/**
 * Generates a TNS logging URL from the {@link TNSLogging} settings.
 * Throws {@link TnsUnavailableException} when the settings contain no TNS logging section.
 */
public class TnsUrlParser extends URLParser {

    private TNSLogging tnsLogging;

    public TnsUrlParser(Settings settings, String country) throws TnsUnavailableException {
        super(settings, country);

        this.tnsLogging = settings.getTnsLogging();
        if (tnsLogging == null) {
            throw new TnsUnavailableException();
        }
    }

    public String getUrl() {
        String thisPageCategory = tnsLogging.getCategory();
        return buildUrl(thisPageCategory);
    }

    @Override
    protected String getBaseUrl() {
        return tnsLogging.getDomain();
    }

    @Override
    protected String getPath() {
        return tnsLogging.getPath();
    }

    private String buildUrl(String category) {
        // Reads the TNS section again through the inherited mSettings field rather than the
        // tnsLogging field.
        TNSLogging tnsLogging = mSettings.getTnsLogging();
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("cpid", tnsLogging.getCpid());
        parameterMap.put("name", tnsLogging.getName());
        parameterMap.put("cat", category);
        parameterMap.put("type", tnsLogging.getType());
        // euid is always the literal android_id; the other values come from the settings and the
        // caller's category.
        parameterMap.put("euid", "android_id");
        parameterMap.put("euidq", tnsLogging.getEuidq());
        parameterMap.put("ref", tnsLogging.getRef());
        return getURL(parameterMap);
    }

}
