/*
 * Binds the seven views of one suggestion row to the view holder's fields by id. The constructor
 * looks up each view in source and fails if any of them is missing or has the wrong type. unbind
 * nulls those fields and the stored target, so it can run only once; a second call throws
 * IllegalStateException.
 */
package com.core.nautical.ais.suggest.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.core.nautical.R;

public class AISSuggestAdapter$AISSuggestVH_ViewBinding
        implements Unbinder {
    private AISSuggestAdapter.AISSuggestVH target;

    public AISSuggestAdapter$AISSuggestVH_ViewBinding(AISSuggestAdapter.AISSuggestVH target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is absent or the
        // view has another type.
        target.shipFlag = Utils.findRequiredViewAsType(source, R.id.ais_suggest_item_flag, "field 'shipFlag'", ImageView.class);
        target.shipName = Utils.findRequiredViewAsType(source, R.id.ais_suggest_item_name, "field 'shipName'", TextView.class);
        target.shipCallSign = Utils.findRequiredViewAsType(source, R.id.ais_suggest_item_callsign, "field 'shipCallSign'", TextView.class);
        target.shipLength = Utils.findRequiredViewAsType(source, R.id.ais_suggest_item_length, "field 'shipLength'", TextView.class);
        target.shipMMSI = Utils.findRequiredViewAsType(source, R.id.ais_suggest_item_mmsi, "field 'shipMMSI'", TextView.class);
        target.shipType = Utils.findRequiredViewAsType(source, R.id.ais_suggest_item_type, "field 'shipType'", TextView.class);
        // Both row layouts must contain this id, because every holder is bound here whatever its
        // view type.
        target.favoriteIcon = Utils.findRequiredViewAsType(source, R.id.ais_favorite_icon, "field 'favoriteIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        AISSuggestAdapter.AISSuggestVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind fail at the check above.
        this.target = null;

        target.shipFlag = null;
        target.shipName = null;
        target.shipCallSign = null;
        target.shipLength = null;
        target.shipMMSI = null;
        target.shipType = null;
        target.favoriteIcon = null;
    }
}
