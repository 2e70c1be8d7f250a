/*
 * Lazily creates one shared Jackson ObjectMapper that ignores unknown JSON fields and accepts a
 * single value where an array is expected.
 */
package com.selvimex.core.android.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonMapperProvider {

	private static ObjectMapper mapper;

	/**
	 * Being synchronized means concurrent first calls still create only one mapper.
	 */
	public synchronized static ObjectMapper getMapper() {
		if (mapper == null) {
			mapper = new ObjectMapper();
			mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		}
		return mapper;
	}
}
