/*
 * Holds an on/off flag and an array of KeyWordToUrlMap entries. equals and hashCode compare by
 * value, so two instances are equal when the flags match and both arrays hold equal entries in the
 * same order.
 */
package com.selvimex.core.android.settings.model;

import java.util.Arrays;

public class KeyWordToUrlSettings {
	
	private boolean keyWordToUrlEnabled;

	private KeyWordToUrlMap[] keyWordToUrlMap;

	public boolean isKeyWordToUrlEnabled() {
		return keyWordToUrlEnabled;
	}

	public void setKeyWordToUrlEnabled(boolean keyWordToUrlEnabled) {
		this.keyWordToUrlEnabled = keyWordToUrlEnabled;
	}

	public KeyWordToUrlMap[] getKeyWordToUrlMap() {
		return keyWordToUrlMap;
	}

	public void setKeyWordToUrlMap(KeyWordToUrlMap[] keyWordToUrlMap) {
		this.keyWordToUrlMap = keyWordToUrlMap;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (keyWordToUrlEnabled ? 1231 : 1237);
		// Arrays.hashCode gives 0 for a null array, so a disabled instance with no map hashes to
		// 31 * (31 + 1237) = 39308.
		result = prime * result + Arrays.hashCode(keyWordToUrlMap);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		KeyWordToUrlSettings other = (KeyWordToUrlSettings) obj;
		if (keyWordToUrlEnabled != other.keyWordToUrlEnabled) {
			return false;
		}
		if (!Arrays.equals(keyWordToUrlMap, other.keyWordToUrlMap)) {
			return false;
		}
		return true;
	}
}
