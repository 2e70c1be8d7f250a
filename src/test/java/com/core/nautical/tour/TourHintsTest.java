package com.core.nautical.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alexandrius.accordionswipelayout.library.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The swipe hint a list of swipe rows shows: the first showing is counted, the second marks the tour done, and a
 * done tour is shown no more.
 */
@RunWith(RobolectricTestRunner.class)
public class TourHintsTest {

    @Test
    public void theHintIsShownTwiceThenTheTourIsDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                Context context = parent.getContext();
                SwipeLayout row = new SwipeLayout(context);
                row.addView(new TextView(context));
                row.addView(new TextView(context));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        String tour = "hintTestTour";
        String countKey = "hintTestTourCount";
        Context context = activity.getApplicationContext();

        assertTrue(TourHints.shouldShowTour(tour));
        TourHints.showSwipeHint(list, tour, countKey);
        ShadowLooper.idleMainLooper();
        assertEquals(1, context.getSharedPreferences("SelvimexNauticalAppTours", Context.MODE_PRIVATE).getInt(countKey, 0));
        assertTrue(TourHints.shouldShowTour(tour));

        TourHints.showSwipeHint(list, tour, countKey);
        ShadowLooper.idleMainLooper();
        assertFalse(TourHints.shouldShowTour(tour));
    }
}
