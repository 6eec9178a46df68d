/*
 * Serves as the common supertype of the seven destination types an outline item can jump to, with
 * no fields of its own. The annotations route polymorphism: JAXB learns the subclasses through
 * XmlSeeAlso, and Jackson writes and reads a destination as an object wrapped under a single key
 * naming its kind.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The base type of the destinations an outline item can jump to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DestinationEventType")
@XmlSeeAlso({
        // Listing the subclasses lets a JAXB context built from this type also bind them. A new
        // destination type must be added here as well as in JsonSubTypes.
        FitBoundingBoxDestinationType.class,
        FitBoundingBoxWidthDestinationType.class,
        FitHeightDestinationType.class,
        FitPageDestinationType.class,
        FitRectangleDestinationType.class,
        FitWidthDestinationType.class,
        ZoomDestinationType.class
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
@JsonSubTypes({
        // Maps each wrapper key to its class, so JSON such as {"zoom": {...}} reads into a
        // ZoomDestinationType. An unlisted key cannot be resolved to a subtype.
        @JsonSubTypes.Type(value = FitBoundingBoxDestinationType.class, name = "fitBoundingBox"),
        @JsonSubTypes.Type(value = FitBoundingBoxWidthDestinationType.class, name = "fitBoundingBoxWidth"),
        @JsonSubTypes.Type(value = FitHeightDestinationType.class, name = "fitHeight"),
        @JsonSubTypes.Type(value = FitPageDestinationType.class, name = "fitPage"),
        @JsonSubTypes.Type(value = FitRectangleDestinationType.class, name = "fitRectangle"),
        @JsonSubTypes.Type(value = FitWidthDestinationType.class, name = "fitWidth"),
        @JsonSubTypes.Type(value = ZoomDestinationType.class, name = "zoom")
})
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(name = "Operation_DestinationEvent", description = "The base type of the destinations an outline item can jump to.")
public class DestinationEventType {
}
