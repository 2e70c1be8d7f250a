package com.core.nautical.crypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

/** Time-based one-time password generator.
 *
 * @property stepMillis the interval in milliseconds between generated passwords (30 seconds by default)
 * @constructor constructs a time-based one-time password with a specific time step, digit count, and algorithm.
 *
 * @param timeStep the interval between generated passwords, in units of timeStepUnit
 * @param digitCount the number of digits in a generated password
 * @param algorithm the name of the Mac algorithm used for generating passwords (e.g. "HmacSHA1")
 *
 * @throws NoSuchAlgorithmException if the given algorithm is not supported by the system
 * */
public class TimeBasedOtp extends OneTimePassword {
    public static final Companion companion = new Companion();
    private static final String HMAC_SHA256 = "HmacSHA256";
    private static final String HMAC_SHA512 = "HmacSHA512";
    private static String defaultAlgorithm = "HmacSHA1";
    private final long stepMillis;

    public static final class Companion {

        private Companion() {
        }
    }

    public TimeBasedOtp(long timeStep, TimeUnit timeStepUnit, int digitCount, String algorithm) throws NoSuchAlgorithmException {
        super(digitCount, algorithm);
        this.stepMillis = timeStepUnit.toMillis(timeStep);
    }

    public final int generate(SecretKey secretKey, Date timestamp) throws InvalidKeyException {
        return generate(secretKey, timestamp.getTime() / this.stepMillis);
    }

    // A 30 second time step with the default digit count and algorithm
    public TimeBasedOtp() throws NoSuchAlgorithmException {
        this(30L, TimeUnit.SECONDS, OneTimePassword.companion2.getDigits(), defaultAlgorithm);
    }

}
