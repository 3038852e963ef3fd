package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A param the user may record a personal reading for, with its unit, stored in Realm. The server
 * does not send the event name; the app sets it before storing.
 */
public class PersonalReadingParam extends RealmObject implements Serializable {

    //region Class Variables
    @SerializedName(value = "param")
    private String param;

    @SerializedName(value = "uom")
    private String uom;

    @SerializedName(value = "event_name")
    private String eventName;

    //endregion


    public PersonalReadingParam() {}

    //region Getters
    public String getParam() {
        return param;
    }

    public String getUom() {
        return uom;
    }

    //endregion


    //region Setters
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    //endregion


    @Override
    public String toString() {
        return "PersonalReadingParam{" +
                "param='" + param + '\'' +
                ", uom='" + uom + '\'' +
                ", eventName='" + eventName + '\'' +
                '}';
    }
}
