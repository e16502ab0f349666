/*
 * Adapter that turns each LiveScorePlayer into one batting-scorecard row, reusing recycled row
 * views. The lowercased player name picks the layout of the row: "extras" shows runs and the
 * pavilion text in the balls column, "total" shows the pavilion text in the runs column, "yet to
 * bat" shows only the name and the pavilion text, and any other name shows the full stats. Every
 * branch sets the visibility of all five stat columns, so a recycled row never keeps a column
 * hidden by an earlier row.
 */
package com.lorrelio.android.home.tabs.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrelio.android.R;
import com.lorrelio.android.utils.CustomImageLoader;

import java.util.List;

public class LiveScoreBattingAdapter extends BaseAdapter{

    private Context context;
    private List<LiveScorePlayer> playersList;
    private String TAG = getClass().getName();
    private LayoutInflater inflater;
    CustomImageLoader imgLoader;

    public LiveScoreBattingAdapter(Context context, List<LiveScorePlayer> playersList) {
        this.context = context;
        this.playersList = playersList;
    }

    @Override
    public int getCount() {
        return playersList.size();
    }

    @Override
    public Object getItem(int position) {
        return playersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The inflater is fetched from the context once, on the first call, then reused.
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null)
            view = inflater.inflate(R.layout.livescore_batsmen_row, null);

        // The position indexes the list the adapter was built with, and that list must stay the
        // same size as getCount reports while the list is shown.
        LiveScorePlayer currentPlayer = playersList.get(position);

        TextView tvLiveBatsmenName = view.findViewById(R.id.tvLiveBatsmenName);
        TextView tvLiveRunsScored = view.findViewById(R.id.tvLiveRunsScored);
        TextView tvLiveBallsFaced = view.findViewById(R.id.tvLiveBallsFaced);
        TextView tvLiveFours = view.findViewById(R.id.tvLiveFours);
        TextView tvLiveSixes = view.findViewById(R.id.tvLiveSixes);
        TextView tvLiveSR = view.findViewById(R.id.tvLiveSR);
        TextView tvLivePavilion = view.findViewById(R.id.tvLivePavilion);

        String battingManName = currentPlayer.getPlayerName();
        // The lowercased name makes "Extras", "TOTAL" and the like match their special rows, and a
        // null name would throw here.
        String battingManNameInLowerCase = battingManName.toLowerCase();
        if (battingManNameInLowerCase.equals("extras")) {

            tvLiveRunsScored.setVisibility(View.VISIBLE);
            tvLiveBallsFaced.setVisibility(View.VISIBLE);
            tvLivePavilion.setText("");
            tvLiveBatsmenName.setText(battingManName);
            // Adding "" turns the number into text, because setText(int) would take it as a string
            // resource id and fail.
            tvLiveRunsScored.setText(currentPlayer.getRunsScored() + "");
            tvLiveFours.setVisibility(View.GONE);
            tvLiveSixes.setVisibility(View.GONE);
            tvLiveSR.setVisibility(View.GONE);
            // In the extras row, the balls column shows the pavilion string and the name column
            // shows no pavilion.
            tvLiveBallsFaced.setText(currentPlayer.getPavilion());

        } else if (battingManNameInLowerCase.equals("total")) {

            tvLiveRunsScored.setVisibility(View.VISIBLE);
            tvLivePavilion.setText("");
            tvLiveBatsmenName.setText(battingManName);
            // In the total row, the runs column shows the pavilion string in place of a run count.
            tvLiveRunsScored.setText(currentPlayer.getPavilion());
            tvLiveBallsFaced.setVisibility(View.GONE);
            tvLiveFours.setVisibility(View.GONE);
            tvLiveSixes.setVisibility(View.GONE);
            tvLiveSR.setVisibility(View.GONE);

        } else if (battingManNameInLowerCase.equals("yet to bat")) {

            tvLiveBatsmenName.setText(battingManName);
            tvLiveRunsScored.setVisibility(View.GONE);
            tvLiveBallsFaced.setVisibility(View.GONE);
            tvLiveFours.setVisibility(View.GONE);
            tvLiveSixes.setVisibility(View.GONE);
            tvLiveSR.setVisibility(View.GONE);
            // Only the name and the pavilion string stay visible for players yet to bat.
            tvLivePavilion.setText(currentPlayer.getPavilion());

        } else {

            // Columns hidden by a special row that used this view before are shown again before
            // they are filled.
            tvLiveRunsScored.setVisibility(View.VISIBLE);
            tvLiveBallsFaced.setVisibility(View.VISIBLE);
            tvLiveFours.setVisibility(View.VISIBLE);
            tvLiveSixes.setVisibility(View.VISIBLE);
            tvLiveSR.setVisibility(View.VISIBLE);

            tvLiveBatsmenName.setText(battingManName);
            tvLiveRunsScored.setText(currentPlayer.getRunsScored() + "");
            tvLiveBallsFaced.setText(currentPlayer.getBallsFaced() + "");
            tvLiveFours.setText(currentPlayer.getFours() + "");
            tvLiveSixes.setText(currentPlayer.getSixes() + "");
            tvLiveSR.setText(currentPlayer.getStrikeRate() + "");
            tvLivePavilion.setText(currentPlayer.getPavilion());
        }

        return view;
    }
}
