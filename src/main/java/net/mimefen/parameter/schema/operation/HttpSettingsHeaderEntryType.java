/*
 * Holds one HTTP header as a name/value pair. JAXB binds the fields directly as XML attributes,
 * and Jackson reads and writes them as JSON properties instead of going through the getters, so a
 * missing part stays null in the object while the getters hand out an empty string. The isSet
 * methods are the only way to tell an absent part from one explicitly set to the empty string.
 */
package net.mimefen.parameter.schema.operation;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HttpSettingsHeaderEntryType")
@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
@JsonInclude(Include.NON_DEFAULT)
@Schema(description = "Defines an HTTP header entry consisting of a `<name>` (header name) and a `<value>` (header value). All header entries are sent with each HTTP request and override the default headers.",
		name = "Operation_HttpSettingsHeaderEntry")
public class HttpSettingsHeaderEntryType {

	public HttpSettingsHeaderEntryType() {
	}

	@XmlAttribute(name = "name")
	@JsonProperty(value = "name", defaultValue = "")
	@Schema(name = "name", defaultValue = "")
	protected String name;

	/**
	 * Returns "" for an unset name, so the result can't show whether a name was given; isSetName
	 * checks the field itself.
	 */
	public String getName() {
		if (name == null) {
			return "";
		} else {
			return name;
		}
	}

	public void setName(String value) {
		this.name = value;
	}

	public boolean isSetName() {
		return (this.name != null);
	}

	@XmlAttribute(name = "value")
	@JsonProperty(value = "value", defaultValue = "")
	@Schema(name = "value", defaultValue = "")
	protected String value;

	/**
	 * Works like getName: a null field reads as "", and setValue(null) returns the entry to that
	 * unset state.
	 */
	public String getValue() {
		if (value == null) {
			return "";
		} else {
			return value;
		}
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSetValue() {
		return (this.value != null);
	}

}
