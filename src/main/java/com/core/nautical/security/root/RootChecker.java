package com.core.nautical.security.root;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.scottyab.rootbeer.RootBeer;

import e.d.b.f_2;

public final class RootChecker {
    public final boolean checkAndBlock(Activity activity, boolean allowRootedDevices) {
        f_2.b(activity, "activity");
        // The method returns true only when the device check passes and allowRootedDevices is
        // false. Only then does the blocked screen open.
        boolean rooted = (new RootBeer((Context)activity)).a() && !allowRootedDevices;
        if(rooted) {
            this.launchBlockedScreen(activity);
        }

        return rooted;
    }

    /**
     * Starts RootBlockedActivity. The calling activity is not finished here.
     */
    public final void launchBlockedScreen(Activity activity) {
        f_2.b(activity, "activity");
        Intent blockedIntent = new Intent();
        blockedIntent.setClass((Context)activity, RootBlockedActivity.class);
        activity.startActivity(blockedIntent);
    }
}
