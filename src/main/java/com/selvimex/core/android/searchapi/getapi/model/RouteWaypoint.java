/*
 * Gives each of the three route roles, start, via and end, its own extra key, so that all three
 * can travel in the same Intent or Bundle. Every reader and writer here passes its role's key to
 * the inherited Waypoint helpers. The readers cast what those helpers return to RouteWaypoint.
 */
package com.selvimex.core.android.searchapi.getapi.model;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.selvimex.core.android.searchapi.generic.model.Waypoint;

/**
 * A waypoint of a route: its start, via or end point. Each role is kept under its own key in an
 * intent or a bundle, as {longitude, latitude}.
 */
public class RouteWaypoint extends Waypoint {

	/**
	 * Each role has its own fully qualified key, so writing the via point never touches the start
	 * or end entry. A read must use the same role as the write, or it looks up a different key.
	 */
	public static final String START_WAYPOINT_KEY = "com.selvimex.core.android.searchapi.getapi.model.StartWaypointKey";
	public static final String VIA_WAYPOINT_KEY = "com.selvimex.core.android.searchapi.getapi.model.ViaWaypointKey";
	public static final String END_WAYPOINT_KEY = "com.selvimex.core.android.searchapi.getapi.model.EndWaypointKey";

	public RouteWaypoint() {
	}

	public RouteWaypoint(double x, double y) {
		super(x, y);
	}

	public RouteWaypoint(Location location) {
		super(location);
	}

	/**
	 * A null result passes the cast unchanged. If the helper returns a plain Waypoint that is not
	 * a RouteWaypoint, the cast throws ClassCastException.
	 */
	public static RouteWaypoint readStartWaypointFromIntent(Intent intent) {
		return (RouteWaypoint) readWaypointFromIntent(intent, START_WAYPOINT_KEY);
	}

	public static RouteWaypoint readViaWaypointFromIntent(Intent intent) {
		return (RouteWaypoint) readWaypointFromIntent(intent, VIA_WAYPOINT_KEY);
	}

	public static RouteWaypoint readEndWaypointFromIntent(Intent intent) {
		return (RouteWaypoint) readWaypointFromIntent(intent, END_WAYPOINT_KEY);
	}

	/**
	 * This is the Bundle counterpart of the intent readers. It uses the same three keys, so a
	 * waypoint written to an intent under a role is read back under that same role.
	 */
	public static RouteWaypoint readStartWaypointFromBundle(Bundle bundle) {
		return (RouteWaypoint) readWaypointFromBundle(bundle, START_WAYPOINT_KEY);
	}

	public static RouteWaypoint readViaWaypointFromBundle(Bundle bundle) {
		return (RouteWaypoint) readWaypointFromBundle(bundle, VIA_WAYPOINT_KEY);
	}

	public static RouteWaypoint readEndWaypointFromBundle(Bundle bundle) {
		return (RouteWaypoint) readWaypointFromBundle(bundle, END_WAYPOINT_KEY);
	}

	/**
	 * This writes the waypoint under the start key. Calling the via or end writer on the same
	 * object stores it a second time under the other key.
	 */
	public void writeStartWaypointToIntent(Intent intent) {
		writeWaypointToIntent(intent, START_WAYPOINT_KEY);
	}

	public void writeViaWaypointToIntent(Intent intent) {
		writeWaypointToIntent(intent, VIA_WAYPOINT_KEY);
	}

	public void writeEndWaypointToIntent(Intent intent) {
		writeWaypointToIntent(intent, END_WAYPOINT_KEY);
	}

	public void writeStartWaypointToBundle(Bundle bundle) {
		writeWaypointToBundle(bundle, START_WAYPOINT_KEY);
	}

	public void writeViaWaypointToBundle(Bundle bundle) {
		writeWaypointToBundle(bundle, VIA_WAYPOINT_KEY);
	}

	public void writeEndWaypointToBundle(Bundle bundle) {
		writeWaypointToBundle(bundle, END_WAYPOINT_KEY);
	}
}
