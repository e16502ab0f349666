/*
 * Checks the messages that the sign-up, reset, verification and sign-in forms show for refused
 * input, and that an offline device only gets a toast. Each case types into the real fields with
 * AccountJobsTest's helpers, clicks submit and reads the label straight away without idling, so
 * these messages are set during the click itself. BAD_PASSWORDS pairs each password with the
 * Constants message it should trigger and is run through both the sign-up and reset forms. Every
 * label text is the message preceded by two spaces.
 */
package com.lorrelio.android.login;

import static com.lorrelio.android.login.AccountJobsTest.click;
import static com.lorrelio.android.login.AccountJobsTest.text;
import static com.lorrelio.android.login.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lorrelio.android.R;
import com.lorrelio.android.TestSupport;
import com.lorrelio.android.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The messages the account forms show for input the rules refuse, and the offline toast. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

    // password -> message, one per validatePassword failure code (400..404)
    static final String[][] BAD_PASSWORDS = {
            {"a1!", Constants.SIGN_UP_PASSWORD_ATLEAST_8_CHARS},
            {"abcdefgh12345678!", Constants.SIGN_UP_PASSWORD_MAX_15_CHARS},
            {"12345678!", Constants.SIGN_UP_PASSWORD_ATLEAST_1_ALPHABET},
            {"abcdefgh!", Constants.SIGN_UP_PASSWORD_ATLEAST_1_NUMBER},
            {"abcdefgh1", Constants.SIGN_UP_PASSWORD_ATLEAST_1_SPECIAL_CHAR},
    };

    @Test
    public void signUpMessages() {
        SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(a, R.id.tietSignupEmail, "not-an-email");
        click(a, R.id.btnChangePassword);
        assertEquals("  Invalid Email", text(a, R.id.tvEmailError));
        // A well-formed address on a refused domain gets its own message once the format check
        // passes.
        type(a, R.id.tietSignupEmail, "someone@mailinator.com");
        click(a, R.id.btnChangePassword);
        assertEquals("  Fake mail", text(a, R.id.tvEmailError));

        type(a, R.id.tietSignupEmail, "someone@stackxi.test");
        // Each sample breaks one rule, for example "a1!" has 3 characters and "abcdefgh12345678!"
        // has 17; typing it into both fields keeps a mismatch from being the reason.
        for (String[] bad : BAD_PASSWORDS) {
            type(a, R.id.tietNewPassword, bad[0]);
            type(a, R.id.tietConfirmPassword, bad[0]);
            click(a, R.id.btnChangePassword);
            assertEquals("  " + bad[1], text(a, R.id.tvPasswordError));
        }
        type(a, R.id.tietNewPassword, TestSupport.PASSWORD);
        // A password that passes every rule, with a confirmation one character longer, isolates
        // the mismatch message.
        type(a, R.id.tietConfirmPassword, TestSupport.PASSWORD + "x");
        click(a, R.id.btnChangePassword);
        assertEquals("  Passwords didn't match. Try again", text(a, R.id.tvSignupConfirmPassword));
        // No refused form may start another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void resetVerifyAndSignInMessages() {
        Intent intent = new Intent().putExtra("email", "someone@stackxi.test");
        ResetPassword r = Robolectric.buildActivity(ResetPassword.class, intent).setup().get();
        // With every field empty, the OTP label is the one that reports.
        click(r, R.id.btnResetPassword);
        assertEquals("  Invalid OTP", text(r, R.id.tvResetOTPError));
        type(r, R.id.tietResetOTP, "123456");
        for (String[] bad : BAD_PASSWORDS) {
            type(r, R.id.tietResetNewPassword, bad[0]);
            // Only the new-password field is filled here; the confirm field stays empty until the
            // mismatch case.
            click(r, R.id.btnResetPassword);
            assertEquals("  " + bad[1], text(r, R.id.tvResetNewPasswordError));
        }
        type(r, R.id.tietResetNewPassword, TestSupport.PASSWORD);
        type(r, R.id.tietResetConfirmPassword, "other");
        click(r, R.id.btnResetPassword);
        assertEquals("  Passwords didn't match. Try again", text(r, R.id.tvResetConfirmPasswordError));

        // The same intent, now also carrying a password, opens the verification screen.
        intent.putExtra("password", TestSupport.PASSWORD);
        VerificationActivity v = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        // A code containing a letter is refused as invalid.
        type(v, R.id.tietSignupVerificationOTP, "12a4");
        click(v, R.id.btnSignupVerification);
        assertEquals("  Invalid OTP", text(v, R.id.tvVerificationError));

        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.tietLoginEmail, "not-an-email");
        click(l, R.id.btnSignin);
        assertEquals("  Invalid Email", text(l, R.id.tvLoginEmailError));
        // Forgot password applies the same email check as sign-in.
        click(l, R.id.tvForgotPassword);
        assertEquals("  Invalid Email", text(l, R.id.tvLoginEmailError));
        type(l, R.id.tietLoginEmail, "someone@stackxi.test");
        // A valid email with an empty password gets the password message.
        click(l, R.id.btnSignin);
        assertEquals("  Invalid password", text(l, R.id.tvLoginPasswordError));
    }

    @Test
    public void offlineFormsOnlyToast() {
        // A null active network makes the forms see no connection, and they then show the
        // connection message only as a toast.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.tietLoginEmail, "someone@stackxi.test");
        type(l, R.id.tietLoginPassword, TestSupport.PASSWORD);
        click(l, R.id.btnSignin);
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());

        // Clearing the toast record stops the second assertion from passing on the first screen's
        // toast.
        ShadowToast.reset();
        SignupActivity s = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(s, R.id.tietSignupEmail, "someone@stackxi.test");
        type(s, R.id.tietNewPassword, TestSupport.PASSWORD);
        type(s, R.id.tietConfirmPassword, TestSupport.PASSWORD);
        click(s, R.id.btnChangePassword);
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
    }
}
