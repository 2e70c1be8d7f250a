/*
 * Inflated view controller that manages an OrmLite helper the same way: getHelper is left to
 * subclasses, and the field holds the instance they obtain. The field is reset to null on create.
 * On destroy the helper is closed and dropped, so a destroyed controller holds no open helper.
 */
package com.selvimex.core.android.orm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.controller.InflatedViewController;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * class that makes it easier to have a ormlite support using a fragment
 */
public abstract class OrmLiteFragmentViewController<T extends OrmLiteSqliteOpenHelper> extends InflatedViewController {

    protected T mDatabaseHelper;

    public OrmLiteFragmentViewController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts every lifecycle without a helper.
        mDatabaseHelper = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips closing when no subclass code ever set a helper.
        if (mDatabaseHelper != null) {
            mDatabaseHelper.close();
            mDatabaseHelper = null;
        }
    }

    protected abstract T getHelper();
}
