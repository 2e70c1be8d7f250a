package com.selvimex.core.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.testing.ChartScreen;
import com.selvimex.shared.object.service.SharedObjectService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiRequest;
import server.GetApi;
import server.HafasApi;
import server.InfopageApi;
import server.KliApi;
import server.OfferAdApi;
import server.PartnerPersonApi;
import server.ReplacementServer;
import server.ReviewApi;
import server.StaticMapApi;
import server.StreetViewApi;
import server.SuggestApi;
import server.XiSearchApi;

/**
 * Test helper: the search side's replacement servers where the bundled settings document points (127.0.0.1:8089),
 * the chart screen started past its gates, its search opened from the main menu, and the search services the app
 * starts run as Android runs a started service.
 */
public final class SearchSteps {

    public final ReplacementServer server;
    public final ChartScreen chart;
    private final Map<Class<?>, ServiceController<? extends Service>> running = new HashMap<>();
    private int startId;

    private SearchSteps(ReplacementServer server, ChartScreen chart) {
        this.server = server;
        this.chart = chart;
    }

    /** Starts the servers, then the chart screen. */
    public static SearchSteps start() throws IOException {
        ReplacementServer server = new ReplacementServer(new XiSearchApi("/search/mobilefull"), new SuggestApi("/suggest", "q"),
                new InfopageApi("/infopage", "id"), new ReviewApi("/reviews"), new KliApi("/kli", "id", "otf"),
                new OfferAdApi("/offers", "id"), new GetApi("/route", "/geocode", "/revgeocode"), new StreetViewApi("/streetview"),
                new PartnerPersonApi("/person", "selvimexId"), new HafasApi("/hafas"), new StaticMapApi("/statmap")).start(8089);
        return new SearchSteps(server, ChartScreen.start());
    }

    /** Menu → Search: the search screen opens over the chart. */
    public void openSearch() {
        chart.click(R.id.main_menu_btn_container);
        ViewGroup rows = (ViewGroup) chart.fragment(R.id.launcher_fragment_container).getView();
        tapText(rows, "Search");
        chart.idle();
    }

    /** Types the word into the search box, presses the search key and waits for the list of its hits. */
    public ListView search(String word) {
        TextView box = chart.activity.findViewById(R.id.search_fragment_search_text_box);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> hits() != null && hits().getAdapter() != null && hits().getAdapter().getCount() > 1);
        return hits();
    }

    /** Menu → Search "Sandhamn", the first hit (Sandhamn Marina) tapped: its company page opens with its infopage. */
    public void openCompanyPage() {
        openSearch();
        ListView hits = search("Sandhamn");
        hits.getAdapter().getView(1, null, hits).performClick();
        await(() -> "Sandhamn Marina".equals(text(R.id.detailName))
                && "13039 Sandhamn".equals(text(R.id.detailAddress2)));
    }

    /** The list of hits on screen, if one is shown. */
    public ListView hits() {
        View content = chart.activity.getSearchQueryHandler().getContentView();
        return content == null ? null : (ListView) content.findViewById(android.R.id.list);
    }

    /** The last request the server received for that path. */
    public ApiRequest lastRequest(String path) {
        ApiRequest last = null;
        for (ApiRequest request : server.received()) {
            if (request.path().equals(path)) {
                last = request;
            }
        }
        return last;
    }

    /** The name shown on a row of the list of hits. */
    public static String rowName(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.list_row_name)).getText().toString();
    }

    /** The text of the view with that id on the chart screen, or null if there is none. */
    public String text(int id) {
        TextView view = chart.activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Runs the main thread, and each search service the app starts, until the condition holds. */
    public void await(BooleanSupplier condition) {
        BoundServices.await(() -> {
            runStartedServices();
            return condition.getAsBoolean();
        });
    }

    /** Taps the first view under the root whose text is that text. */
    public static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View view = root; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                if (view.hasOnClickListeners()) {
                    return view.performClick();
                }
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs each started search service: a new one is created, a running one takes the start itself, as on Android. */
    private void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            Class<? extends Service> serviceClass;
            try {
                serviceClass = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // Robolectric lists a binding's plain intent among the started ones: that is no start
            if (!serviceClass.getName().startsWith("com.selvimex.core.android.search.service.")
                    || started.getExtras() == null && started.getAction() == null) {
                continue;
            }
            ServiceController<? extends Service> controller = running.get(serviceClass);
            if (controller == null) {
                controller = Robolectric.buildService(serviceClass, started).create();
                running.put(serviceClass, controller);
                if (controller.get() instanceof SharedObjectService) {
                    // a screen that binds the service afterwards reaches this running instance, as on Android
                    Intent bind = new Intent(app, serviceClass);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                            controller.get().onBind(bind));
                }
            }
            controller.withIntent(started).startCommand(0, ++startId);
        }
    }

    /** Stops the servers (the services and the screen go with the test's process). */
    public void destroy() {
        server.shutdown();
    }
}
