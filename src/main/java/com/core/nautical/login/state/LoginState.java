/*
 * Holds one of three login phases, read through getStatus.
 */
package com.core.nautical.login.state;

public class LoginState 
{
	private Status status;
	
	public Status getStatus()
	{
		return status;
	}
	
	public enum Status
	{
		IN_PROGRESS, LOGGED_IN, ERROR
	}
}
