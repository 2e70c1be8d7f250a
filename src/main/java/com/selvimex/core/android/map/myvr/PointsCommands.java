/*
 * Builds commands that add and clear sets of points on the map, each set named by an id. The add
 * builders fill the nested ExecuteHolder model: they make one Point per input, in list order, into
 * an array sized to the list, then set the id and the array on its addPoints query. The clear
 * builders use plain maps. buildClearPointsMap nests clearPoints inside executeOnLayer and query.
 * buildClearPointsMapLiteral returns only the bare clearPoints part, without that envelope.
 * Waypoints supply numeric x/y, while places supply coordinate strings that are parsed first.
 */
package com.selvimex.core.android.map.myvr;

import com.selvimex.core.android.map.myvr.model.ExecuteHolder;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.hafas.model.Place;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsCommands
{
	public static ExecuteHolder buildRoutePointsHolder(List<RouteWaypoint> waypoints, int id)
	{
		ExecuteHolder eh = new ExecuteHolder();
		ExecuteHolder.Execute.Query.Points.Point[] points = new ExecuteHolder.Execute.Query.Points.Point[waypoints.size()];
		int index = 0;
		for(RouteWaypoint w : waypoints)
		{
			// x is passed first, matching the longitude-first order used for places below.
			points[index] = new ExecuteHolder.Execute.Query.Points.Point(w.getX(), w.getY(), 100);
			index++;
		}
		ExecuteHolder.Execute.Query.Points p = eh.getExecuteOnLayer().getQuery().getAddPoints();
		p.setId(id);
		p.setPoints(points);
		return eh;
	}
	
	public static ExecuteHolder buildPlacePointsHolder(List<Place> places, int id)
	{
		ExecuteHolder eh = new ExecuteHolder();
		ExecuteHolder.Execute.Query.Points.Point[] points = new ExecuteHolder.Execute.Query.Points.Point[places.size()];
		int index = 0;
		for(Place w : places)
		{
			// Longitude is parsed first and latitude second. An unparseable or null string throws
			// out of the method and leaves the holder unfinished.
			points[index] = new ExecuteHolder.Execute.Query.Points.Point(Double.parseDouble(w.getLon()), Double.parseDouble(w.getLat()), 100);
			index++;
		}
		ExecuteHolder.Execute.Query.Points p = eh.getExecuteOnLayer().getQuery().getAddPoints();
		p.setId(id);
		p.setPoints(points);
		return eh;
	}
	
	public static Map<String,Object> buildClearPointsMap(int id)
	{
		Map<String,Object> command = new HashMap<String, Object>();
		Map<String,Object> executeOnLayer = new HashMap<String, Object>();
		Map<String,Object> query = new HashMap<String, Object>();
		Map<String,Object> clearPoints = new HashMap<String, Object>();
		command.put("executeOnLayer", executeOnLayer);
		executeOnLayer.put("query", query);
		query.put("clearPoints", clearPoints);
		clearPoints.put("id",id);
		return command;
	}
	
	/**
	 * Double-brace initialization creates anonymous HashMap subclasses, and id must be final to be
	 * captured.
	 */
	public static Map<String, Object> buildClearPointsMapLiteral(final int id){
		return new HashMap<String, Object>(){{
			put("clearPoints", new HashMap<String, Object>(){{
				put("id", id);
			}});
		}};
	}
}
