/*
 * Singleton that forwards messages to the debug log under the fixed tag "Classic".
 */
package com.core.nautical.crypt;

import com.selvimex.core.android.util.log.DebugLog;

public final class Logger {
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public final void log(String msg) {
        DebugLog.logDebug("Classic", msg);
    }
}
