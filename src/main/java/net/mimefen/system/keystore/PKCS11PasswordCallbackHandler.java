/*
 * Hands one fixed PIN to every password prompt a PKCS#11 login raises; the PIN is set once in the
 * constructor.
 */
package net.mimefen.system.keystore;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.PasswordCallback;

import org.jetbrains.annotations.Nullable;

/**
 * PIN is password for PKCS11 callback.
 */
public class PKCS11PasswordCallbackHandler implements CallbackHandler {

    /**
     * Stays empty unless the constructor gets a non-null PIN.
     */
    private String password = "";


    /**
     * Creates instance
     *
     * @param password PIN or null (empty string is used)
     */
    public PKCS11PasswordCallbackHandler(@Nullable String password) {
        if (password != null) {
            this.password = password;
        }
    }

    @Override
    public void handle(Callback[] callbacks) {
        // One char array is built per call and passed to each password prompt; other callback
        // types are skipped without error.
        char[] pin = password.toCharArray();
        for (Callback callback : callbacks) {
            if (callback instanceof PasswordCallback) {
                PasswordCallback pc = (PasswordCallback)callback;
                pc.setPassword(pin);
            }
        }
    }


}
