package net.mimefen.pdf.attachment;

import jakarta.mail.internet.MimeUtility;
import jakarta.ws.rs.core.MediaType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mimefen.system.file.FileHelper;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Attachment of a PDF document with its file data, dates, MIME type and an optional annotation.
 * The name may carry a folder prefix like "<3>report.pdf"; folderId, attachmentID and fileName are
 * derived from it.
 */
public class PDFAttachment {

  /**
   *
   * Stores the filename of the root folder
   */
  public static final String ROOT_NAME = "";

  /**
   *
   * Stores the id of the root folder
   */
  public static final int ROOT_ID = 0;

  /**
   *
   * Marks a folder id that has not been set
   */
  private static final int UNDEFINED_ID = -1;

  /**
   *
   * Pattern to split the folderId and attachmentId
   */
  private static final Pattern ATTACHMENT_NAME_PATTERN = Pattern.compile("^<(\\d*)>(.*)");


  /**
   *
   * Defines the naming format of an attachment comprising its folder id and its id
   */
  public final static String NAME_FORMAT = "<%d>%s";

  /**
   * Folder Id should be added to {@link PDFAttachment#NAME_FORMAT}
   */
  private int folderId = UNDEFINED_ID;

  /**
   * File specification of the embedded file, if any
   */
  @Nullable
  private PDComplexFileSpecification fileSpecification = null;

  /**
   * Contains the name of the file (including ascending folder sub-paths - separated by '/' in a single string).
   */
  @NotNull
  private String fileName = "";

  /**
   * Contains the id of the attachment or the name of an annotation in case of the intended usage of
   * {@link #attachmentAnnotation}
   */
  @NotNull
  private String attachmentID = "";


  @NotNull
  private String creator = "";

  /**
   *
   * Mime type of the PDFattachment
   *
   */
  @NotNull
  private String mimeType = "application/octet-stream";

  /**
   * The file size in bytes. 0 if the size is unknown.
   */
  private int fileSize = 0;

  /**
   * String describing contents of the attachment (optional)
   */
  @NotNull
  private String fileDescription = "";

  /**
   * Calender value of the creation date
   */
  @NotNull
  private Calendar creationDate = Calendar.getInstance();

  /**
   * Calender value of the modification date
   */
  @NotNull
  private Calendar modificationDate = Calendar.getInstance();

  /**
   *
   * Holds the attached byte array
   */
  private byte @NotNull [] data = new byte[0];

  /**
   *
   * Represents the appearance of the attachment
   */
  @Nullable
  private PDFAttachmentAnnotation attachmentAnnotation = null;


  /**
   *
   * Default constructor to support unit testing
   */
  @TestOnly
  public PDFAttachment() {
    // An empty or null name is replaced by a random UUID without dashes, so an attachment never
    // has an empty name.
    setFileName(null);
  }

  /**
   *
   * Constructor for document attachments.
   *
   * @param fileName The name of the attachment. Will be set to UUID if empty or null
   */
  public PDFAttachment(@Nullable final String fileName) {
    setFileName(fileName);
  }

  /**
   * Constructor
   *
   * @param pdfAttachment The container holding all required information of the attachment, must not be null
   */
  public PDFAttachment(@NotNull final PDFAttachment pdfAttachment) {
    // Shallow copy: the data array, the calendars, the file specification and the annotation are
    // shared with the source, so changes made through one instance show in the other.
    this.fileName = pdfAttachment.getFileName();
    this.fileDescription = pdfAttachment.getFileDescription();
    this.mimeType = pdfAttachment.getMimeType();

    this.attachmentID = pdfAttachment.getAttachmentID();
    this.creator = pdfAttachment.getCreator();
    this.creationDate = pdfAttachment.getCreationDate();
    this.modificationDate = pdfAttachment.getModificationDate();
    this.attachmentAnnotation = pdfAttachment.getAttachmentAnnotation();

    this.fileSize = pdfAttachment.getFileSize();
    this.fileSpecification = pdfAttachment.getFileSpecification();
    this.data = pdfAttachment.getData();

    // Reads the field directly, so an unset id (-1) stays unset in the copy and getAttachmentID()
    // gives the same result as for the original.
    this.folderId = pdfAttachment.folderId;
  }

