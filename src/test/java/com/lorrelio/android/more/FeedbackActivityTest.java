/*
 * Covers FeedbackActivity's submit path. send builds a fresh activity, types the text, clicks
 * submit and returns the message label, keeping the activity in the field for later checks. The
 * first test waits for the server's reply, then checks the thank-you text, the cleared field and
 * that the server received the text. The second shows a length check answered without waiting, and
 * shows that a key the server rejects clears the stored key and opens LoginActivity.
 */
package com.lorrelio.android.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.TestSupport;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity activity;

    /**
     * A new activity on each call, so every send starts from an empty form.
     */
    private TextView send(String text) {
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.etFeedback)).setText(text);
        activity.findViewById(R.id.btnFeedbackSubmit).performClick();
        return (TextView) activity.findViewById(R.id.tvFeedbackError);
    }

    @Test
    public void feedbackIsSentAndFieldCleared() {
        TestSupport.signIn();
        String text = "The predicted XIs were spot on today";
        TextView message = send(text);
        // The label stays empty until the server's reply arrives.
        TestSupport.idleUntil(() -> message.getText().length() > 0);
        assertEquals("Thanks for your feedback", message.getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.etFeedback)).getText().toString());
        assertTrue(TestSupport.server().feedback().contains(text));
    }

    @Test
    public void shortFeedbackIsRefusedAndRevokedKeyOpensLogin() {
        TestSupport.signIn();
        // "Too short" has 9 characters, under the 20 minimum, and the message appears without any
        // waiting.
        assertEquals("Feedback should be minimum 20 characters", send("Too short").getText().toString());

        // The stored key is replaced with one the server will refuse.
        PreferenceManager.setAuthKey(1, "revoked");
        send("Long enough feedback to be sent");
        TestSupport.idleUntil(() -> activity.isFinishing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The rejected key is cleared as well as the screen being left.
        assertNull(PreferenceManager.getAuthKey());
    }
}
