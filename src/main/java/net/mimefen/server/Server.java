package net.mimefen.server;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import net.mimefen.application.status.WorkerWrapper;
import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.operation.AttachmentModeType;
import net.mimefen.parameter.schema.operation.ConverterType;
import net.mimefen.parameter.schema.operation.FileDataFormatType;
import net.mimefen.parameter.schema.operation.MergeFileDataType;
import net.mimefen.parameter.schema.operation.MergeModeType;
import net.mimefen.parameter.schema.operation.MergeType;
import net.mimefen.parameter.schema.operation.OcrType;
import net.mimefen.parameter.schema.operation.PdfaSuccessReportType;
import net.mimefen.parameter.schema.operation.PdfaType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.attachment.PDFAttachment;
import net.mimefen.result.Error;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.Worker;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.server.worker.WorkerExecutor;
import net.mimefen.server.worker.WorkerFutureTask;
import net.mimefen.server.worker.file.WorkerFileType;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.BarcodeWebserviceType;
import net.mimefen.starter.config.schema.application.ChromiumBridgeType;
import net.mimefen.starter.config.schema.application.ConverterWebserviceType;
import net.mimefen.starter.config.schema.application.OcrWebserviceType;
import net.mimefen.starter.config.schema.application.PdfaWebserviceType;
import net.mimefen.starter.config.schema.application.SignatureWebserviceType;
import net.mimefen.starter.config.schema.application.ToolboxWebserviceType;
import net.mimefen.starter.config.schema.application.UrlConverterWebserviceType;
import net.mimefen.starter.config.schema.application.WebserviceType;
import net.mimefen.system.LicenseControl;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.directories.Directories;
import net.mimefen.system.configuration.directories.DirectoryEntry;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableManager;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.ExecutableStatus;
import net.mimefen.system.file.FileHelper;
import net.mimefen.system.fonts.FontDirectories;
import net.mimefen.system.zip.ZIPWriter;
import net.mimefen.ws.WebServiceContent;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.SystemUtils;
import org.glassfish.jersey.internal.guava.ThreadFactoryBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Supports a concrete webservice with worker threads.
 * <p>
 * The concrete webservice is responsible for initializing the web service resources,
 * instantiate the required worker and invoke the library.
 */

public abstract class Server {
	/**
	 * Defines the logger for all client (web service) sessions.
	 */
	private final static Logger LOGGER = LoggerFactory.getLogger(Server.class);

	/**
	 * Defines an atomic flag that controls the initialization of the Chromium (chromiumBridge) bridge.
	 */
	private final static AtomicBoolean CHROMIUM_BRIDGE_STARTED = new AtomicBoolean(false);

	/**
	 * Defines the thread pool that is responsible for concurrent jobs of a specific web service.
	 */
	private final WorkerExecutor pool;

	/**
	 * Defines the job queue.
	 */
	private final ArrayBlockingQueue<Runnable> workQueue;

	/**
	 * Executable manager.
	 */
	private final ExecutableManager executableManager;

	/**
	 * Defines how the web services are configured.
	 */
	private final Configuration configuration;

	/**
	 * Defines if the service is running.
	 */
	private final AtomicBoolean isReady = new AtomicBoolean(false);

	/**
	 * Defines the {@link ServerType} of this service.
	 */
	private final ServerType serverType;

	/**
	 * Defines the real configuration, available in the configuration file, of the web service.
	 */
	private final WebserviceType webserviceType;

	/**
	 * Defines the server state information of the web service.
	 */
	private final ServerState serverState;

	/**
	 * Defines the directories of all fonts which are required from the library.
	 */
	FontDirectories fontDirectories;

	/**
	 * Defines the number of entries in the internal worker pool.
	 */
	private int instances = 2;

	/**
	 * Defines the absolute size of waiting incoming requests.
	 */
	private int queueSize;

	/**
	 * Directory where temp files (input and output files from the web service and library)
	 * are saved.
	 */
	private DirectoryEntry serverDirectory;

