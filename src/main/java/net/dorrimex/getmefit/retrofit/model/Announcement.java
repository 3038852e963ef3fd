package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * An announcement of one event, stored in Realm under its id. The date is yyyy-MM-dd; the link may
 * be empty.
 */
public class Announcement extends RealmObject implements Serializable {

    //region Class Variables
    @PrimaryKey
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "text")
    private String text;

    @SerializedName(value = "link")
    private String link;

    @SerializedName(value = "event_name")
    private String eventName;

    @SerializedName(value = "date")
    private String date;

    //endregion


    public Announcement() {}

    //region Getters
    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }

    //endregion


    @Override
    public String toString() {
        return "Announcement{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", link='" + link + '\'' +
                ", eventName='" + eventName + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
