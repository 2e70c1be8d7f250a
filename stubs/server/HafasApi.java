// Part of the local HTTP replacement server (stands in for the remote HAFAS public-transport API): plans
// trips over its small set of stops and one archipelago ferry and bus line, lists stops near a point or by
// name, and the departures from a stop.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Services below the base path: trip (walk to the stop nearest the origin, ride to the stop nearest the
 * destination, walk on; the ride is by ferry when products allow it (bit 16), else by bus (bit 1), else
 * there is no trip), location.nearbystops (within 5 km, nearest first, at most maxNo), location.name
 * (name contains input) and departureBoard (the next three departures from a stop, every 30 minutes).
 */
public class HafasApi implements ApiHandler {

    /** id, name, latitude, longitude */
    static final String[][] STOPS = {
            {"740001", "Stockholm Strömkajen", "59.3251", "18.0776"},
            {"740002", "Stavsnäs vinterhamn", "59.2892", "18.6886"},
            {"740003", "Sandhamn brygga", "59.2884", "18.9126"},
            {"740004", "Vaxholm Söderhamnen", "59.4022", "18.3527"},
    };

    private final String basePath;

    public HafasApi(String basePath) {
        this.basePath = basePath;
    }

    @Override
    public boolean handles(ApiRequest request) {
        return request.path().startsWith(basePath + "/");
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        String service = request.path().substring(basePath.length() + 1);
        try {
            switch (service) {
                case "trip":
                    return trip(request);
                case "location.nearbystops":
                    return nearby(request);
                case "location.name":
                    return byName(request);
                case "departureBoard":
                    return departures(request);
                default:
                    return ApiResponse.text(404, "no service " + service);
            }
        } catch (RuntimeException e) {
            return ApiResponse.text(400, "bad request: " + e.getMessage());
        }
    }

    private ApiResponse trip(ApiRequest request) {
        double[] from = {Double.parseDouble(request.query("originCoordLong")), Double.parseDouble(request.query("originCoordLat"))};
        double[] to = {Double.parseDouble(request.query("destCoordLong")), Double.parseDouble(request.query("destCoordLat"))};
        int products = Integer.parseInt(request.query("products") == null ? "255" : request.query("products"));
        String type = (products & 16) != 0 ? "Ferry" : (products & 1) != 0 ? "Buss" : null;
        if (type == null) {
            return ApiResponse.json("{\"Trip\":[]}");
        }
        String[] board = nearest(from);
        String[] alight = nearest(to);
        String date = request.query("date") == null ? "2026-07-01" : request.query("date");
        int minutes = time(request.query("time") == null ? "09:00" : request.query("time"));
        int walk1 = walkMinutes(from, point(board));
        // Times come from distance, not from a timetable. The ride runs at 25 km/h and lasts at
        // least 5 minutes; walks go at 80 m a minute and last at least 1 minute. For example,
        // Stavsnäs to Sandhamn is about 12.7 km, so the ride takes 31 minutes.
        int ride = (int) Math.max(5, Math.round(GetApi.distance(point(board), point(alight)) / 1000 / 25 * 60));
        int walk2 = walkMinutes(point(alight), to);
        StringBuilder legs = new StringBuilder();
        legs.append(leg("WALK", null, request.query("originCoordName"), null, from, board[1], board[0], point(board), date, minutes, minutes + walk1));
        legs.append(',').append(leg(type, "Line 1", board[1], board[0], point(board), alight[1], alight[0], point(alight), date,
                minutes + walk1, minutes + walk1 + ride));
        legs.append(',').append(leg("WALK", null, alight[1], alight[0], point(alight), request.query("destCoordName"), null, to,
                date, minutes + walk1 + ride, minutes + walk1 + ride + walk2));
        return ApiResponse.json("{\"Trip\":[{\"LegList\":{\"Leg\":[" + legs + "]}}]}");
    }

    private static String leg(String type, String local, String fromName, String fromId, double[] from, String toName,
            String toId, double[] to, String date, int start, int end) {
        return "{\"type\":" + Json.quote(type) + ",\"name\":" + Json.quote(local == null ? "Walk" : local)
                + ",\"local\":" + Json.quote(local == null ? "" : "1") + ",\"direction\":" + Json.quote(toName)
                + ",\"Origin\":" + place(fromName, fromId, from, date, start) + ",\"Destination\":" + place(toName, toId, to, date, end)
                + (local == null ? "" : ",\"Notes\":{\"Note\":[{\"key\":\"operator\",\"value\":\"Archipelago Lines\"}]}") + "}";
    }

