/*
 * Carries an SVG image for a template as a base64 data URI, together with size, margin and
 * alignment strings. loadImageData parses the SVG file as XML, writes it back out through
 * XMLHelper.formatXml, base64-encodes the UTF-8 bytes of that text and puts the data-URI header in
 * front, storing the result for getImageData. Parser, read and result failures come back as a
 * Result instead of being thrown, and imageData then keeps its earlier value. The layout fields
 * have fixed defaults such as "100%" and "auto", and their setters accept any string.
 */
package net.mimefen.system.configuration.templates.data;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.ParserConfigurationException;

import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.xml.XMLHelper;
import net.mimefen.system.xml.builder.XMLBuilder;
import net.mimefen.system.xml.builder.XMLBuilderConfig;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXException;

public class TemplateDataSvg implements TemplateData {

    /**
     * Put in front of the base64 text so that imageData forms a complete data URI with the SVG
     * media type.
     */
    private static final String SVG_IMAGE_PREFIX = "data:image/svg+xml;base64,";
    /**
     * Stays empty until a load produces non-empty encoded content.
     */
    @NotNull
    private String imageData = "";
    @NotNull
    private String width = "100%";
    @NotNull
    private String maxWidth = "100%";
    @NotNull
    private String height = "auto";
    @NotNull
    private String maxHeight = "100%";
    @NotNull
    private String marginLeft = "0";
    @NotNull
    private String marginTop = "0";
    @NotNull
    private String horizontalAlignment = "center";
    @NotNull
    private String verticalAlignment = "center";

    @NotNull
    public String getImageData() {
        return imageData;
    }

    /**
     * Returns Result.SUCCESS after a successful load, or an error Result; it never throws for the
     * exceptions caught below.
     */
    @NotNull
    public Result loadImageData(File inputFile) {
        try {
            XMLBuilder xmlBuilder = XMLBuilder.parse(inputFile,
                    XMLBuilderConfig.newInstance());
            // Serialises the parsed document again rather than copying the file's raw bytes.
            String svgImage = XMLHelper.formatXml(xmlBuilder.getDocument());
            // Encode as UTF-8 so the bytes match the XML declaration.
            final String content = Base64.encodeBase64String(svgImage.getBytes(StandardCharsets.UTF_8));
            // Only a non-empty encoding replaces imageData; otherwise the old value stays, and the
            // method still returns success.
            if (!StringUtils.isEmpty(content)) {
                this.imageData = SVG_IMAGE_PREFIX + content;

            }
            return Result.SUCCESS;
        } catch (ParserConfigurationException
                | SAXException
                | IOException ex) {
            // Parser setup, XML and IO failures all map to one converter error that carries the
            // cause.
            return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_READ_SVG_IMAGE, ex);
        } catch (ResultException ex){
            // A ResultException already holds a Result, which is returned unchanged.
            return ex.getResult();
        }
    }

    public void setHeight(@NotNull String height) {
        this.height = height;
    }

    @NotNull
    public String getHeight() {
        return height;
    }

    public void setMaxHeight(@NotNull String maxHeight) {
        this.maxHeight = maxHeight;
    }

    @NotNull
    public String getMaxHeight() {
        return maxHeight;
    }

    public void setWidth(@NotNull String width) {
        this.width = width;
    }

    @NotNull
    public String getWidth() {
        return width;
    }

    public void setMaxWidth(@NotNull String maxWidth) {
        this.maxWidth = maxWidth;
    }

    @NotNull
    public String getMaxWidth() {
        return maxWidth;
    }

    public void setMarginLeft(@NotNull String marginLeft) {
        this.marginLeft = marginLeft;
    }

    @NotNull
    public String getMarginLeft() {
        return marginLeft;
    }

    public void setMarginTop(@NotNull String marginTop) {
        this.marginTop = marginTop;
    }

    @NotNull
    public String getMarginTop() {
        return marginTop;
    }

    public void setHorizontalAlignment(@NotNull String horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    @NotNull
    public String getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setVerticalAlignment(@NotNull String verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    @NotNull
    public String getVerticalAlignment() {
        return verticalAlignment;
    }
}
