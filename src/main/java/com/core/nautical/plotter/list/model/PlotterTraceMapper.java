/*
 * Turns stored plotter traces into list rows. toItems sorts the traces, drops removed ones and
 * maps the rest through toItem. toItem copies id and name, then builds a summary text and a map
 * URL from the trace's statistics and encoded coordinates.
 */
package com.core.nautical.plotter.list.model;

import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PlotterTraceMapper {

    public List<PlotterTraceItem> toItems(List<PlotterTraceRealm> realms) {
        List<PlotterTraceItem> items = new ArrayList<>(realms.size());

        // Sorts the caller's list in place with larger timestamps first, so the input order
        // changes as a side effect.
        Collections.sort(realms, new TraceTimestampComparator());

        int idx = 0;
        while (idx < realms.size()) {
            PlotterTraceRealm realm = realms.get(idx);
            // Removed traces are skipped, so the result can be shorter than the input list.
            if (!realm.isRemoved()) {
                items.add(toItem(realm));
            }
            idx++;
        }

        return items;
    }

    public PlotterTraceItem toItem(PlotterTraceRealm realm) {
        PlotterTraceItem item = new PlotterTraceItem();
        item.setId(realm.getUuid());
        item.setName(realm.getName());
        item.setSummary(formatSummary(realm));
        item.setMapUrl(buildMapUrl(realm));
        return item;
    }

    private String formatSummary(PlotterTraceRealm realm) {
        String summary;
        // An average speed of -1 leaves a summary with distance only. Otherwise the speed is
        // rounded to whole knots, so 5.6 gives "6 kn".
        if (realm.getAverageSpeed() != -1) {
            summary = String.format(Locale.US, "%s, %s, %.0f kn", formatDistance(realm), formatDuration(realm), realm.getAverageSpeed());
        } else {
            summary = String.format(Locale.US, "%s", formatDistance(realm));
        }
        return summary;
    }

    private String formatDistance(PlotterTraceRealm realm) {
        // 0.000539957 converts metres to nautical miles, and the cast truncates. For example, 2500
        // m gives 1 nm, while 1500 m gives 0 and falls back to "1500 m".
        int nm = (int) (0.000539957 * realm.getTotalDistance());

        if (nm < 1) {
            return String.valueOf((int) realm.getTotalDistance()) + " m";
        }

        return String.valueOf(nm) + " nm";
    }

    private String formatDuration(PlotterTraceRealm realm) {
        org.threeten.bp.Duration duration = org.threeten.bp.Duration.ofMillis(realm.getTotalTime());

        long hours = duration.toHours();
        // Anything above 999 whole hours is capped to "999+ hrs".
        if (hours > 999) {
            return String.valueOf(999) + "+ hrs";
        }

        if (hours > 0) {
            return String.valueOf(hours) + " hrs";
        }

        // toMinutes and getSeconds are totals, not remainders, so only the largest non-zero unit
        // is shown. For example, 5 400 000 ms gives "1 hrs" and 90 000 ms gives "1 mins".
        long minutes = duration.toMinutes();
        if (minutes > 0) {
            return String.valueOf(minutes) + " mins";
        }

        long seconds = duration.getSeconds();
        return String.valueOf(seconds) + " secs";
    }

    private String buildMapUrl(PlotterTraceRealm realm) {
        // The simplified polyline is decoded, and its points are joined with semicolons into the g
        // parameter.
        List<LatLng> coords = PolyUtil.decode(realm.getSimplifiedCoords());
        String url = "https://map.nautical-charts.example/api/statmap?g=";
        String g = "";

        Iterator<LatLng> iterator = coords.iterator();
        while (iterator.hasNext()) {
            LatLng point = iterator.next();
            g += formatCoordinate(point);
            if (iterator.hasNext()) g += ";";
        }

        // The first and last points become the start and stop markers. Coordinates that decode to
        // no points make this get(0) throw IndexOutOfBoundsException.
        LatLng startPoint = coords.get(0);
        LatLng endPoint = coords.get(coords.size() - 1);

        url += String.format(Locale.US, "%s&p=%s;start_a&start_a=http://static.nautical-charts.example/img/nautical/start_a_low.png&p=%s;stop_b&stop_b=http://static.nautical-charts.example/img/nautical/stop_b_low.png&iwidth=1140&iheight=480&scale=1&itype=nautical", g, formatCoordinate(startPoint), formatCoordinate(endPoint));
        return url;
    }

    private String formatCoordinate(LatLng point) {
        // Longitude comes before latitude, each with five decimals. Locale.US keeps the decimal
        // separator a dot, so the comma only separates the pair.
        return String.format(Locale.US, "%.5f,%.5f", point.longitude, point.latitude);
    }
}
