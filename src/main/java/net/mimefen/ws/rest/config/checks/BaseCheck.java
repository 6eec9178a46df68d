package net.mimefen.ws.rest.config.checks;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Basic interface of checks.
 */
@JsonPropertyOrder("checkType")
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "checkType",
    visible = true
)
public interface BaseCheck {

}
