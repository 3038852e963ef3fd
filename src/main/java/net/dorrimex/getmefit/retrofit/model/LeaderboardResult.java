/*
 * Holds one ranked leaderboard row. Gson fills the private fields by reflection through their
 * @SerializedName keys. There are no setters, so each instance carries only what the server sent,
 * and the getters return it unchanged.
 */
package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One ranked row of a leaderboard. Rank is 0 when the key is missing; the other fields stay null.
 */
public class LeaderboardResult implements Serializable {
    @SerializedName(value = "rank")
    private int rank;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "team_name")
    private String teamName;

    /**
     * The score is kept as the server's text and is not parsed.
     */
    @SerializedName(value = "value")
    private String value;

    @SerializedName(value = "photo")
    private String photo;

    public LeaderboardResult() {}

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getValue() {
        return value;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Rank prints unquoted because it is an int, and a null string prints as null inside its
     * quotes.
     */
    @Override
    public String toString() {
        return "LeaderboardResult{" +
                "rank=" + rank +
                ", name='" + name + '\'' +
                ", teamName='" + teamName + '\'' +
                ", value='" + value + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }
}
