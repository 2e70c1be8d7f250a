/*
 * A GLSurfaceView that hosts the myVR map engine: it builds engine composites from a JSON
 * configuration and renders them on the GL thread whenever the engine asks for a frame. It turns
 * touches and gestures into engine input events, which go to the composite under the finger by
 * horizontal position. Engine callbacks become POI click handling, local broadcasts and
 * camera-position updates. Commands and POI bitmaps issued before the surface exists wait in
 * queues. onSurfaceCreated drains those queues after initialising the engine and loading the
 * configuration, and only then sets ready. onResume registers the view with the engine and onPause
 * unregisters it, and a target id of -1 means every composite.
 */
package com.selvimex.core.android.map.myvr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.selvimex.core.android.map.BoundingBoxBuilder;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.map.myvr.model.PoiClickOptions;
import com.selvimex.core.android.searchapi.generic.model.SearchResult;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;
import com.selvimex.core.android.touch.MultiTouchListener;
import com.selvimex.core.android.util.DensityUtils;
import com.selvimex.core.android.util.DensityUtils.Density;
import com.selvimex.core.android.util.log.DebugLog;
import com.myVR.mMap.jni.ICallbackReceiver;
import com.myVR.mMap.jni.IRenderReceiver;
import com.myVR.mMap.jni.myVR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyvrMapView extends GLSurfaceView implements ICallbackReceiver, IRenderReceiver, GLSurfaceView.Renderer {
	/**
	 * Finger span at the moment the current pinch began, stored by ScaleListener.onScaleBegin.
	 */
	protected float scaleSpanStart;

	/**
	 * Posted to the UI handler once the surface is ready, so render listeners added earlier are
	 * told on the UI thread; onPause removes it if it has not run yet.
	 */
	protected Runnable pendingActionsRunner = new Runnable() {
		@Override
		public void run() {
			notifyRenderListeners();
		}
	};

	/**
	 * Pairs a JSON command with its target composite id (-1 for all), so a command issued before
	 * the engine is ready can be queued and replayed later.
	 */
	public static class CommandRequest {
		private String command;
		private int screenId;

		public CommandRequest(int screenId, String command) {
			this.command = command;
			this.screenId = screenId;
		}

		public String getCommand() {
			return command;
		}

		public int getScreenId() {
			return screenId;
		}
	}

	/**
	 * Engine composite ids in creation order; this order sets the left-to-right hit-test layout in
	 * findCompositeForCoordinate and the screen-index mapping in getCompositeId.
	 */
	protected volatile ArrayList<Integer> compositeIds = new ArrayList<Integer>();
	/**
	 * Ids listed here are skipped by hit-testing and the visible counts; onDrawFrame still renders
	 * every id in compositeIds.
	 */
	protected volatile ArrayList<Integer> hiddenCompositeIds = new ArrayList<Integer>();
	/**
	 * JSON configuration kept across instance-state save and restore and loaded in
	 * onSurfaceCreated when not null.
	 */
	protected String configuration = null;
	protected GestureDetector gestureDetector = null;
	protected ScaleGestureDetector scaleGestureDetector = null;
	private boolean touchActive = false;
	/**
	 * False until onSurfaceCreated has finished; while false, touches are not consumed, frames are
	 * skipped and commands are queued instead of run.
	 */
	protected Boolean ready = false;
	/**
	 * Passed to myVR.initialize in onSurfaceCreated, so it must be set before the surface is
	 * created to take effect.
	 */
	protected String initialSettingsJson;
	/**
	 * Commands issued while not ready, replayed in arrival order by flushPendingCalls.
	 */
	private Vector<CommandRequest> pendingCommands = new Vector<CommandRequest>();
	private Vector<PoiGroupBitmap> pendingPoiBitmaps = new Vector<PoiGroupBitmap>();
	protected Handler handler;
	protected CameraMoveListener cameraMoveListener;
	/**
	 * Last camera state per composite id; loadConfiguration creates an entry for each composite,
	 * and applyCameraPosition fills it from engine callbacks.
	 */
	protected Map<Integer, CameraPositionChangeOptions> cameraPositionOptions;

	private BoundingBoxBuilder boundingBoxProvider;
	private DisplayBoundingBox displayBoundingBox;
	private MapCameraCommands boundingBoxCalculator;
	/**
	 * Marks composites whose camera the user is moving: gestures set an entry to true and a
	 * cameraPositionChange callback resets it to false. While any entry is true, applyCameraMove
	 * drops programmatic moves.
	 */
	protected volatile SparseBooleanArray dirtyComposites;

	/**
	 * One-shot listeners: notifyRenderListeners calls each once and then empties the list.
	 */
	private Vector<RenderListener> renderListeners;

	/**
	 * Fan-out holder for the OnTouchListeners added through addTouchListener; it is installed as
	 * the view's touch listener.
	 */
	private MultiTouchListener touchListenerHolder;
	
	/**
	 * In edit mode the GL setup, gesture detectors and handler are skipped; the remaining fields
	 * are still created.
	 */
	public MyvrMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

			// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is ES 2.0;
			// for example, a device reporting 0x30000 also gets a version 2 context.
			if (configurationInfo.reqGlEsVersion >= 0x20000)
				setEGLContextClientVersion(2);
			else
				setEGLContextClientVersion(1);

			setFocusableInTouchMode(true);
			// true asks the default chooser for a config with a depth buffer.
			setEGLConfigChooser(true);
			// Keeps the GL context over pause so the engine's GL state survives a pause and
			// resume.
			setPreserveEGLContextOnPause(true);

			setRenderer(this);
			// Frames are drawn only on requestRender, which onRender calls when the engine asks
			// for one.
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

			gestureDetector = new GestureDetector(context, new GestureListener());
			scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
			handler = new Handler();
		}
		cameraPositionOptions = new HashMap<Integer, CameraPositionChangeOptions>();
		boundingBoxProvider = new BoundingBoxBuilder(context);
		boundingBoxCalculator = new MapCameraCommands(boundingBoxProvider);
		dirtyComposites = new SparseBooleanArray();
		
		renderListeners = new Vector<RenderListener>();
		
		touchListenerHolder = new MultiTouchListener();
		setOnTouchListener(touchListenerHolder);
	}

	/**
	 * Maps gestures to engine input codes and flips y, because the engine measures y from the
	 * bottom of the view.
	 */
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			float x = e.getX();
			// For example, with a view height of 1000 a touch at y=100 becomes y=900.
			float y = getHeight() - e.getY();

			int compositeIndex = findCompositeForCoordinate((int) x, (int) y);

			// 2: double tap input event
			myVR.inputEvent(compositeIndex, 2, x, y, x, y, 0);
			// Marking the composite dirty makes applyCameraMove ignore programmatic moves until
			// the engine reports the camera position that results from this gesture.
			dirtyComposites.put(compositeIndex, true);
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			float x = e.getX();
			float y = getHeight() - e.getY();
			// 1: single tap input event
			synchronized (MyvrMapView.this) {
				myVR.inputEvent(findCompositeForCoordinate((int) x, (int) y), 1, x, y, x, y, 0);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float x = e2.getX();
			float y = getHeight() - e2.getY();
			// The y distance changes sign to match the flipped y axis.
			distanceY = -distanceY;
			final int compositeIndex = findCompositeForCoordinate((int) x, (int) y);
			// 3: drag pan input event
			myVR.inputEvent(compositeIndex, 3, x, y, distanceX, distanceY, 0);
			dirtyComposites.put(compositeIndex, true);
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			float x = e.getX();
			float y = getHeight() - e.getY();

			int screenIndex = findCompositeForCoordinate((int) x, (int) y);
			// Any gesture start marks the composite under the finger dirty.
			dirtyComposites.put(screenIndex, true);
			return true;
		}
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent e) {
		if (!ready)
			return false;

		// The first event after a release is sent as touch-down whatever its action; a later
		// ACTION_UP or ACTION_CANCEL sends touch-up and rearms this.
		if (!touchActive) {
			// 8: touch down input event
			dispatchTouch(e, 8);
			touchActive = true;
		}
		// getAction is compared without masking, so a secondary finger's ACTION_POINTER_UP never
		// matches; only the last finger lifting, or a cancel, ends the touch.
		if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) && touchActive) {
			// 7: touch up input event
			dispatchTouch(e, 7);
			touchActive = false;
		}
		// Both detectors see every event, including the one already sent as touch-down or
		// touch-up.
		gestureDetector.onTouchEvent(e);
		feedScaleDetector(e);

		return true;
	}

	/**
	 * Passes the event on to the pinch detector. NauticalMapView feeds it itself, around its
	 * rotation gesture.
	 */
	protected void feedScaleDetector(MotionEvent e) {
		scaleGestureDetector.onTouchEvent(e);
	}

	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The pinch is sent to composite -1 with the detector's step ratio; for example, 1.1
			// means the span grew by 10% since the previous event.
			float x = detector.getFocusX();
			float y = getHeight() - detector.getFocusY();
			
			// 4: pinch input event
			myVR.inputEvent(-1, 4, x, y, x, y, detector.getScaleFactor());
			return true;
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			scaleSpanStart = detector.getCurrentSpan();
			return true;
		}
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		if (!ready)
			return;

		if (!compositeIds.isEmpty()) {
			for (Integer aCompositId : compositeIds) {
				myVR.render(aCompositId);
			}
		}
		onFrameRendered();
	}

	/**
	 * Hook that onCallback calls directly on the thread delivering engine callbacks, not through
	 * the handler.
	 */
	public void onNoCollision() {
	}

	// ---------------------------------------------------------------------------------------------------------------
	// RENDERER
	// ---------------------------------------------------------------------------------------------------------------
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Sets the window of all composites (-1) to the full view size, taken from getWidth and
		// getHeight rather than from the parameters.
		myVR.setCompositeWindow(-1, 0, 0, getWidth(), getHeight());
		DebugLog.logDebug("CORE_MYVR_MAP", "MyvrMapView: onSurfaceChanged() width: " + width + " height: " + height);
		return;
	}

	/**
	 * Frees each composite in the engine and forgets the ids and dirty flags.
	 */
	public void destroyComposites() {
		for (Integer c : compositeIds) {
			myVR.destroyComposite(c);
		}

		compositeIds.clear();
		dirtyComposites.clear();
	}

	protected void destroyEngine() {
		myVR.destroy();
	}

	@Override
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		DebugLog.logDebug("CORE_MYVR_MAP", "++++++ Surface created +++++");

		myVR.initialize(initialSettingsJson);
		myVR.setCompositeWindow(-1, 0, 0, getWidth(), getHeight());

		if (configuration != null) {
			DebugLog.logDebug("CORE_MYVR_MAP", "onSurfaceCreated loading configuration");

			loadConfiguration(configuration);
		} else {
			DebugLog.logDebug("CORE_MYVR_MAP", "onSurfaceCreated. NOT loading configuration");
		}
		flushPendingCalls();
		
		ready = true;
		// Posting lets the render listeners run on the UI thread rather than on the GL thread.
		handler.post(pendingActionsRunner);
	}

	@Override
    public void onResume() {
        super.onResume();
        
        myVR.registerAssetManager(getContext().getAssets());
        myVR.registerRenderer(this);
        myVR.registerCallbackReceiver(this);

        loadMapIcons();
    }

	@Override
	protected Parcelable onSaveInstanceState() {
		final Bundle bundle = new Bundle();
		bundle.putParcelable("instanceState", super.onSaveInstanceState());
		bundle.putString("configuration", configuration);
		
		return bundle;
	}

	@Override
    protected void onRestoreInstanceState(final Parcelable state) {
		// The cast assumes the state is the Bundle built by onSaveInstanceState.
		final Bundle bundle = (Bundle) state;
		configuration = bundle.getString("configuration");
	        
		super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
	}
	
	@Override
    public void onPause() {
        super.onPause();
        
        // Drops a pending render-listener notification so none fires while paused.
        handler.removeCallbacks(pendingActionsRunner);
    	myVR.unregisterCallbackReceiver(this);
        myVR.unregisterRenderer(this);
    }

	@Override
	public void onRender(int frameNumber) {
		requestRender();
	}
	
	/**
	 * A bitmap queued while not ready; it holds no screen id, so flushPendingCalls applies it to
	 * every composite.
	 */
	private class PoiGroupBitmap {
		public int groupId;
		public String name;
		public Bitmap bitmap;

		public PoiGroupBitmap(int groupId, String name, Bitmap bitmap) {
			this.groupId = groupId;
			this.name = name;
			this.bitmap = bitmap;
		}
	}

	public void setConfiguration(String jsonString) {
		configuration = jsonString;
	}

	public String getConfiguration() {
		return configuration;
	}

	/**
	 * A parse failure logs and returns, leaving the existing composites untouched. Otherwise the
	 * old composites are destroyed and every top-level key starting with "composite" becomes a new
	 * composite. That key's array is sent to the composite as its first command. For example,
	 * {"composite0":[...],"composite1":[...],"style":{}} yields two composites. A createComposite
	 * result of -1 is skipped, and any exception stops the loop without flushing.
	 */
	public void loadConfiguration(String jsonConfiguration) {
		DebugLog.logDebug("CORE_MYVR_MAP", "Loading myvr configuration: " + jsonConfiguration);
		JSONObject jsonConfig = null;
		try {
			jsonConfig = new JSONObject(jsonConfiguration);
		} catch (Exception e) {
			DebugLog.logError("CORE_MYVR_MAP", e.toString());
			return;
		}
		// destroy any existing composites
		for (Integer aCompositeId : compositeIds) {
			myVR.destroyComposite(aCompositeId);
		}
		compositeIds.clear();
		cameraPositionOptions.clear(); 

		JSONArray names = jsonConfig.names();
		for (int i = 0; i < names.length(); i++) {
			try {
				String nameString = names.getString(i);
				if (nameString.startsWith("composite")) {
					JSONArray composite = jsonConfig.getJSONArray(nameString);

					// now create a composite in engine
					Integer createComposite = myVR.createComposite();
					if (createComposite != -1) {
						compositeIds.add(createComposite);

						// Each new composite gets an entry so camera callbacks for it have a
						// target.
						cameraPositionOptions.put(createComposite, new CameraPositionChangeOptions());
						DebugLog.logDebug("CORE_MYVR_MAP", "mCameraPositionChangeOptions size: " + cameraPositionOptions.size());

						String execute = myVR.execute(createComposite, composite.toString());
						DebugLog.logDebug("CORE_MYVR_MAP", "Composite added with id: " + createComposite + " at position: " + compositeIds.indexOf(createComposite) + " with result: "
						+ execute);
					}
				}
			} catch (Exception e) {
				DebugLog.logError("CORE_MYVR_MAP", e.toString());
				return;
			}
		}
		// Sends queued commands and bitmaps to the composites that now exist.
		flushPendingCalls();
	}

	/**
	 * Replays queued commands in arrival order, then applies each queued bitmap to every
	 * composite. Each queue is locked while drained and then emptied. Callers flush before running
	 * a new command, so queued commands keep their order ahead of it.
	 */
	public void flushPendingCalls() {
		// flush queued commands and icons
		synchronized (pendingCommands) {
			for (CommandRequest command : pendingCommands) {
				runCommand(command);
			}
			pendingCommands.removeAllElements();
		}

		synchronized (pendingPoiBitmaps) {
			for (PoiGroupBitmap group : pendingPoiBitmaps) {
				for (int compositeId : compositeIds) {
					myVR.setPOIGroupBitmap(compositeId, group.groupId, group.name, group.bitmap);
				}
			}
			pendingPoiBitmaps.removeAllElements();
		}
	}

	public synchronized boolean isReady() {
		return ready;
	}

	public synchronized String executeOnAllComposites(String command) {
		// -1 makes runCommand send the command to each composite.
		return executeOnComposite(-1, command);
	}

	/**
	 * When ready, the queues are flushed first and the engine's result is returned; otherwise the
	 * command is queued and the method returns null.
	 */
	public synchronized String executeOnComposite(int screenId, String command) {
		String result = null;
		if (ready) {
			flushPendingCalls();
			result = runCommand(new CommandRequest(screenId, command));
		} else {
			synchronized (pendingCommands) {
				pendingCommands.add(new CommandRequest(screenId, command));
			}
		}
		return result;
	}

	/**
	 * Treats screenId as a position in compositeIds; for example, ids [5, 9] and screen 1 target
	 * composite 9. An index out of range is logged and yields null.
	 */
	public synchronized String executeOnScreen(int screenId, String command) {
		try {
			return executeOnComposite(getCompositeId(screenId), command);
		} catch (MapCommandException e) {
			DebugLog.logError("CORE_MYVR_MAP", "Error during command execution", e);
		}
		return null;
	}

	/**
	 * A listener equal to one already present is not added twice.
	 */
	public void addRenderListener(RenderListener listener) {
		for (RenderListener l:renderListeners) {
			if (l.equals(listener)) {
				return;
			}
		}
		
		renderListeners.add(listener);
	}
	
	public void removeRenderListener(RenderListener listener) {
		renderListeners.remove(listener);
	}
	
	private void notifyRenderListeners() {
		for (RenderListener l : renderListeners) {
			l.onRenderFrame();
		}
		renderListeners.removeAllElements();
	}
	
	public void executeOnLayer(final int id, final Object ... query) {
		// Sends {"executeOnLayer": {"id": id, "query": query}}, serialised by
		// MyvrUtilities.toJson, to every composite.
		executeOnAllComposites(MyvrUtilities.toJson(new HashMap<String, Object>() {
			{
				put("executeOnLayer", new HashMap<String, Object>() { {
					put("id", id);
					put("query", query); 
				}});
			}
		}));
	}

	/**
	 * Null or empty commands return null. For -1 the command runs on each composite and the last
	 * composite's result is returned; with no composites the result is null.
	 */
	private String runCommand(CommandRequest command) {
		String result = null;
		if (command == null)
			return null;

		if (!StringUtils.isEmpty(command.getCommand())) {
			if (command.getScreenId() == -1) {
				for (Integer compositId : compositeIds) {
					result = myVR.execute(compositId, command.getCommand());
				}
			} else {
				result = myVR.execute(command.getScreenId(), command.getCommand());
			}
		}
		return result;
	}

	// ===========================================================
	// API
	// ===========================================================

	public static void setAssetNativeManager(AssetManager assetManager) {
		myVR.registerAssetManager(assetManager);
	}

	public void showSearchResult(List<? extends SearchResult> result) {
		String jsonPoiGroup = IconCommands.companyIconsCommand(result);

		String res = executeOnAllComposites(jsonPoiGroup);
		DebugLog.logDebug("CORE_MYVR_MAP", "showSearchResult. execute result: " + res);
	}

	public void setBoundingBox(DisplayBoundingBox box) {
		fitBoundingBox(box, true);
	}

	public void fitBoundingBox(DisplayBoundingBox box, boolean animate) {
		String command = MapCameraCommands.displayBoundingBoxCommand(box, animate);
		executeOnAllComposites(command);
	}

	public void fitBoundingBoxWithZoom(DisplayBoundingBox box, boolean animate, int zoom) {
		String command = MapCameraCommands.displayBoundingBoxCommandWithTime(box, animate, zoom);
		executeOnAllComposites(command);
	}

	public void setBoundingBoxToStations(List<StopLocation> stations) {
		String command = boundingBoxCalculator.stopsBoundsCommand(stations);
		executeOnAllComposites(command);
	}

	public void setBoundingBoxToPlaces(List<Place> places) {
		String command = boundingBoxCalculator.placesBoundsCommand(places);
		executeOnAllComposites(command);
	}
	
	public void moveCamera(double lat, double lon, int lod, int zoom, boolean dirty) {
		// Targets every composite with animation, and is skipped while any composite is dirty.
		applyCameraMove(-1, lat, lon, lod, zoom, dirty, true);
	}

	public void moveCameraForComposite(int compositeId, double lat, double lon, int lod) {
		// Calls sendCameraMove directly, so the dirty check is bypassed; there is no animation and
		// the zoom level is -1.
		sendCameraMove(compositeId, lat, lon, lod, -1, false);
	}

	/**
	 * For one composite, the move happens only if that composite is not dirty, and its flag
	 * becomes dirty. For all (-1), the move happens only if no composite is dirty, and every key
	 * already in dirtyComposites takes the dirty value. For example, {3:false, 4:false} with
	 * dirty=true becomes {3:true, 4:true}, which blocks later moves until camera callbacks reset
	 * them.
	 */
	public void applyCameraMove(int compositeId, double lat, double lon, int lod, int zoomLevel, boolean dirty, boolean animate) {
		if (compositeId != -1) {
			if (!isCompositeDirty(compositeId)) {
				dirtyComposites.put(compositeId, dirty);
				sendCameraMove(compositeId, lat, lon, lod, zoomLevel, animate);
			}
		} else {
			if (!hasDirtyComposites()) {
				for (int i = 0; i < dirtyComposites.size(); i++) {
					int key = dirtyComposites.keyAt(i);
					dirtyComposites.put(key, dirty);
				}

				sendCameraMove(compositeId, lat, lon, lod, zoomLevel, animate);
			}
		}
	}

	public void refitCamera() {
		refitCameraAnimated(true);
	}

	public void refitCameraAnimated(boolean animate) {
		// The default box is rebuilt before each refit, so the refit always uses the current
		// default.
		updateBoundingBox();
		executeOnAllComposites(MapCameraCommands.displayBoundingBoxCommand(displayBoundingBox, animate));
	}

	public void hidePoiGroup(String groupName) {
		executeOnAllComposites(IconCommands.removeIconsCommand(groupName));
	}

	/**
	 * Removes the three POI groups that showSearchResult and the search icons fill.
	 */
	public void hideSearchPoiGroups() {
		hidePoiGroup("PoiGroupCompany");
		hidePoiGroup("PoiGroupPerson");
		hidePoiGroup("PoiGroupLocation");
	}

	public void hideRoutePoiGroups() {
		hidePoiGroup("PoiGroupRoute");
		hidePoiGroup("PoiGroupRouteStart");
		hidePoiGroup("PoiGroupRouteEnd");
		hidePoiGroup("PoiGroupRouteVia");
	}
	
	public void clearPoiGroups() {
		executeOnAllComposites(IconCommands.clearPointsDefault()); 
	}
	
	public void loadMapIcons() {
		// The density is chosen once, and every icon group is defined for every composite, or
		// queued when not ready.
		Density density = DensityUtils.pickDensity(Density.HDPI, getContext());

		executeOnAllComposites(IconCommands.companyIconGroupCommand(density));
		executeOnAllComposites(IconCommands.personIconGroupCommand(density));
		executeOnAllComposites(IconCommands.locationIconGroupCommand(density));

		executeOnAllComposites(IconCommands.routeIconGroupCommand(density));
		executeOnAllComposites(IconCommands.routeStartIconGroupCommand(density));
		executeOnAllComposites(IconCommands.routeEndIconGroupCommand(density));
		executeOnAllComposites(IconCommands.stationIconGroupCommand(density));
		executeOnAllComposites(IconCommands.routeViaIconGroupCommand(density));

		executeOnAllComposites(IconCommands.publicRouteStartIconGroupCommand(density));
		executeOnAllComposites(IconCommands.publicRouteEndIconGroupCommand(density));
		executeOnAllComposites(IconCommands.longHoldIconGroupCommand(density));
		executeOnAllComposites(IconCommands.userIconGroupCommand(density));
		executeOnAllComposites(IconCommands.sharedLocationIconGroupCommand(density));
	}
	
	/**
	 * This handles any POI clicks. 
	 * Overriding this will prevent broadcast of intent with same data
	 */
	public void handlePoiClick(JSONObject options) {
		// group, data, cluster, id, latitude and longitude are required; if any is missing,
		// MapError is thrown.
		try {			
			final String group = options.getString("group");
			final String data = options.getString("data");
			boolean isCluster = options.getBoolean("cluster");
			int id = options.getInt("id");
			Double latitude = options.getDouble("latitude");
			Double longitude = options.getDouble("longitude");
				
			if ("PoiGroupAIS".equals(group)) {
				if (!isCluster) {
					// AIS POIs go to subclass hooks, with clusters passing their "level" as the
					// POI count.
					onAisPoiClicked(id);
				} else {
					int numPois = options.getInt("level");
					onClusterClicked(latitude, longitude, numPois);
				}
				
		    } else if ("PoiGroupUser".equals(group)) {
		    	onPoiGroupClicked(data, id);
		    	
			} else if ("PoiGroupSharedLocation".equals(group)) {
				// The Location carries only latitude and longitude, with an empty provider name.
				Location location = new Location("");
				location.setLongitude(longitude);
				location.setLatitude(latitude);
				onSharedLocationClicked(data, id, location);
				
			} else {
				// Only this broadcast branch also requires name and state.
				String name = options.getString("name");
				int state = options.getInt("state"); 
								
				DebugLog.logInfo("CORE_MYVR_MAP", "broadcasting clicks on group: %s, latitude: %s, longitude: %s, id: %s, data: %s", group, latitude, longitude, id, data);
				
				broadcastPoiClick(new PoiClickOptions(isCluster, data, group, id, name, state, latitude, longitude));
			}
		} catch (JSONException e) {
			throw new MapError("MyvrMapView: Poi click options are invalid");
		}
	}

	/**
	 * The visible composites split the view width equally, left to right in list order; y is
	 * ignored. For example, with width 1080 and two visible composites each covers 540 pixels, so
	 * x=600 picks the second. -2 means no composite was found.
	 */
	public int findCompositeForCoordinate(int x, int y) {

		int numVisibleComposites = getNumberOfVisibleComposites();
		if (numVisibleComposites == 0) {
			DebugLog.logError("CORE_MYVR_MAP",String.format("Failed to find composite id for coordinate %d,%d",x,y));
			return -2;
		}

		int pixelsPerComposite = getWidth() / numVisibleComposites;
		int pixelsProcessed = 0;
		//find composite id
		for (int compositeId : compositeIds) {
			
			if (isCompositeHidden(compositeId)) {
				continue;
			}
			
			if ((x >= pixelsProcessed) && (x < (pixelsProcessed + pixelsPerComposite))) {
				return compositeId;
			}

			pixelsProcessed += pixelsPerComposite;
		}

		DebugLog.logError("CORE_MYVR_MAP",String.format("Failed to find composite id for coordinate %d,%d",x,y));
		return -2;
	}

	public int getNumberOfVisibleComposites() {
		int numVisibleScreens = 0;
		for (Integer compositeId : compositeIds) {
			if(hiddenCompositeIds.contains(compositeId))
				continue;
			
			numVisibleScreens++;
		}
		
		return numVisibleScreens;
	}

	/**
	 * Returns a new list, so callers may change it freely.
	 */
	public ArrayList<Integer> getVisibleComposites() {
		ArrayList<Integer> visibleCompositeIds = new ArrayList<Integer>();
		for (Integer compositeIndex: compositeIds) {
			if(hiddenCompositeIds.contains(compositeIndex))
				continue;
			
			visibleCompositeIds.add(compositeIndex);
		}
		
		return visibleCompositeIds;
	}
	
	protected boolean isCompositeHidden(int compositeId) {
		return hiddenCompositeIds.contains(compositeId);
	}

	/**
	 * Runs on the UI thread via onCallback. Composites without an entry are ignored. All nine keys
	 * are required: if one is missing, the exception is swallowed after a partial update, so the
	 * listener is not called and the dirty flag stays set. Otherwise the listener receives the
	 * dirty flag from before this update, which tells user-driven moves apart, and the flag is
	 * then cleared.
	 */
	private void applyCameraPosition(int compositeId, JSONObject options) {
		try {

			CameraPositionChangeOptions cameraPositionOptions = this.cameraPositionOptions.get(compositeId);
			
			if (cameraPositionOptions == null)
				return;
			
			cameraPositionOptions.setZoom(options.getDouble("zoom"));
			cameraPositionOptions.setLatitude(options.getDouble("latitude"));
			cameraPositionOptions.setLongitude(options.getDouble("longitude"));
			cameraPositionOptions.setRotation(options.getDouble("rotation"));
			cameraPositionOptions.setAabbMinLatitude(options.getDouble("aabb-min-latitude"));
			cameraPositionOptions.setAabbMinLongitude(options.getDouble("aabb-min-longitude"));
			cameraPositionOptions.setAabbMaxLatitude(options.getDouble("aabb-max-latitude"));
			cameraPositionOptions.setAabbMaxLongitude(options.getDouble("aabb-max-longitude"));
			cameraPositionOptions.setZ(options.getDouble("z"));
			
			if (cameraMoveListener != null) {
				cameraMoveListener.onCameraPositionChanged(compositeId, cameraPositionOptions, dirtyComposites.get(compositeId));
			}

			dirtyComposites.put(compositeId, false);
		} catch (JSONException e) {}
	}

	public void setCameraMoveListener(CameraMoveListener cameraMoveListener) {
		this.cameraMoveListener = cameraMoveListener;
	}
	
	/**
	 * Empty hooks below are meant to be overridden; handlePoiClick and onDrawFrame call them.
	 */
	public void onClusterClicked(double lat, double lon, int numPois) {
	}
	
	public void onLocationClicked(Location location) {
	}
	
	protected void onPoiGroupClicked(String group, int id) {
	}

	public void onSharedLocationClicked(String group, int id, Location location) {
	}

	public void onAisPoiClicked(final int id) {
	}

	public void onFrameRendered() {
		
	}
	
	public void onCompositeEvent(int compositeId) {

	}

	// ===========================================================
	// Helper
	// ===========================================================
	private void broadcastPoiClick(final PoiClickOptions options) {
		// Sent through LocalBroadcastManager, so only receivers inside this app get the click;
		// PoiClickOptions writes the extras.
		Intent intent = new Intent();
		PoiClickOptions.writePoiClickOptionsToIntent(intent, options);
		intent.setAction("com.selvimex.core.android.map.myvr.POI_CLICK");
		DebugLog.logDebug("CORE_MYVR_MAP", "POI_CLICK_BROADCAST_ACTION sent");

		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
	}

	public void updateBoundingBox() {
		displayBoundingBox = boundingBoxProvider.defaultBoundingBox();
	}

	/**
	 * When ready, queued calls are flushed first so they keep their order. When not ready,
	 * Bitmap.createBitmap of the source is queued without screenId, so it later goes to all
	 * composites.
	 */
	public synchronized void setPoiGroupBitmap(int screenId, int groupId, String name, Bitmap bitmap) {
		if (ready) {
			flushPendingCalls();
			if (screenId == -1) {
				for (Integer compositeId : compositeIds) {
					myVR.setPOIGroupBitmap(compositeId, groupId, name, bitmap);
				}
			} else {
				myVR.setPOIGroupBitmap(screenId, groupId, name, bitmap);
			}
		} else {
			pendingPoiBitmaps.add(new PoiGroupBitmap(groupId, name, Bitmap.createBitmap(bitmap)));
		}
	}

	public synchronized void setPoiGroupBitmapOnAll(int groupId, String name, Bitmap bitmap) {
		setPoiGroupBitmap(-1, groupId, name, bitmap);
	}
	
	public CameraPositionChangeOptions getCameraPositionChangeOptions() {
		// 0 is looked up as a composite id, not as a position, so this returns null when no
		// composite has id 0.
		return getCameraPositionChangeOptionsForComposite(0);
	}
	
	public CameraPositionChangeOptions getCameraPositionChangeOptionsForComposite(int compositeId) {
		return cameraPositionOptions.get(compositeId);
	}

	@Override
	public void onCallback(final int compositeId, final JSONObject json) {
		try {
			final String action = json.getString("action");

			if (action.equals("poiClicked")) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							final JSONObject options = json.getJSONObject("options");
							handlePoiClick(options);
						} catch (JSONException e) {
							throw new MapError("Fatal error: MyVR JSONObject does not include a valid action or options tag");
						}
					}
				});
			} else if (action.equals("cameraPositionChange")) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							final JSONObject options = json.getJSONObject("options");
							applyCameraPosition(compositeId, options);
						} catch (JSONException e) {
							throw new MapError("Fatal error: MyVR JSONObject does not include a valid action or options tag\n" + e.getMessage());
						}
					}
				});
			} else if ("noCollision".equals(action)) {
				onNoCollision();
			} else if ("animationFinished".equals(action)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (cameraMoveListener != null) {
							cameraMoveListener.onAnimationFinished();
						}
					}
				});
			}
		} catch (JSONException e) {
		}
	}

	public String getInitialSettingsJson() {
		return initialSettingsJson;
	}

	public void setInitialSettingsJson(String initialSettingsJson) {
		this.initialSettingsJson = initialSettingsJson;
	}

	public ArrayList<Integer> getCompositeIds() {
		// Returns the live list, so a caller's changes affect hit-testing and rendering.
		return compositeIds;
	}

	/**
	 * Maps a screen position to a composite id; a negative index is not checked and reaches
	 * ArrayList.get.
	 */
	public int getCompositeId(int index) throws MapCommandException {
		if(compositeIds == null) {
			throw new MapCommandException("Composites ids list is null");
		}
		if(compositeIds.size() <= index) {
			throw new MapCommandException("Composites ids list has no valu for screen " + index);
		}
		return compositeIds.get(index);
	}

	/**
	 * The reverse of getCompositeId: it gives the position of an id in the list.
	 */
	public int getCompositeIndex(int compositeId) throws CompositeNotFoundException {
		int compositeIndex = compositeIds.indexOf(compositeId);
		if (compositeIndex == -1) {
			throw new CompositeNotFoundException("composite " + compositeId + " does not exist");
		}
		return compositeIndex;
	}

	/**
	 * Passes raw view coordinates; queueInputEvent flips y.
	 */
	protected void dispatchTouch(MotionEvent e, int touchAction) {
		float x = e.getX();
		float y = e.getY();

		queueInputEvent(x, y, touchAction);
	}

	/**
	 * The composite is resolved on the calling thread with the flipped y. The engine call is
	 * queued to the GL thread through queueEvent, and the values are copied into finals for the
	 * anonymous Runnable.
	 */
	protected void queueInputEvent(float x, float y, int touchAction) {
		y = (float) getHeight() - y;

		final float x2 = x;
		final float y2 = y;

		final int compositeId = findCompositeForCoordinate((int) x, (int) y);

		final int touchAction2 = touchAction;

		// input is passed to the engine on the GL thread
		queueEvent(new Runnable() {
			public void run() {
				myVR.inputEvent(compositeId, touchAction2, x2, y2, 0, 0, 0);
			}
		});
	}

	/**
	 * Same as queueInputEvent, but calls the engine right away on the calling thread.
	 */
	protected void sendInputEvent(float x, float y, int touchAction) {

		y = (float) getHeight() - y;

		int compositeId = findCompositeForCoordinate((int) x, (int) y);
		myVR.inputEvent(compositeId, touchAction, x, y, 0, 0, 0);
	}


	public boolean isCompositeDirty(int compositeId) {
		// SparseBooleanArray.get returns false for ids never marked.
		return dirtyComposites.get(compositeId);
	}

	private boolean hasDirtyComposites() {
		for (int i = 0; i < dirtyComposites.size(); i++) {
			if (isCompositeDirty(dirtyComposites.keyAt(i)))
				return true;
		}
		return false;
	}

	private void sendCameraMove(int compositeId, double lat, double lon, int lod, int zoomLevel, boolean animate) {
		// The builder takes longitude before latitude.
		String command = MapCameraCommands.setCenterAndLodCommand(lon, lat, lod, zoomLevel, animate);
		executeOnComposite(compositeId, command);
	}

	public void addTouchListener(OnTouchListener listener) {
		touchListenerHolder.addListener(listener);
	}
	
	public void removeTouchListener(OnTouchListener listener) {
		touchListenerHolder.removeListener(listener);
	}
	
	// ________ Delegates __________

	public interface CameraMoveListener {
		void onCameraPositionChanged(int compositeId, CameraPositionChangeOptions options, boolean dirty);
		void onAnimationFinished();
	}
	
	/**
	 * Called once after the surface is ready, then the listener is dropped.
	 */
	public interface RenderListener {
		void onRenderFrame();
	}
}
