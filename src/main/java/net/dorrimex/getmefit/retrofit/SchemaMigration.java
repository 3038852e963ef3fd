/*
 * Upgrades the local Realm schema when the app opens an older database file. Only version 0 is
 * handled. That upgrade adds the Announcement, PersonalReading and PersonalReadingParam models, a
 * date field on ExercisePlan and three profile fields on UserInformation, and renames one Reading
 * field.
 */
package net.dorrimex.getmefit.retrofit;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import net.dorrimex.getmefit.utils.Logger;

public class SchemaMigration implements RealmMigration {

    //region Class Variables
    Logger logger;

    //endregion


    public SchemaMigration() {
        this.logger = new Logger(getClass().toString());
    }

    @Override
    public boolean equals(Object obj) {
        // Realm compares migrations when checking configurations for the same file, so every
        // SchemaMigration equals any other, and hashCode returns one constant to stay consistent
        // with that.
        return obj instanceof SchemaMigration;
    }

    @Override
    public int hashCode() {
        return 37;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // No other oldVersion, and not newVersion itself, is inspected, so upgrades from later
        // versions leave the schema as it is.
        if (oldVersion == 0) {

            // Upgrade from the first schema version: new models and extra fields

            schema.create("Announcement")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("text", String.class)
                    .addField("link", String.class)
                    .addField("eventName", String.class)
                    .addField("date", String.class);

            schema.get("ExercisePlan")
                    .addField("date", String.class);

            schema.create("PersonalReading")
                    .addField("id", String.class)
                    .addField("userId", String.class)
                    .addField("param", String.class)
                    .addField("value", String.class)
                    .addField("uom", String.class)
                    .addField("date", String.class)
                    .addField("uuid", String.class, FieldAttribute.PRIMARY_KEY);

            schema.create("PersonalReadingParam")
                    .addField("param", String.class)
                    .addField("uom", String.class)
                    .addField("eventName", String.class);

            // A rename keeps the stored values, unlike removing a field and adding a new one.
            schema.get("Reading")
                    .renameField("unitOfMeasurement", "uom");

            schema.get("UserInformation")
                    .addField("teamName", String.class)
                    .addField("profilePhotoURL", String.class)
                    .addField("category", String.class);
        }
    }
}
