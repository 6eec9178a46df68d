/*
 * Configures a redact operation from two optional parts, a sanitize step and a blacken step, on
 * top of what BaseToolboxType supplies. In XML the parts appear in propOrder, with sanitize before
 * blacken. In JSON the object is written wrapped in an outer object keyed by its type name. Each
 * part is null when absent, which the getters pass through and the isSet methods report; passing
 * null to a setter clears a part, as there are no unset methods.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "RedactType",
    propOrder = {
        "sanitize",
        "blacken"
    }
)
@JsonRootName("redact")
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.WRAPPER_OBJECT
)
@io.swagger.v3.oas.annotations.media.Schema(
    name = "Operation_ToolboxRedact",
    description = "You can use the redact operation element to redact the contents of a document and remove metadata.",
    extensions = {
        @io.swagger.v3.oas.annotations.extensions.Extension(
            name = "x-mimefen-codegen",
            properties = {
                @io.swagger.v3.oas.annotations.extensions.ExtensionProperty(
                    name = "extends",
                    value = "Operation_BaseToolbox"
                )
            }
        )
    }
)
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class RedactType extends BaseToolboxType {

  @JsonProperty("sanitize")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "sanitize"
  )
  protected SanitizeType sanitize;
  @JsonProperty("blacken")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "blacken"
  )
  protected BlackenType blacken;

  // Returns null rather than a default sanitize configuration when none was supplied.
  public SanitizeType getSanitize() {
    return sanitize;
  }

  public void setSanitize(SanitizeType value) {
    this.sanitize = value;
  }

  public boolean isSetSanitize() {
    return (this.sanitize != null);
  }

  // Likewise returns null when no blacken part was given.
  public BlackenType getBlacken() {
    return blacken;
  }

  public void setBlacken(BlackenType value) {
    this.blacken = value;
  }

  public boolean isSetBlacken() {
    return (this.blacken != null);
  }

}
