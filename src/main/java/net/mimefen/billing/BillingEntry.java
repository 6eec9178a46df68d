/*
 * Collects the billing data of one conversion job and writes it into a BillingEntryType record.
 * The caller sets the source file and options, then calls start to take the start time and source
 * size. Sizes, page count and formats are filled in while the job runs, and stop records the end
 * time and result. getXMLEntry then copies all collected values into the record. start and stop
 * also log a message specific to the server type, with the job id.
 */
package net.mimefen.billing;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.mimefen.parameter.ParameterSet;
import net.mimefen.parameter.schema.billing.BillingEntryType;
import net.mimefen.parameter.schema.operation.BillingType;
import net.mimefen.result.Result;
import net.mimefen.server.ServerType;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry per conversion for the billing-file.
 */
public class BillingEntry {
    private static final String DEFAULT_FILE_NAME = "unknown";
    private static final String DEFAULT_WEBSERVICE_OPERATION = "0";
    private static final Logger LOGGER = LoggerFactory.getLogger(BillingEntry.class);
    private final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss");
    /**
     * Zone offset pattern, giving values such as +0100 for the start and end zone fields.
     */
    private final SimpleDateFormat formatTimeZone = new SimpleDateFormat("Z");
    /**
     * Shared record returned by getXMLEntry; initTimer replaces all its nested parts each time
     * start runs.
     */
    private final BillingEntryType billingEntryType = new BillingEntryType();
    private final ServerType serverType;
    private final int jobID;
    private Result workerResult = Result.SUCCESS;
    private Date startDate = null;
    private Date endDate = null;
    private long startTimeMS = 0;
    private long runTimeMS = 0;
    private File sourceFile = null;
    private long sizeSourceFile = 0;
    private long sizeTargetFile = 0;
    private int pageCount = 0;
    private String applicationName = "";
    private String userName = "";
    private String customerCode = "";
    private BillingFileFormat targetFormat = BillingFileFormat.PDF;
    private String sourceFormat = BillingFileFormat.PDF.getShortName();
    private String webServiceOperation = DEFAULT_WEBSERVICE_OPERATION;

    public BillingEntry(@NotNull ServerType serverType, int jobId) {
        this.serverType = serverType;
        jobID = jobId;
        // Because the constructor already sets a start time, an entry stopped without start still
        // has its run time measured from construction.
        initTimer(null);
    }

    /**
     * A null date means now. The end date is set equal to the start and the run time is reset to 0
     * until stop runs.
     */
    private void initTimer(@Nullable Date startDate) {
        billingEntryType.setError(new BillingEntryType.Error());
        billingEntryType.setWebservice(new BillingEntryType.Webservice());
        billingEntryType.getWebservice().setApplication(new BillingEntryType.Webservice.Application());
        billingEntryType.getWebservice().setCustomer(new BillingEntryType.Webservice.Customer());
        billingEntryType.getWebservice().setUser(new BillingEntryType.Webservice.User());
        billingEntryType.setInput(new BillingEntryType.Input());
        billingEntryType.getInput().setFormat(new BillingEntryType.Input.Format());
        billingEntryType.getInput().setSize(new BillingEntryType.Input.Size());
        billingEntryType.setOutput(new BillingEntryType.Output());
        billingEntryType.getOutput().setFormat(new BillingEntryType.Output.Format());
        billingEntryType.getOutput().setPages(new BillingEntryType.Output.Pages());
        billingEntryType.getOutput().setSize(new BillingEntryType.Output.Size());
        billingEntryType.setExecution(new BillingEntryType.Execution());
        billingEntryType.getExecution().setStart(new BillingEntryType.Execution.Start());
        billingEntryType.getExecution().setEnd(new BillingEntryType.Execution.End());
        billingEntryType.getExecution().setJob(new BillingEntryType.Execution.Job());
        billingEntryType.getExecution().setRuntime(new BillingEntryType.Execution.Runtime());
        this.startDate = startDate == null ? new Date() : startDate;
        this.startTimeMS = this.startDate.getTime();
        this.endDate = this.startDate;
        this.runTimeMS = 0;
    }

    public void setWebserviceOptions(@NotNull ParameterSet parameterSet) {
        BillingType billingType = parameterSet.getBilling();
        applicationName = billingType.getApplicationName();
        userName = billingType.getUserName();
        customerCode = billingType.getCustomerCode();

        if (serverType.equals(ServerType.TOOLBOX)) {
            // Only TOOLBOX jobs record their operations as an id; other server types keep "0".
            webServiceOperation = parameterSet.getToolbox().getOperationsAsId();
        }
    }

    public void start() {
        start(null);
    }

