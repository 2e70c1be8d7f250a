package com.selvimex.core.android.util;

public interface Loader2 {
    /**
     * Marker interface with no methods.
     */
    interface SettingsCallback {
        
    }

}
