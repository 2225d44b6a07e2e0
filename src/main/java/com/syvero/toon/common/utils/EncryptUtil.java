/*
 * encode and decode share one private cipher builder, so both sides derive the key the same way
 * and a fresh Cipher is made on every call; encrypt failures are rethrown, while decrypt failures
 * are swallowed.
 */
package com.syvero.toon.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the key's first eight bytes, as Base64 text. decode reverses encode; empty text stays
 * empty, and text that doesn't decode gives "".
 */
public class EncryptUtil {

    public static String encode(String key, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher or key failure surfaces unchecked, with the original exception as its
            // cause.
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String key, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // Arrays.copyOf keeps the first 8 UTF-8 bytes and pads a shorter key with zero bytes; e.g.
        // a 3-byte key gives those 3 bytes plus 5 zeros, and a 12-byte key loses its last 4.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
        return cipher;
    }
}
