/*
 * An empty base class that ties every toolbox operation type to ParameterInterface and sets the
 * binding rules they inherit. Jackson reads only fields, because getter and setter detection is
 * switched off, and it skips values equal to their defaults. JAXB reads fields directly, and the
 * class list below makes it bind each operation subclass together with this base.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

import net.mimefen.parameter.ParameterInterface;

/**
 * The base type for all Toolbox webservice operations.
 * 
 * <p>
 * Java class for BaseToolboxType complex type.
 *
 */
// @formatter:off
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseToolboxType")
@XmlSeeAlso({
        // A JAXB context built from this base type also binds each class listed here, so a
        // subclass instance can be marshalled where the base type is declared. A new operation
        // subclass left off this list may be unknown to such a context.
        CompressType.class,
        AttachmentType.class,
        AnnotationType.class,
        SplitType.class,
        MergeType.class,
        SecurityType.class,
        ImageType.class,
        DescriptionType.class,
        RotateType.class,
        OptionsType.class,
        FormsType.class,
        WatermarkType.class,
        ExtractionType.class,
        XmpType.class,
        PrintType.class,
        DeleteType.class,
        MoveType.class,
        OutlineType.class,
        RedactType.class,
        PortfolioType.class,
        ScaleType.class,
        TranscribeType.class
})
@JsonAutoDetect(
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
@Schema(description = "The base type for all Toolbox webservice operations.",
        name = "Operation_BaseToolbox")
// @formatter:on
public class BaseToolboxType implements ParameterInterface {}
