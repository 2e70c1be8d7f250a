/*
 * Both helpers decode standard Base64 (flag 0): one wraps all the decoded bytes as a DES key spec,
 * and the other reads them as UTF-8 text.
 */
package com.core.nautical.crypt;

import android.util.Base64;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

public final class CryptoUtilsKt {

    public static final SecretKey toDesKey(String input) {
        byte[] bytes = Base64.decode(input, 0);
        return new SecretKeySpec(bytes, 0, bytes.length, "DES");
    }

    public static final String decodeBase64(String input) {
        byte[] bytes = Base64.decode(input, 0);
        return new String(bytes, Charsets.UTF_8);
    }
}
