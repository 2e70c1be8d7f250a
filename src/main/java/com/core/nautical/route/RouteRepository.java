package com.core.nautical.route;

import com.core.nautical.location.GeoPosition;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.core.nautical.util.TextMessage;

import io.realm.bl;

import java.util.List;

import rx.c_2;

/**
 * Every call returns a c_2. Reads emit route models, and most writes emit a TextMessage;
 * createRouteCopy emits a String instead.
 */
public interface RouteRepository {
	c_2<List<INauticalRoute>> getRouteList(bl realm, boolean cachedOk);

	c_2<TextMessage> removeRouteDetails(String routeUUID, long timestamp);

	c_2<TextMessage> updateRouteDetails(List<? extends INauticalRouteDetail> items);

	c_2<INauticalRoute> getRoute(String routeUUID);

	c_2<INauticalRouteDetail> getRouteDetailData(String routeUUID);

	c_2<TextMessage> createRouteWithDetails(String body);

	c_2<List<INauticalRouteDetail>> getAllRouteDetails();

	c_2<TextMessage> updateRoutes(List<INauticalRoute> items);

	c_2<TextMessage> updateRouteTimestamp(String route, long timestamp);

	c_2<TextMessage> updateRouteName(String guid, String name, long timestamp);

	c_2<TextMessage> setRouteCoordinates(String guid, List<? extends GeoPosition> coords, long timestamp);

	c_2<TextMessage> unregisterRouteDataListener();

	c_2<String> createRouteCopy(String originalUuid);

	c_2<TextMessage> removeRoute(String uuid, long timestamp);
}
