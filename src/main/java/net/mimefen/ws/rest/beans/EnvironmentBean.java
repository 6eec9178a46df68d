package net.mimefen.ws.rest.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import net.mimefen.system.configuration.Configuration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

/**
 * Expose information about the server environment.
 */
@Schema(name = "Portal_Environment",
        accessMode = Schema.AccessMode.READ_ONLY)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EnvironmentBean {

    /**
     * Stays an empty list when Jackson builds the bean, instead of null, so the non-null inclusion
     * rule still writes it.
     */
    @JsonProperty("printers")
    private List<String> printers = new ArrayList<>();

    @JsonProperty("fonts")
    private List<String> fonts = new ArrayList<>();

    /**
     * Creates a new instance of system environment information.
     *
     */
    @JsonCreator
    public EnvironmentBean() {
        //Needed for Jackson
    }

    /**
     * Creates a new instance of system environment information.
     *
     * @param configuration system configuration.
     */
    public EnvironmentBean(final Configuration configuration) {
        // The configuration argument is unused; both lists are read from the running JVM on every
        // construction.
        initPrinters();
        initFontNames();
    }

    /**
     * Looks up all available printers.
     */
    private void initPrinters() {
        // Null flavor and attributes match all print services; a host with none gives an empty
        // list.
        final PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
        for (PrintService printService : printServices) {
            printers.add(printService.getName());
        }
    }

    /**
     * Looks up all available fonts.
     */
    private void initFontNames() {
        // On a headless JVM this still returns the font families the runtime knows about.
        String[] fontFamilyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        fonts.addAll(Arrays.asList(fontFamilyNames));
    }

    @TestOnly
    public @NotNull List<String> getPrinters() {
        return printers;
    }

    @TestOnly
    public @NotNull List<String> getFonts() {
        return fonts;
    }
}
