/*
 * Shows the upcoming matches from the arguments, using MatchesCustomListAdapter in upcoming mode.
 * A tap first checks connectivity, then launches Analysis with the tapped Match as the
 * "matchObject" extra. List positions match upcomingMatchesList one-to-one, because the adapter is
 * built from that same list.
 */
package com.lorrelio.android.home.tabs.upcoming;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrelio.android.R;
import com.lorrelio.android.analysis.Analysis;
import com.lorrelio.android.home.tabs.MatchesCustomListAdapter;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.Network;

import java.util.ArrayList;

/**
 * Lists the upcoming matches passed in the arguments, each with its start time. A tap opens
 * Analysis for that match, only when a connection is available.
 */
public class UpcomingMatchesFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    /**
     * Read from the arguments in onCreate. It may be null, which onViewCreated tolerates by
     * setting no adapter.
     */
    ArrayList<Match> upcomingMatchesList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        upcomingMatchesList = getArguments().getParcelableArrayList("upcomingMatchesList");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_matches_child, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = (ListView) view.findViewById(R.id.matchesList);
        // With a null or empty list no adapter is set, so the list has no rows and onItemClick
        // cannot fire.
        if (upcomingMatchesList != null && upcomingMatchesList.size() > 0) {
            listView.setAdapter(new MatchesCustomListAdapter(getContext(), upcomingMatchesList, true));
        }
        // Set even when there is no adapter; clicks arrive only once rows exist.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Network.isConnectedToInternet(getContext())) {
            Intent intent = new Intent(getContext(), Analysis.class);
            // Sent as a Parcelable under "matchObject", the same key TossChildFragment reads from
            // its arguments.
            intent.putExtra("matchObject", upcomingMatchesList.get(position));
            startActivity(intent);
        } else {
            // An offline tap only shows the error; nothing is launched.
            Network.displayInternetConnectionError(getContext());
        }
    }
}
