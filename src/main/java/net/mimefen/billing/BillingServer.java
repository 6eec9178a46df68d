package net.mimefen.billing;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.mimefen.parameter.schema.billing.BillingDocument;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.StringBuilderWriter;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class is used to log billing information into daily log files.
 */
public class BillingServer implements Runnable {

    /**
     * End of {@link BillingDocument} XML
     */
    private static final String XML_TAG_BILLING_END = "</billing>";

    /**
     * Encoding to be used for the output (<b>WITHOUT</b> the BOM)
     */
    private static final String DEFAULT_LOG_ENCODING = "UTF-8";

    /**
     * Offset to which the old {@link BillingDocument} is cut off for appending more data.
     * <p>
     * Should be {@link BillingServer#XML_TAG_BILLING_END}.length().
     */
    private static final int LOG_FILE_OFFSET = 15;

    /**
     * Logging class
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(BillingServer.class);

    /**
     * Default log file template
     */
    private static final String DEFAULT_LOG_FILE_TEMPLATE = "mimefen-billing.%s.log";

    /**
     * The internal date format
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Storage of to-be-written entries of type {@link BillingEntry}.
     */
    private final ConcurrentLinkedQueue<BillingEntry> billingEntries = new ConcurrentLinkedQueue<>();

    /**
     * The logs folder. If <code>NULL</code>, no logs will be written.
     */
    private File logsFolder = null;

    /**
     * Sets the location of the logs folder.
     * <ul>
     *     <li>The folder must exist</li>
     *     <li>We need permissions to read the folder</li>
     *     <li>We need permissions to write to the folder</li>
     * </ul>
     *
     * @param logsFolder The logs folder path
     */
    public void setLogsFolder(@NotNull File logsFolder) {

        // If the directory exists and we can read from and write to it
        if (logsFolder.exists() && logsFolder.canRead() && logsFolder.canWrite()) {
            // Invalid folders are ignored without notice, so logsFolder keeps its previous value
            // and saveEntries stays a no-op until a usable folder is given.
            this.logsFolder = logsFolder;
        }
    }

    /**
     * Updates a log file.
     * <p>
     * It does this WITHOUT reading the whole file.
     *
     * @param logFile         The log file
     * @param xmlDocumentData The new content to append to the log file
     * @throws IOException Error while reading or writing the log file
     */
    private void updateLogFile(@NotNull File logFile, @NotNull StringBuilderWriter xmlDocumentData) throws IOException {
        // A file shorter than LOG_FILE_OFFSET bytes, or one whose tail holds no end tag, is left
        // untouched and the new entries are dropped.
        String foundValue;

        // Try to open the file
        try (RandomAccessFile randomFile = new RandomAccessFile(logFile, "rw")) {

            // Get the current filesize
            long fileSize = randomFile.length();

            // If there is data inside the file
            if (fileSize - LOG_FILE_OFFSET >= 0) {

                // Read the last x characters from the file
                randomFile.seek(fileSize - LOG_FILE_OFFSET);
                // Exactly LOG_FILE_OFFSET bytes are read, enough to hold the 10-byte end tag plus
                // trailing whitespace such as the line break the marshaller may append.
                byte[] data = new byte[LOG_FILE_OFFSET];
                // The return value is not checked; for a file of at least LOG_FILE_OFFSET bytes
                // the seek leaves exactly that many bytes to read.
                randomFile.read(data);

                // If the file content is correctly formatted
                foundValue = new String(data, DEFAULT_LOG_ENCODING);

                // Get the XML termination tag
                int pos = foundValue.indexOf(XML_TAG_BILLING_END);

                // If we could find the end tag
                if (pos >= 0) {

                    // Set cursor at the end of the file, overwrite XML the ending tag, append the data.
                    randomFile.seek(fileSize - LOG_FILE_OFFSET + pos);
                    // The written data must end with its own closing billing tag so the file stays
                    // one well-formed document; any bytes after the old tag that the new data is
                    // shorter than remain at the end.
                    randomFile.write(xmlDocumentData.toString().getBytes(DEFAULT_LOG_ENCODING));
                }
            }
        }
    }

