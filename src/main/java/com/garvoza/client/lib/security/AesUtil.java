package com.garvoza.client.lib.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the values the server expects encrypted (phone, codes, passwords).
 */
public class AesUtil {

    /**
     * AES/ECB/PKCS5Padding with the UTF-8 bytes of key (16 chars = AES-128); returns Base64 without
     * line breaks. Returns null if the cipher fails.
     */
    public static String aesEncrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key must be 16, 24 or 32 UTF-8 bytes; any other length throws here, as do null
            // data or key, and the method then returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
