/*
 * Street view variant of the map view that drives exactly two rendering composites: a full-surface
 * street view and a mini map in the top-right corner. loadConfiguration builds the composites from
 * a JSON configuration in a fixed order. onSurfaceCreated and onSurfaceChanged compute the mini
 * map rectangle from the surface size, and onSurfaceChanged applies both windows once the view is
 * ready. Engine callbacks are reposted through the handler to a StreetViewCallbackListener, and a
 * SurfaceCreatedListener is told when the surface exists. onPause queues teardown of the
 * composites and engine and clears the local id list.
 */
package com.selvimex.core.android.map.streetview;

import android.content.Context;
import android.util.AttributeSet;

import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.myVR.mMap.jni.myVR;

import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyvrMapStreetView extends MyvrMapView {

    private static final String TAG = "CORE_MYVR_MAP_STREET_VIEW";

    private SurfaceCreatedListener surfaceCreatedListener;
    private StreetViewCallbackListener callbackListener;
    /**
     * The mini map is a quarter of the width and a third of the height, flush with the right edge
     * at y 0. For a 1080 by 1920 surface this gives width 270, height 640 and x 810.
     */
    private int miniMapWidth;
    private int miniMapHeight;
    private int miniMapX;

    public interface SurfaceCreatedListener {
        void onSurfaceReady();
    }

    public interface StreetViewCallbackListener {
        void onCallback(int compositeId, JSONObject options);
    }

    public MyvrMapStreetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            cameraPositionOptions = new HashMap<>();

        }
    }

    public void setMyvrStreetViewCallbackListener(StreetViewCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void setMyvrStreetViewSurfaceCreatedListener(SurfaceCreatedListener surfaceCreatedListener) {
        this.surfaceCreatedListener = surfaceCreatedListener;
    }

    @Override
    public void onPause() {
        // Teardown is queued as an event and runs only while ready is set. Clearing ready first
        // means a second queued teardown does nothing.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized(this) {
                    if (ready) {
                        ready = false;
                        destroyComposites();
                        destroyEngine();
                    }
                }
            }
        });
        // The id list is cleared at once on the calling thread, before the queued teardown has
        // necessarily run.
        compositeIds.clear();
        super.onPause();
    }

    @Override
    public synchronized void onSurfaceCreated(GL10 unused, EGLConfig config) {
        super.onSurfaceCreated(unused, config);

        // Sizes are computed here from the view as well, so the getters return usable values
        // before the first onSurfaceChanged.
        miniMapWidth = getWidth()/4;
        miniMapHeight = getHeight()/3;
        miniMapX = getWidth() - miniMapWidth;



        // The listener is told only after super.onSurfaceCreated has run and the mini map sizes
        // are set, so code reacting to onSurfaceReady can read them.
        if(surfaceCreatedListener != null) {
            surfaceCreatedListener.onSurfaceReady();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        DebugLog.logDebug(TAG, "MyvrMapView: onSurfaceChanged() width: " + width + " height: " + height);
        miniMapWidth = width/4;
        miniMapHeight = height/3;
        miniMapX = width - miniMapWidth;
        // Windows are applied only when composites exist. Position 0 must be the street view and
        // position 1 the mini map, which loadConfiguration's creation order provides. Any other
        // count is treated as a fatal Error.
        if (ready && !compositeIds.isEmpty()) {
            if(compositeIds.size() != 2) {
                throw new Error("Composite ID count is not 2, something is wrong!");
            }
            // Street view fills the surface, the mini map sits in the top right corner
            myVR.setCompositeWindow(compositeIds.get(0), 0, 0, width, height);
            // The mini map rectangle uses the values computed for the current surface size.
            myVR.setCompositeWindow(compositeIds.get(1), miniMapX, 0, miniMapWidth, miniMapHeight);
        }
    }

    @Override
    public void loadConfiguration(String configuration) {
        DebugLog.logDebug(TAG, "Loading myvr streetview configuration.");

        JSONObject configurationJson;

        try {
            configurationJson = new JSONObject(configuration);
        } catch(Exception e) {
            DebugLog.logError(TAG, e.toString());
            return;
        }

        // Existing composites are destroyed and dropped before rebuilding, so a reload does not
        // leave extra composites in the engine.
        for (Integer id : compositeIds) {
            myVR.destroyComposite(id);
        }

        compositeIds.clear();

        // JSON object key order is not guaranteed, so the names are walked twice. The first pass
        // creates only the street view composite and the second only the mini map, which fixes
        // their creation order however the keys are listed. Key names are matched ignoring case.
        JSONArray configurationNameList = configurationJson.names();

        for (int index = 0; index < configurationNameList.length(); index++) {
            try {
                String configurationName = configurationNameList.getString(index);

                if (StringUtils.isEqualIgnoreCase("compositeStreetView", configurationName)) {
                    JSONArray configurationArray = configurationJson.getJSONArray(configurationName);
                    Integer id = myVR.createComposite();

                    // The first composite created after the clear must get id 0; any other id
                    // stops with an Error rather than letting ids and list positions drift apart.
                    if(id != 0) {
                        throw new Error("Street view composite id is not 0");
                    }

                    if (id != -1) {
                        compositeIds.add(id);
                        String result = myVR.execute(id, configurationArray.toString());
                        DebugLog.logDebug(TAG, "Street view composite added with id: " + id + " at position: " + compositeIds.indexOf(id) + " with result: " + result);
                    }
                }
            } catch (Exception e) {
                DebugLog.logError(TAG, e.toString());
                // A failure on any key logs and returns without flushing pending calls, keeping
                // whatever composites were created so far.
                return;
            }
        }

        for (int index = 0; index < configurationNameList.length(); index++) {
            try {
                String configurationName = configurationNameList.getString(index);

                if(StringUtils.isEqualIgnoreCase("compositeMiniMapView", configurationName)) {
                    JSONArray configurationArray = configurationJson.getJSONArray(configurationName);
                    Integer id = myVR.createComposite();

                    if(id != 1) {
                        throw new Error("Mini map composite id is not 1");
                    }

                    if (id != -1) {
                        compositeIds.add(id);
                        String result = myVR.execute(id, configurationArray.toString());
                        DebugLog.logDebug(TAG, "Mini map composite added with id: " + id + " at position: " + compositeIds.indexOf(id) + " with result: " + result);
                    }
                }
            } catch (Exception e) {
                DebugLog.logError(TAG, e.toString());
                return;
            }
        }
        // Pending calls are flushed only after both passes finish without error.
        flushPendingCalls();
    }

    @Override
    public void onCallback(final int compositeId, final JSONObject json) {
        // The engine callback is reposted through handler so the listener runs there.
        // callbackListener must be set before the first callback arrives.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbackListener.onCallback(compositeId, json);
            }
        });
    }

    public int getMiniMapWidth() {
        return miniMapWidth;
    }

    public int getMiniMapHeight() {
        return miniMapHeight;
    }

    public int getMiniMapX() {
        return miniMapX;
    }
}
