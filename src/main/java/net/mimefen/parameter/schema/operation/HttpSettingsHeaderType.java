package net.mimefen.parameter.schema.operation;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HttpSettingsHeaderType", propOrder = { "header" })
@JsonAutoDetect(getterVisibility = NONE, setterVisibility = NONE, isGetterVisibility = NONE)
@JsonInclude(Include.NON_DEFAULT)
@Schema(description = "Defines the HTTP headers that will be sent for all HTTP requests.", name = "Operation_HttpSettingsHeader")
public class HttpSettingsHeaderType {

	public HttpSettingsHeaderType() {
	}

	/**
	 * Defines an HTTP header entry consisting of a &lt;name&gt; (header name) and
	 * a &lt;value&gt; (header value). All header entries are sent with each HTTP
	 * request and override the default headers. Gets the value of the header
	 * property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the header property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getHeader().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link HttpSettingsHeaderEntryType }
	 * 
	 * 
	 */
	@JsonProperty("header")
	@Schema(name = "header")
	protected List<HttpSettingsHeaderEntryType> header;

	// Creates the list on first call and returns the live list, so items added to it become part
	// of this object. After this call the field is no longer null, even if nothing is added.
	public List<HttpSettingsHeaderEntryType> getHeader() {
		if (header == null) {
			header = new ArrayList<HttpSettingsHeaderEntryType>();
		}
		return this.header;
	}

	// An empty list counts as unset, the same as null.
	public boolean isSetHeader() {
		return ((this.header != null) && (!this.header.isEmpty()));
	}

	// Drops the list. A reference obtained earlier from getHeader is no longer attached to this
	// object.
	public void unsetHeader() {
		this.header = null;
	}

}
