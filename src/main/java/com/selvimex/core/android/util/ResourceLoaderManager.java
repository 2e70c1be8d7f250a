/*
 * Holds the context, the executor, a MainThreadDispatcher poster and a map of SettingsCallback
 * objects keyed by arbitrary objects, all set up in the constructor.
 */
package com.selvimex.core.android.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class ResourceLoaderManager implements Loader {
    
    public ResourceLoaderManager(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
        
        this.poster = new MainThreadDispatcher();
        this.callbacks = new HashMap<Object, SettingsCallback>();
    }
    
    private ExecutorService executor;
    private MainThreadPoster poster;
    private Context context;

    /**
     * Starts empty; keys are compared with their equals and hashCode.
     */
    private Map<Object, SettingsCallback> callbacks;

}