	/**
	 * Constructor, which is responsible for creating a server object.
	 *
	 * @param configuration a configuration instance, which contains all configurations like
	 *                      the PCD configuration, file configuration etc.
	 * @param serverType    defines the web service type.
	 */
	public Server(@NotNull Configuration configuration, @NotNull ServerType serverType) {
		this.configuration = configuration;
		this.executableManager = configuration.getExecutableManager();
		this.serverType = serverType;
		this.webserviceType = readWebserviceConfiguration(serverType, (ApplicationType) configuration.getApplicationConfig().getData());
		this.setInstances(this.webserviceType.getInstances());
		queueSize = this.webserviceType.getQueueSize();
		if (queueSize <= 0) {
			queueSize = 100;
		}
		ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat(serverType.getName() + "-%d").build();
		this.workQueue = new ArrayBlockingQueue<>(queueSize);
		this.pool = new WorkerExecutor(instances, workQueue, threadFactory, configuration.getWorkerWatcherServer());
		this.serverState = new ServerState(new ServerState.Pool(pool.getMaximumPoolSize(), queueSize));
	}

	/**
	 * Create a {@link WebserviceType} object based on the configuration.
	 *
	 * @param serverType      the concrete web server type
	 * @param applicationType the application configuration instance
	 * @return {@link WebserviceType} instance
	 */
	@NotNull
	public static WebserviceType readWebserviceConfiguration(@NotNull ServerType serverType, @NotNull ApplicationType applicationType) {
		ApplicationType.Webservices webservices = applicationType.isSetWebservices() ? applicationType.getWebservices() : new ApplicationType.Webservices();
		switch (serverType) {
			case CONVERTER:
				return webservices.isSetConverter() ? webservices.getConverter() : new ConverterWebserviceType();
			case PDFA:
				return webservices.isSetPdfa() ? webservices.getPdfa() : new PdfaWebserviceType();
			case SIGNATURE:
				return webservices.isSetSignature() ? webservices.getSignature() : new SignatureWebserviceType();
			case OCR:
				return webservices.isSetOcr() ? webservices.getOcr() : new OcrWebserviceType();
			case BARCODE:
				return webservices.isSetBarcode() ? webservices.getBarcode() : new BarcodeWebserviceType();
			case TOOLBOX:
				return webservices.isSetToolbox() ? webservices.getToolbox() : new ToolboxWebserviceType();
			case URL_CONVERTER:
				return webservices.isSetUrlconverter() ? webservices.getUrlconverter() : new UrlConverterWebserviceType();
			default:
				return new WebserviceType();
		}
	}

	/**
	 * Attribute getter.
	 *
	 * @return the number of current active worker.
	 */
	public int getNumberOfActiveWorkers() {
		return this.pool.getNumberOfActiveWorkers();
	}

	/**
	 * Attribute getter.
	 *
	 * @return the server state.
	 */
	@NotNull
	public ServerState getServerStatus() {
		return this.serverState;
	}

	/**
	 * Determines the executable status for a chromium bridge OR ghostscript.
	 *
	 * @param executableName one of the names defined in the {@link ExecutableName} enumeration
	 * @return the current status of the executable
	 */
	@NotNull
	public ExecutableStatus getExecutableStatus(ExecutableName executableName) {
		return executableManager.getExecutable(executableName).getStatus();
	}

	/**
	 * Determine the current server state and pool status.
	 *
	 * @return server state instance
	 */
	@NotNull
	public ServerState updateStatus() {
		return this.serverState.update(this.pool.getActiveCount(), this.workQueue.remainingCapacity());
	}

	/**
	 * Attribute getter.
	 *
	 * @return the configuration object.
	 */
	public Configuration getConfiguration() {
		return configuration;
	}

	/**
	 * Attribute getter.
	 *
	 * @return the executable manager.
	 */
	ExecutableManager getExecutableManager() {
		return executableManager;
	}

	/**
	 * Attribute getter.
	 *
	 * @return the type of web service.
	 */
	public ServerType getServerType() {
		return serverType;
	}

	/**
	 * Responsible for initializing the required resources like license etc.
	 *
	 * @return true if the resource are properly initialized, otherwise false.
	 */
	protected abstract boolean initResources();

	/**
	 * Responsible for some extra functions, which must be called before the JOB is started.
	 *
	 * @param worker a worker instance
	 * @return true if the extra function was executed successfully, otherwise false.
	 */
	protected abstract boolean initWorker(Worker worker);

	/**
	 * Prints the information of the concrete web service in the JVM console.
	 */
	protected abstract void showDebugInformation();

	/**
	 * Responsible for creating a worker instance, used to perform a JOB.
	 *
	 * @param workerData the data which will imported to the target file
	 * @return worker instance
	 */
	protected abstract Worker createWorker(@NotNull WorkerData workerData);

	/**
	 * Responsible for configuration of the library.
	 *
	 * @param worker a worker instance
	 */
	protected abstract void setWorkerOptions(Worker worker);

