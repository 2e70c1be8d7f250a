/*
 * Converts GPX timestamp text to and from ZonedDateTime for TikXml binding. Reading accepts
 * ISO-8601 date-times that carry an offset or zone, and writing produces a UTC instant string with
 * whole seconds.
 */
package com.core.nautical.gpx.parser;

import com.tickaroo.tikxml.TypeConverter;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.ZonedDateTime;

import com.selvimex.core.android.util.log.DebugLog;

/**
 * Date/Time format converter.
 */
public class DateTimeConverter implements TypeConverter<ZonedDateTime> {

	private static final String TAG = "com.core.nautical.gpx.parser.a";

	@Override
	public ZonedDateTime read(String dateString) throws Exception {
		// Null or blank text yields null instead of a parse error.
		if (org.apache.commons.lang3.StringUtils.isBlank(dateString)) {
			return null;
		}

		ZonedDateTime dateTime = null;
		try {
			// Text without an offset or zone fails in ZonedDateTime.from. That failure, like any
			// parse error, is logged and null is returned, so one bad timestamp does not abort
			// reading the document.
			dateTime = ZonedDateTime.from(DateTimeFormatter.ISO_DATE_TIME.parse(dateString));
		} catch (Throwable t) {
			DebugLog.logError(TAG, "Error while parsing date", t);
		}
		return dateTime;
	}

	@Override
	public String write(ZonedDateTime pDataTime) throws Exception {
		if (pDataTime == null) {
			return null;
		}

		// Nanoseconds are dropped before formatting, so 12:00:05.750+02:00 is written as
		// 10:00:05Z.
		return DateTimeFormatter.ISO_INSTANT.format(pDataTime.withNano(0));
	}

}
