/*
 * Tests the News tab and the article viewer under Robolectric. The first test signs in, waits for
 * the home fragment, switches to News, checks the list against the server's news, and then checks
 * that tapping a row starts WebViewLoader with that row's link in the "url" extra. The second
 * starts WebViewLoader directly with a url, checks that the WebView loaded it and that the Up item
 * finishes the activity.
 */
package com.lorrelio.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.TestSupport;
import com.lorrelio.android.home.HomeFragment;
import com.lorrelio.android.sports.SportsPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void newsTabListsServerItemsAndTapOpensPage() {
        TestSupport.signIn();
        SportsPage page = Robolectric.buildActivity(SportsPage.class).setup().get();
        // The home data arrives first, so it cannot replace the News tab afterwards.
        TestSupport.idleUntil(() -> page.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        page.findViewById(R.id.bnb_tab_news).performClick();
        // The rows come from an asynchronous request, so the wait needs both the list view and its
        // adapter; testing only the adapter would throw on a null view.
        TestSupport.idleUntil(() -> page.findViewById(R.id.lvNews) != null
                && ((ListView) page.findViewById(R.id.lvNews)).getAdapter() != null);
        ListView list = (ListView) page.findViewById(R.id.lvNews);
        assertEquals(2, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Tigers and Eagles name their squads for Sunday", row.getText().toString());

        // Position and id are both 1, so the click targets the second row, the one whose title was
        // just checked.
        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewLoader.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://news.example.org/tigers-and-eagles-name-squads", intent.getStringExtra("url"));
    }

    @Test
    public void webViewLoaderLoadsGivenUrlAndUpGoesBack() {
        String url = "https://news.example.org/hawks-set-lions-a-stiff-chase";
        WebViewLoader activity = Robolectric.buildActivity(WebViewLoader.class,
                new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.wvPage)).getLastLoadedUrl());
        // android.R.id.home is the item id the Up button sends, so this stands for pressing Up.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
