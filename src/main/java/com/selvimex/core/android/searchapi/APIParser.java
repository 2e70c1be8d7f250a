package com.selvimex.core.android.searchapi;

/**
 * Turns the raw body of an API answer into its model.
 */
public abstract class APIParser<T> {

	public abstract T parse(byte[] data) throws APINoHitsException;
}
