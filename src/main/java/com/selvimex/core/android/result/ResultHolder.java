package com.selvimex.core.android.result;

import com.google.android.gms.common.b_2;

/**
 * The held reference is set only by the constructor and may be null.
 */
public class ResultHolder {

	private b_2 result;

	/**
	 * Creates an instance of ResultHolder holding the specified value
	 * 
	 * @param s The value you want the holder to hold
	 */
	public ResultHolder(b_2 s) {
		this.result = s;
	}

	/**
	 * Returns the value held by the holder
	 * 
	 * @return the held value
	 */
	public b_2 getResult() {
		return this.result;
	}
}
