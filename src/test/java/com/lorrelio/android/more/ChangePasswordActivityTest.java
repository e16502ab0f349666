/*
 * Exercises ChangePasswordActivity's form. submit fills the three password fields, clicks the
 * button and returns a chosen label's text at once, while idleUntilLabel waits for a label to
 * reach an exact text after the server answers. The first test shows the checks run in order: old
 * password, then the new-password rules, then confirmation, with each failing submit reporting in
 * its own label. The second, signed in, shows that a wrong old password leaves the stored auth key
 * alone, while the right one swaps in a different key and clears the old-password field.
 */
package com.lorrelio.android.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.TestSupport;
import com.lorrelio.android.intro.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private ChangePasswordActivity activity;

    /**
     * The label is read right after the click, which suits local checks; server replies need
     * idleUntilLabel.
     */
    private String submit(String oldPassword, String newPassword, String confirm, int label) {
        ((TextView) activity.findViewById(R.id.tietOldPassword)).setText(oldPassword);
        ((TextView) activity.findViewById(R.id.tietNewPassword)).setText(newPassword);
        ((TextView) activity.findViewById(R.id.tietConfirmPassword)).setText(confirm);
        activity.findViewById(R.id.btnChangePassword).performClick();
        return ((TextView) activity.findViewById(label)).getText().toString();
    }

    /**
     * The comparison uses equals, so the expected text must include the two-space prefix.
     */
    private void idleUntilLabel(int label, String text) {
        TestSupport.idleUntil(() -> text.equals(((TextView) activity.findViewById(label)).getText().toString()));
    }

    @Test
    public void formChecksFieldsInOrder() {
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // An empty old password is refused even though the new pair is valid.
        assertEquals("  Invalid password", submit("", "NewPass1!", "NewPass1!", R.id.tvOldPasswordError));
        // "Ab1!" has 4 characters, short of the 8 required.
        assertEquals("  Password must contain atleast 8 characters", submit("x", "Ab1!", "Ab1!", R.id.tvNewPasswordError));
        // "NewPass12" has the length, letters and digits but no special character.
        assertEquals("  Password must contain atleast 1 special character",
                submit("x", "NewPass12", "NewPass12", R.id.tvNewPasswordError));
        assertEquals("  Passwords didn't match. Try again",
                submit("x", "NewPass1!", "NewPass1?", R.id.tvConfirmPasswordError));
    }

    @Test
    public void serverChangesPasswordOnlyWithRightOldOne() {
        TestSupport.signIn();
        String oldKey = PreferenceManager.getAuthKey();
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();

        // The returned text is ignored because the server's reply arrives later, so the label is
        // awaited instead.
        submit("Wrong123!", "NewPass1!", "NewPass1!", R.id.tvOldPasswordError);
        idleUntilLabel(R.id.tvOldPasswordError, "  Invalid password");
        assertEquals(oldKey, PreferenceManager.getAuthKey());

        submit(TestSupport.PASSWORD, "NewPass1!", "NewPass1!", R.id.tvOldPasswordError);
        idleUntilLabel(R.id.tvConfirmPasswordError, "  Password updated successfully");
        assertNotNull(PreferenceManager.getAuthKey());
        // A successful change stores a different key, not merely a non-null one.
        assertNotEquals(oldKey, PreferenceManager.getAuthKey());
        assertEquals("", ((TextView) activity.findViewById(R.id.tietOldPassword)).getText().toString());
    }
}
