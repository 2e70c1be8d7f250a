package com.selvimex.core.android.search.service;

import android.content.Context;
import android.content.Intent;

import com.core.app.R;
import com.selvimex.core.android.routeui.selection.DateTimeSelection;
import com.selvimex.core.android.routesearch.SearchOptions;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.hafas.HafasTripParser;
import com.selvimex.core.android.searchapi.hafas.model.TripResponse;
import com.selvimex.core.android.searchapi.hafas.orm.HafasTripPersistor;
import com.selvimex.core.android.searchapi.hafas.url.TripUrlParser;
import com.selvimex.core.android.util.StringUtils;

/**
 * Searches Hafas for public transit trips.
 */
public class HafasSearchService extends HafasService<TripResponse> {

    /**
     * Action set on every search intent. startLookup runs a trip search only when the delivered
     * intent carries it, and getActionName reports it.
     */
    public static final String HAFAS_SEARCH_ACTION = "com.selvimex.core.android.search.hafas.HAFAS_SEARCH";

    /**
     * Extra keys for the free-text names. getOriginName and getDestinationName read them back from
     * the same intent.
     */
    private static final String HAFAS_ORIGIN_NAME = "com.selvimex.core.android.search.service.HAFAS_ORIGIN_NAME";

    private static final String HAFAS_DESTINATION_NAME =
            "com.selvimex.core.android.search.service.HAFAS_DESTINATION_NAME";

    /**
     * Extra keys for the transport filters. Each key must match between createSearchIntent and its
     * isXxxEnabled reader, or the reader falls back to its default of true.
     */
    private static final String PUBLIC_ROUTE_OPTION_BUS = "PUBLIC_ROUTE_OPTION_BUS";

    private static final String PUBLIC_ROUTE_OPTION_TRAIN = "PUBLIC_ROUTE_OPTION_TRAIN";

    private static final String PUBLIC_ROUTE_OPTION_SUBWAY = "PUBLIC_ROUTE_OPTION_SUBWAY";

    private static final String PUBLIC_ROUTE_OPTION_TRAM = "PUBLIC_ROUTE_OPTION_TRAM";

    private static final String PUBLIC_ROUTE_OPTION_FERRY = "PUBLIC_ROUTE_OPTION_FERRY";

    private static final String PUBLIC_ROUTE_OPTION_AIR = "PUBLIC_ROUTE_OPTION_AIR";

    private static final String PUBLIC_ROUTE_OPTION_SHIP = "PUBLIC_ROUTE_OPTION_SHIP";

    private static final String PUBLIC_ROUTE_OPTION_EXPRESS_BOAT = "PUBLIC_ROUTE_OPTION_EXPRESS_BOAT";

    private TripUrlParser urlParser;

    /**
     * Creates the intent that starts a search in this service.
     *
     * @param context the service context.
     * @param startRoutePoint the start route point.
     * @param endRoutePoint the end route point.
     * @param originName the originName, aka "from".
     * @param destinationName the destination name, aka "to".
     * @param dateTimeSelection the date time selection.
     * @param options the search settings.
     *
     * @return the intent.
     */
    public static Intent createSearchIntent(final Context context, final RouteWaypoint startRoutePoint,
                                            final RouteWaypoint endRoutePoint, final String originName,
                                            final String destinationName,
                                            final DateTimeSelection dateTimeSelection,
                                            final SearchOptions options) {
        // The intent names this class explicitly, so startService delivers it only here.
        // dateTimeSelection, options and both waypoints are dereferenced, so none may be null.
        final Intent intent = new Intent(context, HafasSearchService.class);
        intent.setAction(HAFAS_SEARCH_ACTION);
        intent.putExtra(HAFAS_ORIGIN_NAME, originName);
        intent.putExtra(HAFAS_DESTINATION_NAME, destinationName);
        // Date and time go in through the selection's own writer and come back through
        // DateTimeSelection.fromIntent in getDateTimeSelection.
        dateTimeSelection.writeToIntent(intent);
        intent.putExtra(PUBLIC_ROUTE_OPTION_BUS, options.isBus());
        intent.putExtra(PUBLIC_ROUTE_OPTION_TRAIN, options.isTrain());
        intent.putExtra(PUBLIC_ROUTE_OPTION_SUBWAY, options.isSubway());
        intent.putExtra(PUBLIC_ROUTE_OPTION_TRAM, options.isTram());
        intent.putExtra(PUBLIC_ROUTE_OPTION_FERRY, options.isFerry());
        intent.putExtra(PUBLIC_ROUTE_OPTION_AIR, options.isAir());
        intent.putExtra(PUBLIC_ROUTE_OPTION_SHIP, options.isShip());
        intent.putExtra(PUBLIC_ROUTE_OPTION_EXPRESS_BOAT, options.isExpressBoat());

        // Start and end use separate writers that pair with readStartWaypointFromIntent and
        // readEndWaypointFromIntent. Swapping one side swaps the trip's direction.
        startRoutePoint.writeStartWaypointToIntent(intent);
        endRoutePoint.writeEndWaypointToIntent(intent);
        return intent;
    }

