// Part of the local HTTP replacement server (stands in for the remote street view lookup API): lists the
// street view images of its small set that lie within 150 m of the asked point, nearest first.
package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a JSON array of {"n":lat,"e":lon,"h":height,"heading":deg,"url":..} for the point given by the
 * "lat" and "lon" query parameters.
 */
public class StreetViewApi extends PathApi {

    /** latitude, longitude, height, heading, image path */
    static final String[][] IMAGES = {
            {"59.2887", "18.9115", "2.5", "90", "/sv/sandhamn-quay.jpg"},
            {"59.2880", "18.9125", "2.5", "180", "/sv/sandhamn-square.jpg"},
            {"59.3234", "18.0760", "3.0", "270", "/sv/skeppsbron.jpg"},
    };

    private static final double RANGE_METRES = 150;


    public StreetViewApi(String path) {
        super(path);
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        final double[] point = {Double.parseDouble(request.query("lon")), Double.parseDouble(request.query("lat"))};
        List<String[]> near = new ArrayList<>();
        for (String[] image : IMAGES) {
            if (GetApi.distance(point, lonLat(image)) <= RANGE_METRES) {
                near.add(image);
            }
        }
        near.sort((a, b) -> Double.compare(GetApi.distance(point, lonLat(a)), GetApi.distance(point, lonLat(b))));
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < near.size(); i++) {
            String[] image = near.get(i);
            out.append(i == 0 ? "" : ",").append("{\"n\":").append(image[0]).append(",\"e\":").append(image[1])
                    .append(",\"h\":").append(image[2]).append(",\"heading\":").append(image[3]).append(",\"url\":")
                    .append(Json.quote(image[4])).append('}');
        }
        return ApiResponse.json(out.append(']').toString());
    }

    private static double[] lonLat(String[] image) {
        return new double[] {Double.parseDouble(image[1]), Double.parseDouble(image[0])};
    }
}
