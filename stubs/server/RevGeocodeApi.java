// Part of the local HTTP replacement server (stands in for the remote reverse-geocoding API): answers
// .../reverseGeocode.json?point=LON,LAT&distance=METRES (longitude first, as the app sends it) with the nearest
// place of its small gazetteer within that distance, as street and city areas.
package server;

import java.util.Arrays;
import java.util.List;

public class RevGeocodeApi extends PathApi {

    /** One address of the gazetteer. */
    public static final class Place {
        final double lat;
        final double lon;
        final String street;
        final String number;
        final String city;

        public Place(double lat, double lon, String street, String number, String city) {
            this.lat = lat;
            this.lon = lon;
            this.street = street;
            this.number = number;
            this.city = city;
        }
    }

    public static List<Place> harbours() {
        return Arrays.asList(
                new Place(57.7065, 11.9400, "Packhusplatsen", "2", "Göteborg"),
                new Place(59.3240, 18.0780, "Skeppsbron", "10", "Stockholm"),
                new Place(59.9070, 10.7360, "Akershusstranda", "13", "Oslo"),
                new Place(55.6880, 12.5990, "Nyhavn", "1", "København"),
                new Place(60.1670, 24.9520, "Eteläranta", "8", "Helsinki"),
                new Place(59.2870, 18.9190, "Sandhamnsvägen", "", "Sandhamn"));
    }

    private final List<Place> places;

    public RevGeocodeApi(String path, List<Place> places) {
        super(path);
        this.places = places;
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        double lat;
        double lon;
        try {
            String[] point = request.query("point").split(",");
            lon = Double.parseDouble(point[0]);
            lat = Double.parseDouble(point[1]);
        } catch (RuntimeException e) {
            return ApiResponse.text(400, "point=LON,LAT is required");
        }
        String distance = request.query("distance");
        double maxMetres = distance == null ? 5000 : Double.parseDouble(distance);
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : places) {
            double metres = metres(lat, lon, place.lat, place.lon);
            if (metres <= maxMetres && metres < best) {
                best = metres;
                nearest = place;
            }
        }
        StringBuilder json = new StringBuilder("{\"geocodeResult\":{\"features\":[");
        if (nearest != null) {
            json.append("{\"name\":\"").append(nearest.street).append("\",\"streetNumber\":\"").append(nearest.number)
                    .append("\",\"streetId\":\"").append(Math.abs(nearest.street.hashCode()))
                    .append("\",\"geoAreas\":[{\"areaType\":\"STREET\",\"areaName\":\"").append(nearest.street)
                    .append("\"},{\"areaType\":\"CITY\",\"areaName\":\"").append(nearest.city).append("\"}]}");
        }
        return ApiResponse.json(json.append("]}}").toString());
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
