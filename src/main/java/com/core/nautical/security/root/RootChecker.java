/*
 * Decides whether to block a rooted device. checkAndBlock runs the RootBeer check and, unless
 * rooted devices are allowed, starts RootBlockedActivity and returns true. The caller chooses what
 * to do with that result.
 */
package com.core.nautical.security.root;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.scottyab.rootbeer.RootBeer;

import kotlin.jvm.internal.Intrinsics;

public final class RootChecker {
    public final boolean checkAndBlock(Activity activity, boolean allowRootedDevices) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // isRooted is evaluated first, so the check runs even when allowRootedDevices is true. The
        // result is true only for a rooted device when rooting is not allowed.
        boolean rooted = (new RootBeer((Context)activity)).isRooted() && !allowRootedDevices;
        if(rooted) {
            this.launchBlockedScreen(activity);
        }

        return rooted;
    }

    public final void launchBlockedScreen(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intent blockedIntent = new Intent();
        blockedIntent.setClass((Context)activity, RootBlockedActivity.class);
        activity.startActivity(blockedIntent);
    }
}
