/*
 * Shows toss statistics for one match, switching between groups of rows with a spinner. onCreate
 * reads the match and an ordered map of headers to row lists from the arguments. onViewCreated
 * fills the spinner with the map's keys in insertion order, and each selection rebuilds the list
 * from that key's rows. The spinner, list view and key list are fields because onItemSelected
 * reads the spinner and writes the list after the view exists. Both arguments must be present
 * before the view is built, since onViewCreated reads the team name and the map's keys directly.
 */
package com.lorrelio.android.analysis.toss;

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
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shows toss analysis for the user's selected team. Each spinner option is a key of the
 * "tossOptions" argument, and picking one lists that header's options, one row each with its
 * record and matches values.
 */
public class TossChildFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    Match match = null;
    /**
     * Keyed by header text. LinkedHashMap keeps insertion order, so spinner position 0 is the
     * first key. Each value is a list of row maps whose record and matches entries feed the list
     * adapter.
     */
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> teamTossDropDownOptions;
    ArrayList<String> options;
    ListView listView;
    Spinner spinner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        match = b.getParcelable("matchObject");
        // Deserialising a Serializable keeps its class, so the map comes back as a LinkedHashMap
        // with its key order intact.
        teamTossDropDownOptions = (LinkedHashMap) b.getSerializable("tossOptions");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toss_child, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvTossTeamName = (TextView) view.findViewById(R.id.tvTossTeamName);
        tvTossTeamName.setText(match.getUserSelectedTeam());
        spinner = (Spinner) view.findViewById(R.id.spTossTeam);
        listView = (ListView) view.findViewById(R.id.lvToss);

        // Copies the keys in map order, so spinner position i is the i-th key.
        options = new ArrayList<>(teamTossDropDownOptions.keySet());

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, options);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(this);
        // Once laid out, the spinner reports its selected position through onItemSelected, which
        // fills the list with the first header's rows without a tap.
        spinner.setSelection(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner item is the key string itself, so it indexes straight back into the map.
        // Choosing the second entry fetches the second key's row list.
        String item = spinner.getItemAtPosition(position).toString();
        // A fresh adapter per selection replaces the previous header's rows.
        listView.setAdapter(new SimpleAdapter(getContext(), teamTossDropDownOptions.get(item), R.layout.toss_list_row,
                new String[]{Constants.API_ANALYSIS_RECORD_KEY, Constants.API_ANALYSIS_MATCHES_KEY},
                new int[]{R.id.tvTossRecord, R.id.tvTossMatches}));
    }

    /**
     * No selection leaves the last rows showing.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
