/*
 * Tracks one web service type for the status report: an optional Server instance, a Status value,
 * whether the service is enabled in the application configuration, and, for the converter, the
 * state of its office, sharepoint and chromium executables. updateStatus refreshes the status, the
 * enabled flag and the executable list from an ApplicationType. getStaus copies that stored state
 * into an ApplicationServerStatusBean. The enabled flag and the executable list change only in
 * updateStatus, so a report made before the first call shows the service as not enabled and with
 * no executables.
 */
package net.mimefen.server;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.ExecutableStatus;
import net.mimefen.ws.rest.beans.status.ApplicationServerStatusBean;
import net.mimefen.ws.rest.beans.status.ExecutableStatusBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class ServerHolder {

  /**
   * This is the only property used for JSON creation, so all other state starts at its defaults
   * and is filled in later.
   */
  @JsonProperty("serverType")
  private final ServerType serverType;

  /**
   * Stays null until setServer is called, and every read in this class goes through a null check.
   */
  @Nullable
  private Server server = null;

  private ServerHolder.Status status = ServerHolder.Status.UNKNOWN;

  /**
   * The synchronized wrapper serializes the single add and clear calls made by updateStatus, which
   * refills the list on every update.
   */
  private final List<ExeStatus> exeStatusList = Collections.synchronizedList(new ArrayList<>());

  private boolean isEnabled = false;

  @JsonCreator
  public ServerHolder(@JsonProperty("serverType") @NotNull ServerType serverType) {
    this.serverType = serverType;
  }

  @Nullable
  public Server getServer() {
    return server;
  }

  public void setServer(@Nullable Server server) {
    this.server = server;
  }

  @TestOnly
  @NotNull
  public Status getStatus() {
    return status;
  }

  /**
   * Stores the status, then rebuilds the executable list from scratch, so only the CONVERTER type
   * ever holds entries, and only while a server is set. Each case reads its own enabled flag from
   * the webservices section, and a type not listed in the switch keeps its previous isEnabled
   * value.
   */
  public void updateStatus(@NotNull Status status, @NotNull ApplicationType applicationType) {
    this.status = status;
    exeStatusList.clear();
    switch (serverType) {
      case CONVERTER:
        isEnabled = applicationType.getWebservices().getConverter().isEnabled();
        if (getServer() != null) {
          ExecutableStatus executableStatus = getServer().getExecutableStatus(ExecutableName.OFFICE_BRIDGE);
          // Each entry pairs the bridge's enabled flag from the bridges section with the status
          // the server reports for the matching executable. It is stored under the name that
          // becomes its key in the report.
          ExeStatus exeStatus = new ExeStatus(applicationType.getBridges().getOffice().isEnabled(), "office", executableStatus);
          exeStatusList.add(exeStatus);

          executableStatus = getServer().getExecutableStatus(ExecutableName.SHAREPOINT);
          exeStatus = new ExeStatus(applicationType.getBridges().getSharePoint().isEnabled(), "sharepoint", executableStatus);
          exeStatusList.add(exeStatus);

          executableStatus = getServer().getExecutableStatus(ExecutableName.CHROMIUM);
          exeStatus = new ExeStatus(applicationType.getBridges().getChromium().isEnabled(), "chromium", executableStatus);
          exeStatusList.add(exeStatus);
        }
        break;
      case SIGNATURE:
        isEnabled = applicationType.getWebservices().getSignature().isEnabled();
        break;
      case PDFA:
        isEnabled = applicationType.getWebservices().getPdfa().isEnabled();
        break;
      case OCR:
        isEnabled = applicationType.getWebservices().getOcr().isEnabled();
        break;
      case URL_CONVERTER:
        isEnabled = applicationType.getWebservices().getUrlconverter().isEnabled();
        break;
      case BARCODE:
        isEnabled = applicationType.getWebservices().getBarcode().isEnabled();
        break;
      case TOOLBOX:
        isEnabled = applicationType.getWebservices().getToolbox().isEnabled();
        break;
    }
  }

  /**
   * Excluded from JSON serialization. Each call builds a new bean from the stored state.
   */
  @JsonIgnore
  @NotNull
  public ApplicationServerStatusBean getStaus(boolean includeBootState) {
    ApplicationServerStatusBean webservice = new ApplicationServerStatusBean();
    // The server state is set only when it is requested and a server exists; otherwise it is left
    // unset here.
    if (includeBootState) {
      if (getServer() != null) {
        webservice.setServerState(getServer().getServerStatus());
      }
    }
    webservice.setEnabled(isEnabled);
    webservice.setStatus(status);

    for (ExeStatus exeStatus: exeStatusList) {
      ExecutableStatusBean executableStatusBean = new ExecutableStatusBean(exeStatus.isEnabled(), exeStatus.getExecutableStatus());
      webservice.addExecutable(exeStatus.getName(), executableStatusBean);
    }

    return webservice;
  }

  /**
   * Changes only the status, unlike updateStatus, which also refreshes the enabled flag and the
   * executable list.
   */
  public void setStatus(@NotNull Status status) {
    this.status = status;
  }

  // ================================================================================
  // HELPER CLASSES
  // ================================================================================

  /**
   * Class defines the currently initialized and loaded status of a Web Service.
   */
  @Schema(
      name = "Webservice_Status",
      description = "Defines the state in which a web service can be.\n" +
                    "\n" +
                    "- UNKNOWN = The webservice state could not be determined.\n" +
                    "\n" +
                    "- OK = The webservice is running and responsive.\n" +
                    "\n" +
                    "- DISABLED = The webservice is disabled and may not be used.\n" +
                    "\n" +
                    "- ERROR = The webservice initialization has failed, the webservice could not be started.\n" +
                    "\n" +
                    "- NOT_LICENSED = The webservice is unavailable, as it is not part of your server license.",
      enumAsRef = true,
      defaultValue = "unknown"
  )
  public enum Status {
    /**
     * Each constant is serialized under the lowercase or camelCase name given here, for example
     * NOT_LICENSED as notLicensed.
     */
    @JsonProperty("unknown")
    UNKNOWN,
    @JsonProperty("ok")
    OK,
    @JsonProperty("disabled")
    DISABLED,
    @JsonProperty("error")
    ERROR,
    @JsonProperty("notLicensed")
    NOT_LICENSED

  }

  /**
   * An immutable snapshot of one executable, taken during updateStatus and read by getStaus.
   */
  private static class ExeStatus {
    private final String name;
    private final ExecutableStatus executableStatus;
    private final boolean isEnabled;

    public ExeStatus(boolean isEnabled, @NotNull String name, @NotNull ExecutableStatus executableState) {
      this.executableStatus = executableState;
      this.name = name;
      this.isEnabled = isEnabled;
    }

    @NotNull
    public ExecutableStatus getExecutableStatus() {
      return executableStatus;
    }

    public boolean isEnabled() {
      return isEnabled;
    }

    @NotNull
    public String getName() {
      return name;
    }
  }
}