	/**
	 * Responsible for creating an exception from a given {@link Result} instance.
	 *
	 * @param result the result which holds the error code and parameter
	 * @return exception
	 */
	protected abstract ServerException getException(Result result);

	/**
	 * Determine the executable status for a chromium bridge.
	 *
	 * @return executable status (DISABLED, OK or ERROR)
	 */
	@NotNull
	synchronized ExecutableStatus startChromiumBridge() {
		Executable executable = getConfiguration().getExecutableManager().getExecutable(ExecutableName.CHROMIUM);
		if (CHROMIUM_BRIDGE_STARTED.get()) {
			switch (executable.getStatus()) {
				case OK:
					LOGGER.info("Chromium instance '{}' is running on port '{}'", getConfiguration().getChromiumManager().getVersion(), getConfiguration().getChromiumManager().getPort());
					break;
				case DISABLED:
					LOGGER.warn("Chromium bridge is disabled in the configuration. The conversion of HTML content is not possible.");
					break;
				default:
					LOGGER.error("Unable to initialize chromium instance");
					break;
			}
		} else {
			try {
				ChromiumBridgeType chromiumBridgeType = ((ApplicationType) getConfiguration().getApplicationConfig().getData()).getBridges().getChromium();
				if (chromiumBridgeType.isEnabled()) {
					// start chromiumBridge, if it is enabled
					getConfiguration().getChromiumManager().start(getConfiguration().getDirectories(), getConfiguration().getHttpOptions(), true, chromiumBridgeType);
					executable.setStatus(ExecutableStatus.OK);
					LOGGER.info("Chromium instance '{}' is running on port '{}'", getConfiguration().getChromiumManager().getVersion(), getConfiguration().getChromiumManager().getPort());
				} else {
					executable.setStatus(ExecutableStatus.DISABLED);
					LOGGER.warn("Chromium bridge is disabled in the configuration. The conversion of HTML content is not possible.");
				}
			} catch (IOException | URISyntaxException ex) {
				executable.setStatus(ExecutableStatus.ERROR);
				LOGGER.error("Unable to initialize chromium instance", ex);
			} finally {
				CHROMIUM_BRIDGE_STARTED.set(true);
			}
		}
		return executable.getStatus();
	}

	/**
	 * Initialize the font directories.
	 *
	 * @param fontBasePath           a file path to a custom font directory or an empty string
	 * @param ttfFontsOnly           flag, if only the ttf fonts should loaded
	 * @param defaultFontName        the default font name
	 * @param consoleMessageTemplate the message text (slf4j syntax)
	 * @return false if the font directories could not be initialized, otherwise true
	 */
	boolean initializeFontFolders(@NotNull String fontBasePath, boolean ttfFontsOnly, @NotNull String defaultFontName, @NotNull String consoleMessageTemplate) {
		this.fontDirectories = new FontDirectories(fontBasePath.isEmpty() ? null : new File(fontBasePath), defaultFontName, ttfFontsOnly, true);
		if (!fontDirectories.isBaseFolderAvailable()) {
			LOGGER.error("Font path '{}' does not exists", fontDirectories.getBaseFontFolder().getAbsolutePath());
			return false;
		}
		if (!fontDirectories.canReadBaseFolder()) {
			LOGGER.error("Unable to read from font path '{}'", fontDirectories.getBaseFontFolder().getAbsolutePath());
			return false;
		}
		List<File> subFontFolders = fontDirectories.getSubFontFolders();
		if (SystemUtils.IS_OS_WINDOWS) {
			if (!fontDirectories.hasBaseFolderFonts()) {
				LOGGER.error("The font path '{}' does not contain any font files", fontDirectories.getBaseFontFolder().getAbsolutePath());
				return false;
			}
		} else {
			if ((!fontDirectories.hasBaseFolderFonts()) && subFontFolders.isEmpty()) {
				LOGGER.error("The font path '{}' and all sub folders does not contain any font files", fontDirectories.getBaseFontFolder().getAbsolutePath());
				return false;
			}
		}
		if (SystemUtils.IS_OS_WINDOWS) {
			LOGGER.info(consoleMessageTemplate, fontDirectories.getBaseFontFolder().getAbsolutePath());
		} else {
			if (fontDirectories.hasBaseFolderFonts()) {
				LOGGER.info(consoleMessageTemplate, fontDirectories.getBaseFontFolder().getAbsolutePath());
			}
		}
		for (File subFolder : subFontFolders) {
			LOGGER.info(consoleMessageTemplate, subFolder.getAbsolutePath());
		}
		return true;
	}

