/*
 * Fills the UsageTracker field of the configure-region fragment from a provider; injectMembers
 * delegates to injectFields, which rejects a null instance.
 */
package com.core.nautical.boatdetails;

import com.core.nautical.tracking.UsageTracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class OfflineMapConfigureRegionFragment_MembersInjector
        implements MembersInjector<OfflineMapConfigureRegionFragment> {
    private final Provider<UsageTracker> mapManagerProvider;

    public OfflineMapConfigureRegionFragment_MembersInjector(Provider<UsageTracker> mapManagerProvider) {
        // The check runs only when assertions are enabled.
        assert mapManagerProvider != null;
        this.mapManagerProvider = mapManagerProvider;
    }

    public static MembersInjector<OfflineMapConfigureRegionFragment> create(Provider<UsageTracker> mapManagerProvider) {
        return new OfflineMapConfigureRegionFragment_MembersInjector(mapManagerProvider);
    }

    @Override
    public void injectMembers(OfflineMapConfigureRegionFragment instance) {
        injectFields(instance);
    }

    public void injectFields(OfflineMapConfigureRegionFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on each injection.
        instance.mapManager = this.mapManagerProvider.get();
    }

}
