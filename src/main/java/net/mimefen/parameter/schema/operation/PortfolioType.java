/*
 * Groups the portfolio sub-operations add, remove and extract on top of the fields inherited from
 * BaseToolboxType. Each is a plain nullable reference with a getter, a setter and an isSet check.
 * Any combination may be set, and this class does not check how many are present. For JSON the
 * object is named "portfolio" and, where type information is written, wrapped in an object keyed
 * by its type name.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element order as add, remove, extract, and since only fields are
 * detected, renaming getters does not change the JSON names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PortfolioType", propOrder = {
        "add",
        "remove",
        "extract"
})
@JsonRootName(value = "portfolio")
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_ToolboxPortfolio",
        extensions = {
                @Extension(
                        name = "x-mimefen-codegen",
                        properties = {
                                @ExtensionProperty(
                                        name = "extends",
                                        value = "Operation_BaseToolbox"
                                )
                        }
                )
        },
        description = "The portfolio operation element can be used to merge documents into a portfolio, as well as to remove or extract documents from it.\n\n**Important:** If an empty document or document with a page with no content is passed as the source document, a default portfolio base document will be generated automatically.\n\n**Important:** This web service allows for a portfolio document to be used as the source document."
)
public class PortfolioType
        extends BaseToolboxType {

    // Null when no add step was supplied; unlike the selection lists in the sub-types, no empty
    // instance is created on demand.
    @JsonProperty("add")
    @Schema(name = "add")
    protected PortfolioAddType add;
    @JsonProperty("remove")
    @Schema(name = "remove")
    protected PortfolioRemoveType remove;
    @JsonProperty("extract")
    @Schema(name = "extract")
    protected PortfolioExtractType extract;

    public PortfolioAddType getAdd() {
        return add;
    }

    public void setAdd(PortfolioAddType value) {
        this.add = value;
    }

    // Check this before calling getAdd, which returns null when unset.
    public boolean isSetAdd() {
        return (this.add!= null);
    }

    public PortfolioRemoveType getRemove() {
        return remove;
    }

    public void setRemove(PortfolioRemoveType value) {
        this.remove = value;
    }

    public boolean isSetRemove() {
        return (this.remove!= null);
    }

    // Returns null when no extract step was supplied, so check isSetExtract first.
    public PortfolioExtractType getExtract() {
        return extract;
    }

    public void setExtract(PortfolioExtractType value) {
        this.extract = value;
    }

    public boolean isSetExtract() {
        return (this.extract!= null);
    }

}
