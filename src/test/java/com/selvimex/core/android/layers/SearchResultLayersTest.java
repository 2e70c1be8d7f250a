package com.selvimex.core.android.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.core.app.AppResources;
import com.core.nautical.R;
import com.myVR.mMap.jni.myVR;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.map.MyvrAssetResolver;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.xi.XIApiParserMobileFull2;
import com.selvimex.core.android.searchapi.xi.XISearchResultPersistor;
import com.selvimex.core.android.testing.BoundServices;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The search-result layers as the chart screen's map fragment adds them over its map view. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultLayersTest {

    /** Adds the three layers before its own creation and hands them the map view, as BaseMapFragment does. */
    public static class Host extends BaseFragmentActivity {
        MyvrMapView mapView;
        CompanyLayer companyLayer;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            companyLayer = new CompanyLayer(this, R.id.search_fragment_container, R.id.search_fragment_container);
            addController(companyLayer);
            PersonLayer personLayer = new PersonLayer(this, R.id.search_fragment_container, R.id.search_fragment_container);
            addController(personLayer);
            PlaceLayer placeLayer = new PlaceLayer(this, R.id.search_fragment_container, R.id.search_fragment_container);
            addController(placeLayer);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            mapView = new MyvrMapView(this, null);
            root.addView(mapView);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.search_fragment_container);
            root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200));
            setContentView(root);
            companyLayer.setMapView(mapView);
            personLayer.setMapView(mapView);
            placeLayer.setMapView(mapView);
        }

        @Override
        protected boolean onBackIntercepted() {
            return false;
        }
    }

    private BoundServices services;
    private MyvrMapView mapView;

    @After
    public void tearDown() {
        // as the map fragment does on pause: the engine stops calling back into this view
        mapView.onPause();
        services.destroy();
    }

    @Test
    public void aStoredCompanyResultShowsAsAnIconWhoseTapOpensTheCompanyPopup() throws Exception {
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class, LocationService.class);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        mapView = host.mapView;
        shadowOf(Looper.getMainLooper()).idle();
        mapView.setInitialSettingsJson("{}");
        mapView.setConfiguration(IOUtils.toString(host.getAssets().open(new MyvrAssetResolver().getBasicLayersFileName(host)), "UTF-8"));
        mapView.onResume();
        mapView.onSurfaceCreated(null, null);
        mapView.onSurfaceChanged(null, mapView.getWidth(), mapView.getHeight());

        XISearchResultPersistor persistor = new XISearchResultPersistor(host, CoreSearchDatabaseHelper.getHelper(host));
        long searchId = persistor.doSynchronousCreate(new XIApiParserMobileFull2().parse(("{\"apiMetaData\":{\"searchWord\":\"marina\"},"
                + "\"displ\":{\"index\":\"yp\"},\"search\":{\"yp\":{\"type\":\"yp\",\"totalHits\":1,\"hits\":1,\"features\":["
                + "{\"id\":\"101\",\"companyName\":\"Sandhamn Marina\",\"name\":\"Sandhamn Marina\",\"order\":1,"
                + "\"geometry\":{\"type\":\"Point\",\"coordinates\":[18.9117,59.2886]},"
                + "\"addresses\":[{\"label\":\"Hamnvägen 1\",\"postcode\":\"13039\",\"area\":\"Sandhamn\"}]}]}}}")
                .getBytes(StandardCharsets.UTF_8)));
        // what BaseMapFragment does with a result the result list reports resumed
        CoreSearchQueryHelper queryHelper = CoreSearchQueryHelper.getQueryHelper(host);
        mapView.showSearchResult(queryHelper.getCompaniesForSearchResultId(searchId));
        queryHelper.close();
        host.companyLayer.setSearchId(searchId);
        JSONArray icons = new JSONArray(myVR.execute(0, "{\"getIcons\":{\"group\":\"PoiGroupCompany\"}}"));
        assertEquals(1, icons.length());
        assertEquals("101", icons.getJSONObject(0).getString("data"));

        mapView.moveCamera(18.9117, 59.2886, 0, 12, false);
        long now = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        Fragment popup = host.getSupportFragmentManager().findFragmentById(R.id.search_fragment_container);
        assertTrue(popup instanceof InfoPageNavigator);
        assertEquals("Sandhamn Marina", ((TextView) popup.getView().findViewById(AppResources.Ids.list_row_name)).getText().toString());
    }
}
