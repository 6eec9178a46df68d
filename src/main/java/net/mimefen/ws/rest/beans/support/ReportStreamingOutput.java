package net.mimefen.ws.rest.beans.support;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import jakarta.ws.rs.core.StreamingOutput;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.mimefen.application.JacksonObjectMapperProvider;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.ws.rest.beans.PortalInfoBean;
import net.mimefen.ws.rest.beans.StatisticBean;
import net.mimefen.ws.rest.beans.status.ServerStatusBean;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The support report: a ZIP file, built in the TEMP folder by {@link #prepareReportFile}, that holds the selected
 * groups. Streaming it deletes the file.
 */
public class ReportStreamingOutput implements StreamingOutput, AutoCloseable {

    /**
     * Log files of a day carry the date in their name, e.g. "mimefen-server.2022-03-30.log".
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Left out of the config group: it holds the users and their passwords.
     */
    private static final String USERS_FILE = "users.xml";

    /**
     * The first yyyy-MM-dd run in the name is taken. The digits are not checked to form a real
     * date.
     */
    private static final Pattern DATE_IN_NAME = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    private final SupportBean supportBean;

    @Nullable
    private File reportFile = null;

    public ReportStreamingOutput(@NotNull SupportBean supportBean) {
        this.supportBean = supportBean;
    }

    /**
     * Builds the report file.
     *
     * @param configuration the server configuration
     * @throws ResultException if the report cannot be written
     */
    public void prepareReportFile(@NotNull Configuration configuration) throws ResultException {
        try {
            // Created before anything is written, so the catch block knows which file to delete.
            reportFile = File.createTempFile("report-", ".zip", configuration.getDirectory(DirectoryName.TEMP));
            try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(reportFile.toPath()))) {
                // The EnumSet copy drops repeated groups and orders them by declaration, so each
                // group is written once.
                for (EntryGroup entryGroup : EnumSet.copyOf(supportBean.getIncludedGroups())) {
                    addGroup(configuration, entryGroup, zip);
                }
            }
        } catch (IOException ex) {
            // Also reached when serialization fails, since JsonProcessingException is an
            // IOException. The partly written ZIP is deleted so no broken report stays in TEMP.
            // deleteQuietly accepts null, which is the case when createTempFile failed.
            FileUtils.deleteQuietly(reportFile);
            reportFile = null;
            throw new ResultException(Result.build(net.mimefen.result.Error.UNHANDLED_EXCEPTION_IN_THREAD, ex));
        }
    }

    private void addGroup(@NotNull Configuration configuration, @NotNull EntryGroup entryGroup,
                          @NotNull ZipOutputStream zip) throws IOException {
        // A mapper of its own with indenting, so the JSON files in the report are readable.
        ObjectMapper objectMapper = JacksonObjectMapperProvider.createDefaultMapper()
                .enable(SerializationFeature.INDENT_OUTPUT);
        switch (entryGroup) {
            case LOGS:
                // null when the folder is missing or cannot be read. The group then adds nothing.
                File[] logFiles = configuration.getDirectory(DirectoryName.LOGS).listFiles();
                if (logFiles != null) {
                    for (File logFile : logFiles) {
                        if (logFile.isFile() && !logFile.isHidden() && isInLogRange(logFile.getName())) {
                            addFile(zip, "logs/" + logFile.getName(), logFile);
                        }
                    }
                }
                break;
            case CONFIG:
                File[] configFiles = configuration.getDirectory(DirectoryName.CONFIG).listFiles();
                if (configFiles != null) {
                    for (File configFile : configFiles) {
                        // Only .xml files are taken. The users file is left out whatever the case
                        // of its name.
                        if (configFile.isFile() && configFile.getName().endsWith(".xml")
                                && !configFile.getName().equalsIgnoreCase(USERS_FILE)) {
                            addFile(zip, "config/" + configFile.getName(), configFile);
                        }
                    }
                }
                break;
            case STATUS:
                addEntry(zip, "status.json", objectMapper.writeValueAsBytes(new ServerStatusBean(configuration)));
                break;
            case STATISTIC:
                addEntry(zip, "statistic.json", objectMapper.writeValueAsBytes(StatisticBean.support(configuration)));
                break;
            case PORTAL:
                addEntry(zip, "portal.json", objectMapper.writeValueAsBytes(PortalInfoBean.support(configuration)));
                break;
        }
    }

    /**
     * A log file with a date in its name is taken when the date lies in the range; one without (the current log) when
     * the range reaches today.
     */
    private boolean isInLogRange(@NotNull String fileName) {
        // A new format on every call, because SimpleDateFormat is not thread-safe. Dates are
        // formatted in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        String min = format.format(supportBean.getMinLogDate());
        String max = format.format(supportBean.getMaxLogDate());
        Matcher matcher = DATE_IN_NAME.matcher(fileName);
        String date = matcher.find() ? matcher.group() : format.format(new Date());
        // The pattern is fixed width with zero padding, so string order is date order and both
        // bounds are inclusive. With min later than max, no file is taken.
        return date.compareTo(min) >= 0 && date.compareTo(max) <= 0;
    }

    private static void addFile(@NotNull ZipOutputStream zip, @NotNull String name, @NotNull File file) throws IOException {
        // Entry names must be unique within a ZIP. The folder prefix and names from one directory
        // listing keep them so.
        zip.putNextEntry(new ZipEntry(name));
        Files.copy(file.toPath(), zip);
        zip.closeEntry();
    }

    private static void addEntry(@NotNull ZipOutputStream zip, @NotNull String name, byte @NotNull [] content)
            throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    /**
     * @return the size of the report file in bytes (0 before it is prepared)
     */
    public long size() {
        // Also 0 once write has deleted the file, because File.length gives 0 for a missing file.
        return reportFile == null ? 0 : reportFile.length();
    }

    /**
     * Streams the report file and deletes it.
     */
    @Override
    public void write(OutputStream outputStream) throws IOException {
        if (reportFile == null) {
            return;
        }
        try {
            Files.copy(reportFile.toPath(), outputStream);
        } finally {
            // Deleted even when the client breaks off the download, so a report can be streamed
            // only once.
            FileUtils.deleteQuietly(reportFile);
        }
    }

    /**
     * Frees nothing: the response is streamed after the resource has been closed, so the report file stays until
     * {@link #write} has sent it.
     */
    @Override
    public void close() {
    }
}
