/*
 * Checks the route search reached from a company page's route button. Each test builds on the
 * static helpers at the bottom, called in the order openRouteTo, then optionally
 * switchToPublicTransport, then pickStart, because the toggle and the start field only exist once
 * the route screen is up. Results are read from the screen through list() and from the requests
 * the test server received: lastRequest gives the newest call to a path, and trips() counts the
 * trip searches. Counting trips before an action and awaiting a higher count separates the request
 * that action causes from those of the first search.
 */
package com.selvimex.core.android.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.R;
import com.selvimex.core.android.searchapi.hafas.HafasTransportTypeStringUtils;
import com.selvimex.core.android.widget.DatePicker;
import com.selvimex.core.android.widget.TimePicker;
import com.selvimex.core.android.testing.SearchSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.ApiRequest;

/**
 * Job: the route search opened by a company page's route button (a hit of the chart screen's search): a picked
 * start gives the car route to the place, or in public transport mode the trips, whose legs open; a leg's station
 * offers an alternative route to the trip's end. A stop picked on the via screen is driven through; an arrival time
 * picked for a day already past asks the trips for that day next year.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchScreenTest {

    private SearchSteps steps;

    @Before
    public void setUp() throws Exception {
        steps = SearchSteps.start();
    }

    @After
    public void tearDown() {
        steps.destroy();
    }

    @Test
    public void aPickedStartGivesTheCarRouteToThePlace() {
        openRouteTo(steps);
        // The destination field is already filled from the company page before anything is typed.
        assertEquals("Hamnvägen and 13039 Sandhamn", steps.text(R.id.route_search_to_edit_text));
        // Without a position fix a blank start is refused.
        ((TextView) steps.chart.activity.findViewById(R.id.route_search_from_edit_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // String.valueOf turns a missing toast's null into the text "null", so the condition stays
        // false, without throwing, until the toast reading "From" appears.
        steps.await(() -> "From".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        pickStart(steps);
        // The list and its adapter are null-checked before the count because either may still be
        // missing while the route loads; the list is read only once it holds exactly two rows.
        steps.await(() -> list(steps) != null && list(steps).getAdapter() != null && list(steps).getAdapter().getCount() == 2);
        assertEquals("47.6 km", steps.text(R.id.route_instruction_distance));
        // under an hour: no hours, the minutes in full
        assertEquals("", steps.text(R.id.route_instructions_hours));
        assertTrue(steps.text(R.id.route_instructions_minutes).matches("\\d+ minutes"));
        // Waypoints are longitude,latitude pairs joined by "|", with the picked start first and
        // the company's place last.
        assertEquals("18.0759,59.3233|18.9117,59.2886", steps.lastRequest("/route").query("waypoints"));
    }

    @Test
    public void inPublicTransportModeThePickedStartGivesTripsThatOpenTheirLegs() {
        openRouteTo(steps);
        switchToPublicTransport(steps);

        pickStart(steps);
        // The list alone is not enough here: the await also needs a /hafas/trip request to have
        // been made, so the single row counted below comes from the trip search.
        steps.await(() -> list(steps) != null && list(steps).getAdapter() != null && steps.lastRequest("/hafas/trip") != null);
        ListView trips = list(steps);
        assertEquals(1, trips.getAdapter().getCount());
        // Clicking the view built for row 0 opens that trip; idle() is called before the new list
        // is read.
        trips.getAdapter().getView(0, null, trips).performClick();
        steps.chart.idle();
        assertEquals("Hamnvägen and 13039 Sandhamn", steps.text(R.id.route_stop_location));
        // The single trip row has been replaced by three leg rows, read from the same list through
        // list().
        assertEquals(3, list(steps).getAdapter().getCount());
    }

    @Test
    public void aLegsStationOffersAnAlternativeRouteToTheTripsEnd() {
        openRouteTo(steps);
        switchToPublicTransport(steps);
        pickStart(steps);
        steps.await(() -> list(steps) != null && list(steps).getAdapter() != null && steps.lastRequest("/hafas/trip") != null);
        ListView trips = list(steps);
        trips.getAdapter().getView(0, null, trips).performClick();
        steps.chart.idle();

        ListView legs = list(steps);
        legs.getAdapter().getView(1, null, legs).performClick(); // the ride
        steps.await(() -> steps.chart.activity.findViewById(R.id.create_alternate_route_button) != null
                && "Stockholm Strömkajen".equals(steps.text(R.id.public_station_detail_station_name_label)));

        // The count is taken before the click, so the await below passes only once the alternative
        // route has sent a new trip search.
        int tripsAsked = trips();
        steps.chart.click(R.id.create_alternate_route_button);
        steps.await(() -> trips() > tripsAsked && list(steps).getAdapter() != null && list(steps).getAdapter().getCount() == 1);
        ApiRequest trip = steps.lastRequest("/hafas/trip");
        // The new search starts at the station of the ride that was opened and keeps the first
        // trip's destination.
        assertEquals("Stockholm Strömkajen", trip.query("originCoordName"));
        assertEquals("Hamnvägen and 13039 Sandhamn", trip.query("destCoordName"));
    }

    @Test
    public void aStopPickedOnTheViaScreenIsDrivenThrough() {
        openRouteTo(steps);
        pickStart(steps);
        // The options toggle is clicked only after the first car route has been requested and the
        // toggle exists.
        steps.await(() -> steps.lastRequest("/route") != null && steps.chart.activity.findViewById(R.id.toggle_advanced_options) != null);
        steps.chart.click(R.id.toggle_advanced_options);
        steps.chart.click(R.id.add_stop_on_route_button);
        TextView via = steps.chart.activity.findViewById(R.id.route_search_via_edit_text);
        // A partial name, as with the start, so that the via screen lists matching places.
        via.setText("Stav");
        via.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The suggestions sit in the ViaRouteFragment hosted in search_fragment_container, not in
        // the route screen's own list.
        ListView places = ((ViaRouteFragment) steps.chart.fragment(R.id.search_fragment_container)).getListView();
        steps.await(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // performItemClick with a null view picks the suggestion at position 0.
        places.performItemClick(null, 0, 0);
        steps.chart.idle();

        // Back on the route screen, whose options are opened again and confirmed.
        steps.chart.click(R.id.toggle_advanced_options);
        steps.chart.click(R.id.advanced_options_ok_button);
        // Three waypoints means the via stop was added; the "|" is escaped because split takes a
        // regular expression.
        steps.await(() -> steps.lastRequest("/route").query("waypoints").split("\\|").length == 3);
        // The via stop sits between the start and the place.
        assertEquals("18.0759,59.3233|18.6886,59.2892|18.9117,59.2886", steps.lastRequest("/route").query("waypoints"));
    }

    @Test
    public void anArrivalPickedForADayAlreadyPastAsksTheTripsForThatDayNextYear() {
        openRouteTo(steps);
        switchToPublicTransport(steps);
        // Before the dialog is used, the time button reads "Now".
        assertEquals("Now", steps.text(R.id.public_time_control_button));
        pickStart(steps);
        steps.await(() -> steps.lastRequest("/hafas/trip") != null);

        steps.chart.click(R.id.public_time_control_button);
        // The dialog is reached through the DialogFragment registered under the tag
        // "dateAndTimePicker".
        DateTimePickerDialog dialog = (DateTimePickerDialog) ((DialogFragment) steps.chart.activity.getSupportFragmentManager()
                .findFragmentByTag("dateAndTimePicker")).getDialog();
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add carries into month and year, so on the 1st of a month yesterday is the last
        // day of the month before, and on the 1st of January it falls in the previous year.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) dialog.findViewById(R.id.public_route_date_picker)).updateDate(
                0, yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // Only yesterday's month and day reach the date picker; the expected year below is worked
        // out from the calendar alone.
        TimePicker time = dialog.findViewById(R.id.public_route_time_picker);
        time.setCurrentHour(10);
        time.setCurrentMinute(30);
        // Switching to arrival is what the final searchForArrival "1" check depends on.
        dialog.findViewById(R.id.arrival_toggle_button).performClick();
        // Counted just before confirming, so the await waits for the search that the positive
        // button starts.
        int tripsAsked = trips();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        steps.await(() -> trips() > tripsAsked);
        // Rolling yesterday one year forward gives the expected date; for example, on the 1st of
        // January yesterday is the 31st of December of last year, and the expected date becomes
        // the 31st of December of this year.
        yesterday.add(Calendar.YEAR, 1);
        ApiRequest trip = steps.lastRequest("/hafas/trip");
        // Locale.US keeps the yyyy-MM-dd output in plain ASCII digits whatever the device locale
        // is.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime()), trip.query("date"));
        assertEquals("10:30", trip.query("time"));
        assertEquals("1", trip.query("searchForArrival"));
    }

    @Test
    public void anExpressBoatTurnedOffInThePublicOptionsIsLeftOutOfTheTrips() {
        openRouteTo(steps);
        switchToPublicTransport(steps);
        pickStart(steps);
        steps.await(() -> steps.lastRequest("/hafas/trip") != null);
        // With no transport type turned off, the products parameter is 255.
        assertEquals("255", steps.lastRequest("/hafas/trip").query("products"));

        steps.chart.click(R.id.toggle_advanced_public_route_options_options);
        Dialog options = ShadowDialog.getLatestDialog();
        int tripsAsked = trips();
        // tapText must report success for the express boat label, whose text comes from the
        // transport type's string resource rather than being typed in.
        assertTrue(SearchSteps.tapText(options.getWindow().getDecorView(), steps.chart.activity.getString(
                HafasTransportTypeStringUtils.getStringResourceForTransportType("Exp.boat"))));
        // The check label is clicked after the express boat is tapped, and the await then needs a
        // new trip search.
        options.findViewById(R.id.public_route_advoid_options_check_label).performClick();
        steps.await(() -> trips() > tripsAsked);
        // The new search asks with products 127 instead of 255.
        assertEquals("127", steps.lastRequest("/hafas/trip").query("products"));
    }

    /** How many trip searches the HAFAS server has been asked. */
    private int trips() {
        // Counts over every request the server has received in this test; zero means no trip
        // search has been made yet.
        int count = 0;
        for (ApiRequest request : steps.server.received()) {
            // Each request whose path is exactly /hafas/trip adds one, and every other path adds
            // zero.
            count += request.path().equals("/hafas/trip") ? 1 : 0;
        }
        return count;
    }

    /** Opens Sandhamn Marina's company page from the chart screen's search and presses its route button. */
    static void openRouteTo(SearchSteps steps) {
        steps.openCompanyPage();
        // The route button is clicked only once it has a click listener; a click before that would
        // find no listener to run.
        steps.await(() -> steps.chart.activity.findViewById(R.id.detailRouteSearch).hasOnClickListeners());
        steps.chart.click(R.id.detailRouteSearch);
        // Returns once the start field exists, which pickStart and switchToPublicTransport rely
        // on.
        steps.await(() -> steps.chart.activity.findViewById(R.id.route_search_from_edit_text) != null);
    }

    /** Switches the route screen to public transport. */
    static void switchToPublicTransport(SearchSteps steps) {
        steps.await(() -> steps.chart.activity.findViewById(R.id.public_route_toggle_button) != null);
        steps.chart.click(R.id.public_route_toggle_button);
    }

    /** Types "Stock" as the start, lets it be geocoded and picks the first suggestion (Stockholm). */
    static void pickStart(SearchSteps steps) {
        TextView from = steps.chart.activity.findViewById(R.id.route_search_from_edit_text);
        from.setText("Stock");
        // The suggestions awaited below follow from this IME search action on the typed text.
        from.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView suggestions = steps.chart.activity.findViewById(R.id.from_list_view);
        steps.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
        // The first suggestion is picked by position, with a null view.
        suggestions.performItemClick(null, 0, 0);
    }

    /** The list the route screen shows (turns, trips, legs). */
    static ListView list(SearchSteps steps) {
        // Looks in the search query handler's content view for android.R.id.list, so it returns
        // whichever list the route screen currently shows, or null if there is none; callers
        // therefore null-check it.
        return steps.chart.activity.getSearchQueryHandler().getContentView().findViewById(android.R.id.list);
    }
}
