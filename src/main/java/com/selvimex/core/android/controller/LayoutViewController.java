package com.selvimex.core.android.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one inflated view. getContentView returns null until inflateView is called.
 */
public abstract class LayoutViewController extends ActivityController {

    protected View view;

    protected LayoutViewController(Context context) {
        super(context);
    }

    public View getContentView() {
        return view;
    }

    /**
     * Inflates the layout resource and stores the inflated view
     * 
     * @param resource
     *            the resource of the layout file
     */
    public void inflateView(int resource) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the caller must attach the view itself.
        this.view = inflater.inflate(resource, null, false);
    }

    /**
     * Dismisses the layout by detaching it from the current layout
     */
    public void dismiss() {
        // Requires inflateView to have run first. When the view is already detached, this does
        // nothing. A view still sliding out with the screen it leaves keeps its parent until its
        // transition ends: that is ended here, so the next screen can take the view.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
            parent.endViewTransition(view);
        }
    }

}
