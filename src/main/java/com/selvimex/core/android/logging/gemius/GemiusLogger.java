package com.selvimex.core.android.logging.gemius;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.selvimex.core.android.controller.ActivityController;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.settings.model.GemiusLoggingSettings;
import com.selvimex.core.android.settings.model.Settings;
import com.gemius.sdk.MobilePlugin;

/**
 * Waits for the settings document and, if Gemius logging is enabled, stores the Gemius settings
 * and starts the Gemius logging service.
 */
public class GemiusLogger extends ActivityController {

    /**
     * Runs once the settings document is available. When Gemius logging is disabled, nothing is
     * stored and no service is started.
     */
    private Runnable settingsListener = new Runnable() {
        @Override public void run() {
            Settings settings = emmaSettings.getSettings();
            if (settings.getAppLoggingSettings().getGemiusLoggingSettings().isGemiusLoggingEnabled()) {
                // The settings are stored before the service is started, so the preferences hold
                // the same prefix and identifier that the service receives as extras.
                saveGemiusSettings(settings.getAppLoggingSettings().getGemiusLoggingSettings());
                startGemiusService(settings.getAppLoggingSettings().getGemiusLoggingSettings());
            }
        }
    };

    private EmmaConnection emmaSettings;

    public GemiusLogger(Context context) {
        super(context);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connection is created here and not in the constructor, so onPause relies on onCreate
        // having run first.
        emmaSettings = new EmmaConnection(mContext);
        emmaSettings.runWhenDocumentAvailable(settingsListener);
    }

    /**
     * Saves the Gemius identifier and the server prefix to the Gemius shared preferences.
     */
    private void saveGemiusSettings(GemiusLoggingSettings gemiusLoggingSettings) {
        SharedPreferences prefs =
                mContext.getSharedPreferences(MobilePlugin.a, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(MobilePlugin.e, gemiusLoggingSettings.getGemiusServerPrefix());
        editor.putString(MobilePlugin.c, gemiusLoggingSettings.getGemiusIdentifier());
        // commit() writes synchronously, so the values are written before startGemiusService runs.
        editor.commit();
    }

    /**
     * Start the Gemius log service. The server prefix and the identifier is given in the Intent
     * extra to the service.
     */
    private void startGemiusService(GemiusLoggingSettings gemiusLoggingSettings) {
        // The service action comes from the settings. Prefix and identifier go under the same keys
        // as in the preferences.
        Intent serverPrefix = new Intent(gemiusLoggingSettings.getGemiusLoggingServiceIntentKey());
        serverPrefix.putExtra(MobilePlugin.e, gemiusLoggingSettings.getGemiusServerPrefix());
        serverPrefix.putExtra(MobilePlugin.c, gemiusLoggingSettings.getGemiusIdentifier());
        mContext.startService(serverPrefix);
    }

    @Override public void onPause() {
        super.onPause();
        // The pending listener is cancelled before the connection is unbound.
        emmaSettings.cancelRunWhenAvailable(settingsListener);
        emmaSettings.unbindService();
    }
}