  /**
   *
   * Creates an attachment from an embedded {@link PDComplexFileSpecification}.
   *
   * @param filename Filename of the {@link PDFAttachment} instance, optional path separated by '/' and the trailing file name
   * @param fileDescription Optional file description - can be null
   * @param embeddedFile Instance holding all information of the of the embedded file not included in parameters filename and usage.
   *                     Can be null, must be set later then.
   * @throws IOException on errors reading the embedded file stream
   */
  PDFAttachment(
      @Nullable final String filename,
      @Nullable final String fileDescription,
      @Nullable final PDComplexFileSpecification embeddedFile) throws IOException {

    // The name is parsed first. Any folder prefix in it sets folderId before the embedded file
    // data is read.
    setFileName(filename);
    setFileDescription(fileDescription);
    setFileSpecification(embeddedFile);

    if(embeddedFile != null && embeddedFile.getEmbeddedFile() != null) {
      setFileSize(embeddedFile.getEmbeddedFile().getSize());
      setCreationDate(embeddedFile.getEmbeddedFile().getCreationDate());
      setModificationDate(embeddedFile.getEmbeddedFile().getModDate());
      // The stream is closed by try-with-resources even if reading fails. The empty filter list
      // means no filters are stopped early, so the stream is fully decoded.
      try (InputStream stream = embeddedFile.getEmbeddedFile().createInputStream(new ArrayList<>())) {
        // Stores the decoded length as the file size, replacing the size set above. An empty
        // stream leaves the data empty and keeps the size read from the embedded file.
        setData(stream);
      }
      // A null, empty or unparsable subtype leaves the default "application/octet-stream" in
      // place.
      setMimeType(embeddedFile.getEmbeddedFile().getSubtype());
    }
  }

  /**
   *
   * Creates an attachment from an embedded {@link PDComplexFileSpecification} and an annotation.
   *
   * @param filename Filename of the {@link PDFAttachment} instance, optional path separated by '/' and the trailing file name
   * @param fileDescription Optional file description - can be null
   * @param embeddedFile Instance holding all information of the of the embedded file not included in parameters filename and usage.
   *                     Can be null, must be set later then.
   * @param attachmentAnnotation an PDFAttachmentAnnotation representing the icon displayed on the page
   * @throws IOException on errors reading the embedded file stream
   */
  PDFAttachment(
      @Nullable final String filename,
      @Nullable final String fileDescription,
      @Nullable final PDComplexFileSpecification embeddedFile,
      @NotNull final PDFAttachmentAnnotation attachmentAnnotation) throws IOException {
    this(filename, fileDescription, embeddedFile);
    this.setAttachmentAnnotation(attachmentAnnotation);
  }


  /**
   *
   * Calculates a unique attachment name
   *
   * @param fileNameList list of filenames which are already in use
   * @param fileName name of the attachment to test
   * @return a unique attachment name
   */
  @NotNull
  public static String calcUniqueFileName(
      @NotNull final List<String> fileNameList,
      @NotNull final String fileName) {

    // Example: "a.pdf" already in the list gives "a(1).pdf"; if that is also taken, "a(2).pdf".
    // The suffix is always built from the original name, never from the previous candidate.
    String newFileName = fileName;

    int uniqueId = 1;
    // The Integer.MAX_VALUE limit stops the counter from overflowing. In practice the loop ends
    // once a candidate is not in the list.
    while(fileNameList.contains(newFileName) && uniqueId < Integer.MAX_VALUE ) {
      final String ext = FileHelper.getFileExtension(fileName);
      final String name = FileHelper.removeFileExtension(fileName);
      newFileName = name + "(" + uniqueId + ")." + ext;
      uniqueId++;
    }

    // The chosen name is added to the caller's list, so the list must be modifiable. This reserves
    // the name for the next call.
    fileNameList.add(newFileName);

    return newFileName;
  }

  /**
   *
   * Returns the byte array of the attachment
   *
   * @return the attached data, may be an empty byte array
   */
  public byte[] getData() {
    return this.data;
  }

  /**
   *
   * Adds a byte array as the {@link PDFAttachment}'s content
   *
   * @param fileData The file data, may be null/empty, will add nothing then
   */
  public void setData(final byte[] fileData) {
    // Null or empty input keeps the current data and file size unchanged.
    if (fileData != null && fileData.length > 0) {
      this.fileSize = fileData.length;
      // Stores a copy, so later changes to the caller's array do not affect the attachment.
      this.data = fileData.clone();
    }
    //ignore faulty setup
  }

  /**
   *
   * Adds an {@link InputStream} as the PDFattachment's content
   * @param fileData The file data, may be null/empty, will add nothing then
   * @throws IOException Passes on errors while consuming input stream
   */
  private void setData(final InputStream fileData) throws IOException {
    // Reads the whole stream into memory. Closing the stream is left to the caller.
    setData(IOUtils.toByteArray(fileData));
  }

  /**
   *
   * Get the data as {@link InputStream}
   */
  public InputStream createInputStream() {
    // Each call returns a new stream over the current data, starting at position 0.
    return new ByteArrayInputStream(this.getData());
  }

