/*
 * Holds the application credentials (application id, tenant id, client secret) that Jackson reads
 * from the "app" object of the bridge configuration, and ignores unknown keys. Each getter returns
 * an empty string when its field is unset, so callers never get null. The catch is that an absent
 * value and an explicitly empty one look the same through the getters.
 */
package net.mimefen.server.worker.converter.bridges.sharepointonline.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SharePointOnlineBridgeApp {

  @JsonProperty(value = "applicationId")
  protected String applicationId;
  @JsonProperty(value = "tenantId")
  protected String tenantId;
  @JsonProperty(value = "clientSecret")
  protected String clientSecret;

  public String getApplicationId() {
    return Objects.requireNonNullElse(applicationId, "");
  }

  /**
   * Sets the value of the applicationId property.
   */
  public void setApplicationId(String value) {
    this.applicationId = value;
  }

  public String getTenantId() {
    return Objects.requireNonNullElse(tenantId, "");
  }

  /**
   * Sets the value of the tenantId property.
   */
  public void setTenantId(String value) {
    this.tenantId = value;
  }

  public String getClientSecret() {
    return Objects.requireNonNullElse(clientSecret, "");
  }

  /**
   * Sets the value of the clientSecret property.
   */
  public void setClientSecret(String value) {
    this.clientSecret = value;
  }

}
