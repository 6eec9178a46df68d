/*
 * Holds the site name from the "site" object of the bridge configuration, read by Jackson with
 * unknown keys ignored; getSiteName returns an empty string, never null, when the name is unset.
 */
package net.mimefen.server.worker.converter.bridges.sharepointonline.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SharePointOnlineBridgeSite {

  @JsonProperty(value = "siteName")
  protected String siteName;

  public String getSiteName() {
    return Objects.requireNonNullElse(siteName, "");
  }

  /**
   * Sets the value of the siteName property.
   */
  public void setSiteName(String value) {
    this.siteName = value;
  }

}
