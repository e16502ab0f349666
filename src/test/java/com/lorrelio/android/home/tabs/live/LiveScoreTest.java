/*
 * Drives the LiveScore scorecard activity under Robolectric for three sample match ids and checks
 * the status line, innings headers, expand and collapse state, and the rows built for batting,
 * bowling and fall of wickets. open builds the activity from a Match extra and blocks until
 * matchStatus has text, so every assertion runs after the answer has been applied. row and collect
 * flatten one row's visible, non-empty TextViews into a "|"-joined string, which the tests compare
 * whole or by prefix and suffix. The last test calls the private getBatsmens by reflection with
 * hand-built JSON, covering every dismissal type without needing a server match.
 */
package com.lorrelio.android.home.tabs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.TestSupport;
import com.lorrelio.android.pojos.Match;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scorecard screen against the replacement server's sample matches (501 live, 505 finished,
 * 504 without a scorecard).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

    /**
     * Runs TestSupport.signIn before each test method, so every scorecard opens for a signed-in
     * user.
     */
    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    /** Opens LiveScore for a match as the match lists hand it over and waits for the answer. */
    static LiveScore open(long matchId, long seriesId, String team1, String team2, int live) {
        // Only the fields set here reach LiveScore, and format id 2 is the same for every match
        // these tests open.
        Match match = new Match();
        match.setMatch_id(matchId);
        match.setSeries_id(seriesId);
        match.setFormat_id(2);
        match.setTeam_1_name(team1);
        match.setTeam_2_name(team2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveScore.class);
        // The extra keys must be the ones LiveScore reads; the tests pass live as 1 for the
        // in-progress and unknown matches and 0 for the finished one.
        intent.putExtra("matchObject", match);
        intent.putExtra("live", live);
        // setup() drives the activity through create, start and resume, so it is fully running
        // before the wait below begins.
        final LiveScore activity = Robolectric.buildActivity(LiveScore.class, intent).setup().get();
        // matchStatus stays empty until either the scorecard or the error text is shown, so
        // non-empty text signals that the screen is filled; without this wait the assertions would
        // race the answer.
        TestSupport.idleUntil(() -> activity.matchStatus.getText().length() > 0);
        return activity;
    }

    /** The visible, non-empty texts of a row, joined by "|". */
    static String row(LinearLayout section, int index) {
        // Example: a row whose visible cells read "C. Smith" and "44" yields "C. Smith|44", and
        // hidden or blank cells add nothing.
        List<String> texts = new ArrayList<>();
        collect(section.getChildAt(index), texts);
        return String.join("|", texts);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view drops its whole subtree, which is how the columns set to GONE in the Did
        // not Bat row stay out of the joined string.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped so blank cells do not leave doubled separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first walk in child order, so texts appear in the order the layout nests them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void liveMatchShowsBothInningsWithTheSecondExpanded() {
        // Match 501 is in progress, and its second innings is the one that opens expanded.
        LiveScore a = open(501, 31, "Northern Hawks", "Southern Lions", 1);
        assertEquals("Southern Lions need 125 runs in 112 balls", a.matchStatus.getText().toString());
        assertEquals("Northern Hawks Vs Southern Lions", a.getSupportActionBar().getTitle().toString());
        assertEquals("Northern Hawks", a.headerTitle1.getText().toString());
        assertEquals("269-7 (50.0)", a.scoreCard1.getText().toString());
        assertEquals("Southern Lions", a.headerTitle2.getText().toString());
        assertEquals("145-3 (31.2)", a.scoreCard2.getText().toString());
        assertTrue(a.ing2.getExpanded());
        assertFalse(a.ing1.getExpanded());
        assertEquals(View.VISIBLE, a.batting2.getVisibility());
        assertEquals(View.GONE, a.batting1.getVisibility());
        assertEquals(View.GONE, a.linearLayout.getVisibility());

        // 5 batters, then Extras, Total and Yet to Bat
        assertEquals(8, a.batting2.getChildCount());
        // Only the first 11 characters are compared, exactly "C. Smith|44", so the later columns
        // can change without breaking this check.
        assertEquals("C. Smith|44", row(a.batting2, 0).substring(0, 11));
        assertTrue(row(a.batting2, 0).endsWith("|hit wkt b J. Nair"));
        assertTrue(row(a.batting2, 3).startsWith("M. Wilson|38|") && row(a.batting2, 3).endsWith("|batting"));
        // Rows 5 to 7 follow the five batters: extras with its breakdown, the total, then the
        // players still to come.
        assertEquals("Extras|6|(b 0, lb 2, w 3, nb 1, p 0)", row(a.batting2, 5));
        assertEquals("Total|145-3 (31.2)", row(a.batting2, 6));
        assertEquals("Yet to Bat|A. Lewis, D. Walker, G. Hall, K. Young, N. King, S. Wright", row(a.batting2, 7));
        assertEquals(5, a.bowling2.getChildCount());
        // Twelve characters cover "F. Mehta|7.0", the bowler's name and overs.
        assertEquals("F. Mehta|7.0", row(a.bowling2, 0).substring(0, 12));
        assertEquals(3, a.fallWickets2.getChildCount());
        // A fall-of-wickets row reads batter, score at the wicket, then the over.
        assertEquals("C. Smith|44-1|8.2", row(a.fallWickets2, 0));

        // the collapsed first innings is filled too
        assertEquals(12, a.batting1.getChildCount());
        assertTrue(row(a.batting1, 0).endsWith("|c M. Wilson b K. Young"));
        assertEquals("Yet to Bat|M. Bose, R. Gill", row(a.batting1, 11));
        assertEquals(5, a.bowling1.getChildCount());
        assertEquals(7, a.fallWickets1.getChildCount());
    }

    @Test
    public void finishedMatchShowsNotOutAndDidNotBat() {
        // Match 505 is finished, so batters still in read "not out" instead of "batting", and the
        // last row is titled Did not Bat.
        LiveScore a = open(505, 31, "Southern Lions", "Western Eagles", 0);
        assertEquals("Western Eagles won by 6 wickets", a.matchStatus.getText().toString());
        assertEquals("220-4 (46.1)", a.scoreCard2.getText().toString());
        assertTrue(row(a.batting2, 4).startsWith("T. Price|") && row(a.batting2, 4).endsWith("|not out"));
        // names only: the runs, balls, fours, sixes and strike-rate columns are hidden
        assertEquals("Did not Bat|F. Lloyd, J. Owen, M. Reed, R. Cole, A. Grant", row(a.batting2, 8));
        assertTrue(row(a.batting1, 10).endsWith("|not out"));
    }

    @Test
    public void tappingAHeaderExpandsThatCardAndCollapsesTheOther() {
        // Header taps act like an accordion: opening one card closes the other, and tapping the
        // open header again leaves both collapsed.
        LiveScore a = open(501, 31, "Northern Hawks", "Southern Lions", 1);
        a.header1.performClick();
        assertTrue(a.ing1.getExpanded());
        assertFalse(a.ing2.getExpanded());
        assertEquals(View.VISIBLE, a.bowling1.getVisibility());
        assertEquals(View.GONE, a.bowling2.getVisibility());
        a.header2.performClick();
        assertTrue(a.ing2.getExpanded());
        assertFalse(a.ing1.getExpanded());
        a.header2.performClick();
        assertFalse(a.ing2.getExpanded());
        // Collapsing a card also hides its detail sections, as shown here by the fall-of-wickets
        // list.
        assertEquals(View.GONE, a.fallWickets2.getVisibility());
    }

    @Test
    public void unknownMatchShowsSomethingWentWrong() {
        // Match 504 has no scorecard, so the error text replaces the status and both innings cards
        // are hidden.
        LiveScore a = open(504, 32, "Northern Hawks", "Eastern Tigers", 1);
        assertEquals("Something went wrong!!", a.matchStatus.getText().toString());
        assertEquals(View.GONE, a.ing1.getVisibility());
        assertEquals(View.GONE, a.ing2.getVisibility());
        assertEquals(View.GONE, a.linearLayout.getVisibility());
    }

    /**
     * Every entry scores 1 run off 2 balls, so only is_out and the optional pavilion object vary;
     * pavilion is appended raw as a JSON object literal.
     */
    private static String bat(int id, int isOut, String pavilion) {
        return "{\"player_id\":" + id + ",\"runs_scored\":1,\"balls_faced\":2,\"fours\":0,\"sixes\":0,"
                + "\"strike_rate\":50.0,\"is_out\":" + isOut + (pavilion == null ? "" : ",\"pavilion\":" + pavilion) + "}";
    }

    @Test
    public void dismissalTextsAndTheDidNotBatList() throws Exception {
        // The scorecard-less match only supplies a constructed activity; playersMap is then filled
        // by hand so ids 1, 8 and 9 resolve to P, F and W.
        LiveScore a = open(504, 32, "A", "B", 1);
        a.playersMap.put(1L, "P");
        a.playersMap.put(8L, "F");
        a.playersMap.put(9L, "W");
        // One pavilion per out_type from 1 to 10, with type 6 given twice: first with a distinct
        // thrower and catcher, then with the same player in both roles.
        String[] pavilions = {
                "{\"out_type\":1,\"bowler\":9}", "{\"out_type\":2,\"caught_by\":8,\"bowler\":9}",
                "{\"out_type\":3,\"bowler\":9}", "{\"out_type\":4,\"bowler\":9}",
                "{\"out_type\":5,\"stump_by\":8,\"bowler\":9}", "{\"out_type\":6,\"thrower\":8,\"catcher\":9}",
                "{\"out_type\":6,\"thrower\":8,\"catcher\":8}", "{\"out_type\":7,\"bowler\":9}",
                "{\"out_type\":8}", "{\"out_type\":9}", "{\"out_type\":10}"};
        StringBuilder batting = new StringBuilder();
        for (String p : pavilions) {
            batting.append(bat(1, 1, p)).append(',');
        }
        // Two entries without a pavilion close the list, one with is_out 0 and one with is_out 2.
        batting.append(bat(1, 0, null)).append(',').append(bat(1, 2, null));
        // did_not_bat lists 8, which is in playersMap, and 77, which is not.
        String info = "{\"batting\":[" + batting + "],"
                + "\"extras\":{\"total_extras\":3,\"bye\":1,\"leg_bye\":0,\"wides\":2,\"no_balls\":0,\"panalty_runs\":0},"
                + "\"scorecard\":{\"score\":90,\"wickets\":9,\"overs\":20.0,\"team\":5},"
                + "\"did_not_bat\":{\"players\":[8,77]}}";
        // The innings sits under a caller-chosen key, here "x", which must match the second
        // argument passed to getBatsmens.
        JSONObject json = new JSONObject("{\"x\":{\"batting_info\":" + info + "}}");

        // getBatsmens is private, so it is reached by reflection; the boolean is true for the live
        // case and false for the finished case below.
        Method getBatsmens = LiveScore.class.getDeclaredMethod("getBatsmens", JSONObject.class, String.class, boolean.class);
        getBatsmens.setAccessible(true);
        List<LiveScorePlayer> live = (List<LiveScorePlayer>) getBatsmens.invoke(a, json, "x", true);
        // Traced: out_type 1 with bowler 9 reads "c & b W"; type 6 with thrower 8 and catcher 9
        // gives "runout (F/W)", but with both set to 8 only "runout (F)"; type 10 gives an empty
        // text; and the unknown id 77 prints as "null" in the last row.
        String[] expected = {"c & b W", "c F b W", "b W", "lbw W", "st F b W", "runout (F/W)", "runout (F)",
                "hit wkt b W", "OBS", "Other", "", "batting", "",
                "(b 1, lb 0, w 2, nb 0, p 0)", "90-9 (20.0)", "F, null"};
        // Sixteen rows: thirteen batters, then Extras, Total and Yet to Bat.
        assertEquals(expected.length, live.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], live.get(i).getPavilion());
        }
        assertEquals("Yet to Bat", live.get(15).getPlayerName());

        // a finished match, no one left to bat
        json.getJSONObject("x").getJSONObject("batting_info").getJSONObject("did_not_bat").put("players", new org.json.JSONArray());
        List<LiveScorePlayer> done = (List<LiveScorePlayer>) getBatsmens.invoke(a, json, "x", false);
        // Index 11 is the is_out 0 batter, who now reads "not out" rather than "batting".
        assertEquals("not out", done.get(11).getPavilion());
        assertEquals("Did not Bat", done.get(15).getPlayerName());
        // With nobody left, the Did not Bat row carries an empty list text.
        assertEquals("", done.get(15).getPavilion());
    }
}
