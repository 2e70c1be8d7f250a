/*
 * Drives a station detail header. It inflates the layout, shows the station's name and a static
 * map image on a button, and answers a tap by clearing the search and broadcasting zoom and
 * highlight requests for the station. The station name and location come from the query helper,
 * which setLocationQueryHelper must supply before names, images or taps are used. The map width is
 * known only after the first layout pass, which then runs the caller's layoutTask.
 * loadStationImage reads that width, so calling it before the layout pass requests a map of width
 * 0.
 */
package com.selvimex.core.android.routesearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.download.BitmapDownloader;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.download.DownloadRequest;
import com.selvimex.core.android.download.Downloader;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.statmap.GetApiStatMapUrlParser;
import com.selvimex.core.android.searchapi.hafas.orm.HafasLocationListQueryHelper;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.util.VignetteEffect;

import java.sql.SQLException;

public class PublicStationDetailController extends InflatedViewController {

    /**
     * The station key passed to the query helper and carried as the id extra in both broadcasts.
     */
    protected String stationId;
    /**
     * Run once, after the first global layout, when mapWidth has just been computed.
     */
    private CountdownRunnable layoutTask;
    private DownloadController<Object, Bitmap> imageLoader;
    private StationActionCallback callback;

    private ImageButton showOnMapButton;
    private TextView stationNameLabel;
    private HafasLocationListQueryHelper locationQueryHelper;
    /**
     * Pixel width for the static map request; it stays 0 until the first layout pass sets it.
     */
    private int mapWidth = 0;

    public PublicStationDetailController(Context context, StationActionCallback callback, CountdownRunnable layoutTask, DownloadController<Object, Bitmap> imageLoader, String stationId) {
        super(context);
        this.callback = callback;
        this.stationId = stationId;
        this.layoutTask = layoutTask;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    public void setLocationQueryHelper(HafasLocationListQueryHelper queryHelper) {
        this.locationQueryHelper = queryHelper;
    }

    /**
     * Reads the name through lookupStationName, which falls back to the unknown-name string on a
     * database error.
     */
    public void updateNameLabel() {
        stationNameLabel.setText(getStationName());
    }

    /**
     * Downloads the station's static map into the show-on-map button. Nothing is requested when
     * the station has no location; the result arrives in imageCallback.
     */
    public void loadStationImage(EmmaConnection emmaConnection){
        String url = buildMapUrl(emmaConnection);
        if (url == null) {
            return;
        }
        imageLoader.download(new BitmapDownloader(), new DownloadRequest(url, 0, null), imageCallback);
    }

    /**
     * A null bitmap leaves the button's current image unchanged. A non-null one gets a vignette
     * between two theme colors before it is shown.
     */
    private Downloader.DownloadCallback<Object, Bitmap> imageCallback = new Downloader.DownloadCallback<Object, Bitmap>() {
        @Override
        public void onDownloaded(DownloadRequest<Object> request, Bitmap result) {
            if (result != null) {
                Bitmap image = VignetteEffect.applyVignette(result,
                        mContext.getResources().getColor(R.color.list_row_background_gradient_end_color),
                        mContext.getResources().getColor(R.color.search_gradient_start));
                showOnMapButton.setImageBitmap(image);
            }
        }
    };

    /**
     * Looks up the views right after inflation and attaches the click and layout listeners.
     * onCreate calls it, so updateNameLabel and image loading need onCreate to have run first.
     */
    protected void setupViews() {
        inflateView(getLayoutId());
        showOnMapButton = (ImageButton) mView.findViewById(R.id.showStationOnMapImageButton);

        stationNameLabel = (TextView) mView.findViewById(R.id.public_station_detail_station_name_label);

        showOnMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap first clears the search through the callback, then sends the zoom and
                // highlight broadcasts for the same station id.
                callback.onSearchCleared();
                zoomToStation(stationId);
                highlightStation(stationId);
            }
        });

        showOnMapButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes the width computation and layoutTask run on
                // the first layout only.
                showOnMapButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Example: a 720 px wide view with a 16 px half-grid offset gives 720 - 32 = 688,
                // and a 1600 px view gives min(1568, 1200) = 1200.
                int offset = mContext.getResources().getDimensionPixelOffset(R.dimen.layout_grid_dimension_half);
                mapWidth = Math.min(mView.getWidth() - offset * 2, 1200);

                layoutTask.run();
            }
        });
    }

    protected Location getStationLocation(){
        return findLocationForStation(stationId);
    }

    /**
     * Returns null when the helper throws SQLException (after printing the trace) or returns null
     * itself. In that case the map image and the zoom broadcast are skipped.
     */
    protected Location findLocationForStation(String string) {
        LookupLocation result = null;
        try {
            result = locationQueryHelper.getLocationForStation(string);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected int getLayoutId() {
        return R.layout.public_station_detail_list_header;
    }

    protected String getStationName() {
        return lookupStationName(stationId);
    }

    /**
     * A database error yields the localized unknown-name string instead of an exception.
     */
    protected String lookupStationName(String stationId) {
        String name;
        try {
            name = locationQueryHelper.getNameForStation(stationId);
        } catch (SQLException e) {
            name = mContext.getString(R.string.unknown_name);
        }
        return name;
    }

    private void zoomToStation(String key) {

        Intent intent = new Intent();
        intent.setAction("com.selvimex.core.android.map.PublicStationsMapController.ZoomToStationLocationBroadcastAction");
        intent.putExtra("com.selvimex.core.android.map.PublicStationsMapController.StationIdKey", key);
        // Adds the station's waypoint next to its id, so the zoom receiver gets both; with no known
        // location nothing is sent, as the receiver needs the waypoint. The highlight broadcast
        // carries only the id.
        Location stationLocation = getStationLocation();
        if (stationLocation == null) {
            return;
        }
        new Waypoint(stationLocation).writeWaypointToIntent(intent);
        broadcastIntent(intent);
    }

    private void highlightStation(String key) {
        Intent intent = new Intent();
        intent.setAction("com.selvimex.core.android.map.PublicStationsMapController.HighlightStationLocationBroadcastAction");
        intent.putExtra("com.selvimex.core.android.map.PublicStationsMapController.StationIdKey", key);
        // Sent through the local broadcast manager, so only receivers in this app's process see
        // it. Unlike the zoom request, it is sent even when the station has no known location.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void broadcastIntent(Intent intent) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Builds a static map URL centered on the station, from the connection's settings and the app
     * code, or returns null when the station has no location.
     */
    private String buildMapUrl(EmmaConnection emmaConnection) {
        Location stationLocation = getStationLocation();
        if (stationLocation == null) {
            return null;
        }
        double longitude = stationLocation.getLongitude();
        double latitude = stationLocation.getLatitude();

        // The height is the dimension resource capped at 1200 px, the same cap that the layout
        // pass applies to the width.
        int mapHeight = Math.min(mContext.getResources().getDimensionPixelOffset(R.dimen.public_route_static_station_map_height), 1200);

        GetApiStatMapUrlParser statMapUrlParser = new GetApiStatMapUrlParser(emmaConnection.getSettings(), mContext.getString(R.string.appCode));

        return statMapUrlParser.getURL(latitude, longitude, mapWidth, mapHeight);
    }

    /**
     * The view comes from inflateView in setupViews, not from this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Implemented by the host, which clears its search when the station's map button is tapped.
     */
    interface StationActionCallback {
        void onSearchCleared();
    }
}
