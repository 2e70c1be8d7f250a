/*
 * Loads the AIS API key from a string resource and keeps it in a static field that all subclass
 * instances share.
 */
package com.core.nautical.ais.base;

import android.content.Context;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;

import org.apache.commons.lang3.StringUtils;

public abstract class ApiKeyBase {

    protected static String apiKey;

    public ApiKeyBase() {
        loadApiKey();
    }

    private void loadApiKey() {
        // Only a construction that finds the key null or empty reads the resource; later
        // constructions reuse the stored value.
        if (StringUtils.isEmpty(apiKey)) {
            Context context = NauticalCoreApplication.getInstance();
            apiKey = context.getString(R.string.ais_key);
        }
    }
}
