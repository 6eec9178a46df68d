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
 * Used to define an individual folder that should be added to the portfolio. This element can be used multiple times if you want to add multiple folders.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortfolioFolderType")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_PortfolioFolder",
        description = "Used to define an individual folder that should be added to the portfolio. This element can be used multiple times if you want to add multiple folders.")
public class PortfolioFolderType {

    /**
     * This is the only property of the folder entry. Null is omitted from JSON output and read
     * back as "" by getPath.
     */
    @XmlAttribute(name = "path")
    @JsonProperty(value = "path", defaultValue = "")
    @Schema(name = "path", defaultValue = "",
            description = "Used to define the path/folder where the document will be stored in the portfolio.\n\n**Important:** A portfolio path is defined by the \"/\" separated nested folder names.")
    protected String path;

    /**
     * Used to define the path/folder where the document will be stored in the portfolio.
     *
     * <p>**Important:** A portfolio path is defined by the "/" separated nested folder names.</p>
     */
    public String getPath() {
        // Both unset and explicitly empty paths return "", so isSetPath is the only way to
        // distinguish them.
        if (path == null) {
            return "";
        } else {
            return path;
        }
    }

    /**
     * Passing null returns the field to the unset state.
     */
    public void setPath(String value) {
        this.path = value;
    }

    public boolean isSetPath() {
        return (this.path!= null);
    }

}
