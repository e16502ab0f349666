/*
 * A fragment that lists live matches. It gets them as a parcelable list from its arguments in
 * onCreate, sets up the list adapter in onViewCreated, and on a tap opens the LiveScore screen for
 * the match at that position in the same list. It sends the live flag 1, where the results tab
 * sends 0.
 */
package com.lorrelio.android.home.tabs.live;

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
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.CustomImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveMatchesFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    String title = "";

    ArrayList<Match>liveMatchesList;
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

        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this throws; a missing key leaves the list null.
        liveMatchesList = getArguments().getParcelableArrayList("liveMatchesList");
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

        // With a null or empty list, adapter stays null and setAdapter(null) shows an empty list.
        if(liveMatchesList != null && liveMatchesList.size() > 0) {
            adapter = new MatchesCustomListAdapter(getContext(), liveMatchesList, false);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes the argument list directly, and taps can only happen when the
            // adapter exists, so the list is not empty here.
            Match currentMatch = liveMatchesList.get(position);
            Intent intent = new Intent(getContext(),LiveScore.class);
            intent.putExtra("matchObject",currentMatch);
            // Sends an empty url and live flag 1 with the tapped match.
            intent.putExtra("url", "");
            intent.putExtra("live",1);
            startActivity(intent);

    }
}
