/*
 * Lists the map layers a panel can offer and maps each one to the drawable and string resource its
 * layer button uses.
 */
package core.eniro.com.view.maplayerselect;

import core.eniro.com.view.R;

public enum MapType {
    NORMAL,
    AERIAL,
    HYBRID,
    NAUTICAL;

    public int getLayerButtonResId() {
        switch (this) {
            case NORMAL: return R.drawable.normal_layer_button;
            case AERIAL: return R.drawable.aerial_layer_button;
            case HYBRID: return R.drawable.hybrid_layer_button;
            case NAUTICAL: return R.drawable.nautical_layer_button;
        }
        // Reached only by a constant missing from the switch; all four current constants are
        // listed.
        return -1;
    }

    public int getLabelResId() {
        switch (this) {
            case NORMAL: return R.string.map_type_normal;
            case AERIAL: return R.string.map_type_aerial;
            case HYBRID: return R.string.map_type_hybrid;
            case NAUTICAL: return R.string.map_type_nautical;
            }
            return -1;
    }
}
