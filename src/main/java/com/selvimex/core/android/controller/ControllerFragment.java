/*
 * Fragment base that forwards its lifecycle callbacks to registered FragmentController objects, in
 * the order they were added, after the superclass has handled each one. The fragment's view comes
 * from the first controller that returns one from onCreateView. On recreation each controller sees
 * its saved state twice: in onCreate, and again through onRestoreInstanceState during
 * onActivityCreated.
 */
package com.selvimex.core.android.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.animation.BaseResultFragment;

import java.util.Vector;

public class ControllerFragment extends BaseResultFragment {

    private Vector<FragmentController> controllers;

    public ControllerFragment() {
        // A controller added after onCreate has run misses that callback, and one added twice gets
        // every callback twice.
        controllers = new Vector<FragmentController>();
    }

    public void addController(FragmentController controller) {
        controllers.add(controller);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (FragmentController controller : controllers) {
            controller.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // The superclass view is the result only when no controller is registered. Once any
        // controller exists, its return value replaces that view, so if every controller returns
        // null the fragment has no view. Example: with controllers A and B, A returns null and B
        // returns a view, so B's view is used and later controllers are not asked.
        View view = super.onCreateView(inflater, container, savedState);
        for (FragmentController controller : controllers) {
            view = controller.onCreateView(inflater, container, savedState);
            if (view != null) {
                break;
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (FragmentController controller : controllers) {
            controller.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (FragmentController controller : controllers) {
            controller.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (FragmentController controller : controllers) {
            controller.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (FragmentController controller : controllers) {
            controller.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (FragmentController controller : controllers) {
            controller.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (FragmentController controller : controllers) {
            controller.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (FragmentController controller : controllers) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        for (FragmentController controller : controllers) {
            controller.onActivityCreated(savedInstanceState);
            // Restoring right after each controller's onActivityCreated lets it apply saved values
            // to views it has already set up. On a first start the bundle is null, so this step is
            // skipped.
            if (savedInstanceState != null) {
                controller.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (FragmentController controller : controllers) {
            controller.onViewCreated(view, savedInstanceState);
        }
    }

}
