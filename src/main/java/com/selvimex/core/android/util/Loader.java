/*
 * Declares the empty SettingsCallback type used as the value type by ResourceLoaderManager.
 */
package com.selvimex.core.android.util;

public interface Loader {
    interface SettingsCallback {
        
    }

}
