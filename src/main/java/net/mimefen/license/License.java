package net.mimefen.license;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The licence key of the program. No key is known and none can be made: every key is refused and no licence is ever
 * set, so {@link net.mimefen.system.LicenseControl} runs the program in demo mode (all services, demo watermark).
 */
public class License {

    /**
     * setKey: no key was given.
     */
    public static final int NO_KEY = -3;

    /**
     * setKey: the key has no format this program accepts (none has).
     */
    public static final int INVALID_FORMAT = -5;

    public License() {
    }

    /**
     * Refuses the key.
     *
     * @param key      the licence key
     * @param licensee the licensee of the key
     * @param product  the product the key is asked for
     * @return {@link #NO_KEY} for an empty key, {@link #INVALID_FORMAT} for any other
     */
    public int setKey(@Nullable String key, @Nullable String licensee, int product) {
        // A null, empty or whitespace-only key counts as no key. Every other key gets
        // INVALID_FORMAT, whatever the licensee or product.
        return StringUtils.isBlank(key) ? NO_KEY : INVALID_FORMAT;
    }

    /**
     * Always false: no licence is set.
     */
    public boolean isSet() {
        return false;
    }

    /**
     * With no licence set, this and the getters below return only 0, false or an empty string.
     */
    public int getSerialNumber() {
        return 0;
    }

    public boolean isVersionFlag(int flag) {
        return false;
    }

    public boolean useDays() {
        return false;
    }

    public int getRemainingDays() {
        return 0;
    }

    /**
     * @param part 1 = major, 2 = minor version the licence is valid for
     */
    public int getVersion(int part) {
        // Returns 0 for either part.
        return 0;
    }

    /**
     * No module is ever enabled by a licence.
     */
    public boolean useModule(int module) {
        return false;
    }

    public int getUser() {
        return 0;
    }

    /**
     * The expiry date of the licence; empty without one.
     */
    @NotNull
    public String getDate(@Nullable Locale locale) {
        return "";
    }
}
