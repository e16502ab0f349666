/*
 * Plain data holder for one match: ids for the match, series, format and both teams, the team
 * names and logos, timing and status strings, result fields and the team the viewer picked. It
 * moves between screens as a Parcelable: writeToParcel writes all sixteen fields in one fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * clone gives a field-by-field copy, so each copy can carry its own userSelectedTeam while the
 * original stays unchanged. Everything else is plain getters and setters.
 */
package com.lorrelio.android.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cricket match as SportsPage builds it from the matches response. It travels between screens
 * as a Parcelable, and Analysis clones it once per team tab.
 */
public class Match implements Parcelable, Cloneable {

    private long match_id;
    private long series_id;
    private String series_name;
    /**
     * Team ids; the display names are held separately in team_1_name and team_2_name.
     */
    private long team_1;
    private long team_2;
    private long format_id;
    private String team_1_name;
    private String team_2_name;
    private String end_time;
    private String expiry_time;
    private String match_status;
    private long won_by;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean no_result;
    private String team1Logo;
    private String team2Logo;
    /**
     * A string rather than an id; the tests set it to a team's name, for example team 1's name
     * "A".
     */
    private String userSelectedTeam;

    /**
     * Used when filling a match through the setters; unset longs stay 0 and unset strings stay
     * null.
     */
    public Match() {
    }

    /**
     * A Parcel carries no field names, so the reads must follow writeToParcel exactly; adding or
     * moving a field in only one of the two methods shifts every later value.
     */
    protected Match(Parcel in) {
        match_id = in.readLong();
        series_id = in.readLong();
        series_name = in.readString();
        team_1 = in.readLong();
        team_2 = in.readLong();
        format_id = in.readLong();
        team_1_name = in.readString();
        team_2_name = in.readString();
        end_time = in.readString();
        expiry_time = in.readString();
        match_status = in.readString();
        won_by = in.readLong();
        // Any non-zero byte reads as true, the inverse of the 1/0 written for no_result.
        no_result = in.readByte() != 0;
        team1Logo = in.readString();
        team2Logo = in.readString();
        userSelectedTeam = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor above; keep the two in step.
        dest.writeLong(match_id);
        dest.writeLong(series_id);
        dest.writeString(series_name);
        dest.writeLong(team_1);
        dest.writeLong(team_2);
        dest.writeLong(format_id);
        dest.writeString(team_1_name);
        dest.writeString(team_2_name);
        dest.writeString(end_time);
        dest.writeString(expiry_time);
        dest.writeString(match_status);
        dest.writeLong(won_by);
        dest.writeByte((byte) (no_result ? 1 : 0));
        dest.writeString(team1Logo);
        dest.writeString(team2Logo);
        dest.writeString(userSelectedTeam);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling, for example in
     * getParcelableExtra("matchObject"), so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    /**
     * Object.clone copies each field: longs and the boolean by value, strings by reference, which
     * is harmless because strings are immutable; setting a field on the copy leaves the original
     * as it was.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here; wrapping the
            // checked exception keeps clone free of a throws clause.
            throw new AssertionError(e);
        }
    }

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public long getSeries_id() {
        return series_id;
    }

    public void setSeries_id(long series_id) {
        this.series_id = series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public long getTeam_1() {
        return team_1;
    }

    public void setTeam_1(long team_1) {
        this.team_1 = team_1;
    }

    public long getTeam_2() {
        return team_2;
    }

    public void setTeam_2(long team_2) {
        this.team_2 = team_2;
    }

    public long getFormat_id() {
        return format_id;
    }

    public void setFormat_id(long format_id) {
        this.format_id = format_id;
    }

    public String getTeam_1_name() {
        return team_1_name;
    }

    public void setTeam_1_name(String team_1_name) {
        this.team_1_name = team_1_name;
    }

    public String getTeam_2_name() {
        return team_2_name;
    }

    public void setTeam_2_name(String team_2_name) {
        this.team_2_name = team_2_name;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getExpiry_time() {
        return expiry_time;
    }

    public void setExpiry_time(String expiry_time) {
        this.expiry_time = expiry_time;
    }

    public String getMatch_status() {
        return match_status;
    }

    public void setMatch_status(String match_status) {
        this.match_status = match_status;
    }

    public void setWon_by(long won_by) {
        this.won_by = won_by;
    }

    public void setNo_result(boolean no_result) {
        this.no_result = no_result;
    }

    public String getTeam1Logo() {
        return team1Logo;
    }

    public void setTeam1Logo(String team1Logo) {
        this.team1Logo = team1Logo;
    }

    public String getTeam2Logo() {
        return team2Logo;
    }

    public void setTeam2Logo(String team2Logo) {
        this.team2Logo = team2Logo;
    }

    public String getUserSelectedTeam() {
        return userSelectedTeam;
    }

    public void setUserSelectedTeam(String userSelectedTeam) {
        this.userSelectedTeam = userSelectedTeam;
    }
}
