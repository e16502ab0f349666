/*
 * Checks that Validations returns 200 for valid input and a separate 4xx code for each rule an
 * email or password breaks, and checks the true/false results for OTPs and feedback.
 */
package com.lorrelio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidationsTest {

    @Test
    public void emailCodes() {
        assertEquals(200, Validations.validateEmail("player@stackxi.test"));
        assertEquals(400, Validations.validateEmail("player@"));
        assertEquals(400, Validations.validateEmail(""));
        assertEquals(401, Validations.validateEmail("player@Mailinator.com"));
    }

    @Test
    public void passwordCodesInOrder() {
        // Each failing input maps to one code from 400 to 404. The last line shows that a
        // 15-character mix of digits, a letter and a symbol is accepted.
        assertEquals(200, Validations.validatePassword("Passw0rd!"));
        assertEquals(400, Validations.validatePassword("abc"));
        assertEquals(401, Validations.validatePassword("abcdefghijklmnop"));
        assertEquals(402, Validations.validatePassword("12345678"));
        assertEquals(403, Validations.validatePassword("abcdefgh"));
        assertEquals(404, Validations.validatePassword("abcdefg1"));
        assertEquals(200, Validations.validatePassword("1234567890123a!"));
    }

    @Test
    public void otpAndFeedback() {
        // Together these cases accept only 1 to 9 characters, all digits. "999999999" (9) passes
        // and "1234567890" (10) fails, and a space or minus sign fails.
        assertTrue(Validations.validateOTP("012345"));
        assertTrue(Validations.validateOTP("999999999"));
        assertFalse(Validations.validateOTP(""));
        assertFalse(Validations.validateOTP("1234567890"));
        assertFalse(Validations.validateOTP("12 3"));
        assertFalse(Validations.validateOTP("-123"));
        // Feedback needs at least 20 characters: this 20-character string passes and the next one,
        // with 19, fails.
        assertTrue(Validations.validateFeedback("12345678901234567890"));
        assertFalse(Validations.validateFeedback("1234567890123456789"));
    }
}
