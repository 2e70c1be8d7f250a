/*
 * Splits a comma-separated version list and keeps only entries that are dotted numbers, optionally
 * ending in '*' or '.*'.
 */
package com.selvimex.mobile.remotedisable;

import java.util.ArrayList;
import java.util.List;

public class VersionListParser {

    public List<String> parse(String versionList) {
        List<String> parsed = new ArrayList<String>();
        if (versionList != null && "" != versionList) {
            // Splits on a comma plus any spaces after it, so "1.2, 1.3.*" gives "1.2" and "1.3.*".
            String[] all = versionList.split(", *");

            if (all != null && all.length > 0) {
                for (String version : all) {
                    // "1.2", "1.2.*" and "1.2*" pass. "1.*.2" and "v1" are dropped.
                    if (version.matches("^\\d+(\\.\\d+)*((\\.\\*)?|\\*?)$")) {
                        parsed.add(version);
                    }
                }
            }
        }

        return parsed;
    }

}
