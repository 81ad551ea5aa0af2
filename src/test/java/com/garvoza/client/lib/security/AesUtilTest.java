/*
 * Encrypts with AesUtil and decrypts the result on its own with the JDK's AES/ECB/PKCS5Padding
 * cipher, the key's UTF-8 bytes and standard Base64. The output must therefore be one unbroken
 * Base64 string of that cipher text.
 */
package com.garvoza.client.lib.security;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AesUtilTest {

    @Test
    public void outputDecryptsWithTheSameKey() throws Exception {
        String key = "aaaaaaaaaaaaaaaa";
        // Long enough that a line-wrapping Base64 encoder would have to break it.
        String plain = "13800138000 新密码 long enough to span more than one Base64 line of output";
        String encrypted = AesUtil.aesEncrypt(plain, key);
        assertFalse(encrypted.contains("\n"));

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted));
        assertEquals(plain, new String(decrypted, StandardCharsets.UTF_8));
    }
}
