package com.core.nautical.crypt;

import java.security.GeneralSecurityException;
import java.util.Date;

/**
 * Checks the answer of the old paid app: a time-based one-time password made from that app's key at
 * the given time. This build holds no key for any flavour, so every answer is refused.
 */
public class PassVerifier {

    public boolean verifyPass(String response, String flavour, Date date) {
        String key = keyFor(flavour);
        if (key == null || response == null || date == null) {
            return false;
        }
        try {
            int expected = new TimeBasedOtp().generate(CryptoUtilsKt.toDesKey(key), date);
            return String.valueOf(expected).equals(response.trim());
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** The old paid app's key for a flavour; none is held here. */
    private String keyFor(String flavour) {
        return null;
    }
}
