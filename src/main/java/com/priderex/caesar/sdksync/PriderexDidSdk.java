package com.priderex.caesar.sdksync;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device-id SDK's protocol encoding: the server sends uuid, deviceId and repScore as Base64 of
 * a 12-byte IV followed by their AES-GCM encryption under KEY.
 */
public final class PriderexDidSdk {
    /** The AES key shared with the device-id server. */
    public static final String KEY = "did-sync-aes-key";
    private static final PriderexDidSdk INSTANCE = new PriderexDidSdk();

    public static PriderexDidSdk getInstance() {
        return INSTANCE;
    }

    public String decrypted(String text) throws GeneralSecurityException {
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, bytes, 0, 12));
        return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
    }
}
