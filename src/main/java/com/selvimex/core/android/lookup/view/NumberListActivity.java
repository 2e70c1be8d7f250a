/*
 * Main list screen that hosts the call log fragment. Its options menu opens the preferences
 * screen, shows the about dialog or runs the clear action. createIntent returns a new-task intent,
 * so a non-activity context can start it.
 */
package com.selvimex.core.android.lookup.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.core.res.R;
import com.selvimex.core.android.controller.ControllerActivityBase;

public class NumberListActivity extends ControllerActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.number_list_activity_layout);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            addCallLogFragment();
        }
    }

    private void addCallLogFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        CallLogFragment fragment = new CallLogFragment();
        ft.add(R.id.number_list_call_log_fragment_container, fragment);
        ft.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NumberListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.number_select_options_menu, menu);
        return true;
    }

    /**
     * Handles the three menu ids and passes any other item to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_menu_preferences) {
            this.openPreferences();
            return true;
        } else if (item.getItemId() == R.id.ic_menu_clear) {
            clearCallLog();
            return true;
        } else if (item.getItemId() == R.id.ic_menu_about) {
            // The constructor declares NameNotFoundException, which is only printed here; the menu
            // item still counts as handled.
            try {
                new AboutDialog(NumberListActivity.this).show();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void openPreferences() {
        Intent preferencesIntent = new Intent(this, AndroidLookupPreferenceActivity.class);
        startActivity(preferencesIntent);
    }

    public void clearCallLog() {
    }
}
