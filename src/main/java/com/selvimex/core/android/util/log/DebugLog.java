/*
 * Static logging wrapper that drops every call until setEnabled(true) is called, and it is off by
 * default. Messages are printf-formatted only when arguments are given.
 */
package com.selvimex.core.android.util.log;

import android.util.Log;

import com.selvimex.core.android.util.StringUtils;

public class DebugLog {
	private static boolean enabled = false;

	private static String formatMessage(String message, Object... args) {
		// With no args the message is returned as is, so a literal % is harmless; a blank message
		// is replaced by a fixed placeholder.
		if( args.length == 0 ) {
			return StringUtils.isBlank(message) ? "SelvimexLog: No log message specified" : message;
		}

		// A format string that does not match its args throws here, and the exception reaches the
		// caller.
		return String.format(message, args);
	}

	public static void logError(String tag, String message, Object...args) {
		if(!enabled) { return; }
		Log.e(tag, formatMessage(message, args));
	}

	public static void logError(String tag, String message, Throwable throwable) {
		if(!enabled) { return; }
		// This variant passes the message unformatted and lets Log add the throwable's stack
		// trace.
		Log.e(tag, message, throwable);
	}

	public static void logWarning(String tag, String message, Object... args) {
		if(!enabled) { return; }
		Log.w(tag, formatMessage(message, args));
	}

	public static void logDebug(String tag, String message, Object... args) {
		if(!enabled) { return; }
		Log.d(tag, formatMessage(message, args));
	}

	public static void logInfo(String tag, String message, Object... args) {
		if(!enabled) { return; }
		Log.i(tag, formatMessage(message, args));
	}

	public static void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
	}
}
