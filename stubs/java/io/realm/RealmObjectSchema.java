// Stand-in for Realm: the served AAR has only Android-native libraries, which cannot load on this JVM.
package io.realm;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Recorded fields of one model class; renameField also renames the field in its stored rows. */
public class RealmObjectSchema {
    private final RealmSchema schema;
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(RealmSchema schema, String className) {
        this.schema = schema;
        this.className = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // A field name that already exists is overwritten without error here, while Realm throws
        // IllegalArgumentException.
        fields.put(fieldName, fieldType);
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            primaryKey = fieldName;
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        // An unknown current name adds the new name with a null type here, instead of throwing as
        // Realm does.
        fields.put(newFieldName, fields.remove(currentFieldName));
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        for (JsonObject row : schema.rowsOf(className)) {
            if (row.has(currentFieldName)) {
                row.add(newFieldName, row.remove(currentFieldName));
            }
        }
        return this;
    }

    public String getClassName() {
        return className;
    }

    public Set<String> getFieldNames() {
        return Collections.unmodifiableSet(fields.keySet());
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}
