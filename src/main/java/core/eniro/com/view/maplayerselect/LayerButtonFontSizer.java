/*
 * Gives a set of map layer buttons one shared font size: it collects the largest size each button
 * reports and applies the value SizeUtils.getMinimum returns for them to every button, so all
 * labels are drawn at the same size.
 */
package core.eniro.com.view.maplayerselect;

import android.content.Context;

import core.eniro.com.view.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class LayerButtonFontSizer {
    private int[] fontSizes;
    private List<String> labels;

    private LayerButtonFontSizer() {}

    public LayerButtonFontSizer(Context context, List<MapType> types) {
        int size = types.size();

        this.labels = new ArrayList<String>(size);
        // One slot per map type; applyUniformFontSize fills one slot per button, so the button
        // list must not be longer than the type list.
        this.fontSizes = new int[size];

        for(MapType mapType : types) {
            this.labels.add(context.getString(mapType.getLabelResId()));
        }
    }

    public void applyUniformFontSize(List<MapLayerButton> layerButtons) {
         if(layerButtons.size() > 0) {
             int index = 0;
             for(MapLayerButton layerButton : layerButtons) {
                 fontSizes[index] = layerButton.getMaxFontSize();
                 index++;
             }
             int uniformSize = SizeUtils.getMinimum(fontSizes);
             for(MapLayerButton button : layerButtons) {
                 button.setFontSize(uniformSize);
             }
         }
    }
}
