package com.core.nautical.util;

/**
 * Simple logging interface.
 */
public interface Logger {

	/**
	 * Log a message together with a throwable.
	 * @param tag tag e.g class name.
	 * @param msg message to log.
	 * @param throwable throwable stack to log.
	 */
	void log(String tag, String msg, Throwable throwable);

}
