/*
 * Keeps an Android View placed above a map point's screen position. setPoint stores the point,
 * registers the overlay and fetches the point's coordinates, then either hides the overlay or
 * posts a reposition to the view. The posted step hides the view, lets the subclass clear its
 * content, then remeasures and shows it. moveTo shifts the view using the size from the last
 * measure. onMapUpdated passes the point's map id to the inherited update.
 */
package com.core.nautical.map;

import android.view.View;

import com.core.nautical.ais.ui.IconOverlay;
import com.core.nautical.map.myvr.model.IconScreenCoords;
import com.selvimex.core.android.map.myvr.model.MapPoint;

public abstract class MapOverlay<T extends MapPoint> extends IconOverlay {

    protected View view;
    protected int offsetY;
    protected T point;

    public MapOverlay(NauticalMapView mapView, final View view, int offsetY) {
        super(mapView);
        this.view = view;
        this.offsetY = offsetY;
    }

    @Override
    public void onMapUpdated() {
        // Before any point is set, -11 is passed in place of an id.
        update(point != null ? point.getIdForMap() : -11);
    }

    @Override
    protected void moveTo(int x, int y) {
        positionView(x, y, false);
    }

    private void positionView(int x, int y, boolean show) {
        if (show) {
            // measure(0, 0) uses UNSPECIFIED specs, so the view reports the size it wants. For
            // example, a view 100 wide and 40 high with offsetY 10, anchored at (200, 300), is
            // placed at (150, 250).
            view.measure(0, 0);
        }
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();

        //move up by height and offset
        y -= height;
        y -= offsetY;
        //center the x
        x -= width / 2;

        view.setX(x);
        view.setY(y);

        if (show) {
            view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void hideIcon() {
        super.hideIcon();
        view.setVisibility(View.GONE);
    }

    protected void reposition() {
        positionAt(coords);
    }

    protected abstract void clearContent();

    /**
     * The point must be non-null, because getIdForMap is called on it right after register.
     */
    public void setPoint(final T myMapPoint) {
        this.point = myMapPoint;
        register();
        coords = fetchCoords(point.getIdForMap());
        if (coords == null) {
            hide();
        } else {
            positionAt(coords);
        }
    }

    private void positionAt(IconScreenCoords coords) {
        final int x = (int) coords.getX();
        final int y = (int) coords.getY();
        postPosition(x, y);
    }

    private void postPosition(final int x, final int y) {
        // The placement runs later on the view's message queue, so the coordinates captured here
        // are the ones applied even if coords changes meanwhile.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                clearContent();
                positionView(x, y, true);
            }
        });
    }
}
