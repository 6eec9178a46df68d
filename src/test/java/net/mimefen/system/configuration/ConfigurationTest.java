/*
 * Builds the whole Configuration from a copy of the shipped server folder, with a separate data
 * folder and an application.xml that its schema refuses. The assertions then read the application
 * data, the realm and the office bridge settings from that one object.
 */
package net.mimefen.system.configuration;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.mimefen.server.worker.converter.bridges.Bridge;
import net.mimefen.server.worker.converter.bridges.officebridge.OfficeBridgeSettings;
import net.mimefen.system.configuration.directories.Directories;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationTest {

    /**
     * An application.xml that breaks its schema leaves the program on the defaults; users.xml (chosen by server.xml)
     * still logs users in; a bridge that was never set up is not available.
     */
    @Test
    void brokenFileGivesDefaults(@TempDir File folder) throws Exception {
        File server = new File(folder, "server");
        // The filter drops every file or folder named bin, so nothing from that folder is copied.
        FileUtils.copyDirectory(new File("server"), server, file -> !file.getName().equals("bin"));
        // Overwrites the copied file as UTF-8; the unknown element is what the schema refuses.
        Files.writeString(new File(server, "config/application.xml").toPath(),
                "<application xmlns='http://schema.mimefen.de/1.0/config/application'><unknown/></application>",
                StandardCharsets.UTF_8);

        Configuration configuration = new Configuration(new Directories(server, new File(folder, "data")));

        assertFalse(configuration.getApplicationConfig().getData().isSetWebservices());
        assertNotNull(configuration.getRealm().authenticate("admin", "admin"));
        assertNull(configuration.getRealm().authenticate("admin", "wrong"));
        assertTrue(configuration.getBridgeSettings(Bridge.OFFICE) instanceof OfficeBridgeSettings);
        assertFalse(configuration.getBridgeSettings(Bridge.OFFICE).isAvailable());
    }
}
