/*
 * Wraps the single photo_url value of a JSON reply; getPhotoUrl returns null when the key is
 * missing.
 */
package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfilePhoto implements Serializable {
    @SerializedName(value = "photo_url")
    private String photoUrl;

    public ProfilePhoto() {}

    public String getPhotoUrl() {
        return photoUrl;
    }
}
