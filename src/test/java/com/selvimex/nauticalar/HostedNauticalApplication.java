package com.selvimex.nauticalar;

import com.facebook.soloader.SoLoader;

/**
 * The app's own Application as Robolectric runs it. Robolectric gives the package no native library
 * folder, so SoLoader (which Fresco.initialize starts) is put in its test mode first; the rest of the
 * start is the app's.
 */
public class HostedNauticalApplication extends SelvimexNauticalApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
