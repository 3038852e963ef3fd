// Stand-in for Realm: the served AAR has only Android-native libraries, which cannot load on this JVM.
package io.realm;

/** Called when a stored file has a lower schema version than the configuration asks for. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
