// Part of the local HTTP replacement server (stands in for the remote TNS audience-measurement API): counts
// the sessions of the sites it knows and answers each with the site's running count.
package server;

import java.util.HashMap;
import java.util.Map;

/**
 * A session is a GET with the site id "cpid", the site "name", the page category "cat" and a type. Known
 * sites (the data set below) answer 200 with {"site":..,"category":..,"sessions":n}; an unknown site 404,
 * a request without cpid or cat 400.
 */
public class TnsApi extends PathApi {

    /** The sites this API measures: site id to site name. */
    private static final Map<String, String> SITES = new HashMap<>();

    static {
        SITES.put("nauticalcharts", "Nautical Charts");
        SITES.put("nauticalcharts-test", "Nautical Charts test");
    }

    private final Map<String, Integer> sessions = new HashMap<>();

    public TnsApi(String path) {
        super(path);
    }

    @Override
    public synchronized ApiResponse answer(ApiRequest request) {
        String cpid = request.query("cpid");
        String category = request.query("cat");
        if (cpid == null || category == null) {
            return ApiResponse.text(400, "cpid and cat are required");
        }
        String site = SITES.get(cpid);
        if (site == null) {
            return ApiResponse.text(404, "unknown site " + cpid);
        }
        int count = sessions.containsKey(cpid) ? sessions.get(cpid) + 1 : 1;
        sessions.put(cpid, count);
        return ApiResponse.json("{\"site\":\"" + site + "\",\"category\":\"" + category + "\",\"sessions\":" + count + "}");
    }
}
