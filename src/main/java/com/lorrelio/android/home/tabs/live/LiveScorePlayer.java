/*
 * Holds one scorecard row, with a batting half (runs, balls, fours, sixes, strike rate, pavilion)
 * and a bowling half (overs, maidens, runs given, wickets, economy). Only getters and setters are
 * defined, and no field is computed from another, so rates are stored exactly as given. A field
 * left unset keeps the Java default: zero for numbers and null for strings.
 */
package com.lorrelio.android.home.tabs.live;

/**
 * One scorecard line: a batter, a bowler, a fall of wicket, or one of the summary rows (Extras,
 * Total, Yet to Bat / Did not Bat), whose texts travel in playerName and pavilion.
 */
public class LiveScorePlayer {
    /**
     * Settable only; no getter reads it back.
     */
    private long playerId;
    private String playerName;
    private int runsScored;
    private int ballsFaced;
    private int fours;
    private int sixes;
    /**
     * Stored as given, not derived from runsScored and ballsFaced. For 45 runs off 30 balls, a
     * caller would set 150.0 itself.
     */
    private double strikeRate;
    private String pavilion;
    /**
     * Held as a double, so a value such as 3.4 is stored as given and is neither checked nor
     * converted.
     */
    private double oversBowled;
    private int maidens;
    private int runsGiven;
    private int wickets;
    /**
     * Also stored as given, not computed from runsGiven and oversBowled.
     */
    private double economyRate;

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getRunsScored() {
        return runsScored;
    }

    public void setRunsScored(int runsScored) {
        this.runsScored = runsScored;
    }

    public int getBallsFaced() {
        return ballsFaced;
    }

    public void setBallsFaced(int ballsFaced) {
        this.ballsFaced = ballsFaced;
    }

    public int getFours() {
        return fours;
    }

    public void setFours(int fours) {
        this.fours = fours;
    }

    public int getSixes() {
        return sixes;
    }

    public void setSixes(int sixes) {
        this.sixes = sixes;
    }

    public double getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(double strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getPavilion() {
        return pavilion;
    }

    public void setPavilion(String pavilion) {
        this.pavilion = pavilion;
    }

    public double getOversBowled() {
        return oversBowled;
    }

    public void setOversBowled(double oversBowled) {
        this.oversBowled = oversBowled;
    }

    public int getMaidens() {
        return maidens;
    }

    public void setMaidens(int maidens) {
        this.maidens = maidens;
    }

    public int getRunsGiven() {
        return runsGiven;
    }

    public void setRunsGiven(int runsGiven) {
        this.runsGiven = runsGiven;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public double getEconomyRate() {
        return economyRate;
    }

    public void setEconomyRate(double economyRate) {
        this.economyRate = economyRate;
    }
}
