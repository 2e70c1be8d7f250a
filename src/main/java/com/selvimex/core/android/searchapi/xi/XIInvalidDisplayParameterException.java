package com.selvimex.core.android.searchapi.xi;

/**
 * An exception thrown when trying to parse a search result for display, with an invalid display parameter.   
 */
public class XIInvalidDisplayParameterException extends Exception
{
	/**
	 * Default serial version uid
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor
	 * 
	 * @param message
	 */ 
	public XIInvalidDisplayParameterException(String message) 
	{
		super(message);
	}

	/**
	 * Default constructor
	 * 
	 * @param t
	 */
	public XIInvalidDisplayParameterException(Throwable t) 
	{
		// Wraps an underlying cause. The message is then the cause's toString, or null if the
		// cause is null.
		super(t);
	}
}
