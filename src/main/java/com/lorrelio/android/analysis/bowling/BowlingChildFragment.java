/*
 * Shows bowling analysis for a match: a spinner lists the team names from the "bowlingOptions"
 * argument map, and picking one rebuilds the list below it. The arguments read in onCreate (match,
 * image bucket prefix, option map) are state that onViewCreated and the selection callback both
 * rely on, so the fragment must get its argument bundle before it is created. Each selection turns
 * that team's raw record maps into PlayerRecord rows through getPlayers and hands them to a
 * BattingCustomListAdapter.
 */
package com.lorrelio.android.analysis.bowling;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.analysis.batting.BattingCustomListAdapter;
import com.lorrelio.android.analysis.batting.PlayerRecord;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.CustomImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class BowlingChildFragment extends Fragment implements AdapterView.OnItemSelectedListener{
    Match match = null;
    CustomImageLoader imageLoader;
    /**
     * Maps a team name to its list of record maps; each record map holds a record label and a list
     * of player maps, keyed by the API constants. The insertion order of this LinkedHashMap
     * decides the spinner order.
     */
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> teamBowlingDropDownOptions;
    /**
     * Spinner entries, rebuilt from the map keys each time the view is created.
     */
    ArrayList<String> options;
    private List<PlayerRecord> playersList;
    BattingCustomListAdapter adapter;
    private String TAG = this.getClass().getName();
    Spinner spinner ;
    ListView listView;
    String s3_bucket ;
    public BowlingChildFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here: the fragment expects a bundle holding "matchObject",
        // "s3_bucket" and "bowlingOptions", and a missing bundle throws.
        Bundle bundle = getArguments();
        match = bundle.getParcelable("matchObject");
        s3_bucket = bundle.getString("s3_bucket");
        // Unchecked cast: the serialized value must be this exact nested map type, or a
        // ClassCastException is thrown at creation.
        teamBowlingDropDownOptions = (LinkedHashMap<String, List<LinkedHashMap<String, Object>>>)
                bundle.getSerializable("bowlingOptions");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bowling_child, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvBowlTeamName = (TextView)view.findViewById(R.id.tvBowlTeamName);
        tvBowlTeamName.setText(match.getUserSelectedTeam());
        spinner = (Spinner)view.findViewById(R.id.spBowlTeam);
        listView = (ListView)view.findViewById(R.id.lvBowling);
        // Key iteration follows insertion order, so the first team put into the map becomes
        // spinner position 0.
        Set<String> teamsName = teamBowlingDropDownOptions.keySet();
        options = new ArrayList<String>();
        for(String team : teamsName){
            options.add(team);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, options);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(this);
        // Selecting position 0 makes the spinner report the first team to onItemSelected, which
        // fills the list without a user tap; with no teams nothing is selected and the list stays
        // empty.
        spinner.setSelection(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes options through the spinner's adapter, so this string equals a key
        // of teamBowlingDropDownOptions.
        String item = spinner.getItemAtPosition(position).toString();
        List<PlayerRecord> players = getPlayers(item);
        // A new adapter is built on every selection, so the list only ever shows the selected
        // team's records.
        adapter = new BattingCustomListAdapter(getContext(), players);
        listView.setAdapter(adapter);
    }

    /**
     * Builds one PlayerRecord per record map and fills up to four player slots by rank; e.g. a
     * record with players ranked 1 and 2 fills slots 1 and 2, leaves 3 and 4 unset, and gets a
     * players count of 2.
     */
    private List<PlayerRecord> getPlayers(String team) {
        List<PlayerRecord> playersList = new ArrayList<>();
        // For player id 42 the image URL becomes s3_bucket + "/cricket/players/odi/42.jpg".
        String imageBaseUrl =s3_bucket + "/cricket/players/odi/";
        try{
            // An unknown team gives null here, the loop then throws, and the catch returns an
            // empty list.
            List<LinkedHashMap<String, Object>> teamList = teamBowlingDropDownOptions.get(team);
            for(LinkedHashMap<String, Object> recordObj : teamList) {
                PlayerRecord player = new PlayerRecord();
                String record = (String)recordObj.get(Constants.API_ANALYSIS_RECORD_KEY);
                player.setRecord(record);
                List<HashMap> players = (List<HashMap>)recordObj.get(Constants.API_PLAYERS_KEY);
                // Counts every player map, including those with ranks outside 1 to 4 that no slot
                // receives.
                player.setPlayersCount(players.size());
                for(HashMap p : players){
                    // The (int) casts unbox Integer values; a missing key or a differently boxed
                    // number throws, which drops the current record, because it is only added
                    // after its player loop finishes.
                    int rank = (int)p.get(Constants.API_PLAYER_RECORD_RANK_KEY);
                    int id = (int)p.get(Constants.API_PLAYER_RECORD_ID_KEY);
                    String name = (String)p.get(Constants.API_PLAYER_RECORD_NAME_KEY);
                    int matches = (int)p.get(Constants.API_PLAYER_RECORD_MATCHES_KEY);
                    String metric = (String)p.get(Constants.API_PLAYER_RECORD_METRIC_KEY);
                    // The rank picks the slot; any rank other than 1 to 4 is ignored, and a
                    // repeated rank overwrites the earlier player in that slot.
                    if(rank == 1) {
                        player.setPlayer1Id(id);
                        player.setPlayer1Name(name);
                        // The description is the metric followed by the match count in
                        // parentheses, e.g. metric "24" with 10 matches gives "24(10)".
                        player.setPlayer1Desc(metric + "("+matches+")");
                        String playerImageUrl = imageBaseUrl + player.getPlayer1Id() + ".jpg";
                        player.setPlayer1ImageUrl(playerImageUrl);
                    } else if(rank == 2){
                        player.setPlayer2Id(id);
                        player.setPlayer2Name(name);
                        player.setPlayer2Desc(metric + "("+matches+")");
                        String playerImageUrl = imageBaseUrl + player.getPlayer2Id() + ".jpg";
                        player.setPlayer2ImageUrl(playerImageUrl);
                    } else if(rank == 3){
                        player.setPlayer3Id(id);
                        player.setPlayer3Name(name);
                        player.setPlayer3Desc(metric + "("+matches+")");
                        String playerImageUrl = imageBaseUrl + player.getPlayer3Id() + ".jpg";
                        player.setPlayer3ImageUrl(playerImageUrl);
                    } else if(rank == 4){
                        player.setPlayer4Id(id);
                        player.setPlayer4Name(name);
                        player.setPlayer4Desc(metric + "("+matches+")");
                        String playerImageUrl = imageBaseUrl + player.getPlayer4Id() + ".jpg";
                        player.setPlayer4ImageUrl(playerImageUrl);
                    }
                }
                playersList.add(player);
            }
        } catch (Exception e){
            // malformed data: return the records built so far
        }
        return playersList;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
