/*
 * Checks that the content URI built for the app equals a fixed string, and that the resolver finds
 * a provider for its authority.
 */
package com.core.nautical.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapProviderTest {

    @Test
    public void theRegionUriIsServedByTheRegisteredProvider() {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = OfflineMapProvider.getContentUri(context);
        assertEquals("sqlite://com.selvimex.nauticalar/offline_map_region", uri.toString());

        // A null client would mean no provider is registered for the authority; the client is
        // closed after the check.
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri.getAuthority());
        assertTrue(client != null);
        client.close();
    }
}
