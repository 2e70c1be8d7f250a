/*
 * Holds the construction recipes for the subscription billing and product objects, each method
 * wrapping one constructor call. They form a chain: billingClient() feeds remoteService(), whose
 * result together with MapProductSettings feeds repository(), and that repository feeds both
 * subscribeUseCase() and restoreUseCase(). The module keeps no state, so every call returns a new
 * object and any sharing is decided by the providers in the factories that call it.
 */
package com.core.nautical.subscription.di;

import com.core.nautical.billing.BillingClientWrapper;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.subscription.billing.BillingRemoteService;
import com.core.nautical.subscription.config.MapProductSettings;
import com.core.nautical.subscription.usecase.ProductsUseCase;
import com.core.nautical.subscription.usecase.SkuDetailsUseCase;
import com.core.nautical.subscription.repository.ProductRepository;

public final class SubscriptionModule {

    /**
     * Takes no inputs, so this is the root of the chain; BillingClientFactory calls it directly
     * without any provider.
     */
    public final BillingClientWrapper billingClient() {
        return new BillingClientWrapper();
    }

    /**
     * Arguments go straight through in the order the ProductsUseCase constructor takes them. The
     * two use-case methods accept identical parameter lists and differ only in the class they
     * build.
     */
    public final ProductsUseCase subscribeUseCase(TaskExecutor threadExecutor,
                                                             SchedulerProvider postExecutionThread,
                                                             NauticalPreferences nauticalPreferences,
                                                             ProductRepository repository) {
        return new ProductsUseCase(threadExecutor, postExecutionThread, nauticalPreferences, repository);
    }

    public final SkuDetailsUseCase restoreUseCase(TaskExecutor threadExecutor,
                                                         SchedulerProvider postExecutionThread,
                                                         NauticalPreferences nauticalPreferences,
                                                         ProductRepository repository) {
        return new SkuDetailsUseCase(threadExecutor, postExecutionThread, nauticalPreferences, repository);
    }

    /**
     * Receives the remote service rather than the billing client, so the repository reaches the
     * wrapper only through BillingRemoteService.
     */
    public final ProductRepository repository(MapProductSettings mapProductSettings,
                                                        BillingRemoteService remoteService) {
        return new ProductRepository(mapProductSettings, remoteService);
    }

    public final BillingRemoteService remoteService(BillingClientWrapper billingClient) {
        return new BillingRemoteService(billingClient);
    }
}
