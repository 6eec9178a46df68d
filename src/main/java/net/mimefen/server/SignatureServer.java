/*
 * Adapts Server to the signature service: it creates signature workers and hands each the global
 * key store's certificate reader. Resource setup succeeds only when the timestamp authority
 * settings can be updated from the application configuration without an error result. Failed
 * results are wrapped in SignatureException.
 */
package net.mimefen.server;

import java.security.Provider;
import java.security.Security;

import net.mimefen.result.Result;
import net.mimefen.server.worker.SignatureWorker;
import net.mimefen.server.worker.Worker;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.ws.soap.exception.SignatureException;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignatureServer extends Server {

    private static final Logger LOGGER = LoggerFactory.getLogger(SignatureServer.class);

    public SignatureServer(@NotNull Configuration configuration) {
        super(configuration, ServerType.SIGNATURE);
    }

    @Override
    protected boolean initWorker(Worker worker) {
        // A null worker counts as a failed initialization; otherwise the cast relies on the worker
        // coming from createWorker, which builds a SignatureWorker.
        if (worker == null) {
            return false;
        }
        ((SignatureWorker) worker).setGlobalKeyStore(getConfiguration().getGlobalKeyStore().getCertificateReader());

        return true;
    }

    @Override
    protected Worker createWorker(@NotNull WorkerData workerData) {
        return new SignatureWorker(getConfiguration(), workerData);
    }

    @Override
    protected void setWorkerOptions(Worker worker) {
        //Currently nothing to do
    }

    @Override
    protected boolean initResources() {
        try {
            // Refreshes the TSA settings from the application configuration with the shared HTTP
            // options; a non-error result means success, and an error result is logged with the
            // TSA URL and message.
            final Result result = getConfiguration().getTsaConfiguration().update(
                    ((ApplicationType) getConfiguration().getApplicationConfig().getData()).getTsa(),
                    getConfiguration().getHttpOptions(), true);
            if (!result.isError()) {
                return true;
            }
            LOGGER.error("Unable to access TSA or to get a valid timestamp at {} ({})",
                    getConfiguration().getTsaConfiguration().getUrl(), result.getMessage());
        } catch (Exception ex) {
            // Any exception during the update is logged and yields false.
            LOGGER.error("Unexpected exception", ex);
        }

        return false;
    }

    @Override
    protected void showDebugInformation() {
        // Writes each installed JCA security provider with its info and version at debug level.
        Provider[] provider = Security.getProviders();
        for (Provider providerEntry : provider) {
            LOGGER.debug("Installed security provider: {} ({}, Version {})",
                    providerEntry.getName(),
                    providerEntry.getInfo(),
                    providerEntry.getVersionStr());
        }
    }

    @Override
    protected ServerException getException(Result result) {
        // Wraps a failed result in the signature-specific exception type.
        return new SignatureException(result);
    }
}
