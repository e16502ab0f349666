/*
 * Shows one predicted playing XI from the "predictedTeams" argument map, which carries captain,
 * vice captain and wicket keeper ids plus a players list. constructPlayers splits the players into
 * the wicket keeper, who goes in the fixed slot 7 views, and the rest, who fill the other ten
 * slots in list order. Captain and vice captain badges are then set by id. When the map is null or
 * empty, placeholder text is shown instead. playersList and wicket_keeper are fields that
 * constructPlayers sets and onViewCreated reads, so constructPlayers must run first.
 */
package com.lorrelio.android.analysis.prediction;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorrelio.android.R;
import com.lorrelio.android.analysis.batting.PlayerRecord;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.CustomImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TeamPrediction extends Fragment {
    /**
     * Replaced in onCreate by the argument value, which is null when the bundle lacks
     * "predictedTeams".
     */
    LinkedHashMap<String, Object> predictedTeam = new LinkedHashMap<>();
    /**
     * Kept across view recreation, so once the list is non-empty constructPlayers does not run
     * again.
     */
    private List<PlayerRecord> playersList = new ArrayList<>();
    /**
     * Stays this freshly made record when no player id matches the wicket keeper id.
     */
    PlayerRecord wicket_keeper = new PlayerRecord();
    TextView teamUpdate;
    CustomImageLoader imageLoader;
    private String s3_bucket;
    private String TAG = this.getClass().getName();
    public TeamPrediction(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        s3_bucket = bundle.getString("s3_bucket");
        predictedTeam = (LinkedHashMap<String, Object>)bundle.getSerializable(
                "predictedTeams");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.team_prediction, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            teamUpdate = (TextView) view.findViewById(R.id.tvTeamUpdatedSoon);
            if (predictedTeam != null && predictedTeam.size() > 0) {
                teamUpdate.setVisibility(View.GONE);
                // Unboxing casts: each id must be present as an Integer; otherwise the exception
                // is caught below and the remaining views keep their layout defaults.
                int captainId = (int) predictedTeam.get("captain");
                int vcId = (int) predictedTeam.get("vice_captain");
                int wkId = (int) predictedTeam.get("wicket_keeper");
                // Ten slots for the non-keeper players. Slot 7 is left out because the wicket
                // keeper always goes there, so player index 6 lands in ivPlayer8.
                int[] _imageViewIds = {R.id.ivPlayer1, R.id.ivPlayer2, R.id.ivPlayer3, R.id.ivPlayer4, R.id.ivPlayer5,
                        R.id.ivPlayer6, R.id.ivPlayer8, R.id.ivPlayer9, R.id.ivPlayer10, R.id.ivPlayer11};
                int[] _textViewIds = {R.id.tvPlayer1Name, R.id.tvPlayer2Name, R.id.tvPlayer3Name, R.id.tvPlayer4Name,
                        R.id.tvPlayer5Name, R.id.tvPlayer6Name, R.id.tvPlayer8Name, R.id.tvPlayer9Name,
                        R.id.tvPlayer10Name, R.id.tvPlayer11Name};
                int[] _badgeIds = {R.id.tvPlayerBadge1, R.id.tvPlayerBadge2, R.id.tvPlayerBadge3, R.id.tvPlayerBadge4, R.id.tvPlayerBadge5,
                        R.id.tvPlayerBadge6, R.id.tvPlayerBadge8, R.id.tvPlayerBadge9, R.id.tvPlayerBadge10, R.id.tvPlayerBadge11};
                ArrayList<LinkedHashMap<String, Object>> players =
                        (ArrayList<LinkedHashMap<String, Object>>) predictedTeam.get("players");
                if (playersList.size() == 0) {
                    constructPlayers(players, wkId);
                }
                // Walks the three id arrays in step, which expects at most ten non-keeper players;
                // an eleventh would index past the arrays and end in the catch below.
                for (int i = 0; i < playersList.size(); i++) {
                    PlayerRecord _player = playersList.get(i);
                    // Ids are held as long; the int captain and vice captain ids are widened for
                    // the comparison.
                    long _id = _player.getPlayer1Id();
                    ImageView ivPlayer = (ImageView) view.findViewById(_imageViewIds[i]);
                    TextView tvPlayerName = (TextView) view.findViewById(_textViewIds[i]);
                    Picasso.with(getContext()).load(_player.getPlayer1ImageUrl()).into(ivPlayer);
                    tvPlayerName.setText(_player.getPlayer1Name());
                    // Captain is checked first, so a player carrying both ids shows only "C"; e.g.
                    // with captainId 10 and vcId 22, the player with id 22 is marked "VC".
                    if (_id == captainId) {
                        TextView tvPlayerBadge = (TextView) view.findViewById(_badgeIds[i]);
                        tvPlayerBadge.setText("C");
                        tvPlayerBadge.setVisibility(View.VISIBLE);
                    } else if (_id == vcId) {
                        TextView tvPlayerBadge = (TextView) view.findViewById(_badgeIds[i]);
                        tvPlayerBadge.setText("VC");
                        tvPlayerBadge.setVisibility(View.VISIBLE);
                    }
                }
                ImageView ivWKPlayer = (ImageView) view.findViewById(R.id.ivPlayer7);
                TextView tvWKPlayName = (TextView) view.findViewById(R.id.tvPlayer7Name);
                TextView tvPlayerBadge = (TextView) view.findViewById(R.id.tvPlayerBadge7);
                Picasso.with(getContext()).load(wicket_keeper.getPlayer1ImageUrl()).into(ivWKPlayer);
                tvWKPlayName.setText(wicket_keeper.getPlayer1Name());
                // Same precedence for the keeper slot, comparing the keeper id from the map rather
                // than the record's own id.
                if (wkId == captainId) {
                    tvPlayerBadge.setText("C");
                    tvPlayerBadge.setVisibility(View.VISIBLE);
                } else if (wkId == vcId) {
                    tvPlayerBadge.setText("VC");
                    tvPlayerBadge.setVisibility(View.VISIBLE);
                }
            } else {
                //no predicted team available
                teamUpdate.setText(Constants.STRING_TEAM_UPDATE);
                teamUpdate.setVisibility(View.VISIBLE);
            }

        } catch (Exception e){
            // Any failure stops filling the remaining views, and whatever was already set stays on
            // screen.
            e.printStackTrace();
        }
    }

    /**
     * Public, and it resets playersList, so repeated calls rebuild the list; the order of the
     * incoming list becomes the slot order.
     */
    public void constructPlayers(ArrayList<LinkedHashMap<String, Object>> players, int wkId){
        playersList = new ArrayList<>();
        String imageBaseUrl =s3_bucket + "/cricket/players/odi/";
                  for (int i = 0; i < players.size(); i++) {
                      PlayerRecord player = new PlayerRecord();
                      LinkedHashMap<String, Object> p = players.get(i);
                      int _id = (int) p.get("id");
                      String _name = (String) p.get("name");
                      player.setPlayer1Id(_id);
                      player.setPlayer1Name(_name);
                      String playerImageUrl = imageBaseUrl + player.getPlayer1Id() + ".jpg";
                      player.setPlayer1ImageUrl(playerImageUrl);
                      // If several entries carry the keeper id, the last one becomes wicket_keeper
                      // and none of them enter playersList.
                      if (_id == wkId) {
                          wicket_keeper = player;
                      } else {
                          playersList.add(player);
                      }
                  }
    }
}
