package com.selvimex.core.android.search.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selvimex.core.android.emma.EmmaPreferences;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.shared.object.service.SharedObjectService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test helper: saves a settings document (pointing the APIs at the replacement server), binds the
 * services a search service needs, runs the intent that the app started and waits for the search
 * service's final broadcast.
 */
public final class SearchServiceRun {

    private final BoundServices services;
    private final Map<Class<?>, ServiceController<?>> running = new HashMap<>();
    private int startId;

    public SearchServiceRun(String settingsJson) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new EmmaPreferences(app).saveAppVersion();
        try (FileOutputStream out = app.openFileOutput("settings.json", Context.MODE_PRIVATE)) {
            out.write(settingsJson.getBytes(StandardCharsets.UTF_8));
        }
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class);
    }

    /**
     * Runs the next service of that class that the app's code starts (waiting for it) and returns it
     * once it has broadcast the end of its request (a state other than 0) under the given action.
     */
    public <T extends Service> T runStarted(Class<T> serviceClass, String action, AtomicReference<Intent> result) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        while (started == null) {
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                // The app starts it once its own callbacks have run.
                BoundServices.await(() -> shadowOf(app).peekNextStartedService() != null);
            } else if (serviceClass.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (SearchStateExtras.getSearchState(intent) != 0) {
                    result.set(intent);
                }
            }
        };
        app.registerReceiver(receiver, new IntentFilter(action));
        @SuppressWarnings("unchecked")
        ServiceController<T> controller = (ServiceController<T>) running.get(serviceClass);
        if (controller == null) {
            controller = Robolectric.buildService(serviceClass, started).create();
            running.put(serviceClass, controller);
            if (controller.get() instanceof SharedObjectService) {
                // A screen that binds the service afterwards reaches this running instance, as on Android.
                Intent bind = new Intent(app, serviceClass);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), controller.get().onBind(bind));
            }
        }
        // A service that is still running takes the next start itself, as on Android.
        controller.withIntent(started).startCommand(0, ++startId);
        BoundServices.await(() -> result.get() != null);
        app.unregisterReceiver(receiver);
        return controller.get();
    }

    public void destroy() {
        services.destroy();
    }
}
