/*
 * Departure-board search on HafasService. buildIntent packs the station id, an optional
 * destination id and the date as epoch milliseconds into an explicit intent whose action is also
 * the broadcast action. Each start command installs a departure-board persistor before the base
 * class handles it. In onTimeout the URL and response parsers are created and startRequest gets
 * the URL for the current intent's station, destination and time. The getters read currentIntent,
 * which the base class holds.
 */
package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;

import com.core.resources.R;
import com.selvimex.core.android.searchapi.hafas.HafasDepartureBoardParser;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.DepartureBoardResponse;
import com.selvimex.core.android.searchapi.hafas.orm.HafasDepartureBoardPeristor;
import com.selvimex.core.android.searchapi.hafas.url.HafasDepartureBoardUrlParser;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.Date;

public class HafasDepartureBoardSearchService extends HafasService<DepartureBoardResponse> {

	private static final String PUBLIC_TRANSPORT_ID_KEY = "com.selvimex.core.android.search.service.HafasDepartureBoardSearchService.PUBLIC_TRANSPORT_ID_KEY";
	private static final String PUBLIC_DESTINATION_TRANSPORT_ID_KEY = "com.selvimex.core.android.search.service.HafasDepartureBoardSearchService.PUBLIC_DESTINATION_TRANSPORT_ID_KEY";
	private static final String BROADCAST_ACTION = "com.selvimex.core.android.search.service.HafasDepartureBoardSearchService.HAFAS_DEPARTURE_BOARD_SEARCH";
	private static final String DATE_TIME_KEY = "com.selvimex.core.android.search.service.HafasDepartureBoardSearchService.DATE_TIME_KEY";

	private HafasDepartureBoardUrlParser urlParser;

	public static void startSearch(Context context, String transportId, String destinationTransportId, Date dateTime) {
		context.startService(buildIntent(context, transportId, destinationTransportId, dateTime));
	}
	
	public static Intent buildIntent(Context context, String transportId, String destinationTransportId, Date dateTime) {
		Intent intent = new Intent(context, HafasDepartureBoardSearchService.class);
		intent.setAction(BROADCAST_ACTION);
		intent.putExtra(PUBLIC_TRANSPORT_ID_KEY, transportId);
		
		// A blank destination is left out, so getDestinationId returns null for it.
		if (!StringUtils.isBlank(destinationTransportId)) {
			intent.putExtra(PUBLIC_DESTINATION_TRANSPORT_ID_KEY, destinationTransportId);
		}
		
		// dateTime must not be null; only its millisecond value is stored.
		intent.putExtra(DATE_TIME_KEY, dateTime.getTime());
		
		return intent;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Set before super.onStartCommand runs, so each start gets a new persistor over the
		// database helper.
		persistor = new HafasDepartureBoardPeristor(getDatabaseHelper());
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	protected void onTimeout() {
		// Both parsers are built fresh on each onTimeout, using settings and the app code read at
		// that point.
		urlParser = new HafasDepartureBoardUrlParser(getSettings(), getString(R.string.appCode));
		parser = new HafasDepartureBoardParser();

		DebugLog.logDebug("CORE_HAFAS_DEAPRTURE_BOARD_SEARCH_SERVICE", "Departure board search:\n For station id: "+ getTransportId() +"\nTo station: "+ getDestinationId());

		startRequest(urlParser.getDepartureBoardURL(getTransportId(), getDestinationId(), getDateTime()));
	}
	
	private String getTransportId() {
		return currentIntent.getStringExtra(PUBLIC_TRANSPORT_ID_KEY);
	}
	
	private String getDestinationId() {
		return currentIntent.getStringExtra(PUBLIC_DESTINATION_TRANSPORT_ID_KEY);
	}
	
	private Date getDateTime() {
		// Without a stored date the request uses the current time.
		return new Date(currentIntent.getLongExtra(DATE_TIME_KEY, System.currentTimeMillis()));
	}
	
	@Override
	protected String getAction() {
		return BROADCAST_ACTION;
	}
}
