/*
 * Holds one optional integer attribute of the portal user interface. JAXB and Jackson bind the
 * field itself, because Jackson getter and setter detection is switched off. The field stays null
 * when the attribute is missing, so the getter supplies the default, while isSetUploadSize and
 * unsetUploadSize separate an explicit value from an absent one.
 */
package net.mimefen.starter.config.schema.application;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Defines the limits of the portal user interface.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortalUserInterfaceLimitsType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Application_PortalUserInterfaceLimits", description = "Defines the limits of the portal user interface.")
public class PortalUserInterfaceLimitsType {

    @XmlAttribute(name = "uploadSize")
    @JsonProperty(value = "uploadSize", defaultValue = "100")
    @Schema(name = "uploadSize", description = "Maximum size of an upload in MB.", defaultValue = "100")
    protected Integer uploadSize;

    /**
     * Returns 100 when the attribute is absent.
     */
    public int getUploadSize() {
        // Null is tested before the return so the unboxing below never meets null; absent gives
        // 100, and setUploadSize(250) then gives 250.
        if (uploadSize == null) {
            return 100;
        } else {
            return uploadSize;
        }
    }

    /**
     * Boxes the int, so even setUploadSize(100) makes isSetUploadSize true, although getUploadSize
     * returns the same 100 as when absent.
     */
    public void setUploadSize(int value) {
        this.uploadSize = value;
    }

    public boolean isSetUploadSize() {
        return (this.uploadSize != null);
    }

    public void unsetUploadSize() {
        this.uploadSize = null;
    }
}
