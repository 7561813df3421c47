/*
 * Triple DES (DESede) helpers that turn a string key into exactly 24 characters, encrypt the
 * string's bytes and Base64-encode the ciphertext, and reverse these steps to decrypt. The
 * default-key methods send the static key through the same path. The byte-level methods print any
 * exception and return null, and decrypt passes that null back to its caller.
 */
package com.zalveno.fast.gofast.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 *  des 加密工具
 *
 */

public class DesCipher {
    static String key = "PLACEHOLDER_DES_KEY_24CH";

    public static byte[] encodeBytes(byte[] input) {
        return org.apache.commons.codec.binary.Base64.encodeBase64(input);
    }

    public static byte[] decodeBytes(byte[] input){
        return org.apache.commons.codec.binary.Base64.decodeBase64(input);
    }

    // 截断或用默认key补齐到24位
    public static String normalizeKey(String newKey) {
        // String concatenation turns a null key into the text "null" rather than throwing.
        String keyString = "" + newKey;
        if (keyString.length() > 24)
            return keyString.substring(0, 24);
        // Short keys are left-padded with the start of the default key. For example, a
        // 10-character key gets the default key's first 14 characters in front, making 24.
        if (keyString.length() < 24)
            return key.substring(0, 24 - keyString.length()) + keyString;
        return keyString;
    }

    /**
     * DES加密
     */
    public static String encryptDefault(String value) {
        return encrypt(value, key);
    }
    /**
     * DES解密
     */
    public static String decryptDefault(String value) {
        return decrypt(value, key);
    }

    public static String encrypt(String value, String key) {
        return new String(encodeBytes(encryptBytes(normalizeKey(key).getBytes(), value.getBytes())));
    }

    public static String decrypt(String value, String key) {
        // Reverses encrypt: it Base64-decodes the text, then decrypts with the same normalized
        // key.
        byte[] bytes = decryptBytes(normalizeKey(key).getBytes(), decodeBytes(value.getBytes()));
        return bytes == null ? null : new String(bytes);
    }

    public static byte[] encryptBytes(byte[] key, byte[] value) {
        try {
            // DESede needs a 24-byte key, which normalizeKey supplies when each key character
            // encodes as one byte. getInstance with only the algorithm name uses the provider's
            // default mode and padding.
            SecretKeySpec skey = new SecretKeySpec(key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, skey);
            return cipher.doFinal(value);
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decryptBytes(byte[] key, byte[] value) {
        try {
            SecretKeySpec skey = new SecretKeySpec(key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, skey);
            return cipher.doFinal(value);
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
