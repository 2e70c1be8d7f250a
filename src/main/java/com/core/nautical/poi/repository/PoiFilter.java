/*
 * Returns a new list holding, in input order, only the POIs not marked as removed; a null list
 * gives an empty list.
 */
package com.core.nautical.poi.repository;

import com.core.nautical.poi.model.UserPOIRealm;

import java.util.ArrayList;
import java.util.List;

public class PoiFilter {
    public static List<UserPOIRealm> filterRemoved(List<UserPOIRealm> pois) {
        List<UserPOIRealm> result = new ArrayList<>();
        if (pois != null) {
            for (UserPOIRealm poi : pois) {
                if (!poi.isRemoved()) result.add(poi);
            }
        }
        return result;
    }
}
