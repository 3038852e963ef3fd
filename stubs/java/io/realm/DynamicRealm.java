// Stand-in for Realm: the served AAR has only Android-native libraries, which cannot load on this JVM.
package io.realm;

import com.google.gson.JsonArray;

import java.util.HashMap;

/** What a RealmMigration gets: the schema of the file being opened, applied to its stored rows. */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    /** A DynamicRealm over an empty store whose schema only records the calls made on it. */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(new RealmSchema(new HashMap<String, JsonArray>()));
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
