/*
 * Shows the scorecard of one cricket match, either in progress or finished, as two expandable
 * innings cards. onCreate reads the intent extras, starts one of two POST requests and binds the
 * views inside each card. The success handler fills playersMap and teamsMap, then for each innings
 * present turns the JSON into LiveScorePlayer lists with getBatsmens, getBowlers and
 * getFallWickets and inflates one row per entry with the matching construct method. The two maps
 * are shared state that every parse step reads, so they must be filled before parsing starts. A
 * loader layout shows while the request runs and is hidden once rows are built or an error message
 * replaces the cards.
 */
package com.lorrelio.android.home.tabs.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lorrelio.android.R;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.RestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs the extras "live" (1 or 0) and "matchObject" (a parcelable Match); any other value of
 * "live" sends no request and leaves the cards empty.
 */
public class LiveScore extends AppCompatActivity {

    /**
     * The match from the intent; it supplies the title text and the series, match and format ids
     * sent with each request.
     */
    Match match;
    ActionBar actionBar;
    /**
     * Shows the status string from match_info, or the fixed error text when the request or parsing
     * fails.
     */
    TextView matchStatus;
    /**
     * The tappable header of each innings card; a tap toggles that card and clears the other
     * card's expanded flag.
     */
    RelativeLayout header1,header2;
    /**
     * Team name and "score-wickets (overs)" text for each header, written by getBatsmens for
     * innings_1 and innings_2.
     */
    TextView headerTitle1,headerTitle2,scoreCard1,scoreCard2;
    /**
     * Cards for innings_1 and innings_2, both started collapsed in onCreate.
     */
    ExpandableCardView ing1, ing2;
    /**
     * Row containers inside the first card; the construct methods only append rows to them, so
     * each is meant to be filled once per request.
     */
    LinearLayout batting1, bowling1, fallWickets1;
    /**
     * The same three ids looked up inside the second card; because both cards use identical child
     * ids, each lookup is scoped to its own card.
     */
    LinearLayout batting2, bowling2, fallWickets2;
    /**
     * Loader layout, made visible in onStart and hidden on failure, on a parse error, or after
     * rows are built.
     */
    LinearLayout linearLayout;

