package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A leaderboard category name. Null when the "category" key is missing or null.
 */
public class Category implements Serializable {
    @SerializedName(value = "category")
    private String category;

    public Category() {}

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "Category{" +
                "category='" + category + '\'' +
                '}';
    }
}
