/*
 * Checks the passcode store's round trip. It covers saving, verifying, replacing with a shorter
 * passcode, and clearing, and shows that any input verifies when no passcode is stored.
 */
package com.quaroria.highquality.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasscodeStoreTest {

    @Test
    public void saveVerifyChangeToAShorterPasscodeAndClear() {
        // Clearing first makes the test independent of any passcode already stored.
        PasscodeStore.clearPasscode();
        PasscodeStore.savePasscode("123456");
        assertTrue(PasscodeStore.hasPasscode());
        assertTrue(PasscodeStore.verifyPasscode("123456"));
        assertFalse(PasscodeStore.verifyPasscode("1234"));

        // Saving replaces the old passcode completely, so the longer previous one no longer
        // verifies.
        PasscodeStore.savePasscode("12");
        assertTrue(PasscodeStore.verifyPasscode("12"));
        assertFalse(PasscodeStore.verifyPasscode("123456"));

        PasscodeStore.clearPasscode();
        assertFalse(PasscodeStore.hasPasscode());
        // With no passcode stored any input passes.
        assertTrue(PasscodeStore.verifyPasscode("99"));
    }
}
