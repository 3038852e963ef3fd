package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * A reading the user entered, stored in Realm under its uuid. The id stays null until the server
 * has stored the reading, so rows with a null id are the ones still to upload.
 */
public class PersonalReading extends RealmObject implements Serializable {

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

    @PrimaryKey
    @SerializedName(value = "uuid")
    private String uuid;

    //endregion


    public PersonalReading() {}

    //region Getters
    public String getDate() {
        return date;
    }

    public String getParam() {
        return param;
    }

    public String getUom() {
        return uom;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getValue() {
        return value;
    }

    //endregion


    //region Setters
    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    //endregion


    @Override
    public String toString() {
        return "PersonalReading{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", param='" + param + '\'' +
                ", value='" + value + '\'' +
                ", uom='" + uom + '\'' +
                ", date='" + date + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
