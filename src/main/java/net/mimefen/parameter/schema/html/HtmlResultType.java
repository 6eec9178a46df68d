/*
 * Holds the result part of an html report as two child elements, error then message. error is a
 * primitive int, so it starts at 0 and always counts as set. message has no getter fallback, so
 * getMessage returns null until it is set, despite the declared default of "". Jackson's
 * NON_DEFAULT rule drops an error of 0 and a null message from JSON.
 */
package net.mimefen.parameter.schema.html;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(
        value = JsonInclude.Include.NON_DEFAULT
)
@JsonRootName(
        value = "htmlResultType"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HtmlResultType", propOrder = {"error", "message"})
@io.swagger.v3.oas.annotations.media.Schema(
        name = "HtmlResultType"
)
public class HtmlResultType {

    // The XML default of 0 matches the Java default, so an absent error element and an explicit 0
    // read back the same.
    @XmlElement(defaultValue = "0")
    @JsonProperty(
            value = "error",
            defaultValue = "0"
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "error",
            defaultValue = "0"
    )
    protected int error;
    @XmlElement(required = true, defaultValue = "")
    @JsonProperty(
            value = "message",
            defaultValue = ""
    )
    @io.swagger.v3.oas.annotations.media.Schema(
            name = "message",
            defaultValue = ""
    )
    protected String message;

    public int getError() {
        return error;
    }

    public void setError(int value) {
        this.error = value;
    }

    // Always true, since an int cannot be unset.
    public boolean isSetError() {
        return true;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public boolean isSetMessage() {
        return (this.message!= null);
    }

}
