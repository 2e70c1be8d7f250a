package com.selvimex.core.android.testing;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper: a screen test leaves the app's process-wide singletons (open databases, the local
 * broadcast manager with its receivers) behind, and Robolectric keeps static fields from one test to the
 * next. Forgetting them lets the next test start as a new process would.
 */
public final class ProcessSingletons {

    private static final String[][] INSTANCES = {
            {"com.selvimex.core.android.launcher.history.HistoryDatabase", "instance"},
            {"com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchDatabaseHelper", "mInstance"},
            {"com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchQueryHelper", "mInstance"},
            {"com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper", "mInstance"},
            {"com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper", "mInstance"},
            {"com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseHelper", "mInstance"},
            {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
    };

    private ProcessSingletons() {
    }

    public static void forget() throws ReflectiveOperationException {
        for (String[] instance : INSTANCES) {
            Class<?> owner = Class.forName(instance[0]);
            Field field = owner.getDeclaredField(instance[1]);
            field.setAccessible(true);
            field.set(null, null);
            for (Field counter : owner.getDeclaredFields()) {
                if (counter.getName().equals("usageCounter")) {
                    counter.setAccessible(true);
                    ((AtomicInteger) counter.get(null)).set(0);
                }
            }
        }
    }
}
