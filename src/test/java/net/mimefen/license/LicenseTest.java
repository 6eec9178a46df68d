/*
 * Checks that setKey reports one result code for an empty key and another for a badly formed key,
 * and that neither call leaves a licence set.
 */
package net.mimefen.license;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class LicenseTest {

    @Test
    void everyKeyIsRefused() {
        License license = new License();
        assertEquals(License.NO_KEY, license.setKey("", "", 1));
        assertEquals(License.INVALID_FORMAT, license.setKey("A1B2C-3D4E5-F6A7B-8C9D0", "Example Corp", 1));
        // no licence is set, so LicenseControl stays in demo mode
        assertFalse(license.isSet());
    }
}
