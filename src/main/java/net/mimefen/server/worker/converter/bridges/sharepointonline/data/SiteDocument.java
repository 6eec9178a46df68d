/*
 * Maps a Microsoft Graph JSON item describing a stored document onto package-private fields,
 * ignoring unknown keys. Timestamps stay unparsed strings. Size is a primitive long, so when the
 * key is absent it keeps Jackson's default of 0 rather than null.
 */
package net.mimefen.server.worker.converter.bridges.sharepointonline.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteDocument {

  @JsonProperty(value = "@odata.context")
  String dataContext;
  @JsonProperty(value = "@microsoft.graph.downloadUrl")
  String msGraphDownloadUrl;
  @JsonProperty(value = "createdDateTime")
  String creationTime;
  @JsonProperty(value = "eTag")
  String eTag;
  @JsonProperty(value = "id")
  String id;
  @JsonProperty(value = "lastModifiedDateTime")
  String lastModifiedDateTime;
  @JsonProperty(value = "name")
  String name;
  @JsonProperty(value = "webUrl")
  String webUrl;
  @JsonProperty(value = "cTag")
  String cTag;
  @JsonProperty(value = "size")
  long size;
}
