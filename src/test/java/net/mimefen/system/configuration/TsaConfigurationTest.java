/*
 * Updates one TsaConfiguration twice with fresh HTTP options. An empty TsaType must succeed and
 * leave it unconfigured. A URL on a local port where nothing listens must give the error code for
 * failing to reach the time stamp server, and the message is shown if the assertion fails.
 */
package net.mimefen.system.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.net.ServerSocket;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.starter.config.schema.application.TsaType;

import org.junit.jupiter.api.Test;

class TsaConfigurationTest {

    /**
     * No time stamp authority lets the signature service start without time stamps; one that cannot be reached keeps
     * it from starting.
     */
    @Test
    void unreachableAuthorityIsAnError() throws Exception {
        TsaConfiguration tsaConfiguration = new TsaConfiguration();
        assertFalse(tsaConfiguration.update(new TsaType(), HTTPOptions.createInstance(), true).isError());
        assertFalse(tsaConfiguration.isConfigured());

        int port;
        // A server socket on port 0 gets a free port from the system. Closing it at once leaves
        // the port with no listener for the URL below.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        TsaType tsaType = new TsaType();
        tsaType.setUrl("http://127.0.0.1:" + port + "/tsa");
        Result result = tsaConfiguration.update(tsaType, HTTPOptions.createInstance(), true);
        assertEquals(Error.SIGNATURE_TSA_ACCESS_SERVER.getCode(), result.getCode(), result.getMessage());
    }
}
