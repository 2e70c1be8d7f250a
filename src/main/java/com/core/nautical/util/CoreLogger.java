/*
 * Logger that passes each message and throwable to DebugLog.logError.
 */
package com.core.nautical.util;

import com.selvimex.core.android.util.log.DebugLog;

/** Log using {@link DebugLog}. **/
public class CoreLogger implements Logger {

	@Override
	public void log(String tag, String msg, Throwable throwable) {
		DebugLog.logError(tag, msg, throwable);
	}

}
