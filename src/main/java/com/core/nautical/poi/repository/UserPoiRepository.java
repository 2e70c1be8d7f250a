/*
 * Contract for storing a user's POIs: every operation returns an rx Observable, writes report a
 * TextMessage, and observePois can keep streaming lists until stopListening is called.
 */
package com.core.nautical.poi.repository;

import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.util.TextMessage;

import java.util.List;

import rx.Observable;

public interface UserPoiRepository {
    Observable<TextMessage> addPoi(UserPOIRealm poi);

    Observable<TextMessage> removePoi(String id);

    Observable<TextMessage> renamePoi(String id, String name);

    Observable<List<UserPOIRealm>> observePois(boolean observe);

    Observable<TextMessage> stopListening();

    Observable<Integer> countPois();

    Observable<UserPOIRealm> getPoi(String id);
}
