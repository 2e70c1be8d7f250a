/*
 * Builds JSON command strings for a navigation session's map icons. Two single-icon groups are
 * declared. PoiGroupNavigationCenter has three bitmap states and PoiGroupNavigationEnd has one,
 * and both are built through IconCommands.addIconGroupCommand. Icons are added or updated by
 * wrapping an addIcon, setObjectParameters or removeIcons command with
 * MyvrUtilities.wrapInExecuteOnLayer and serialising it. The center icon always uses id 742, so
 * the add, update and remove requests all refer to the same icon. Its state is chosen from the
 * tracking mode and an enabled flag.
 */
package com.core.nautical.map.myvr;

import android.content.res.Resources;
import android.location.Location;

import com.core.nautical.R;
import com.core.nautical.map.tracking.TrackingMode;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.map.myvr.model.Icon;
import com.selvimex.core.android.map.myvr.model.IconGroup;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.util.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A helper class for creating and managing the icons displayed on a navigation session.
 */
public class NavigationIcons {

    /**
     * Bitmap file name appended to the density-specific base path when the end group is declared.
     */
    private static String END_ICON_FILE = "navigation_vector_end.png";

    /**
     * Adds the end icon with its text placed right of the anchor, vertically centred, under text
     * id 0.
     */
    public static String buildEndLabelRequest(Resources resources,
                                              RouteWaypoint end,
                                              String text) {
        Icon icon = createEndIcon(resources, end, text);

        icon.setTextAlignment("vcenter,right");
        icon.setTextId(0);

        Map<String, Object> queryInnerMostMap = new HashMap<>();
        queryInnerMostMap.put("addIcon", icon);

        Map<String, Object> queryMap = MyvrUtilities.wrapInExecuteOnLayer(queryInnerMostMap);

        return MyvrUtilities.toJson(queryMap);
    }

    /**
     * Builds the icon through createEndIcon too, so it uses group PoiGroupNavigationEnd and id 1
     * at the waypoint passed as end. It sends setObjectParameters instead of addIcon, with
     * left-aligned text under text id 1.
     */
    public static String buildStartLabelRequest(Resources resources,
                                                RouteWaypoint end,
                                                String text) {
        Icon icon = createEndIcon(resources, end, text);

        icon.setTextAlignment("vcenter,left");
        icon.setTextId(1);

        Map<String, Object> queryInnerMostMap = new HashMap<>();
        Map<String, Object> queryMap = MyvrUtilities.wrapInExecuteOnLayer(queryInnerMostMap);
        queryInnerMostMap.put("setObjectParameters", icon);

        return MyvrUtilities.toJson(queryMap);
    }

    /**
     * Adds the center icon at the location with the given rotation. Its bitmap state comes from
     * resolveIconState.
     */
    public static String buildCurrentPositionRequest(Location location, double rotation,
                                                     TrackingMode trackingMode, boolean enabled) {
        Icon icon = createCenterIcon(location, rotation);
        icon.setState(resolveIconState(trackingMode, enabled));

        Map<String, Object> queryInnerMostMap = new HashMap<>();
        queryInnerMostMap.put("addIcon", icon);

        Map<String, Object> queryMap = MyvrUtilities.wrapInExecuteOnLayer(queryInnerMostMap);

        return MyvrUtilities.toJson(queryMap);
    }


    /**
     * removeIcons names only the group, with no icon id.
     */
    public static String buildRemoveNavigationCenterRequest() {
        Map<String, Object> queryInnerMostMap = new HashMap<>();
        Map<String, Object> queryMap = MyvrUtilities.wrapInExecuteOnLayer(queryInnerMostMap);
        Map<String, Object> removeGroupMap = new HashMap<>();
        queryInnerMostMap.put("removeIcons", removeGroupMap);
        removeGroupMap.put("group", "PoiGroupNavigationCenter");

        return MyvrUtilities.toJson(queryMap);
    }

