package net.mimefen.pdf.streams.content;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.streams.content.operand.ContentStreamOperand;
import net.mimefen.pdf.streams.content.operator.ContentStreamOperator;
import net.mimefen.pdf.streams.content.operator.FlowOperator;
import net.mimefen.pdf.streams.content.operator.FunctionOperator;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The {@link PDFContentStreamWriter} provides the core interface for
 * writing PDF content streams.
 * It exposes main properties, such as the {@link PDFDocument} and
 * {@link PDFContentStreamWriter#getResources()}, and writes operators and
 * operands as bytes to the underlying stream.
 * Note: This writer may only reference defined resources, such as fonts.
 * Fonts need to be added to the resources before writing them to the content stream.
 */
public class PDFContentStreamWriter implements AutoCloseable {

  /**
   * Related target document
   */
  @NotNull
  private final PDFDocument document;

  /**
   * The stream to write the content to
   */
  @NotNull
  private final OutputStream outputStream;

  /**
   * The PDF content  stream's resources
   */
  @Nullable
  private final PDResources resources;

  /**
   * Flag that indicates whether this stream is empty
   */
  private boolean empty = true;

  /**
   * The PDF content stream's current graphics state context
   */
  @Nullable
  private ContentGraphicsState currentGraphicsState;

  /**
   * Generates a {@link PDFContentStreamWriter} from a given
   * PDF Stream, which is written flate encoded.
   *
   * @param document     The target document this writer is meant to create a sequence for
   * @param outputStream The stream to be used as target for the PDF Content Stream
   * @throws IOException Thrown in case the stream could not be opened or written to
   */
  public PDFContentStreamWriter(@NotNull final PDFDocument document, @NotNull final PDStream outputStream) throws IOException {
    // The content is written flate encoded, and no resources are attached, so setting fonts
    // through this writer fails.
    this(document, outputStream.createOutputStream(COSName.FLATE_DECODE), null);
  }

  /**
   * Generates a {@link PDFContentStreamWriter} from a given
   * PDF Stream, which is written flate encoded.
   *
   * @param document     The target document this writer is meant to create a sequence for
   * @param outputStream The stream to be used as target for the PDF Content Stream
   * @param resources    Resources object to associate to the writer
   * @throws IOException Thrown in case the stream could not be opened or written to
   */
  public PDFContentStreamWriter(@NotNull final PDFDocument document, @NotNull final PDStream outputStream,
                                @Nullable final PDResources resources) throws IOException {
    this(document, outputStream.createOutputStream(COSName.FLATE_DECODE), resources);
  }

  /**
   * Generates a {@link PDFContentStreamWriter} from a target
   * output stream.
   *
   * @param document     The target document this writer is meant to create a sequence for
   * @param outputStream The stream to be used as target for the PDF Content Stream
   * @throws IOException Thrown in case the stream could not be written to
   */
  public PDFContentStreamWriter(@NotNull final PDFDocument document, @NotNull final OutputStream outputStream) throws IOException {
    // No resources are attached, so any operation that must register a resource fails with this
    // writer.
    this(document, outputStream, null);
  }

  /**
   * Generates a {@link PDFContentStreamWriter} from a target
   * output stream.
   *
   * @param document     The target document this writer is meant to create a sequence for
   * @param outputStream The stream to be used as target for the PDF Content Stream
   * @param resources    Resources object to associate to the writer
   * @throws IOException Thrown in case the stream could not be written to
   */
  public PDFContentStreamWriter(@NotNull final PDFDocument document, @NotNull final OutputStream outputStream,
                                @Nullable final PDResources resources) throws IOException {
    this.document = document;
    this.outputStream = outputStream;
    this.resources = resources;
    // Every writer starts with a root graphics state, which also marks the writer as open; a null
    // current state means the writer was closed.
    this.currentGraphicsState = new ContentGraphicsState(this);
    this.currentGraphicsState.start();
  }

  /**
   * @return The document this stream writes to
   */
  @NotNull
  public PDFDocument getDocument() {
    return document;
  }

  /**
   * @return The resources to be used for this stream
   */
  @Nullable
  public PDResources getResources() {
    return resources;
  }

  /**
   * Gets the current graphics state in this context.
   *
   * @return The current graphics state
   * @throws IOException Thrown in case the writer was closed already
   */
  @NotNull
  public ContentGraphicsState start() throws IOException {
    // This returns the innermost open graphics state, not necessarily the root state created in
    // the constructor.
    if (this.currentGraphicsState == null) {
      throw new IOException("The content stream has already been closed.");
    }

    return this.currentGraphicsState;
  }

  /**
   * Returns whether the Writer already has content
   *
   * @return True, if the writer is empty, otherwise false
   */
  public boolean isEmpty() {
    return this.empty;
  }

  /**
   * Use this method to write to the output stream.<br/>
   * Note: This will set the {@link #empty} flag to false, if
   * there was a string provided, which is not null.
   *
   * @param value A string value to write to the content stream
   * @throws IOException Thrown in case the stream cannot be written to
   */
  public void write(@Nullable final String value) throws IOException {
    if (this.currentGraphicsState == null) {
      throw new IOException("The content stream has already been closed.");
    } else if (value == null) {
      // Null values are skipped silently and do not clear the empty flag.
      return;
    }

    // The flag is cleared before writing, so a failed write still counts as content.
    this.empty = false;
    // Content stream syntax is written as US-ASCII; characters outside that range become
    // replacement bytes, so encoded text must go through the byte overload.
    this.outputStream.write(value.getBytes(StandardCharsets.US_ASCII));
  }

  /**
   * Use this method to write bytes to the output stream.<br/>
   * Note: This will set the {@link #empty} flag to false, if
   * there was a byte array provided, which is not null.
   *
   * @param bytes Bytes to write to the content stream
   * @throws IOException Thrown in case the stream cannot be written to
   */
  public void write(final byte @Nullable [] bytes) throws IOException {
    if (this.currentGraphicsState == null) {
      throw new IOException("The content stream has already been closed.");
    } else if (bytes == null) {
      return;
    }

    this.empty = false;
    this.outputStream.write(bytes);
  }

  /**
   * Closes all open graphics states and the underlying stream
   *
   * @throws IOException Thrown in case the stream is not writable
   */
  @Override
  public void close() throws IOException {
    try {
      // Each closeGraphicsState call is expected to set the current state to its parent and
      // finally to null; a state that never does this would loop forever.
      while (this.currentGraphicsState != null) {
        this.currentGraphicsState.closeGraphicsState();
      }
    } finally {
      // The underlying stream is closed even if closing a graphics state fails.
      this.outputStream.close();
    }
  }

  /**
   * Sets the currently active graphics state.
   *
   * @param currentGraphicsState The current graphics state context
   */
  void setCurrentGraphicsState(@Nullable final ContentGraphicsState currentGraphicsState) {
    // A null value marks the writer as closed for all later writes.
    this.currentGraphicsState = currentGraphicsState;
  }

  /**
   * Method to add one line of content to the page content,<br/>
   * e.g. an instruction and its operands in one row
   *
   * @param operator The operation to execute
   * @param operands The operands of the operation. The order must be kept!
   * @throws IOException Thrown if the stream cannot be written to
   */
  public void write(@NotNull final FunctionOperator operator, @NotNull final ContentStreamOperand<?>... operands) throws IOException {
    // The line break goes before each operator line and never before the first, so the stream has
    // neither a leading nor a trailing break.
    if (!this.isEmpty()) {
      write(FlowOperator.STREAM_LINE_BREAK.getOperator());
    }

    for (ContentStreamOperand<?> operand : operands) {
      // Operands come before their operator, as PDF content syntax requires, each followed by a
      // blank. For example a font operation gives "/F1 12 Tf".
      write(operand.getOperand());
      write(FlowOperator.STREAM_BLANK.getOperator());
    }
    write(operator.getOperator());
  }

  /**
   * Method to add one line of content to the page content,<br/>
   * e.g. an instruction and its operands in one row
   *
   * @param operator The operation to execute
   * @param operands The operands of the operation. The order must be kept!
   * @throws IOException Thrown if the stream cannot be written to
   */
  public void write(@NotNull final ContentStreamOperator operator, @NotNull final ContentStreamOperand<?>... operands) throws IOException {
    if (!this.isEmpty()) {
      write(FlowOperator.STREAM_LINE_BREAK.getOperator());
    }

    for (ContentStreamOperand<?> operand : operands) {
      write(operand.getOperand());
      write(FlowOperator.STREAM_BLANK.getOperator());
    }
    write(operator.getOperator());
  }
}
