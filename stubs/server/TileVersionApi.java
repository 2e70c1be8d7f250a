// Part of the local HTTP replacement server (stands in for the remote tile-version service): answers
// GET .../tileversion?format=json with the current version of each tile layer from its own small table.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class TileVersionApi extends PathApi {

    private final Map<String, String> versions = new LinkedHashMap<>();

    /** @param versions the layer names (hybrid, aerial, map, nautical) with their current versions */
    public TileVersionApi(String path, Map<String, String> versions) {
        super(path);
        this.versions.putAll(versions);
    }

    public static Map<String, String> currentVersions() {
        Map<String, String> versions = new LinkedHashMap<>();
        versions.put("hybrid", "20240301");
        versions.put("aerial", "20231115");
        versions.put("map", "20240412");
        versions.put("nautical", "20240520");
        return versions;
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        if (!"json".equals(request.query("format"))) {
            return ApiResponse.text(400, "only format=json is served");
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> layer : versions.entrySet()) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append('"').append(layer.getKey()).append("\":\"").append(layer.getValue()).append('"');
        }
        return ApiResponse.json(json.append('}').toString());
    }
}
