/*
 * Loads build_info.properties from the assets once at construction and exposes the build number
 * and job name from it. Each getter reads its key from the loaded Properties and throws
 * CoreException when the key is absent, so callers must handle both the IOException from
 * construction and the CoreException from each lookup.
 */
package com.selvimex.core.android.util;

import android.content.Context;
import android.content.res.Resources;

import com.selvimex.core.android.util.log.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads build information from the build_info.properties asset.
 */
public class BuildInfo {
    private Properties properties;

    /**
     * An IOException from opening or parsing the asset propagates to the caller.
     */
    public BuildInfo(Context context) throws IOException {
        Resources resources = context.getResources();
        InputStream builPropertiesStream = resources.getAssets().open("build_info.properties");

        properties = new Properties();
        try {
            properties.load(builPropertiesStream);
        } finally {
            builPropertiesStream.close();
        }

        DebugLog.logDebug("CORE", ":: Properties loaded: " + properties);

    }

    public String getBuildNumber() throws CoreException {
        String buildNumber = properties.getProperty("build.number");

        // getProperty returns null for an absent key, which is turned into a CoreException.
        if (buildNumber == null) {
            throw new CoreException("missing build number");
        }

        DebugLog.logDebug("CORE", ":: Build Number: " + buildNumber);

        return buildNumber;
    }

    public String getJobName() throws CoreException {
        String jobName = properties.getProperty("job.name");

        if (jobName == null) {
            throw new CoreException("missing job name");
        }

        DebugLog.logDebug("CORE", ":: Build Number: " + jobName);

        return jobName;
    }
}
