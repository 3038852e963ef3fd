package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * An exercise plan of the user's event, stored in Realm. The server sends id, name, date
 * (yyyy-MM-dd) and the url of the plan's file. localPath has no JSON key: the server never sends
 * it, and it stays null until the app has downloaded the file.
 */
public class ExercisePlan extends RealmObject implements Serializable {

    //region Class Variables
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "date")
    private String date;

    @SerializedName(value = "url")
    private String url;

    private String localPath;

    //endregion


    public ExercisePlan() {}

    //region Getters
    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    //endregion


    //region Setters
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    //endregion


    @Override
    public String toString() {
        return "ExercisePlan{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", date='" + date + '\'' +
                ", url='" + url + '\'' +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
