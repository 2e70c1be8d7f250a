/*
 * Checked exception for map problems; it always carries a message.
 */
package com.selvimex.core.android.map.myvr;

public class MapException extends Exception{
	public MapException(String message)
	{
		super(message);		
	}
}
