/*
 * Backs a ListView with a list of Match objects, binding each one to a row that shows the series,
 * the team names, the team logos and one status line. The upcoming flag, fixed at construction,
 * picks which Match field fills the status line. The list is held by reference, so positions map
 * one-to-one to matches in the caller's list.
 */
package com.lorrelio.android.home.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.pojos.Match;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A row per match: series name, both teams with their logos and a status line. The upcoming list
 * shows the start time (expiry_time) instead of the match status.
 */
public class MatchesCustomListAdapter extends BaseAdapter {
    private Context context;
    private List<Match> matchesList;
    /**
     * True for the upcoming tab, where the status line shows expiry_time instead of match_status.
     */
    private boolean upcoming;
    /**
     * Created lazily, on the first getView call, from the stored context.
     */
    private LayoutInflater inflater;

    public MatchesCustomListAdapter(Context context, List<Match> matchesList, boolean upcoming) {
        this.context = context;
        this.matchesList = matchesList;
        this.upcoming = upcoming;
    }

    @Override
    public int getCount() {
        return matchesList.size();
    }

    @Override
    public Object getItem(int position) {
        return matchesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled row is reused as is, and every field below is rebound, so no text from its
        // previous match survives.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.matches_list_row, parent, false);
        }
        Match match = matchesList.get(position);

        ((TextView) convertView.findViewById(R.id.tvSeriesName)).setText(match.getSeries_name());
        ((TextView) convertView.findViewById(R.id.tvTeam1Name)).setText(match.getTeam_1_name());
        ((TextView) convertView.findViewById(R.id.tvTeam2Name)).setText(match.getTeam_2_name());
        ((TextView) convertView.findViewById(R.id.tvMatchStatus))
                .setText(upcoming ? match.getExpiry_time() : match.getMatch_status());
        // Picasso cancels any earlier request for the same ImageView, so a recycled row does not
        // end up showing its previous match's logo.
        Picasso.with(context).load(match.getTeam1Logo()).into((ImageView) convertView.findViewById(R.id.ivTeam1Logo));
        Picasso.with(context).load(match.getTeam2Logo()).into((ImageView) convertView.findViewById(R.id.ivTeam2Logo));
        return convertView;
    }
}
