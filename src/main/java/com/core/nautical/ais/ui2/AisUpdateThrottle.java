package com.core.nautical.ais.ui2;

import com.core.nautical.ais.model.settings.AISSetttings;

import io.realm.au;
import io.realm.bi;

public class AisUpdateThrottle {
	public boolean isRecentlyUpdated(au realm) {
		// Converted to seconds to match the stored lastUpdate.
		long timestamp = System.currentTimeMillis() / 1000;
		return isRecentlyUpdated(realm, timestamp);
	}

	public boolean isRecentlyUpdated(au realm, long timestamp) {
		// Recent means updated less than 500 s ago. With no settings row the value is -1, which is
		// never recent for a real timestamp.
		return timestamp - getLastUpdate2(realm) < 500;
	}

	public long getLastUpdate2(au realm) {
		bi<AISSetttings> result = realm.b(AISSetttings.class).b();
		return !result.isEmpty() ? result.a().getLastUpdate() : -1;
	}
}
