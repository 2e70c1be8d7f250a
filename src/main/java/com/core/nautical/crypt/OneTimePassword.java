/*
 * Computes HMAC-based one-time passwords of 6 to 8 digits from a secret key and a counter. The
 * constructor fixes the digit count and algorithm. generate hashes the counter with a fresh Mac on
 * each call, so instances hold no per-call state.
 */
package com.core.nautical.crypt;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

public class OneTimePassword {
    public static final Companion companion2 = new Companion();
    private static final String DEFAULT_ALGORITHM = "HmacSHA1";
    private static int defaultDigits = 6;
    private final int digitCount;
    private final String algorithm;
    private int mask = 2057109503;
    private final int modulus;

    public static final class Companion {

        public final int getDigits() {
            return OneTimePassword.getDefaultDigits();
        }

        private Companion() {
        }
    }

    public static final int getDefaultDigits() {
        return defaultDigits;
    }

    protected OneTimePassword(int digitCount, String algorithm) throws NoSuchAlgorithmException {
        this.digitCount = digitCount;
        this.algorithm = algorithm;
        // The modulus is 10 raised to the digit count, and any other count is rejected.
        switch (this.digitCount) {
            case 6:
                this.modulus = 1000000;
                break;
            case 7:
                this.modulus = 10000000;
                break;
            case 8:
                this.modulus = 100000000;
                break;
            default: {
                throw new IllegalArgumentException("Password length must be between 6 and 8 digits.");
            }
        }
        // Called only so that an unsupported algorithm fails with NoSuchAlgorithmException at
        // construction rather than later in generate.
        Mac.getInstance(this.algorithm);
    }

    public final int generate(SecretKey secretKey, long counter) throws InvalidKeyException {
        Mac mac;
        try {
            mac = Mac.getInstance(algorithm);
            mac.init((Key) secretKey);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException((Throwable) e);
        }
        // The counter is written as eight big-endian bytes, and the same buffer is reused
        // afterwards to hold the four selected hash bytes.
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.putLong(0, counter);
        byte[] array = buf.array();
        byte[] hash = mac.doFinal(array);
        // Four bytes taken at the offset given by the low nibble of the last hash byte
        byte offset = (byte) (hash[hash.length - 1] & 0xf);
        for (int i = 0; i <= 3; i++) {
            buf.put(i, hash[i + offset]);
        }
        // The result is an int, so leading zeros are lost: with 6 digits a masked value of 1234567
        // yields 234567, and 1004321 yields 4321.
        return (buf.getInt(0) & this.mask) % this.modulus;
    }
}
