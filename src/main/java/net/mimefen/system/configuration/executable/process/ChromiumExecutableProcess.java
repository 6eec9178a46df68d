/*
 * Runs one Chromium conversion: it opens a browser context from the parameter's Chromium manager,
 * points it at the source URL, loads that URL in a new page and prints the page as a PDF to the
 * target file. The source comes from the parameter's URI when set, otherwise from its source file
 * path. The context is the only mutable state; call creates it, and both call's finally block and
 * destroy release it through the same close routine. No operating-system streams are captured, so
 * the stream and exit-code getters return fixed defaults.
 */
package net.mimefen.system.configuration.executable.process;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.chromium.ChromiumContext;
import net.mimefen.server.worker.converter.chromium.domain.Page;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.parameter.ChromiumExecutableParameter;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.net.URIBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Chromium specific implementation of the process representation
 *
 *
 */
public class ChromiumExecutableProcess implements ExecutableProcess {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChromiumExecutableProcess.class);

    /**
     * Its file name is added as a parameter to the error result when the browser work throws an
     * IOException.
     */
    private final Executable executable;
    private final ChromiumExecutableParameter executableParameter;

    /**
     * Holds a value only while call is running; it is null before call and after the context has
     * been closed.
     */
    @Nullable
    private ChromiumContext chromiumContext = null;

    /**
     * Constructs a new process wrapper
     *
     * @param executable          Executable this process is wrapping
     * @param executableParameter Additional executable parameters
     */
    ChromiumExecutableProcess(@NotNull Executable executable,
                              @NotNull ChromiumExecutableParameter executableParameter) {
        this.executable = executable;
        this.executableParameter = executableParameter;
    }

    @Override
    public void destroy() {
        // Logs "unknown" when no context is open, since the close routine below does nothing in
        // that case.
        LOGGER.debug("Executable: Closing browser context '{}' (in destroy method)",
                (chromiumContext == null) ? "unknown" : chromiumContext.getContextId());

        closeChromiumContext();
    }

    /**
     * Closes a existing Chromium context
     */
    private void closeChromiumContext() {
        // Makes repeated closes a no-op, so destroy after a finished call does no further work.
        if (chromiumContext == null) {
            return;
        }

        try {
            LOGGER.debug("Executable: Closing the browser context '{}'", chromiumContext.getContextId());
            executableParameter.getChromiumManager().closeContext(chromiumContext);
        } catch (IOException ex) {
            // A close failure is only logged and not rethrown, so it cannot replace the result of
            // call.
            LOGGER.error("Unable to close browser context '{}'", chromiumContext.getContextId(), ex);
        }
        // Cleared even when closing failed, so no later call tries to close the same context
        // again.
        chromiumContext = null;
    }

    @Override
    @NotNull
    public String getStandardStream() {
        // No output is collected from Chromium, so stream evaluators run on this class would see
        // empty text.
        return "";
    }

    @Override
    @NotNull
    public List<String> getStandardStream(@Nullable Pattern pattern) {
        return new ArrayList<>();
    }

    @Override
    @NotNull
    public String getErrorStream() {
        return "";
    }

    @Override
    public int getExitCode() {
        return 0;
    }

    @Override
    public long getPID() {
        // Reports -1, the same value a generic process reports before it has been started.
        return -1;
    }

    /**
     * Returns the built URL from original source
     *
     * @return new {@link URL} from original source
     * @throws ResultException Could not create {@link URL} object
     */
    private URL buldUrl() throws ResultException {
        try {
            // The URI takes precedence; the source file path is only used when no URI is set.
            if (executableParameter.getUri() != null) {
                URI uri = executableParameter.getUri();

                URIBuilder uriBuilder = new URIBuilder(uri);
                // workaround for proper file handling
                if (uriBuilder.getScheme().equals("file") && !StringUtils.isEmpty(uri.getAuthority())) {
                    uriBuilder.setUserInfo("");
                }

                return uriBuilder.build().toURL();
            } else {
                if (executableParameter.getSourceFilePath() == null) {
                    throw new ResultException(Result.build(Error.CONVERTER_PARAMETER_ERROR));
                }
                // A plain path such as "in/page.html" is resolved to an absolute file URL.
                return (new File(executableParameter.getSourceFilePath())).toURI().toURL();
            }
        } catch (Exception ex) {
            // Any failure while building, including the missing source case thrown just above,
            // ends up as a parameter error result.
            throw new ResultException(Result.build(Error.CONVERTER_PARAMETER_ERROR, ex));
        }
    }

    @Override
    @NotNull
    public Result call() throws Exception {
        // Checked before a context is created, so a missing target path needs no cleanup.
        if (executableParameter.getTargetFilePath() == null) {
            return Result.build(Error.CONVERTER_PARAMETER_ERROR);
        }

        try {
            LOGGER.debug("Executable: Creating a new browser context");
            chromiumContext = executableParameter.getChromiumManager().createContext();

            URL url = buldUrl();
            // The context settings receive the same address that the page is then navigated to.
            chromiumContext.getChromiumSettings().setUri(url.toURI());

            LOGGER.debug("Executable: Creating new page");
            Page page = chromiumContext.createPage(executableParameter.getPageParameter());
            LOGGER.debug("Executable: Using page with ID '{}'", page.getId());
            LOGGER.debug("Executable: Navigating to '{}'", url);

            Result result = page.navigate(url);
            // A navigation error is returned as is, and no PDF is written.
            if (result.isError()) {
                return result;
            }
            LOGGER.debug("Executable: Starting PDF creation...");
            page.printToPDF(new File(executableParameter.getTargetFilePath()));

        } catch (IOException ex) {
            return Result.build(Error.CONVERTER_CHROMIUM_PROCESS_ERROR, ex).addParameter(executable.getExeFileName());
        } finally {
            // Runs on every path; the context is forgotten once closed, so destroy does not close it again.
            closeChromiumContext();
        }

        return Result.SUCCESS;
    }
}