    /**
     * Converts a {@link BillingDocument} into a {@link StringBuilderWriter}
     *
     * @param billingDocument The billing document
     * @param stringBuilderWriter The output
     * @throws JAXBException Error while converting the billingDocument to a StringBuilderWriter
     */
    private void marshall(@NotNull BillingDocument billingDocument,
                          @NotNull StringBuilderWriter stringBuilderWriter) throws JAXBException {

        // Initialize the JAXB marshaller
        JAXBContext context = JAXBContext.newInstance(BillingDocument.class);
        // The context is rebuilt on every save; formatted output sets the indentation that
        // saveEntries relies on when it swaps the header for four spaces.
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

        // Set the target encoding
        marshaller.setProperty(Marshaller.JAXB_ENCODING, DEFAULT_LOG_ENCODING);

        // Marshall the schema
        marshaller.marshal(billingDocument, stringBuilderWriter);
    }

    /**
     * Queues a new billing entry to be written to the log file.
     *
     * @param billingEntry The billing entry
     */
    public void add(@NotNull BillingEntry billingEntry) {
        // The queue is concurrent, so callers on any thread may add while run drains it.
        billingEntries.add(billingEntry);
    }

    /**
     * Takes all queued billing entries and adds them to the given {@link BillingDocument}.
     *
     * @param billingDocument The document to add the entries to
     * @return True, if at least one entry has been added
     */
    private boolean convertEntriesToXML(@NotNull BillingDocument billingDocument) {
        BillingEntry billingEntry;
        boolean docChanged = false;
        int count = 0;
        // The size is taken once so entries added while draining wait for the next save instead of
        // keeping this loop running indefinitely.
        int maxEntries = billingEntries.size();

        // As long as we have entries and maximum hasn't been reached
        do {

            // If we either have no entries or the maximum has been reached: EXIT!
            if (billingEntries.isEmpty() || count >= maxEntries) {
                // Null ends the do-while; continue jumps straight to the loop condition.
                billingEntry = null;
                continue;
            }

            // Get the counter up
            count++;

            // Get entry from queue or set end of queue to prevent deadlock
            billingEntry = billingEntries.poll();

            // If there is a billing entry
            if (billingEntry != null) {

                // Notify the caller that the document has been changed
                docChanged = true;

                // Add the billing entry to the JAXB document.
                billingDocument.getEntry().add(billingEntry.getXMLEntry());
            }

        } while (billingEntry != null);

        // Return if something has been changed (based on if we actually have appended billing data)
        return docChanged;
    }

    /**
     * Saves all entries
     */
    private void saveEntries() {

        // If no logs folder has been set yet or no entries to display have been found
        if (logsFolder == null || billingEntries.isEmpty()) {
            // With no folder set, queued entries are kept and keep growing until a folder is set.
            return;
        }

        // Split logs into days
        File logFile = new File(logsFolder, String.format(DEFAULT_LOG_FILE_TEMPLATE, format.format(new Date())));
        // The existence check runs before writing, so a file created by another process in between
        // is treated as new and overwritten.
        boolean isNewLog = !logFile.exists();
        StringBuilderWriter stringWriter = new StringBuilderWriter();
        BillingDocument billingDocument = new BillingDocument();

        // Entries are already taken from the queue once converted, so any failure below loses them
        // and only the exception is logged.
        try {

            // Add all billing entries to the billing document
            if (convertEntriesToXML(billingDocument)) {

                // Marshall the billing document into a string builder
                marshall(billingDocument, stringWriter);

                // If the log file is new, create the file via FileUtils
                if (isNewLog) {

                    // A new day's file gets the full document, including the XML declaration and
                    // the opening billing tag.
                    FileUtils.writeStringToFile(logFile, stringWriter.toString(), DEFAULT_LOG_ENCODING);

                } else {

                    // Remove the old header tag
                    stringWriter.getBuilder().replace(0, stringWriter.getBuilder().indexOf("<entry>"), "    ");

                    // Write the log file entries into the file
                    updateLogFile(logFile, stringWriter);
                }
            }

        } catch (IOException | JAXBException ex) {
            LOGGER.error("", ex);
        }
    }

    /**
     * Logs remaining entries to file
     */
    public void shutdown() {
        // Writes any entries still queued when the server stops, using the same path as a
        // scheduled run.
        saveEntries();
    }

    @Override
    public void run() {
        // Each run drains at most the entries queued when it starts into the file for the current
        // date.
        saveEntries();
    }
}
