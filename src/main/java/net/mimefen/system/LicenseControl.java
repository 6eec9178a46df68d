package net.mimefen.system;

import java.util.IllegalFormatException;

import net.mimefen.license.License;
import net.mimefen.server.ServerType;
import net.mimefen.starter.config.schema.application.ApplicationType;
import net.mimefen.starter.config.schema.application.LicenseType;
import net.mimefen.system.configuration.Configuration;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Controller for validation of the licence key.
 *
 */
public class LicenseControl {

	// Use mask-constants to detect used modules
	/**
	 * Flag is set if Signature is licenced.
	 */
	public static final int KEY_FLAG_SIGNATURE   = 0x4000;
	/**
	 * Flag is set if PDFA is licenced.
	 */
	public static final int KEY_FLAG_PDFA        = 0x2000;
	/**
	 * Flag is set if toolbox is licenced.
	 */
	public static final int KEY_FLAG_TOOLBOX     = 0x1000;
	/**
	 * Flag is set if Converter is licenced.
	 */
	public static final int KEY_FLAG_CONVERTER   = 0x0800;
	/**
	 * Flag is set if URL-Converter is licenced.
	 */
	public static final int KEY_FLAG_URL_CONVERTER   = 0x0400;
	/**
	 * Flag is set if OCR is licenced.
	 */
	public static final int KEY_FLAG_OCR         = 0x0200;
	/**
	 * Flag is set if Barcode is licenced.
	 */
	public static final int KEY_FLAG_BARCODE     = 0x0100;

	/**
	 * This constant defines the number-prefix if the mimeFen is licensed.
	 */
	private static final String SERIAL_NUMBER_PREFIX = "S/N:";

	/**
	 * This constant defines the number-format if the mimeFen is licensed.
	 */
	private static final String SERIAL_NUMBER_FORMAT_TEMPLATE = "%06d";

	/**
	 * This constant defines the string if the mimeFen runs in demo mode.
	 */
	private static final String SERIAL_NUMBER_DEMO = "DEMO";
	
	private static final License LICENSE = new License();

	private LicenseControl() {
		//do not instantiate
	}
	
	/**
	 * Gets the license key for PDFA
	 * @return license-key
	 */
	@NotNull
	public static String getPdfALicenseCode() {
		return SystemUtils.IS_OS_WINDOWS ? "YOUR_PDFA_LICENSE_KEY_WINDOWS" : "YOUR_PDFA_LICENSE_KEY_OTHER";
	}

	
	@NotNull
	public static String getSerialNumber() {
		// Starts as "S/N:DEMO" so that demo mode and a formatting failure both yield the demo
		// string.
		String serialNr = SERIAL_NUMBER_PREFIX + SERIAL_NUMBER_DEMO;

		try {
			if(!demoMode()) {
				// The serial is zero-padded to six digits, e.g. 42 becomes "S/N:000042".
				serialNr = String.format(SERIAL_NUMBER_PREFIX + SERIAL_NUMBER_FORMAT_TEMPLATE, LICENSE.getSerialNumber());
			}

			return serialNr;
		} catch(IllegalFormatException ex) {
			return serialNr;
		}

	}

	/**
	 * Returns true if license has expired.
	 * @return the result
	 */
	private static boolean licenseExpired() {
		// Only a licence whose 0x1000000 flag is set and which does not use days is exempt; any
		// other licence expires once remaining days reach zero or below.
		return !(LICENSE.isVersionFlag(0x1000000) && !LICENSE.useDays()) && LICENSE.getRemainingDays() <= 0;
	}

	/**
	 * Returns true if mimeFen runs in demo mode.
	 * @return the result
	 */
	public static boolean demoMode() {
		// Demo mode is the fallback whenever any check fails: no key, expired, version too old, or
		// flag 0x1000000 missing.
		return !LICENSE.isSet() || licenseExpired() || !versionValid(LICENSE) || !(LICENSE.isVersionFlag(0x1000000));
	}

	/**
	 * Indicates whether we are running in server mode.
	 * @return <code>true</code>, if we are running in server mode
	 */
	private static boolean isServerLicense() {
		return LICENSE.isSet() && (LICENSE.isVersionFlag(0x8000000));
	}

	/**
	 * Checks the minimum version of the license
	 * @param license to check
	 * @return result
	 */
	public static boolean versionValid(License license) {
		// Version 1 is the major number and 2 the minor; any major below 9 is rejected outright.
		int major = license.getVersion(1);
		if(major < 9) {
			return false;
		}

		int minor = license.getVersion(2);

		// With major 9 or higher, only a negative minor is rejected.
		return minor >= 0;
	}
	
	public static boolean useModule(int module) {
		return LICENSE.useModule(module);
	}

	/**
	 * Return the user from the licence file.
	 * @return the user count of the license, or -1 if no license is set
	 */
	public static int getUser() {
		// -1 tells "no licence" apart from a user count read from a set licence.
		if(!LICENSE.isSet()) {
			return -1;
		}
		return LICENSE.getUser();
	}

