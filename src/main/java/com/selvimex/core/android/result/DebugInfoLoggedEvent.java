package com.selvimex.core.android.result;

/**
 * Event posted sticky on the event bus with the debug info just logged; the bus hands it to the
 * StringHolder subscribers (the log viewer, which takes it once), also to one that starts later.
 */
public class DebugInfoLoggedEvent extends StringHolder {

	public DebugInfoLoggedEvent(String info) {
		value = info;
	}
}