	/**
	 * Defines the number of entries in the thread pool.
	 *
	 * @param instances this value determines the maximum of entries in the thread pool.
	 */
	private void setInstances(int instances) {
		// get configured user count
		int userCount = LicenseControl.getUser();
		switch (userCount) {
			case -1:
			case 0:
				// use number of instances from the configuration file
				this.instances = instances;
				break;
			default:
				// the license limits the user count
				if (instances <= 2) {
					// web service has at most two instances, this value is allowed
					this.instances = instances;
				} else if (instances <= userCount) {
					// web service instance count is not above the maximum allowed user value
					this.instances = instances;
				} else {
					// default: set max value to the allowed user count
					this.instances = Math.max(userCount, 2);
					LOGGER.warn("Web service '{}': Configured value ({}) for the number of maximum instances is to high for the current license (allowed: {})", serverType.getName(), instances, this.instances);
				}
		}
	}

	/**
	 * This method is used to write the content of a URL to a Local file.
	 *
	 * @param url        URL from which the content is to be streamed to the file
	 * @param outputFile the output file in which the content of an URL or any form of
	 *                   byte[] is streamed into
	 * @return true if the content writing succeeded or false if not.
	 */
	private boolean getURLContent(URL url, File outputFile) {
		try {
			try (FileOutputStream fos = new FileOutputStream(outputFile);
				 OutputStream tmpOut = new BufferedOutputStream(fos);
				 InputStream in = url.openStream()) {
				// 512 bytes long buffer
				byte[] buf = new byte[512];
				int len;

				// write buf number of bytes from inFile
				while ((len = in.read(buf)) != -1) {
					tmpOut.write(buf, 0, len);
				}

				return true;
			}
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Responsible for starting the web service.
	 * <p>
	 * All the required parameter must be set before the service is started.
	 *
	 * @param directories describes all directories used for the web service
	 * @return true if the service could be started, otherwise false.
	 */
	public boolean boot(Directories directories) {
		try {
			this.serverDirectory = directories.makeWorkingDir(this.serverType);
			boolean allOk = this.initResources();
			this.isReady.set(allOk);
			if (LOGGER.isDebugEnabled()) {
				this.showDebugInformation();
			}
			if (allOk) {
				LOGGER.info("Web service '{}' with '{}' instance(s) and queue size '{}' started", this.serverType.getName(), this.instances, this.queueSize);
			}
			return this.isReady.get();
		} catch (Exception ex) {
			LOGGER.error("Unexpected exception", ex);
			return false;
		}
	}

	/**
	 * Responsible for shutdown the current web service.
	 */
	public void shutdown() {
		this.isReady.set(false);
		this.pool.shutdown();
	}

	/**
	 * Responsible for terminating all threads.
	 *
	 * @param sessionID optional session ID
	 */
	public void abortAllWorkers(@Nullable String sessionID) {
		this.pool.abortAllWorkers(this.serverType, sessionID);
	}

	/**
	 * Responsible for monitoring the processing of a JOB in a separate thread by an worker..
	 *
	 * @param worker     the worker instance
	 * @param workerData the data wrapper instance which contains all relevant information
	 */
	private void processJob(final Worker worker, WorkerData workerData) {
		final String defaultCause = "an unknown exception has occurred";
		WorkerFutureTask<?> workerFutureTask = null;
		try {
			workerFutureTask = (WorkerFutureTask<?>) pool.submit(worker);
			// blocks until timeout is reached or the thread finished
			workerFutureTask.get(workerData.getMaxLatency(), TimeUnit.MILLISECONDS);
		} catch (CancellationException ex) {
			// the job was cancelled
			LOGGER.warn("Canceling instance '{}' for job '{}', because {}", serverType.getName(), worker.getJobId(), workerFutureTask != null ? workerFutureTask.getCancelCause() : defaultCause);
			workerData.setResult(Result.build(Error.THREAD_IS_TERMINATING, ex));
		} catch (InterruptedException ex) {
			// only thrown if the current thread was interrupted while waiting
			LOGGER.warn("Aborting instance '{}' for job '{}', because the execution was interrupted", serverType.getName(), worker.getJobId());
			workerData.setResult(Result.build(Error.THREAD_IS_TERMINATING, ex));
		} catch (ExecutionException ex) {
			// an uncaught exception is in the processing pipeline
			LOGGER.warn("Stopping instance '{}' for job '{}', because an unhandled exception was detected", serverType.getName(), worker.getJobId(), ex);
			if (ex.getCause() instanceof ThreadDeath) {
				workerData.setResult(Result.build(Error.THREAD_IS_DEATH, ex.getCause()));
			} else if (ex.getCause() instanceof Exception) {
				workerData.setResult(Result.build(Error.UNKNOWN_EXCEPTION, ex.getCause()));
			} else {
				workerData.setResult(Result.build(Error.UNKNOWN_EXCEPTION, ex));
			}
		} catch (TimeoutException ex) {
			// the processing is terminated automatically, because it exceeded the maximum worker latency
			LOGGER.warn("Stopping instance '{}' for job '{}' because the maximum execution time of '{}' second(s) was reached", serverType.getName(), worker.getJobId(), TimeUnit.MILLISECONDS.toSeconds(workerData.getMaxLatency()));
			workerData.setResult(Result.build(Error.MAX_LATENCY_OF_THREAD_REACHED, ex));
		} catch (RejectedExecutionException ex) {
			// the current client request is rejected because too many requests are waiting for processing
			LOGGER.warn("Rejecting instance '{}' for job '{}', because the maximum of '{}' waiting requests was reached", serverType.getName(), worker.getJobId(), queueSize);
			workerData.setResult(Result.build(Error.UNABLE_TO_FIND_FREE_THREAD, ex));
		} catch (Exception ex) {
			// any other unexpected exception
			LOGGER.warn("Stopping instance '{}' for job '{}', because an unhandled exception was detected", serverType.getName(), worker.getJobId());
			workerData.setResult(Result.build(Error.UNKNOWN_EXCEPTION, ex));
		} finally {
			if (workerFutureTask != null) {
				if (!workerFutureTask.isDone() && !(workerFutureTask.isCancelled())) {
					this.getConfiguration().getWorkerWatcherServer().add(WorkerWrapper.createWrapper(workerFutureTask));
				}
			}
		}
	}

	/**
	 * Responsible for the preparation of the source file.
	 * <p>
	 * This method generates the source file which will be worked by the worker instance.
	 * The input is controlled by the used protocol and the web service configuration.
	 *
	 * @param webServiceContent the content of the web service processing pipeline
	 * @param workerData        the data which will imported to the target file
	 */
	private void prepareSourceFile(@NotNull WebServiceContent webServiceContent, @NotNull WorkerData workerData) throws ServerException {
		if (webServiceContent.useURL()) {
			URL sourceURL = webServiceContent.getURL();
			if (webServiceContent.isFileURL()) {
				// local file
				File sourceFile;
				try {
					sourceFile = new File(sourceURL.toURI());
				} catch (URISyntaxException | IllegalArgumentException ex) {
					sourceFile = new File(sourceURL.getPath());
				}
				workerData.setFile(WorkerFileType.SOURCE, sourceFile);
			} else {
				if (serverType.equals(ServerType.URL_CONVERTER)) {
					// main converter call
					workerData.getWorkerFiles().setSourceURL(sourceURL);
				} else {
					// web service requested via HTTP
					if (!getURLContent(sourceURL, workerData.getWorkerFiles().getFile(WorkerFileType.SOURCE))) {
						throw getException(Result.build(Error.UNABLE_TO_LOAD_CONTENT_FROM_URI).addParameter(sourceURL != null ? sourceURL.toString() : ""));
					}
				}
			}
		} else {
			try {
				if (webServiceContent.getDataHandler() == null) {
					throw getException(Result.build(Error.PARAMETER_HAS_NO_VALUE).addParameter("data handler"));
				}
				File sourceFile = workerData.getWorkerFiles().getFile(WorkerFileType.SOURCE);

				try (FileOutputStream fileOutputStream = new FileOutputStream(sourceFile);
					 OutputStream out = new BufferedOutputStream(fileOutputStream)) {
					webServiceContent.getDataHandler().writeTo(out);
				}
			} catch (IOException ex) {
				throw getException(Result.build(Error.UNABLE_TO_SAVE_SOURCE_FILE, ex));
			}
		}
	}

	/**
	 * Responsible for the main conversion flow.
	 *
	 * @param parameterSet      the configuration parameter (settings, operation)
	 * @param webServiceContent the content of the web service processing pipeline
	 * @return the worker data, which contains the resulting document
	 */
	public WorkerData process(@NotNull ParameterSet parameterSet, @NotNull WebServiceContent webServiceContent) throws ServerException {
		if (!isReady.get()) {
			// server is not started or the initialization was invalid
			throw getException(Result.build(Error.SERVER_NOT_STARTED));
		}
		WorkerData workerData = new WorkerData(serverType, serverDirectory, webserviceType, parameterSet);
		try (Worker worker = createWorker(workerData)) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Job {} - Web service: {}; Parameter:\n{}", worker.getJobId(), serverType, workerData.getParameterSet().dumpParameters());
			}
			this.prepareSourceFile(webServiceContent, workerData);

			if (this.initWorker(worker)) {
				// apply the library options only if the worker was initialized
				this.setWorkerOptions(worker);
			}

			// SYNCHRONOUS CALL - wait until the thread is returned from pool
			this.processJob(worker, workerData);

			// Check all error messages
			if (workerData.getResult().isError()) {
				throw getException(workerData.getResult());
			}
			if (serverType.equals(ServerType.CONVERTER) || serverType.equals(ServerType.OCR)) {
				// call web service for pdf/a conversion and signature within the converter main flow
				Result result = callFinalWebServices(workerData);
				if (result.isError()) {
					throw getException(result);
				}
			}
			File returnFile = workerData.getWorkerFiles().getFile(WorkerFileType.TARGET);
			if (!returnFile.exists() || (returnFile.length() == 0)) {
				// return file is invalid (does not exists or empty)
				throw getException(Result.build(Error.NO_RETURN_FILE));
			} else {
				try {
					workerData.setData(FileUtils.readFileToByteArray(returnFile));
				} catch (IOException ex) {
					throw getException(Result.build(Error.READ_ERROR_RETURN_FILE, ex));
				}
			}
			return workerData;
		} catch (Exception ex) {
			if (ex instanceof ServerException) {
				throw ex;
			}
			LOGGER.error("Unexpected exception", ex);
			throw getException(Result.build(Error.UNKNOWN_EXCEPTION, ex));
		} finally {
			workerData.updateBilling();
			this.configuration.getBillingServer().add(workerData.getBillingEntry());
			this.serverState.add(workerData.getBillingEntry());
		}
	}

