/*
 * Turns fragment view lifecycle callbacks into show and hide notifications for the AIS suggest
 * fragment. On first use, getHelper builds the forwarding callbacks through StubFragmentManager.
 * These wrap a listener that checks each fragment's type and calls whichever SuggestListener is
 * set at that moment.
 */
package com.core.nautical.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.core.nautical.ais.suggest.view.AISSuggestFragment;
import com.core.nautical.util.StubFragmentManager;

public class AisSuggestController {

    private SuggestListener listener;
    private StubFragmentManager.ForwardingLifecycleCallbacks helper;

    public StubFragmentManager.ForwardingLifecycleCallbacks getHelper() {
        if (helper == null) {
            initHelper();
        }
        return helper;
    }

    public void setListener(final SuggestListener listener) {
        this.listener = listener;
    }

    /**
     * The method is synchronized and re-checks helper before assigning it, so if two calls race,
     * the helper stored first is kept and the second one is discarded.
     */
    synchronized void initHelper() {
        StubFragmentManager.FragmentViewListener fragListener;
        fragListener = new StubFragmentManager.FragmentViewListener() {

            @Override
            public void onViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // The listener field is read on every callback, so setListener may come before or
                // after getHelper. With no listener set, the event is dropped, and views of other
                // fragment types are ignored.
                if (listener == null) {
                    return;
                }
                if (f instanceof AISSuggestFragment) {
                    listener.onSuggestShown();
                }
            }

            @Override
            public void onViewDestroyed(FragmentManager fm, Fragment f) {
                if (listener == null) {
                    return;
                }
                if (f instanceof AISSuggestFragment) {
                    listener.onSuggestHidden();
                }
            }
        };

        StubFragmentManager stubManager = new StubFragmentManager();

        if (helper == null) {
            helper = stubManager.createCallbacks(fragListener);
        }
    }

    public interface SuggestListener {

        void onSuggestShown();

        void onSuggestHidden();
    }
}
