/*
 * Wraps the billing client wrapper's subscription SKU lookup in an RxJava Observable.
 * querySubscriptions builds a cold Observable whose OnSubscribe asks the wrapper for the details
 * of the given SKUs with the "subs" type. The listener callback then becomes one emission followed
 * by completion, or an error. Nothing is queried until something subscribes.
 */
package com.core.nautical.subscription.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.core.nautical.billing.BillingClientWrapper;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public final class BillingRemoteService {
    private final BillingClientWrapper billingClient;

    public BillingRemoteService(BillingClientWrapper billingClient) {
        Intrinsics.checkParameterIsNotNull(billingClient, "billingClient");
        this.billingClient = billingClient;
    }

    /**
     * Each subscription sends its own query. With a response code of 0 for ["a", "b"], the
     * returned list is delivered once and the stream completes.
     */
    public final Observable<List<SkuDetails>> querySubscriptions(final List<String> skuList) {
        Intrinsics.checkParameterIsNotNull(skuList, "skuList");
        Observable observable = Observable.create((Observable.OnSubscribe) (new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                call((Subscriber) o);
            }

            public final void call(final Subscriber subscriber) {
                BillingRemoteService.getBillingClient(BillingRemoteService.this).querySkuDetails(skuList, "subs", new SkuDetailsResponseListener() {
                    @Override
                    public final void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetails) {
                        if (responseCode == 0) {
                            subscriber.onNext(skuDetails);
                            subscriber.onCompleted();
                        } else {
                            // Any code other than 0, the billing library's OK value, becomes an
                            // Exception that carries the code, e.g. code 3 gives "billing client
                            // didn't return OK (code: 3)", and nothing is emitted.
                            subscriber.onError((Throwable) (new Exception("billing client didn't return OK (code: " + responseCode + ')')));
                        }
                    }
                });
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.create { subs\u2026         })\n            }");
        return observable;
    }

    /**
     * Static accessor the anonymous OnSubscribe uses to reach the enclosing instance's wrapper.
     */
    public static final BillingClientWrapper getBillingClient(BillingRemoteService service) {
        return service.billingClient;
    }
}
