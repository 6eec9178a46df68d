/*
 * Prepares the PDF/A conversion server: initResources checks the PDFTOOLS executable, sets up the
 * font folders and locates an ICC profile folder, stopping at the first step that fails. The
 * chosen ICC folder is kept in iccPath. setWorkerOptions later hands it, together with the font
 * directories, to each PdfaWorker that createWorker builds. The ICC lookup differs by operating
 * system, so which folder is found depends on where the server runs.
 */
package net.mimefen.server;

import java.io.File;
import java.util.EnumSet;

import net.mimefen.result.Result;
import net.mimefen.server.worker.PdfaWorker;
import net.mimefen.server.worker.Worker;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.system.Constants;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.ExecutableResult;
import net.mimefen.ws.soap.exception.PdfaException;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfaServer extends Server {

  /**
   * Class logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(PdfaServer.class);

  /**
   * Every getICCPath call sets this, even one that fails, so the last call in initResources
   * decides the folder that workers receive.
   */
  private File iccPath = null;

  /**
   * Server constructor for the PdfaWorker.
   *
   * @param configuration configuration object
   */
  public PdfaServer(@NotNull Configuration configuration) {
    super(configuration, ServerType.PDFA);
  }

  @Override
  protected void showDebugInformation() {
  }

  /**
   * Picks the ICC folder and returns true only if it is a readable directory holding at least one
   * file ending in .icc or .icm, compared case-insensitively. On Linux it is the Icc subfolder of
   * appPath. Elsewhere a null appPath selects the default folder under the SystemRoot environment
   * variable, and any other appPath selects its Icc subfolder.
   */
  private boolean getICCPath(@Nullable File appPath) {

    if (SystemUtils.IS_OS_LINUX) {
      iccPath = new File(appPath, "Icc");
    } else {
      iccPath = (appPath == null) ? new File(
          System.getenv("SystemRoot"),
          Constants.ICC_SUB_PATH_WINDOWS_DEFAULT
      ) : new File(appPath, "Icc");
    }

    if (!iccPath.isDirectory() || !iccPath.exists()) {
      LOGGER.error("ICC profile path '{}' does not exists", iccPath.getAbsolutePath());
      return false;
    }

    if (!iccPath.canRead()) {
      LOGGER.error("Unable to read from ICC profile path '{}'", iccPath.getAbsolutePath());
      return false;
    }

    File[] fileEntries = iccPath.listFiles(pathname -> pathname.isFile() && (
        pathname.getName().toLowerCase().endsWith(".icc") ||
            pathname.getName().toLowerCase().endsWith(".icm")
    )
    );

    // listFiles returns null when the folder cannot be listed, which counts the same as finding no
    // profiles.
    if (fileEntries == null || fileEntries.length <= 0) {
      LOGGER.error(
          "The ICC profile path '{}' does not contain any profile files",
          iccPath.getAbsolutePath()
      );
      return false;
    }
    return true;
  }

  @Override
  protected boolean initResources() {

    // Get information about the installation
    Executable executable = getExecutableManager().getExecutable(ExecutableName.PDFTOOLS);

    LOGGER.info("Using PDF/A converter installation in '{}'", executable.getPath());

    // check if executables are available
    ExecutableResult executableResult = executable.isExecutable();

    if (!executableResult.isSuccess()) {
      LOGGER.error(executableResult.getErrorMessage());
      return false;
    }

    String fontBasePath = getConfiguration().getApplicationConfig().getData()
        .getWebservices()
        .getPdfa()
        .getFontPath();

    if (! initializeFontFolders(fontBasePath, false, "", "Using fonts in folder '{}'")) {
      return false;
    }

    // On Linux this checks the Icc folder under the converter installation. On other systems the
    // null argument checks the default path under SystemRoot.
    if (! getICCPath(SystemUtils.IS_OS_LINUX ? executable.getPath() : null)) {
      return false;
    }

    LOGGER.info("Using ICC profiles in folder '{}'", iccPath.getAbsolutePath());

    // On Windows the installation's Icc folder must also pass, and it replaces the iccPath found
    // by the first check.
    if (!SystemUtils.IS_OS_WINDOWS) {
      return true;
    }

    if (! getICCPath(executable.getPath())) {
      return false;
    }

    LOGGER.info("Using ICC profiles in folder '{}'", iccPath.getAbsolutePath());

    return true;
  }

  @Override
  protected Worker createWorker(@NotNull WorkerData workerData) {
    return new PdfaWorker(
        getConfiguration(),
        workerData,
        getExecutableManager().getExecutables(EnumSet.of(ExecutableName.PDFTOOLS))
    );
  }

  @Override
  protected boolean initWorker(Worker worker) {
    return true;
  }

  @Override
  protected void setWorkerOptions(Worker worker) {
    // Font directories go to every worker, but the ICC path only on Linux. The cast assumes every
    // worker was built by createWorker.
    if (worker != null) {
      ((PdfaWorker) worker).setFontDirectories(fontDirectories);
      if (SystemUtils.IS_OS_LINUX) {
        ((PdfaWorker) worker).setICCPath(iccPath);
      }
    }
  }

  @Override
  protected PdfaException getException(Result result) {
    return new PdfaException(result);
  }
}
