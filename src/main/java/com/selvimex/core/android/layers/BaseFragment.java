/*
 * Abstract base for map layer controllers. It gives each one a query helper made in onCreate, a
 * search database helper created on first request, and a map view set from outside. onDestroy
 * closes whatever helpers exist, so the database helper is only closed if getDatabaseHelper was
 * called at least once.
 */
package com.selvimex.core.android.layers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;

public abstract class BaseFragment  extends FragmentController{

    protected CoreSearchDatabaseHelper databaseHelper;
    protected CoreSearchQueryHelper queryHelper;

    protected MyvrMapView mapView;

    public BaseFragment(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize own queryhelper
        queryHelper = CoreSearchQueryHelper.getQueryHelper(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            databaseHelper.close();
        }
        queryHelper.close();
    }

    public void setMapView(MyvrMapView view) {
        mapView = view;
    }

    /**
     * Creates the helper on the first call and reuses it afterwards, so the context passed is only
     * used on that first call.
     */
    protected CoreSearchDatabaseHelper getDatabaseHelper(Context context) {
        if (databaseHelper == null) {
            databaseHelper = CoreSearchDatabaseHelper.getHelper(context);
        }
        return databaseHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view; a subclass that needs its own layout must override this.
        return null;
    }

}
