/*
 * Service that owns one EmmaSession. On create it binds to CommunicationManagerService, and once
 * that binding reports a connection it builds the session and marks itself ready; until then
 * shutdown returns null. The session's loaders all share one single-threaded executor, which
 * onDestroy shuts down together with the binding.
 */
package com.selvimex.core.android.emma;

import android.content.Intent;

import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.util.AssetDataLoader;
import com.selvimex.core.android.util.Clock;
import com.selvimex.core.android.util.FileDataLoader;
import com.selvimex.core.android.util.ResourceLoaderManager;
import com.selvimex.shared.object.service.SharedObjectService;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Creates an {@link EmmaSession} and exposes it as a service.
 * <p/>
 * The service listens to the communication service, and initializes a
 * session when it is up.
 */
public class EmmaSessionService extends SharedObjectService<EmmaSessionService> {

    private Runnable onConnected = new Runnable() {
        @Override
        public void run() {
            session = createSession();
            markReady();
        }
    };

    private EmmaAppInfo appInfo;
    private SharedObjectServiceConnection<CommunicationManagerService> communicationConnection;
    private EmmaSession session;
    private ThreadPoolExecutor executor;

    @Override
    public void onCreate() {
        super.onCreate();
        appInfo = new EmmaAppInfo(this);
        communicationConnection = new SharedObjectServiceConnection<CommunicationManagerService>(this,
                new Intent(this, CommunicationManagerService.class));

        communicationConnection.addCallback(onConnected);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        communicationConnection.unbind();
        // The executor exists only after the session was created, so it can still be null here.
        if (executor != null) {
            executor.shutdown();
        }
    }

    public EmmaSession shutdown() {
        return session;
    }

    private EmmaSession createSession() {
        CommunicationManagerService communicationManagerService = communicationConnection.getService();
        Clock c = new Clock() {
            @Override
            public long now() {
                return System.currentTimeMillis();
            }
        };

        EmmaPreferences emmaPreferences = new EmmaPreferences(this);
        // One core thread with an unbounded queue, so the asset, file and resource loaders below
        // run their tasks one at a time in submission order.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // With an unbounded queue, rejection happens only after shutdown; DiscardPolicy then drops
        // late tasks silently instead of throwing RejectedExecutionException.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        AppFeatureAggregator appFeatureAggregator = new AppFeatureAggregator(new AssetDataLoader(this, executor),
                new SettingsMarshaller(), emmaPreferences);
        OfflineSettingsController offlineSource = new OfflineSettingsController(this,
                new AssetDataLoader(this, executor),
                new FileDataLoader(this, executor),
                new ResourceLoaderManager(this, executor));


        // Feature aggregation and the session each get their own SettingsMarshaller; it holds no
        // fields, so separate instances behave alike.
        return new EmmaSession(c,
                new SettingsMarshaller(),
                offlineSource,
                appFeatureAggregator);
    }

}
