/*
 * Creates each listed service and registers its binder with Robolectric, so app code that binds
 * new Intent(context, ServiceClass) is connected to that instance without a real bind. install
 * must run before the code under test binds, and destroy tears every service down when the test
 * ends. The static await polls a condition while running the main looper, so work finished on
 * background threads can post back and be seen.
 */
package com.selvimex.core.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for bound services: creates each service as the system would on the first bind,
 * and hands its binder to every connection that binds it with {@code new Intent(context, ServiceClass)}.
 */
public final class BoundServices {

    /**
     * Services in install order; get and destroy both walk this list.
     */
    private final List<ServiceController<? extends Service>> controllers = new ArrayList<>();

    @SafeVarargs
    public static BoundServices install(Class<? extends Service>... services) {
        BoundServices bound = new BoundServices();
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : services) {
            Intent intent = new Intent(app, cls);
            // Each service is created at install time, before any bind, and its onBind result is
            // registered as the binder.
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
            bound.controllers.add(controller);
            // Registration matches on the intent, so only binds built with the same component as
            // new Intent(app, cls) get this binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                    controller.get().onBind(intent));
        }
        return bound;
    }

    /**
     * Returns the first installed service that is an instance of the class, and throws if none is.
     */
    public <T extends Service> T get(Class<T> cls) {
        for (ServiceController<? extends Service> controller : controllers) {
            if (cls.isInstance(controller.get())) {
                return cls.cast(controller.get());
            }
        }
        throw new IllegalArgumentException(cls + " not installed");
    }

    public void destroy() {
        for (ServiceController<? extends Service> controller : controllers) {
            controller.destroy();
        }
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void await(BooleanSupplier condition) {
        // The condition is given 15 seconds before the test fails.
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The condition is checked before any waiting, so a condition that already holds returns
        // at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs main-looper tasks due in the next 10 ms, then sleeps briefly so background
            // threads can make progress.
            main.idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
