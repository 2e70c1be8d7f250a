/*
 * Application class that starts the call-log import when the process starts and hands out one
 * process-wide EventBus. The bus is built lazily under a static lock on the first getEventBus
 * call. At that point a subscriber is registered that logs each ThrowableFailureEvent's throwable
 * on the main thread.
 */
package com.selvimex.core.android;

import android.support.multidex.MultiDexApplication;

import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.lookup.calllog.CallLogImportService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public class CoreApplication extends MultiDexApplication {

    /**
     * Instance of EventBus. Must only exists 1 
     */
    private static volatile EventBus eventBus;
    
    private static final Object lock = new Object();
    
    /**
     * Class to handle failing events 
     */
    private static EventSubscriber errorSubscriber = new EventSubscriber(){
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ThrowableFailureEvent e){
            DebugLog.logError("CORE", "EventBusError", e.getThrowable());
        }
    };    

    @Override
    public void onCreate() {
        super.onCreate();
        CallLogImportService.startImport(this);
    }
    
    /**
     * Centralized access to Eventbus
     * 
     * @return Instance of eventbus.
     */
    public static EventBus getEventBus() {
        // Checking and building inside the lock makes concurrent first callers receive the same
        // bus, with the error subscriber registered on it only once.
        synchronized (lock) {
            if(eventBus == null){
                eventBus = EventBus.builder().build();
                eventBus.register(errorSubscriber);           
            }
        }
        
        return eventBus;
    }

    
}
