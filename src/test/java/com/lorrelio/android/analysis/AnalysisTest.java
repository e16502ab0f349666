/*
 * Robolectric tests for the Analysis screen and its child fragments, run against the stub server.
 * A fresh user signs in before each test; helpers build a Match, start Analysis with it under
 * "matchObject", wait until the "team" tab exists and let pending work settle. Page contents are
 * read back as flat strings, spinner entries first and then each list row's texts joined by "|",
 * so one equality check covers a whole page. Other tests call the JSON conversion methods directly
 * or host a BattingChildFragment on its own with hand-built arguments.
 */
package com.lorrelio.android.analysis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.TestSupport;
import com.lorrelio.android.analysis.batting.BattingChildFragment;
import com.lorrelio.android.pojos.Match;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The analysis screen against the replacement server's upcoming matches 502 (with analysis) and
 * 503 (without).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /**
     * Runs before each test, so every request carries a newly registered user's key.
     */
    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    /**
     * Sets only the ids and names used here; the series id follows the match, 31 for 502 and 32
     * for any other id such as 503.
     */
    static Match match(long matchId, long team1, String name1, long team2, String name2) {
        Match match = new Match();
        match.setMatch_id(matchId);
        match.setSeries_id(matchId == 502 ? 31 : 32);
        match.setTeam_1(team1);
        match.setTeam_2(team2);
        match.setTeam_1_name(name1);
        match.setTeam_2_name(name2);
        return match;
    }

    /**
     * Waits until the tab host holds a spec tagged "team", then settles so the tabs' fragments are
     * attached before callers look at them.
     */
    static Analysis open(Match match) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Analysis.class);
        // Passed as a Parcelable extra under the key Analysis reads.
        intent.putExtra("matchObject", match);
        final Analysis activity = Robolectric.buildActivity(Analysis.class, intent).setup().get();
        TestSupport.idleUntil(() -> shadowOf(activity.host).getSpecByTag("team") != null);
        settle();
        return activity;
    }

    /** Opens Analysis and switches to the tab with the tag; returns that tab's view. */
    static View tab(Match match, String tag) {
        Analysis activity = open(match);
        activity.host.setCurrentTabByTag(tag);
        settle();
        // The fragment carries the same tag as its tab; the settle above gives it time to create
        // its view.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Runs pending fragment transactions and layout passes. */
    static void settle() {
        // Moves the main looper's clock on by 500 ms, so tasks posted or delayed within that
        // window run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A missing id or a view that is not a TextView throws, which fails the test.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Spinner entries, then per list row its texts joined by "|". */
    static List<String> page(View root, int spinnerId, int listId) {
        List<String> out = new ArrayList<>();
        AdapterView<?> spinner = (AdapterView<?>) root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            out.add(spinner.getItemAtPosition(i).toString());
        }
        ListView list = (ListView) root.findViewById(listId);
        // Each row is built through the adapter with no recycled view instead of read from the
        // ListView's children, so rows outside the visible area are included as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), row);
            out.add(row.toString());
        }
        return out;
    }

    /**
     * Depth-first; the first text gets no separator, and an empty TextView still adds one, so
     * texts "A", "B" and "" give "A|B|".
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void opensWithTwoTeamTabsAndTheTeamTab() {
        // Tags t1 and t2 are the two team tabs, labelled with the names given to match().
        Analysis a = open(match(502, 3, "Eastern Tigers", 4, "Western Eagles"));
        assertEquals("Eastern Tigers", shadowOf(shadowOf(a.host).getSpecByTag("t1")).getIndicatorLabel());
        assertEquals("Western Eagles", shadowOf(shadowOf(a.host).getSpecByTag("t2")).getIndicatorLabel());
        assertEquals("Team", shadowOf(shadowOf(a.host).getSpecByTag("team")).getIndicatorLabel());
        assertEquals("t1", a.host.getCurrentTabTag());
        // The loader layout is gone once loading has finished.
        assertEquals(View.GONE, a.linearLayout.getVisibility());
    }

    @Test
    public void failedTossRequestHidesTheLoaderAndSaysSo() {
        // Points requests at a path the stub server does not serve, so the toss request fails; the
        // finally block restores the real url.
        System.setProperty("stackxi.base_url", TestSupport.server().baseUrl() + "missing/");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Analysis.class);
            Analysis a = Robolectric.buildActivity(Analysis.class, intent.putExtra("matchObject", match(502, 3, "A", 4, "B"))).setup().get();
            // Waits for the error toast instead of calling open(), which would wait for a "team"
            // tab.
            TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, a.linearLayout.getVisibility());
        } finally {
            // server() resets the base url property on every call, undoing the change above for
            // later tests.
            TestSupport.server();
        }
    }

    @Test
    public void stateIsSavedWhenATossOptionHoldsANestedValue() {
        Analysis a = open(match(502, 3, "Eastern Tigers", 4, "Western Eagles"));
        // Switching to t2 creates that tab's fragment, whose state is then saved with the rest.
        a.host.setCurrentTabByTag("t2");
        settle();
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(a, state);
        // Writing the saved Bundle into a Parcel throws if any saved value cannot be parcelled, so
        // the test passes only when every nested toss value can be written.
        Parcel.obtain().writeBundle(state);
    }

    @Test
    public void teamTabShowsTossBattingAndBowlingPages() {
        // t2 is team 2's tab, so the title and the stats name Western Eagles.
        View root = tab(match(502, 3, "Eastern Tigers", 4, "Western Eagles"), "t2");
        assertEquals("Eastern Tigers v Western Eagles - Western Eagles Stats",
                ((Toolbar) root.findViewById(R.id.tbAnalysis)).getTitle().toString());
        TabLayout tabs = (TabLayout) root.findViewById(R.id.tlMatchAnalysis);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Toss", tabs.getTabAt(0).getText().toString());
        assertEquals("Bowling", tabs.getTabAt(2).getText().toString());

        assertEquals("Western Eagles", text(root, R.id.tvTossTeamName));
        // Two spinner header strings, then one row per record with its title and a count.
        assertEquals(Arrays.asList("Lost the toss", "Won the toss", "Batted first|5", "Won the match after losing the toss|3"),
                page(root, R.id.spTossTeam, R.id.lvToss));
        List<String> batting = page(root, R.id.spBatTeam, R.id.lvBatting);
        // Rows hold a record title followed by name and value(matches) pairs, as many pairs as the
        // record has players.
        assertEquals(Arrays.asList("Top run scorers", "Best strike rates",
                "Most runs in the last 10 matches|E. Jones|412(10)|L. Hughes|377(10)|H. Evans|301(9)|T. Price|254(10)",
                "Best average against Eastern Tigers|L. Hughes|61.5(6)|E. Jones|48.2(7)|P. Morgan|39.0(5)"), batting);

        ((ViewPager) root.findViewById(R.id.vpMatchAnalysis)).setCurrentItem(2);
        // Moving the pager to the third page lets the bowling fragment build its view before it is
        // read.
        settle();
        List<String> bowling = page(root, R.id.spBowlTeam, R.id.lvBowling);
        assertEquals(Arrays.asList("Best economy", "Top wicket takers",
                "Lowest economy (min 20 overs)|R. Cole|4.12(9)|M. Reed|4.55(10)|J. Owen|4.87(8)",
                "Best economy against Eastern Tigers|A. Grant|3.90(4)|R. Cole|4.20(5)"), bowling);
    }

    @Test
    public void teamTabShowsBothPredictedElevens() {
        View root = tab(match(502, 3, "Eastern Tigers", 4, "Western Eagles"), "team");
        assertEquals("Eastern Tigers Vs Western Eagles - Predictions",
                ((Toolbar) root.findViewById(R.id.tbTeamPrediction)).getTitle().toString());
        ViewPager pager = (ViewPager) root.findViewById(R.id.vpTeamPrediction);
        assertEquals("Team 1", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Team 2", pager.getAdapter().getPageTitle(1).toString());

        // instantiateItem returns the fragment at that pager position; its view is read directly.
        View team1 = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals("D. Perera", text(team1, R.id.tvPlayer1Name));
        assertEquals("E. Dias", text(team1, R.id.tvPlayer7Name));
        assertEquals("H. Costa", text(team1, R.id.tvPlayer8Name));
        // C and VC mark captain and vice-captain; a badge with neither role is GONE.
        assertEquals("C", text(team1, R.id.tvPlayerBadge1));
        assertEquals("VC", text(team1, R.id.tvPlayerBadge3));
        assertEquals(View.VISIBLE, team1.findViewById(R.id.tvPlayerBadge3).getVisibility());
        assertEquals(View.GONE, team1.findViewById(R.id.tvPlayerBadge2).getVisibility());
        // Match 502 has both predicted elevens, so the "updated soon" text is hidden.
        assertEquals(View.GONE, team1.findViewById(R.id.tvTeamUpdatedSoon).getVisibility());
        View team2 = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals("F. Lloyd", text(team2, R.id.tvPlayer7Name));
        assertEquals("C", text(team2, R.id.tvPlayerBadge2));
        assertEquals("VC", text(team2, R.id.tvPlayerBadge5));
    }

    @Test
    public void teamWithoutPredictionSaysItWillBeUpdated() {
        // Match 503 has no predictions, so both team pages show the placeholder instead of
        // players.
        ViewPager pager = (ViewPager) tab(match(503, 5, "Central Falcons", 6, "Coastal Sharks"), "team")
                .findViewById(R.id.vpTeamPrediction);
        for (int i = 0; i < 2; i++) {
            View team = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            assertEquals(View.VISIBLE, team.findViewById(R.id.tvTeamUpdatedSoon).getVisibility());
            assertEquals("Team will be updated soon", text(team, R.id.tvTeamUpdatedSoon));
        }
    }

    @Test
    public void conversionRules() throws Exception {
        // Only created, not set up, because the conversion methods below are called directly.
        Analysis a = Robolectric.buildActivity(Analysis.class).get();
        // toss: a string value names a header, its options sit under key + "_data", headers go in key
        // order, option values stay as they are, and a header without options ends the conversion
        LinkedHashMap<String, List<LinkedHashMap<String, Object>>> toss = a.constructTossData(new LinkedHashMap<>(),
                new JSONObject("{\"b\":\"Second\",\"b_data\":[{\"record\":\"r2\",\"matches\":2}],\"n\":5,"
                        + "\"a\":\"First\",\"a_data\":[{\"record\":\"r1\",\"matches\":1}],\"c\":\"Broken\",\"d\":\"Lost\",\"d_data\":[]}"));
        // Trace: the keys sorted give a, a_data, b, b_data, c; "n" holds a number and is passed
        // over, "c" has no c_data and ends the conversion, so "d" with its empty options never
        // appears.
        assertEquals(Arrays.asList("First", "Second"), new ArrayList<>(toss.keySet()));
        assertEquals("[{record=r1, matches=1}]", toss.get("First").toString());
        // The number stays an Integer 1 instead of becoming a string.
        assertEquals(1, toss.get("First").get(0).get("matches"));

        // batting/bowling: null slots skipped, only strings and arrays kept
        LinkedHashMap<String, List<LinkedHashMap<String, Object>>> bat = a.constructBattingOrBowlingData(new LinkedHashMap<>(),
                new JSONObject("{\"k\":\"Head\",\"k_data\":[null,{\"record\":\"r\",\"matches\":3,\"best\":true,"
                        + "\"o\":{},\"players\":[{\"id\":7,\"rank\":1}]}]}"));
        // The null slot in k_data is skipped, leaving one record.
        assertEquals(1, bat.get("Head").size());
        // matches (number), best (boolean) and o (object) are dropped; record and players keep
        // their order.
        assertEquals(Arrays.asList("record", "players"), new ArrayList<>(bat.get("Head").get(0).keySet()));
        // The players array became a list of maps, with id as the Integer 7.
        assertEquals(7, ((List<HashMap<String, Object>>) bat.get("Head").get(0).get("players")).get(0).get("id"));

        // predictions: one row appended per team, arrays become lists of maps; a bad team adds nothing
        ArrayList<LinkedHashMap<String, Object>> teams = new ArrayList<>();
        // The same list passed in comes back with one row appended.
        assertEquals(teams, a.constructPredictions(teams, new JSONObject("{\"team_no\":1,\"players\":[{\"id\":5,\"name\":\"N\"}]}")));
        // Here players holds a bare number instead of objects, so this team adds no row.
        a.constructPredictions(teams, new JSONObject("{\"team_no\":2,\"players\":[5]}"));
        // Only the first team's row is present.
        assertEquals("[{team_no=1, players=[{id=5, name=N}]}]", teams.toString());
    }

    @Test
    public void onlyRanksOneToFourFillAColumn() {
        LinkedHashMap<String, Object> record = new LinkedHashMap<>();
        record.put("record", "R");
        List<HashMap<String, Object>> players = new ArrayList<>();
        // Added out of order as ranks 2, 5, 1; the row shows P1 then P2, and rank 5 fills no
        // column.
        for (int rank : new int[]{2, 5, 1}) {
            HashMap<String, Object> p = new HashMap<>();
            p.put("id", rank);
            p.put("name", "P" + rank);
            p.put("rank", rank);
            p.put("matches", 3);
            p.put("metric", "m" + rank);
            players.add(p);
        }
        record.put("players", players);
        LinkedHashMap<String, List<LinkedHashMap<String, Object>>> options = new LinkedHashMap<>();
        options.put("H", new ArrayList<>(Arrays.asList(record)));
        Match match = match(502, 3, "A", 4, "B");
        // Set to team 1's name, as it would be for a team tab.
        match.setUserSelectedTeam("A");
        Bundle args = new Bundle();
        args.putParcelable("matchObject", match);
        args.putSerializable("battingOptions", options);
        // Image urls point at a local address; the assertion below reads only texts.
        args.putString("s3_bucket", "http://127.0.0.1:1/s3");
        BattingChildFragment fragment = new BattingChildFragment();
        fragment.setArguments(args);
        // A plain FragmentActivity hosts the fragment on its own, without Analysis.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so after settling its view exists.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        // Columns three and four are empty, which shows as the two trailing separators in
        // "R|P1|m1(3)|P2|m2(3)||".
        assertEquals(Arrays.asList("H", "R|P1|m1(3)|P2|m2(3)||"), page(fragment.getView(), R.id.spBatTeam, R.id.lvBatting));
    }
}
