/*
 * Base for lifecycle listeners that an activity or fragment host forwards its callbacks to. Every
 * hook is an empty default, so subclasses override only the ones they need.
 */
package com.selvimex.core.android.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

public abstract class ActivityController {

    /**
     * Set once at construction; subclasses use it for system services and cast it to their host
     * activity.
     */
    protected Context mContext;
    
    protected ActivityController(Context context) {
        mContext = context;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

}
