/*
 * Fragment controller that inflates and keeps its own view, and can detach that view from its
 * parent so it can be attached elsewhere.
 */
package com.selvimex.core.android.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class InflatedViewController extends FragmentController {

    protected View mView;

    public InflatedViewController(Context context) {
        super(context);
    }

    /**
     * Inflates the layout resource and stores the inflated view
     * 
     * @param layoutResource the resource of the layout file
     */
    public void inflateView(int layoutResource) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no root and attachToRoot false, the view is created unattached.
        mView = inflater.inflate(layoutResource, null, false);
    }

    public void detachViewFromParent() {
        // inflateView must have run, or mView is null and this throws.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
    }

    public View getView() {
        return mView;
    }

}
