package net.mimefen.ws.rest.document.info;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.ws.rest.exception.WebserviceException;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the (empty) detail information object of a {@link DocumentInfoType}.
 */
public final class DocumentInfoFactory {

    /**
     * Static methods only; no instances.
     */
    private DocumentInfoFactory() {
    }

    /**
     * @param type          the requested kind of detail information
     * @param expectedClass the class the caller fills
     * @return a new information object of the type's class
     * @throws WebserviceException (WEBSERVICE_OPTIONS_NOT_SET) if the type is not held by that class
     */
    @NotNull
    public static <T extends AbstractDocumentInfo> T getInstance(@NotNull DocumentInfoType type,
                                                                 @NotNull Class<T> expectedClass) throws WebserviceException {
        // Requires the exact class, not a subtype. A caller asking for a subclass or a different
        // info class gets a 400 with WEBSERVICE_OPTIONS_NOT_SET.
        if (!expectedClass.equals(type.getInfoClass())) {
            throw new WebserviceException(Result.build(Error.WEBSERVICE_OPTIONS_NOT_SET));
        }
        try {
            // Needs a constructor without arguments. If it is absent, cannot be reached or throws,
            // the result is UNKNOWN_EXCEPTION with the cause attached.
            return expectedClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new WebserviceException(Result.build(Error.UNKNOWN_EXCEPTION, ex));
        }
    }

}
