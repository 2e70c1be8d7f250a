// Part of the local HTTP replacement server (stands in for the remote GetAPI: route, geocoding and reverse
// geocoding): computes its answers from the request over a small set of coastal places.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Three paths. Route: straight legs between the "waypoints" ("lon,lat|lon,lat|..."), their length and
 * the time at the driving speed (half speed for "shortest"), one instruction per waypoint. Geocode: the
 * places whose name starts with "name", "hits" of them from "offset". Reverse geocode: the places within
 * "distance" metres of "point" ("lon,lat"), nearest first.
 */
public class GetApi implements ApiHandler {

    /** name, road, house number, zip, post area, municipality, longitude, latitude */
    static final String[][] PLACES = {
            {"Sandhamn", "Hamnvägen", "1", "13039", "Sandhamn", "Värmdö", "18.9117", "59.2886"},
            {"Stavsnäs", "Stavsnäsvägen", "2", "13971", "Djurhamn", "Värmdö", "18.6886", "59.2892"},
            {"Stockholm", "Skeppsbron", "10", "11130", "Stockholm", "Stockholm", "18.0759", "59.3233"},
            {"Saltsjöbaden", "Grand Hotel", "1", "13383", "Saltsjöbaden", "Nacka", "18.3100", "59.2792"},
            {"Nynäshamn", "Fiskargatan", "3", "14943", "Nynäshamn", "Nynäshamn", "17.9480", "58.9019"},
    };

    private static final double KMH_FASTEST = 50;
    private static final double KMH_SHORTEST = 25;

    private final String routePath;
    private final String geocodePath;
    private final String reverseGeocodePath;

    public GetApi(String routePath, String geocodePath, String reverseGeocodePath) {
        this.routePath = routePath;
        this.geocodePath = geocodePath;
        this.reverseGeocodePath = reverseGeocodePath;
    }

    @Override
    public boolean handles(ApiRequest request) {
        String path = request.path();
        return path.equals(routePath) || path.equals(geocodePath) || path.equals(reverseGeocodePath);
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        try {
            if (request.path().equals(routePath)) {
                return route(request);
            } else if (request.path().equals(geocodePath)) {
                return geocode(request);
            }
            return reverseGeocode(request);
        } catch (RuntimeException e) {
            return ApiResponse.text(400, "bad request: " + e.getMessage());
        }
    }

    private ApiResponse route(ApiRequest request) {
        String[] points = request.query("waypoints").split("\\|");
        List<double[]> coords = new ArrayList<>();
        for (String point : points) {
            coords.add(lonLat(point));
        }
        if (coords.size() < 2) {
            return ApiResponse.json("{\"totalDuration\":0,\"totalLenght\":0,\"routeInstructions\":[]}");
        }
        double speed = "shortest".equals(request.query("route")) ? KMH_SHORTEST : KMH_FASTEST;
        double metres = 0;
        double minX = 180, minY = 90, maxX = -180, maxY = -90;
        StringBuilder features = new StringBuilder();
        StringBuilder instructions = new StringBuilder();
        for (int i = 0; i < coords.size(); i++) {
            double[] c = coords.get(i);
            minX = Math.min(minX, c[0]);
            maxX = Math.max(maxX, c[0]);
            minY = Math.min(minY, c[1]);
            maxY = Math.max(maxY, c[1]);
            String text = i == 0 ? "Start" : i == coords.size() - 1 ? "Arrive at destination" : "Pass via point " + i;
            instructions.append(i == 0 ? "" : ",").append("{\"features\":[{\"geometry\":{\"coordinates\":[")
                    .append(c[0]).append(',').append(c[1]).append("]},\"properties\":{\"instruction\":")
                    .append(Json.quote(text)).append("}}]}");
            if (i > 0) {
                double[] from = coords.get(i - 1);
                metres += distance(from, c);
                features.append(i == 1 ? "" : ",").append("{\"geometry\":{\"coordinates\":[[[").append(from[0])
                        .append(',').append(from[1]).append("],[").append(c[0]).append(',').append(c[1]).append("]]]}}");
            }
        }
        long length = Math.round(metres);
        // Duration assumes a constant speed along straight legs, not roads. For example, 20 km on
        // the fastest route takes 20 / 50 * 3600 = 1440 s, and on the shortest route 2880 s.
        long duration = Math.round(metres / 1000 / speed * 3600);
        return ApiResponse.json("{\"totalDuration\":" + duration + ",\"totalLenght\":" + length
                + ",\"routeGeometries\":{\"structuredBBox\":{\"minX\":" + minX + ",\"minY\":" + minY + ",\"maxX\":"
                + maxX + ",\"maxY\":" + maxY + "},\"features\":[" + features + "]},\"routeInstructions\":["
                + instructions + "]}");
    }

    private ApiResponse geocode(ApiRequest request) {
        String name = request.query("name") == null ? "" : request.query("name").toLowerCase(Locale.ROOT);
        int offset = Integer.parseInt(request.query("offset") == null ? "0" : request.query("offset"));
        int hits = Integer.parseInt(request.query("hits") == null ? "10" : request.query("hits"));
        List<String[]> found = new ArrayList<>();
        for (String[] place : PLACES) {
            if (place[0].toLowerCase(Locale.ROOT).startsWith(name)) {
                found.add(place);
            }
        }
        List<String[]> page = found.subList(Math.min(offset, found.size()), Math.min(offset + hits, found.size()));
        return ApiResponse.json(locations(found.size(), page));
    }

    private ApiResponse reverseGeocode(ApiRequest request) {
        final double[] point = lonLat(request.query("point"));
        double within = Double.parseDouble(request.query("distance"));
        List<String[]> found = new ArrayList<>();
        for (String[] place : PLACES) {
            if (distance(point, coordinates(place)) <= within) {
                found.add(place);
            }
        }
        found.sort((a, b) -> Double.compare(distance(point, coordinates(a)), distance(point, coordinates(b))));
        return ApiResponse.json(locations(found.size(), found));
    }

    private static String locations(int total, List<String[]> places) {
        StringBuilder out = new StringBuilder("{\"totalHits\":" + total + ",\"locations\":[");
        for (int i = 0; i < places.size(); i++) {
            String[] p = places.get(i);
            out.append(i == 0 ? "" : ",").append("{\"id\":").append(Json.quote("geo-" + p[0]))
                    .append(",\"roadname\":").append(Json.quote(p[1])).append(",\"housenumber\":").append(Json.quote(p[2]))
                    .append(",\"zip\":").append(Json.quote(p[3])).append(",\"postarea\":").append(Json.quote(p[4]))
                    .append(",\"municipality\":").append(Json.quote(p[5])).append(",\"city\":").append(Json.quote(p[0]))
                    .append(",\"coordinate\":{\"x\":").append(Json.quote(p[6])).append(",\"y\":").append(Json.quote(p[7]))
                    .append("},\"accessRoadCoordinate\":{\"x\":").append(Json.quote(p[6])).append(",\"y\":")
                    .append(Json.quote(p[7])).append("}}");
        }
        return out.append("]}").toString();
    }

    private static double[] coordinates(String[] place) {
        return new double[] {Double.parseDouble(place[6]), Double.parseDouble(place[7])};
    }

    private static double[] lonLat(String text) {
        String[] parts = text.split(",");
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /** Great-circle distance in metres between two {lon, lat} points. */
    static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
