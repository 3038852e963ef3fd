/*
 * Gson-mapped server reply made of a result string and a detail string; either one stays null when
 * its key is missing from the JSON.
 */
package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    @SerializedName(value = "result")
    private String result;

    @SerializedName(value = "detail")
    private String detail;

    public ApiResponse() {}

    public String getResult() {
        return result;
    }

    public String getDetail() {
        return detail;
    }
}
