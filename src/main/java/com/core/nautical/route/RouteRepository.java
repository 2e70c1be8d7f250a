/*
 * Declares the route storage operations: reading route lists, single routes and route details, and
 * creating, updating, copying and removing routes and their details. Each result is an RxJava 1
 * rx.Observable.
 */
package com.core.nautical.route;

import com.core.nautical.location.GeoPosition;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.core.nautical.util.TextMessage;

import io.realm.Sort;

import java.util.List;

import rx.Observable;

/**
 * Every call returns a Observable. Reads emit route models, and most writes emit a TextMessage;
 * createRouteCopy emits a String instead.
 */
public interface RouteRepository {
	/**
	 * The sort order is Realm's Sort type, although the parameter is named realm.
	 */
	Observable<List<INauticalRoute>> getRouteList(Sort realm, boolean cachedOk);

	Observable<TextMessage> removeRouteDetails(String routeUUID, long timestamp);

	/**
	 * The wildcard accepts a list of any INauticalRouteDetail subtype; coords in
	 * setRouteCoordinates works the same way for GeoPosition.
	 */
	Observable<TextMessage> updateRouteDetails(List<? extends INauticalRouteDetail> items);

	Observable<INauticalRoute> getRoute(String routeUUID);

	Observable<INauticalRouteDetail> getRouteDetailData(String routeUUID);

	Observable<TextMessage> createRouteWithDetails(String body);

	Observable<List<INauticalRouteDetail>> getAllRouteDetails();

	Observable<TextMessage> updateRoutes(List<INauticalRoute> items);

	/**
	 * Updates and removals take a timestamp next to the route's uuid or guid.
	 */
	Observable<TextMessage> updateRouteTimestamp(String route, long timestamp);

	Observable<TextMessage> updateRouteName(String guid, String name, long timestamp);

	Observable<TextMessage> setRouteCoordinates(String guid, List<? extends GeoPosition> coords, long timestamp);

	Observable<TextMessage> unregisterRouteDataListener();

	Observable<String> createRouteCopy(String originalUuid);

	Observable<TextMessage> removeRoute(String uuid, long timestamp);
}
