/*
 * Describes one member in a team listing as read by Gson: the person's name, team name, profile
 * photo and category, all kept as raw strings. TeamsAdapter binds the name, category and photo of
 * each result into one row.
 */
package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeamUserResult implements Serializable{
    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "team_name")
    private String teamName;

    @SerializedName(value = "profile_photo")
    private String profilePhoto;

    @SerializedName(value = "category")
    private String category;

    public TeamUserResult() {}

    public String getName() {
        return name;
    }

    public String getTeamName() {
        return teamName;
    }

    /**
     * TeamsAdapter passes this string unchanged to Glide as the image source for the row's photo.
     */
    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "TeamUserResult{" +
                "name='" + name + '\'' +
                ", teamName='" + teamName + '\'' +
                ", profilePhoto='" + profilePhoto + '\'' +
                ", category='" + category + '\'' +
                '}';
    }
}
