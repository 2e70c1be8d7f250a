package com.core.nautical.gpx.parser;

import com.g.a.e_2;

import org.b.a.b.b_2;
import org.b.a.p;

import com.selvimex.core.android.util.log.DebugLog;

/**
 * Date/Time format converter.
 */
public class DateTimeConverter implements e_2<p> {

	private static final String TAG = "com.core.nautical.gpx.parser.a";

	/**
	 * A parse failure is logged and returns null instead of throwing, so one malformed timestamp
	 * does not stop the read.
	 */
	@Override
	public p a(String dateString) throws Exception {
		if (org.apache.a.b.e_2.a((CharSequence) dateString)) {
			return null;
		}

		p dateTime = null;
		try {
			dateTime = p.a(b_2.j_3.a((CharSequence) dateString));
		} catch (Throwable t) {
			DebugLog.logError(TAG, "Error while parsing date", t);
		}
		return dateTime;
	}

	@Override
	public String a(p pDataTime) throws Exception {
		// A missing date is written as null.
		if (pDataTime == null) {
			return null;
		}

		return b_2.m.a(pDataTime.a(0));
	}

}
