/*
 * Declares the injection component that fills the AIS info dialog, the detail fragment and the
 * suggest fragment. Its Builder takes an AISSuggestModule before build creates the component.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.ui.AisInfoDialog;
import com.core.nautical.ais.suggest.view.AISSuggestFragment;
import com.core.nautical.ais.ui.AisDetailFragment;

public interface AISSuggestComponent {
    void injectAisMapView(AisInfoDialog dialog);
    void injectAisPresenter(AisDetailFragment fragment);
    void injectSuggestFragment(AISSuggestFragment fragment);

    interface Builder {
        Builder module(AISSuggestModule module);
        AISSuggestComponent build();
    }
}