    /**
     * Starts the service.
     *
     * @param context the context.
     * @param startRoutePoint the start route point.
     * @param endRoutePoint the end route point.
     * @param originName the originName aka "from".
     * @param destinationName the destination name aka "to".
     * @param dateTimeSelection the date time selection.
     * @param options the search settings.
     */
    public static void startSearch(final Context context, final RouteWaypoint startRoutePoint,
                                   final RouteWaypoint endRoutePoint, final String originName,
                                   final String destinationName, final DateTimeSelection dateTimeSelection,
                                   final SearchOptions options) {
        // Builds the intent and starts it in one step.
        startSearchService(context, createSearchIntent(context, startRoutePoint, endRoutePoint, originName,
                destinationName, dateTimeSelection, options));
    }

    /**
     * Starts the hafas search service.
     *
     * @param context the context.
     * @param intent the intent.
     */
    public static void startSearchService(final Context context, final Intent intent) {
        context.startService(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The persistor is built before super.onStartCommand so it is in place when a result
        // arrives. The database helper behind it is created once and reused.
        persistor = new HafasTripPersistor(getDatabaseHelper());
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Start new request.
     */
    private void startTripSearch() {
        // Parser and URL builder are created anew for each search. The eight transport flags are
        // passed in the fixed order of the getURL parameters.
        parser = new HafasTripParser();
        urlParser = new TripUrlParser(getSettings(), getString(R.string.appCode));
        startRequest(urlParser.getURL(getStartWaypoint(), getEndWaypoint(), getOriginName(), getDestinationName(),
                getDateTimeSelection(),
                isBusEnabled(), isTrainEnabled(), isSubwayEnabled(), isTramEnabled(), isFerryEnabled(),
                isAirEnabled(), isShipEnabled(), isExpressBoatEnabled()));

    }

    @Override
    protected void onTimeout() {
        // An intent with any other action starts no request.
        if (StringUtils.isEqual(HAFAS_SEARCH_ACTION, currentIntent.getAction())) {
            startTripSearch();
        }
    }

    @Override
    protected String getAction() {
        return HAFAS_SEARCH_ACTION;
    }

    /**
     * The start route point of the search.
     */
    private RouteWaypoint getStartWaypoint() {
        return RouteWaypoint.readStartWaypointFromIntent(currentIntent);
    }

    private RouteWaypoint getEndWaypoint() {
        return RouteWaypoint.readEndWaypointFromIntent(currentIntent);
    }

    private String getOriginName() {
        return currentIntent.getStringExtra(HAFAS_ORIGIN_NAME);
    }

    private String getDestinationName() {
        return currentIntent.getStringExtra(HAFAS_DESTINATION_NAME);
    }

    private DateTimeSelection getDateTimeSelection() {
        return DateTimeSelection.fromIntent(currentIntent);
    }

    /**
     * Should this search include bus results.
     *
     * @return true if this public route search should include bus results.
     */
    private boolean isBusEnabled() {
        // Defaults to true, so an intent without the flag still includes buses. Every mode below
        // behaves the same way.
        return currentIntent.getBooleanExtra(PUBLIC_ROUTE_OPTION_BUS, true);
    }

    /**
     * Should this search include train results.
     *
     * @return true if this public route search should include train results.
     */
    private boolean isTrainEnabled() {
        return currentIntent.getBooleanExtra(PUBLIC_ROUTE_OPTION_TRAIN, true);
    }

    /**
     * Should this search include subway results.
     *
     * @return true if this public route search should include subway results.
     */
    private boolean isSubwayEnabled() {
        return currentIntent.getBooleanExtra(PUBLIC_ROUTE_OPTION_SUBWAY, true);
    }

    /**
     * Should this search include tram results.
     *
     * @return true if this public route search should include tram results.
     */
    private boolean isTramEnabled() {
        return currentIntent.getBooleanExtra(PUBLIC_ROUTE_OPTION_TRAM, true);
    }

    /**
     * Should this search include ferry results.
     *
     * @return true if this public route search should include ferry results.
     */
    private boolean isFerryEnabled() {
        return currentIntent.getBooleanExtra(PUBLIC_ROUTE_OPTION_FERRY, true);
    }

    /**
     * Should this search include air results.
     *
     * @return true if this public route search should include air results.
     */
    private boolean isAirEnabled() {
        return currentIntent.getBooleanExtra(PUBLIC_ROUTE_OPTION_AIR, true);
    }

    /**
     * Should this search include ship results.
     *
     * @return true if this public route search should include ship results.
     */
    private boolean isShipEnabled() {
        return currentIntent.getBooleanExtra(PUBLIC_ROUTE_OPTION_SHIP, true);
    }

    /**
     * Should this search include express boat results.
     *
     * @return true if this public route search should include express boat results.
     */
    private boolean isExpressBoatEnabled() {
        return currentIntent.getBooleanExtra(PUBLIC_ROUTE_OPTION_EXPRESS_BOAT, true);
    }
}
