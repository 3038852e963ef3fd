/*
 * Groups the categories list and the params list that arrive together in one JSON payload; a list
 * is null if its key is absent.
 */
package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ParamsAndCategories implements Serializable{
    @SerializedName(value = "categories")
    private List<Category> categories;

    @SerializedName(value = "params")
    private List<Param> params;

    public ParamsAndCategories() {}

    public List<Category> getCategories() {
        return categories;
    }

    public List<Param> getParams() {
        return params;
    }

    /**
     * Each list prints through its elements' own toString, so Param entries show their name and
     * unit, while Category entries show whatever their own method returns.
     */
    @Override
    public String toString() {
        return "ParamsAndCategories{" +
                "categories=" + categories +
                ", params=" + params +
                '}';
    }
}
