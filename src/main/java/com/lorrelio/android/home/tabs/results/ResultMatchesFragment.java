/*
 * A fragment that lists finished matches. It reads them from its arguments in onCreate, binds them
 * to the list in onViewCreated, and on a tap opens the LiveScore screen with the live flag 0 for
 * that match. The screen opens only when a network connection is present, and a connection error
 * is shown otherwise.
 */
package com.lorrelio.android.home.tabs.results;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorrelio.android.R;
import com.lorrelio.android.home.tabs.MatchesCustomListAdapter;
import com.lorrelio.android.home.tabs.live.LiveScore;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.CustomImageLoader;
import com.lorrelio.android.utils.Network;

import java.util.ArrayList;
import java.util.List;

public class ResultMatchesFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    String title = "";

    ArrayList<Match> resultsMatchesList;
    boolean isDataFetched;
    List<Match> matchesList;

    ListView listView;
    LinearLayout linearLayout;

    MatchesCustomListAdapter adapter;

    /*
     * Loader to fetch images
     */
    CustomImageLoader imgLoader;

    private String TAG = getClass().getName();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs an arguments Bundle, or getArguments() returns null and this throws, and the key
        // differs from the live tab's key.
        resultsMatchesList = getArguments().getParcelableArrayList("resultsMatchesList");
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

        linearLayout = view.findViewById(R.id.llMatchesLoader);
        listView = view.findViewById(R.id.matchesList);

        // With a null or empty list, no adapter is made and the list stays empty.
        if(resultsMatchesList != null && resultsMatchesList.size() > 0) {
            adapter = new MatchesCustomListAdapter(getContext(), resultsMatchesList, false);
        }

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps can only reach here when the adapter exists, so position indexes a non-empty list.
        Match currentMatch = resultsMatchesList.get(position);

        // Connectivity is checked on each tap before starting the activity, and the match is
        // already read even when the check fails.
        if(Network.isConnectedToInternet(getContext())){
            Intent intent = new Intent(getContext(), LiveScore.class);
            intent.putExtra("matchObject",currentMatch);
            intent.putExtra("url", "");
            // Live flag 0 marks the match as finished, against 1 from the live tab.
            intent.putExtra("live",0);
            startActivity(intent);
        } else {
            Network.displayInternetConnectionError(getContext());
        }

    }
}