	/**
	 * Return licence information in line.
	 *
	 * @param sb      The String-Builder to be filled with line content.
	 * @param lineSep The line separator to be used for building lines.
	 */
	private static void getLicenseInfo(Configuration configuration, StringBuilder sb, String lineSep) {
		LicenseType licenseType = ((ApplicationType) configuration.getApplicationConfig().getData()).getLicense();
		sb.append(lineSep).append(
				String.format("Licensee       : %s", licenseType.getLicensee()));
		sb.append(lineSep).append(String.format("Serial nr.     : %06d", LICENSE.getSerialNumber()));
		sb.append(lineSep).append(
				String.format("Version        : %d.%d", LICENSE.getVersion(1), LICENSE.getVersion(2)));
		if(LICENSE.useDays()) {
			sb.append(lineSep).append(String.format("Expiration date: %s [%d day(s)]", LICENSE.getDate(null), LICENSE.getRemainingDays()));
		}
		if(isServerLicense()) {
			// A positive user count below 3 is shown as 2; zero or less is shown as unlimited.
			sb.append(lineSep)
					.append(String.format("Max. instances : %s", LICENSE.getUser() > 0
					                                             ? (LICENSE.getUser() > 2
					                                                ? String.valueOf(LICENSE.getUser())
					                                                : String.valueOf(2))
					                                             : "unlimited"));
		}

		// Each licensed module's name is followed by a space, so the list keeps a trailing blank.
		String modules = "";
		if (LICENSE.useModule(KEY_FLAG_CONVERTER)) {
			modules += ServerType.CONVERTER.getName() + " ";
		}
		if (LICENSE.useModule(KEY_FLAG_SIGNATURE)) {
			modules += ServerType.SIGNATURE.getName() + " ";
		}
		if (LICENSE.useModule(KEY_FLAG_PDFA)) {
			modules += ServerType.PDFA.getName() + " ";
		}
		if (LICENSE.useModule(KEY_FLAG_TOOLBOX)) {
			modules += ServerType.TOOLBOX.getName() + " ";
		}
		if (LICENSE.useModule(KEY_FLAG_URL_CONVERTER)) {
			modules += ServerType.URL_CONVERTER.getName() + " ";
		}
		if (LICENSE.useModule(KEY_FLAG_OCR)) {
			modules += ServerType.OCR.getName() + " ";
		}
		if (LICENSE.useModule(KEY_FLAG_BARCODE)) {
			modules += ServerType.BARCODE.getName() + " ";
		}
		
		sb.append(lineSep).append(String.format("Modules        : %s", modules));

		// The expiry and version notices are each preceded by a blank line and can both appear.
		if(licenseExpired()) {
			sb.append(lineSep).append(lineSep).append(String.format("License notice : %s", "LICENSE HAS EXPIRED!"));
		}

		if(!versionValid(LICENSE)) {
			sb.append(lineSep).append(lineSep).append(String.format("License notice : %s", "LICENSE NOT VALID FOR CURRENT VERSION!"));
		}
	}

	public static int setLicense(@NotNull String licenseKey, @NotNull String licensee) {
		return LICENSE.setKey(licenseKey, licensee, 1);
	}

	
	/**
	 * Determine the maximum line length of a message (79 if the message or
	 * the line separator is empty).
	 *
	 * @param sb            The StringBuilder to be parsed.
	 * @param lineSeparator The line separator found in the message.
	 * @return the max line length found
	 */
	public static int calculateMaxLineLength(@NotNull StringBuilder sb, @NotNull String lineSeparator) {
		int maxLength;
		// 79 is the fallback width when there is nothing to split.
		if(sb.length() == 0 || lineSeparator.isEmpty()) {
			maxLength = 79;
		} else {
			// split treats the separator as a regular expression, which holds for plain line
			// breaks.
			String[] lines = sb.toString().split(lineSeparator);
			maxLength = 0;
			for(String line : lines) {
				maxLength = Math.max(maxLength, line.length());
			}
		}
		return maxLength;
	}

	public static String checkLicense(@NotNull final Configuration configuration) {
		String lineSep = Constants.LINE_SEPARATOR;
		StringBuilder sb = new StringBuilder();

		// An empty server name falls back to a fixed product title.
		sb.append(configuration.getServerNameAndVersion().isEmpty() ? "mimeFen 9.0" :
				configuration.getServerNameAndVersion()).append(" - (C) 2008-2025 Example Corp").append(lineSep);

		LicenseType licenseType = ((ApplicationType) configuration.getApplicationConfig().getData()).getLicense();
		// setKey loads the configured key into the shared licence, so every later check in this
		// method sees its result.
		int keyError = LICENSE.setKey(licenseType.getKey(), licenseType.getLicensee(), 1);

		// error codes returned by License.setKey
		switch(keyError) {
			// Negative codes each name one rejection reason; 0 means the key was accepted.
			case -4:
				sb.append(lineSep).append("License key has invalid length.");
				break;

			case -5:
				sb.append(lineSep).append("License key has invalid format.");
				break;

			case -6:
				sb.append(lineSep).append("The license is not valid for this product.");
				break;

			case -7:
				sb.append(lineSep).append("The licensee doesn't fit for the license key.");
				break;

			// -3 means no key was configured.
			case -3:
				sb.append(lineSep).append("No license set. Demo mode activated.");
				break;

			case 0:
				// Details are printed only for an accepted key; on failure the demo notice below
				// tells the mode.
				getLicenseInfo(configuration, sb, lineSep);
				break;

			default:
				sb.append(lineSep).append("Unknown error with license key.");
				break;
		}

		// Checked after setKey, so it reflects the key just loaded.
		if(demoMode()) {
			sb.append(lineSep).append(lineSep).append(String.format("License notice : %s", "RUNNING IN DEMO-MODE!"));
		}

		// Measured before the rules are added, so both dashed lines match the widest text line.
		int lineLength = calculateMaxLineLength(sb, lineSep);

		// The first content line starts with a separator, so the top rule is followed by a blank
		// line.
		sb.insert(0, lineSep + StringUtils.repeat('-', lineLength) + lineSep);
		sb.append(lineSep).append(StringUtils.repeat('-', lineLength)).append(lineSep);

		return sb.toString();
	}
}
