package net.mimefen.system.configuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.IIOServiceProvider;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageReaderWriterSpi;
import javax.imageio.spi.ImageWriterSpi;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.pdfbox.jbig2.JBIG2ImageReaderSpi;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton for ImageIO configuration
 */
public final class ImageIOConfiguration {

    /**
     * Number of supported image providers (image writer)
     */
    public static final int PROVIDER_WRITER_COUNT = 17;

    /**
     * Number of supported image providers (image reader)
     */
    public static final int PROVIDER_READER_COUNT = 17;

    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ImageIOConfiguration.class);

    /**
     * Providers which are removed from the image io registry
     */
    private static final String[] PROVIDERS_TO_REMOVE = {
            "com.sun.media.imageioimpl.plugins.tiff.TIFFImageWriter",
            "com.sun.media.imageioimpl.plugins.tiff.TIFFImageReader",
            "com.github.jaiimageio.impl.plugins.tiff.TIFFImageReader",
            "com.sun.imageio.plugins.bmp.BMPImageReader",
            "com.github.jaiimageio.impl.plugins.bmp.BMPImageReader",
            "com.sun.imageio.plugins.wbmp.WBMPImageReader",
            "com.github.jaiimageio.impl.plugins.wbmp.WBMPImageReader",
            "com.sun.imageio.plugins.wbmp.WBMPImageWriter",
            "com.sun.imageio.plugins.bmp.BMPImageWriter",
            "com.twelvemonkeys.imageio.plugins.bmp.BMPImageWriter",
            "com.github.jaiimageio.impl.plugins.pnm.PNMImageReader",
            "com.github.jaiimageio.impl.plugins.pnm.PNMImageWriter",
            "com.github.jaiimageio.impl.plugins.pcx.PCXImageReader",
            "com.sun.imageio.plugins.tiff.TIFFImageReader",
            "com.sun.imageio.plugins.tiff.TIFFImageWriter"
    };

    /**
     * true if processed
     */
    private final AtomicBoolean done = new AtomicBoolean();

    /**
     * Reference to image io registry
     */
    private final IIORegistry iioRegistry;

    /**
     * Instantiate and cache the registry
     */
    private ImageIOConfiguration() {
        // The JVM-wide default registry is shared, so every change made here affects all ImageIO
        // users in the process.
        this.iioRegistry = IIORegistry.getDefaultInstance();
    }

    /**
     * Singleton instance
     *
     * @return Instance
     */
    @NotNull
    public static ImageIOConfiguration getInstance() {
        // Created lazily and thread-safely on first access through the holder class.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Log the provider registry content
     *
     * @param category Service provider type
     * @param <T>      Generic parameter for classes that extend ImageReaderWriterSpi
     */
    private <T extends ImageReaderWriterSpi> void debugProvider(@NotNull Class<T> category) {
        // Read, if the parameter category is for reading or writing providers
        String name = category.getName().contains("Reader") ? "reader" : "writer";
        // Providers are read in the registry's current order so the debug output reflects any
        // ordering set before.
        @SuppressWarnings("unchecked") Iterator<?> providers = iioRegistry.getServiceProviders(category, true);
        // Test, if the debug option is active
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Active image {} provider:", name);
            // Loop through all image providers
            while (providers.hasNext()) {
                // Current image provider
                T serviceProvider = category.cast(providers.next());
                // Debug: Log the current image provider
                LOGGER.debug(
                        "   > {} ({}; {})",
                        serviceProvider.getVendorName(), serviceProvider.getFormatNames(), serviceProvider.getPluginClassName()
                );
            }
        }
    }

    /**
     * Debug the current image provider (remove or keep)
     *
     * @param remove      Remove an image provider?
     * @param vendorName  Vendor name
     * @param formats     Image formats
     * @param className   Class name
     */
   private void logMessage(boolean remove, @NotNull String vendorName, @NotNull String[] formats, @NotNull String className) {
        // A leading "-" marks a provider that will be deregistered, "+" one that stays.
        LOGGER.debug("   " + (remove ? "- " : "+ ") + vendorName + " (formats: " + ArrayUtils.toString(formats) + "; class: " + className + ")");
    }

    /**
     * Update all image providers (reader + writer) - start with removing all image reader and writer listed in
     * the providers to remove.
     *
     * @param category Service provider type
     * @param <T>      Generic parameter for classes that extend ImageReaderWriterSpi
     * @return Returns the number of service providers
     */
    private <T extends ImageReaderWriterSpi> int updateProviders(@NotNull Class<T> category) {
        // Counts only providers that are kept; removed ones are excluded so the total can be
        // compared against the expected constants.
        int providerCount = 0;
        // Removals are collected first and applied after the loop so the registry is not modified
        // while its iterator is in use.
        List<IIOServiceProvider> iioServiceProviders = new ArrayList<>();
        @SuppressWarnings("unchecked")
        // Iterate over service providers filtered by class type
        Iterator<?> providers = iioRegistry.getServiceProviders(category, true);
        // Contains the preferred jpeg image reader/writer
        T firstJpegProvider = null;
        // Contains the fallback jpeg image reader/writer
        T secondJpegProvider = null;
        // Loop through all image providers
        while (providers.hasNext()) {
            // Current image provider
            T serviceProvider = category.cast(providers.next());
            // Get the current class name
            String className = serviceProvider.getPluginClassName();
            // Get the supported format names
            String[] formatNames = serviceProvider.getFormatNames();
            // Image provider instance affected?
            boolean remove = ArrayUtils.contains(PROVIDERS_TO_REMOVE, className);
            // Do I need to remove the image provider
            if (remove) {
                // Match is by exact plugin class name; a class not in the list is always kept.
                iioServiceProviders.add(serviceProvider);
            } else { // Increase counter if nothing should be removed
                // Image provider supports JPEG
                if (ArrayUtils.contains(formatNames, "JPEG")) {
                    // Preferred: Ensure twelvemonkeys is the used JPEG provider
                    if (className.contains("com.twelvemonkeys")) {
                        LOGGER.debug("   Preferred JPEG provider found: {}", className);
                        // If several providers match, the last one seen wins for each slot.
                        firstJpegProvider = serviceProvider;
                        // Fallback
                    } else {
                        LOGGER.debug("   Fallback JPEG provider found: {}", className);
                        // Any JPEG provider that is not from the preferred package falls into this
                        // slot.
                        secondJpegProvider = serviceProvider;
                    }
                }
                // Increase provider counter
                providerCount++;
            }
            // Test, if debugging needs to be done
            if (LOGGER.isDebugEnabled()) {
                logMessage(remove, serviceProvider.getVendorName(), formatNames, className);
            }
        }

        // Deregister all providers which need removal
        for (IIOServiceProvider iioServiceProvider : iioServiceProviders) {
            // Deregistering one provider does not touch other providers of the same format.
            iioRegistry.deregisterServiceProvider(iioServiceProvider);
        }

        // Preferred JPEG provider
        if (firstJpegProvider != null && secondJpegProvider != null) {
            LOGGER.debug("   Setting new order for JPEG providers: {}, {}", firstJpegProvider.getClass().getName(), secondJpegProvider.getClass().getName());
            // Ordering is set only when both kinds exist; with one JPEG provider there is nothing
            // to order.
            iioRegistry.setOrdering(category, firstJpegProvider, secondJpegProvider);
        }

        // Debug the list of providers
        if (LOGGER.isDebugEnabled()) {
            // Runs after removal and reordering, so the listing shows the final active set.
            debugProvider(category);
        }

        // Return number of providers
        return providerCount;
    }

    /**
     * Does an image decoder exists for the given image format?
     *
     * @param format Image format (for example 'JPEG')
     * @return true: No decoder exists; false: Decoder exists
     */
    private boolean isDecoderNotAvailable(@NotNull String format) {
        // Get the list of decoders for the format
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(format);
        // Return the result
        return !readers.hasNext();
    }

    /**
     * Validate the registered (or removed) image formats 1. Number of provider before and after removal is equal 2. JPEG
     * is still supported
     *
     * @return true: All image decoder and encoder are successfully validated
     */
    public boolean validateProviders() {
        // Contains the validation result
        boolean allOk = true;
        // Readers are updated before writers; each call changes the shared registry for its own
        // category only.
        LOGGER.debug("Image reader provider:");
        // Image reader provider - Update and validate
        int providerReaderCount = updateProviders(ImageReaderSpi.class);
        // The count must match exactly; one more or one fewer provider on the classpath makes
        // validation fail.
        if (providerReaderCount != PROVIDER_READER_COUNT) {
            // The arguments fill the placeholders in order, so the found count is printed where
            // the text reads as a type name.
            LOGGER.error("Invalid number of {} image readers found ({} expected)", providerReaderCount, PROVIDER_READER_COUNT);
            allOk = false;
        }
        LOGGER.debug("Image writer provider:");
        // Image writer provider - Update and validate
        int providerWriterCount = updateProviders(ImageWriterSpi.class);
        if (providerWriterCount != PROVIDER_WRITER_COUNT) {
            // The found count again fills the first placeholder, so the message reads oddly but
            // both numbers are logged.
            LOGGER.error("Invalid number of {} image writers found ({} expected)", providerWriterCount, PROVIDER_WRITER_COUNT);
            allOk = false;
        }
        // JBIG2 available?
        if (isDecoderNotAvailable("JBIG2")) {
            // The JBIG2 reader is registered explicitly in process, so a missing decoder here
            // means that registration did not take effect.
            LOGGER.error("Image decoder for JBIG2 file format is not available");
            allOk = false;
        }
        // TIFF available?
        if (isDecoderNotAvailable("TIFF")) {
            // Checked after the listed TIFF readers were deregistered, so at least one other TIFF
            // reader must remain.
            LOGGER.error("Image decoder for TIFF file format is not available");
            allOk = false;
        }
        // JPEG available?
        if (isDecoderNotAvailable("JPEG")) {
            LOGGER.error("Image decoder for JPEG file format is not available");
            allOk = false;
        }

        // All checks run even after a failure, so every problem is logged in one pass.
        return allOk;
    }

    /**
     * Configure image io and validate the image providers
     *
     * @return True if successful
     */
    public synchronized boolean process() {

        // Test, if configuration already done
        if (done.get()) {
            // A second call returns true even if the first validation failed; the check is not
            // repeated.
            return true;
        }

        // Test, if the done value was successfully set to 'true'
        if (done.compareAndSet(false, true)) {
            // The flag is set before the work runs, so a failure part way through is never
            // retried.
            LOGGER.info("Initializing image filters");
            // Disable file caching
            ImageIO.setUseCache(false);

            // Register SPI's in application classpath
            iioRegistry.registerApplicationClasspathSpis();
            // Register the JBIG2 image reader
            iioRegistry.registerServiceProvider(new JBIG2ImageReaderSpi());

            // Validate the providers and log the result
            return validateProviders();

        }

        // Something went wrong
        return false;
    }

    /**
     * Initialization on demand Singleton holder
     */
    private static final class InstanceHolder {

        /**
         * Static Singleton instance
         */
        private static final ImageIOConfiguration INSTANCE = new ImageIOConfiguration();
    }
}
