package com.core.nautical.tour;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alexandrius.accordionswipelayout.library.SwipeLayout;
import com.core.nautical.NauticalCoreApplication;

import app.storage.RecencyTracker;

/**
 * Shows swipe hints on list items and counts how often they have been shown.
 */

public class TourHints {
    private static SharedPreferences getTourPreferences() {
        Context context = NauticalCoreApplication.getInstance().getApplicationContext();
        return context.getSharedPreferences("SelvimexNauticalAppTours", Context.MODE_PRIVATE);
    }

    /**
     * A count that was never stored reads as 0.
     */
    private static int getTourCount(String countKey) {
        return getTourPreferences().getInt(countKey, 0);
    }

    private static void setTourCount(String countKey, int count) {
        // commit writes synchronously, so the next read sees the new count.
        getTourPreferences().edit().putInt(countKey, count).commit();
    }

    /**
     * First view stores 1 under countKey. On the second view the count becomes 2, tourName goes to
     * RecencyTracker.record, and the stored count stays 1.
     */
    private static void recordTourView(String tourName, String countKey) {
        int count = getTourCount(countKey);
        count++;
        // After the second view the tour is marked as done
        if( count >= 2) {
            RecencyTracker.record(tourName);
        } else {
            setTourCount(countKey, count);
        }
    }

    /**
     * Skipped when RecencyTracker.check(0, tourName) is true, the same check shouldShowTour inverts.
     */
    public static void showSwipeHint(final RecyclerView recyclerView, final String tourName, final String countKey){

        if (!RecencyTracker.check(0, tourName)) {
            // Posting defers the lookup until the RecyclerView has had a chance to lay out its
            // first child.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View item = recyclerView.getLayoutManager().findViewByPosition(0);
                    // An empty list or a first row that is not a SwipeLayout records nothing.
                    if(item != null && item instanceof SwipeLayout) {
                        ((SwipeLayout) item).closeItem();
                        item.invalidate();
                        recordTourView(tourName, countKey);
                    }
                }
            });
        }
    }

    /**
     * Counts a view every time, with no RecencyTracker.check(0, tourName) check.
     */
    public static void dismissSwipeHint(SwipeLayout swipeLayout, final String tourName, final String countKey) {
        swipeLayout.closeItem();
        recordTourView(tourName, countKey);
    }

    public static boolean shouldShowTour(String tourName){
        return !RecencyTracker.check(0, tourName);
    }

}
