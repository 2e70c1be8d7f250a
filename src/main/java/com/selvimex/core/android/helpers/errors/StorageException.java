/*
 * Checked exception with no extra fields; built with or without message.
 */
package com.selvimex.core.android.helpers.errors;

public class StorageException extends Exception {

	public StorageException() {
		super();
	}

	public StorageException(String detailMessage) {
		super(detailMessage);
	}

}
