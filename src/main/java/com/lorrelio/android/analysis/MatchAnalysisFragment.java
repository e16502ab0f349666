/*
 * Shows one team's analysis as a toolbar above a ViewPager with Toss, Batting and Bowling tabs.
 * onCreate copies the match, the S3 bucket name and three option maps out of the arguments that
 * Analysis builds. onViewCreated uses these to title the toolbar and to give each child fragment
 * its own Bundle. The children are added through the child fragment manager, so they are nested
 * inside this fragment.
 */
package com.lorrelio.android.analysis;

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
import com.lorrelio.android.analysis.batting.BattingChildFragment;
import com.lorrelio.android.analysis.bowling.BowlingChildFragment;
import com.lorrelio.android.analysis.toss.TossChildFragment;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.utils.ViewPagerAdapter;

import java.util.LinkedHashMap;
import java.util.List;

public class MatchAnalysisFragment extends Fragment {

    Match match = null;
    String s3_bucket;
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> teamTossDropDownOptions;
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> teamBattingDropDownOptions;
    LinkedHashMap<String, List<LinkedHashMap<String, Object>>> teamBowlingDropDownOptions;
    private String TAG = getClass().getName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required: without them args is null and this throws. The keys match those
        // written by Analysis.
        Bundle args = getArguments();
        match = args.getParcelable("matchObject");
        s3_bucket = args.getString("s3_bucket");
        // These unchecked casts expect the LinkedHashMaps that Analysis stored under these keys;
        // any other type throws ClassCastException here.
        teamTossDropDownOptions = (LinkedHashMap<String, List<LinkedHashMap<String, Object>>>) args.getSerializable("tossOptions");
        teamBattingDropDownOptions = (LinkedHashMap<String, List<LinkedHashMap<String, Object>>>) args.getSerializable("battingOptions");
        teamBowlingDropDownOptions = (LinkedHashMap<String, List<LinkedHashMap<String, Object>>>) args.getSerializable("bowlingOptions");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_analysis, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.tbAnalysis);
        // Expects the toolbar to have a navigation icon, otherwise getNavigationIcon() returns
        // null and this throws. ADD mode blends the primary color into the icon.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.ADD);
        // With teams A and B, and the clone whose selected team is A, the title reads "A v B - A
        // Stats".
        toolbar.setTitle(match.getTeam_1_name() + " v " + match.getTeam_2_name() + " - " + match.getUserSelectedTeam() + " Stats");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow goes through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vpMatchAnalysis);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tlMatchAnalysis);
        // setupWithViewPager reads the pager's adapter, so it runs after setupViewPager has set
        // one.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Each child gets a fresh Bundle holding only its own options map, and the toss child is not
     * given the S3 bucket name. The order of the addFragment calls sets the tab order.
     */
    private void setupViewPager(ViewPager viewPager) {
        // Pages are managed by this fragment's child manager, not the activity's.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        Bundle tossBundle = new Bundle();
        tossBundle.putParcelable("matchObject", match);
        tossBundle.putSerializable("tossOptions", teamTossDropDownOptions);

        Bundle battingBundle = new Bundle();
        battingBundle.putParcelable("matchObject", match);
        battingBundle.putSerializable("battingOptions", teamBattingDropDownOptions);
        battingBundle.putString("s3_bucket", s3_bucket);

        Bundle bowlingBundle = new Bundle();
        bowlingBundle.putParcelable("matchObject", match);
        bowlingBundle.putSerializable("bowlingOptions", teamBowlingDropDownOptions);
        bowlingBundle.putString("s3_bucket", s3_bucket);

        TossChildFragment tossFragment = new TossChildFragment();
        tossFragment.setArguments(tossBundle);

        BattingChildFragment battingFragment = new BattingChildFragment();
        battingFragment.setArguments(battingBundle);

        BowlingChildFragment bowlingFragment = new BowlingChildFragment();
        bowlingFragment.setArguments(bowlingBundle);

        adapter.addFragment(tossFragment, "Toss");
        adapter.addFragment(battingFragment, "Batting");
        adapter.addFragment(bowlingFragment, "Bowling");

        viewPager.setAdapter(adapter);
    }
}
