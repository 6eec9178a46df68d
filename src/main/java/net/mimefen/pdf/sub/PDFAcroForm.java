/*
 * Wraps an optional PDFBox AcroForm: it classifies the form, takes a snapshot of its field tree
 * and writes incoming values into fields according to each field's type. The snapshot is built
 * once, in the constructor. getFields, fieldNamesToXPath and updateWithXML all work on that same
 * list, while flattenFields builds a new one. updateWithXML walks the snapshot, turns each usable
 * field name into an XDP XPath with constructXPath, resolves it through the XFA parser and looks
 * it up in the XML data. It then passes the element text to updateFieldValue, which converts it
 * per field type. Any failure is reported through Result or ResultException.
 */
package net.mimefen.pdf.sub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPathExpressionException;

import net.mimefen.pdf.types.PDFFormType;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.toolbox.forms.XFAField;
import net.mimefen.server.worker.toolbox.forms.XFAParser;
import net.mimefen.system.xml.XMLHelper;
import net.mimefen.system.xml.builder.XMLBuilder;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDFieldTree;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PDFBox AcroForm helper, used to alter form data with XDP interface.
 */
@SuppressWarnings({"squid:S2068", "WeakerAccess"})
public class PDFAcroForm {
    private static final Logger LOGGER = LoggerFactory.getLogger(PDFAcroForm.class);
    // Captures the text inside each bracket pair. The match is lazy, so "a[0].b[1]" yields "0" and
    // then "1".
    private static final Pattern POSITION_PATTERN = Pattern.compile("\\[(.*?)]");
    // The PDF off state written into checkboxes and radio buttons for empty, "0" or unmatched
    // values.
    private static final String FORM_OFF_VALUE = "Off";

    public enum DataFormat {
        XML, // drop-in XML data
        XDP, // XDP form data
        XFDF // XFDF data with mapping
    }

    // When null, getFormType reports NO_FORM, getForm throws, and the field list stays empty.
    private final @Nullable
    PDAcroForm pdAcroForm;
    // The snapshot taken at construction. getFields hands out this same mutable list.
    private final ArrayList<PDField> fields;
    // Inserted into every debug log line written by updateFieldValue.
    private String debugPrefix = "";

    public PDFAcroForm(final @Nullable PDAcroForm pdAcroForm) {
        this.pdAcroForm = pdAcroForm;
        // This must run after pdAcroForm is assigned, because buildFieldList reads it through
        // getFormType and getForm.
        fields = buildFieldList();
    }

