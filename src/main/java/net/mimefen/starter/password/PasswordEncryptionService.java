package net.mimefen.starter.password;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import org.apache.catalina.CredentialHandler;
import org.apache.catalina.realm.SecretKeyCredentialHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores passwords as salted PBKDF2 hashes ("salt$iterations$hash", hexadecimal, Tomcat's
 * {@link SecretKeyCredentialHandler}) and checks passwords against them. The users.xml holds its passwords in this
 * form; the realms use this service as their credential handler.
 */
public final class PasswordEncryptionService implements CredentialHandler {

    private static final String ALGORITHM = "PBKDF2WithHmacSHA512";
    /**
     * Each stored value carries its own iteration count, and the handler takes the key length from
     * the stored hash. Changing these two constants therefore affects new hashes only.
     */
    private static final int ITERATIONS = 100000;
    /**
     * In bits: 256 bits is 32 bytes, which is 64 hex digits after the second '$'.
     */
    private static final int KEY_LENGTH = 256;
    /**
     * Only lowercase hex is accepted, then decimal, then lowercase hex, separated by '$'. Values
     * that fail this check never reach the handler.
     */
    private static final Pattern STORED_FORM = Pattern.compile("[0-9a-f]+\\$\\d+\\$[0-9a-f]+");

    /**
     * Built when the class loads. The IllegalStateException from the constructor would surface as
     * an ExceptionInInitializerError.
     */
    private static final PasswordEncryptionService INSTANCE = new PasswordEncryptionService();

    private final SecretKeyCredentialHandler credentialHandler;

    private PasswordEncryptionService() {
        try {
            credentialHandler = new SecretKeyCredentialHandler();
            credentialHandler.setAlgorithm(ALGORITHM);
        } catch (NoSuchAlgorithmException ex) {
            // every Java 17 runtime offers PBKDF2WithHmacSHA512
            throw new IllegalStateException(ex);
        }
        credentialHandler.setIterations(ITERATIONS);
        credentialHandler.setKeyLength(KEY_LENGTH);
    }

    @NotNull
    public static PasswordEncryptionService getInstance() {
        return INSTANCE;
    }

    /**
     * Checks a password against its stored form.
     *
     * @param inputCredentials  the password as given
     * @param storedCredentials the stored form
     * @return true if they match; false for anything else, including a stored form that is not one of this service
     */
    @Override
    public boolean matches(@Nullable String inputCredentials, @Nullable String storedCredentials) {
        // Null input and foreign stored forms give false before any hashing is done.
        if (inputCredentials == null || !isEncrypted(storedCredentials)) {
            return false;
        }
        return credentialHandler.matches(inputCredentials, storedCredentials);
    }

    /**
     * Gives the stored form of a password, with a new random salt each time.
     */
    @Override
    @NotNull
    public String mutate(@NotNull String inputCredentials) {
        // The salt is new on every call, so the same password gives a different string each time.
        // Compare with matches, never with equals.
        return credentialHandler.mutate(inputCredentials);
    }

    /**
     * Tells whether a value has the stored form of a password.
     */
    public boolean isEncrypted(@Nullable String value) {
        return value != null && STORED_FORM.matcher(value).matches();
    }
}
