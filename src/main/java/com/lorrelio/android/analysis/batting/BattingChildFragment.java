/*
 * Shows a batting analysis for the team chosen in a match: a spinner lists the record categories
 * held in the "battingOptions" argument, and picking one rebuilds a ListView of PlayerRecord rows.
 * onCreate reads the three arguments into fields, and onViewCreated fills the spinner from the
 * map's keys and registers the fragment as its listener. onItemSelected turns the chosen key's
 * entries into records through getPlayers and hands them to a fresh BattingCustomListAdapter. The
 * map, the image prefix and the views are shared fields, so the arguments must be read before the
 * view is built.
 */
package com.lorrelio.android.analysis.batting;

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
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.CustomImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class BattingChildFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    //Key Member Variables
    Match match = null;
    /**
     * Keys are spinner labels; each value is the list of record entries for that label, each entry
     * a map holding a record text and a list of player maps.
     */
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> teamBattingDropDownOptions;
    private List<PlayerRecord> playersList;
    private String TAG = this.getClass().getName();
    /**
     * Base prepended to every player image path built in getPlayers.
     */
    String s3_bucket;

    CustomImageLoader imageLoader;
    ArrayList<String> options;
    ListView listView;
    Spinner spinner;
    BattingCustomListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; without a bundle the next line
        // throws.
        Bundle b = getArguments();
        match = b.getParcelable("matchObject");
        s3_bucket = b.getString("s3_bucket");
        // The cast is unchecked, so a map of another shape is only detected later, as a
        // ClassCastException inside getPlayers, where it is caught.
        teamBattingDropDownOptions = (LinkedHashMap) b.getSerializable("battingOptions");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_batting_child, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvBatTeamName = (TextView) view.findViewById(R.id.tvBatTeamName);
        tvBatTeamName.setText(match.getUserSelectedTeam());
        spinner = (Spinner) view.findViewById(R.id.spBatTeam);
        listView = (ListView) view.findViewById(R.id.lvBatting);

        // LinkedHashMap keeps insertion order, so the spinner lists categories in the order the
        // bundle stored them.
        Set<String> keysSet = teamBattingDropDownOptions.keySet();

        options = new ArrayList<>();
        for (String s : keysSet) {
            options.add(s);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, options);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(this);
        // The spinner reports its initial selection to the listener after layout, so the first
        // category's list appears without a user tap.
        spinner.setSelection(0);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // A new adapter per selection replaces the whole list instead of updating it in place.
        String item = spinner.getItemAtPosition(position).toString();
        List<PlayerRecord> players = getPlayers(item);
        adapter = new BattingCustomListAdapter(getContext(), players);
        listView.setAdapter(adapter);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds one PlayerRecord per entry under the given key, placing each player in the slot
     * matching its rank; for example rank 2, id 101, metric "54.3" and 12 matches fill slot 2 with
     * desc "54.3(12)" and image URL s3_bucket + "/cricket/players/odi/101.jpg".
     */
    private List<PlayerRecord> getPlayers(String item) {

        List<PlayerRecord> battingPlayersList = new ArrayList<>();
        String player_images_prefix = s3_bucket + "/cricket/players/odi/";
        try {
            // An unknown key makes get return null and the loop throw, which lands in the catch
            // and yields an empty list.
            for (LinkedHashMap<String, Object> entry : teamBattingDropDownOptions.get(item)) {
                PlayerRecord playerRecord = new PlayerRecord();
                //Set PlayerRecord here

                String rec = (String) entry.get(Constants.API_ANALYSIS_RECORD_KEY);

                playerRecord.setRecord(rec);

               List<HashMap> players = (List<HashMap>) entry.get(Constants.API_PLAYERS_KEY);
                // The count is the size of the player list, including entries whose rank falls
                // outside 1 to 4; the adapter draws that many columns.
                playerRecord.setPlayersCount(players.size());
                for (HashMap n : players) {
                    // Unboxing a missing value throws NullPointerException, and a value of another
                    // type throws ClassCastException; either ends the loop through the catch.
                    int playerIndex = (Integer) n.get(Constants.API_PLAYER_RECORD_RANK_KEY);
                    int playerId = (Integer) n.get(Constants.API_PLAYER_RECORD_ID_KEY);
                    String playerName = (String) n.get(Constants.API_PLAYER_RECORD_NAME_KEY);
                    int matches = (Integer) n.get(Constants.API_PLAYER_RECORD_MATCHES_KEY);
                    String metric = (String) n.get(Constants.API_PLAYER_RECORD_METRIC_KEY);

                    // A rank other than 1 to 4 fills no slot, and a repeated rank overwrites the
                    // slot filled earlier.
                    if (playerIndex == 1) {
                        playerRecord.setPlayer1Id(playerId);
                        playerRecord.setPlayer1Name(playerName);
                        playerRecord.setPlayer1Desc(metric + "(" + matches+")");
                        playerRecord.setPlayer1ImageUrl(player_images_prefix+playerRecord.getPlayer1Id()+".jpg");

                    } else if (playerIndex == 2) {
                        playerRecord.setPlayer2Id(playerId);
                        playerRecord.setPlayer2Name(playerName);
                        playerRecord.setPlayer2Desc(metric + "(" + matches+")");
                        playerRecord.setPlayer2ImageUrl(player_images_prefix+playerRecord.getPlayer2Id()+".jpg");
                    } else if (playerIndex == 3) {
                        playerRecord.setPlayer3Id(playerId);
                        playerRecord.setPlayer3Name(playerName);
                        playerRecord.setPlayer3Desc(metric + "(" + matches+")");
                        playerRecord.setPlayer3ImageUrl(player_images_prefix+playerRecord.getPlayer3Id()+".jpg");
                    } else if (playerIndex == 4) {
                        playerRecord.setPlayer4Id(playerId);
                        playerRecord.setPlayer4Name(playerName);
                        playerRecord.setPlayer4Desc(metric + "(" + matches+")");
                        playerRecord.setPlayer4ImageUrl(player_images_prefix+playerRecord.getPlayer4Id()+".jpg");
                    }
                }
                battingPlayersList.add(playerRecord);
            }

            return battingPlayersList;
        } catch (Exception e) {
            return battingPlayersList;
        }
    }


}
