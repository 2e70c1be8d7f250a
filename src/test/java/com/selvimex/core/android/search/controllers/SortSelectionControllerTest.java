package com.selvimex.core.android.search.controllers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.core.resources.AppResources;
import com.selvimex.core.android.search.adapter.SortTypeExtras;
import com.selvimex.core.android.search.adapter.SortTypeExtras.SortType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Job: a sort button in the result list's options menu broadcasts its sort order; pressing the chosen
 * button again returns to the default order.
 */
@RunWith(RobolectricTestRunner.class)
public class SortSelectionControllerTest {

    private final List<SortType> broadcast = new ArrayList<>();
    private int resets;
    private SortSelectionController controller;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(SortTypeExtras.getSortType(intent));
            }
        }, new IntentFilter("com.selvimex.core.android.search.fragment.controllers.SortingFragmentViewController.SortAction"));
        controller = new SortSelectionController(activity, () -> resets++);
        controller.onCreate(null);
    }

    @Test
    public void sortButtonBroadcastsItsOrderAndSecondPressRestoresDefault() {
        controller.getView().findViewById(AppResources.Ids.sort_by_rating_button).performClick();
        controller.getView().findViewById(AppResources.Ids.sort_by_aplhabet_button).performClick();
        controller.getView().findViewById(AppResources.Ids.sort_by_aplhabet_button).performClick();

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(SortType.RATING, SortType.ALPHABETICALLY, SortType.DEFAULT), broadcast);
        assertEquals(3, resets);
    }
}
