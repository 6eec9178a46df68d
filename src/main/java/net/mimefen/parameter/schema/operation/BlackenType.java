/*
 * Carries the options for turning redact annotations into real content removal: a minimum coverage
 * percentage for letters, plus four switches that choose whether texts, images, annotations and
 * paths are redacted. Every option is a nullable wrapper bound straight from its field to an XML
 * attribute and a JSON property, so null means "not given" and is left out of output. The getters
 * resolve null to 30 for the ratio and to true for each switch. The setters take primitives and so
 * can only store a concrete value, and the unset methods put a field back to null.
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

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * With Jackson getter detection off, the boolean is-getters below are not picked up as JSON
 * properties; only the annotated fields are serialized.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BlackenType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Blacken",
        description = "If this element is set, all redact annotations placed in the document will be converted into actual content redactions. Content obscured by such an annotation will be irretrievably removed from the page content.")
public class BlackenType {
    /**
     * The 0 to 100 range exists only as schema metadata; setCollisionRatio stores whatever int it
     * receives.
     */
    @XmlAttribute(name = "collisionRatio")
    @Schema(name = "collisionRatio",
            description = "Specifies a percentage value by which a letter must be obscured at least to be considered blackened and thus removed.",
            defaultValue = "30",
            minimum = "0",
            maximum = "100")
    @JsonProperty(value = "collisionRatio", defaultValue = "30")
    protected Integer collisionRatio;

    @XmlAttribute(name = "redactTexts")
    @Schema(name = "redactTexts",
            description = "If this value is set to \"true\", all texts are blackened letter by letter.",
            defaultValue = "true")
    @JsonProperty(value = "redactTexts", defaultValue = "true")
    protected Boolean redactTexts;

    @XmlAttribute(name = "redactImages")
    @Schema(name = "redactImages",
            description = "If this value is set to true, all blackened image data will be removed. For images, the entire image is not removed, but the obscured area is replaced by the redaction.",
            defaultValue = "true")
    @JsonProperty(value = "redactImages", defaultValue = "true")
    protected Boolean redactImages;

    @XmlAttribute(name = "redactAnnotations")
    @Schema(name = "redactAnnotations",
            description = "If this value is set to \"true\", all blackened annotations will be removed. Annotations are removed completely even if they are only truncated.",
            defaultValue = "true")
    @JsonProperty(value = "redactAnnotations", defaultValue = "true")
    protected Boolean redactAnnotations;

    @XmlAttribute(name = "redactPaths")
    @Schema(name = "redactPaths",
            description = "If this value is set to true, all blackened character paths are removed. The paths are adjusted so that the blackened section is removed from the path construction.",
            defaultValue = "true")
    @JsonProperty(value = "redactPaths", defaultValue = "true")
    protected Boolean redactPaths;


    /**
     * Example: with the field null this returns 30; after setCollisionRatio(45) it returns 45;
     * after unsetCollisionRatio it returns 30 again and isSetCollisionRatio turns false.
     */
    public int getCollisionRatio() {
        if (collisionRatio == null) {
            return 30;
        } else {
            return collisionRatio;
        }
    }

    /**
     * The int is auto-boxed into the field, so isSetCollisionRatio is true afterwards even when
     * the value equals the default 30, and the attribute is then written out.
     */
    public void setCollisionRatio(int value) {
        this.collisionRatio = value;
    }

    public boolean isSetCollisionRatio() {
        return (collisionRatio != null);
    }

    public void unsetCollisionRatio() {
        this.collisionRatio = null;
    }

    /**
     * Checks for null before unboxing; unboxing the field when the attribute was absent would
     * throw NullPointerException.
     */
    public boolean isRedactTexts() {
        if (redactTexts == null) {
            return true;
        } else {
            return redactTexts;
        }
    }

    public void setRedactTexts(boolean value) {
        this.redactTexts = value;
    }

    public boolean isSetRedactTexts() {
        return (redactTexts != null);
    }

    /**
     * Restores the absent state, after which isRedactTexts falls back to true and the attribute is
     * omitted from output.
     */
    public void unsetRedactTexts() {
        this.redactTexts = null;
    }

    public boolean isRedactImages() {
        if (redactImages == null) {
            return true;
        } else {
            return redactImages;
        }
    }

    public void setRedactImages(boolean value) {
        this.redactImages = value;
    }

    public boolean isSetRedactImages() {
        return (redactImages != null);
    }

    public void unsetRedactImages() {
        this.redactImages = null;
    }

    public boolean isRedactAnnotations() {
        if (redactAnnotations == null) {
            return true;
        } else {
            return redactAnnotations;
        }
    }

    public void setRedactAnnotations(boolean value) {
        this.redactAnnotations = value;
    }

    public boolean isSetRedactAnnotations() {
        return (redactAnnotations != null);
    }

    public void unsetRedactAnnotations() {
        this.redactAnnotations = null;
    }

    public boolean isRedactPaths() {
        if (redactPaths == null) {
            return true;
        } else {
            return redactPaths;
        }
    }

    public void setRedactPaths(boolean value) {
        this.redactPaths = value;
    }

    public boolean isSetRedactPaths() {
        return (redactPaths != null);
    }

    public void unsetRedactPaths() {
        this.redactPaths = null;
    }

}
