/*
 * Pairs a parameter name with its unit of measure, both read by Gson from the keys param and uom;
 * toString prints both values quoted, as in Param{param='weight', uom='kg'}.
 */
package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Param implements Serializable{
    @SerializedName(value = "param")
    private String param;

    @SerializedName(value = "uom")
    private String uom;

    public Param() {}

    public String getUom() {
        return uom;
    }

    public String getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "Param{" +
                "param='" + param + '\'' +
                ", uom='" + uom + '\'' +
                '}';
    }
}
