/*
 * Hosts three match lists in a swipeable pager tied to a tab strip, in the order upcoming, live
 * and results. The pages are nested fragments managed by this fragment's child manager. Each page
 * receives this fragment's own argument Bundle, so whatever the caller put there is visible to all
 * three lists.
 */
package com.lorrelio.android.matches;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.lorrelio.android.R;
import com.lorrelio.android.home.tabs.live.LiveMatchesFragment;
import com.lorrelio.android.home.tabs.results.ResultMatchesFragment;
import com.lorrelio.android.home.tabs.upcoming.UpcomingMatchesFragment;
import com.lorrelio.android.utils.ViewPagerAdapter;

public class MatchesFragment extends Fragment {

    private String TAG = this.getClass().getName();
    private TabLayout tabLayout;
    /**
     * Public and set only in onViewCreated, so it is null before the view exists.
     */
    public ViewPager viewPager;

    /**
     * The zero-length animation is returned whatever the transit, enter or nextAnim values, so
     * both entering and leaving skip animation.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // zero-length animation so fragment transitions happen instantly
        Animation a = new Animation() {};
        a.setDuration(0);
        return a;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_matches, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager)view.findViewById(R.id.vpMatchesViewPager);
        // The adapter is attached before setupWithViewPager, so the tab strip builds its tabs from
        // the adapter's page titles.
        setupViewPager(viewPager);
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager ties the pages' lifecycles to this fragment rather than to
        // the activity.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new UpcomingMatchesFragment(), getString(R.string.match_title_upcoming));
        adapter.addFragment(new LiveMatchesFragment(), getString(R.string.match_title_live));
        adapter.addFragment(new ResultMatchesFragment(), getString(R.string.match_title_results));
        // The same Bundle reference, or null when no arguments were set, is handed to every page.
        // This is done before setAdapter, while the pages are not yet attached, since setArguments
        // is refused once a fragment's state has been saved.
        for (int i = 0; i < adapter.getCount(); i++)
            adapter.getItem(i).setArguments(getArguments());
        viewPager.setAdapter(adapter);
    }
}
