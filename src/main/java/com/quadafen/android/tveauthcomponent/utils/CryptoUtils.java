/*
 * Turns token strings into stored byte arrays and back. The constructor loads or creates the AES
 * key under a class-wide lock. encrypt prepends a fresh IV to the GCM output, and decrypt splits
 * that layout again. If key setup fails, keySpec stays null, and every later call reports the
 * missing key instead of throwing. Reports go through DelegateUtils only when one was given.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quadafen.android.tveauthcomponent.error.ErrorConstants;
import com.quadafen.android.tveauthcomponent.error.TVEException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts tokens for storage with AES-256-GCM: a random 12-byte IV is put in front of the
 * ciphertext. The key is made once at random and kept in the component's private preferences, so
 * every instance, and the next start, reads what another stored. Failures are reported to the
 * host and give null.
 */
public class CryptoUtils {
    private static final String PREFS = "tve_crypto";
    private static final String KEY = "storage_key";
    private static final int IV_LENGTH = 12;

    private final DelegateUtils delegateUtils;
    private SecretKeySpec keySpec;

    public CryptoUtils(Context context, DelegateUtils delegateUtils) {
        this.delegateUtils = delegateUtils;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The class-wide lock makes read, generate and store one step across instances in this
        // process, so two instances starting together cannot each create and save a different key.
        synchronized (CryptoUtils.class) {
            String stored = prefs.getString(KEY, null);
            try {
                if (stored == null) {
                    KeyGenerator generator = KeyGenerator.getInstance("AES");
                    generator.init(256);
                    SecretKey key = generator.generateKey();
                    stored = Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
                    // commit writes synchronously, so the key is persisted before anything is
                    // encrypted with it.
                    prefs.edit().putString(KEY, stored).commit();
                }
                // For example, a 256-bit key is 32 bytes, which is 44 Base64 characters with
                // NO_WRAP.
                keySpec = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
            } catch (GeneralSecurityException e) {
                report(ErrorConstants.SECRET_KEY_SPEC_WAS_NOT_INIT, e);
            }
        }
    }

    public byte[] encrypt(String value) {
        if (keySpec == null) {
            report(ErrorConstants.SECRET_KEY_SPEC_WAS_NOT_INIT, null);
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // Each call draws a fresh IV, so encrypting the same token twice gives different
            // bytes.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For example, a 10-byte UTF-8 token gives 12 IV bytes plus 10 ciphertext bytes plus a
            // 16-byte tag, 38 bytes in all.
            return ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
        } catch (GeneralSecurityException | RuntimeException e) {
            // A null value fails at getBytes with a NullPointerException, which is caught and
            // reported here as well.
            report(ErrorConstants.TOKEN_ENCRYPTING_FAILED, e);
            return null;
        }
    }

    public String decrypt(byte[] value) {
        if (keySpec == null) {
            report(ErrorConstants.SECRET_KEY_SPEC_WAS_NOT_INIT, null);
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are read back as the IV, and the tag length must match the 128
            // used in encrypt.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(128, value, 0, IV_LENGTH));
            // Input shorter than the IV, altered bytes or a different key all make this throw. The
            // failure is reported and null is returned.
            return new String(cipher.doFinal(value, IV_LENGTH, value.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            report(ErrorConstants.TOKEN_DECRYPTING_FAILED, e);
            return null;
        }
    }

    public static String base64DecodeToString(String value) {
        // Nothing catches errors here, so malformed Base64 throws an IllegalArgumentException to
        // the caller.
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    private void report(String message, Exception cause) {
        // Without a DelegateUtils, a failure shows only as the null result.
        if (delegateUtils != null) {
            delegateUtils.sndErrorHappened(new TVEException.Builder(TVEException.Code.GENERIC_ERROR, message)
                    .setCause(cause).build());
        }
    }
}
