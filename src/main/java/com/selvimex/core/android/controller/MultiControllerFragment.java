/*
 * Dialog-capable fragment base that forwards onCreate, onResume, onPause, onDestroy and
 * onSaveInstanceState to registered FragmentController objects, in add order, after the superclass
 * runs. This class sends controllers no onStart, onStop, onActivityCreated, onViewCreated or
 * activity results, so it never calls onRestoreInstanceState. Saved state reaches controllers here
 * only through onCreate.
 */
package com.selvimex.core.android.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.animation.SupportDialogFragmentBase;

import java.util.Vector;

public class MultiControllerFragment extends SupportDialogFragmentBase {

    private Vector<FragmentController> controllers;

    public MultiControllerFragment() {
        controllers = new Vector<FragmentController>();
    }

    /**
     * Controllers added after onCreate miss that call.
     */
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
        // The first controller that returns a non-null view supplies it. If controllers are
        // registered and all of them return null, the fragment gets no view, even when the
        // superclass built one.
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
}
