/*
 * Maps one stored point to a UserPOIUI carrying its uuid, name and an Android Location built from
 * the stored coordinates.
 */
package com.core.nautical.poi.model.transformer;

import android.location.Location;

import com.core.nautical.poi.model.LocationRealm;
import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.poi.model.UserPOIUI;

import rx.functions.Func1;

public class UserPOITransformer
        implements Func1<UserPOIRealm, UserPOIUI> {
    @Override
    public UserPOIUI call(UserPOIRealm userPOIRealm) {
        // Empty provider string; when the record has no location, this Location keeps its default
        // latitude and longitude of 0.0.
        Location location = new Location("");
        LocationRealm locationRealm = userPOIRealm.getLocation();
        if (locationRealm != null) {
            location.setLatitude(locationRealm.getLatitude());
            location.setLongitude(locationRealm.getLongitude());
        }

        return new UserPOIUI(userPOIRealm.getUuid(),
                             userPOIRealm.getName(),
                             location
        );
    }
}
