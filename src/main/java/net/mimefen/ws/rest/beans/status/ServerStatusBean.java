/*
 * Takes a one-time snapshot of server, JVM and web service status in the constructor, using the
 * JMX runtime and operating system beans, Runtime and the Configuration. Every field is final, so
 * the values stay those from the moment of construction. The support report serializes one
 * instance into status.json.
 */
package net.mimefen.ws.rest.beans.status;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;

import net.mimefen.system.configuration.Configuration;

import org.jetbrains.annotations.NotNull;

/**
 * Status of the server: name and version, start time, the JVM and the state of all web services.
 */
@Schema(name = "Admin_ServerStatus", accessMode = Schema.AccessMode.READ_ONLY,
        description = "Status information about the server, the JVM and the web services.")
public class ServerStatusBean {

    @JsonProperty("serverVersion")
    private final String serverVersion;

    @JsonProperty("serverStart")
    private final long serverStart;

    @JsonProperty("javaVersion")
    private final String javaVersion;

    @JsonProperty("javaVendor")
    private final String javaVendor;

    @JsonProperty("operatingSystem")
    private final String operatingSystem;

    @JsonProperty("availableProcessors")
    private final int availableProcessors;

    @JsonProperty("uptime")
    private final long uptime;

    @JsonProperty("memoryFree")
    private final long memoryFree;

    @JsonProperty("memoryTotal")
    private final long memoryTotal;

    @JsonProperty("memoryMax")
    private final long memoryMax;

    @JsonProperty("webservices")
    private final WebserviceStatusBean webservices;

    /**
     * Collects the current server status.
     *
     * @param configuration system configuration.
     */
    public ServerStatusBean(@NotNull Configuration configuration) {
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        Runtime jvm = Runtime.getRuntime();
        this.serverVersion = configuration.getServerNameAndVersion();
        // Stored as epoch milliseconds so that it serializes as a plain number.
        this.serverStart = configuration.getServerStart().toEpochMilli();
        // Combines the spec version with the VM version; for example, "17" and "17.0.2+8" give "17
        // (17.0.2+8)".
        this.javaVersion = runtime.getSpecVersion() + " (" + runtime.getVmVersion() + ")";
        this.javaVendor = runtime.getVmVendor();
        // Builds name, version and architecture; for example, "Linux", "5.15" and "amd64" give
        // "Linux 5.15 (amd64)".
        this.operatingSystem = os.getName() + " " + os.getVersion() + " (" + os.getArch() + ")";
        this.availableProcessors = os.getAvailableProcessors();
        // Milliseconds since the JVM started, which can differ from the time since serverStart.
        this.uptime = runtime.getUptime();
        // All three values are in bytes. Free and total describe the heap currently allocated,
        // while max is the upper limit the heap may grow to.
        this.memoryFree = jvm.freeMemory();
        this.memoryTotal = jvm.totalMemory();
        this.memoryMax = jvm.maxMemory();
        // The true flag asks for the server state of each running server as well.
        this.webservices = new WebserviceStatusBean(configuration, true);
    }

    public @NotNull WebserviceStatusBean getWebservices() {
        return webservices;
    }
}
