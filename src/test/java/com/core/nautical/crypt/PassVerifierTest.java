/*
 * Robolectric test that PassVerifier.verifyPass returns false for two pass strings with different
 * country codes and dates, and for a null pass.
 */
package com.core.nautical.crypt;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PassVerifierTest {

    @Test
    public void theOldPaidAppsAnswerIsRefusedWithoutItsKey() {
        PassVerifier verifier = new PassVerifier();

        assertFalse(verifier.verifyPass("94287082", "se", new Date(59_000L)));
        assertFalse(verifier.verifyPass("287082", "no", new Date()));
        // A null pass must come back as false rather than throw.
        assertFalse(verifier.verifyPass(null, "fi", new Date()));
    }
}
