package com.selvimex.core.android.searchapi.wrapper;

/**
 * Wrapper class that will access data in the APIResponse.
 */
public interface GUIWrapper {

	/**
	 * Get the first occurrence of "documentId" in APIResponse, in "Advert".
	 *
	 * @return the first occurrence of "documentId" in "Advert"
	 */
	String getId() throws MissingAPIPropertyException;
}
