/*
 * Wraps the office bridge section of the parsed configuration and answers per-application
 * questions about it. Without an office section it keeps an empty OfficeBridgeType, so every
 * getter reads that object's defaults instead of failing on null. Per-application settings are
 * looked up on each call, and a fresh default OfficeBridgeAppType stands in when an application's
 * block is absent. Availability does not come from configuration: it starts false and changes only
 * through setAvailable.
 */
package net.mimefen.server.worker.converter.bridges.officebridge;

import java.util.ArrayList;
import java.util.List;

import net.mimefen.server.worker.converter.bridges.BridgeSettings;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.OfficeBridgeAppType;
import net.mimefen.starter.config.schema.application.OfficeBridgeType;
import net.mimefen.system.configuration.executable.ExecutableName;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OfficeBridgeSettings implements BridgeSettings {
    private OfficeBridgeType officeBridgeType = new OfficeBridgeType();
    private boolean isAvailable = false;

    public OfficeBridgeSettings() {
    }

    /**
     * A null bridges object or one without an office block leaves the empty default in place.
     */
    public OfficeBridgeSettings(@Nullable ApplicationType.Bridges bridges) {
        if (bridges != null && bridges.isSetOffice()) {
            this.officeBridgeType = bridges.getOffice();
        }
    }

    @Override
    public boolean isEnabled() {
        // Enabled only when the flag is explicitly present and true, so a missing flag means
        // disabled whatever isEnabled alone would return.
        return officeBridgeType.isSetEnabled() && officeBridgeType.isEnabled();
    }

    @Override
    public boolean isAvailable() {
        return isAvailable;
    }

    @Override
    public void setAvailable(boolean available) {
        this.isAvailable = available;
    }

    @NotNull
    public String getTestCommand() {
        // An empty command is returned when no application qualifies for the execution test.
        String testCommand = "";
        StringBuilder command = new StringBuilder(ExecutableName.OFFICE_BRIDGE.getTestCommandLine());
        List<String> apps = new ArrayList<>();
        for (OfficeApplication officeApplication : OfficeApplication.values()) {
            // An application joins the test only if it is enabled and its own settings ask for an
            // execution test.
            if (isApplicationEnabled(officeApplication) && isUseExecutionTestForApplication(officeApplication)) {
                apps.add(officeApplication.getFormatName());
            }
        }
        if (apps.size() > 0) {
            // Arguments are separated by semicolons; for example, with Word and Excel both enabled
            // and flagged for testing, ";-testapp;doc,xls" is appended to the base test command
            // line, in enum order.
            command.append(";-testapp").append(";").append(StringUtils.join(apps, ","));
            return command.toString();
        } else {
            return testCommand;
        }
    }

    @NotNull
    private OfficeBridgeAppType getApplicationSettings(@NotNull OfficeApplication officeApplication) {
        switch (officeApplication) {
            case WORD:
                return officeBridgeType.isSetWord() ? officeBridgeType.getWord() : new OfficeBridgeAppType();
            case EXCEL:
                return officeBridgeType.isSetExcel() ? officeBridgeType.getExcel() : new OfficeBridgeAppType();
            case POWERPOINT:
                return officeBridgeType.isSetPowerPoint() ? officeBridgeType.getPowerPoint() : new OfficeBridgeAppType();
            case VISIO:
                return officeBridgeType.isSetVisio() ? officeBridgeType.getVisio() : new OfficeBridgeAppType();
        }
        // Reached only by a constant without a case above, and it gives that constant default
        // settings.
        return new OfficeBridgeAppType();
    }

    public boolean isUseExecutionTestForApplication(@NotNull OfficeApplication officeApplication) {
        return getApplicationSettings(officeApplication).isUseExecutionTest();
    }

    /**
     * Reads the use flags directly, without the presence check that isEnabled applies to the
     * overall flag.
     */
    public boolean isApplicationEnabled(@NotNull OfficeApplication officeApplication) {
        switch (officeApplication) {
            case WORD:
                return officeBridgeType.isUseWord();
            case EXCEL:
                return officeBridgeType.isUseExcel();
            case POWERPOINT:
                return officeBridgeType.isUsePowerPoint();
            case VISIO:
                return officeBridgeType.isUseVisio();
        }
        return false;
    }

    /**
     * The timing values below come from the application's block, or from a fresh block's defaults
     * when that block is absent.
     */
    public int getOleStartWaitTime(@NotNull OfficeApplication officeApplication) {
        return getApplicationSettings(officeApplication).getOleStartWaitTime();
    }

    public int getOleTerminationTimeout(@NotNull OfficeApplication officeApplication) {
        return getApplicationSettings(officeApplication).getOleTerminationTimeout();
    }

    public int getMinExecutionTime(@NotNull OfficeApplication officeApplication) {
        return getApplicationSettings(officeApplication).getMinExecutionTime();
    }

    public boolean useDebugView() {
        return officeBridgeType.isShowMessagesOnDebugView();
    }
}
