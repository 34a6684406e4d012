/*
 * Encrypts a string with DES and returns it as Base64 text; each call builds a fresh key and
 * cipher, so calls share no state.
 */
package com.taldebex.utils;

import android.util.Base64;

import com.taldebex.common.Constants;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求参数加密: DES (ECB, PKCS5 padding) with Constants.defaultKey, then Base64 without line breaks.
 */
public class Encrypt {

    public static String encrypt(String plain) throws Exception {
        // DESKeySpec takes the first 8 key bytes and throws if there are fewer.
        DESKeySpec keySpec = new DESKeySpec(Constants.defaultKey.getBytes(Constants.ENCODE));
        Cipher cipher = Cipher.getInstance(Constants.DES + "/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(Constants.DES).generateSecret(keySpec));
        byte[] bytes = cipher.doFinal(plain.getBytes(Constants.ENCODE));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
