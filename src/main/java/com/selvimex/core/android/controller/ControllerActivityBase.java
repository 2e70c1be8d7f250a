/*
 * Activity base that fans each lifecycle callback out to registered ActivityController objects.
 * Every override first lets the framework handle the callback through super, then calls the same
 * hook on each controller in the order they were added. A controller sees only the callbacks that
 * arrive after it is registered.
 */
package com.selvimex.core.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import java.util.Vector;

public abstract class ControllerActivityBase extends FragmentActivity {

    private Vector<ActivityController> controllers;

    protected ControllerActivityBase() {
        controllers = new Vector<ActivityController>();
    }

    /**
     * A controller added after this activity's onCreate has run misses onCreate and gets later
     * callbacks only. Adding the same controller twice makes it receive every callback twice.
     */
    public void addController(ActivityController controller) {
        controllers.add(controller);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ActivityController controller : controllers) {
            controller.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityController controller : controllers) {
            controller.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityController controller : controllers) {
            controller.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityController controller : controllers) {
            controller.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityController controller : controllers) {
            controller.onDestroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityController controller : controllers) {
            controller.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityController controller : controllers) {
            controller.onStop();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The returned value comes from the framework alone, so controllers may edit the menu but
        // cannot change whether it is shown.
        boolean result = super.onPrepareOptionsMenu(menu);
        for (ActivityController controller : controllers) {
            controller.onPrepareOptionsMenu(menu);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityController controller : controllers) {
            // Every controller gets every result, whatever the request code, so each must filter
            // by its own code.
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

}