    private static String place(String name, String id, double[] point, String date, int minutes) {
        return "{\"name\":" + Json.quote(name) + ",\"extId\":" + Json.quote(id) + ",\"lat\":\"" + point[1] + "\",\"lon\":\""
                + point[0] + "\",\"date\":" + Json.quote(date) + ",\"time\":" + Json.quote(clock(minutes)) + "}";
    }

    private ApiResponse nearby(ApiRequest request) {
        final double[] here = {Double.parseDouble(request.query("originCoordLong")), Double.parseDouble(request.query("originCoordLat"))};
        int max = Integer.parseInt(request.query("maxNo") == null ? "10" : request.query("maxNo"));
        List<String[]> found = new ArrayList<>();
        for (String[] stop : STOPS) {
            if (GetApi.distance(here, point(stop)) <= 5000) {
                found.add(stop);
            }
        }
        found.sort((a, b) -> Double.compare(GetApi.distance(here, point(a)), GetApi.distance(here, point(b))));
        return stops(found.subList(0, Math.min(max, found.size())), here);
    }

    private ApiResponse byName(ApiRequest request) {
        String input = request.query("input").toLowerCase(Locale.ROOT);
        List<String[]> found = new ArrayList<>();
        for (String[] stop : STOPS) {
            if (stop[1].toLowerCase(Locale.ROOT).contains(input)) {
                found.add(stop);
            }
        }
        return stops(found, null);
    }

    private static ApiResponse stops(List<String[]> stops, double[] here) {
        StringBuilder out = new StringBuilder("{\"StopLocation\":[");
        for (int i = 0; i < stops.size(); i++) {
            String[] s = stops.get(i);
            out.append(i == 0 ? "" : ",").append("{\"id\":").append(Json.quote(s[0])).append(",\"name\":").append(Json.quote(s[1]))
                    .append(",\"lat\":\"").append(s[2]).append("\",\"lon\":\"").append(s[3]).append("\",\"dist\":")
                    .append(here == null ? 0 : Math.round(GetApi.distance(here, point(s)))).append('}');
        }
        return ApiResponse.json(out.append("]}").toString());
    }

    private ApiResponse departures(ApiRequest request) {
        String id = request.query("id");
        String[] stop = null;
        for (String[] s : STOPS) {
            if (s[0].equals(id)) {
                stop = s;
            }
        }
        if (stop == null) {
            return ApiResponse.json("{\"Departure\":[]}");
        }
        int minutes = time(request.query("time"));
        // Departures run every half hour from the next half-hour mark, not from a timetable. For
        // example, 09:10 is 550 minutes, and (550 + 29) / 30 * 30 = 570, which gives 09:30, 10:00
        // and 10:30.
        int next = ((minutes + 29) / 30) * 30;
        StringBuilder out = new StringBuilder("{\"Departure\":[");
        for (int i = 0; i < 3; i++) {
            out.append(i == 0 ? "" : ",").append("{\"name\":\"Line 1\",\"type\":\"Ferry\",\"local\":\"1\",\"direction\":")
                    .append(Json.quote(stop[0].equals("740003") ? "Stockholm Strömkajen" : "Sandhamn brygga"))
                    .append(",\"date\":").append(Json.quote(request.query("date"))).append(",\"time\":")
                    .append(Json.quote(clock(next + 30 * i))).append(",\"JourneyDetailRef\":{\"ref\":\"j-").append(i)
                    .append("\"},\"GeometryRef\":{\"ref\":\"g-").append(i).append("\"}}");
        }
        return ApiResponse.json(out.append("]}").toString());
    }

    private static String[] nearest(double[] point) {
        String[] best = STOPS[0];
        for (String[] stop : STOPS) {
            if (GetApi.distance(point, point(stop)) < GetApi.distance(point, point(best))) {
                best = stop;
            }
        }
        return best;
    }

    private static int walkMinutes(double[] a, double[] b) {
        return (int) Math.max(1, Math.round(GetApi.distance(a, b) / 80));
    }

    private static double[] point(String[] stop) {
        return new double[] {Double.parseDouble(stop[3]), Double.parseDouble(stop[2])};
    }

    private static int time(String clock) {
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String clock(int minutes) {
        // Past midnight the clock wraps, so 1450 minutes gives 00:10, but the date stays as sent,
        // where a real journey would move to the next day.
        return String.format(Locale.US, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }
}
