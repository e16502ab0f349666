/*
 * Hosts the two predicted-XI tabs for a match. It reads the match, the image bucket prefix and a
 * list of predicted team maps from its arguments, sets a toolbar titled with both team names, and
 * feeds a ViewPager with two TeamPrediction fragments. setupViewPager routes each team map by its
 * "team_no" value, 1 to the "Team 1" tab and 2 to the "Team 2" tab, so the list order does not
 * decide the tab.
 */
package com.lorrelio.android.analysis.prediction;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrelio.android.R;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TeamPredictionFragement extends Fragment{
    Match match = null;
    /**
     * Replaced in onCreate; only the first two entries are ever read.
     */
    ArrayList<LinkedHashMap<String, Object>> predictedTeams = new ArrayList<>();
    private String TAG = this.getClass().getName();
    private String s3_bucket;
    public TeamPredictionFragement(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        match = bundle.getParcelable("matchObject");
        s3_bucket = bundle.getString("s3_bucket");
        predictedTeams = (ArrayList<LinkedHashMap<String, Object>>) bundle.getSerializable("predictedTeams");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_prediction, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.tbTeamPrediction);
        // Tints the back arrow by adding colorPrimary to its pixels with PorterDuff ADD mode.
        toolbar.getNavigationIcon().setColorFilter(
                getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.ADD);
        // E.g. team names "A" and "B" give the title "A Vs B - Predictions".
        toolbar.setTitle(match.getTeam_1_name()+ " Vs " + match.getTeam_2_name() + " - Predictions");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //navigates back via the activity
                getActivity().onBackPressed();
            }
        });
        // tabs - 2 child fragments
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.vpTeamPrediction);
        // The pager gets its adapter before the tab layout is linked, so setupWithViewPager can
        // build the two tabs from the adapter's titles.
        setupViewPager(viewPager);
        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tlTeamPrediction);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        TeamPrediction myXIFragment = new TeamPrediction();
        TeamPrediction oppositionXIFragment = new TeamPrediction();
        Bundle myXIData = new Bundle();
        Bundle OppositionXIData = new Bundle();
        // With an empty list, both tab fragments get bundles with no "s3_bucket" or
        // "predictedTeams", so each one shows its placeholder text.
        if(predictedTeams.size() > 0){
            LinkedHashMap<String, Object> team1 = predictedTeams.get(0);
            LinkedHashMap<String, Object> team2 = predictedTeams.get(1);
            myXIData.putString("s3_bucket", s3_bucket);
            OppositionXIData.putString("s3_bucket", s3_bucket);
            int teamNo1 = (int)team1.get("team_no");
            int teamNo2 = (int)team2.get("team_no");
            // A later entry with the same team_no overwrites the earlier one in that bundle; a
            // team_no other than 1 or 2 leaves the matching tab without a predicted team.
            if(teamNo1 == 1){
                myXIData.putSerializable("predictedTeams", team1);
            } else if(teamNo1 == 2){
                OppositionXIData.putSerializable("predictedTeams", team1);
            }
            if(teamNo2 == 1){
                myXIData.putSerializable("predictedTeams", team2);
            } else if(teamNo2 == 2){
                OppositionXIData.putSerializable("predictedTeams", team2);
            }
        }
        // Arguments are attached before the adapter hands the fragments to the pager, so each
        // TeamPrediction finds its bundle in onCreate.
        myXIFragment.setArguments(myXIData);
        oppositionXIFragment.setArguments(OppositionXIData);
        adapter.addFragment(myXIFragment, "Team 1");
        adapter.addFragment(oppositionXIFragment, "Team 2");
        viewPager.setAdapter(adapter);
    }
}
