package com.selvimex.core.android.searchapi.partnerapi3.url.parser;

/**
 * Thrown when a partner API URL can't be built.
 */
public class PartnerAPIUrlException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PartnerAPIUrlException(String message) {
		super(message);
	}

	public PartnerAPIUrlException(Throwable cause) {
		super(cause);
	}
}