	/**
	 * Responsible for the processing and conversion of all attached files in the source document
	 * to pdf files.
	 *
	 * @param workerData holds all relevant worker information (settings, target, source, data result)
	 * @return {@link Result} object
	 */
	private Result convertAttachments(WorkerData workerData) {
		File targetFile = workerData.getWorkerFiles().getFile(WorkerFileType.TARGET);
		File tempAttachmentFile = null;
		AttachmentModeType attachmentModeType = workerData.getParameterSet().getConverter().getMail().getAttachmentMode();
		boolean isConvertAndMerge = attachmentModeType.equals(AttachmentModeType.CONVERT_MERGE) || attachmentModeType.equals(AttachmentModeType.CONVERT_MERGE_EMBED);
		boolean isEmbedOriginal = attachmentModeType.equals(AttachmentModeType.CONVERT_EMBED) || attachmentModeType.equals(AttachmentModeType.CONVERT_MERGE_EMBED);
		boolean checkNameConflicts = attachmentModeType.equals(AttachmentModeType.CONVERT_EMBED);
		List<PDFAttachment> pdfAttachmentMergeList = new ArrayList<>();
		// read PDF file and get attachments
		try (PDFDocument pdfDocument = new PDFDocument(targetFile, workerData.getParameterSet().getPasswords())) {
			List<PDFAttachment> pdfAttachmentList = pdfDocument.getAttachments();
			List<PDFAttachment> pdfAttachmentRemoveList = new ArrayList<>();
			List<PDFAttachment> pdfAttachmentEmbedList = new ArrayList<>();
			List<String> pdfAttachmentNames = new ArrayList<>();
			if ((pdfAttachmentList == null) || pdfAttachmentList.isEmpty()) {
				return Result.SUCCESS;
			}

			workerData.getParameterSet().incRecursion();
			if (workerData.getParameterSet().hasMaxRecursionReached()) {
				// stop if the maximum recursion depth is reached
				workerData.getParameterSet().decRecursion();
				return Result.SUCCESS;
			}

			// create temp attachment file
			String uniqueID = UUID.randomUUID().toString().replaceAll("-", "");
			tempAttachmentFile = new File(serverDirectory.getFile(), targetFile.getName() + "-" + uniqueID);

			if (checkNameConflicts) {
				for (PDFAttachment pdfAttachment : pdfAttachmentList) {
					pdfAttachmentNames.add(pdfAttachment.getFileName());
				}
			}
			for (PDFAttachment pdfAttachment : pdfAttachmentList) {
				try {
					pdfAttachment.write(tempAttachmentFile);
					Server server = this.configuration.getApplicationServerManager().getServer(ServerType.CONVERTER);
					if (server == null) {
						// should from application not possible
						return Result.build(Error.WEBSERVICE_DISABLED);
					} else {
						// call conversion to pdf
						Result result = this.callWebserviceInternal(workerData, server, tempAttachmentFile);
						if (result.isSuccess()) {
							if (!isEmbedOriginal) {
								pdfAttachmentRemoveList.add(pdfAttachment);
							}
							String pdfFileName = FileHelper.changeFileExtension(pdfAttachment.getFileName(), ".pdf");
							if (checkNameConflicts) {
								pdfFileName = PDFAttachment.calcUniqueFileName(pdfAttachmentNames, pdfFileName);
							}
							PDFAttachment pdfConvertedAttachment = new PDFAttachment(pdfFileName);
							pdfConvertedAttachment.setData(FileUtils.readFileToByteArray(tempAttachmentFile));
							pdfConvertedAttachment.setMimeType("application/pdf");
							pdfConvertedAttachment.setFileDescription(pdfAttachment.getFileDescription());
							pdfConvertedAttachment.setCreator(pdfAttachment.getCreator());
							pdfConvertedAttachment.setCreationDate(pdfAttachment.getCreationDate());
							if (isConvertAndMerge) {
								pdfAttachmentMergeList.add(pdfConvertedAttachment);
							} else {
								pdfAttachmentEmbedList.add(pdfConvertedAttachment);
							}
						}
					}
				} catch (IOException ex) {
					return Result.build(Error.WRITE_ERROR, ex);
				}
			}
			// remove original file
			pdfDocument.removeAttachments(pdfAttachmentRemoveList);
			// embed if required
			pdfDocument.addAttachments(pdfAttachmentEmbedList);
			// update target file
			workerData.getParameterSet().getSettings().updateDocument(pdfDocument).save(targetFile);

			// return if no convert and merge attachments is required
			if (!isConvertAndMerge) {
				return Result.SUCCESS;
			}

		} catch (ResultException ex) {
			return ex.getResult();
		} finally {
			// the temp file is set once this level is counted: its siblings start at the same depth
			if (tempAttachmentFile != null) {
				workerData.getParameterSet().decRecursion();
			}
			// delete temp file if it exists
			if ((tempAttachmentFile != null) && tempAttachmentFile.exists()) {
				FileUtils.deleteQuietly(tempAttachmentFile);
			}
		}

		// merge converted pdf files if available
		if (!pdfAttachmentMergeList.isEmpty()) {
			try {
				Result result = this.mergeAttachments(workerData, pdfAttachmentMergeList);
				if (result.isError()) {
					return result;
				}
			} catch (IOException ex) {
				return Result.build(Error.WRITE_ERROR, ex);
			}
		}

		return Result.SUCCESS;
	}

