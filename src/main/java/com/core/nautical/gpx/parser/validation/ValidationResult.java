/*
 * Immutable outcome of GpxLimitChecker.validate. The private constructor restricts it to two
 * forms: success with valid true and code 0, or failure with false and the caller's code.
 */
package com.core.nautical.gpx.parser.validation;

public class ValidationResult {
	private final boolean valid;
	private final int errorCode;

	public static ValidationResult success() {
		return new ValidationResult(true, 0);
	}

	public static ValidationResult failure(int errorCode) {
		return new ValidationResult(false, errorCode);
	}

	private ValidationResult(boolean valid, int errorCode) {
		this.valid = valid;
		this.errorCode = errorCode;
	}

	public boolean isValid() {
		return valid;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
