/*
 * Turns one stored PlotterTraceRealm into a PlotterDetail: the encoded path is decoded into
 * points, which give the start, end and bounds, and each numeric value becomes display text in the
 * default locale and time zone. map is the only public entry, each private helper formats one
 * field, and the time helpers share one lazily built formatter.
 */
package com.core.nautical.plotter.detail.model;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.Locale;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;

public class PlotterDetailMapper {

  public PlotterDetail map(final PlotterTraceRealm detail) {

    final PlotterDetail result = new PlotterDetail();
    // The trace must decode to at least one point, otherwise get(0) below throws
    // IndexOutOfBoundsException.
    final List<LatLng> coords = com.google.maps.android.PolyUtil.decode(detail.getCoords());
    result.setName(detail.getName());
    result.setCoords(coords);
    result.setStartPoint(coords.get(0));
    result.setEndPoint(coords.get(coords.size() - 1));
    result.setDuration(formatDuration(detail));
    result.setAverageSpeed(formatSpeed(detail.getAverageSpeed()));
    // The shown maximum is never below the average: with a maximum of -1 and an average of 12 the
    // text is "12 kts", and it reads "--" only when both are -1.
    double maximumSpeed = Math.max(detail.getMaximumSpeed(), detail.getAverageSpeed());
    result.setMaxSpeed(formatSpeed(maximumSpeed));
    result.setStartTime(formatStartTime(detail));
    result.setEndTime(formatEndTime(detail));
    result.setDistance(formatDistance(detail));
    result.setBounds(buildBounds(coords));
    return result;
  }

  private String formatSpeed(double v) {
    // -1 marks a missing speed; any other value is rounded to whole knots, e.g. 12.6 gives "13
    // kts".
    if (v == -1) {
      return "--";
    } else {
      return String.format(Locale.getDefault(), "%.0f kts", v);
    }
  }

  private LatLngBounds buildBounds(List<LatLng> coords) {
    final LatLngBounds.Builder builder = LatLngBounds.builder();

    for (LatLng coord : coords) {
      builder.include(coord);
    }

    return builder.build();
  }

  private String formatDuration(PlotterTraceRealm detail) {
    // Example: 5,400,000 ms is 1 h, and minusHours leaves 30 min, giving "01:30"; seconds are
    // dropped. Above 99 whole hours the text is capped at "99+:00".
    final Duration d = Duration.ofMillis(detail.getTotalTime());

    int hoursLimit = 99;
    final long hours = d.toHours();

    if (hours > hoursLimit) {
      return String.format(Locale.getDefault(),"%02d+:%02d", hoursLimit, 0);
    }

    final long minutes = d.minusHours(hours).toMinutes();
    return String.format(Locale.getDefault(),"%02d:%02d", hours, minutes);
  }

  private SpannableString formatStartTime(PlotterTraceRealm detail) {
    return formatTime(detail.getStartTime());
  }

  private SpannableString formatEndTime(PlotterTraceRealm detail) {
    // A start of 0 or less means there is no start time, so the end is also shown as "--" instead
    // of adding the total time to it.
    if (detail.getStartTime() > 0) {
      return formatTime(detail.getStartTime() + detail.getTotalTime());
    } else {
      return formatTime(detail.getStartTime());
    }
  }

  private SpannableString formatTime(long milis) {
    final DateTimeFormatter formatter = getFormatter();
    final String timeString;
    final int commaPos;
    if (milis > 0) {
      timeString = formatter.format(Instant.ofEpochMilli(milis).atZone(ZoneId.systemDefault()));
      commaPos = timeString.indexOf(',');
    } else {
      timeString = "--";
      // "--" has no comma, so the span ends at the full length and the whole placeholder is bold.
      commaPos = timeString.length();
    }

    final SpannableString content = new SpannableString(timeString);

    // bold the part before the comma (the time of day)
    content.setSpan(new StyleSpan(Typeface.BOLD), 0, commaPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return content;
  }


  private String formatDistance(PlotterTraceRealm detail) {
    // Example: a total of 10,000 gives 5.39957, printed as "5 nm".
    final double distance = detail.getTotalDistance() * 0.000539957;
    return String.format(Locale.getDefault(),"%.0f nm", distance);
  }

  /**
   * Built on first use and then shared by every mapper instance.
   */
  private static DateTimeFormatter formatter;

  private static DateTimeFormatter getFormatter() {
    if (formatter == null) {
      formatter = new DateTimeFormatterBuilder().appendPattern("HH:mm, dd.MM.yyyy").toFormatter();
    }

    return formatter;
  }
}
