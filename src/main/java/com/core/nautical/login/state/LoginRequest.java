/*
 * Login request that pairs a ReviewAction with an optional payload; the shorter constructors
 * default to NONE and a null payload.
 */
package com.core.nautical.login.state;

import com.core.nautical.login.model.ReviewAction;

public class LoginRequest
{
	public final ReviewAction action;
	public final Object payload;

	public LoginRequest() {
		this(ReviewAction.NONE);
	}

	public LoginRequest(ReviewAction action) {
		this(action, null);
	}

	public LoginRequest(ReviewAction action, Object payload) {
		this.action = action;
		this.payload = payload;
	}
}
