/*
 * Tells whether AIS data was saved less than 500 seconds ago, comparing the current time in
 * seconds with lastUpdate in the first AISSetttings row.
 */
package com.core.nautical.ais.ui;

import com.core.nautical.ais.model.settings.AISSetttings;

import io.realm.Realm;
import io.realm.RealmResults;

public class AisUpdateThrottle {
	public boolean isRecentlyUpdated(Realm realm) {
		long timestamp = System.currentTimeMillis() / 1000;
		return isRecentlyUpdated(realm, timestamp);
	}

	public boolean isRecentlyUpdated(Realm realm, long timestamp) {
		return timestamp - getLastUpdate(realm) < 500;
	}

	public long getLastUpdate(Realm realm) {
		RealmResults<AISSetttings> result = realm.where(AISSetttings.class).findAll();
		// With no settings row -1 is returned, which makes the difference large and the check
		// false. Example: lastUpdate 1000 at time 1400 gives 400, so it is recent.
		return !result.isEmpty() ? result.first().getLastUpdate() : -1;
	}
}
