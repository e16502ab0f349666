/*
 * Renders a list of PlayerRecord rows: each row shows the record text and, beneath it, one column
 * per player with a round photo, name and description. getView inflates or reuses the row layout,
 * clears the players container and rebuilds its columns from the record's numbered slots, loading
 * each photo by URL with Picasso. The list passed to the constructor backs getCount and getItem
 * directly.
 */
package com.lorrelio.android.analysis.batting;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorrelio.android.R;
import com.lorrelio.android.utils.CircleImageView;
import com.lorrelio.android.utils.CustomImageLoader;

import java.util.List;

public class BattingCustomListAdapter extends BaseAdapter {
    private String TAG = this.getClass().getName();
    private Context context;
    private LayoutInflater inflater;
    private List<PlayerRecord> playersList;
    CustomImageLoader imgLoader;

    /**
     * The inflater is looked up lazily on the first getView call rather than here.
     */
    public BattingCustomListAdapter(Context context, List<PlayerRecord> playersList) {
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
        // Position doubles as the id, so ids do not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cached after the first call so later rows reuse one inflater.
        if (inflater == null)
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row still holds the previous record's player columns, which is why the
        // container is cleared below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.batting_list_row, null);
        PlayerRecord playerRecord = playersList.get(position);

        TextView tvPlayerRecord = (TextView) convertView.findViewById(R.id.tvBatRecord);
        tvPlayerRecord.setText(playerRecord.getRecord());

        // populate the player images, name and description

        LinearLayout playerLL = (LinearLayout) convertView.findViewById(R.id.llPlayersBatting);

        // Dimension values come back in pixels as floats; the cast truncates any fraction.
        int playerLLIconHeight = (int)parent.getResources().getDimension(R.dimen.batting_list_row_players_icon_height);
        int playerLLIconBottomMargin= (int)parent.getResources().getDimension(R.dimen.batting_list_row_players_icon_bottom_margin);


        Context _context = parent.getContext();
        // Without clearing, a recycled row would show its earlier record's columns followed by the
        // new ones.
        playerLL.removeAllViews();
        // Runs playersCount times; column i reads the record's slot i, so a count of 0 leaves the
        // container empty and an i above 4 matches no branch, adding a column with an empty image
        // and blank texts.
        for(int i=1; i<=playerRecord.getPlayersCount(); i++) {
            // Giving every column weight 1.0 splits the row's width evenly among the players.
            LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f);
            LinearLayout ll = new LinearLayout(_context);
            ll.setLayoutParams(llLP);

            ll.setOrientation(LinearLayout.VERTICAL);

            // set image
            LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, playerLLIconHeight);
            CircleImageView pic = new CircleImageView(_context);
            // The same bottom margin separates the photo from the name and the description from
            // whatever follows.
            layoutParamsImage.setMargins(0,0,0,playerLLIconBottomMargin);
            pic.setLayoutParams(layoutParamsImage);

            // set name
            LinearLayout.LayoutParams layoutParamsName = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView name = new TextView(_context);
            name.setLayoutParams(layoutParamsName);
            name.setGravity(Gravity.CENTER);


            // set desc
            LinearLayout.LayoutParams layoutParamsDesc = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsDesc.setMargins(0,0,0,playerLLIconBottomMargin);
            TextView desc = new TextView(_context);
            desc.setLayoutParams(layoutParamsDesc);
            desc.setGravity(Gravity.CENTER);

            if (i == 1) {
                // Picasso fetches the image in the background and sets it on pic when it arrives,
                // so the row is drawn before its photos appear.
                Picasso.with(context).load(playerRecord.getPlayer1ImageUrl()).into(pic);
                name.setText(playerRecord.getPlayer1Name());
                desc.setText(playerRecord.getPlayer1Desc());


            } else if (i == 2) {
                Picasso.with(context).load(playerRecord.getPlayer2ImageUrl()).into(pic);
                name.setText(playerRecord.getPlayer2Name());
                desc.setText(playerRecord.getPlayer2Desc());

            } else if (i == 3) {
                Picasso.with(context).load(playerRecord.getPlayer3ImageUrl()).into(pic);
                name.setText(playerRecord.getPlayer3Name());
                desc.setText(playerRecord.getPlayer3Desc());

            } else if (i == 4) {
                Picasso.with(context).load(playerRecord.getPlayer4ImageUrl()).into(pic);
                name.setText(playerRecord.getPlayer4Name());
                desc.setText(playerRecord.getPlayer4Desc());
            }

            // The order of these calls sets the vertical order in the column: photo, name,
            // description.
            ll.addView(pic);
            ll.addView(name);
            ll.addView(desc);

            playerLL.addView(ll);
        }


        return convertView;


    }
}
