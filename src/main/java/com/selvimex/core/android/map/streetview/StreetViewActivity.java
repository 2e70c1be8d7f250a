/*
 * Activity that shows a street view panorama with a mini map for a location passed in the
 * launching Intent. onCreate registers three controllers and reads the StreetViewDetails. It also
 * computes the initial heading toward the point of interest and configures the MyvrMapStreetView
 * from a bundled JSON asset. Once the view reports its surface ready, onSurfaceReady sends the
 * panorama, POI icon, eye icon and camera position to every composite in a fixed order, and draws
 * the mini map border. Engine callbacks then come back through onCallback, split by composite id:
 * 0 is the street view and 1 the mini map.
 */
package com.selvimex.core.android.map.streetview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MapCommands;
import com.selvimex.core.android.map.myvr.MapError;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.map.myvr.model.StreetViewCameraPositionChangeOptions;
import com.selvimex.core.android.map.streetview.poi.MiniMapController;
import com.selvimex.core.android.map.streetview.poi.PersonPoiController;
import com.selvimex.core.android.map.streetview.poi.StreetViewController;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;
import com.selvimex.core.android.settings.model.MyvrInitialConfigurationSettings;
import com.selvimex.core.android.util.log.DebugLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StreetViewActivity extends BaseFragmentActivity implements MyvrMapStreetView.StreetViewCallbackListener, MyvrMapStreetView.SurfaceCreatedListener {

    private static final String TAG = "CORE_MYVR_MAP_STREET_VIEW_ACTIVITY";

    private MyvrMapStreetView mapView;
    private StreetViewController streetViewController;
    private PersonPoiController personPoiController;
    private MiniMapController miniMapController;
    private StreetViewDetails details;
    /**
     * Heading in whole degrees from the street view position toward the point of interest.
     */
    private int heading;
    private Bitmap eyeIcon;
    /**
     * Side of the square canvas the rotated eye icon is drawn on.
     */
    private int eyeSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Controllers are added before super.onCreate, but they receive their map view and details
        // only at the end of this method, after the layout is set.
        streetViewController = new StreetViewController(this);
        addController(streetViewController);

        personPoiController = new PersonPoiController(this);
        addController(personPoiController);

        miniMapController = new MiniMapController(this);
        addController(miniMapController);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.street_view_activity_layout);

        TextView backToApp = (TextView)findViewById(R.id.back_to_app_button);

        backToApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The details must arrive under this key. The heading calculation below reads them without
        // a null check, so launching without the extra fails there.
        Bundle data = getIntent().getExtras();

        if(data != null) {
            details = data.getParcelable("com.selvimex.core.android.searchapi.generic.model.StreetViewLocation.STREET_VIEW_LOCATION_INTENT_KEY");
        }

        eyeIcon = loadEyeIcon();
        // Taking the larger side gives a square; for example, a 48 by 64 icon gives 64.
        eyeSize = Math.max(eyeIcon.getWidth(), eyeIcon.getHeight());

        // Bearing from the panorama position to the POI, rounded to an int; for example, 89.6
        // becomes 90.
        heading = (int)Math.round(LocationUtils.bearing(details.getLatitude(), details.getLongitude(), details.getPoiLocation().getLatitude(), details.getPoiLocation().getLongitude()));

        mapView = (MyvrMapStreetView) findViewById(R.id.myvrMapStreetView);
        // The map view is fully set up, with configuration and listeners in place, before the
        // controllers are handed it.
        setupMapView();
        streetViewController.setMapView(mapView);
        streetViewController.setDetails(details);
        personPoiController.setMapView(mapView);
        personPoiController.setDetails(details);
        miniMapController.setMapView(mapView);
        miniMapController.setDetails(details);
    }

    private void setupMapView() {
        MyvrInitialConfigurationSettings initialSettings = MyvrUtilities.createInitialSettings(this, "/myvr/streetview");
        mapView.setInitialSettingsJson(MyvrUtilities.settingsToJson(initialSettings));
        MyvrMapView.setAssetNativeManager(getAssets());

        loadConfiguration();
        mapView.setMyvrStreetViewSurfaceCreatedListener(this);
        mapView.setMyvrStreetViewCallbackListener(this);
    }

    private void showStreetView() {
        // The computed heading is written into details so the image command built from them starts
        // facing the POI.
        details.setHeading(heading);

        String streetViewCommand = MapCommands.streetViewImageJson(details);
        DebugLog.logDebug(TAG, "Show streeview command: " + streetViewCommand);

        mapView.executeOnAllComposites(streetViewCommand);
    }

    /**
     * A missing or unreadable asset becomes a RuntimeException, which stops the activity.
     */
    private void loadConfiguration() {
        try {
            InputStream configFileStream = getAssets().open("myvr_streetview_config.json");
            String configurationFile = IOUtils.toString(configFileStream);
            mapView.setConfiguration(configurationFile);
            configFileStream.close();
        } catch (IOException e) {
            throw new RuntimeException("Loading assets failed!" + "myvr_streetview_config.json");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mapView.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onSurfaceReady() {
        DebugLog.logDebug(TAG, "Callback from Myvr onSurfaceCreated");

        // Each step sends its command to every composite. showEyeIcon sends the eye group command
        // before assigning the bitmap to the streetViewEye group, and the camera moves last.
        showStreetView();
        showPoiIcon();
        setupMiniMapBoundary();

        showEyeIcon();

        showStreetViewEye();

        moveCameraToDetails();
    }

    private void showEyeIcon() {
        mapView.executeOnAllComposites(IconCommands.streetViewEyeIconGroupCommand());
        setEyeBitmap(eyeIcon);
    }

    private void setEyeBitmap(Bitmap eyeIcon) {
        mapView.setPoiGroupBitmapOnAll(1, "streetViewEye", eyeIcon);
    }

    private void showPoiIcon() {
        mapView.executeOnAllComposites(MapCommands.poiIconJson(details));
    }

    private void setupMiniMapBoundary() {
        findViewById(R.id.mini_map_boundary_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This runs from the view's surface-created callback, which may not be on the UI thread,
        // so the view changes are posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The leading bar is 5 pixels wide and as tall as the mini map; the top bar is as
                // wide as the mini map and 5 pixels tall. With a 1080 by 1920 surface this gives 5
                // by 640 and 270 by 5.
                TextView leadingBoundary = (TextView) findViewById(R.id.mini_map_leading_boundary);
                leadingBoundary.setWidth(5);
                leadingBoundary.setHeight(mapView.getMiniMapHeight());
                leadingBoundary.setBackgroundColor(Color.DKGRAY);

                TextView topBoundary = (TextView) findViewById(R.id.mini_map_top_boundary);
                topBoundary.setWidth(mapView.getMiniMapWidth());
                topBoundary.setHeight(5);
                topBoundary.setBackgroundColor(Color.DKGRAY);
            }
        });
    }

    private void showStreetViewEye() {
        Location location = new Location("SELVIMEX_API_PROVIDER");
        location.setLatitude(details.getLatitude());
        location.setLongitude(details.getLongitude());
        location.setBearing(heading);

        // Same command as updateEyeLocation, but here the bearing is set to the initial heading.
        mapView.executeOnAllComposites(MapCommands.streetViewEyeJson(location));
    }

    private void moveCameraToDetails() {
        // moveCamera takes longitude before latitude.
        mapView.moveCamera(details.getLongitude(), details.getLatitude(), 1000, 18, false);
    }

    private void onCameraPositionChanged(StreetViewCameraPositionChangeOptions options) {
        // Each camera change redraws the eye rotated to the new yaw and assigns it to every
        // composite.
        setEyeBitmap(rotateEyeIcon(options));
    }

    private void updateEyeLocation(double latitude, double longitude) {
        Location location = new Location("SELVIMEX_API_PROVIDER");

        location.setLatitude(latitude);
        location.setLongitude(longitude);

        // No bearing is set here, unlike in showStreetViewEye.
        mapView.executeOnAllComposites(MapCommands.streetViewEyeJson(location));
    }

    private void moveCameraTo(double latitude, double longitude) {
        mapView.moveCamera(longitude, latitude, 1000, 18, false);
    }

    private Bitmap rotateEyeIcon(StreetViewCameraPositionChangeOptions options) {
        // A fresh transparent square is drawn on each call from the unrotated eyeIcon, so
        // rotations never build on each other.
        Bitmap output = Bitmap.createBitmap(eyeSize, eyeSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Matrix matrix = new Matrix();
        int correctedBearing = options.getYaw();
        DebugLog.logDebug(TAG, "Bearing returned: " + options.getYaw() + "\nCorrected Bearing: " + correctedBearing);

        // Rotation is in degrees about the canvas centre; for example, yaw 90 on a 64 pixel canvas
        // rotates about (32, 32).
        matrix.setRotate(correctedBearing, eyeSize/2, eyeSize/2);

        canvas.drawBitmap(eyeIcon, matrix, new Paint());

        return output;
    }

    private Bitmap loadEyeIcon() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.poi_eye);
    }

    @Override
    public void onCallback(int compositeId, JSONObject message) {
        // Composite 0 is the street view and 1 the mini map, matching the creation order in
        // MyvrMapStreetView.loadConfiguration.
        switch(compositeId) {
            case 0:
                try {
                    String action = message.getString("action");
                    DebugLog.logDebug(TAG, "Callback from composite " + compositeId + " with action " + action);

                    // After a new panorama loads, both the camera and the eye marker move to the
                    // coordinates it reports.
                    if(action.equals("panoLoaded")) {
                        JSONObject options = message.getJSONObject("options");
                        moveCameraTo(options.getDouble("latitude"), options.getDouble("longitude"));
                        updateEyeLocation(options.getDouble("latitude"), options.getDouble("longitude"));
                    }

                    if(action.equals("cameraPositionChange")) {
                        JSONObject options = message.getJSONObject("options");
                        // All six fields must be present. A missing key throws a JSONException,
                        // which is caught below and only logged, so the eye is not rotated for
                        // that message.
                        StreetViewCameraPositionChangeOptions changeOptions = new StreetViewCameraPositionChangeOptions();
                        changeOptions.setZoom(options.getDouble("zoom"));
                        changeOptions.setLatitude(options.getDouble("latitude"));
                        changeOptions.setLongitude(options.getDouble("longitude"));
                        changeOptions.setPitch(options.getInt("pitch"));
                        changeOptions.setYaw(options.getInt("yaw"));
                        changeOptions.setHorizontalZoom(options.getDouble("horizontal-zoom"));
                        onCameraPositionChanged(changeOptions);
                    }

                    if(action.equals("poiClicked")) {
                        // Unlike other actions, a poiClicked message without valid options is
                        // raised as a MapError instead of being logged.
                        try {
                            JSONObject options = message.getJSONObject("options");
                            mapView.handlePoiClick(options);
                        } catch(JSONException e) {
                            throw new MapError("Fatal error: MyVR JSONObject does not include a valid action or options tag");
                        }
                    }

                    if(action.equals("noCollision")) {
                        onNoCollision();
                        // The POI icon command is sent again after a noCollision report.
                        showPoiIcon();
                    }

                } catch(JSONException e) {
                    // Malformed messages, such as one without an action, are logged at info level
                    // and otherwise ignored.
                    DebugLog.logInfo(TAG, "JSONException: " + e.getMessage());
                }
                break;
            case 1:
                try {
                    String action = message.getString("action");
                    DebugLog.logDebug(TAG, "Callback from composite " + compositeId + " with action " + action);

                    // On the mini map, both noCollision and poiClicked go to onBackIntercepted,
                    // which returns false in this class.
                    if(action.equals("noCollision") || action.equals("poiClicked")) {
                        onBackIntercepted();
                    }

                } catch(JSONException e) {
                    DebugLog.logInfo(TAG, "JSONException: " + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    private void onNoCollision() {
    }

    @Override
    protected boolean onBackIntercepted() {
        return false;
    }
}