    private String TAG = getClass().getName();
    /**
     * Player id to display name, filled from the response's "players" array before any innings is
     * parsed. A missing id returns null, which string concatenation prints as "null". Entries are
     * only added or replaced by id, never removed.
     */
    HashMap<Long,String> playersMap=new HashMap<>();
    /**
     * Team id to name, taken from match_info and read by getBatsmens for each header title.
     */
    HashMap<Long,String> teamsMap=new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livescore_activity);
        matchStatus = findViewById(R.id.tvLiveMatchStatus);
        linearLayout = findViewById(R.id.llLiveScoreLoader);

        // The intent must carry extras; with none, getExtras gives null and the next line throws.
        Bundle bd=getIntent().getExtras();
        // 1 selects the live request and 0 the finished-match request.
        int live=bd.getInt("live");
        actionBar=getSupportActionBar();
        // Shows the up arrow; tapping it reaches onOptionsItemSelected, which goes back.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        match=bd.getParcelable("matchObject");
        // Title reads "A Vs B" from the two team names stored on the Match.
        actionBar.setTitle(match.getTeam_1_name()+" Vs "+match.getTeam_2_name());

        // The request starts before the card views below are bound. Its handlers use ing1, ing2,
        // the headers and the row containers, so they depend on the callbacks arriving only after
        // onCreate has returned.
        if (live == 1)
        {
            getLiveScoreFromAPI();
        }
        else if(live==0)
        {
            getHistoryScoreFromAPI();
        }

        ing1=findViewById(R.id.ecvInnings1);
        // Both cards start collapsed; the success handler later expands innings_2 when both
        // innings exist, otherwise innings_1.
        ing1.setExpanded(false);

        ing2=findViewById(R.id.ecvInnings2);
        ing2.setExpanded(false);

        // Each card holds a header with the same id, so the lookup goes through the card to get
        // that card's own instance.
        header1=ing1.findViewById(R.id.rlLiveScoreHeader);
        header2=ing2.findViewById(R.id.rlLiveScoreHeader);

        headerTitle1=header1.findViewById(R.id.tvLiveScoreTitle);
        headerTitle2=header2.findViewById(R.id.tvLiveScoreTitle);

        scoreCard1=header1.findViewById(R.id.tvLiveScoreCard);
        scoreCard2=header2.findViewById(R.id.tvLiveScoreCard);


        // Accordion behaviour: the tapped card flips its expanded flag and is told to apply the
        // change, and the other card's flag is set false. For example, tapping header1 while card
        // 2 is open sets card 1 expanded and card 2 not expanded.
        header1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ing1.setExpanded(!ing1.getExpanded());
                ing1.onExpansionToggled();
                ing2.setExpanded(false);

            }
        });
        // Mirror of the first listener with the two cards swapped.
        header2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ing2.setExpanded(!ing2.getExpanded());
                ing2.onExpansionToggled();
                ing1.setExpanded(false);
            }
        });

        //batting , bowling , FallOfWickets Ist Innings
        batting1=ing1.findViewById(R.id.llLiveBatting);
        bowling1=ing1.findViewById(R.id.llLiveBowling);
        fallWickets1=ing1.findViewById(R.id.llLiveFallOfWickets);

        //batting , bowling , FallOfWickets IInd Innings
        batting2=ing2.findViewById(R.id.llLiveBatting);
        bowling2=ing2.findViewById(R.id.llLiveBowling);
        fallWickets2=ing2.findViewById(R.id.llLiveFallOfWickets);


    }

    /**
     * Appends one fall-of-wickets row per entry, in list order. The score column shows
     * "score-wicket number", so score 80 at wicket 2 gives "80-2"; the overs column shows the
     * value getFallWickets stored in the oversBowled field.
     */
    private void constructFallOfWickets(LinearLayout layout,List<LiveScorePlayer> data)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < data.size(); i++) {
            // Each row is inflated without a parent and then appended with addView, giving one new
            // row view per entry.
            View view = inflater.inflate(R.layout.livescore_fall_of_wickets_row, null);
            TextView tvLiveFallWicketPlayer = view.findViewById(R.id.tvLiveFallWicketPlayer);
            TextView tvLiveFallWicketScore = view.findViewById(R.id.tvLiveFallWicketScore);
            TextView tvLiveFallWicketOvers = view.findViewById(R.id.tvLiveFallWicketOvers);

            LiveScorePlayer player=data.get(i);
            tvLiveFallWicketPlayer.setText(player.getPlayerName());
            tvLiveFallWicketScore.setText(player.getRunsScored()+"-"+player.getWickets());
            // Appending "" turns the double into text, so 6.6 shows as "6.6".
            tvLiveFallWicketOvers.setText(player.getOversBowled()+"");
            layout.addView(view);
        }
    }

    /**
     * Appends one bowler row per entry in list order, with overs, maidens, runs given, wickets and
     * economy each turned into text by appending "".
     */
    private void constructBowling(LinearLayout layout,List<LiveScorePlayer> data)
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < data.size(); i++) {
            View view = inflater.inflate(R.layout.livescore_bowlers_row, null);
            TextView tvLiveBowlerName = view.findViewById(R.id.tvLiveBowlerName);
            TextView tvLiveOversBowled = view.findViewById(R.id.tvLiveOversBowled);
            TextView tvLiveMaidens = view.findViewById(R.id.tvLiveMaidens);
            TextView tvLiveRunsGiven = view.findViewById(R.id.tvLiveRunsGiven);
            TextView tvLiveWickets = view.findViewById(R.id.tvLiveWickets);
            TextView tvLiveEconomy = view.findViewById(R.id.tvLiveEconomy);

            LiveScorePlayer player=data.get(i);
            tvLiveBowlerName.setText(player.getPlayerName());
            tvLiveOversBowled.setText(player.getOversBowled()+"");
            tvLiveMaidens.setText(player.getMaidens()+"");
            tvLiveRunsGiven.setText(player.getRunsGiven()+"");
            tvLiveWickets.setText(player.getWickets()+"");
            tvLiveEconomy.setText(player.getEconomyRate()+"");

            layout.addView(view);

        }
    }

    /**
     * Adds one row per entry. Rows named Extras, Total, Yet to Bat or Did not Bat hide the numeric
     * columns that do not apply to them.
     */
    private void constructBatting(LinearLayout layout,List<LiveScorePlayer> data)
    {
        // One inflater serves every row of this call; each row gets fresh views, so visibility set
        // for one row never carries over to the next.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < data.size(); i++) {
            View view = inflater.inflate(R.layout.livescore_batsmen_row, null);
            TextView tvLiveBatsmenName = view.findViewById(R.id.tvLiveBatsmenName);
            TextView tvLiveRunsScored = view.findViewById(R.id.tvLiveRunsScored);
            TextView tvLiveBallsFaced = view.findViewById(R.id.tvLiveBallsFaced);
            TextView tvLiveFours = view.findViewById(R.id.tvLiveFours);
            TextView tvLiveSixes = view.findViewById(R.id.tvLiveSixes);
            TextView tvLiveSR = view.findViewById(R.id.tvLiveSR);
            TextView tvLivePavilion = view.findViewById(R.id.tvLivePavilion);

            LiveScorePlayer player=data.get(i);
            String playerName=player.getPlayerName();
            // Lower-casing lets the checks below match the names "Extras", "Total", "Yet to Bat"
            // and "Did not Bat" that getBatsmens assigns; a real player whose name lower-cases to
            // one of these would be drawn the same way.
            String pName=playerName.toLowerCase();

            // The runs column shows the total extras and the balls column is reused for the
            // breakdown text, e.g. 6 with "(b 0, lb 1, w 5, nb 0, p 0)".
            if (pName.equals("extras"))
            {
                tvLiveBatsmenName.setText(playerName);
                tvLiveRunsScored.setText(player.getRunsScored()+"");
                tvLiveFours.setVisibility(View.GONE);
                tvLiveSixes.setVisibility(View.GONE);
                tvLiveSR.setVisibility(View.GONE);
                tvLiveBallsFaced.setText(player.getPavilion());
            }
            else if (pName.equals("total"))
            {
                tvLiveBatsmenName.setText(playerName);
                tvLiveRunsScored.setText(player.getPavilion());
                tvLiveBallsFaced.setVisibility(View.GONE);
                tvLiveFours.setVisibility(View.GONE);
                tvLiveSixes.setVisibility(View.GONE);
                tvLiveSR.setVisibility(View.GONE);

            }
            else if(pName.equals("yet to bat") || pName.equals("did not bat"))
            {
                tvLiveBatsmenName.setText(playerName);
                tvLiveRunsScored.setVisibility(View.GONE);
                tvLiveBallsFaced.setVisibility(View.GONE);
                tvLiveFours.setVisibility(View.GONE);
                tvLiveSixes.setVisibility(View.GONE);
                tvLiveSR.setVisibility(View.GONE);
                tvLivePavilion.setText(player.getPavilion());
            }
            else
            {
                tvLiveRunsScored.setVisibility(View.VISIBLE);
                tvLiveBallsFaced.setVisibility(View.VISIBLE);
                tvLiveFours.setVisibility(View.VISIBLE);
                tvLiveSixes.setVisibility(View.VISIBLE);
                tvLiveSR.setVisibility(View.VISIBLE);
                tvLivePavilion.setVisibility(View.VISIBLE);

                // Regular batters show all six values; strike rate is a double, so it prints like
                // 56.06, and the pavilion column shows the dismissal or not-out text built in
                // getBatsmens.
                tvLiveBatsmenName.setText(playerName);
                tvLiveRunsScored.setText(player.getRunsScored()+"");
                tvLiveBallsFaced.setText(player.getBallsFaced()+"");
                tvLiveFours.setText(player.getFours()+"");
                tvLiveSixes.setText(player.getSixes()+"");
                tvLiveSR.setText(player.getStrikeRate()+"");
                tvLivePavilion.setText(player.getPavilion());
            }
            layout.addView(view);
        }
    }

    /**
     * Reads innings[str].batting_info.fall_of_wickets into LiveScorePlayer entries, storing the
     * score in runsScored, the wicket number in wickets and the overs in oversBowled. Any JSON
     * error is printed and the entries read so far are returned, so a missing key gives an empty
     * or shortened list rather than an exception.
     */
    private List<LiveScorePlayer> getFallWickets(JSONObject jsonObject,String str)
    {
        List<LiveScorePlayer> fallWicketsList=new ArrayList<>();
        try {

            JSONArray fallWicketsArray=jsonObject.getJSONObject(str).getJSONObject("batting_info").getJSONArray("fall_of_wickets");
            for (int i=0;i<fallWicketsArray.length();i++)
            {
                JSONObject fallWicketsObject=fallWicketsArray.getJSONObject(i);
                LiveScorePlayer player=new LiveScorePlayer();

                long playerid=fallWicketsObject.getLong("player_id");
                player.setPlayerId(playerid);
                // The name comes from playersMap, so the players array must already have been
                // loaded.
                player.setPlayerName(playersMap.get(playerid));

                int runsScored=fallWicketsObject.getInt("score");
                player.setRunsScored(runsScored);

                int wickets=fallWicketsObject.getInt("wicket_no");
                player.setWickets(wickets);

                double overs=fallWicketsObject.getDouble("overs");
                player.setOversBowled(overs);

                fallWicketsList.add(player);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return fallWicketsList;
    }

    /**
     * Reads innings[str].bowling_info, an array sitting directly under the innings object rather
     * than inside batting_info. As with the other readers, an error is printed and the partial
     * list is returned.
     */
    private List<LiveScorePlayer> getBowlers(JSONObject jsonObject,String str)
    {
        List<LiveScorePlayer> bowlers=new ArrayList<>();
        try {
            //bowling start
            JSONArray bowling_info=jsonObject.getJSONObject(str).getJSONArray("bowling_info");
            for (int i=0;i<bowling_info.length();i++)
            {
                JSONObject bowlingObject=bowling_info.getJSONObject(i);
                LiveScorePlayer player=new LiveScorePlayer();

                long playerid=bowlingObject.getLong("player_id");
                player.setPlayerId(playerid);
                player.setPlayerName(playersMap.get(playerid));

                double overs=bowlingObject.getDouble("overs_bowled");
                player.setOversBowled(overs);

                int maidens=bowlingObject.getInt("maidens");
                player.setMaidens(maidens);

                int runs=bowlingObject.getInt("runs_given");
                player.setRunsGiven(runs);

                int wickets=bowlingObject.getInt("wickets");
                player.setWickets(wickets);

                // Economy is taken from the payload as given, not computed from runs and overs
                // here.
                double economy_rate=bowlingObject.getDouble("economy");
                player.setEconomyRate(economy_rate);
                bowlers.add(player);
            }
            //bowling end
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return bowlers;
    }

    /**
     * Builds the batting list for innings str: one entry per batter, then Extras, Total and a
     * did-not-bat entry, in that order. It also writes the header title and score text of card 1
     * for "innings_1" or card 2 for "innings_2", so it touches views and needs teamsMap filled
     * first. live picks "batting" and "Yet to Bat" over "not out" and "Did not Bat". An exception
     * stops work where it happened and returns what was added so far.
     */
    private List<LiveScorePlayer> getBatsmens(JSONObject jsonObject,String str,boolean live)
    {
        List<LiveScorePlayer> batsmens=new ArrayList<>();
        try {
            //batting start
            JSONObject batting_info=jsonObject.getJSONObject(str).getJSONObject("batting_info");
            JSONArray batting=batting_info.getJSONArray("batting");
            for (int i=0;i<batting.length();i++)
            {
                JSONObject battingObject=batting.getJSONObject(i);
                LiveScorePlayer player=new LiveScorePlayer();

                long playerid=battingObject.getLong("player_id");
                player.setPlayerId(playerid);
                player.setPlayerName(playersMap.get(playerid));

                int run_scored=battingObject.getInt("runs_scored");
                player.setRunsScored(run_scored);

                int balls_faced=battingObject.getInt("balls_faced");
                player.setBallsFaced(balls_faced);

                int fours=battingObject.getInt("fours");
                player.setFours(fours);

                int sixes=battingObject.getInt("sixes");
                player.setSixes(sixes);

                double strike_rate=battingObject.getDouble("strike_rate");
                player.setStrikeRate(strike_rate);


                //match status start
                String pavilion="";
                int isOut=battingObject.getInt("is_out");
                int out_type=0;
                // Going by the texts built: 1 caught and bowled, 2 caught, 3 bowled, 4 lbw, 5
                // stumped, 6 run out, 7 hit wicket, while 8 and 9 give the fixed texts "OBS" and
                // "Other". Any other code leaves the text empty.
                if (isOut==1)
                {
                    JSONObject pavilion_object=battingObject.getJSONObject("pavilion");
                    out_type=pavilion_object.getInt("out_type");
                    if (out_type==1)
                    {
                        long bowler=pavilion_object.getLong("bowler");
                        pavilion="c & b "+playersMap.get(bowler);
                    }
                    else if (out_type==2)
                    {
                        long caught_by=pavilion_object.getLong("caught_by");
                        long bowler=pavilion_object.getLong("bowler");
                        String caught=playersMap.get(caught_by);
                        // For example, caught_by named F and bowler named N give "c F b N".
                        pavilion="c "+caught+" b "+playersMap.get(bowler);

                    }
                    else if(out_type==3)
                    {
                        long bowler=pavilion_object.getLong("bowler");
                        pavilion="b "+playersMap.get(bowler);
                    }
                    else if(out_type==4)
                    {
                        long bowler=pavilion_object.getLong("bowler");
                        pavilion="lbw "+playersMap.get(bowler);
                    }
                    else if(out_type==5)
                    {
                        long stump_by=pavilion_object.getLong("stump_by");
                        long bowler=pavilion_object.getLong("bowler");
                        String stump=playersMap.get(stump_by);
                        // For example, stump_by named K and bowler named Z give "st K b Z".
                        pavilion="st "+stump+" b "+playersMap.get(bowler);
                    }
                    else if(out_type==6)
                    {
                        long catcher=pavilion_object.getLong("catcher");
                        long thrower=pavilion_object.getLong("thrower");
                        // Different thrower and catcher ids print both as "(thrower/catcher)"; the
                        // same id prints once.
                        if (catcher!=thrower)
                        pavilion="runout ("+playersMap.get(thrower)+"/"+playersMap.get(catcher)+")";
                        else
                        pavilion="runout ("+playersMap.get(thrower)+")";

                    }
                    else if(out_type==7)
                    {
                        long bowler=pavilion_object.getLong("bowler");
                        pavilion="hit wkt b "+playersMap.get(bowler);
                    }
                    else if(out_type==8)
                    {
                        pavilion="OBS";

                    }
                    else if(out_type==9)
                    {
                        pavilion="Other";
                    }

                    player.setPavilion(pavilion);
                }
                else if (isOut==0)
                {
                    // A not-out batter reads "batting" on the live scorecard and "not out" on the
                    // finished one.
                    if(live)
                    {
                        pavilion="batting";
                        player.setPavilion(pavilion);
                    }
                    else
                    {
                        pavilion="not out";
                        player.setPavilion(pavilion);
                    }
                }
                else {
                    // is_out values other than 0 and 1 give an empty pavilion text.
                    pavilion="";
                    player.setPavilion(pavilion);
                }
                //match status end
                batsmens.add(player);
            }

            //extras start
            JSONObject extras=batting_info.getJSONObject("extras");
            int total_extras=extras.getInt("total_extras");
            int bye=extras.getInt("bye");
            int leg_bye=extras.getInt("leg_bye");
            int wides=extras.getInt("wides");
            int no_balls=extras.getInt("no_balls");
            int panalty_runs=extras.getInt("panalty_runs");

            //extras end

            //scoreCard start
            JSONObject scoreCard=batting_info.getJSONObject("scorecard");
            int score=scoreCard.getInt("score");
            int wickets=scoreCard.getInt("wickets");
            double overs=scoreCard.getDouble("overs");
            long team=scoreCard.getLong("team");
            // For example, score 240, wickets 4 and overs 48.2 give "240-4 (48.2)"; the double's
            // own string form decides how overs print.
            String scoreCardString=score+"-"+wickets+" ("+overs+")";

            // Only these two keys update a header; any other str leaves both headers as they were.
            if(str.equalsIgnoreCase("innings_1"))
            {
                scoreCard1.setText(scoreCardString);
                headerTitle1.setText(teamsMap.get(team));
            }
            else if(str.equalsIgnoreCase("innings_2"))
            {
                headerTitle2.setText(teamsMap.get(team));
                scoreCard2.setText(scoreCardString);
            }

            //scoreCard end

            //extras model
            LiveScorePlayer playerExtra=new LiveScorePlayer();
            // constructBatting matches "Extras", "Total", "Yet to Bat" and "Did not Bat" in lower
            // case to choose a special row layout. Renaming them here changes how those rows are
            // drawn. These three rows always come after the batters, in this order.
            playerExtra.setPlayerName("Extras");
            playerExtra.setRunsScored(total_extras);
            // The breakdown lists bye, leg bye, wides, no balls and penalty runs, reading the
            // payload key "panalty_runs" as it is spelled.
            playerExtra.setPavilion("(b "+bye+", lb "+leg_bye+", w "+wides+", nb "+no_balls+", p "+panalty_runs+")");

            //total model
            LiveScorePlayer totalExtra=new LiveScorePlayer();
            totalExtra.setPlayerName("Total");
            // Total reuses the pavilion field to carry the scorecard text, which constructBatting
            // shows in the runs column.
            totalExtra.setPavilion(scoreCardString);

            //dnb start

            JSONArray did_not_bat=batting_info.getJSONObject("did_not_bat").getJSONArray("players");
            String dnb="";
            for (int i=0;i<did_not_bat.length();i++)
            {
                long playerid=did_not_bat.getLong(i);
                // Each id adds "name, "; an id missing from playersMap adds "null, ".
                dnb+=playersMap.get(playerid)+", ";

            }
            // Drops the trailing ", ": for two players A and B, "A, B, " becomes "A, B". With no
            // players the string stays "".
            if (dnb.length()>1)
            dnb=dnb.substring(0,dnb.length()-2);

            LiveScorePlayer dnbModel=new LiveScorePlayer();
            // The label depends on live, and constructBatting recognises both forms.
            if (live)
            {
                dnbModel.setPlayerName("Yet to Bat");
            }
            else {
                dnbModel.setPlayerName("Did not Bat");
            }

            dnbModel.setPavilion(dnb);

            //dnb end

            batsmens.add(playerExtra);
            batsmens.add(totalExtra);
            batsmens.add(dnbModel);

            //batting end

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        return batsmens;
    }

    /**
     * Parses the literal below and adds its "players" entries to playersMap, returning the parsed
     * object, or an empty JSONObject if parsing fails. The literal follows the shape the parse
     * methods read: innings keys holding batting_info and bowling_info, plus a top-level players
     * array.
     */
    private JSONObject getData() {

        try {
            String jsonStr = "{\"innings_2\": {\"batting_info\": {\"batting\": [{  \"strike_rate\": 56.06,  \"runs_scored\": 37,  \"player_id\": 576,  \"pavilion\": {    \"bowler\": 7774,    \"out_type\": 2, \"out_by\": \"c Finch b Coulter-Nile\",     \"caught_by\": 1643  },  \"sixes\": 0,  \"is_out\": 1,  \"fours\": 5,  \"balls_faced\": 66},{  \"strike_rate\": 0,  \"runs_scored\": 0,  \"player_id\": 1446,  \"pavilion\": {    \"bowler\": 7774,    \"out_type\": 2, \"out_by\": \"c Maxwell b Coulter-Nile\",   \"caught_by\": 7662  },  \"sixes\": 0,  \"is_out\": 1,  \"fours\": 0,  \"balls_faced\": 1},{  \"strike_rate\": 97.78,  \"runs_scored\": 44,  \"player_id\": 1413,  \"pavilion\": {    \"bowler\": 8642,    \"out_type\": 4, \"out_type\": 2, \"out_by\": \"lbw b Zampa\"  },  \"sixes\": 1,  \"is_out\": 1,  \"fours\": 6,  \"balls_faced\": 45},{  \"strike_rate\": 68.42,  \"runs_scored\": 13,  \"player_id\": 6311,  \"pavilion\": {    \"bowler\": 8642,    \"out_type\": 2, \"out_by\": \"c Alex Carey b Zampa\",   \"caught_by\": 9200  },  \"sixes\": 0,  \"is_out\": 1,  \"fours\": 2,  \"balls_faced\": 19},{  \"strike_rate\": 81.94,  \"runs_scored\": 59,  \"player_id\": 265,  \"sixes\": 1,  \"is_out\": 0,  \"fours\": 6,  \"balls_faced\": 72},{  \"strike_rate\": 93.01,  \"runs_scored\": 81,  \"player_id\": 1851,  \"sixes\": 1,  \"is_out\": 0,  \"fours\": 9,  \"balls_faced\": 87}],\"fall_of_wickets\": [{  \"score\": 4,  \"player_id\": 1446,  \"wicket_no\": 1,  \"overs\": 1.1},{  \"score\": 80,  \"player_id\": 1413,  \"wicket_no\": 2,  \"overs\": 6.6},{  \"score\": 95,  \"player_id\": 576,  \"wicket_no\": 3,  \"overs\": 0.5},{  \"score\": 99,  \"player_id\": 6311,  \"wicket_no\": 4,  \"overs\": 3.3}],\"extras\": {\"no_balls\": 0,\"panalty_runs\": 0,\"total_extras\": 6,\"wides\": 5,\"bye\": 0,\"leg_bye\": 1},\"scorecard\": {\"score\": 240,\"team\": 2,\"overs\": 48.20000076293945,\"wickets\": 4},\"did_not_bat\": {\"players\": [8204,587,8292,7909,9311]}},\"bowling_info\": [{  \"no_balls\": 0,  \"player_id\": 7773,  \"runs_given\": 46,  \"maidens\": 0,  \"overs_bowled\": 10,  \"economy\": 4.6,  \"wickets\": 0,  \"wides\": 0},{  \"no_balls\": 0,  \"player_id\": 7774,  \"runs_given\": 46,  \"maidens\": 2,  \"overs_bowled\": 9,  \"economy\": 5.11,  \"wickets\": 2,  \"wides\": 0},{  \"no_balls\": 0,  \"player_id\": 8095,  \"runs_given\": 46,  \"maidens\": 0,  \"overs_bowled\": 10,  \"economy\": 4.6,  \"wickets\": 0,  \"wides\": 3},{  \"no_balls\": 0,  \"player_id\": 8642,  \"runs_given\": 49,  \"maidens\": 0,  \"overs_bowled\": 10,  \"economy\": 4.9,  \"wickets\": 2,  \"wides\": 1},{  \"no_balls\": 0,  \"player_id\": 8989,  \"runs_given\": 52,  \"maidens\": 0,  \"overs_bowled\": 9.2,  \"economy\": 5.57,  \"wickets\": 0,  \"wides\": 1}]},\"players\": [{  \"id\": 576,  \"name\": \"Rohit\"},{  \"id\": 1446,  \"name\": \"Dhawan\"},{  \"id\": 1413,  \"name\": \"Kohli\"},{  \"id\": 6311,  \"name\": \"Rayudu\"},{  \"id\": 265,  \"name\": \"Dhoni\"},{  \"id\": 1851,  \"name\": \"Kedar\"},{  \"id\": 8204,  \"name\": \"Vijay Shankar\"},{  \"id\": 587,  \"name\": \"Jadeja\"},{  \"id\": 8292,  \"name\": \"Kuldeep\"},{  \"id\": 7909,  \"name\": \"Shami\"},{  \"id\": 9311,  \"name\": \"Bumrah\"},{  \"id\": 1643,  \"name\": \"Finch\"},{  \"id\": 6635,  \"name\": \"Khawaja\"},{  \"id\": 8989,  \"name\": \"Stoinis\"},{  \"id\": 8159,  \"name\": \"Handscomb\"},{  \"id\": 7662,  \"name\": \"Maxwell\"},{  \"id\": 8506,  \"name\": \"Turner\"},{  \"id\": 9200,  \"name\": \"Carey\"},{  \"id\": 7774,  \"name\": \"NCN\"},{  \"id\": 8095,  \"name\": \"Cummins\"},{  \"id\": 8642,  \"name\": \"Zampa\"},{  \"id\": 7773,  \"name\": \"Behrendorff\"}]}";

            JSONObject jsonObject = new JSONObject(jsonStr);

            JSONArray players = jsonObject.getJSONArray("players");
            for (int i = 0; i < players.length(); i++) {
                JSONObject playerObj = players.getJSONObject(i);
                playersMap.put(playerObj.getLong("id"), playerObj.getString("name"));
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Posts the auth key under Constants.HEADER_AUTH_KEY plus the series, match and format ids to
     * the live scorecard endpoint, turning the ids into strings by appending them to "". The
     * response is parsed with live set to true.
     */
    private void getLiveScoreFromAPI() {
        try {
            String authKey = PreferenceManager.getAuthKey();
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put(Constants.HEADER_AUTH_KEY, authKey);
            requestMap.put("series_id", ""+match.getSeries_id());
            requestMap.put("match_id", ""+match.getMatch_id());
            requestMap.put("format_id", "" + match.getFormat_id());

            RestClient.post(this, "api/scorecard/livescore", requestMap, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    // The loader stays visible while the request is in flight.
                    linearLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Hides the loader and both cards and shows the fixed error text; the status
                    // code and response body are not displayed.
                    linearLayout.setVisibility(View.GONE);
                    ing1.setVisibility(View.GONE);
                    ing2.setVisibility(View.GONE);
                    matchStatus.setText("Something went wrong!!");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        // The players map is filled first because every parse step below resolves
                        // names through it; an id seen again overwrites its earlier name.
                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONArray players = jsonObject.getJSONArray("players");
                        for (int i = 0; i < players.length(); i++) {
                            JSONObject playerObj = players.getJSONObject(i);
                            playersMap.put(playerObj.getLong("id"), playerObj.getString("name"));
                        }

                        //match_info
                        JSONObject match_info = jsonObject.getJSONObject("match_info");
                        String status = match_info.getString("status");
                        long team_1 = match_info.getLong("team_1");
                        long team_2 = match_info.getLong("team_2");
                        String team_1_name = match_info.getString("team_1_name");
                        String team_2_name = match_info.getString("team_2_name");

                        // teamsMap must be filled here, before getBatsmens reads it for the header
                        // titles.
                        teamsMap.put(team_1, team_1_name);
                        teamsMap.put(team_2, team_2_name);

                        matchStatus.setText(status);


                        //both innings
                        if (jsonObject.has("innings_2")&&jsonObject.has("innings_1")) {
                            //innings_2
                            ing2.setExpanded(true);
                            // With both innings, card 2 is expanded and innings_2 is parsed first.
                            // Each block writes only its own containers and header, so the order
                            // of the two blocks does not change the data, and both cards are then
                            // made visible.
                            List<LiveScorePlayer> batsmens2 = getBatsmens(jsonObject, "innings_2",true);
                            List<LiveScorePlayer> bowlers2 = getBowlers(jsonObject, "innings_2");
                            List<LiveScorePlayer> fallOfWickets2 = getFallWickets(jsonObject, "innings_2");

                            constructBatting(batting2, batsmens2);
                            constructBowling(bowling2, bowlers2);
                            constructFallOfWickets(fallWickets2, fallOfWickets2);

                            //innings_1

                            List<LiveScorePlayer> batsmens1 = getBatsmens(jsonObject, "innings_1",true);
                            List<LiveScorePlayer> bowlers1 = getBowlers(jsonObject, "innings_1");
                            List<LiveScorePlayer> fallOfWickets1 = getFallWickets(jsonObject, "innings_1");

                            constructBatting(batting1, batsmens1);
                            constructBowling(bowling1, bowlers1);
                            constructFallOfWickets(fallWickets1, fallOfWickets1);

                            ing1.setVisibility(View.VISIBLE);
                            ing2.setVisibility(View.VISIBLE);
                            linearLayout.setVisibility(View.GONE);

                        }
                        else if(jsonObject.has("innings_1"))
                        {
                            // With only innings_1, card 1 is expanded and filled and nothing is
                            // added to card 2's containers.
                            ing1.setExpanded(true);
                            List<LiveScorePlayer> batsmens1 = getBatsmens(jsonObject, "innings_1",true);
                            List<LiveScorePlayer> bowlers1 = getBowlers(jsonObject, "innings_1");
                            List<LiveScorePlayer> fallOfWickets1 = getFallWickets(jsonObject, "innings_1");
                            constructBatting(batting1, batsmens1);
                            constructBowling(bowling1, bowlers1);
                            constructFallOfWickets(fallWickets1, fallOfWickets1);
                            linearLayout.setVisibility(View.GONE);

                        }

                    } catch (Exception e) {
                        // Errors raised outside the three list readers, such as a missing players
                        // or match_info key, end here and show the same state as a failed request;
                        // the readers catch their own errors and never reach this block.
                        linearLayout.setVisibility(View.GONE);
                        ing1.setVisibility(View.GONE);
                        ing2.setVisibility(View.GONE);
                        matchStatus.setText("Something went wrong!!");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches errors while building the request map or starting the call, and only prints
            // them.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getLiveScoreFromAPI but against the history endpoint, without format_id, and
     * with live set to false, so not-out batters read "not out" and the summary row reads "Did not
     * Bat".
     */
    private void getHistoryScoreFromAPI() {
        try {
            String authKey = PreferenceManager.getAuthKey();
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put(Constants.HEADER_AUTH_KEY, authKey);
            requestMap.put("series_id", ""+match.getSeries_id());
            requestMap.put("match_id", ""+match.getMatch_id());

            RestClient.post(this, "api/scorecard/history", requestMap, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    linearLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    linearLayout.setVisibility(View.GONE);
                    ing1.setVisibility(View.GONE);
                    ing2.setVisibility(View.GONE);
                    matchStatus.setText("Something went wrong!!");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        // The handling below matches the live handler step for step; only the live
                        // argument passed to getBatsmens differs.
                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONArray players = jsonObject.getJSONArray("players");
                        for (int i = 0; i < players.length(); i++) {
                            JSONObject playerObj = players.getJSONObject(i);
                            playersMap.put(playerObj.getLong("id"), playerObj.getString("name"));
                        }

                        //match_info
                        JSONObject match_info = jsonObject.getJSONObject("match_info");
                        String status = match_info.getString("status");
                        long team_1 = match_info.getLong("team_1");
                        long team_2 = match_info.getLong("team_2");
                        String team_1_name = match_info.getString("team_1_name");
                        String team_2_name = match_info.getString("team_2_name");

                        teamsMap.put(team_1, team_1_name);
                        teamsMap.put(team_2, team_2_name);

                        matchStatus.setText(status);


                        //both innings
                        if (jsonObject.has("innings_2")&&jsonObject.has("innings_1")) {
                            //innings_2
                            ing2.setExpanded(true);
                            List<LiveScorePlayer> batsmens2 = getBatsmens(jsonObject, "innings_2",false);
                            List<LiveScorePlayer> bowlers2 = getBowlers(jsonObject, "innings_2");
                            List<LiveScorePlayer> fallOfWickets2 = getFallWickets(jsonObject, "innings_2");

                            constructBatting(batting2, batsmens2);
                            constructBowling(bowling2, bowlers2);
                            constructFallOfWickets(fallWickets2, fallOfWickets2);

                            //innings_1

                            List<LiveScorePlayer> batsmens1 = getBatsmens(jsonObject, "innings_1",false);
                            List<LiveScorePlayer> bowlers1 = getBowlers(jsonObject, "innings_1");
                            List<LiveScorePlayer> fallOfWickets1 = getFallWickets(jsonObject, "innings_1");

                            constructBatting(batting1, batsmens1);
                            constructBowling(bowling1, bowlers1);
                            constructFallOfWickets(fallWickets1, fallOfWickets1);

                            ing1.setVisibility(View.VISIBLE);
                            ing2.setVisibility(View.VISIBLE);
                            linearLayout.setVisibility(View.GONE);

                        }
                        else if(jsonObject.has("innings_1"))
                        {
                            ing1.setExpanded(true);
                            List<LiveScorePlayer> batsmens1 = getBatsmens(jsonObject, "innings_1",false);
                            List<LiveScorePlayer> bowlers1 = getBowlers(jsonObject, "innings_1");
                            List<LiveScorePlayer> fallOfWickets1 = getFallWickets(jsonObject, "innings_1");
                            constructBatting(batting1, batsmens1);
                            constructBowling(bowling1, bowlers1);
                            constructFallOfWickets(fallWickets1, fallOfWickets1);
                            linearLayout.setVisibility(View.GONE);

                        }

                    } catch (Exception e) {
                        linearLayout.setVisibility(View.GONE);
                        ing1.setVisibility(View.GONE);
                        ing2.setVisibility(View.GONE);
                        matchStatus.setText("Something went wrong!!");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, triggers back navigation and is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        onBackPressed();

        return true;

    }

}