	/**
	 * Merge all selected document attachments into the target document.
	 *
	 * @param workerData              holds all relevant worker information (settings, target, source, data result)
	 * @param pdfAttachmentMergeList  list of all attached file which should merged into the target document
	 * @return {@link Result} object
	 * @throws IOException write error
	 */
	private Result mergeAttachments(WorkerData workerData, List<PDFAttachment> pdfAttachmentMergeList) throws IOException {
		File targetFile = workerData.getWorkerFiles().getFile(WorkerFileType.TARGET);
		String uniqueID = UUID.randomUUID().toString().replaceAll("-", "");
		File tempAttachmentFile = new File(serverDirectory.getFile(), targetFile.getName() + "-" + uniqueID);
		// write attachments to zip file
		try {
			try (ZIPWriter zipWriter = new ZIPWriter(tempAttachmentFile)) {
				for (PDFAttachment pdfAttachment : pdfAttachmentMergeList) {
					try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(pdfAttachment.getData())) {
						zipWriter.addFileEntry(pdfAttachment.getFileName(), byteArrayInputStream);
					}
				}
			}
			Server server = this.configuration.getApplicationServerManager().getServer(ServerType.TOOLBOX);
			if (server == null) {
				// should from application not possible
				return Result.build(Error.WEBSERVICE_DISABLED);
			}
			MergeType mergeType = new MergeType();
			mergeType.setMode(MergeModeType.AT_THE_END);
			mergeType.setData(new MergeFileDataType());
			mergeType.getData().setFormat(FileDataFormatType.ZIP);
			mergeType.getData().setValue(FileUtils.readFileToByteArray(tempAttachmentFile));
			workerData.getParameterSet().getToolbox().addOperation(mergeType, true);
			return this.callWebserviceInternal(workerData, server, targetFile);
		} finally {
			// delete temp file
			if (tempAttachmentFile.exists()) {
				FileUtils.deleteQuietly(tempAttachmentFile);
			}
		}
	}

	/**
	 * Call PDFA, Signature web services who are called within the converter.
	 *
	 * @param workerData workerData holds all relevant worker information (settings, target, source, data result)
	 * @return {@link Result} object
	 */
	private Result callFinalWebServices(WorkerData workerData) {
		ConverterType converterType = workerData.getParameterSet().getConverter();
		OcrType ocrType = workerData.getParameterSet().getOcr();
		converterType.setFileExtension("");

		// check attachments
		boolean convertAttachments = converterType.isSetMail() && converterType.getMail().isSetAttachmentMode() && (
				converterType.getMail().getAttachmentMode().equals(AttachmentModeType.CONVERT) ||
						converterType.getMail().getAttachmentMode().equals(AttachmentModeType.CONVERT_MERGE) ||
						converterType.getMail().getAttachmentMode().equals(AttachmentModeType.CONVERT_EMBED) ||
						converterType.getMail().getAttachmentMode().equals(AttachmentModeType.CONVERT_MERGE_EMBED));
		if (convertAttachments) {
			Result result = this.convertAttachments(workerData);
			if (result.isError()) {
				return result;
			}
		}

		// check PDF/A parameter
		boolean usePdfA = false;
		PdfaType pdfaType = null;
		if (converterType.isSetPdfa() && converterType.getPdfa().isSetConvert()) {
			pdfaType = converterType.getPdfa();
			usePdfA = true;
		} else if (ocrType.isSetPdfa() && ocrType.getPdfa().isSetConvert()) {
			pdfaType = ocrType.getPdfa();
			usePdfA = true;
		}

		// check signature parameter
		boolean useSignature = converterType.isSetSignature() && converterType.getSignature().isSetAdd();

		// create pdf/a and signature directly on target file
		if (usePdfA || useSignature) {
			ArrayList<Server> serverArrayList = new ArrayList<>();

			if (usePdfA) {
				pdfaType.getConvert().setSuccessReport(PdfaSuccessReportType.NONE);
				Server server = this.configuration.getApplicationServerManager().getServer(ServerType.PDFA);
				if (server == null) {
					return Result.build(Error.WEBSERVICE_DISABLED);
				}
				serverArrayList.add(server);
			}

			if (useSignature) {
				Server server = this.configuration.getApplicationServerManager().getServer(ServerType.SIGNATURE);
				if (server == null) {
					// should from application not possible
					return Result.build(Error.WEBSERVICE_DISABLED);
				}
				serverArrayList.add(server);
			}

			for (Server server : serverArrayList) {
				File file = workerData.getWorkerFiles().getFile(WorkerFileType.TARGET);
				if (!file.exists() || !FileHelper.isPDF(file, false)) {
					continue;
				}
				Result result = callWebserviceInternal(workerData, server, file);
				if (result.isError()) {
					return result;
				}
			}
		}
		return Result.SUCCESS;
	}

	/**
	 * Internal call of a web service like Signature, PDFA.
	 *
	 * @param workerData workerData holds all relevant worker information (settings, target, source, data result)
	 * @param server     the server instance
	 * @param sourceFile the source and target file
	 * @return {@link Result} object
	 */
	private Result callWebserviceInternal(WorkerData workerData, Server server, File sourceFile) {
		WorkerData newWorkerData;
		if (sourceFile == null) {
			return Result.build(Error.PARAMETER_HAS_NO_VALUE).addParameter("source file");
		}
		try {
			FileDataSource fileDataSource = new FileDataSource(sourceFile);
			DataHandler dataHandler = new DataHandler(fileDataSource);
			newWorkerData = server.process(workerData.getParameterSet(), new WebServiceContent(dataHandler));
		} catch (ServerException ex) {
			workerData.setResult(ex.getResult());
			return ex.getResult();
		}
		if (newWorkerData == null) {
			return Result.build(Error.NO_RETURN_FILE);
		}
		try {
			// update attachment file
			FileUtils.writeByteArrayToFile(sourceFile, newWorkerData.getData());
			return Result.SUCCESS;
		} catch (IOException ex) {
			return Result.build(Error.NO_RETURN_FILE, ex);
		}
	}
}
