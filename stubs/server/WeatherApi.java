// Part of the local HTTP replacement server (stands in for the remote location-forecast weather API): answers
// GET .../locationforecastlts/1.3/?lat=..&lon=.. with an XML forecast for the next two days at that position,
// worked out from the position and the hour over a small climate table (no real weather).
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherApi extends PathApi {

    /** Upper wind speed (m/s) of each Beaufort force 0..11; above the last is force 12. */
    private static final double[] BEAUFORT_LIMITS = {0.2, 1.5, 3.3, 5.4, 7.9, 10.7, 13.8, 17.1, 20.7, 24.4, 28.4, 32.6};
    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    private static final String[] WIND_NAMES = {"Stille", "Flau vind", "Svak vind", "Lett bris", "Laber bris",
            "Frisk bris", "Liten kuling", "Stiv kuling", "Sterk kuling", "Liten storm", "Full storm", "Sterk storm", "Orkan"};
    /** Weather symbols by cloudiness step: clear, partly cloudy, cloudy, overcast, rain showers, rain. */
    private static final int[] SYMBOLS = {1, 2, 3, 4, 5, 9};
    private static final int HOURS = 48;


    public WeatherApi(String path) {
        super(path);
    }

    @Override
    public ApiResponse answer(ApiRequest request) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(request.query("lat"));
            lon = Double.parseDouble(request.query("lon"));
        } catch (NullPointerException | NumberFormatException e) {
            return ApiResponse.text(400, "lat and lon are required");
        }
        if (lat < -90 || lat > 90 || lon < -180 || lon > 180) {
            return ApiResponse.text(400, "position out of range");
        }
        long firstHour = System.currentTimeMillis() / 3600000L + 1;
        return ApiResponse.bytes("application/xml; charset=utf-8",
                forecast(lat, lon, firstHour).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static int beaufort(double mps) {
        for (int force = 0; force < BEAUFORT_LIMITS.length; force++) {
            if (mps <= BEAUFORT_LIMITS[force]) {
                return force;
            }
        }
        return 12;
    }

    /** Hourly points with temperature and wind, each followed by its one-hour precipitation interval. */
    static String forecast(double lat, double lon, long firstHour) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // mean temperature falls with latitude; the day's swing peaks at 14 local solar time
        double mean = 27.0 - 0.45 * Math.abs(lat);
        // the position picks where the weather systems stand, so two places differ
        double phase = (lat * 7.3 + lon * 3.1) % (2 * Math.PI);
        StringBuilder xml = new StringBuilder("<weatherdata><product>");
        for (int i = 0; i < HOURS; i++) {
            long hour = firstHour + i;
            double solarHour = ((hour % 24) + lon / 15.0 + 24) % 24;
            double temperature = mean + 4.0 * Math.cos((solarHour - 14) / 24.0 * 2 * Math.PI) + 3.0 * Math.sin(phase + i / 17.0);
            double mps = Math.max(0, 6.0 + 5.0 * Math.sin(phase + i / 11.0) + Math.abs(lat) / 20.0);
            double deg = ((phase * 57.3) + i * 7.5 + 360) % 360;
            int cloud = (int) Math.floor((Math.sin(phase * 2 + i / 9.0) + 1) / 2 * (SYMBOLS.length - 0.001));
            double rain = cloud >= 4 ? Math.round((cloud - 3) * (0.3 + 0.2 * Math.abs(Math.sin(i + phase))) * 10) / 10.0 : 0.0;
            String from = iso.format(new Date(hour * 3600000L));
            String to = iso.format(new Date((hour + 1) * 3600000L));
            int force = beaufort(mps);
            xml.append("<time datatype=\"forecast\" from=\"").append(from).append("\" to=\"").append(from).append("\">")
                    .append(location(lat, lon))
                    .append("<temperature id=\"TTT\" unit=\"celsius\" value=\"").append(round(temperature)).append("\"/>")
                    .append("<windDirection id=\"dd\" deg=\"").append(round(deg)).append("\" name=\"")
                    .append(COMPASS[(int) Math.round(deg / 45.0) % 8]).append("\"/>")
                    .append("<windSpeed id=\"ff\" mps=\"").append(round(mps)).append("\" beaufort=\"").append(force)
                    .append("\" name=\"").append(WIND_NAMES[force]).append("\"/>")
                    .append("</location></time>");
            xml.append("<time datatype=\"forecast\" from=\"").append(from).append("\" to=\"").append(to).append("\">")
                    .append(location(lat, lon))
                    .append("<precipitation unit=\"mm\" value=\"").append(rain).append("\"/>")
                    .append("<symbol id=\"s\" number=\"").append(SYMBOLS[cloud]).append("\"/>")
                    .append("</location></time>");
        }
        return xml.append("</product></weatherdata>").toString();
    }

    private static String location(double lat, double lon) {
        return "<location altitude=\"0\" latitude=\"" + lat + "\" longitude=\"" + lon + "\">";
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
