/*
 * Detects the main thread by comparing the main Looper with the calling thread's Looper;
 * checkNotMainThread throws a RuntimeException naming the given method when it is called there.
 */
package com.core.nautical.util;

import android.os.Looper;

public class ThreadUtils {

    public static void checkNotMainThread(String method) {
        if (isMainThread()) {
            throw new RuntimeException(method + " is running on main thread");
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
