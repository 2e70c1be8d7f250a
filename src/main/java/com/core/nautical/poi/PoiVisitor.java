/*
 * Visitor through which each POI component, namely the controller, map presenter, panel fragment
 * and user overlay, is handed to the host; the nested builder takes a PoiModule and then builds
 * the visitor.
 */
package com.core.nautical.poi;

import com.core.nautical.poi.map.PoiMapPresenter;
import com.core.nautical.poi.ui.PoiPanelFragment;

public interface PoiVisitor {

    void visitPoiController(PoiController poiController);

    void visitPoiMapPresenter(PoiMapPresenter poiMapPresenter);

    void visitPoiHelper(PoiPanelFragment poiPanelFragment);

    void visitUserPoiLayer(UserPoiOverlay userPoiLayer);

    interface PoiVisitorBuilder {

        PoiVisitorBuilder withModule(PoiModule poiModule);

        PoiVisitor build();
    }
}
