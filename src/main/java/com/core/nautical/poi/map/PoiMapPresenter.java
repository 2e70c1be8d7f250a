/*
 * Shows a tapped chart point: selectPoi keeps the selection and posts a one-location model from
 * MapPoiMapper on the event bus, and hide posts an empty model to clear it. Both calls also show
 * or hide the bottom sheet when one was given.
 */
package com.core.nautical.poi.map;

import android.content.Context;
import android.view.View;

import com.core.nautical.map.bounds.TaggedArrayList;
import com.core.nautical.map.mapper.MapPoiMapper;
import com.core.nautical.poi.PoiController;
import com.core.nautical.poi.selection.PoiSelection;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.util.EventBusFacade;
import com.selvimex.core.android.map.myvr.MyvrMapView;

/**
 * Marks the chart point the user tapped and shows the bottom sheet for it; hide clears both.
 */
public class PoiMapPresenter {

    /**
     * Set only by PoiMapPresenter_MembersInjector; selectPoi and hide read it without a null
     * check, so injection has to come before either call.
     */
    EventBusFacade eventBus;

    private final View bottomSheet;
    private final MapPoiMapper mapper = new MapPoiMapper();
    private PoiSelection selection;

    public PoiMapPresenter(PoiController.PoiComponentProvider componentProvider, MyvrMapView mapView,
                           View bottomSheet, Context context, NauticalPreferences preferences) {
        this.bottomSheet = bottomSheet;
        componentProvider.getPoiVisitor().visitPoiMapPresenter(this);
    }

    public void selectPoi(PoiSelection selection) {
        this.selection = selection;
        eventBus.post(new TaggedArrayList(mapper.createLocationModel(selection.getLocation())));
        if (bottomSheet != null) {
            bottomSheet.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // Only a live selection posts the empty model, so repeated hides post it once, while the
        // sheet below is hidden every time.
        if (selection != null) {
            selection = null;
            eventBus.post(new TaggedArrayList(mapper.createEmptyModel()));
        }
        if (bottomSheet != null) {
            bottomSheet.setVisibility(View.GONE);
        }
    }
}
