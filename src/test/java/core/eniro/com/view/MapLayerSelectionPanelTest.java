/*
 * Inflates the map_layer layout and checks MapLayerSelectionPanel. The header text comes first, a
 * repeated layer type gets a single button, and a tapped button reports its type to the listener
 * once.
 */
package core.eniro.com.view;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
public class MapLayerSelectionPanelTest {

    @Test
    public void aTappedLayerIsReportedOnceDuplicatesDropAndTheHeaderComesFirst() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.map_layer, null);
        MapLayerSelectionPanel panel = (MapLayerSelectionPanel) view.findViewById(R.id.map_layer_selection);
        final List<MapType> selected = new ArrayList<>();
        panel.setLayerSelectedListener(new MapLayerSelectionPanel.LayerSelectedListener() {
            @Override
            public void onLayerSelected(MapType type) {
                selected.add(type);
            }
        });
        // NAUTICAL is given twice, so these four types leave three buttons in the row, the last of
        // them AERIAL.
        panel.setLayerTypes(MapType.NAUTICAL, MapType.NORMAL, MapType.NAUTICAL, MapType.AERIAL);

        // Child 0 is the header and child 1 is the row of buttons.
        assertEquals("Map layers", ((TextView) panel.getChildAt(0)).getText().toString());
        LinearLayout row = (LinearLayout) panel.getChildAt(1);
        assertEquals(3, row.getChildCount());
        MapLayerButton aerial = (MapLayerButton) row.getChildAt(2);
        assertEquals(MapType.AERIAL, aerial.getType());

        aerial.performClick();

        // The click reaches the listener exactly once, carrying the tapped button's type.
        assertEquals(1, selected.size());
        assertEquals(MapType.AERIAL, selected.get(0));
    }
}
