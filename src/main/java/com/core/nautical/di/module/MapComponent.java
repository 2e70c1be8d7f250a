/*
 * Declares how the two offline-region fragments receive their dependencies, and a builder that
 * takes the MapModule before the component is built.
 */
package com.core.nautical.di.module;

import com.core.nautical.boatdetails.OfflineMapConfigureRegionFragment;
import com.core.nautical.boatdetails.OfflineRegionsListFragment;

public interface MapComponent {
    interface MapComponentBuilder {
        /**
         * The module is supplied here, and build() is then called to get the component.
         */
        MapComponentBuilder setModule(MapModule userModule);

        MapComponent build();
    }

    void injectListener(OfflineRegionsListFragment listener);
    void injectView(OfflineMapConfigureRegionFragment view);

}
