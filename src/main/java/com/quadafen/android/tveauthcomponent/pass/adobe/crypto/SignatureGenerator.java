/*
 * Wraps a SigningCredential so that two RSA operations use its private key. generateSignature
 * signs UTF-8 bytes and returns Base64. decryptCiphertext Base64-decodes its input and decrypts it
 * with PKCS#1 padding. Both report every failure as an AccessEnablerException.
 */
package com.quadafen.android.tveauthcomponent.pass.adobe.crypto;

import android.util.Base64;

import com.adobe.adobepass.accessenabler.api.AccessEnablerException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;

import javax.crypto.Cipher;

/**
 * Signs the requestor id (RSA with SHA-256, Base64) and decrypts what was encrypted for the
 * requestor, with the credential's private key.
 */
public class SignatureGenerator {
    private final SigningCredential credential;

    public SignatureGenerator(SigningCredential credential) {
        this.credential = credential;
    }

    public String generateSignature(String data) throws AccessEnablerException {
        // A credential whose store could not be read has a null key. This check reports that case
        // with its own message instead of the generic signing error.
        if (credential.getPrivateKey() == null) {
            throw new AccessEnablerException("No private key to sign with.");
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(credential.getPrivateKey());
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on a single line with no line breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new AccessEnablerException("Cannot sign the requestor id.", e);
        }
    }

    public String decryptCiphertext(String ciphertext) throws AccessEnablerException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, credential.getPrivateKey());
            return new String(cipher.doFinal(Base64.decode(ciphertext, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new AccessEnablerException("Cannot decrypt the text.", e);
        }
    }
}
