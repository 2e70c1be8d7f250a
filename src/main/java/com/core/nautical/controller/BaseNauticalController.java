package com.core.nautical.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.controller.FragmentController;

/**
 * A fragment controller that draws on the chart and has no view of its own.
 */
public abstract class BaseNauticalController extends FragmentController {

    public BaseNauticalController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
