/*
 * Callbacks the detail screen gives its presenter: showing a detail, moving or zooming the map,
 * and closing the screen, either plainly or through handleBack.
 */
package com.core.nautical.plotter.detail.view;

import com.core.nautical.plotter.detail.model.PlotterDetail;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface PlotterDetailView {

    void showDetail(PlotterDetail item);

    void closeScreen();

    void showBounds(LatLngBounds bounds);

    void zoomToArea(LatLng topLeft, LatLng botRight);

    void handleBack();
}
