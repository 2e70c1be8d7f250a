/*
 * Base for remote service wrappers: it holds the read/write lock and stale flag that subclasses
 * use to rebuild their clients, and it sets test mode from developer settings before calling the
 * subclass init hook.
 */
package com.core.nautical.network;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.preferences.NauticalDeveloperSettings;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class RemoteServiceBase {
    protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    protected final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    protected final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    protected boolean stale = true;

    protected boolean offlineMode;

    public RemoteServiceBase() {
        offlineMode = new NauticalDeveloperSettings(NauticalCoreApplication.getInstance()).isTestApiEnabled();
        // This runs inside the base constructor, before subclass fields and constructor bodies are
        // set, so init may rely only on base fields such as offlineMode.
        init();
    }

    protected abstract void init();

    protected String getString2(int resId) {
        return NauticalCoreApplication.getInstance().getString(resId);
    }
}
