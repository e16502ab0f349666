/*
 * Holds one line of a batting analysis: a record text and up to four players, each in a numbered
 * slot with id, name, description, bitmap and image URL, plus how many players the record lists.
 * getPlayers fills slots by player rank and sets the count; the adapter reads slots 1 up to the
 * count to draw its columns. A slot that was never filled keeps Java defaults, id 0 and null
 * strings.
 */
package com.lorrelio.android.analysis.batting;

import android.graphics.Bitmap;

public class PlayerRecord {
    /**
     * Heading text shown at the top of the row for this record.
     */
    private String record;

    /**
     * Slot 1 holds the player ranked 1; slots 2 to 4 follow the same pattern for ranks 2 to 4.
     */
    private long player1Id;
    private String player1Name;
    /**
     * Built by getPlayers as the metric followed by the match count in parentheses, e.g.
     * "54.3(12)".
     */
    private String player1Desc;
    private Bitmap player1Pic;
    /**
     * Built from the image prefix plus the id and ".jpg"; the adapter loads it with Picasso.
     */
    private String player1ImageUrl;

    private long player2Id;
    private String player2Name;
    private String player2Desc;
    private Bitmap player2Pic;
    private String player2ImageUrl;

    private long player3Id;
    private String player3Name;
    private String player3Desc;
    private Bitmap player3Pic;
    private String player3ImageUrl;

    private long player4Id;
    private String player4Name;
    private String player4Desc;
    private Bitmap player4Pic;
    private  String player4ImageUrl;

    /**
     * Set to the size of the player list, not the number of filled slots, so it can exceed 4 or
     * count entries whose rank filled no slot.
     */
    private int playersCount;

    public String getRecord() {
        return record;
    }
    public void setRecord(String record) {
        this.record = record;
    }

    public long getPlayer1Id() {
        return player1Id;
    }
    /**
     * Ids arrive as int from the entry map and widen to long here, then are read back when the
     * image URL is built.
     */
    public void setPlayer1Id(long player1Id) {
        this.player1Id = player1Id;
    }


    public String getPlayer1Name() {
        return player1Name;
    }
    public void setPlayer1Name(String player1Name) {
        this.player1Name = player1Name;
    }


    public String getPlayer1Desc() {
        return player1Desc;
    }
    public void setPlayer1Desc(String player1Desc) {
        this.player1Desc = player1Desc;
    }


    public Bitmap getPlayer1Pic() {
        return player1Pic;
    }
    public void setPlayer1Pic(Bitmap player1Pic) {
        this.player1Pic = player1Pic;
    }



    public long getPlayer2Id() {
        return player2Id;
    }
    public void setPlayer2Id(long player2Id) {
        this.player2Id = player2Id;
    }



    public String getPlayer2Name() {
        return player2Name;
    }
    public void setPlayer2Name(String player2Name) {
        this.player2Name = player2Name;
    }



    public String getPlayer2Desc() {
        return player2Desc;
    }
    public void setPlayer2Desc(String player2Desc) {
        this.player2Desc = player2Desc;
    }


    public Bitmap getPlayer2Pic() {
        return player2Pic;
    }

    public void setPlayer2Pic(Bitmap player2Pic) {
        this.player2Pic = player2Pic;
    }

    public long getPlayer3Id() {
        return player3Id;
    }
    public void setPlayer3Id(long player3Id) {
        this.player3Id= player3Id;
    }


    public String getPlayer3Name() {
        return player3Name;
    }
    public void setPlayer3Name(String player3Name) {
        this.player3Name = player3Name;
    }


    public String getPlayer3Desc() {
        return player3Desc;
    }
    public void setPlayer3Desc(String player3Desc) {
        this.player3Desc = player3Desc;
    }


    public Bitmap getPlayer3Pic() {
        return player3Pic;
    }
    public void setPlayer3Pic(Bitmap player3Pic) {
        this.player3Pic = player3Pic;
    }

    public long getPlayer4Id() {
        return player4Id;
    }

    public void setPlayer4Id(long player4Id) {
        this.player4Id = player4Id;
    }



    public String getPlayer4Name() {
        return player4Name;
    }
    public void setPlayer4Name(String player4Name) {
        this.player4Name = player4Name;
    }


    public String getPlayer4Desc() {
        return player4Desc;
    }
    public void setPlayer4Desc(String player4Desc) {
        this.player4Desc = player4Desc;
    }


    public Bitmap getPlayer4Pic() {
        return player4Pic;
    }
    public void setPlayer4Pic(Bitmap player4Pic) {
        this.player4Pic = player4Pic;
    }

    /**
     * Upper bound of the adapter's column loop; 0 means the row shows no players.
     */
    public int getPlayersCount() {
        return playersCount;
    }

    public String getPlayer1ImageUrl() {
        return player1ImageUrl;
    }

    public void setPlayer1ImageUrl(String player1ImageUrl) {
        this.player1ImageUrl = player1ImageUrl;
    }

    public String getPlayer2ImageUrl() {
        return player2ImageUrl;
    }

    public void setPlayer2ImageUrl(String player2ImageUrl) {
        this.player2ImageUrl = player2ImageUrl;
    }

    public String getPlayer3ImageUrl() {
        return player3ImageUrl;
    }

    public void setPlayer3ImageUrl(String player3ImageUrl) {
        this.player3ImageUrl = player3ImageUrl;
    }

    public String getPlayer4ImageUrl() {
        return player4ImageUrl;
    }

    public void setPlayer4ImageUrl(String player4ImageUrl) {
        this.player4ImageUrl = player4ImageUrl;
    }

    /**
     * Set once per record, before its slots are filled.
     */
    public void setPlayersCount(int playersCount) {
        this.playersCount = playersCount;
    }
}
