/*
 * Builds JSON queries for permanent caching of map tiles on a layer: estimate, list and register.
 * Each query is made from a DisplayBoundingBox or an OfflineMapRegion, a level-of-detail range and
 * a service number. It also checks whether the app's files directory has enough free bytes and
 * free inodes. Free inodes come from Os.statvfs on Lollipop and later, or from SysUtilNative on
 * older devices. When neither gives a count, the answer is estimated from
 * /proc/sys/fs/inode-state. The list reply can be turned back into a follow-up request with
 * extractPermanentCacheQuery.
 */
package com.core.nautical.map.myvr;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.system.Os;
import android.system.StructStatVfs;

import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.map.offline.model.Next;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.sysutilnative.SysUtilNative;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OfflineCacheUtil {
    private static final String TAG = "NAUTICAL_CORE_APP_OFFLINE_CACHE_UTIL";

    /**
     * Created only below Lollipop, so it is null on newer devices, and queryFreeInodes checks for
     * null before using it.
     */
    private static SysUtilNative sysUtil;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            sysUtil = new SysUtilNative();
        }
    }

    /**
     * Returns the app's private files directory, the same one getFilesDirectory returns.
     */
    public static File getCacheDirectory(Context context, String layerGroup) {
        return context.getFilesDir();
    }

    public static String buildEstimateCachingRequest(DisplayBoundingBox bb, int minLod, int maxLod, int service) {
        return wrapQuery(buildBoundingQuery(bb, minLod, maxLod, service), "estimatePermanentCaching");
    }

    /**
     * Builds the same bounding query as the estimate and adds the caller's id so the reply can be
     * matched.
     */
    public static String buildPermanentCacheListRequest(int id, OfflineMapRegion region, int service) {
        Map<String, Object> query = buildBoundingQuery(region.getBoundingBox(), region.getMinLod(), region.getMaxLod(), service);
        query.put("id", id);
        return wrapQuery(query, "getPermanentCacheList");
    }

    /**
     * The second argument is the command key the query is placed under. The executeOnLayer object
     * carries only query and no layer id.
     */
    private static String wrapQuery(Map<String, Object> query, String allowCache) {
        Map<String, Object> top = new HashMap<>();
        top.put(allowCache, query);

        Map<String, Object> executeOnLayer = new HashMap<>();
        executeOnLayer.put("query", top);

        Map<String, Object> rootObject = new HashMap<>();
        rootObject.put("executeOnLayer", executeOnLayer);

        return MyvrUtilities.toJson(rootObject);
    }

    /**
     * Same shape as wrapQuery, but the value under the command key is the Next object, serialised
     * as it is.
     */
    private static String wrapNextQuery(Next next, String allowCache) {
        Map<String, Object> top = new HashMap<>();
        top.put(allowCache, next);

        Map<String, Object> executeOnLayer = new HashMap<>();
        executeOnLayer.put("query", top);

        Map<String, Object> rootObject = new HashMap<>();
        rootObject.put("executeOnLayer", executeOnLayer);

        return MyvrUtilities.toJson(rootObject);
    }

    /**
     * The box's minimum corner becomes bbmin and its maximum bbmax. Each corner is written as x
     * for longitude and y for latitude. max-in-flight-query is always 1200.
     */
    private static Map<String, Object> buildBoundingQuery(DisplayBoundingBox bb, int minLod,
                                                          int maxLod, int service) {
        Map<String, Object> query = buildBoundingBoxMap(new Waypoint(bb.getMinLongitude(), bb.getMinLatitude()),
                new Waypoint(bb.getMaxLongitude(), bb.getMaxLatitude()));
        query.put("min-lod", minLod);
        query.put("max-lod", maxLod);
        query.put("service", service);
        query.put("max-in-flight-query", 1200);
        return query;
    }

    /**
     * The first waypoint goes to bbmin and the second to bbmax.
     */
    private static Map<String, Object> buildBoundingBoxMap(Waypoint topLeft, Waypoint bottomRight) {
        Map<String, Object> bbox = new HashMap<>();
        bbox.put("bbmax", buildWaypointMap(bottomRight));
        bbox.put("bbmin", buildWaypointMap(topLeft));
        return bbox;
    }

    private static Map<String, Object> buildWaypointMap(Waypoint waypoint) {
        Map<String, Object> coordinates = new HashMap<>();
        coordinates.put("x", waypoint.getX());
        coordinates.put("y", waypoint.getY());
        return coordinates;
    }

    /**
     * Copies the raw JSON value of "next" up to the ",\"permanent-cache-files" marker into a new
     * getPermanentCacheList request. For example, {"next":{"p":1},"permanent-cache-files":[]}
     * gives keyIndex 2, next 8 and files 15. That becomes
     * {"executeOnLayer":{"query":{"getPermanentCacheList":{"p":1}}}}. It returns null if either
     * marker is missing or the files marker comes first. The value must therefore sit directly
     * before the files key.
     */
    public static String extractPermanentCacheQuery(String response) {
        String key = "next\":";
        int keyIndex = response.indexOf(key);
        int next = keyIndex + key.length();
        int files = response.indexOf(",\"permanent-cache-files");

        // keyIndex >= 0 is checked separately because a missing key still makes next 5, which is
        // greater than 0.
        if (keyIndex >= 0 && next > 0 && files > 0 && next < files) {
            return "{\"executeOnLayer\":{\"query\":{\"getPermanentCacheList\":"
                    + response.substring(next, files) + "}}}";
        }
        return null;
    }

    public static String buildRegisterPermanentCacheRequest(Next next) {
        return wrapNextQuery(next, "registerPermanentCache");
    }

    /**
     * Same as the list request, but the id comes from the region itself and the command is
     * registerPermanentCache.
     */
    public static String buildRegisterRegionRequest(OfflineMapRegion region, int service) {
        Map<String, Object> query = buildBoundingQuery(region.getBoundingBox(), region.getMinLod(), region.getMaxLod(), service);
        query.put("id", region.getId());
        return wrapQuery(query, "registerPermanentCache");
    }

    public static String getCachePath(Context context) {
        return getFilesDirectory(context).getPath();
    }

    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * Requires more than 50 MiB, which is 52,428,800 bytes.
     */
    public static boolean hasEnoughSpace(Context context) {
        return hasSpaceAtLeast(context, 50 * 1024 * 1024);
    }

    /**
     * Free bytes are the block size times the available block count. The result is true only when
     * this is strictly greater than space.
     */
    @SuppressWarnings("deprecation")
    public static boolean hasSpaceAtLeast(Context context, long space) {
        String directory = getCachePath(context);

        StatFs statFs = new StatFs(directory);
        long avail;
        if (Build.VERSION.SDK_INT > 17) {
            avail = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } else {
            // Before API 18 the counts are ints. The cast to long stops overflow, for example 4096
            // times 1,000,000 blocks, which is 4,096,000,000.
            avail = ((long) statFs.getBlockSize()) * statFs.getAvailableBlocks();
        }

        return avail > space;
    }

    /**
     * Runs cat on /proc/sys/fs/inode-state and parses the first run of digits on the first line.
     * The result stays 400000 if the read fails or the line is empty. A line with no digits leaves
     * t empty, so parseInt fails and 400000 is kept. The reader is closed and the process
     * destroyed on every path.
     */
    private static long readInodeLimit() {
        String[] s = new String[]{"cat", "/proc/sys/fs/inode-state"};
        String t = "";
        Pattern p = Pattern.compile("[0-9]+");
        int filesCount = 400000;
        Process process = null;
        BufferedReader br = null;
        try {

            process = Runtime.getRuntime().exec(s);
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = br.readLine();
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(line)) {
                Matcher m = p.matcher(line);
                if (m.find()) {
                    t = m.group();
                }
                filesCount = Integer.parseInt(t);
            }
        } catch (IOException e) {
            DebugLog.logError(TAG, "Cannot open /proc/sys/fs/inode-state files", e);
        } catch (NumberFormatException e) {
            DebugLog.logError(TAG, "Cannot parse number of files from text: " + t);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        return filesCount;
    }

    /**
     * Returns -1 when no count is available: a newer device whose statvfs gives null, an older one
     * without sysUtil, or any Throwable from the path lookup, statvfs or the native call.
     */
    private static long queryFreeInodes(Context context) {
        long result = -1;
        try {
            String directory = context.getFilesDir().getCanonicalPath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StructStatVfs stats = Os.statvfs(directory);
                if (stats != null) {
                    result = stats.f_ffree;
                }
            } else if (sysUtil != null) {
                result = sysUtil.getAvailableInodeCount(directory);
            }

        } catch (Throwable t) {
            DebugLog.logError(TAG, "Error during acquiring number of files possible to create");
        }
        return result;
    }

    /**
     * Uses the measured free count when one is available, and the /proc estimate only when
     * queryFreeInodes returns -1. For example, readInodeLimit 120000 leaves 380000, so 300000
     * required files passes.
     */
    public static boolean hasEnoughInodes(Context context, long requiredNumberOfFiles) {
        long freeInodes = queryFreeInodes(context);
        if (freeInodes == -1) {
            // No free inode count available: estimate from the system-wide inode state
            return 500000L - readInodeLimit() > requiredNumberOfFiles;
        }
        // Keeps 80000 inodes in reserve. For example, 200000 free leaves 120000, so 100000 files
        // pass and 130000 do not. The subtraction is done in float, so counts above 16,777,216 get
        // rounded.
        return requiredNumberOfFiles < freeInodes - 80000.0F;
    }
}
