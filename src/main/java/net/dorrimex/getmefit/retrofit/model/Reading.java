package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * An official reading of one param for one user on one date (yyyy-MM-dd), stored in Realm. The
 * value is kept as the server's string.
 */
public class Reading extends RealmObject implements Serializable {

    //region Class Variables
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "user_id")
    private String userId;

    @SerializedName(value = "param")
    private String param;

    @SerializedName(value = "value")
    private String value;

    @SerializedName(value = "uom")
    private String uom;

    @SerializedName(value = "date")
    private String date;

    //endregion


    public Reading() {}

    //region Getters
    public String getDate() {
        return date;
    }

    public String getParam() {
        return param;
    }

    public String getValue() {
        return value;
    }

    //endregion


    @Override
    public String toString() {
        return "Reading{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", param='" + param + '\'' +
                ", value='" + value + '\'' +
                ", uom='" + uom + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
