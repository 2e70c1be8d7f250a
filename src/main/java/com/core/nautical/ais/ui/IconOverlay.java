package com.core.nautical.ais.ui;

import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.ThrottledUpdate;
import com.core.nautical.map.myvr.model.IconScreenCoords;
import com.core.nautical.util.ThreadUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.bluelinelabs.logansquare.LoganSquare;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;

/**
 * This is is a common helper class for logic needed to reflect data on the map, like
 * - place an icon/marker/tooltip on the map
 * - remove the marker when there is no more data
 * - register for updates during map movement
 * - unregister for updates if there is nothing too display
 */
public abstract class IconOverlay implements NauticalMapView.MapUpdateListener {

    public static final String TAG = "com.core.nautical.ais.b.m";

    protected final NauticalMapView mapView;
    protected IconScreenCoords coords;
    protected ThrottledUpdate throttle;

    public IconOverlay(NauticalMapView mapView) {
        this.mapView = mapView;
        this.throttle = new ThrottledUpdate();
    }

    public boolean refresh(int index) {
        // -11 clears the coordinates without querying the map. It reports a change even when they
        // were already null.
        if (index == -11) {
            coords = null;
            return true;
        } else {
            String response = throttle.resolve(index, this.getGroupName(), this.getIconType());
            IconScreenCoords newCoords = parseCoords(response);
            boolean changed = isChanged(newCoords);
            // Replaced even when unchanged, so coords always holds the latest result.
            coords = newCoords;
            return changed;
        }
    }

    protected IconScreenCoords fetchCoords(int index) {
        String response = throttle.resolve(index, this.getGroupName(), this.getIconType());
        return parseCoords(response);
    }

    protected IconScreenCoords parseCoords(String response) {
        // An empty response or a parse error yields null, which update treats as the icon not
        // being on screen.
        String itemsJson = mapView.executeOnComposite(-1, response);
        if (!StringUtils.isEmpty(itemsJson)) {
            try {
                return LoganSquare.parse(itemsJson, IconScreenCoords.class);
            } catch (IOException doNotCare) {
                DebugLog.logError(TAG, "Exception during parsing response from myVR", doNotCare);
                return null;
            }
        }
        return null;
    }

    public void register() {
        mapView.runCommand(this);
    }

    public void unregister() {
        mapView.removeUpdateListener(this);
    }

    /**
     * null after null is no change; null after a value, or any unequal value, is a change.
     */
    protected boolean isChanged(final IconScreenCoords coords) {
        if (coords == null) {
            return this.coords != null;
        } else {
            return !coords.equals(this.coords);
        }
    }

    /**
     * Updates the overlay for the given index, at most as often as the throttle allows.
     */
    public void update(final int index) {
        final long now = System.currentTimeMillis();
        // A skipped call records no time, so the next call proceeds as soon as the throttle is
        // due.
        if (!throttle.isDue(now)) {
            return;
        }
        boolean changed = refresh(index);
        // Null coordinates hide the overlay, which unregisters it. No further updates come until
        // register() is called again.
        if (coords == null) {
            hide();
        } else if (changed) {
            placeAt((int) coords.getX(), (int) coords.getY());
        }
        throttle.setLastUpdate(now);
    }

    /**
     * Runs the given runnable on the main thread
     */
    public void runOnMap(final Runnable runnable) {
        mapView.post(runnable);
    }

    /**
     * Implements the actual logic around maitaining the component on the view.
     *
     * This method is called from the main thread.
     */
    protected abstract void moveTo(int x, int y);

    /**
     * Places the overlay at the given position.
     *
     * Depending on the calling thread the method make the call on the main thread.
     * In that case the {@link #moveTo(int, int)} is called right away, otherwise through the
     * {@link #runOnMap(Runnable)}.
     *
     * This can be called with thread context.
     */
    protected void placeAt(final int x, final int y) {
        // On the main thread, moveTo runs at once instead of waiting for a posted frame.
        if (ThreadUtils.isMainThread()) {
            moveTo(x, y);
        } else {
            runOnMap(new Runnable() {
                @Override
                public void run() {
                    moveTo(x, y);
                }
            });
        }
    }

    /**
     * Publishes a call to hide the overlay.
     * This will eventually elead to calling {@link #hideIcon()} from the main thread which then means
     * all the building blocks of this class won't do anything any more.
     *
     * This can be called from an arbitary thread. Depending on whether the call comes from the
     * main thread the {@link #hideIcon()} is directly invoked.
     */
    public void hide() {
        if (ThreadUtils.isMainThread()) {
            this.hideIcon();
        } else {
            runOnMap(new Runnable() {
                @Override
                public void run() {
                    hideIcon();
                }
            });
        }
    }

    /**
     * This is always called on the maps thread.
     * Overriding methods should always call super first.
     */
    protected void hideIcon() {
        // Unregistering first stops map updates; clearing coords makes the next refresh count any
        // found position as a change.
        this.unregister();
        coords = null;
    }

    protected abstract String getGroupName();

    protected abstract int getIconType();

}
