/*
 * Builds the JSON command strings that add, style and remove icons and icon groups on the map.
 * Icon commands turn map points, search results, stops, places or single Locations into Icon
 * models with fixed group names. Icon-group commands describe each group's bitmap, number of
 * bitmap states, alignment and capacity, and pick bitmap paths by screen density. Every builder
 * hands its map to MyvrUtilities to be wrapped, either in an executeOnLayer envelope or with a
 * numeric id, and serialized. Some commands share ids: user icons and the user icon group both use
 * 13, and the point commands share 200 with clearPointsDefault.
 */
package com.selvimex.core.android.map.myvr;

import android.location.Location;

import com.selvimex.core.android.search.util.StringHashes;
import com.selvimex.core.android.util.DensityUtils.Density;
import com.selvimex.core.android.util.LocationUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.map.myvr.model.Icon;
import com.selvimex.core.android.map.myvr.model.IconGroup;
import com.selvimex.core.android.map.myvr.model.MapPoint;
import com.selvimex.core.android.searchapi.generic.model.SearchResult;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconCommands
{
	protected static final Integer iconLimit = 5;
	/**
	 * Passes -1 as zIndex so addIconCommand leaves the z-index unset. It uses the same id 16187
	 * and group as longHoldCommand, but sets no data or state.
	 */
	static public String longHoldIconCommand(Location location){
		return addIconCommand(16187, "PoiGroupLongHold", location.getLatitude(), location.getLongitude(), -1);
	}
	
		
	@SuppressWarnings("unchecked")
	public static Map<String,Object> userIconsMap(List<? extends MapPoint> items){
		Map<String,Object> query = new HashMap<String, Object>();
		List<Icon> iconList = new ArrayList<Icon>();
		for(MapPoint item : items){
			if(item != null){
				double longitude = item.getLongitude(), latitude = item.getLatitude();
				if(LocationUtils.isValidCoordinates(longitude, latitude)){
				Icon icon = new Icon();
					// The map id and the data payload come from two different getters, getIdForMap
					// and getId.
					icon.setId(item.getIdForMap());
					icon.setData(item.getId());
					icon.setGroup("PoiGroupUser");
					icon.setLatitude(latitude);
					icon.setLongitude(longitude);
					icon.setHeight(11);
					icon.setState(0);
					iconList.add(icon);
				}
			}
		}
		query.put("addIcons", iconList);
		return query;
	}
	
	@SuppressWarnings("unchecked")
	public static String userIconsCommand(List<? extends MapPoint> items)
	{
		// Wraps the query with id 13, the same id userIconGroupCommand uses for the PoiGroupUser
		// group.
		return MyvrUtilities.toJson(MyvrUtilities.wrapQueryWithId(userIconsMap(items),13));
	}
	
	/**
	 * A zIndex of exactly -1 means "do not set". Any other value, including 0, is written to the
	 * icon.
	 */
	static private String addIconCommand(int id, String group, double latitude, double longitude, double zIndex){
		Map<String,Object> rootObject = new HashMap<String, Object>();
		Icon icon = new Icon();
		icon.setId(id);
		icon.setGroup(group);
		icon.setLatitude(latitude);
		icon.setLongitude(longitude);
		if(zIndex != -1){
			icon.setZindex(zIndex);
		}
		rootObject.put("addIcon", icon);
		return MyvrUtilities.toJson(MyvrUtilities.wrapInExecuteOnLayer(rootObject));
	}

	public static String removeUserIconsCommand()
	{
		return removeIconsCommand("PoiGroupUser");
	}
	
	/**
	 * Produces {"removeIcons":{"group":group}} with no envelope; removeIconsCommand adds the
	 * executeOnLayer wrapper.
	 */
	public static Map<String,Object> removeIconsMap(String group){
		Map<String,Object> command = new HashMap<String, Object>();
		Map<String,Object> removeIcons = new HashMap<String, Object>();
		command.put("removeIcons",removeIcons);
		
		removeIcons.put("group", group);
		return command;
	}
	
	public static String addRouteWaypointsCommand(List<RouteWaypoint> waypoints, int id)	
	{		
		return MyvrUtilities.toJson(PointsCommands.buildRoutePointsHolder(waypoints, id));
	}
	
	public static String addRouteWaypointsDefault(List<RouteWaypoint> waypoints)
	{
		// 200 is the same id clearPointsDefault clears, so these defaults and that clear work on
		// one point set.
		return addRouteWaypointsCommand(waypoints, 200);
	}
	
	public static String addPlacePointsCommand(List<Place> waypoints, int id)	
	{		
		return MyvrUtilities.toJson(PointsCommands.buildPlacePointsHolder(waypoints, id));
	}
	
	public static String addPlacePointsDefault(List<Place> waypoints)
	{
		return addPlacePointsCommand(waypoints, 200);
	}
	
	public static String clearPointsCommand(int id)
	{
		return MyvrUtilities.toJson(PointsCommands.buildClearPointsMap(id));
	}
	
	public static String clearPointsDefault()
	{
		return clearPointsCommand(200);
	}
	
	@SuppressWarnings("unchecked")
	public static String companyIconsCommand(List<? extends SearchResult> items){
		// Build root object
		DebugLog.logDebug("CORE_MYVR_ICON_DISPLAY_JSON_BUILDER", "getJsonCommandToDisplayCompanyLocationsOnMap");
		Map<String,Object> query = new HashMap<String, Object>();
		// The query is wrapped before it is filled. The JSON is built from rootObject, so
		// "addIcons" must go into this same query instance to appear in the output.
		Map<String,Object> rootObject = MyvrUtilities.wrapInExecuteOnLayer(query);
		List<Icon> iconList = new ArrayList<Icon>();
		for(SearchResult item : items){
			// If any accessor throws MissingAPIPropertyException, the whole item is dropped,
			// because the icon is added to the list only after every setter has run.
			try{
				double longitude = item.getLongitude(), latitude = item.getLatitude();
				
				if(LocationUtils.isValidCoordinates(longitude, latitude)){
					Icon icon = new Icon();
					// The icon id is the hash of the result's id string, and the unhashed id
					// travels as data so a tap can be mapped back to the result.
					icon.setId(StringHashes.hashOf(item.getSelvimexId()));
					icon.setData(item.getSelvimexId());
					icon.setGroup(item.getIconGroup());
					icon.setLatitude(latitude);
					icon.setLongitude(longitude);
					icon.setHeight(11);
					icon.setState(0);
					iconList.add(icon);
				}
			}
			catch(MissingAPIPropertyException e){
				
			}
		}
		query.put("addIcons", iconList);
		return MyvrUtilities.toJson(rootObject);
	}

	public static String personIconGroupCommand(Density displayDensity)
	{
		// Passing true gives the group two bitmap states; the route start/end groups below pass
		// false and get one.
		return iconGroupCommand(displayDensity, "PoiGroupPerson", "poi_person.png", true);
	}
	
	public static String companyIconGroupCommand(Density displayDensity)
	{
		return iconGroupCommand(displayDensity, "PoiGroupCompany", "poi_company.png", true);
	}
	
	public static String locationIconGroupCommand(Density displayDensity)
	{
		return iconGroupCommand(displayDensity, "PoiGroupLocation", "poi_place.png", true);
	}
	
	public static String routeIconGroupCommand(Density displayDensity)
	{
		return iconGroupCommand(displayDensity, "PoiGroupRoute", "poi_route.png", true);
	}
	
	public static String routeStartIconGroupCommand(Density displayDensity)
	{
		return iconGroupCommand(displayDensity, "PoiGroupRouteStart", "poi_map_route_start.png", false);
	}
	
	public static String routeEndIconGroupCommand(Density displayDensity)
	{
		return iconGroupCommand(displayDensity, "PoiGroupRouteEnd", "poi_map_route_end.png", false);
	}
	
	public static String publicRouteStartIconGroupCommand(Density displayDensity)
	{
		return iconGroupCommand(displayDensity, "PoiGroupPublicRouteStart", "poi_map_route_start.png", false);
	}

	public static String publicRouteEndIconGroupCommand(Density displayDensity)
	{
		return iconGroupCommand(displayDensity, "PoiGroupPublicRouteEnd", "poi_map_route_end.png", false);
	}

	
	public static String stationIconGroupCommand(Density displayDensity)
	{
		return iconGroupCommand(displayDensity, "PoiGroupStation", "poi_public_transport.png", true);
	}
	
	public static String routeViaIconGroupCommand(Density displayDensity)
	{
		return iconGroupCommand(displayDensity, "PoiGroupRouteVia", "poi_route.png", true);
	}
	
	/**
	 * Built by hand rather than through newIconGroup, so the group is capped at 1 icon instead of
	 * 100 and gets centered-bottom alignment.
	 */
	public static String longHoldIconGroupCommand(Density displayDensity)
	{
		IconGroup g = new IconGroup();
		g.setName("PoiGroupLongHold");
		g.setMaxIcons(1);
		g.setBitmapStateCount(1);
		g.setXAlign(IconGroup.Xalign.hcenter);
		g.setYAlign(IconGroup.Yalign.bottom);
		String pin_path = getIconBasePath(displayDensity) + "long_press_icon.png";
		g.setBitmap(pin_path);
		DebugLog.logDebug("CORE_MYVR_ICON_DISPLAY_JSON_BUILDER","POI Icon path set to "+pin_path+" for "+pin_path);
		return addIconGroupCommand(g);
	}
	
	public static String sharedLocationIconGroupCommand(Density displayDensity)
	{
		// Starts from the 100-icon, single-state defaults and then anchors the bitmap at its
		// bottom edge before sending with id 6.
		IconGroup g = newIconGroupWithBitmap(displayDensity, "PoiGroupSharedLocation", "long_press_icon.png", false);
		g.setYAlign(IconGroup.Yalign.bottom);
		return addIconGroupsCommand(g, 6);
	}


	public static String userIconGroupCommand(Density displayDensity)
	{
		IconGroup g = newIconGroupWithBitmap(displayDensity, "PoiGroupUser", "poi_user.png", false);
		g.setYAlign(IconGroup.Yalign.bottom);
		return addIconGroupsCommand(g, 13);
	}
	
	public static String streetViewEyeIconGroupCommand(){
		IconGroup g = newIconGroup("streetViewEye", false);
		g.setXAlign(IconGroup.Xalign.hcenter);
		g.setYAlign(IconGroup.Yalign.vcenter);
		return addIconGroupCommand(g);
	}
	
	/**
	 * Appends bitmapName to the density folder from getIconBasePath, so the name must be a file
	 * name without a leading slash.
	 */
	public static IconGroup newIconGroupWithBitmap(Density displayDensity, String name, String bitmapName, boolean hasTwoStates)
	{
		IconGroup g = newIconGroup(name, hasTwoStates);
		String icon_path = getIconBasePath(displayDensity) + bitmapName;
		g.setBitmap(icon_path);
		return g;
	}
	
	/**
	 * true sets 2 bitmap states and false sets 1. Every group made here allows at most 100 icons
	 * until a caller changes it.
	 */
	public static IconGroup newIconGroup(String name, boolean hasTwoStates)
	{
		IconGroup g = new IconGroup();
		g.setName(name);
		if(hasTwoStates)
			g.setBitmapStateCount(2);
		else
			g.setBitmapStateCount(1);
		g.setMaxIcons(100);
		return g;
	}
	
	/**
	 * The last parameter is passed on as hasTwoStates; it only chooses between 2 and 1 bitmap
	 * states.
	 */
	public static String iconGroupCommand(Density displayDensity, String groupName, String iconName, boolean hasClickableCompanies)
	{
		return addIconGroupCommand(newIconGroupWithBitmap(displayDensity, groupName, iconName, hasClickableCompanies));		
	}
	
	/**
	 * Unlike the other groups, this one sets a cluster bitmap, split level and cluster offset,
	 * allows 20000 icons and does not rotate with the camera. It is sent with id 11.
	 */
	public static String aisIconGroupCommand(Density displayDensity)
	{
		IconGroup g = new IconGroup();
		g.setName("PoiGroupAIS");
		String icon_path = getIconBasePath(displayDensity) + "ais_ships.png";
		g.setBitmap(icon_path);
		String cluster_path = getIconBasePath(displayDensity) + "ais_cluster.png";
		g.setClusterBitmap(cluster_path);
		g.setMaxIcons(20000);
		g.setSplitLevel(15);
		g.setClusterOffset(3);
		g.setBitmapStateCount(30);
		g.setXAlign(IconGroup.Xalign.hcenter);
		g.setYAlign(IconGroup.Yalign.vcenter);
		g.setFollowCameraRotation(false);
		return addIconGroupsCommand(g,11);
	}
	
	public static String plotterIconGroupCommand(Density displayDensity)
	{
		IconGroup g = new IconGroup();
		g.setName("PoiGroupPlotter");
		String icon_path = getIconBasePath(displayDensity) + "plotter_icons.png";
		g.setBitmap(icon_path);
		g.setMaxIcons(20000);
		g.setBitmapStateCount(2);
		g.setXAlign(IconGroup.Xalign.hcenter);
		g.setYAlign(IconGroup.Yalign.vcenter);
		g.setFollowCameraRotation(false);
		return addIconGroupsCommand(g,12);
	}
	
	/**
	 * Maps a display density to its asset folder. Any density without its own case falls back to
	 * hdpi. A null argument makes the switch throw NullPointerException.
	 */
	public static String getIconBasePath(Density d)
	{
		String iconBase;
		switch(d)
		{
			case LDPI:
				iconBase = "asset://poi_icons/ldpi/";
				break;
			case MDPI:
				iconBase = "asset://poi_icons/mdpi/";
				break;
			case HDPI:
				iconBase = "asset://poi_icons/hdpi/";
				break;
			case XHDPI:
				iconBase = "asset://poi_icons/xhdpi/";
				break;
			case XXHDPI:
				iconBase = "asset://poi_icons/xxhdpi/";
				break;
			case XXXHDPI:
				iconBase = "asset://poi_icons/xxxhdpi/";
				break;
			default:
				iconBase = "asset://poi_icons/hdpi/";
		}
		return iconBase;
	}
	
	@SuppressWarnings("unchecked")
	public static String addIconGroupsCommand(IconGroup g, int id)
	{
		// Build root object
		Map<String,Object> query = new HashMap<String, Object>();
		// As in companyIconsCommand, the query is filled after wrapping, so it must stay the same
		// map instance that rootObject holds.
		Map<String,Object> rootObject = MyvrUtilities.wrapQueryWithId(query,id);
		
		List<IconGroup> iconGroups = new ArrayList<IconGroup>(); 
		iconGroups.add(g);
		query.put("addIconGroups", iconGroups);
		return MyvrUtilities.toJson(rootObject);		
	}

	public static String addIconGroupCommand(IconGroup g)
	{
		// -1 is the id used when a group needs no specific id.
		return addIconGroupsCommand(g, -1);
	}
	public static String removeIconsCommand(String group){
		return MyvrUtilities.toJson(MyvrUtilities.wrapInExecuteOnLayer(removeIconsMap(group)));
	}
	
	public static String removeLongHoldIconsCommand(){
		return removeIconsCommand("PoiGroupLongHold");
	}
	
	public static String routeIconCommand(Location location){
		return locationIconCommand(16181, "PoiGroupRoute", location);
	}
	
	public static String publicRouteStartCommand(long id, Location location){
		// Uses the same icon ids 16182/16183 as routeStartCommand/routeEndCommand but a different
		// group and the caller's id as data. The z-index of 1000 is passed to the icon, where the
		// other location icons get 0.
		return locationIconCommandWithZ(16182, String.valueOf(id), "PoiGroupPublicRouteStart", location,1000.0f);
	}	
	
	public static String publicRouteEndCommand(long id, Location location){
		return locationIconCommandWithZ(16183, String.valueOf(id), "PoiGroupPublicRouteEnd", location,1000.0f);
	}
	
	public static String routeStartCommand(Location location){
		return locationIconCommandWithZ(16182, String.valueOf(16182), "PoiGroupRouteStart", location,1000.0f);
	}	
	
	public static String routeEndCommand(Location location){
		return locationIconCommandWithZ(16183, String.valueOf(16183), "PoiGroupRouteEnd", location,1000.0f);
	}
	
	public static String stationCommand(Location location,String stationGuid){
		return locationIconCommandWithGroup(StringHashes.hashOf(stationGuid), stationGuid, "PoiGroupStation", location);
	}
	
	public static String stopsIconsCommand(List<StopLocation> stops){
		DebugLog.logDebug("CORE_MYVR_ICON_DISPLAY_JSON_BUILDER", "getJsonCommandToDisplayStationsPOI");
		Map<String,Object> query = new HashMap<String, Object>();
		Map<String,Object> rootObject = MyvrUtilities.wrapInExecuteOnLayer(query);
		List<Icon> iconList = new ArrayList<Icon>();
		for(StopLocation s : stops){	
				// Coordinates arrive as strings. A value that is null or not a number makes
				// parseDouble throw out of this method, because nothing here catches it.
				double longitude = Double.parseDouble(s.getLon());
				double latitude = Double.parseDouble(s.getLat());
				
				if(LocationUtils.isValidCoordinates(longitude, latitude)){	
					Icon icon = new Icon();
					icon.setId(StringHashes.hashOf(s.getId()));
					icon.setData(s.getId());
					icon.setGroup("PoiGroupStation");
					icon.setLatitude(latitude);
					icon.setLongitude(longitude);
					icon.setHeight(11);
					icon.setState(0);
					iconList.add(icon);
				}
		}
		query.put("addIcons", iconList);
		return MyvrUtilities.toJson(rootObject);
	}
	
	public static String placesIconsCommand(List<Place> places){
		Map<String,Object> query = new HashMap<String, Object>();
		Map<String,Object> rootObject = MyvrUtilities.wrapInExecuteOnLayer(query);
		List<Icon> iconList = new ArrayList<Icon>();
		// Builds the same kind of command as stopsIconsCommand, including the PoiGroupStation
		// group, but keys each icon by the place's API id. Unparseable coordinates throw in the
		// same way.
		for(Place p : places){	
				double longitude = Double.parseDouble(p.getLon());
				double latitude = Double.parseDouble(p.getLat());
				
				if(LocationUtils.isValidCoordinates(longitude, latitude)){	
					Icon icon = new Icon();
					icon.setId(StringHashes.hashOf(p.getApiId()));
					icon.setData(p.getApiId());
					icon.setGroup("PoiGroupStation");
					icon.setLatitude(latitude);
					icon.setLongitude(longitude);
					icon.setHeight(11);
					icon.setState(0);
					iconList.add(icon);
				}
		}
		query.put("addIcons", iconList);
		return MyvrUtilities.toJson(rootObject);
	}
	
	public static String longHoldCommand(Location location){
		return locationIconCommand(16187, "PoiGroupLongHold", location);
	}
	
	public static String sharedLocationCommand(Location location, String data){
		// Unlike the other fixed-id helpers, the caller supplies the data string; the id stays
		// 16188.
		return locationIconCommandWithGroup(16188, data, "PoiGroupSharedLocation", location);
	}
	
	public static String routeViaCommand(Location location){
		return locationIconCommand(16184, "PoiGroupRouteVia", location);
	}
			
	static private String locationIconCommand(int id, String group, Location location){
		// The data is the id as text; for example, 16184 becomes the string "16184".
		return locationIconCommandWithGroup(id, String.valueOf(id), group, location);
	}
	
	static private String locationIconCommandWithGroup(int id, String data, String group, Location location){
		return locationIconCommandWithZ(id, data, group, location, 0);
	}
	
	/**
	 * Always writes the z-index and state 0 but no height. It does not check coordinates, so the
	 * Location must be non-null.
	 */
	static private String locationIconCommandWithZ(int id, String data, String group, Location location, double zIndex){
		Icon icon = new Icon();
		icon.setId(id);
		icon.setData(data);
		icon.setGroup(group);
		icon.setLatitude(location.getLatitude());
		icon.setLongitude(location.getLongitude());
		icon.setZindex(zIndex);
		icon.setState(0);
		
		Map<String,Object> rootObject = new HashMap<String, Object>();
		rootObject.put("addIcon", icon);
		return MyvrUtilities.toJson(MyvrUtilities.wrapInExecuteOnLayer(rootObject));
	}
}
