package com.selvimex.core.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selvimex.core.android.controller.ControllerActivityBase;
import com.selvimex.core.android.util.StringUtils;

/**
 * Basic activity that all activities in the application should extend.
 * Provides fallback handling of back navigation through the fragment back stack.
 *
 * 
 */
public abstract class BaseFragmentActivity extends ControllerActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: subclass interception, then the fragment back stack, then
        // the default activity behaviour.
        if(! onBackIntercepted() && ! handleBackStackNavigation()) {
            superOnBackPressed();
        }
    }

    /**
     * Lets the back stack logic fall through to the default activity back handling.
     */
    public void superOnBackPressed() {
        super.onBackPressed();
    }

    public void popFragmentBackStack(String name) {
        // Inclusive pop removes the named entry and every entry above it.
        getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    /**
     * Commits fragment transaction to back stack.
     * @param fragmentTransaction the transaction to commit
     * @param tag the name of the back stack entry
     */
    public void commitWithBackStack(FragmentTransaction fragmentTransaction, String tag) {
            // The tag becomes the back stack entry name that handleBackStackNavigation matches on.
            fragmentTransaction.addToBackStack(tag);

        fragmentTransaction.commit();
    }

    private boolean handleBackStackNavigation() {
        FragmentManager manager = getSupportFragmentManager();
        int stackSize = manager.getBackStackEntryCount();

        // lastIndex is -1 for an empty stack, so nothing is popped.
        int lastIndex = stackSize - 1;
        if (lastIndex >= 0) {

            /*name of the latest entry in the back stack*/
            String tag = manager.getBackStackEntryAt(lastIndex).getName();
            if (!StringUtils.isBlank(tag)) {
                // A search result goes back to the map entry; flag 0 keeps the map entry itself on
                // the stack.
                if (tag.equals("SEARCH_RESULT_FRAGMENT")) {

                    // pops back to the map fragment entry
                    getSupportFragmentManager().popBackStack("MAP_FRAGMENT", 0);
                    return true;
                } else if (tag.equals("MAP_FRAGMENT")) {

                    // The map entry is not popped; the default back behaviour runs instead.
                    superOnBackPressed();
                    return true;
                } else if (!StringUtils.isBlank(tag)) {
                    // pops the latest entry including itself
                    popFragmentBackStack(tag);

                    return true;
                }
            }
        }

        // Returns false for an empty stack or a blank entry name, leaving back to the default
        // behaviour.
        return false;
    }

    protected abstract boolean onBackIntercepted();
}
