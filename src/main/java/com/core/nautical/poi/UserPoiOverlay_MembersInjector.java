/*
 * Fills a UserPoiOverlay's update service, deletion service and event bus fields from three
 * providers. Each injectFields call asks every provider once, so the overlay gets whatever
 * instance each provider hands out at that moment. A null overlay is rejected with a
 * NullPointerException before any provider is asked.
 */
package com.core.nautical.poi;

import com.core.nautical.poi.usecase.DeleteUserPOI;
import com.core.nautical.poi.usecase.UpdateUserPOI;
import com.core.nautical.util.EventBusFacade;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UserPoiOverlay_MembersInjector implements MembersInjector<UserPoiOverlay> {
    private final Provider<UpdateUserPOI> userPoiServiceProvider;
    private final Provider<DeleteUserPOI> poiDeletionServiceProvider;
    private final Provider<EventBusFacade> eventBusProvider;

    public UserPoiOverlay_MembersInjector(Provider<UpdateUserPOI> userPoiServiceProvider, Provider<DeleteUserPOI> poiDeletionServiceProvider, Provider<EventBusFacade> eventBusProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails later on get().
        assert userPoiServiceProvider != null;
        this.userPoiServiceProvider = userPoiServiceProvider;
        assert poiDeletionServiceProvider != null;
        this.poiDeletionServiceProvider = poiDeletionServiceProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<UserPoiOverlay> create(Provider<UpdateUserPOI> userPoiServiceProvider, Provider<DeleteUserPOI> poiDeletionServiceProvider, Provider<EventBusFacade> eventBusProvider) {
        return new UserPoiOverlay_MembersInjector(userPoiServiceProvider, poiDeletionServiceProvider, eventBusProvider);
    }

    @Override
    public void injectMembers(UserPoiOverlay instance) {
        // Delegates to injectFields, so both entry points share the same null check and
        // assignments.
        injectFields(instance);
    }

    public void injectFields(UserPoiOverlay instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.userPoiService = userPoiServiceProvider.get();
            instance.poiDeletionService = poiDeletionServiceProvider.get();
            instance.eventBus = eventBusProvider.get();
        }
    }
}
