package com.quadafen.android.tveauthcomponent.pass.adobe.crypto;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Enumeration;

/**
 * The requestor's private key, read from a PKCS12 store. A store that can't be read leaves no
 * key, and signing with it then fails.
 */
public class SigningCredential {
    private PrivateKey privateKey;

    public SigningCredential(InputStream pkcs12, String password) {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(pkcs12, password.toCharArray());
            for (Enumeration<String> aliases = store.aliases(); privateKey == null && aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                if (store.isKeyEntry(alias)) {
                    privateKey = (PrivateKey) store.getKey(alias, password.toCharArray());
                }
            }
        } catch (GeneralSecurityException | IOException e) {
            Log.e("SigningCredential", "Cannot read the credential store", e);
        }
    }

    PrivateKey getPrivateKey() {
        return privateKey;
    }
}
