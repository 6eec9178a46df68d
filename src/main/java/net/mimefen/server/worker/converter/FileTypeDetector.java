/*
 * Detects a file's format by running a configured external executable on it, parsing a numeric
 * type ID from its standard output and mapping that ID to an entry through a FileTypeMapper.
 * Results for plain text, Unicode or XML are refined by content checks for a wrapped MIME message,
 * XML and XSLT, and ISO base media results by a HEIC check. The returned result holds the process
 * exit code, the parsed ID and the chosen entry, and a finally block logs that entry at debug
 * level.
 */
package net.mimefen.server.worker.converter;

import java.io.File;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.mail.message.MIMEMessage;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.parameter.FileInfoExecutableParameter;
import net.mimefen.system.configuration.executable.process.ExecutableProcess;
import net.mimefen.system.configuration.executable.process.ExecutableProcessExecutor;
import net.mimefen.system.configuration.executable.process.ExecutableProcessFactory;
import net.mimefen.system.file.FileHelper;

import org.apache.commons.lang3.math.NumberUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileTypeDetector {

    /**
     * SLF4J logger for this class
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FileTypeDetector.class);

    /**
     * Maps file types to their unique file type identifiers
     */
    private final FileTypeMapper fileTypeMapper;

    /**
     * Executable used for the file type detection
     */
    private final Executable executable;

    /**
     * Both collaborators are kept for every later detect call, so one detector can serve many
     * files.
     */
    public FileTypeDetector(@NotNull FileTypeMapper fileTypeMapper, @NotNull Executable executable) {
        this.fileTypeMapper = fileTypeMapper;
        this.executable = executable;
    }

    /**
     * Read and extract file format ID
     *
     * @param executableProcess       Result process
     * @param fileTypeDetectorResult Format detect result
     */
    private Result getFileFormatIDFromStream(@NotNull ExecutableProcess executableProcess, @NotNull FileTypeDetectorResult fileTypeDetectorResult) {
        // Lowercasing lets the marker "id :" match whatever case the tool prints.
        String streamContent = executableProcess.getStandardStream().toLowerCase();
        int pos = streamContent.indexOf("id :");
        if (pos < 0) {
            fileTypeDetectorResult.setFileTypeId(FileTypeMapper.UNKNOWN.getFileTypeId());
            return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_DETECT_FILE_FORMAT);
        }
        // The ID is the trimmed text between the marker and the next "(", so output "ID : 1557
        // (PDF)" gives "1557".
        String codeStr = streamContent.substring(pos + 4, streamContent.indexOf("(", pos)).trim();
        // Text that is not a number becomes -1, which the next check turns into UNKNOWN with an
        // error result.
        fileTypeDetectorResult.setFileTypeId(NumberUtils.toInt(codeStr, -1));
        if (fileTypeDetectorResult.getFileTypeId() < 0) {
            fileTypeDetectorResult.setFileTypeId(FileTypeMapper.UNKNOWN.getFileTypeId());
            return Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_DETECT_FILE_FORMAT);
        }
        // IDs from DEFAULT (1995) to UNKNOWN (1999) are folded into UNKNOWN, so 1997 becomes 1999.
        // The method still reports success, so detect then looks up 1999 in the mapper.
        if ((fileTypeDetectorResult.getFileTypeId() >= FileTypeMapper.DEFAULT.getFileTypeId()) && (fileTypeDetectorResult.getFileTypeId() <= FileTypeMapper.UNKNOWN.getFileTypeId())) {
            fileTypeDetectorResult.setFileTypeId(FileTypeMapper.UNKNOWN.getFileTypeId());
        }
        return Result.SUCCESS;
    }

    /**
     * Detect file format
     *
     * @param jobId      Internal job ID
     * @param sourceFile The file to check
     * @return detected results
     */
    public FileTypeDetectorResult detect(int jobId, @NotNull File sourceFile, @NotNull ParameterSet parameterSet) throws ResultException {
        FileTypeDetectorResult fileTypeDetectorResult = new FileTypeDetectorResult();

        try {
            FileInfoExecutableParameter fileInfoExecutableParameter = new FileInfoExecutableParameter(jobId, parameterSet);
            fileInfoExecutableParameter.setFiles(sourceFile, null);
            ExecutableProcess executableProcess = ExecutableProcessFactory.getProcess(executable, fileInfoExecutableParameter);
            ExecutableProcessExecutor.execute(executableProcess);

            // A nonzero exit code stops detection with an error that carries the code, and the
            // output is not parsed.
            fileTypeDetectorResult.setProcessExitCode(executableProcess.getExitCode());
            if (fileTypeDetectorResult.getProcessExitCode() != 0) {
                throw new ResultException(Result.build(net.mimefen.result.Error.CONVERTER_UNABLE_TO_DETECT_FILE_FORMAT, fileTypeDetectorResult.getProcessExitCode()));
            }
            Result result = getFileFormatIDFromStream(executableProcess, fileTypeDetectorResult);
            // The entry is set only when an ID was parsed; on a parse failure the result keeps the
            // entry it already had.
            if (result.isSuccess()) {
                fileTypeDetectorResult.setFileTypeEntry(fileTypeMapper.findFileType(fileTypeDetectorResult.getFileTypeId()));
            }

            final int id = fileTypeDetectorResult.getFileTypeEntry().getFileTypeId();
            // The content checks run in order: a wrapped MIME message wins over XML, and an XSLT
            // file replaces the XML entry it just got.
            if ((id == FileTypeMapper.FI_TEXT_PLAIN) || (id == FileTypeMapper.FI_UNICODE) || (id == FileTypeMapper.FI_XML)) {
                // check if we have a MIME encoded text file
                if (MIMEMessage.isWrappedMIMEMessage(sourceFile)) {
                    fileTypeDetectorResult.setFileTypeEntry(fileTypeMapper.findFileType(FileTypeMapper.FI_TEXTMAIL));
                    return fileTypeDetectorResult;
                }
                // check if we have an XML (or XSLT) file
                if (FileHelper.isXML(sourceFile)) {
                    fileTypeDetectorResult.setFileTypeEntry(fileTypeMapper.findFileType(FileTypeMapper.FI_XML));
                    if (FileHelper.isXSLT(sourceFile)) {
                        fileTypeDetectorResult.setFileTypeEntry(fileTypeMapper.findFileType(FileTypeMapper.FI_XLST));
                    }
                    return fileTypeDetectorResult;
                }
            }
            // check if we have a HEIC image
            if (((id == FileTypeMapper.FI_ISOBASEMEDIAFILE) || (id >= 1729) && (id <= 1734)) && FileHelper.isHEIC(sourceFile)) {
                fileTypeDetectorResult.setFileTypeEntry(fileTypeMapper.findFileType(FileTypeMapper.FI_HEIC));
                return fileTypeDetectorResult;
            }
        } catch (InterruptedException ex) {
            // An interruption while waiting for the process is reported as an unknown-exception
            // result.
            throw new ResultException(Result.build(net.mimefen.result.Error.UNKNOWN_EXCEPTION, ex));
        } finally {
            if (LOGGER.isDebugEnabled()) {
                // A job ID of 0 or more adds a "Job 42 - " prefix, and a negative ID logs without
                // one.
                LOGGER.debug("{}File type detector: {}, {}, {}, {}, {}", (jobId >= 0) ? "Job " + jobId + " - " : "", fileTypeDetectorResult.getFileTypeEntry().getFileTypeId(), fileTypeDetectorResult.getFileTypeEntry().getName(), fileTypeDetectorResult.getFileTypeEntry().getMediaType().toString(), fileTypeDetectorResult.getFileTypeEntry().getExtension(), fileTypeDetectorResult.getFileTypeEntry().getGroupsAsString());
            }
        }
        // This is reached when no content check replaced the entry, so the mapper's entry for the
        // parsed ID is returned.
        return fileTypeDetectorResult;
    }
}