    public void start(@Nullable Date startDate) {
        initTimer(startDate);
        // The source size is read here, so setSourceFile must come before start; otherwise the
        // size is 0 and the log shows "unknown".
        sizeSourceFile = sourceFile != null ? sourceFile.length() : 0;
        String fileName = sourceFile != null ? sourceFile.getAbsolutePath() : DEFAULT_FILE_NAME;
        LOGGER.info(serverType.getStartMessage(), jobID, fileName);
    }

    public void stop(@NotNull Result result) {
        stop(result, null);
    }

    public void stop(@NotNull Result result, @Nullable Date endDate) {
        workerResult = result;
        this.endDate = endDate == null ? new Date() : endDate;
        // End minus start in milliseconds; example: a start at 1000 ms and an end at 3500 ms give
        // 2500. An end date earlier than the start gives a negative value.
        runTimeMS = this.endDate.getTime() - startTimeMS;
        String resultMessage = "";
        // Only error results add their code to the log, for example " (5)"; successful results log
        // an empty suffix.
        if (workerResult != null && workerResult.isError()) {
            resultMessage = " (" + workerResult.getCode() + ")";
        }
        LOGGER.info(serverType.getStopMessage(), jobID, runTimeMS, resultMessage);
    }

    public void setSourceFile(@NotNull File sourceFile) {
        this.sourceFile = sourceFile;
    }

    public void setTargetFileSize(File file) {
        // A missing or unreadable file, or a failure while sizing it, records 0 bytes; for a
        // directory, FileUtils.sizeOf sums the sizes of its contents.
        if (file == null || !file.exists() || !file.canRead()) {
            sizeTargetFile = 0;
            return;
        }
        try {
            sizeTargetFile = FileUtils.sizeOf(file);
        } catch (Exception ex) {
            sizeTargetFile = 0;
        }
    }

    public void setPageCount(int pageCount) {
        // Counts of zero or below are ignored, so an earlier positive count stays.
        if (pageCount > 0) {
            this.pageCount = pageCount;
        }
    }

    public void setSourceFormatName(@NotNull String formatName) {
        if (StringUtils.isEmpty(formatName)) {
            return;
        }
        // Lowercases the name and removes every dot, so ".PDF" becomes "pdf" and "tar.gz" becomes
        // "targz"; an empty or null name keeps the previous format.
        formatName = formatName.toLowerCase().replaceAll("\\.", "");
        sourceFormat = formatName;
    }

    public void setTargetFormatName(BillingFileFormat formatName) {
        if (formatName != null) {
            targetFormat = formatName;
        }
    }

    public BillingFileFormat getTargetFormat() {
        return targetFormat;
    }

    /**
     * Overwrites every field of the shared record on each call. Called before stop, it reports the
     * start date as the end and a run time of 0.
     */
    BillingEntryType getXMLEntry() {
        billingEntryType.getError().setNumber(workerResult.getCode());
        billingEntryType.getExecution().getStart().setDate(formatDate.format(startDate));
        billingEntryType.getExecution().getStart().setTime(formatTime.format(startDate));
        billingEntryType.getExecution().getStart().setZone(formatTimeZone.format(startDate));
        billingEntryType.getExecution().getEnd().setDate(formatDate.format(endDate));
        billingEntryType.getExecution().getEnd().setTime(formatTime.format(endDate));
        billingEntryType.getExecution().getEnd().setZone(formatTimeZone.format(endDate));
        billingEntryType.getExecution().getJob().setId(jobID);
        billingEntryType.getExecution().getRuntime().setMilliseconds(runTimeMS);
        billingEntryType.getWebservice().setName(serverType.getName());
        billingEntryType.getWebservice().setOperation(webServiceOperation);
        billingEntryType.getWebservice().getApplication().setName(applicationName);
        billingEntryType.getWebservice().getUser().setName(userName);
        billingEntryType.getWebservice().getCustomer().setCode(customerCode);
        billingEntryType.getInput().getSize().setBytes(sizeSourceFile);
        billingEntryType.getInput().getFormat().setName(sourceFormat);
        billingEntryType.getOutput().getSize().setBytes(sizeTargetFile);
        billingEntryType.getOutput().getFormat().setName(targetFormat.getShortName());
        billingEntryType.getOutput().getPages().setCount(pageCount);

        return billingEntryType;
    }

    public int getJobID() {
        return jobID;
    }

    @NotNull
    public Result getWorkerResult() {
        return workerResult;
    }

    public long getRunTimeMS() {
        return runTimeMS;
    }

    @Nullable
    public Date getStartDate() {
        return startDate;
    }

    @NotNull
    public String getSourceFormat() {
        return sourceFormat;
    }

    @TestOnly
    @NotNull
    public ServerType getServerType() {
        return serverType;
    }
}
