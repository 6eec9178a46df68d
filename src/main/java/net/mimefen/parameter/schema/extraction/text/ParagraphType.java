/*
 * A paragraph content entry with no fields of its own, carrying only the inherited plain text and
 * page. TextsType collects these in its paragraph list.
 */
package net.mimefen.parameter.schema.extraction.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonRootName;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Jackson getter auto-detection is off, so JSON comes from the inherited annotated fields.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "ParagraphType" )
@JsonAutoDetect( getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE )
@JsonRootName( "paragraph" )
@Schema(
    name = "Paragraph"
)
public class ParagraphType
    extends ContentType {


}
