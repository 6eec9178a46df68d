/*
 * Holds one recipient of an encrypted document: a required certificate plus eight optional
 * permission flags. JAXB binds the fields to XML, and Jackson reads and writes those same fields
 * because its getter and setter detection is switched off. Each flag is a nullable Boolean with
 * three states: null means "not given" and is read as false, while isSetX tells an explicit false
 * apart from an absent one. The isCan… readers implement AccessPermissionType, so code that only
 * needs the permissions can take this class through that interface.
 */
package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import net.mimefen.parameter.schema.AccessPermissionType;

/**
 * Defines a rights recipient (Recipient) for the document to be encrypted.
 * Recipients are defined on the basis of their rights and a certificate and are
 * identified and distinguished on the basis of the certificate. Only with the
 * associated PrivateKey and a certificate listed here can a user subsequently
 * decrypt and open the document again. Exactly one certificate is expected for
 * encryption for each rights recipient. However, it is possible to define
 * multiple rights recipients
 * <p>
 * * each with their own certificate.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecipientType", propOrder = {})
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Schema(
    name = "Operation_Recipient",
    description = "Defines a rights recipient (Recipient) for the document to be encrypted. Recipients are defined on the basis of their rights and a certificate and are identified and distinguished on the basis of the certificate. Only with the associated \"PrivateKey\" and a certificate listed here can a user subsequently decrypt and open the document again. Exactly one certificate is expected for encryption for each rights recipient. However, it is possible to define multiple rights recipients\n\n*   each with their own certificate."
)
public class RecipientType implements AccessPermissionType {

  // Sub elements
  @XmlElement(required = true)
  @JsonProperty("certificate")
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "certificate"
  )
  protected CertificateFileDataType certificate;

  // Attributes
  @XmlAttribute(name = "canAssemble")
  @JsonProperty(
      value = "canAssemble",
      defaultValue = "false"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "canAssemble",
      defaultValue = "false",
      description = "If \"true,\" the document can be rearranged (e.g., pages can be deleted, inserted, and rotated)."
  )
  protected Boolean canAssemble;
  // As with canAssemble, this flag and those below stay null until input or a setter supplies a
  // value; the defaultValue here is declared metadata only, and the false fallback actually comes
  // from the getter.
  @XmlAttribute(name = "canExtractContent")
  @JsonProperty(
      value = "canExtractContent",
      defaultValue = "false"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "canExtractContent",
      defaultValue = "false",
      description = "If \"true,\" content can be extracted (copied) from the document."
  )
  protected Boolean canExtractContent;
  @XmlAttribute(name = "canExtractForAccessibility")
  @JsonProperty(
      value = "canExtractForAccessibility",
      defaultValue = "false"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "canExtractForAccessibility",
      defaultValue = "false",
      description = "If \"true,\" content can be extracted (copied) for accessibility purposes."
  )
  protected Boolean canExtractForAccessibility;
  @XmlAttribute(name = "canFillInForm")
  @JsonProperty(
      value = "canFillInForm",
      defaultValue = "false"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "canFillInForm",
      defaultValue = "false",
      description = "If \"true,\" form fields can be filled out and the document can be signed."
  )
  protected Boolean canFillInForm;
  @XmlAttribute(name = "canModify")
  @JsonProperty(
      value = "canModify",
      defaultValue = "false"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "canModify",
      defaultValue = "false",
      description = "If \"true,\" changes to the document are permitted."
  )
  protected Boolean canModify;
  @XmlAttribute(name = "canModifyAnnotations")
  @JsonProperty(
      value = "canModifyAnnotations",
      defaultValue = "false"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "canModifyAnnotations",
      defaultValue = "false",
      description = "If \"true,\" comments can be added to the document and deleted from " +
          "the document."
  )
  protected Boolean canModifyAnnotations;
  @XmlAttribute(name = "canPrint")
  @JsonProperty(
      value = "canPrint",
      defaultValue = "false"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "canPrint",
      defaultValue = "false",
      description = "If \"true,\" the document can be printed."
  )
  protected Boolean canPrint;
  @XmlAttribute(name = "canPrintHighRes")
  @JsonProperty(
      value = "canPrintHighRes",
      defaultValue = "false"
  )
  @io.swagger.v3.oas.annotations.media.Schema(
      name = "canPrintHighRes",
      defaultValue = "false",
      description = "If \"true,\" the document can be printed at high resolution levels."
  )
  protected Boolean canPrintHighRes;

  // Returns null when no certificate was read or set; nothing is substituted even though the XML
  // binding marks the element required.
  public CertificateFileDataType getCertificate() {
    return certificate;
  }

  // Passing null clears the certificate, since there is no separate unset method for it.
  public void setCertificate(CertificateFileDataType value) {
    this.certificate = value;
  }

  public boolean isSetCertificate() {
    return (this.certificate != null);
  }

  @Override
  public boolean isCanAssemble() {
    // A null flag reads as false, so an absent attribute and an explicit false look the same here;
    // isSetCanAssemble tells them apart.
    if (canAssemble == null) {
      return false;
    } else {
      // Unboxing cannot meet null here because the null case has already returned.
      return canAssemble;
    }
  }

  // The primitive parameter means a setter never stores null; after setCanAssemble(false),
  // isSetCanAssemble returns true while isCanAssemble still returns false.
  public void setCanAssemble(boolean value) {
    this.canAssemble = value;
  }

  public boolean isSetCanAssemble() {
    return (this.canAssemble != null);
  }

  // Returns the flag to its absent state, so it is no longer written out and isCanAssemble falls
  // back to false.
  public void unsetCanAssemble() {
    this.canAssemble = null;
  }

  @Override
  public boolean isCanExtractContent() {
    // For input without canExtractContent the field stays null and this returns false;
    // canExtractContent="true" yields true.
    if (canExtractContent == null) {
      return false;
    } else {
      return canExtractContent;
    }
  }

  public void setCanExtractContent(boolean value) {
    this.canExtractContent = value;
  }

  public boolean isSetCanExtractContent() {
    return (this.canExtractContent != null);
  }

  public void unsetCanExtractContent() {
    this.canExtractContent = null;
  }

  @Override
  public boolean isCanExtractForAccessibility() {
    // Same fallback as the other flags: this reads as false unless the value was explicitly set to
    // true.
    if (canExtractForAccessibility == null) {
      return false;
    } else {
      return canExtractForAccessibility;
    }
  }

  public void setCanExtractForAccessibility(boolean value) {
    this.canExtractForAccessibility = value;
  }

  public boolean isSetCanExtractForAccessibility() {
    return (this.canExtractForAccessibility != null);
  }

  public void unsetCanExtractForAccessibility() {
    this.canExtractForAccessibility = null;
  }

  @Override
  public boolean isCanFillInForm() {
    if (canFillInForm == null) {
      return false;
    } else {
      return canFillInForm;
    }
  }

  public void setCanFillInForm(boolean value) {
    this.canFillInForm = value;
  }

  // True after setCanFillInForm(false) as well as after setCanFillInForm(true); only null counts
  // as unset.
  public boolean isSetCanFillInForm() {
    return (this.canFillInForm != null);
  }

  public void unsetCanFillInForm() {
    this.canFillInForm = null;
  }

  @Override
  public boolean isCanModify() {
    if (canModify == null) {
      return false;
    } else {
      return canModify;
    }
  }

  public void setCanModify(boolean value) {
    this.canModify = value;
  }

  public boolean isSetCanModify() {
    // Lets callers keep an explicitly granted or refused canModify apart from one that was never
    // given.
    return (this.canModify != null);
  }

  public void unsetCanModify() {
    this.canModify = null;
  }

  @Override
  public boolean isCanModifyAnnotations() {
    if (canModifyAnnotations == null) {
      return false;
    } else {
      return canModifyAnnotations;
    }
  }

  public void setCanModifyAnnotations(boolean value) {
    this.canModifyAnnotations = value;
  }

  public boolean isSetCanModifyAnnotations() {
    return (this.canModifyAnnotations != null);
  }

  // Unlike setCanModifyAnnotations(false), which records an explicit refusal, this removes the
  // value so isSetCanModifyAnnotations becomes false.
  public void unsetCanModifyAnnotations() {
    this.canModifyAnnotations = null;
  }

  @Override
  public boolean isCanPrint() {
    // canPrint and canPrintHighRes are independent fields and nothing here makes one imply the
    // other, so canPrintHighRes=true with canPrint unset still reads canPrint as false.
    if (canPrint == null) {
      return false;
    } else {
      return canPrint;
    }
  }

  public void setCanPrint(boolean value) {
    this.canPrint = value;
  }

  public boolean isSetCanPrint() {
    return (this.canPrint != null);
  }

  public void unsetCanPrint() {
    this.canPrint = null;
  }

  @Override
  public boolean isCanPrintHighRes() {
    if (canPrintHighRes == null) {
      return false;
    } else {
      return canPrintHighRes;
    }
  }

  public void setCanPrintHighRes(boolean value) {
    this.canPrintHighRes = value;
  }

  // Reports whether canPrintHighRes was supplied at all, independent of its value.
  public boolean isSetCanPrintHighRes() {
    return (this.canPrintHighRes != null);
  }

  // Last of the unset methods; each one restores the same null state the field has in a newly
  // created instance.
  public void unsetCanPrintHighRes() {
    this.canPrintHighRes = null;
  }

}
