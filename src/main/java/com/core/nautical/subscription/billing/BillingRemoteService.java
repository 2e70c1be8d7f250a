package com.core.nautical.subscription.billing;

import com.android.billingclient.api.j;
import com.android.billingclient.api.l;
import com.core.nautical.billing.BillingClientWrapper;

import e.d.b.f_2;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Turns the callback-based billing client into an Observable of subscription details.
 */
public final class BillingRemoteService {
    private final BillingClientWrapper billingClient;

    public BillingRemoteService(BillingClientWrapper billingClient) {
        f_2.b(billingClient, "billingClient");
        this.billingClient = billingClient;
    }

    public final Observable<List<j>> querySubscriptions(final List<String> skuList) {
        f_2.b(skuList, "skuList");
        Observable observable = Observable.a((Observable.OnSubscribe) (new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                call((Subscriber) o);
            }

            // The query runs inside OnSubscribe, so every subscriber triggers its own billing
            // request.
            public final void call(final Subscriber subscriber) {
                // "subs" limits the query to subscription SKUs.
                BillingRemoteService.getBillingClient(BillingRemoteService.this).querySkuDetails(skuList, "subs", new l() {
                    @Override
                    public final void a(int responseCode, List<j> skuDetails) {
                        // Only code 0 emits the list and completes. Any other code becomes an
                        // error whose message holds the code.
                        if (responseCode == 0) {
                            subscriber.onNext(skuDetails);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError((Throwable) (new Exception("billing client didn't return OK (code: " + responseCode + ')')));
                        }
                    }
                });
            }
        }));
        f_2.a(observable, "Observable.create { subs\u2026         })\n            }");
        return observable;
    }

    public static final BillingClientWrapper getBillingClient(BillingRemoteService service) {
        return service.billingClient;
    }
}
