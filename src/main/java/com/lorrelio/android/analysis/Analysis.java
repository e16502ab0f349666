/*
 * Loads a match's toss, batting and bowling analysis from three server endpoints and shows it as
 * three tabs: one per team plus a predicted-team tab. onCreate reads the match from the intent and
 * starts the chain. Each request is sent only after the previous one succeeds, so by the bowling
 * step every per-team option map and the prediction list are filled. The construct methods turn
 * each JSON payload into nested maps whose leaves pass through bundleValue, so they can travel in
 * fragment argument Bundles. A loader layout is shown when the toss request starts and hidden on
 * success, failure, a non-OK status or any parse exception.
 */
package com.lorrelio.android.analysis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorrelio.android.R;
import com.lorrelio.android.analysis.prediction.TeamPredictionFragement;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.CustomImageLoader;
import com.lorrelio.android.utils.Network;
import com.lorrelio.android.utils.RestClient;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Analysis extends FragmentActivity {
    /**
     * Tab host that receives the three analysis tabs once the bowling step succeeds; it is set up
     * in onCreate.
     */
    FragmentTabHost host = null;
    /**
     * Match from the launching intent. Its series and match ids go into every request, and its
     * team ids decide which per-team map a payload fills.
     */
    Match match = null;
    private String TAG = getClass().getName();
    /**
     * Each option map is keyed by list header text, in the order headers are added, and maps each
     * header to rows of option fields. The construct methods fill these maps in place.
     */
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> team1TossDropDownOptions = new LinkedHashMap<>();
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> team2TossDropDownOptions = new LinkedHashMap<>();
    /**
     * One map per predicted team, in server order, filled during the toss step.
     */
    ArrayList<LinkedHashMap<String, Object>> predictedTeams = new ArrayList<>();
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> team1BattingDropDownOptions = new LinkedHashMap<>();
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> team2BattingDropDownOptions = new LinkedHashMap<>();
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> team1BowlingDropDownOptions = new LinkedHashMap<>();
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> team2BowlingDropDownOptions = new LinkedHashMap<>();

    CustomImageLoader imgLoader;

    InterstitialAd mInterstitialAd;

    /**
     * Read once, when the activity object is constructed, and sent as an auth header on each of
     * the three requests.
     */
    String auth_key = PreferenceManager.getAuthKey();
    /**
     * Overwritten by each successful step, so the tabs get the value from the bowling response.
     */
    private String s3_bucket;
    /**
     * Loader overlay, visible from the start of the toss request until the chain ends either way.
     */
    LinearLayout linearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);

        // The intent must carry the match. If it is missing, match is null and getTossDataFromAPI
        // throws while building headers.
        match = getIntent().getParcelableExtra("matchObject");

        linearLayout = (LinearLayout) findViewById(R.id.llAnalysisLoader);

        host = (FragmentTabHost) findViewById(R.id.fthAnalysis);
        // setup must run before any addTab call; tab content is placed into flAnalysisTabContent.
        host.setup(this, getSupportFragmentManager(), R.id.flAnalysisTabContent);

        // The ad loads alongside the data requests; its listener shows the ad as soon as it is
        // loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdListener(new InterstitialAdListener(this));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Starts the toss, batting and bowling chain; the other two steps are reached only through
        // this one.
        getTossDataFromAPI();
    }

    /**
     * First step. It parses the toss options for both teams and the predicted teams, then starts
     * the batting step. It is the only step that shows the loader.
     */
    public void getTossDataFromAPI() {
        Map<String, String> headerData = new HashMap<>();
        headerData.put(Constants.HEADER_AUTH_KEY, auth_key);
        headerData.put(Constants.HEADER_SERIES_ID, match.getSeries_id() + "");

        RestClient.post(this, "api/cricket/match/" + match.getMatch_id() + "/toss", headerData, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // The loader shown here is hidden when the bowling step builds the tabs, or when a
                // step fails.
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // The payload sits under an envelope key. The status checked next is the one
                    // inside the body, not the HTTP status code.
                    response = response.getJSONObject(Constants.API_RESPONSE_KEY);

                    int status = response.getInt(Constants.API_STATUS_KEY);
                    if (status == Constants.HTTP_STATUS_OK) {
                        s3_bucket = response.getString(Constants.API_AWS_S3_BUCKET_NAME_KEY);
                        JSONArray tossData = response.getJSONArray(Constants.API_TOSS_KEY);

                        // Entries whose team_id matches neither team are skipped. getLong throws
                        // if team_id or opponent_team_id is missing, and the catch below then ends
                        // the step.
                        for (int i = 0; i < tossData.length(); i++) {
                            JSONObject teamData = tossData.getJSONObject(i);
                            long teamID = teamData.getLong("team_id");
                            long opponentTeamID = teamData.getLong("opponent_team_id");
                            JSONObject tossResult = teamData.getJSONObject("toss_data");

                            // If both team ids were equal, only team 1's map would be filled,
                            // because of the else-if.
                            if (match.getTeam_1() == teamID) {
                                team1TossDropDownOptions = constructTossData(team1TossDropDownOptions, tossResult);
                            } else if (match.getTeam_2() == teamID) {
                                team2TossDropDownOptions = constructTossData(team2TossDropDownOptions, tossResult);
                            }
                        }

                        // Get predicted teams and add to the arraylist
                        JSONArray predictedTeamsData = response.getJSONArray(Constants.API_PREDICTED_TEAMS);
                        // Predictions are appended in array order. A team that fails to parse is
                        // left out by constructPredictions, and the loop continues.
                        for (int i = 0; i < predictedTeamsData.length(); i++) {
                            JSONObject predictedTeam = predictedTeamsData.getJSONObject(i);
                            predictedTeams = constructPredictions(predictedTeams, predictedTeam);
                        }

                        // Then load the batting data
                        getBattingDataFromAPI();
                    } else {
                        // A non-OK body status ends the chain silently: the loader is hidden and
                        // no tabs are added.
                        linearLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parse exception also ends the chain without a message; maps filled so
                    // far stay in the fields.
                    linearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Hides the loader and reports through Network.displayInternetConnectionError; the
                // later steps are not started.
                linearLayout.setVisibility(View.GONE);
                Network.displayInternetConnectionError(Analysis.this);
            }
        });
    }

    /**
     * Second step, started from the toss step's success branch. It fills both teams' batting maps
     * and then starts the bowling step.
     */
    public void getBattingDataFromAPI() {
        Map<String, String> headerData = new HashMap<>();
        headerData.put(Constants.HEADER_AUTH_KEY, auth_key);
        headerData.put(Constants.HEADER_SERIES_ID, match.getSeries_id() + "");

        RestClient.post(this, "api/cricket/match/" + match.getMatch_id() + "/batting", headerData, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    response = response.getJSONObject(Constants.API_RESPONSE_KEY);

                    int status = response.getInt(Constants.API_STATUS_KEY);
                    if (status == Constants.HTTP_STATUS_OK) {
                        s3_bucket = response.getString(Constants.API_AWS_S3_BUCKET_NAME_KEY);
                        JSONArray battingData = response.getJSONArray(Constants.API_BATTING_KEY);

                        for (int i = 0; i < battingData.length(); i++) {
                            JSONObject teamData = battingData.getJSONObject(i);
                            long teamID = teamData.getLong("team_id");
                            long opponentTeamID = teamData.getLong("opponent_team_id");
                            // Batting and bowling payloads sit under "data", whereas the toss step
                            // reads "toss_data".
                            JSONObject battingResult = teamData.getJSONObject("data");

                            if (match.getTeam_1() == teamID) {
                                team1BattingDropDownOptions = constructBattingOrBowlingData(team1BattingDropDownOptions, battingResult);
                            } else if (match.getTeam_2() == teamID) {
                                team2BattingDropDownOptions = constructBattingOrBowlingData(team2BattingDropDownOptions, battingResult);
                            }
                        }

                        // Bowling starts only after the batting maps are filled, so the tabs it
                        // builds see all three kinds of data.
                        getBowlingDataFromAPI();
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    linearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                linearLayout.setVisibility(View.GONE);
                Network.displayInternetConnectionError(Analysis.this);
            }

            // Left empty, so the loader shown by the toss step stays visible across this request.
            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Last step. It fills the bowling maps, then builds one argument Bundle per tab and adds the
     * tabs.
     */
    public void getBowlingDataFromAPI() {
        Map<String, String> headerData = new HashMap<>();
        headerData.put(Constants.HEADER_AUTH_KEY, auth_key);
        headerData.put(Constants.HEADER_SERIES_ID, match.getSeries_id() + "");

        RestClient.post(this, "api/cricket/match/" + match.getMatch_id() + "/bowling", headerData, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    response = response.getJSONObject(Constants.API_RESPONSE_KEY);

                    int status = response.getInt(Constants.API_STATUS_KEY);
                    if (status == Constants.HTTP_STATUS_OK) {
                        s3_bucket = response.getString(Constants.API_AWS_S3_BUCKET_NAME_KEY);
                        JSONArray bowlingData = response.getJSONArray(Constants.API_BOWLING_KEY);

                        for (int i = 0; i < bowlingData.length(); i++) {
                            JSONObject teamData = bowlingData.getJSONObject(i);
                            long teamID = teamData.getLong("team_id");
                            long opponentTeamID = teamData.getLong("opponent_team_id");
                            JSONObject bowlingResult = teamData.getJSONObject("data");

                            if (match.getTeam_1() == teamID) {
                                team1BowlingDropDownOptions = constructBattingOrBowlingData(team1BowlingDropDownOptions, bowlingResult);
                            } else if (match.getTeam_2() == teamID) {
                                team2BowlingDropDownOptions = constructBattingOrBowlingData(team2BowlingDropDownOptions, bowlingResult);
                            }
                        }

                        // Tabs are built only here, so a failure in any step leaves the host
                        // without tabs.
                        Bundle bundleForTeam1 = new Bundle();
                        Bundle bundleForTeam2 = new Bundle();
                        Bundle bundleForTeams = new Bundle();

                        // Each team tab gets its own clone so its selected team can differ;
                        // MatchAnalysisFragment shows that team in its toolbar title.
                        Match matchForTeam1 = (Match) match.clone();
                        matchForTeam1.setUserSelectedTeam(match.getTeam_1_name());
                        bundleForTeam1.putParcelable("matchObject", matchForTeam1);
                        // putSerializable needs every nested value to be Serializable, which
                        // bundleValue ensures for leaf values.
                        bundleForTeam1.putSerializable("tossOptions", team1TossDropDownOptions);
                        bundleForTeam1.putSerializable("battingOptions", team1BattingDropDownOptions);
                        bundleForTeam1.putSerializable("bowlingOptions", team1BowlingDropDownOptions);
                        bundleForTeam1.putString("s3_bucket", s3_bucket);

                        Match matchForTeam2 = (Match) match.clone();
                        matchForTeam2.setUserSelectedTeam(match.getTeam_2_name());
                        bundleForTeam2.putParcelable("matchObject", matchForTeam2);
                        bundleForTeam2.putSerializable("tossOptions", team2TossDropDownOptions);
                        bundleForTeam2.putSerializable("battingOptions", team2BattingDropDownOptions);
                        bundleForTeam2.putSerializable("bowlingOptions", team2BowlingDropDownOptions);
                        bundleForTeam2.putString("s3_bucket", s3_bucket);

                        // The prediction tab gets the original match, with no selected team set
                        // here.
                        bundleForTeams.putParcelable("matchObject", match);
                        bundleForTeams.putSerializable("predictedTeams", predictedTeams);
                        bundleForTeams.putString("s3_bucket", s3_bucket);

                        // Tab order is team 1, team 2, then predictions. The tags t1, t2 and team
                        // identify the tabs within the host.
                        host.addTab(host.newTabSpec("t1").setIndicator(match.getTeam_1_name()), MatchAnalysisFragment.class, bundleForTeam1);
                        host.addTab(host.newTabSpec("t2").setIndicator(match.getTeam_2_name()), MatchAnalysisFragment.class, bundleForTeam2);
                        host.addTab(host.newTabSpec("team").setIndicator("Team"), TeamPredictionFragement.class, bundleForTeams);

                        // Hidden only after all three tabs exist.
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    linearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                linearLayout.setVisibility(View.GONE);
                Network.displayInternetConnectionError(Analysis.this);
            }
        });
    }

    /**
     * Turns a toss object into header-to-rows entries. Each key with a string value names a list:
     * the string is the header, and the array under key + "_data" holds its option objects. For
     * example, {"b":"Bowl first","b_data":[{"x":1}],"a":"Bat first","a_data":[]} adds "Bat first"
     * -> [] and then "Bowl first" -> [{x=1}]. The given map is filled in place and returned.
     */
    public LinkedHashMap<String, List<LinkedHashMap<String, Object>>> constructTossData(LinkedHashMap<String, List<LinkedHashMap<String, Object>>> teamTossDropDownOptions, JSONObject tossData) {
        try {
            // TreeMap sorts the source keys, so headers are added in key order, not JSON order.
            SortedMap<String, String> tabsData = new TreeMap<String, String>();
            Iterator<String> keys = tossData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only string-valued keys pass this check; arrays such as the _data lists are
                // skipped.
                String keyName = tossData.get(key).getClass().getSimpleName();
                if (keyName.equals("String")) {
                    tabsData.put(key, key + "_data");
                }
            }
            for (String k : tabsData.keySet()) {
                String kv = tabsData.get(k);
                String listHeaderName = tossData.getString(k);
                // Throws if the matching _data array is missing; the catch then returns the map
                // with the headers already added.
                JSONArray options = tossData.getJSONArray(kv);
                List<LinkedHashMap<String, Object>> listOfDropDownOptions = new ArrayList<>();
                for (int j = 0; j < options.length(); j++) {
                    LinkedHashMap<String, Object> dropDownMap = new LinkedHashMap<>();
                    // Every option must be an object, otherwise the exception ends parsing.
                    JSONObject finalOption = options.getJSONObject(j);
                    Iterator<String> _keys = finalOption.keys();
                    while (_keys.hasNext()) {
                        String key = _keys.next();
                        dropDownMap.put(key, bundleValue(finalOption.get(key)));
                    }
                    listOfDropDownOptions.add(dropDownMap);
                }

                // A repeated header text replaces the earlier list but keeps that entry's original
                // position.
                teamTossDropDownOptions.put(listHeaderName, listOfDropDownOptions);
            }

            return teamTossDropDownOptions;
        } catch (Exception e) {
            return teamTossDropDownOptions;
        }
    }

    /**
     * Uses the same header and _data scheme as constructTossData, applied to batting or bowling
     * payloads. Option rows differ: JSON null entries are dropped, and within a row only string
     * values and arrays are kept.
     */
    public LinkedHashMap<String, List<LinkedHashMap<String, Object>>> constructBattingOrBowlingData(LinkedHashMap<String, List<LinkedHashMap<String, Object>>> teamDropDownOptions, JSONObject data) {
        try {
            SortedMap<String, String> tabsData = new TreeMap<String, String>();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String keyName = data.get(key).getClass().getSimpleName();
                if (keyName.equals("String")) {
                    tabsData.put(key, key + "_data");
                }
            }
            for (String k : tabsData.keySet()) {
                String kv = tabsData.get(k);
                String listHeaderName = data.getString(k);
                JSONArray options = data.getJSONArray(kv);
                List<LinkedHashMap<String, Object>> listOfDropDownOptions = new ArrayList<>();
                for (int j = 0; j < options.length(); j++) {
                    LinkedHashMap<String, Object> dropDownMap = new LinkedHashMap<>();
                    Object _option = options.get(j);
                    // org.json's JSONObject.NULL equals null, so JSON null entries are skipped
                    // instead of failing in getJSONObject.
                    if (!_option.equals(null)) {
                        JSONObject finalOption = options.getJSONObject(j);
                        Iterator<String> _keys = finalOption.keys();
                        while (_keys.hasNext()) {
                            String key = _keys.next();
                            Object value = finalOption.get(key);
                            // Numbers, booleans, nested objects and nulls in a row are dropped;
                            // only strings and arrays of objects survive.
                            if (value instanceof String) {
                                dropDownMap.put(key, value);
                            } else if (value instanceof JSONArray) {
                                JSONArray additionalData = (JSONArray) value;
                                // Nested rows use HashMap, so their key order is not kept, unlike
                                // the outer LinkedHashMaps.
                                List<HashMap<String, Object>> values = new ArrayList<>();
                                for (int o = 0; o < additionalData.length(); o++) {
                                    HashMap<String, Object> _obj = new HashMap<>();
                                    // Each nested element must be an object; one that is not
                                    // aborts the whole payload through the catch.
                                    JSONObject _data = additionalData.getJSONObject(o);
                                    Iterator<String> _deepKeys = _data.keys();
                                    while (_deepKeys.hasNext()) {
                                        String deepKey = _deepKeys.next();
                                        _obj.put(deepKey, bundleValue(_data.get(deepKey)));
                                    }
                                    values.add(_obj);
                                }
                                dropDownMap.put(key, values);
                            }
                        }

                        listOfDropDownOptions.add(dropDownMap);
                    }
                }

                teamDropDownOptions.put(listHeaderName, listOfDropDownOptions);
            }

            return teamDropDownOptions;
        } catch (Exception e) {
            // The stack trace is printed before the partly filled map is returned.
            e.printStackTrace();
            return teamDropDownOptions;
        }
    }

    /**
     * Builds one row map from a predicted-team object, with keys in the order keys() yields them.
     * Non-array values are kept as-is, except nested objects and nulls, which are kept as their JSON
     * text. Each array becomes a list of maps, one per element, and every element must be an
     * object. The row is appended to previousArray and that same list is returned; if an exception
     * occurs, nothing is appended.
     */
    public ArrayList<LinkedHashMap<String, Object>> constructPredictions(ArrayList<LinkedHashMap<String, Object>> previousArray, JSONObject predictedTeam) {
        try {
            LinkedHashMap<String, Object> rows = new LinkedHashMap<>();

            Iterator<String> keys = predictedTeam.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = predictedTeam.get(key);

                // The two checks are exclusive, so each key goes down exactly one branch.
                if (!(value instanceof JSONArray)) {
                    rows.put(key, bundleValue(value));
                }

                if (value instanceof JSONArray) {
                    List<LinkedHashMap<String, Object>> playerRows = new ArrayList<>();
                    JSONArray objects = (JSONArray) value;
                    for (int _i = 0; _i < objects.length(); _i++) {
                        LinkedHashMap<String, Object> playerRow = new LinkedHashMap<>();
                        JSONObject obj = objects.getJSONObject(_i);
                        Iterator<String> _keys = obj.keys();
                        while (_keys.hasNext()) {
                            String _key = _keys.next();
                            Object _value = obj.get(_key);
                            playerRow.put(_key, bundleValue(_value));
                        }
                        playerRows.add(playerRow);
                    }
                    rows.put(key, playerRows);
                }
            }

            previousArray.add(rows);

            return previousArray;
        } catch (Exception e) {
            e.printStackTrace();
            return previousArray;
        }
    }

    /**
     * Values are copied as-is, except nested JSON objects, arrays and nulls, which are not
     * Serializable and are kept as their JSON text so that the fragment arguments can be saved.
     */
    private static Object bundleValue(Object value) {
        // JSONObject.get never returns a Java null (JSON null is the NULL sentinel), so toString
        // is always callable here.
        return value instanceof Serializable ? value : value.toString();
    }
}
