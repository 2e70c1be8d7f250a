/*
 * Controller with extra fragment-only hooks. All of them are empty defaults except onCreateView,
 * which each subclass must implement.
 */
package com.selvimex.core.android.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentController extends ActivityController {

    public FragmentController(Context context) {
        super(context);
    }

    /**
     * Returning null lets ControllerFragment or MultiControllerFragment ask the next controller;
     * the first non-null view becomes the fragment's view.
     */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceData) {
    }

    public void onDestroyView() {
    }

}
