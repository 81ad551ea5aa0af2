/*
 * Holds the path, parameters and rebuilt request that `SignInterceptor` gathers, and turns them
 * into a signature: an HMAC-SHA1 over a canonical string, written as upper-case hex. The canonical
 * string is "/" + `path` + "?" followed by the keys in sorted order, joined as key=value with `&`.
 * Each value is decoded and then re-encoded as UTF-8. `path` must be set before `sign()` is
 * called, or the text "null" becomes part of the string.
 */
package com.garvoza.client.lib.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

class SignSet {
    private final static String secret = "SIGN_SECRET_PLACEHOLDER";
    /**
     * `HashMap` keeps one value per key, so a repeated parameter name is signed with only the
     * value that was put last.
     */
    private final Map<String, String> paramsMap = new HashMap<>();
    String path;
    Request request;

    void put(String key, String value) {
        paramsMap.put(key, value);
    }

    private String sortUrl() {
        List<String> paramsList = new LinkedList<>();
        paramsList.addAll(paramsMap.keySet());
        int size = paramsList.size();
        // Keys are sorted by UTF-16 code units. For example, keys page, timeStamp and id sort to
        // id, page, timeStamp, and capitals sort before lower case.
        Collections.sort(paramsList);

        StringBuilder builder = new StringBuilder();
        builder.append("/");
        builder.append(path);
        builder.append("?");
        for (int i = 0; i < size; i++) {
            String key = paramsList.get(i);
            String value = paramsMap.get(key);
            value = encodeUrl(value);
            builder.append(key);
            builder.append("=");
            builder.append(value);

            // Leaves no trailing `&`. An empty map yields just "/" + path + "?".
            if (i < size - 1) {
                builder.append("&");
            }
        }
        return builder.toString();
    }

    String sign() {
        String source = sortUrl();
        // `getBytes()` uses the platform default charset, which is UTF-8 on Android.
        byte[] s = source.getBytes();
        byte[] keyBytes = secret.getBytes();
        return hmacSha1(s, keyBytes);
    }


    private String encodeUrl(String value) {
        try {
            // Normalises the encoding: "a b", "a+b" and "a%20b" all become "a+b", so the signature
            // does not depend on how the caller encoded a value.
            return URLEncoder.encode(URLDecoder.decode(value, "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    private String hmacSha1(byte[] data, byte[] key) {
        try {
            SecretKeySpec signingKey;
            signingKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");

            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data);
            return byte2hex(rawHmac);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Returns null if HmacSHA1 is unavailable or the key is rejected.
        return null;
    }

    private String byte2hex(final byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; b != null && n < b.length; n++) {
            // Masking with `0xFF` turns a signed byte into the range 0..255. For example, -1 gives
            // "ff", and 10 gives "a", which is padded to "0a". The 20 SHA-1 bytes therefore always
            // yield 40 hex characters.
            String stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1) {
                sb.append('0');
            }
            sb.append(stmp);
        }
        return sb.toString().toUpperCase();
    }
}
