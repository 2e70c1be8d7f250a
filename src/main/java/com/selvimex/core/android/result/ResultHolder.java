package com.selvimex.core.android.result;

import com.google.android.gms.common.ConnectionResult;

/**
 * The held reference is set only by the constructor and may be null.
 */
public class ResultHolder {

	private ConnectionResult result;

	/**
	 * Creates an instance of ResultHolder holding the specified value
	 * 
	 * @param s The value you want the holder to hold
	 */
	public ResultHolder(ConnectionResult s) {
		this.result = s;
	}

	/**
	 * Returns the value held by the holder
	 * 
	 * @return the held value
	 */
	public ConnectionResult getResult() {
		return this.result;
	}
}
