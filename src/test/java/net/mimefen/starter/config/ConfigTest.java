/*
 * Loads the shipped configuration files through ConfigFactory, checking each against the schemas
 * folder, and reads values from the bound data: the application's service switches, the server's
 * connector, shutdown port and user storage, and the number of users. A file that breaks its
 * schema must fail with an IOException that names the file and the line. A value changed with
 * updateData must come back on a fresh load. The write test works on a copy in a JUnit temporary
 * folder, so the shipped server.xml stays as it is.
 */
package net.mimefen.starter.config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.server.ServerType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigTest {

    /**
     * Relative paths are resolved against the working directory of the test run, so the tests
     * expect to start in the folder that holds server/.
     */
    private static final File CONFIG = new File("server/config");
    private static final File SCHEMAS = new File("server/resources/schemas");

    @Test
    void shippedFilesLoad() throws IOException {
        ApplicationType application = ConfigFactory.load(ConfigFile.APPLICATION, ApplicationConfig.class, CONFIG, SCHEMAS).getData();
        ApplicationType.Webservices webservices = application.getWebservices();
        assertTrue(webservices.getConverter().isEnabled() && webservices.getPdfa().isEnabled() && webservices.getSignature().isEnabled()
                && webservices.getOcr().isEnabled() && webservices.getBarcode().isEnabled() && webservices.getToolbox().isEnabled()
                && webservices.getUrlconverter().isEnabled() && application.getBridges().getChromium().isEnabled());
        assertEquals("", application.getLicense().getKey());

        ServerType server = ConfigFactory.load(ConfigFile.SERVER, ServerConfig.class, CONFIG, SCHEMAS).getData();
        assertEquals("127.0.0.1", server.getConnectors().getConnector().get(0).getHost());
        assertEquals(8005, server.getShutdown().getPort());
        // server.xml sets the XML element of the user storage.
        assertTrue(server.getUser().isSetXml());

        assertEquals(2, ConfigFactory.load(ConfigFile.USER, UserConfig.class, CONFIG, SCHEMAS).getData().getUser().size());
    }

    @Test
    void fileBreakingTheSchemaIsRefused(@TempDir File folder) throws IOException {
        Files.writeString(new File(folder, "server.xml").toPath(),
                "<server xmlns=\"http://schema.mimefen.de/1.0/config/server\">\n<shutdown port=\"none\"/>\n</server>");
        IOException ex = assertThrows(IOException.class, () -> ConfigFactory.load(ConfigFile.SERVER, ServerConfig.class, folder, SCHEMAS));
        assertTrue(ex.getMessage().contains("server.xml") && ex.getMessage().contains("Line 2"), ex.getMessage());
    }

    @Test
    void savedValueSurvivesReload(@TempDir File folder) throws IOException {
        Files.copy(new File(CONFIG, "server.xml").toPath(), new File(folder, "server.xml").toPath());
        ServerConfig serverConfig = ConfigFactory.load(ConfigFile.SERVER, ServerConfig.class, folder, SCHEMAS);
        ServerType changed = serverConfig.getData();
        changed.getShutdown().setPort(9005);
        // Calling updateData with true writes the change to server.xml in the temporary folder, as
        // the fresh load below shows: it reads from the folder, not from serverConfig.
        serverConfig.updateData(changed, true);

        assertEquals(9005, ConfigFactory.load(ConfigFile.SERVER, ServerConfig.class, folder, SCHEMAS).getData().getShutdown().getPort());
    }
}
