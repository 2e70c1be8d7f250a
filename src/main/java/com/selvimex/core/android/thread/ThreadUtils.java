package com.selvimex.core.android.thread;

import android.os.Looper;

/**
 * Thread utility class which has methods to simplify working with threads.
 *
 */
public class ThreadUtils {

    private static final String lineSeparator = System.getProperty("line.separator");
    public static final Object lock = new Object();
    
    static long timestamp = 0l;
    static float ratio = 0;
    
    /**
     * Checks if it is the main thread which called this method.
     * 
     * @return true if main thread, false if not
     */
    public static boolean isMainThread() {
        // Looper.myLooper() is null on a thread without a looper, so equals returns false rather
        // than throwing.
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

}
