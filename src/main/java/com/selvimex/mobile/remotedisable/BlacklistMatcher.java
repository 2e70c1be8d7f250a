/*
 * Decides whether an app version string hits any blacklist entry. An entry containing '*' matches
 * on the text before its first '*'. Any other entry must match exactly.
 */
package com.selvimex.mobile.remotedisable;

import java.util.List;

public class BlacklistMatcher {

    public boolean matches(List<String> blacklist, String appVersion) {
        boolean matched = false;

        if (blacklist != null) {
            for (String pattern : blacklist) {
                if (pattern.contains("*")) {
                    // For "2.1.*" the prefix is "2.1.", so "2.1.7" matches but "2.10" does not.
                    String prefix = pattern.substring(0, pattern.indexOf("*"));
                    matched = appVersion.startsWith(prefix);
                } else {
                    matched = appVersion.equals(pattern);
                }
                // Returns true at the first hit. A null or empty list gives false.
                if (matched) {
                    return matched;
                }
            }
        }
                
        return matched;
    }

}
