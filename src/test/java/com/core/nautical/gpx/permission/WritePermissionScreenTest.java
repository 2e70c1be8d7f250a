package com.core.nautical.gpx.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.core.nautical.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The storage-permission guide as the man-overboard screen opens it before a screenshot (with itself as the
 * fragment told of the grant): cancel leaves without asking; allow asks Android, and a grant tells the screen and
 * closes the guide; afterwards no guide is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class WritePermissionScreenTest {

    /** The screen that waits for the grant. */
    public static class Waiting extends Fragment {
        int granted;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 34512 && resultCode == Activity.RESULT_OK) {
                granted++;
            }
        }
    }

    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(AppResources.Style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(AppResources.Id.ais_fullscreen);
            setContentView(root);
        }
    }

    private static WritePermissionFragment guide(FragmentActivity host) {
        ShadowLooper.idleMainLooper();
        return (WritePermissionFragment) host.getSupportFragmentManager().findFragmentByTag(WritePermissionFragment.TAG);
    }

    @Test
    public void theGuideAsksAndAGrantReachesTheWaitingScreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Waiting waiting = new Waiting();
        host.getSupportFragmentManager().beginTransaction().add(waiting, "waiting").commitNow();
        WritePermissionHelper helper = new WritePermissionHelper();

        assertFalse(helper.ensurePermission(host, waiting));
        assertNotNull(guide(host));
        host.findViewById(AppResources.IdRes.write_perm_cancel_btn).performClick();
        assertNull(guide(host));
        ShadowActivity shadow = shadowOf(host);
        assertNull(shadow.getLastRequestedPermission());

        assertFalse(helper.ensurePermission(host, waiting));
        assertNotNull(guide(host));
        host.findViewById(AppResources.IdRes.write_perm_allow_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(1, waiting.granted);
        assertNull(guide(host));
        assertTrue(helper.ensurePermission(host, waiting));
        assertNull(guide(host));
    }
}
