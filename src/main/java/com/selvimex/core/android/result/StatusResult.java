/*
 * Wraps a Google Play services Status in a public field that can be reassigned.
 */
package com.selvimex.core.android.result;

import com.google.android.gms.common.api.Status;

public class StatusResult {

	public Status status;

	public StatusResult(Status s) {
		this.status = s;
	}
}
