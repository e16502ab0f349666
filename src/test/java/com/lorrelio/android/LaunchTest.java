/*
 * Robolectric test that starts LoginActivity, checks its action bar title, then walks the whole
 * view tree to print and check what is on screen. The stub server is started first through
 * TestSupport.server, which also sets the base url the app's requests use.
 */
package com.lorrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelio.android.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the launcher activity opens on the sign-in form. Run alone (see README) it
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsSignIn() {
        // Calling server() here starts the stub server and sets the base url before the activity
        // is built, so any request made at launch goes to it.
        System.out.println("Replacement server at " + TestSupport.server().baseUrl());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("SIGN IN", activity.getSupportActionBar().getTitle().toString());
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.println("Screen:\n" + screen);
        // Checked against the printed text, so it passes only if the link text is visible
        // somewhere in the tree.
        assertTrue(screen.toString().contains("Forgot Password ?"));
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped together with its whole subtree; a
     * TextView adds its text, or its hint in brackets when the text is empty, and nothing when
     * both are missing.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append("  ").append(text.getText()).append('\n');
            } else if (text.getHint() != null) {
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        // Children are visited in index order, so the output follows the layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
