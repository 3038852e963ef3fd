// Stand-in for Realm: the served AAR has only Android-native libraries, which cannot load on this JVM.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Record of the classes and fields a migration declares. get(name) of a class not yet recorded
 * records it (a class that already exists in the opened file), so migrations can extend it.
 */
public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();
    /** Stored rows by model class name (full Java name), not yet turned into objects. */
    private final Map<String, JsonArray> rows;

    RealmSchema(Map<String, JsonArray> rows) {
        this.rows = rows;
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema(this, className);
        classes.put(className, schema);
        return schema;
    }

    public RealmObjectSchema get(String className) {
        RealmObjectSchema schema = classes.get(className);
        return schema != null ? schema : create(className);
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    /** The stored rows of the model whose simple name is className. */
    List<JsonObject> rowsOf(String className) {
        List<JsonObject> result = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : rows.entrySet()) {
            String name = e.getKey();
            String simple = name.substring(Math.max(name.lastIndexOf('.'), name.lastIndexOf('$')) + 1);
            if (simple.equals(className)) {
                for (JsonElement row : e.getValue()) {
                    if (row.isJsonObject()) {
                        result.add(row.getAsJsonObject());
                    }
                }
            }
        }
        return result;
    }
}
