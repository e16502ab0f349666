/*
 * Checks the More tab of SportsPage. open builds the page, waits for the home fragment, switches
 * to More and reads each row's title from the list adapter. tap calls open, clicks the row with
 * the given title and returns the activity that row launched, so every tap starts on a freshly
 * built page. The tests cover the entry order and how it shrinks when a saved preference is set,
 * the intents for the screens, rating, sharing and About Us, the share receiver's toast, and
 * sign-out.
 */
package com.lorrelio.android.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.TestSupport;
import com.lorrelio.android.home.HomeFragment;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.login.LoginActivity;
import com.lorrelio.android.news.WebViewLoader;
import com.lorrelio.android.sports.SportsPage;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.CustomBroadcastReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The More tab of SportsPage: its entries and where each leads. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    private SportsPage page;
    private ListView list;

    private List<String> open() {
        page = Robolectric.buildActivity(SportsPage.class).setup().get();
        // The home data arrives first, so it cannot replace the More tab afterwards.
        TestSupport.idleUntil(() -> page.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        page.findViewById(R.id.bnb_tab_more).performClick();
        // The list exists only once the More fragment is attached, so the lookup waits for it.
        TestSupport.idleUntil(() -> page.findViewById(R.id.lvMore) != null);
        list = (ListView) page.findViewById(R.id.lvMore);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are inflated from the adapter rather than taken from the ListView, so rows that
            // were never laid out are read too.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.tvMoreDesc)).getText().toString());
        }
        return titles;
    }

    private Intent tap(String title) {
        // A title missing from the list gives -1 here.
        int i = open().indexOf(title);
        // The position is passed as both the position and the row id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Returns null if the row launched nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void menuListsEntriesInOrderAndOpensScreens() {
        TestSupport.signIn();
        assertEquals(Arrays.asList("Profile", "Change Password", "Share", "Rate the App", "Feedback", "About Us",
                "Sign out"), open());
        assertEquals(ProfileActivity.class.getName(), tap("Profile").getComponent().getClassName());
        assertEquals(ChangePasswordActivity.class.getName(), tap("Change Password").getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), tap("Feedback").getComponent().getClassName());
        Intent rate = tap("Rate the App");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store page for this app's package through a market: URI.
        assertEquals("market://details?id=com.lorrelio.android", rate.getDataString());

        // With social_media saved as true in the stack_xi preferences, Change Password drops out
        // of the list.
        page.getSharedPreferences("stack_xi", 0).edit().putBoolean("social_media", true).commit();
        assertEquals(Arrays.asList("Profile", "Share", "Rate the App", "Feedback", "About Us", "Sign out"), open());
    }

    @Test
    public void shareOpensChooserAndReceiverToastsChosenApp() throws Exception {
        TestSupport.signIn();
        // Share wraps its send intent in a chooser.
        Intent chooser = tap("Share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the message, the URL, a newline, then the hashtags.
        assertEquals(Constants.SHARE_APP_MESSAGE + Constants.SHARE_APP_URL + "\n"
                + Constants.SHARE_APP_TWITTER_HASH_TAGS, share.getStringExtra(Intent.EXTRA_TEXT));

        // The system reports the chosen app through the broadcast the chooser was given.
        PendingIntent pending = PendingIntent.getBroadcast(page, 0,
                new Intent(page, CustomBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE);
        // The chosen app is given as LoginActivity in this app's own package.
        Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName(page.getPackageName(), LoginActivity.class.getName()));
        // FLAG_NO_CREATE above returns the existing PendingIntent rather than making one, and send
        // fills in the chosen component just as the system would.
        pending.send(page, 0, chosen);
        // The receiver's toast can be posted after send returns, so the looper is idled until one
        // exists.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Stack XI", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsTextAndOpensTerms() {
        TestSupport.signIn();
        // A started intent is only recorded, not run, so it is used here to build AboutUsActivity
        // directly.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, tap("About Us")).setup().get();
        assertEquals(Constants.STRING_ABOUT_US, ((TextView) about.findViewById(R.id.tvAboutUs)).getText().toString());
        about.findViewById(R.id.btnVisitWebsite).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewLoader.class.getName(), web.getComponent().getClassName());
        // The website button opens WebViewLoader inside the app, with the terms URL in the url
        // extra.
        assertEquals(Constants.SIGN_UP_TERMS_AND_CONDITIONS_URL, web.getStringExtra("url"));
    }

    @Test
    public void signOutClearsKeyAndOpensLogin() {
        TestSupport.signIn();
        // Sign out clears the key, opens LoginActivity and finishes the page.
        assertEquals(LoginActivity.class.getName(), tap("Sign out").getComponent().getClassName());
        assertNull(PreferenceManager.getAuthKey());
        assertTrue(page.isFinishing());
    }

    @Test
    public void profileOpensTitled() {
        // Built without signing in.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Profile", profile.getSupportActionBar().getTitle().toString());
        // The profile layout has no feedback field.
        assertNull(profile.findViewById(R.id.etFeedback));
    }
}
