package com.lorrelio.android.utils;

import android.util.Patterns;

/**
 * Checks for the account and feedback forms. Email and password checks return a code (200 = valid)
 * that the forms map to a message.
 */
public class Validations {

    // Throwaway-mail domains refused at sign up.
    private static final String[] FAKE_MAIL_DOMAINS = {
            "mailinator.com", "guerrillamail.com", "10minutemail.com", "yopmail.com",
            "tempmail.com", "trashmail.com", "sharklasers.com", "throwawaymail.com"
    };

    /**
     * 200 valid, 400 not a well-formed address, 401 from a throwaway-mail domain.
     */
    public static int validateEmail(String email) {

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return 400;
        }

        String domain = email.substring(email.lastIndexOf('@') + 1).toLowerCase();
        for (String fake : FAKE_MAIL_DOMAINS) {
            if (domain.equals(fake)) {
                return 401;
            }
        }
        return 200;
    }

    /**
     * 200 valid; otherwise the first failing rule: 400 shorter than 8, 401 longer than 15,
     * 402 no letter, 403 no digit, 404 no character that is neither letter nor digit.
     */
    public static int validatePassword(String password) {

        if (password.length() < 8) {
            return 400;
        }
        if (password.length() > 15) {
            return 401;
        }

        boolean letter = false, digit = false, special = false;
        for (char c : password.toCharArray()) {
            if (Character.isLetter(c)) {
                letter = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                special = true;
            }
        }

        if (!letter) {
            return 402;
        }
        if (!digit) {
            return 403;
        }
        if (!special) {
            return 404;
        }
        return 200;
    }

    /**
     * 1 to 9 ASCII digits, so Integer.parseInt on it cannot fail.
     */
    public static boolean validateOTP(String otp) {
        return otp.matches("[0-9]{1,9}");
    }

    /**
     * Feedback must be at least 20 characters long.
     */
    public static boolean validateFeedback(String feedback) {
        return feedback.length() >= 20;
    }
}
