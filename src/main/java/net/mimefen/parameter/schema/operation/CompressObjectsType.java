/*
 * Carries the single setting of object stream compression, which is the maximum number of objects
 * per stream. It is an optional XML attribute and JSON property that reads as 100 when absent.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Writes the objects of the document into object streams.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompressObjectsType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_CompressObjects", description = "Writes the objects of the document into object streams.")
public class CompressObjectsType {

    /**
     * Boxed so an absent value stays null and isSetObjectStreamSize can tell it from an explicit
     * 100.
     */
    @XmlAttribute(name = "objectStreamSize")
    @JsonProperty(value = "objectStreamSize", defaultValue = "100")
    @Schema(name = "objectStreamSize", defaultValue = "100", description = "The maximum number of objects in one object stream.")
    protected Integer objectStreamSize;

    /**
     * The maximum number of objects in one object stream.
     * Unset reads as 100.
     */
    public int getObjectStreamSize() {
        // Null means the value was never given or was unset.
        if (objectStreamSize == null) {
            return 100;
        } else {
            // Unboxing happens only after the null case has returned, so it cannot throw.
            return objectStreamSize;
        }
    }

    /**
     * Takes a primitive and stores any int unchecked, including zero or negatives; null cannot be
     * passed here.
     */
    public void setObjectStreamSize(int value) {
        this.objectStreamSize = value;
    }

    /**
     * True for an explicit value even when it is 100.
     */
    public boolean isSetObjectStreamSize() {
        return (this.objectStreamSize != null);
    }

    /**
     * Restores the default, so getObjectStreamSize returns 100 again.
     */
    public void unsetObjectStreamSize() {
        this.objectStreamSize = null;
    }
}
