/*
 * Caches typefaces loaded from assets so each asset file is created once per process.
 */
package com.selvimex.core.android.util;

import android.content.Context;
import android.graphics.Typeface;

import com.selvimex.core.android.util.log.DebugLog;

import java.util.Hashtable;

public class TypefaceCache {
    
    /**
     * Static and shared by all callers; also used as the lock.
     */
    private static final Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(Context context, String assetFileName) {
        // Holding the lock across the check and the put stops two threads from creating the same
        // typeface.
        synchronized (typefaces) {
            if (!typefaces.containsKey(assetFileName)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetFileName);
                    typefaces.put(assetFileName, typeface);
                } catch (Exception e) {
                    DebugLog.logError("CORE_TYPE_FACES", "Could not get typeface '" +  assetFileName + ": " + e.getMessage());
                    // A failed load caches nothing, so the next call for the same name tries
                    // again.
                    return null;
                }
            }
            
            return typefaces.get(assetFileName);
        }
    }

}
