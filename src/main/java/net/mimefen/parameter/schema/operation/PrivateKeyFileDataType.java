/*
 * Extends TextFileDataType's file content with the password of an encrypted PEM private key. The
 * password sits in a nullable field that JAXB and Jackson bind directly; the getter turns an
 * absent password into "", and isSetPassword tells that case apart from an explicitly empty one.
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
 * The private key (as a PEM file) matching the certificate of a key pair.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrivateKeyFileDataType")
@JsonAutoDetect(isGetterVisibility = NONE, getterVisibility = NONE, setterVisibility = NONE)
@JsonInclude(NON_DEFAULT)
@Schema(name = "Operation_PrivateKeyFileData",
        description = "The private key (as a PEM file) matching the certificate of a key pair.")
public class PrivateKeyFileDataType extends TextFileDataType {

    /**
     * Stays null until set, and NON_DEFAULT then leaves it out of JSON output.
     */
    @XmlAttribute(name = "password")
    @JsonProperty(value = "password", defaultValue = "")
    @Schema(name = "password", defaultValue = "",
            description = "The password of the private key, if it is encrypted.")
    protected String password;

    /**
     * The password of the private key, if it is encrypted.
     */
    public String getPassword() {
        if (password == null) {
            return "";
        } else {
            return password;
        }
    }

    /**
     * Null clears the value and makes isSetPassword false; any other string, "" included, counts
     * as set and is serialized.
     */
    public void setPassword(String value) {
        this.password = value;
    }

    public boolean isSetPassword() {
        return (this.password != null);
    }
}
