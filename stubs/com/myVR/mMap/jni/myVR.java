// Stand-in for the myVR map SDK's JNI entry point (a native map renderer): keeps each composite's window,
// camera, icons and point lines from the commands it is sent, answers getPosition/getRotation and the place
// at a screen point (getPositionForScreenCoordinate) from them, and reports camera moves and taps on icons
// to the callback receivers. It draws nothing. For an offline
// region it counts its tiles (estimatePermanentCaching) and lists the tile files to download
// (getPermanentCacheList) from the tile server it is pointed at.
package com.myVR.mMap.jni;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class myVR {

    private static final double TILE = 256;
    private static final float TAP_RADIUS_PX = 24;

    private static boolean initialized;
    private static int frame;
    private static final Map<Integer, Composite> composites = new LinkedHashMap<>();
    private static final List<IRenderReceiver> renderers = new CopyOnWriteArrayList<>();
    private static final List<ICallbackReceiver> receivers = new CopyOnWriteArrayList<>();
    private static AssetManager assets;
    /** Where the engine's tiles come from: the app names none to the engine, a run points it at a tile server. */
    private static String tileServer;

    private static class Composite {
        final int id;
        int x, y, width, height;
        double latitude, longitude, lod = 3, rotation;
        boolean panorama;
        final Map<String, List<JSONObject>> icons = new LinkedHashMap<>();
        final Map<String, Integer> groupStates = new LinkedHashMap<>();
        final Map<Integer, JSONArray> points = new LinkedHashMap<>();
        final Map<String, Bitmap> groupBitmaps = new LinkedHashMap<>();

        Composite(int id) {
            this.id = id;
        }
    }

    /** Starts a fresh engine: composites of an earlier one are gone and ids start again at 0. */
    public static synchronized void initialize(String settingsJson) {
        composites.clear();
        initialized = true;
    }

    public static synchronized void setTileServer(String baseUrl) {
        tileServer = baseUrl;
    }

    public static synchronized void destroy() {
        composites.clear();
        initialized = false;
    }

    /** @return the lowest free composite id, or -1 before initialize */
    public static synchronized int createComposite() {
        if (!initialized) {
            return -1;
        }
        int id = 0;
        while (composites.containsKey(id)) {
            id++;
        }
        Composite composite = new Composite(id);
        composites.put(composite.id, composite);
        return composite.id;
    }

    public static synchronized void destroyComposite(int compositeId) {
        composites.remove(compositeId);
    }

    public static synchronized void setCompositeWindow(int compositeId, int x, int y, int width, int height) {
        for (Composite c : targets(compositeId)) {
            c.x = x;
            c.y = y;
            c.width = width;
            c.height = height;
        }
    }

    public static void render(int compositeId) {
        // nothing to draw
    }

    public static void registerAssetManager(AssetManager manager) {
        assets = manager;
    }

    public static void registerRenderer(IRenderReceiver renderer) {
        if (!renderers.contains(renderer)) {
            renderers.add(renderer);
        }
    }

    public static void unregisterRenderer(IRenderReceiver renderer) {
        renderers.remove(renderer);
    }

    public static void registerCallbackReceiver(ICallbackReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unregisterCallbackReceiver(ICallbackReceiver receiver) {
        receivers.remove(receiver);
    }

    public static synchronized void setPOIGroupBitmap(int compositeId, int groupId, String name, Bitmap bitmap) {
        for (Composite c : targets(compositeId)) {
            c.groupBitmaps.put(name, bitmap);
        }
    }

    /**
     * Runs a command (a JSON object, or an array of them) on one composite, or on all with -1.
     * @return the answer as JSON text: the queried value, "{}" for a command, or an array for an array
     */
    public static String execute(int compositeId, String command) {
        List<Composite> changed = new ArrayList<>();
        List<Composite> panoramas = new ArrayList<>();
        String result;
        synchronized (myVR.class) {
            try {
                Object parsed = command.trim().startsWith("[") ? new JSONArray(command) : new JSONObject(command);
                Object answer = null;
                for (Composite c : targets(compositeId)) {
                    answer = run(c, parsed, changed, panoramas);
                }
                result = answer == null ? null : answer.toString();
            } catch (JSONException e) {
                result = "{\"error\":\"invalid command\"}";
            }
        }
        for (Composite c : panoramas) {
            try {
                callback(c.id, "panoLoaded", new JSONObject().put("latitude", c.latitude).put("longitude", c.longitude));
            } catch (JSONException e) {
                // not reached: plain numbers
            }
        }
        reportCameras(changed);
        return result;
    }

    /**
     * Touch input, in window pixels with y counted up from the bottom: 1 tap, 3 drag by (x2, y2) pixels,
     * 4 pinch by the factor in value, 5 rotate by value radians; other types (touch down, gesture
     * begin/end) change nothing.
     */
    public static void inputEvent(int compositeId, int type, float x, float y, float x2, float y2, float value) {
        List<Composite> changed = new ArrayList<>();
        JSONObject click = null;
        int clickComposite = 0;
        synchronized (myVR.class) {
            for (Composite c : targets(compositeId)) {
                if (type == 1) {
                    JSONObject hit = iconAt(c, x, y);
                    if (hit != null) {
                        click = hit;
                        clickComposite = c.id;
                    }
                } else if (type == 3) {
                    double scale = TILE * Math.pow(2, c.lod);
                    double[] center = project(c.latitude, c.longitude, scale);
                    double[] moved = unproject(center[0] + x2, center[1] - y2, scale);
                    c.latitude = moved[0];
                    c.longitude = moved[1];
                    changed.add(c);
                } else if (type == 4 && value > 0) {
                    c.lod = clampLod(c.lod + Math.log(value) / Math.log(2));
                    changed.add(c);
                } else if (type == 5) {
                    c.rotation = (c.rotation + Math.toDegrees(value)) % 360;
                    changed.add(c);
                }
            }
        }
        if (click != null) {
            callback(clickComposite, "poiClicked", click);
        }
        reportCameras(changed);
    }

    private static List<Composite> targets(int compositeId) {
        List<Composite> list = new ArrayList<>();
        if (compositeId == -1) {
            list.addAll(composites.values());
        } else if (composites.containsKey(compositeId)) {
            list.add(composites.get(compositeId));
        }
        return list;
    }

    private static Object run(Composite c, Object command, List<Composite> changed, List<Composite> panoramas)
            throws JSONException {
        if (command instanceof JSONArray) {
            JSONArray answers = new JSONArray();
            JSONArray array = (JSONArray) command;
            for (int i = 0; i < array.length(); i++) {
                answers.put(run(c, array.get(i), changed, panoramas));
            }
            return answers;
        }
        JSONObject object = (JSONObject) command;
        Object answer = new JSONObject();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("executeOnLayer".equals(key)) {
                Object query = object.getJSONObject(key).opt("query");
                if (query != null && query != JSONObject.NULL) {
                    answer = run(c, query, changed, panoramas);
                }
            } else {
                Object a = query(c, key, object.opt(key), changed, panoramas);
                if (a != null) {
                    answer = a;
                }
            }
        }
        return answer;
    }

    private static Object query(Composite c, String name, Object params, List<Composite> changed, List<Composite> panoramas)
            throws JSONException {
        JSONObject p = params instanceof JSONObject ? (JSONObject) params : new JSONObject();
        switch (name) {
            case "getPosition":
                return camera(c);
            case "getRotation":
                return new JSONObject().put("rotation", c.rotation);
            case "getDisplayBoundingBox":
                // the box of what the camera shows
                JSONObject shows = camera(c);
                return new JSONObject().put("aabb-min-latitude", shows.get("aabb-min-latitude"))
                        .put("aabb-min-longitude", shows.get("aabb-min-longitude"))
                        .put("aabb-max-latitude", shows.get("aabb-max-latitude"))
                        .put("aabb-max-longitude", shows.get("aabb-max-longitude"));
            case "setPosition":
                c.latitude = p.optDouble("latitude", c.latitude);
                c.longitude = p.optDouble("longitude", c.longitude);
                if (p.has("lod")) {
                    c.lod = clampLod(p.getDouble("lod"));
                }
                changed.add(c);
                return null;
            case "setRotation":
                c.rotation = p.optDouble("value", c.rotation);
                changed.add(c);
                return null;
            case "setDisplayBoundingBox":
                fit(c, p.getDouble("aabb-min-latitude"), p.getDouble("aabb-min-longitude"),
                        p.getDouble("aabb-max-latitude"), p.getDouble("aabb-max-longitude"));
                changed.add(c);
                return null;
            case "addLayer":
                c.panorama |= "panorama".equals(p.optString("type"));
                return null;
            case "setImage":
                // a street-view panorama: only a panorama composite shows it
                if (c.panorama) {
                    c.latitude = p.optDouble("latitude", c.latitude);
                    c.longitude = p.optDouble("longitude", c.longitude);
                    c.rotation = p.optDouble("yaw", c.rotation);
                    panoramas.add(c);
                    changed.add(c);
                }
                return null;
            case "addIcon":
                addIcon(c, p);
                return null;
            case "addIcons":
                JSONArray list = params instanceof JSONArray ? (JSONArray) params : new JSONArray();
                for (int i = 0; i < list.length(); i++) {
                    addIcon(c, list.getJSONObject(i));
                }
                return null;
            case "addIconsRemoveNotUpdated":
                // as addIcons, and the icons of those groups that the list does not name again go
                JSONArray updated = params instanceof JSONArray ? (JSONArray) params : new JSONArray();
                for (int i = 0; i < updated.length(); i++) {
                    c.icons.remove(updated.getJSONObject(i).optString("group"));
                }
                return query(c, "addIcons", updated, changed, panoramas);
            case "removeIcons":
                c.icons.remove(p.optString("group"));
                return null;
            case "setObjectParameters":
                c.groupStates.put(p.optString("group"), p.optInt("state"));
                return null;
            case "addPoints":
                c.points.put(p.optInt("id"), p.optJSONArray("points") == null ? new JSONArray() : p.getJSONArray("points"));
                return null;
            case "clearPoints":
                c.points.remove(p.optInt("id"));
                return null;
            case "getPermanentCacheList":
                return permanentCacheList(p);
            case "estimatePermanentCaching":
                return new JSONObject().put("tile-count", tileCount(corner(p.getJSONObject("bbmin")),
                        corner(p.getJSONObject("bbmax")), p.getInt("min-lod"), p.getInt("max-lod")));
            case "getIconScreenCoordinate":
                // flipy counts y down from the top of the window; an icon not shown answers null
                List<JSONObject> shown = c.icons.get(p.optString("group"));
                for (JSONObject icon : shown == null ? new ArrayList<JSONObject>() : shown) {
                    if (icon.optInt("id") == p.optInt("id")) {
                        double[] s = screenOf(c, icon);
                        return new JSONObject().put("x", s[0]).put("y", p.optBoolean("flipy") ? c.y + c.height - s[1] : s[1]);
                    }
                }
                return JSONObject.NULL;
            case "getPositionForScreenCoordinate":
                return positionAt(c, p.optDouble("x"), p.optDouble("y"));
            case "getIcons":
                JSONArray icons = new JSONArray();
                List<JSONObject> group = c.icons.get(p.optString("group"));
                if (group != null) {
                    for (JSONObject icon : group) {
                        icons.put(icon);
                    }
                }
                return icons;
            default:
                // layer and style configuration: accepted, nothing to draw
                return null;
        }
    }

    private static void addIcon(Composite c, JSONObject icon) {
        String group = icon.optString("group");
        List<JSONObject> list = c.icons.get(group);
        if (list == null) {
            list = new ArrayList<>();
            c.icons.put(group, list);
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).optInt("id") == icon.optInt("id")) {
                list.set(i, icon);
                return;
            }
        }
        list.add(icon);
    }

    /** Where an icon stands on the window, in pixels; the engine's y axis counts up from the bottom of the window. */
    private static double[] screenOf(Composite c, JSONObject icon) {
        double scale = TILE * Math.pow(2, c.lod);
        double[] center = project(c.latitude, c.longitude, scale);
        double[] p = project(icon.optDouble("latitude"), icon.optDouble("longitude"), scale);
        return new double[] {c.x + c.width / 2.0 + (p[0] - center[0]), c.y + c.height / 2.0 - (p[1] - center[1])};
    }

    /** The place shown at a window pixel, y counted up from the bottom: the inverse of screenOf. */
    private static JSONObject positionAt(Composite c, double x, double y) throws JSONException {
        double scale = TILE * Math.pow(2, c.lod);
        double[] center = project(c.latitude, c.longitude, scale);
        double[] at = unproject(center[0] + x - c.x - c.width / 2.0, center[1] + c.y + c.height / 2.0 - y, scale);
        return new JSONObject().put("latitude", at[0]).put("longitude", at[1]);
    }

    private static JSONObject iconAt(Composite c, float x, float y) {
        JSONObject best = null;
        double bestDistance = TAP_RADIUS_PX;
        for (Map.Entry<String, List<JSONObject>> group : c.icons.entrySet()) {
            for (JSONObject icon : group.getValue()) {
                double[] s = screenOf(c, icon);
                double d = Math.hypot(s[0] - x, s[1] - y);
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = icon;
                }
            }
        }
        if (best == null) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("group", best.optString("group"))
                    .put("data", best.optString("data"))
                    .put("cluster", false)
                    .put("id", best.optInt("id"))
                    .put("name", best.optString("data"))
                    .put("state", best.optInt("state"))
                    .put("level", 1)
                    .put("latitude", best.optDouble("latitude"))
                    .put("longitude", best.optDouble("longitude"));
        } catch (JSONException e) {
            return null;
        }
    }

    private static void fit(Composite c, double minLat, double minLon, double maxLat, double maxLon) {
        c.latitude = (minLat + maxLat) / 2;
        c.longitude = (minLon + maxLon) / 2;
        double[] a = project(minLat, minLon, TILE);
        double[] b = project(maxLat, maxLon, TILE);
        double spanX = Math.max(Math.abs(b[0] - a[0]), 1e-9);
        double spanY = Math.max(Math.abs(b[1] - a[1]), 1e-9);
        double width = c.width > 0 ? c.width : TILE;
        double height = c.height > 0 ? c.height : TILE;
        double lod = Math.log(Math.min(width / spanX, height / spanY)) / Math.log(2);
        c.lod = clampLod(Math.floor(lod));
    }

    private static JSONObject camera(Composite c) throws JSONException {
        double scale = TILE * Math.pow(2, c.lod);
        double[] center = project(c.latitude, c.longitude, scale);
        double halfW = (c.width > 0 ? c.width : TILE) / 2.0;
        double halfH = (c.height > 0 ? c.height : TILE) / 2.0;
        double[] topLeft = unproject(center[0] - halfW, center[1] - halfH, scale);
        double[] bottomRight = unproject(center[0] + halfW, center[1] + halfH, scale);
        return new JSONObject()
                .put("latitude", c.latitude)
                .put("longitude", c.longitude)
                .put("zoom", c.lod)
                .put("lod", c.lod)
                .put("rotation", c.rotation)
                .put("yaw", (int) Math.round(c.rotation))
                .put("pitch", 0)
                .put("horizontal-zoom", c.lod)
                .put("z", 40075016.0 * Math.cos(Math.toRadians(c.latitude)) / Math.pow(2, c.lod))
                .put("aabb-min-latitude", bottomRight[0])
                .put("aabb-max-latitude", topLeft[0])
                .put("aabb-min-longitude", topLeft[1])
                .put("aabb-max-longitude", bottomRight[1]);
    }

    private static void reportCameras(List<Composite> changed) {
        for (Composite c : changed) {
            JSONObject options;
            synchronized (myVR.class) {
                try {
                    options = camera(c);
                } catch (JSONException e) {
                    continue;
                }
            }
            callback(c.id, "cameraPositionChange", options);
        }
        if (!changed.isEmpty()) {
            for (IRenderReceiver renderer : renderers) {
                renderer.onRender(++frame);
            }
        }
    }

    private static void callback(int compositeId, String action, JSONObject options) {
        for (ICallbackReceiver receiver : receivers) {
            try {
                receiver.onCallback(compositeId, new JSONObject().put("action", action).put("options", options));
            } catch (JSONException e) {
                // not reached: the keys are fixed strings
            }
        }
    }

    private static double clampLod(double lod) {
        return Math.max(0, Math.min(20, lod));
    }

    /** Web Mercator: latitude/longitude to pixels of a world that is scale pixels wide. */
    private static double[] project(double latitude, double longitude, double scale) {
        double lat = Math.max(-85.0511, Math.min(85.0511, latitude));
        double x = (longitude + 180) / 360 * scale;
        double sin = Math.sin(Math.toRadians(lat));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        return new double[] {x, y};
    }

    private static double[] unproject(double x, double y, double scale) {
        double longitude = x / scale * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new double[] {latitude, longitude};
    }

    /**
     * The files of an offline region: each tile of its box at each level from min-lod to max-lod, in level,
     * column, row order, at most max-in-flight-query of them an answer; while tiles remain, "next" (first) is
     * the query for the rest, from the start-z/x/y tile on, with the region's whole tile-count.
     */
    private static JSONObject permanentCacheList(JSONObject p) throws JSONException {
        if (tileServer == null) {
            return new JSONObject().put("error", "no tile server");
        }
        double[] min = corner(p.getJSONObject("bbmin"));
        double[] max = corner(p.getJSONObject("bbmax"));
        int minLod = p.getInt("min-lod");
        int maxLod = p.getInt("max-lod");
        int batch = p.optInt("max-in-flight-query", 1200);
        int id = p.optInt("id");
        int salt = p.optInt("cacheSalt", 1);
        int startZ = p.optInt("start-z", minLod);
        int startX = p.optInt("start-x", -1);
        int startY = p.optInt("start-y", -1);
        JSONArray files = new JSONArray();
        JSONObject next = null;
        int total = tileCount(min, max, minLod, maxLod);
        for (int z = minLod; z <= maxLod; z++) {
            double tiles = Math.pow(2, z);
            int[] range = tileRange(min, max, z);
            for (int x = range[0]; x <= range[1]; x++) {
                for (int y = range[2]; y <= range[3]; y++) {
                    boolean started = z > startZ || (z == startZ && (x > startX || (x == startX && y >= startY)));
                    if (!started || next != null) {
                        continue;
                    }
                    if (files.length() == batch) {
                        next = new JSONObject(p.toString()).put("start-z", z).put("start-x", x).put("start-y", y);
                        continue;
                    }
                    int tmsY = (int) tiles - 1 - y;
                    files.put(new JSONObject()
                            .put("path", "pcache/" + id + "/" + z + "/" + x + "/" + tmsY)
                            .put("url", tileServer + "/geowebcache/service/tms1.0.0/nautical/" + z + "/" + x + "/" + tmsY
                                    + ".png?c=" + salt));
                }
            }
        }
        JSONObject answer = new JSONObject();
        if (next != null) {
            next.put("tile-count", total).put("cacheSalt", salt).put("bbmin", latLon(min)).put("bbmax", latLon(max));
            answer.put("next", next);
        }
        return answer.put("permanent-cache-files", files);
    }

    /** The tiles of the box at level z: first and last column, first and last row. */
    private static int[] tileRange(double[] min, double[] max, int z) {
        double tiles = Math.pow(2, z);
        double[] northWest = project(max[0], min[1], tiles);
        double[] southEast = project(min[0], max[1], tiles);
        return new int[] {(int) northWest[0], Math.min((int) southEast[0], (int) tiles - 1),
                (int) northWest[1], Math.min((int) southEast[1], (int) tiles - 1)};
    }

    /** How many tiles the box has at the levels from minLod to maxLod. */
    private static int tileCount(double[] min, double[] max, int minLod, int maxLod) {
        int total = 0;
        for (int z = minLod; z <= maxLod; z++) {
            int[] range = tileRange(min, max, z);
            total += (range[1] - range[0] + 1) * (range[3] - range[2] + 1);
        }
        return total;
    }

    /** A corner as the app gives it ({x: longitude, y: latitude}) or as a next query holds it. */
    private static double[] corner(JSONObject point) {
        return point.has("latitude") ? new double[] {point.optDouble("latitude"), point.optDouble("longitude")}
                : new double[] {point.optDouble("y"), point.optDouble("x")};
    }

    private static JSONObject latLon(double[] corner) throws JSONException {
        return new JSONObject().put("latitude", corner[0]).put("longitude", corner[1]);
    }
}
