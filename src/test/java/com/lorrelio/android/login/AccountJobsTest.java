/*
 * Runs sign-up, verification, sign-in, password reset and sign-out end to end under Robolectric,
 * typing into the real activities' fields and clicking their buttons while TestSupport.server()
 * answers the requests. The static helpers type, text and click act on a view id; started waits
 * for and checks the next activity a screen launches; and waitText idles until a label contains a
 * message. FormRulesTest reuses the first three helpers. Codes sent by sign-up, resend and
 * forgot-password are read back through server().lastCode, so each flow completes without a
 * mailbox, and success is judged by whether PreferenceManager holds an auth key afterwards.
 */
package com.lorrelio.android.login;

import static com.lorrelio.android.TestSupport.PASSWORD;
import static com.lorrelio.android.TestSupport.idleUntil;
import static com.lorrelio.android.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.TestSupport;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.sports.SportsPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account jobs, through the real screens and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The TextView cast also covers the edit fields, since EditText extends TextView.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for the next activity the screen starts and checks its class. */
    static Intent started(Activity a, Class<?> expected) {
        // The launch can follow an asynchronous answer, so the looper is idled until one is
        // queued; peek leaves it in place, the get below consumes it, and a later call therefore
        // waits for a newer launch.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void waitText(Activity a, int id, String expected) {
        // The check uses contains rather than equals because labels carry a two-space prefix in
        // front of the message, as FormRulesTest shows.
        idleUntil(() -> text(a, id).contains(expected));
    }

    @Test
    public void signUpVerifiesTheMailedCode() {
        String email = "new.player@stackxi.test";
        server();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.tietSignupEmail, email);
        type(signup, R.id.tietNewPassword, PASSWORD);
        type(signup, R.id.tietConfirmPassword, PASSWORD);
        click(signup, R.id.btnChangePassword);
        // A valid sign-up does not sign in; it hands the email and password on to the verification
        // screen.
        Intent verify = started(signup, VerificationActivity.class);
        assertEquals(email, verify.getStringExtra("email"));
        assertEquals(PASSWORD, verify.getStringExtra("password"));
        // The code the server issued for this address is read back so the test can enter it.
        String code = server().lastCode(email);
        assertNotNull(code);

        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, verify).setup().get();
        // Adding 1 modulo 1000000 always gives a different code: 123456 becomes 123457, and 999999
        // wraps to 0.
        type(verification, R.id.tietSignupVerificationOTP, "" + (Integer.parseInt(code) + 1) % 1000000);
        click(verification, R.id.btnSignupVerification);
        waitText(verification, R.id.tvVerificationError, "Invalid OTP");
        // A wrong code must leave no auth key stored.
        assertNull(PreferenceManager.getAuthKey());

        click(verification, R.id.tvResendOTP);
        waitText(verification, R.id.tvVerificationError, "OTP sent successfully");
        // lastCode is read again after the resend, so the newest code is the one entered.
        type(verification, R.id.tietSignupVerificationOTP, server().lastCode(email));
        click(verification, R.id.btnSignupVerification);
        started(verification, SportsPage.class);
        assertNotNull(PreferenceManager.getAuthKey());
        // The verification screen finishes once SportsPage opens and the key is stored.
        assertTrue(verification.isFinishing());
    }

    @Test
    public void signInChecksThePassword() {
        String email = "returning.player@stackxi.test";
        // addUser registers the account directly, skipping sign-up.
        server().addUser(email, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tietLoginEmail, email);
        type(login, R.id.tietLoginPassword, "Wr0ng!pass");
        click(login, R.id.btnSignin);
        waitText(login, R.id.tvLoginPasswordError, "Invalid username/password");
        assertNull(PreferenceManager.getAuthKey());

        type(login, R.id.tietLoginPassword, PASSWORD);
        click(login, R.id.btnSignin);
        started(login, SportsPage.class);
        assertNotNull(PreferenceManager.getAuthKey());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordResetsWithTheMailedCode() {
        String email = "forgetful.player@stackxi.test";
        String newPassword = "N3w-secret";
        server().addUser(email, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An unknown address gets an error on the login screen and no reset screen opens.
        type(login, R.id.tietLoginEmail, "nobody@stackxi.test");
        click(login, R.id.tvForgotPassword);
        waitText(login, R.id.tvLoginEmailError, "No user with this email");

        type(login, R.id.tietLoginEmail, email);
        click(login, R.id.tvForgotPassword);
        // A known address opens ResetPassword carrying the email as an extra.
        Intent resetIntent = started(login, ResetPassword.class);
        assertEquals(email, resetIntent.getStringExtra("email"));

        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class, resetIntent).setup().get();
        type(reset, R.id.tietResetOTP, server().lastCode(email));
        type(reset, R.id.tietResetNewPassword, newPassword);
        type(reset, R.id.tietResetConfirmPassword, newPassword);
        click(reset, R.id.btnResetPassword);
        // A successful reset reports its message in the OTP error label.
        waitText(reset, R.id.tvResetOTPError, "Password updated successfully");

        // The login screen, still open, signs in with the new password, showing the server now
        // accepts it.
        type(login, R.id.tietLoginPassword, newPassword);
        click(login, R.id.btnSignin);
        started(login, SportsPage.class);
    }

    @Test
    public void failedRequestsAreReported() {
        String email = "unlucky.player@stackxi.test";
        // All three screens are built before the base URL changes; verification gets the email and
        // password extras that sign-up would pass.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class,
                new Intent().putExtra("email", email)).setup().get();
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class,
                new Intent().putExtra("email", email).putExtra("password", PASSWORD)).setup().get();
        // The screens were built before this line yet still fail, so the property is read when
        // each request is made; every failure shows the connection message in that screen's own
        // label.
        System.setProperty("stackxi.base_url", server().baseUrl() + "missing/");
        try {
            type(login, R.id.tietLoginEmail, email);
            click(login, R.id.tvForgotPassword);
            waitText(login, R.id.tvLoginEmailError, "Check your internet connection");
            type(reset, R.id.tietResetOTP, "123456");
            type(reset, R.id.tietResetNewPassword, PASSWORD);
            type(reset, R.id.tietResetConfirmPassword, PASSWORD);
            click(reset, R.id.btnResetPassword);
            waitText(reset, R.id.tvResetOTPError, "Check your internet connection");
            type(verification, R.id.tietSignupVerificationOTP, "123456");
            click(verification, R.id.btnSignupVerification);
            waitText(verification, R.id.tvVerificationError, "Check your internet connection");
        } finally {
            // Runs even when a wait above fails, which matters because a system property outlives
            // this test.
            server();
        }
    }

    @Test
    public void signOutClearsTheKey() {
        TestSupport.signIn();
        // With a key already stored, LoginActivity skips its form, goes straight to SportsPage and
        // finishes itself.
        LoginActivity skipped = Robolectric.buildActivity(LoginActivity.class).setup().get();
        started(skipped, SportsPage.class);
        assertTrue(skipped.isFinishing());

        // signOut is static and needs no activity instance.
        LoginActivity.signOut();
        assertNull(PreferenceManager.getAuthKey());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without a key nothing is launched and the form stays up.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("SIGN IN", login.getSupportActionBar().getTitle().toString());
    }
}
