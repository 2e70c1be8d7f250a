package com.core.nautical.tour;

import android.support.v4.app.FragmentManager;

import app.storage.RecencyTracker;

import com.core.nautical.route.tutorial.PoiTutorial;

/**
 * Shows the add-POI tutorial and remembers whether it has been shown.
 */

public class PoiTourHelper {

    /**
     * Uses the same "addPOITour" key that showPoiTour passes.
     */
    public static boolean hasShownPoiTour(){
        return RecencyTracker.check(0, "addPOITour");
    }

    /**
     * Always shows the tutorial. Callers check hasShownPoiTour first to avoid repeats.
     */
    public static void showPoiTour(FragmentManager fragmentManager){
        PoiTutorial.showPoiTutorial(fragmentManager);
        RecencyTracker.record("addPOITour");
    }

}
