package net.mimefen.server.worker.toolbox.xmp;

import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchema;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Element;

/**
 * The PDF/X schema (prefix "pdfx"), which holds the custom entries of the document information
 * dictionary in the XMP metadata.
 */
public class XMPSchemaPdfX extends XMPSchema {

    /**
     * The namespace of the schema.
     */
    public static final String NAMESPACE = "http://ns.adobe.com/pdfx/1.3/";

    /**
     * Creates a new, empty schema.
     *
     * @param parent the XMP metadata the schema is created for
     */
    public XMPSchemaPdfX(@NotNull XMPMetadata parent) {
        // The prefix is fixed to pdfx.
        super(parent, "pdfx", NAMESPACE);
        setAbout("");
    }

    /**
     * Wraps an existing schema element; {@link XMPMetadata#getSchemaByClass(Class)} creates the
     * schema through this constructor.
     *
     * @param element the rdf:Description element
     * @param prefix  the namespace prefix used in the element
     */
    public XMPSchemaPdfX(@NotNull Element element, String prefix) {
        // The lookup creates instances through this constructor, so its parameters must stay an
        // Element and a String.
        super(element, prefix);
    }
}