    /**
     * Three bitmap states match the values 0, 1 and 2 that resolveIconState can return. The icon
     * is set not to follow camera rotation, and it gets my_position.png from the density-specific
     * path.
     */
    public static String buildNavigationCenterGroupRequest(DensityUtils.Density density) {
        IconGroup iconGroup = createIconGroup();

        iconGroup.setName("PoiGroupNavigationCenter");
        iconGroup.setFollowCameraRotation(false);
        iconGroup.setBitmapStateCount(3);
        iconGroup.setBitmap(IconCommands.getIconBasePath(density) + "my_position.png");

        return IconCommands.addIconGroupCommand(iconGroup);
    }

    /**
     * Keeps the defaults from createIconGroup: at most one icon and a single bitmap state.
     */
    public static String buildNavigationEndGroupRequest(DensityUtils.Density density) {
        IconGroup iconGroup = createIconGroup();

        iconGroup.setName("PoiGroupNavigationEnd");
        iconGroup.setBitmap(IconCommands.getIconBasePath(density) + END_ICON_FILE);

        return IconCommands.addIconGroupCommand(iconGroup);
    }

    /**
     * Shared defaults for both groups: at most one icon, centred on both axes, one bitmap state.
     * The center group overrides the state count afterwards.
     */
    private static IconGroup createIconGroup() {
        IconGroup group = new IconGroup();

        group.setMaxIcons(1);
        group.setXAlign(IconGroup.Xalign.hcenter);
        group.setYAlign(IconGroup.Yalign.vcenter);
        group.setBitmapStateCount(1);

        return group;
    }

    /**
     * Id 742 has to match buildNavigationCenterRequest so that later state updates reach this
     * icon. Height is 11, animation time is 1700, and rotation is passed through.
     */
    private static Icon createCenterIcon(Location location, double rotation) {
        Icon icon = createIcon(location.getLongitude(), location.getLatitude());

        icon.setGroup("PoiGroupNavigationCenter");
        icon.setId(742);
        icon.setHeight(11);
        icon.setTime(1700);
        icon.setRotation(rotation);

        return icon;
    }

    /**
     * Uses fixed id 1 in the end group. Text size is the myvr_text_size dimension converted to
     * whole pixels for the current display.
     */
    private static Icon createEndIcon(Resources resources, RouteWaypoint end,
                                      String text) {
        Icon icon = createIcon(end.getLongitude(), end.getLatitude());

        icon.setGroup("PoiGroupNavigationEnd");
        icon.setId(1);
        icon.setHeight(11);
        icon.setText(text);
        icon.setTextSize(resources.getDimensionPixelSize(R.dimen.myvr_text_size));

        return icon;
    }

    /**
     * Takes longitude before latitude. Each navigation icon starts with z-index 1000.
     */
    private static Icon createIcon(double longitude, double latitude) {
        Icon icon = new Icon();
        icon.setLatitude(latitude);
        icon.setLongitude(longitude);
        icon.setZindex(1000);
        return icon;
    }


    /**
     * Sends only group, id and state, so the center icon's state can change without resending its
     * position or rotation.
     */
    public static String buildNavigationCenterRequest(TrackingMode trackingMode, boolean enabled) {
        Icon icon = new Icon();
        icon.setGroup("PoiGroupNavigationCenter");
        icon.setId(742);
        icon.setState(resolveIconState(trackingMode, enabled));

        Map<String, Object> queryInnerMostMap = new HashMap<>();
        Map<String, Object> queryMap = MyvrUtilities.wrapInExecuteOnLayer(queryInnerMostMap);
        queryInnerMostMap.put("setObjectParameters", icon);

        return MyvrUtilities.toJson(queryMap);
    }

    /**
     * A disabled icon always gets state 2, whatever the tracking mode. When enabled,
     * TrackingMode.NONE gives 0 and any other mode gives 1. For example, enabled with NONE gives
     * 0, and disabled with NONE gives 2.
     */
    private static int resolveIconState(TrackingMode trackingMode, boolean enabled) {
        if (!enabled) {
            return 2;
        } else if (trackingMode == TrackingMode.NONE) {
            return 0;
        } else {
            return 1;
        }
    }

}
