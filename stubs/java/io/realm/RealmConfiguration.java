// Stand-in for Realm: the served AAR has only Android-native libraries, which cannot load on this JVM.
package io.realm;

/** Schema version and migration of the store file "default.realm" in the app's files directory. */
public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final long schemaVersion;
    private final RealmMigration migration;
    private final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(long schemaVersion, RealmMigration migration, boolean deleteRealmIfMigrationNeeded) {
        this.schemaVersion = schemaVersion;
        this.migration = migration;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    /**
     * This stub always returns default.realm and its builder has no name setting, while Realm
     * returns the configured file name.
     */
    public String getRealmFileName() {
        return DEFAULT_REALM_NAME;
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RealmConfiguration)) {
            return false;
        }
        RealmConfiguration c = (RealmConfiguration) o;
        return schemaVersion == c.schemaVersion && deleteRealmIfMigrationNeeded == c.deleteRealmIfMigrationNeeded
                && (migration == null ? c.migration == null : migration.equals(c.migration));
    }

    @Override
    public int hashCode() {
        return (int) schemaVersion * 31 + (migration == null ? 0 : migration.hashCode());
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;

        /**
         * Negative versions are kept here, while Realm rejects them with IllegalArgumentException.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(schemaVersion, migration, deleteRealmIfMigrationNeeded);
        }
    }
}
