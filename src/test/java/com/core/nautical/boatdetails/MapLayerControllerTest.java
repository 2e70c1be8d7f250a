package com.core.nautical.boatdetails;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.LinearLayout;

import com.core.nautical.AppResources;
import com.selvimex.core.android.map.MapPreferences;

import core.eniro.com.view.maplayerselect.MapLayerButton;
import core.eniro.com.view.maplayerselect.MapLayerSelectionPanel;
import core.eniro.com.view.maplayerselect.MapType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapLayerControllerTest {

    @Test
    public void theChosenLayerIsStoredAsItsMapTypeAndReported() {
        Context context = RuntimeEnvironment.getApplication();
        MapPreferences preferences = new MapPreferences(context);
        final List<Integer> reported = new ArrayList<>();
        MapLayerController controller = new MapLayerController(preferences, new MapLayerController.OnLayerSelectedListener() {
            @Override
            public void onLayerSelected(int layerType) {
                reported.add(layerType);
            }
        });
        LinearLayout menu = new LinearLayout(context);

        controller.showLayerPanel(menu);

        MapLayerSelectionPanel panel = (MapLayerSelectionPanel) menu.findViewById(AppResources.Id.map_layer_selection);
        LinearLayout row = (LinearLayout) panel.getChildAt(1);
        MapLayerButton hybrid = (MapLayerButton) row.getChildAt(3);
        assertEquals(MapType.HYBRID, hybrid.getType());

        MapLayerButton aerial = (MapLayerButton) row.getChildAt(2);
        aerial.performClick();

        assertEquals(1, preferences.getSelectedMapType());
        assertEquals(1, reported.size());
        assertEquals(Integer.valueOf(1), reported.get(0));
    }
}
