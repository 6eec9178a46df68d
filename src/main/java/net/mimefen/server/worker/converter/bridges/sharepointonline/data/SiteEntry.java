package net.mimefen.server.worker.converter.bridges.sharepointonline.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One SharePoint Online site as Microsoft Graph returns it (GET /sites and GET /sites/{id}).
 * The fields are package-private, so {@link Sites} reads them directly.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteEntry {
  /**
   * Unknown Graph fields are skipped instead of failing the read.
   */
  @JsonProperty(value = "id")
  String id;
  @JsonProperty(value = "name")
  String name;
  /**
   * displayName has no getter.
   */
  @JsonProperty(value = "displayName")
  String displayName;
  @JsonProperty(value = "webUrl")
  String webUrl;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getWebUrl() {
    return webUrl;
  }
}
