/*
 * Tests SportsPage, the main screen, against the server TestSupport provides. The public static
 * helpers are shared steps: startHome signs in and waits for the home content, list shows one
 * match page and waits for its rows, and texts flattens visible text into newline-joined strings
 * so one assertion can check several fields together. Each test then follows one path: the match
 * lists, a sport tab without data, bottom tabs with back, the key check on resume, push extras, a
 * failed request and a late response. The h1000dp qualifier makes the screen tall, and since a
 * ListView only has child views for rows that fit, texts can read more of each list.
 */
package com.lorrelio.android.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.TestSupport;
import com.lorrelio.android.analysis.Analysis;
import com.lorrelio.android.home.HomeFragment;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.login.LoginActivity;
import com.lorrelio.android.more.MoreFragment;
import com.lorrelio.android.news.NewsFragment;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * SportsPage through the replacement server: its start, sport tabs, bottom tabs and auth check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SportsPageTest {

    /** Signs in, starts SportsPage and waits until the home lists have arrived. */
    public static ActivityController<SportsPage> startHome() {
        TestSupport.signIn();
        ActivityController<SportsPage> controller = Robolectric.buildActivity(SportsPage.class).setup();
        // Waiting for the "In progress" text instead of for the fragment makes sure the match data
        // is bound before the controller is returned.
        TestSupport.idleUntil(() -> texts(controller.get().findViewById(R.id.fragment_container)).contains("In progress"));
        return controller;
    }

    /** Shows matches page i (0 Upcoming, 1 Live, 2 Results) and returns its list once it has rows. */
    public static ListView list(SportsPage page, int i) {
        ViewPager viewPager = (ViewPager) page.findViewById(R.id.vpMatchesViewPager);
        // Selecting the page makes the pager build that fragment's view; a page not yet shown may
        // have no view, so getView() could stay null without this.
        viewPager.setCurrentItem(i);
        ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
        // getItem is called again on each check, so the wait depends on the adapter handing back
        // the same fragment each time; it ends once the list has at least one laid-out row.
        TestSupport.idleUntil(() -> adapter.getItem(i).getView() != null
                && ((ListView) adapter.getItem(i).getView().findViewById(R.id.matchesList)).getChildCount() > 0);
        return (ListView) adapter.getItem(i).getView().findViewById(R.id.matchesList);
    }

    /** The texts of the visible views under view, one per line. */
    public static String texts(View view) {
        // An invisible or gone view hides its whole subtree, so text the user cannot see never
        // matches.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // For a row with a league label and two team names this gives "League\nTeamA\nTeamB\n",
        // which is why the assertions below match fields joined by \n.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void startListsUpcomingLiveAndResults() {
        SportsPage page = startHome().get();
        String slider = texts(page.findViewById(R.id.llSliderCards));
        assertTrue(slider.contains("Eastern Tigers v Western Eagles: the preview"));

        String upcoming = texts(list(page, 0));
        // The joined form checks that these four texts sit next to each other in one row, in this
        // order.
        assertTrue(upcoming.contains("Coastal Premier League\nEastern Tigers\nWestern Eagles\n2099-06-02 09:30:00"));
        assertTrue(upcoming.contains("Central Falcons"));
        assertFalse(upcoming.contains("2020-01-01"));

        // The upcoming match past its expiry is listed under Live as "In progress".
        String live = texts(list(page, 1));
        assertTrue(live.contains("Southern Lions need 125 runs in 112 balls"));
        assertTrue(live.contains("Inland One-Day Cup\nNorthern Hawks\nEastern Tigers\nIn progress"));

        String results = texts(list(page, 2));
        assertTrue(results.contains("Western Eagles won by 6 wickets"));
        assertTrue(results.contains("No result"));
    }

    @Test
    public void otherSportShowsComingSoon() {
        SportsPage page = startHome().get();
        ((TabLayout) page.findViewById(R.id.tbGamesTabs)).getTabAt(2).select();
        // equals rather than contains makes sure nothing else visible is left in the container,
        // such as a match list.
        TestSupport.idleUntil(() -> texts(page.findViewById(R.id.fragment_container)).equals("Coming Sooon\n"));
    }

    @Test
    public void newsAndMoreReplaceContentAndBackReturnsHome() {
        SportsPage page = startHome().get();
        // Both bottom tabs get the same checks: the home fragment is replaced, the app bar is
        // hidden, the tab takes colorAccent, and back restores home.
        for (int tab : new int[] {R.id.bnb_tab_news, R.id.bnb_tab_more}) {
            page.findViewById(tab).performClick();
            TestSupport.idleUntil(() -> !(page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment));
            Object shown = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(shown instanceof NewsFragment || shown instanceof MoreFragment);
            assertEquals(View.GONE, page.findViewById(R.id.appBarLayout).getVisibility());
            assertEquals(ContextCompat.getColor(page, R.color.colorAccent), ((TextView) page.findViewById(tab)).getCurrentTextColor());

            // Back is expected to return to home rather than finish the activity, and the bottom
            // bar's current tab must follow.
            page.onBackPressed();
            TestSupport.idleUntil(() -> page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
            assertEquals(R.id.bnb_tab_home, ((com.lorrelio.android.navigation.BottomNavigationBar) page.findViewById(R.id.appBottomBar)).getCurrentTabId());
            assertEquals(View.VISIBLE, page.findViewById(R.id.appBarLayout).getVisibility());
        }
    }

    @Test
    public void resumeWithRevokedKeyOpensLogin() {
        ActivityController<SportsPage> controller = startHome();
        // The test expects the key to be checked again on resume, so pause().resume() triggers the
        // check without rebuilding the activity.
        PreferenceManager.setAuthKey(1, "revoked");
        controller.pause().resume();
        TestSupport.idleUntil(() -> controller.get().isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // The failed check must also clear the stored key, not only open LoginActivity.
        assertNull(PreferenceManager.getAuthKey());
    }

    @Test
    public void pushNotificationExtrasOpenAnalysis() {
        TestSupport.signIn();
        Match match = new Match();
        match.setMatch_id(502);
        // The ids go in as long extras and the Match as a parcelable; the activity is expected to
        // start Analysis at once and pass the match on under "matchObject".
        Intent intent = new Intent().putExtra("seies_id", 31L).putExtra("match_id", 502L).putExtra("pushNotification", match);
        SportsPage page = Robolectric.buildActivity(SportsPage.class, intent).setup().get();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Analysis.class.getName(), started.getComponent().getClassName());
        assertEquals(502, ((Match) started.getParcelableExtra("matchObject")).getMatch_id());
    }

    @Test
    public void failedRequestHidesTheLoaderAndSaysSo() {
        TestSupport.signIn();
        // Points requests at a path the server does not serve. It is set before the activity is
        // built so that the first request already uses it.
        System.setProperty("stackxi.base_url", TestSupport.server().baseUrl() + "missing/");
        try {
            SportsPage page = Robolectric.buildActivity(SportsPage.class).setup().get();
            TestSupport.idleUntil(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, page.findViewById(R.id.llGamesLoader).getVisibility());
        } finally {
            TestSupport.server();
        }
    }

    @Test
    public void responseAfterLeavingTheAppStillShowsHome() {
        ActivityController<SportsPage> controller = startHome();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        Fragment before = fragments.findFragmentById(R.id.fragment_container);
        // After saveInstanceState a plain fragment commit throws IllegalStateException, so this
        // checks that a response arriving while stopped still installs a home fragment.
        controller.pause().saveInstanceState(new Bundle()).stop();
        controller.get().getCricketDataFromAPI();
        // The != before check proves a new HomeFragment was put in, not just that the old one
        // stayed.
        TestSupport.idleUntil(() -> fragments.findFragmentById(R.id.fragment_container) instanceof HomeFragment
                && fragments.findFragmentById(R.id.fragment_container) != before);
    }
}
