/*
 * Unchecked Error for map problems; it always carries a message.
 */
package com.selvimex.core.android.map.myvr;

public class MapError extends Error
{

	public MapError(String message)
	{
		super(message);
	}

}