  /**
   * Writes the {@link PDFAttachment} into the given file
   * @param file absolute path of the new file with file name
   * @throws IOException on I/O errors
   */
  public void write(final File file) throws IOException {
    // Creates the file or overwrites it. The stream is closed even if the write fails.
    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
      fileOutputStream.write(getData());
      //flush happens on #close() anyway
    }
  }

  /**
   *
   * Return the unique folder id of the attachment. Returns {@value PDFAttachment#ROOT_ID} if there
   * is no folder id set.
   *
   * @return the folderId to which this attachment belongs to
   */
  public int getFolderID() {
    // A negative folder id (unset) is reported as ROOT_ID.
    return folderId < 0 ? ROOT_ID : folderId;
  }

  /**
   *
   * Returns the unique file id of the attachment. To get the whole id including the folder id use
   * {@link PDFAttachment#getAttachmentID()}
   *
   * @return The ID of the attached file
   */
  public String getFileID() {
    return this.attachmentID;
  }

  /**
   * Get the folder id and file id of this attachment combined
   *
   * @return id of the attached file, either as &lt;id&gt;filename or id
   */
  String getAttachmentID() {
    // Example: folderId 2 and id "x.pdf" give "<2>x.pdf". While folderId is unset (-1), only the
    // plain id is returned.
    return (folderId > -1 ? "<" + folderId + ">" : "") + this.attachmentID;
  }

  /**
   *
   * Sets the attached file's ID, which can be either constructed manually like '/folder/file.ext' or
   * '&lt;folderId&gt;/folder/file.ext' (for schema compliance) or be identical to a file name built like
   * 'file.ext'
   *
   * @param attachmentID The ID of the attached file may or may not include the folderId
   */
  public void setAttachmentID(@Nullable final String attachmentID) {
    if(attachmentID != null) {
      // Unlike setFileName, this does no MIME decoding and leaves fileName unchanged. A "<n>"
      // prefix still sets folderId.
      this.updateNames(attachmentID, false);
    }
    //ignore wrong usage, do not set anything
  }

  /**
   *
   * Returns the attachment's file name.
   *
   * @return the user defined file name of the attached file
   */
  @NotNull
  public String getFileName() {
    return this.fileName;
  }

  /**
   *
   * Sets the attachment's file name used for user representation
   *
   *
   * @param fileName User defined file name of the attached file
   */
  public void setFileName(@Nullable final String fileName) {
    String decodedFileName;
    if(StringUtils.isEmpty(fileName)) {
      // The UUID has its dashes removed, giving a 32-character hex name.
      decodedFileName = UUID.randomUUID().toString().replaceAll("-", "");
    } else {
      try {
        // Decodes RFC 2047 encoded words (e.g. "=?UTF-8?B?...?=") into plain text. If the charset
        // is unsupported, the raw name is kept.
        decodedFileName = MimeUtility.decodeText(fileName);
      } catch (UnsupportedEncodingException ignored) {
        decodedFileName = fileName;
      }
    }
    this.updateNames(decodedFileName, true);
  }

  /**
   *
   * Update the fields folderId, attachmentID and optionally fileName based on the parsed name
   *
   * @param name The value to derive names from, may include folderId
   * @param updateFileName update {@link #fileName} if yes
   */
  private void updateNames(final String name, final boolean updateFileName) {
    // The pattern is anchored at the start. Example: "<5>doc/a.pdf" gives folder 5 and name
    // "doc/a.pdf". Without a "<digits>" prefix, the whole string is used as the name and folderId
    // is left unchanged.
    final Matcher matcher = ATTACHMENT_NAME_PATTERN.matcher(name);
    if(matcher.find()) {
      // The pattern always has two groups, so both checks pass once it matches.
      if (matcher.groupCount() >= 1) {
        // An empty prefix "<>" or one with too many digits for an int falls back to ROOT_ID.
        this.folderId = NumberUtils.toInt(matcher.group(1), ROOT_ID);
      }
      if(matcher.groupCount() >= 2) {
        this.attachmentID = matcher.group(2);
        if(updateFileName) {
          this.fileName = matcher.group(2);
        }
      }
    } else {
      if(updateFileName) {
        this.fileName = name;
      }
      this.attachmentID = name;
    }
  }

  /**
   *
   * Returns the attached file's size specified in bytes
   *
   * @return The size of the attached file in bytes or 0 if its unknown
   */
  public int getFileSize() {
    return this.fileSize;
  }

  /**
   *
   * Sets the attachment's file size in bytes
   *
   * @param fileSize The attached file's size in Bytes, 0 for "unset"
   */
  public void setFileSize(final int fileSize) {
    // Accepts any value, including negative ones. This setter does no validation.
    this.fileSize = fileSize;
  }

  /**
   *
   * Returns the attachment's file description
   *
   * @return The userdefined file description or empty string
   */
  @NotNull
  public String getFileDescription() {
    return this.fileDescription;
  }

  /**
   *
   * Sets the attachment's file description
   *
   * @param fileDescription The userdefined file description
   */
  public void setFileDescription(@Nullable final String fileDescription) {
    if(fileDescription != null) {
      this.fileDescription = fileDescription;
    }
    //ignore wrong usage, do not set anything
  }

  /**
   *
   * Returns the PDFattachment's creation date - uses current date if no other, valid is set
   *
   * @return The Calendar instance of the creation date
   */
  @NotNull
  public Calendar getCreationDate() {
    return this.creationDate;
  }

  /**
   *
   * Sets the attachment's creation date
   *
   * @param creationDate The date the file was created, null will be ignored
   */
  public void setCreationDate(final Calendar creationDate) {
    if(creationDate != null) {
      this.creationDate = creationDate;
    }
    //ignore wrong usage, do not set anything
  }

  /**
   *
   * Returns the PDFattachment's modification date - uses current date if no other, valid is set
   *
   * @return The Calendar instance of the modification date
   */
  @NotNull
  public Calendar getModificationDate() {
    return this.modificationDate;
  }

  /**
   *
   * Sets the attachment's modification date
   *
   * @param modificationDate The date the file was modified, null will be ignored
   */
  public void setModificationDate(final Calendar modificationDate) {
    if(modificationDate != null) {
      this.modificationDate = modificationDate;
    }
    //ignore wrong usage, do not set anything
  }

  /**
   *
   * @return null if no annotation was set
   */
  @Nullable
  public PDFAttachmentAnnotation getAttachmentAnnotation() {
    return this.attachmentAnnotation;
  }

  /**
   *
   * @return true if an annotation is set, use {@link #getAttachmentAnnotation()} then
   */
  boolean isAttachmentAnnotation() {
    return this.attachmentAnnotation != null;
  }

  /**
   *
   * @param pdfAttachmentAnnotation the annotation to set to this attachment
   */
  public void setAttachmentAnnotation(@Nullable final PDFAttachmentAnnotation pdfAttachmentAnnotation) {
    this.attachmentAnnotation = pdfAttachmentAnnotation;
  }

  /**
   * @return number of page where the annotation appears, 0 if no annotation is set
   */
  public int getPageNr() {
    return this.attachmentAnnotation == null ? 0 : this.attachmentAnnotation.getPageNr();
  }

  /**
   *
   * @return the mimetype ("Subtype") of this {@link PDFAttachment}
   */
  @NotNull
  public String getMimeType() {
    // The field is only set through setMimeType, which skips empty values, so the empty check here
    // is an extra guard.
    return this.mimeType.isEmpty() ? "application/octet-stream" : this.mimeType;
  }

  /**
   * Sets the mimetype for this {@link PDFAttachment}
   *
   * @param mimeType mime type to be set
   */
  public void setMimeType(@Nullable final String mimeType) {
    if (mimeType == null || mimeType.isEmpty()) {
      return;
    }
    try {
      // Parses and normalises the value, e.g. "text/plain;charset=UTF-8". A value that cannot be
      // parsed keeps the previous MIME type.
      final MediaType mediaType = MediaType.valueOf(mimeType);
      this.mimeType = mediaType.toString();
    } catch (IllegalArgumentException ignored) {
      // For invalid mime types we cannot do anything and skip this information
    }

  }

  /**
   *
   * @return name of the creator of the attachment (==PDF Annotation TitlePopup)
   */
  @NotNull
  public String getCreator(){
    return this.creator;
  }

  /**
   *
   * @param creator the name of the creator of the attachment (PDF Annotation TitlePopup)
   */
  public void setCreator(@Nullable final String creator){
    if (creator != null) {
      this.creator = creator;
    }
    //do not set anything, if not defined
  }

  /**
   * Returns the {@link PDComplexFileSpecification} of this instance
   */
  @Nullable
  public PDComplexFileSpecification getFileSpecification() {
    return fileSpecification;
  }

  /**
   * Save the {@link PDComplexFileSpecification} to this instance
   * @param fileSpecification The {@link PDComplexFileSpecification} to be used as the attachment
   */
  private void setFileSpecification(@Nullable final PDComplexFileSpecification fileSpecification) {
    this.fileSpecification = fileSpecification;
  }
}
