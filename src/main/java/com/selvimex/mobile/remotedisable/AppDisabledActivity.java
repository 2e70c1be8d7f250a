/*
 * Shows a blocking screen for a disabled app. start() launches it with a store package name as an
 * extra. Its one button opens that package's store page and then ends the app's own process.
 */
package com.selvimex.mobile.remotedisable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selvimex.mobile.config.ResourceIds;

public class AppDisabledActivity extends FragmentActivity {
    
    private static final String PLAY_STORE_PACKAGE_ARG = "com.selvimex.mobile.remotedisable.PLAY_STORE_PACKAGE_ARG";

    public static void start(Context context, String playStorePackage) {
        // The intent is built from the application context but is started from the caller's
        // context.
        Intent intent = new Intent(context.getApplicationContext(), AppDisabledActivity.class);
        intent.putExtra(PLAY_STORE_PACKAGE_ARG, playStorePackage);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutIds.app_disabled_activity_layout);

        // Read once at creation and captured by the click listener. If the extra is missing,
        // string concatenation puts "null" into the URL.
        final String playStorePackage = getIntent().getStringExtra(PLAY_STORE_PACKAGE_ARG);
        
        View btn = findViewById(ResourceIds.ViewIds.guide_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(
                        Uri.parse("https://play.google.com/store/apps/details?id=" + playStorePackage));
                startActivity(i);

                // Runs right after startActivity returns, so the store page is requested before
                // the process ends.
                doPositiveClick();

            }
        });
    }

    public void doPositiveClick() {
        // Kills the current process by its own pid, then calls System.exit(0).
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
