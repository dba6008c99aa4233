/*
 * Encrypts and decrypts byte arrays with DES under a key built from the class constant, using the
 * provider's default mode and padding. encrypt reports failure by printing it and returning null,
 * while decrypt passes every exception to the caller.
 */
package com.fenrabex.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

    /**
     * DESKeySpec uses the first 8 bytes of this string's default-charset encoding and throws
     * InvalidKeyException if there are fewer.
     */
    private static final String key = "DES_KEY_PLACEHOLDER";

    public static byte[] encrypt(byte[] data) {
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);
            // No mode or padding is named, so decrypt can read what encrypt produced only when
            // both run on the same provider defaults.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            return cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the same key on every call; a wrong key or damaged input surfaces as an exception
     * from doFinal.
     */
    public static byte[] decrypt(byte[] data) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        return cipher.doFinal(data);
    }

}
