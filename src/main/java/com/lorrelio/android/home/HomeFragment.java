/*
 * Builds the home screen. onCreate takes the slider cards from the arguments. onViewCreated
 * inflates one card view per item into the slider container, then embeds MatchesFragment in the
 * frame below. The whole arguments bundle is handed to that child, so whatever match lists the
 * caller put in it reach MatchesFragment unchanged.
 */
package com.lorrelio.android.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.home.slider.CardItem;
import com.lorrelio.android.matches.MatchesFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The slider cards above the Upcoming / Live / Results pages. The match lists travel on to
 * MatchesFragment in the same arguments.
 */
public class HomeFragment extends Fragment {

    ArrayList<CardItem> slidersList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must be present, because onViewCreated iterates this list directly.
        slidersList = getArguments().getParcelableArrayList("slidersList");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout llSliderCards = (LinearLayout) view.findViewById(R.id.llSliderCards);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (CardItem cardItem : slidersList) {
            // attachToRoot is false, so the card gets the container's layout params but is added
            // explicitly below, once its image and title are set.
            View card = inflater.inflate(R.layout.slider_card, llSliderCards, false);
            // Picasso loads the image in the background and sets it into the card's ImageView when
            // it arrives.
            Picasso.with(getContext()).load(cardItem.getImg_url()).into((ImageView) card.findViewById(R.id.ivSliderImage));
            ((TextView) card.findViewById(R.id.tvSliderTitle)).setText(cardItem.getTitle());
            llSliderCards.addView(card);
        }

        Fragment matchesFragment = new MatchesFragment();
        // Passes the same bundle on, including slidersList, which the child simply ignores or
        // reads as it needs.
        matchesFragment.setArguments(getArguments());
        // The child fragment manager ties MatchesFragment's lifecycle to this fragment. replace
        // means a recreated view swaps in a fresh instance rather than stacking a second one.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.flMatchesContainer, matchesFragment)
                .commit();
    }
}