    public @NotNull
    PDAcroForm getForm() throws ResultException {
        if (pdAcroForm == null) {
            throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_NOT_A_FORM));
        }
        return pdAcroForm;
    }

    public @NotNull
    PDFFormType getFormType() {
        if (pdAcroForm == null) {
            return PDFFormType.NO_FORM;
        }
        // Without XFA content, a form counts as a plain AcroForm, whatever its fields are.
        if (!pdAcroForm.hasXFA()) {
            return PDFFormType.ACRO_FORM;
        }
        return pdAcroForm.xfaIsDynamic() ? PDFFormType.DYNAMIC_XFA : PDFFormType.STATIC_XFA;
    }

    private @NotNull
    ArrayList<PDField> buildFieldList() {
        final ArrayList<PDField> fields = new ArrayList<>();
        // The early return keeps getForm from throwing when no form exists.
        if (getFormType().equals(PDFFormType.NO_FORM)) {
            return fields;
        }
        try {
            final PDFieldTree pdFieldTree = getForm().getFieldTree();
            // The tree iteration can yield non-terminal nodes as well as terminal fields, which is
            // why the update and mapping loops skip PDNonTerminalField.
            for (PDField field : pdFieldTree) {
                fields.add(field);
            }
            return fields;
        } catch (ResultException ex) {
            return fields; // Just return empty fields
        }
    }

    public @NotNull
    Result flattenFields() {
        try {
            // Only plain AcroForms and static XFA forms reach flatten; the other two types return
            // the not-possible error.
            if (getFormType().equals(PDFFormType.NO_FORM)
                    || getFormType().equals(PDFFormType.DYNAMIC_XFA)) {
                return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_FLATTEN_NOT_POSSIBLE);
            }
            // A fresh field list is flattened rather than the snapshot. The false argument tells
            // PDFBox not to refresh appearance streams first.
            getForm().flatten(buildFieldList(), false);
            return Result.SUCCESS;
        } catch (IOException ex) {
            return Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_RENDER_PROBLEM, ex);
        } catch (ResultException ex) {
            return ex.getResult();
        }
    }

    public @NotNull
    ArrayList<PDField> getFields() {
        return fields;
    }

    public @NotNull
    String getDebugPrefix() {
        return debugPrefix;
    }

    public void setDebugPrefix(final @NotNull String debugPrefix) {
        this.debugPrefix = debugPrefix;
    }

    // Null becomes "". A single-line value loses every CR and LF, so "a\r\nb" becomes "ab". For
    // checkboxes and radio buttons, "" or "0" becomes Off; other values are passed through
    // unchanged.
    private @NotNull
    String adjustFieldValue(final @NotNull PDField pdField, final @Nullable String value, final boolean isMultiLine) {
        if (value == null) {
            return "";
        }
        String returnValue = isMultiLine ? value : value.replaceAll("[\\r\\n]", "");
        if ((pdField instanceof PDCheckBox) || (pdField instanceof PDRadioButton)) {
            if (returnValue.isEmpty() || returnValue.equals("0")) {
                returnValue = FORM_OFF_VALUE;
            }
        }
        return returnValue;
    }

    // Turns rich-text HTML into plain text. A literal backslash-n is inserted after each
    // paragraph, the body is serialized without pretty printing, those markers become real
    // newlines and &nbsp; becomes a space, and Jsoup.clean with an empty safelist then strips
    // every tag. "<p>a</p><p>b</p>" serializes as "<p>a</p>\n<p>b</p>\n" with real newlines before
    // cleaning.
    private String formatAsPlainText(final String htmlContent) {
        final Document jsoupDoc = Jsoup.parse(htmlContent);
        jsoupDoc.outputSettings(new Document.OutputSettings().prettyPrint(false));
        jsoupDoc.select("p").after("\\n");
        final String text = jsoupDoc.body().html().replaceAll("\\\\n", "\n").replaceAll("&nbsp;", " ");
        return Jsoup.clean(text, "", Safelist.none(),
                new Document.OutputSettings().prettyPrint(false));
    }

    public void updateFieldValue(final @NotNull DataFormat dataFormat, final @NotNull PDField pdField,
                                 final @Nullable String value) throws ResultException {
        // Buttons, signatures and non-terminal nodes hold no settable value here, so they are only
        // logged.
        if ((pdField instanceof PDPushButton) ||
                (pdField instanceof PDNonTerminalField) ||
                (pdField instanceof PDSignatureField)) {
            LOGGER.debug("   {}Skipped: {} ({})", debugPrefix, pdField.getPartialName(), pdField.getFieldType());
        } else {
            try {
                // The type checks below are separate ifs, but PDFBox's class hierarchy lets at
                // most one of them match. A field of any other type gets no value.
                if (pdField instanceof PDTextField) {
                    if (value == null) {
                        // A null value clears the text field instead of going through
                        // adjustFieldValue.
                        pdField.setValue(null);
                    } else if (((PDTextField) pdField).isRichText()) {
                        final PDTextField pdTextField = (PDTextField) pdField;
                        // The plain-text rendering is stored as the field value first, then the
                        // original markup is kept as the rich-text value.
                        pdField.setValue(formatAsPlainText(value));
                        pdTextField.setRichTextValue(value);
                    } else {
                        final String ret = adjustFieldValue(pdField, value, ((PDTextField) pdField).isMultiline());
                        LOGGER.debug("   {}PDTextField: {}({})={}", debugPrefix, pdField.getPartialName(), pdField.getFieldType(), ret);
                        pdField.setValue(ret);
                    }
                }
                if (pdField instanceof PDCheckBox) {
                    LOGGER.debug("   {}PDCheckBox: {}({})={}", debugPrefix, pdField.getPartialName(), pdField.getFieldType(), value);
                    // For XDP, the value is kept only if it is one of the box's on values; with on
                    // values {Yes}, an input of "1" is stored as Off. Other formats go through
                    // adjustFieldValue, which maps only "" and "0" to Off.
                    if (dataFormat.equals(DataFormat.XDP)) {
                        final PDCheckBox pdCheckBox = (PDCheckBox) pdField;
                        final Set<String> onValues = pdCheckBox.getOnValues();
                        pdField.setValue(onValues.contains(value) ? value : FORM_OFF_VALUE);
                    } else {
                        pdField.setValue(adjustFieldValue(pdField, value, false));
                    }
                }
                if (pdField instanceof PDRadioButton) {
                    LOGGER.debug("   {}PDRadioButton: {}({})={}", debugPrefix, pdField.getPartialName(), pdField.getFieldType(), value);
                    final PDRadioButton pdRadioButton = (PDRadioButton) pdField;
                    final List<String> exports = pdRadioButton.getExportValues();
                    // When export values exist, the choice is made by index: with exports [A, B],
                    // "B" selects index 1, while "C" leaves the field unchanged. Without exports,
                    // the raw value is written after adjustment.
                    if (exports != null && exports.size() != 0) {
                        final int pos = exports.indexOf(value);
                        if (pos >= 0) {
                            pdRadioButton.setValue(pos);
                        }
                    } else {
                        pdField.setValue(adjustFieldValue(pdField, value, false));
                    }
                }
                if (pdField instanceof PDChoice) {
                    if (((PDChoice) pdField).isMultiSelect()) {
                        LOGGER.debug("   {}PDChoice (Multi): {}({})={}", debugPrefix, pdField.getPartialName(), pdField.getFieldType(), value);
                        // StringUtils.split skips empty tokens, so "a,,b" selects [a, b] and a
                        // null value selects nothing.
                        final String[] values = StringUtils.split(value == null ? "" : value, ",");
                        ((PDChoice) pdField).setValue(Arrays.asList(values));
                    } else {
                        LOGGER.debug("   {}PDChoice (Single): {}({})={}", debugPrefix, pdField.getPartialName(), pdField.getFieldType(), value);
                        pdField.setValue(adjustFieldValue(pdField, value, false));
                    }
                }
            } catch (IOException ex) {
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_INVALID_FIELD, ex));
            } catch (IllegalArgumentException ex) {
                // Any IllegalArgumentException thrown while a field value is set is reported as an
                // invalid field value, and I/O problems as an invalid field.
                throw new ResultException(Result.build(net.mimefen.result.Error.TOOLBOX_FORMS_INVALID_FIELD_VALUE, ex));
            }

        }
    }

    /**
     * Will try to parse an XPath from fully qualified form field name.
     * <p>
     * For XDP, zero based positions are turned into one based XPath positions, e.g. with base "//":
     * form[0].subform[1].field[0] =&gt; //form[1]/subform[2]/field[1]
     *
     * @param pdField      PDField to check for name
     * @param dataFormat   Data format expected
     * @param baseXPath    XPath to prepend to the constructed XPath
     * @return XPath to field content if exists (With base xPath data)
     */
    public @NotNull
    String constructXPath(final @NotNull PDField pdField, final @NotNull DataFormat dataFormat,
                          final @NotNull String baseXPath) {
        final StringBuilder sb = new StringBuilder();

        switch (dataFormat) {
            case XDP:
                final String fullyQualifiedName = pdField.getFullyQualifiedName();
                // Empty names and names containing "/#" produce an empty XPath, which callers
                // treat as "skip this field".
                if (StringUtils.isEmpty(fullyQualifiedName) || fullyQualifiedName.contains("/#")) { // Not usable with XDP
                    return "";
                }
                // Dots become path separators before the bracket positions are rewritten.
                final String xPath = baseXPath + fullyQualifiedName.replaceAll("\\.", "/");

                final Matcher m = POSITION_PATTERN.matcher(xPath);
                while (m.find()) {
                    final String position = m.group(1);
                    if (position != null) {
                        // Bracket contents must be decimal integers, because Integer.parseInt
                        // throws on anything else.
                        m.appendReplacement(sb, "[" + (Integer.parseInt(position) + 1) + "]");
                    }
                }
                // Copies the text after the last bracket, such as a trailing unindexed segment.
                m.appendTail(sb);
                return sb.toString();
            case XML:
            case XFDF:
            default:
                final boolean isXml = dataFormat.equals(DataFormat.XML);
                final String fullyQualifiedNameXml = pdField.getFullyQualifiedName();
                // Split on dots; empty segments are dropped, so "a..b" yields two parts.
                final String[] fieldNameParts = StringUtils.split(fullyQualifiedNameXml, ".");

                sb.append(baseXPath);
                for (int i = 0; i < fieldNameParts.length; i++) {
                    final String part = fieldNameParts[i];
                    final String partForXml = XMLHelper.validateElementName(part);
                    if (i > 0) {
                        sb.append("/");
                    }
                    if (isXml) {
                        sb.append(partForXml.isEmpty() ? "field" : "*[local-name()=\"" + partForXml + "\"]");
                    } else {
                        // In XFDF, each part is matched on the name attribute of an xfdf:field
                        // element, using the raw part, not the validated one.
                        sb.append("xfdf:field[@*[local-name()=\"name\"]=")
                                .append(XMLHelper.quoteAttributeForXPath(part))
                                .append("]");
                    }
                    // When validation changed a part, the element must also carry an "original"
                    // attribute holding the raw name.
                    if (!partForXml.equals(part) && isXml) {
                        sb.append("[@*[local-name()=\"original\"]=")
                                .append(XMLHelper.quoteAttributeForXPath(part))
                                .append("]");
                    }
                }
                return sb.toString();
        }
    }

    public Map<String, String> fieldNamesToXPath(final @NotNull DataFormat dataFormat,
                                                 final boolean ignoreNonEditableFields) {
        final Map<String, String> map = new HashMap<>();
        for (PDField pdField : fields) {
            // Unlike updateWithXML, this check does not skip read-only fields.
            if (ignoreNonEditableFields && ((pdField instanceof PDPushButton) ||
                    (pdField instanceof PDNonTerminalField) ||
                    (pdField instanceof PDSignatureField))) {
                continue;
            }
            // Keys are fully qualified names, so a repeated name keeps the XPath of its last
            // field. Names unusable with XDP map to "".
            map.put(pdField.getFullyQualifiedName(), constructXPath(pdField, dataFormat, "//"));
        }
        return map;
    }

    /**
     * Tries to load field data from XML structured data (Drop-in data).
     *
     * This method will NOT fail if not all fields where successfully updated.
     * It will only update existing fields that are valid for XDP XML updating.
     *
     * Readonly, Non-Editable fields and non existing fields will be skipped.
     *
     * @param dataFormat Format of XML structured data, most likely DataFormat.XDP
     * @param xmlData Loaded XML data
     * @param xfaParser Initialized XFAParser
     * @return SUCCESS, or the result of the first failing field update
     */
    public Result updateWithXML(final @NotNull DataFormat dataFormat,
                                final @NotNull XMLBuilder xmlData,
                                final @NotNull XFAParser xfaParser) {
        for (PDField pdField : fields) {
            if ((pdField instanceof PDPushButton) ||
                    (pdField instanceof PDNonTerminalField) ||
                    (pdField instanceof PDSignatureField) ||
                    pdField.isReadOnly()) {
                continue;
            }
            // The XPath is always built in XDP form; dataFormat only affects how updateFieldValue
            // converts the value.
            final String xPath = constructXPath(pdField, DataFormat.XDP, "//");
            if (StringUtils.isEmpty(xPath)) {
                continue; // Field name not usable with XDP
            }
            try {
                // The parser returns the field's data XPath and its match kind, which are used
                // below.
                final XFAField xfaField = xfaParser.validateXPath(new XFAField(xPath));

                XMLBuilder foundXmlDataElement;
                try {
                    foundXmlDataElement = xmlData.xpathFind(xfaField.getDataXPath());
                } catch (XPathExpressionException ex) {
                    // A failed lookup is retried only for GLOBAL matches, searching anywhere in
                    // the document for the last XPath segment; other match kinds skip the field.
                    if (!xfaField.getMatch().equals(XFAField.Match.GLOBAL)) {
                        continue;
                    }
                    // Check for a global match
                    try {
                        foundXmlDataElement = xmlData.xpathFind("//" + xfaField.getLastXPathSegment());
                    } catch (XPathExpressionException ignored) {
                        continue;
                    }
                }
                // A field with no matching element keeps its current value.
                if (foundXmlDataElement.getElement() == null) {
                    continue;
                }
                final String value = foundXmlDataElement.getElement().getTextContent();
                updateFieldValue(dataFormat, pdField, value);
            } catch (ResultException ex) {
                // The first failing update ends the loop, and fields updated before it keep their
                // new values.
                return ex.getResult();
            }
        }
        return Result.SUCCESS;
    }
}
