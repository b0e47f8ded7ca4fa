package org.fenberex.dialmyapp.encryption;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The token codec that the server shares: AES with a key made from the SHA-256 of the key text,
 * carried as URL-safe Base64.
 */
public final class EncodingUtil {
    private EncodingUtil() {
    }

    private static SecretKeySpec key(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String encode(String key, String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String key, String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        return new String(cipher.doFinal(Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP)), "UTF-8");
    }
}
