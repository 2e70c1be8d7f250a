/*
 * A floating tooltip that follows one AIS ship icon on the map and selects that ship when tapped.
 * show() pauses the throttle, registers for map updates and asks IconOverlay.refresh for the
 * icon's screen position. If the icon is found, the view is filled from the matching Realm
 * Properties row, placed above the icon, and the throttle resumes. Later map updates call update()
 * with the same MMSI, which moves the tooltip through moveTo, or hides it once the icon no longer
 * has coordinates. Hiding unregisters the listener and clears coords.
 */
package com.core.nautical.ais.ui;

import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.ais.model.Properties;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.myvr.model.IconScreenCoords;
import com.selvimex.core.android.map.myvr.MyvrMapView;

import org.apache.commons.lang3.StringUtils;

import io.realm.Realm;
import io.realm.RealmResults;

public class ShipTooltip extends IconOverlay {

    public static final String TAG = "com.core.nautical.ais.b.l";

    /**
     * The ship being followed. It is the index passed to the icon lookup on every map update, and
     * the value handed to the select listener on tap.
     */
    private int shipMmsi;
    private final ShipSelectListener listener;
    private View tooltipView;
    private TextView nameText;
    private TextView typeText;
    private TextView arrowView;
    private TextView destinationText;
    /**
     * Pixel gap kept between the tooltip's bottom edge and the icon position.
     */
    private int bottomMargin;


    public ShipTooltip(MyvrMapView mapView, View tooltipView, ShipSelectListener listener) {
        super((NauticalMapView)mapView);
        this.listener = listener;
        bindViews(tooltipView);
        bottomMargin = tooltipView.getContext().getResources().getDimensionPixelSize(
                R.dimen.ais_tooltip_bottom_margin);
    }

    private void bindViews(View view) {
        this.tooltipView = view;
        // Passes the followed MMSI to the listener, then hides, which also unregisters from map
        // updates.
        this.tooltipView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(shipMmsi);
                }
                ShipTooltip.this.hide();
            }
        });
        nameText = (TextView) view.findViewById(R.id.ais_dialog_ship_name);
        typeText = (TextView) view.findViewById(R.id.ais_dialog_ship_type);
        arrowView = (TextView) view.findViewById(R.id.ais_dialog_ship_arrow);
        destinationText = (TextView) view.findViewById(R.id.ais_dialog_ship_destination);
    }

    @Override
    public void onMapUpdated() {
       // Goes through the throttle check, so fast map movement repositions the tooltip only when
       // the throttle says an update is due.
       update(this.shipMmsi);
    }

    /**
     * Shows the tooltip for the given ship, reading its properties from the given realm.
     */
    public void show(int mmsi, final Realm realm) {
        // Paused here, and resumed only in loadAndPosition after the view has been filled and
        // placed.
        throttle.pause();
        this.shipMmsi = mmsi;
        this.register();
        // The return value is not used; only the coords that refresh leaves behind matter here.
        this.refresh(mmsi);
        if (coords == null) {
            hide();
        } else {
            showAtCoords(coords, mmsi, realm);
        }
    }

    public boolean hasShip(int mmsi) {
        // Uses fetchCoords, so the followed ship's stored coords are left unchanged.
        IconScreenCoords coords = fetchCoords(mmsi);
        return coords != null;
    }

    private void showAtCoords(IconScreenCoords coords, final int selectedId, final Realm realm) {
        loadAndPosition((int) coords.getX(), (int) coords.getY(), selectedId, realm);
    }

    private void loadAndPosition(final int x, final int y, final int mmsi, final Realm realm) {
        // The realm is queried inside the posted runnable, so it must still be open and usable on
        // the view's thread when that runs.
        tooltipView.post(new Runnable() {
            @Override
            public void run() {
                // Hidden first. If no Properties row matches, the tooltip stays hidden and the
                // throttle stays paused.
                tooltipView.setVisibility(View.GONE);
                // query the database for the properties
                RealmResults<Properties> propResults =
                        realm.where(Properties.class).equalTo("mmsi", mmsi).findAll();
                if(propResults.isEmpty()) {
                    return;
                }
                Properties properties = propResults.first();
                bindProperties(properties);
                throttle.resume();
                placeAbove(x, y, true);
            }
        });
    }

    private void bindProperties(Properties properties) {
        nameText.setText(properties.getName());
        bindDetails(properties);
    }

    private void bindDetails(final Properties properties) {
        final String shipType = properties.getShipType();
        final String destination = properties.getDestination();
        // The arrow shows only when both type and destination are non-empty. For example, a type
        // with an empty destination hides the arrow and the destination but still shows the type.
        final int visibility = StringUtils.isAnyEmpty(shipType, destination) ? View.GONE: View.VISIBLE;
        arrowView.setVisibility(visibility);
        setTextOrHide(typeText, shipType);
        setTextOrHide(destinationText, destination);
    }

    private void setTextOrHide(final TextView view, final String text) {
        if (StringUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void moveTo(int x, int y) {
        // Moves driven by map updates reuse the size measured at first placement and leave
        // visibility unchanged.
        placeAbove(x, y, false);
    }

    private void placeAbove(final int x, final int y, final boolean notify) {
        if (notify) {
            // Measured only on first placement, with unconstrained specs, so the view reports its
            // natural size.
            tooltipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        final int height = tooltipView.getMeasuredHeight();
        final int width = tooltipView.getMeasuredWidth();
        // Example: icon at (300, 500) with a measured size of 200 × 80 and a margin of 10 gives y
        // = 500 − 80 − 10 = 410 and x = 300 − 100 = 200. The tooltip is centred horizontally above
        // the icon.
        final int yTarget = y - height - bottomMargin;
        final int xTarget = x - width/2;
        tooltipView.setY(yTarget);
        tooltipView.setX(xTarget);
        if (notify) {
            tooltipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideIcon() {
        // The base method runs first, as IconOverlay asks, which unregisters the listener and
        // clears coords before the view is hidden.
        super.hideIcon();
        tooltipView.setVisibility(View.GONE);
    }

    @Override
    protected String getGroupName() {
        // The group name and icon type are passed with the MMSI to throttle.resolve to locate this
        // ship's icon on the map.
        return "PoiGroupAIS";
    }

    @Override
    protected int getIconType() {
        return 11;
    }

    public interface ShipSelectListener {
        public void onSelected(int mmsi);
    }
}
