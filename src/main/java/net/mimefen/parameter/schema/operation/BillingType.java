/*
 * Holds three optional free-text labels (customer code, user name and application name) that go
 * with a web service call into the statistics logs. JAXB and Jackson bind these labels straight
 * from the fields. Each field stays null until it is set, so an unset label is left out of both
 * XML and JSON output. The getters then substitute the schema default: an empty string for
 * customer code and user name, and "external" for application name. The isSet methods are the only
 * way to tell a missing value from one explicitly set to its default.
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

import net.mimefen.parameter.ParameterInterface;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;
import static com.fasterxml.jackson.annotation.JsonInclude.Include.NON_DEFAULT;

/**
 * Field access plus disabled getter and setter detection make JAXB and Jackson read and write the
 * protected fields directly, so the defaulting getters below never shape serialized output;
 * NON_DEFAULT then drops any field that is still null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BillingType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_Billing",
        description = "The `billing` element can be used to affect the values that are written to the server's statistics logs (called \"billing logs\") for the web service call.")
public class BillingType implements ParameterInterface {

    @XmlAttribute(name = "customerCode")
    @Schema(name = "customerCode",
            description = "A free text that identifies the customer calling the web service. This attribute makes it possible to analyze the logs with regard to specific customers, for example.",
            defaultValue = "")
    @JsonProperty(value = "customerCode", defaultValue = "")
    protected String customerCode;

    @XmlAttribute(name = "userName")
    @Schema(name = "userName",
            description = "A free text that specifies the name of the user calling the web service. This attribute makes it possible to analyze the logs with regard to specific users, for example.\n\n**Important:** If the web service is called from the server's portal and a user is logged in, the user's name will be entered automatically.",
            defaultValue = "")
    @JsonProperty(value = "userName", defaultValue = "")
    protected String userName;

    @XmlAttribute(name = "applicationName")
    @Schema(name = "applicationName",
            description = "A free text that specifies the name of the application calling the web service. This attribute makes it possible to analyze the logs with regard to specific applications, for example.\n\n**Important:** If the web service is called by an external application that does not set its own value for \"applicationName\", a value of \"external\" will be entered automatically. If the web service is called from the server's portal, a value of \"portal\" will be entered automatically.",
            defaultValue = "external")
    @JsonProperty(value = "applicationName", defaultValue = "external")
    protected String applicationName;

    /**
     * Returns "" for null, so a caller cannot tell "never given" from an explicit empty string
     * without asking isSetCustomerCode.
     */
    public String getCustomerCode() {
        if (customerCode == null) {
            return "";
        } else {
            return customerCode;
        }
    }

    /**
     * Accepts null, which clears the value and removes it from serialized output again.
     */
    public void setCustomerCode(String value) {
        this.customerCode = value;
    }

    public boolean isSetCustomerCode() {
        return (customerCode != null);
    }

    public String getUserName() {
        if (userName == null) {
            return "";
        } else {
            return userName;
        }
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public boolean isSetUserName() {
        return (userName != null);
    }

    /**
     * Falls back to "external", matching the declared defaultValue; a null field therefore reads
     * as "external" here yet is omitted when serialized.
     */
    public String getApplicationName() {
        if (applicationName == null) {
            return "external";
        } else {
            return applicationName;
        }
    }

    public void setApplicationName(String value) {
        this.applicationName = value;
    }

    public boolean isSetApplicationName() {
        return (applicationName != null);
    }

}
