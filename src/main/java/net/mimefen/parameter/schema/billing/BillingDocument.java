package net.mimefen.parameter.schema.billing;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing Document
 * <p>
 * Lists performed jobs of this application.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "entry"
})
@XmlRootElement(name = "billing")
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Billing")
public class BillingDocument {

    /**
     * Billing entry
     * <p>
     * In this list, all billing entries are logged.
     * 
     */
    @JsonProperty("entry")
    @Schema(name = "entry")
    protected List<BillingEntryType> entry;

    /**
     * Gets the value of the entry property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the entry property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEntry().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BillingEntryType }
     * 
     * 
     */
    public List<BillingEntryType> getEntry() {
        // The list is created lazily. Calling the getter alone leaves isSetEntry false until an
        // entry is added.
        if (entry == null) {
            entry = new ArrayList<BillingEntryType>();
        }
        return this.entry;
    }

    /**
     * Returns true if entry is set.
     * 
     */
    public boolean isSetEntry() {
        // A null list and an empty list both count as unset.
        return ((this.entry!= null)&&(!this.entry.isEmpty()));
    }

    // The next getEntry call creates a fresh empty list. Lists fetched earlier keep their entries
    // but no longer belong to this document.
    public void unsetEntry() {
        this.entry = null;
    }

}
