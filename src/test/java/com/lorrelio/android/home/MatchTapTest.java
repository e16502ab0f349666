/*
 * Starts the home SportsPage through SportsPageTest, clicks the first row of three of its lists
 * and checks the intent each click starts. The first list leads to Analysis with match 502, the
 * second to LiveScore with match 501 and live set to 1, and the third to LiveScore with match 505
 * and live set to 0. The tall screen qualifier on the class gives each list room for its rows.
 */
package com.lorrelio.android.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorrelio.android.analysis.Analysis;
import com.lorrelio.android.home.tabs.live.LiveScore;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.sports.SportsPage;
import com.lorrelio.android.sports.SportsPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tap on a match row opens its screen: Analysis for upcoming, LiveScore for live and results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MatchTapTest {

    /**
     * getChildAt returns only rows that are laid out; performItemClick then fires the list's item
     * click listener as a tap would.
     */
    private static Intent tap(SportsPage page, int list, int row) {
        ListView listView = SportsPageTest.list(page, list);
        listView.performItemClick(listView.getChildAt(row), row, row);
        // Robolectric records started activities instead of launching them; this takes the oldest
        // not yet read, so each tap's intent is read exactly once.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void tapsOpenAnalysisOrLiveScore() {
        SportsPage page = SportsPageTest.startHome().get();

        Intent upcoming = tap(page, 0, 0);
        assertEquals(Analysis.class.getName(), upcoming.getComponent().getClassName());
        assertEquals(502, ((Match) upcoming.getParcelableExtra("matchObject")).getMatch_id());

        Intent live = tap(page, 1, 0);
        assertEquals(LiveScore.class.getName(), live.getComponent().getClassName());
        assertEquals(501, ((Match) live.getParcelableExtra("matchObject")).getMatch_id());
        // The read defaults to -1, so a missing extra fails this check as well.
        assertEquals(1, live.getIntExtra("live", -1));

        Intent result = tap(page, 2, 0);
        assertEquals(LiveScore.class.getName(), result.getComponent().getClassName());
        assertEquals(505, ((Match) result.getParcelableExtra("matchObject")).getMatch_id());
        assertEquals(0, result.getIntExtra("live", -1));
    }
}
