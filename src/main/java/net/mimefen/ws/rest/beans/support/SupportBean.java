/*
 * Holds the settings of one support report, which ReportStreamingOutput reads. Both dates default
 * to the moment of construction, so by default only today's logs fall in the range. Dates are
 * compared as yyyy-MM-dd text, so the time of day is ignored. The groups are copied into an
 * EnumSet, so duplicates collapse and groups are written in enum order.
 */
package net.mimefen.ws.rest.beans.support;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What a support report shall hold: the groups, the dates of the logs and the name of the report file.
 */
public class SupportBean {

    private Date minLogDate = new Date();

    private Date maxLogDate = new Date();

    private List<EntryGroup> includedGroups = new ArrayList<>();

    private String reportFileName = "report.zip";

    public @NotNull Date getMinLogDate() {
        return minLogDate;
    }

    public void setMinLogDate(@NotNull Date minLogDate) {
        this.minLogDate = minLogDate;
    }

    public @NotNull Date getMaxLogDate() {
        return maxLogDate;
    }

    public void setMaxLogDate(@NotNull Date maxLogDate) {
        this.maxLogDate = maxLogDate;
    }

    public @NotNull List<EntryGroup> getIncludedGroups() {
        return includedGroups;
    }

    public void setIncludedGroups(@NotNull List<EntryGroup> includedGroups) {
        this.includedGroups = includedGroups;
    }

    public @NotNull String getReportFileName() {
        return reportFileName;
    }

    public void setReportFileName(@NotNull String reportFileName) {
        this.reportFileName = reportFileName;
    }
}
