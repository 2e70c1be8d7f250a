/*
 * Decides whether this build is remotely disabled, using two config keys: an integer
 * disabled_version compared with the build's minimum version, and a comma-separated blacklist of
 * version patterns. check() answers at once from the current config values. It also registers a
 * listener, so after the next fetch the callback gets a second verdict. That later verdict is
 * computed from disabled_version alone.
 */
package com.selvimex.mobile.remotedisable;

import com.selvimex.mobile.config.RemoteConfig;

import java.util.List;

public class DisabledVersionChecker {

    private VersionListParser parser = new VersionListParser();
    private BlacklistMatcher matcher = new BlacklistMatcher();

    private RemoteConfig config;
    private int minVersion;
    private String appVersion;
    private ResultCallback callback;

    private RemoteConfig.ConfigListener configListener = new RemoteConfig.ConfigListener() {
        @Override
        public void onConfigFetched() {
            // -1 is the default when the key is absent, and isVersionDisabled treats it as not
            // disabled.
            int disabledVersion = config.getInteger("disabled_version", Integer.valueOf(-1));
            boolean isDisabled = isVersionDisabled(disabledVersion);
            callback.onResult(isDisabled);
            // The listener removes itself, so the callback fires for one fetch after each check()
            // call.
            config.removeListener(configListener);
        }
    };

    public DisabledVersionChecker(RemoteConfig conf, int minVers, String appVers) {
        this.config = conf;
        this.minVersion = minVers;
        this.appVersion = appVers;
    }

    public boolean check(ResultCallback callback) {
        // Kept for the listener. A later check() replaces it.
        this.callback = callback;

        int disabledVersion = config.getInteger("disabled_version", Integer.valueOf(-1));
        List<String> blacklist = readBlacklist();

        config.addListener(configListener);

        boolean disabled = isVersionDisabled(disabledVersion);
        // The blacklist is consulted only when disabled_version did not already disable the build.
        if (!disabled) {
            disabled = matcher.matches(blacklist, appVersion);
        }
        return disabled;
    }

    private List<String> readBlacklist() {
        String disabledString = config.getString("disabled_blacklist", "");
        return parser.parse(disabledString);
    }

    private boolean isVersionDisabled(int disabledVersion) {
        // Example: with minVersion 40, disabled_version 42 disables the build, 39 does not, and -1
        // never does.
        return disabledVersion != -1 && disabledVersion >= minVersion;
    }

    public interface ResultCallback {
        void onResult(boolean isDisabled);
    }

}
