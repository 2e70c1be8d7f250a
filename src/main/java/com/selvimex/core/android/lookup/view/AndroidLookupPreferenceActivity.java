/*
 * Settings screen built from the preferences XML resource.
 */
package com.selvimex.core.android.lookup.view;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.core.res.R;

public class AndroidLookupPreferenceActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addPreferencesFromResource, so the preferences are stored in this named
        // shared preferences file and not in the default one.
        getPreferenceManager().setSharedPreferencesName("com.selvimex.common.AndroidLookupPreference");
        addPreferencesFromResource(R.xml.preferences);
    }
}
