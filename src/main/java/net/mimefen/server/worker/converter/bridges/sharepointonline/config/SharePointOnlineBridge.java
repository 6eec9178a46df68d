package net.mimefen.server.worker.converter.bridges.sharepointonline.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Unknown JSON keys are skipped, so extra config entries do not stop deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SharePointOnlineBridge {

  @JsonProperty(value = "app")
  protected SharePointOnlineBridgeApp app;
  @JsonProperty(value = "site")
  protected SharePointOnlineBridgeSite site;

  public SharePointOnlineBridgeApp getApp() {
    return app;
  }

  /**
   * Sets the value of the app property.
   */
  public void setApp(SharePointOnlineBridgeApp value) {
    this.app = value;
  }

  /**
   * Returns {@code true} if the app property is set (not {@code null}). False otherwise.
   */
  public boolean isSetApp() {
    return (this.app != null);
  }

  public SharePointOnlineBridgeSite getSite() {
    return site;
  }

  /**
   * Sets the value of the site property.
   */
  public void setSite(SharePointOnlineBridgeSite value) {
    this.site = value;
  }

  /**
   * Returns {@code true} if the site property is set (not {@code null}). False otherwise.
   */
  public boolean isSetSite() {
    return (this.site != null);
  }
  
  /**
   * An absent "enabled" key leaves the field null, and isEnabled reports that as false.
   */
  @JsonProperty(value = "enabled", defaultValue = "false")
  protected Boolean enabled;
  
  public boolean isEnabled() {
    return Objects.requireNonNullElse(enabled, false);
  }
  
  public void setEnabled(boolean value) {
    this.enabled = value;
  }
  
  /**
   * Tells an explicit false apart from an unset value, which isEnabled reports the same way.
   */
  public boolean isSetEnabled() {
    return this.enabled != null;
  }

}
