/*
 * Holds the JSON list of site entries under "value" and looks up a site id by name. The name
 * comparison ignores case, entries with a null name are skipped, and with duplicate names the
 * first entry in array order wins. When nothing matches, the lookup returns null.
 */
package net.mimefen.server.worker.converter.bridges.sharepointonline.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Sites {

  @JsonProperty(value = "@odata.context")
  private String odataContext;

  @JsonProperty(value = "value")
  protected SiteEntry[] value;

  @Nullable
  public String findSiteByName(@NotNull String sitesName) {
    for (SiteEntry siteEntry : this.value) {
      if (siteEntry.name != null && siteEntry.name.equalsIgnoreCase(sitesName)) {
        return siteEntry.id;
      }
    }
    return null;
  }
}
