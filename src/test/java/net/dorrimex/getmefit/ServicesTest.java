/*
 * Tests the parts outside the screens. Token refresh in the FCM service must write into the single
 * AppStatus record, the app's HTTPS client must refuse an unproven host, and opening a
 * default.realm file marked as schema version 0 must migrate it to the current model classes and
 * fields.
 */
package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;

import io.realm.Realm;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import net.dorrimex.getmefit.database.AppStatus;
import net.dorrimex.getmefit.fcm.FirebaseInstanceIDService;
import net.dorrimex.getmefit.retrofit.AcceptAllHostnameVerifier;
import net.dorrimex.getmefit.retrofit.model.Reading;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.GetMeFitApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ServicesTest extends BackendTestBase {

    @Test
    public void tokenRefreshStoresTheTokenInANewOrTheExistingAppStatus() throws Exception {
        startApp();
        Realm realm = Realm.getDefaultInstance();
        FirebaseInstanceIDService service = Robolectric.setupService(FirebaseInstanceIDService.class);
        String token = FirebaseInstanceId.getInstance().getToken();

        // The first refresh runs with no signed-in user set. The token must still be readable from
        // AppStatus afterwards.
        service.onTokenRefresh();
        assertEquals(token, AppStatusHelper.getAppStatus(realm).getFcmToken());

        // A signed-in id and an old token are stored before the second refresh. A count of 1 then
        // shows the existing record was updated rather than a second one added, and the signed-in
        // id was kept.
        AppStatusHelper.setSignedInUserId(realm, "502");
        realm.beginTransaction();
        AppStatusHelper.getAppStatus(realm).setFcmToken("old");
        realm.commitTransaction();
        service.onTokenRefresh();
        assertEquals(1, realm.where(AppStatus.class).count());
        assertEquals(token, AppStatusHelper.getAppStatus(realm).getFcmToken());
        assertEquals("502", AppStatusHelper.getSignedInUserId(realm));
    }

    @Test
    public void secureClientRefusesAHostItsServerDidNotProve() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments select the default key managers, trust managers and random source. A
        // session from an engine that never completed a handshake has proven no peer, so both
        // verifiers must return false.
        context.init(null, null, null);
        SSLSession unverified = context.createSSLEngine().getSession();
        assertFalse(GetMeFitApplication.sslClient.hostnameVerifier().verify("service.example", unverified));
        assertFalse(new AcceptAllHostnameVerifier().verify("service.example", unverified));
    }

    @Test
    public void migrationFromVersionZeroRecordsTheNewClassesAndFields() throws Exception {
        startApp(); // sets the app's configuration and closes its Realm; the next open migrates the file
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm");
        Files.write(file.toPath(), ("{schemaVersion: 0, classes: {'" + Reading.class.getName() + "': [{id: '1',"
                + " userId: '502', param: 'Height', value: '138', unitOfMeasurement: 'cm', date: '2018-06-02'}]}}")
                .getBytes(StandardCharsets.UTF_8));

        Realm realm = Realm.getDefaultInstance();
        // The row's old unitOfMeasurement value must now be readable under the uom field.
        assertEquals(1, realm.where(Reading.class).equalTo("uom", "cm").count());
        RealmSchema schema = realm.getSchema();
        String recorded = "";
        for (String name : new String[] {"Announcement", "ExercisePlan", "PersonalReading", "PersonalReadingParam",
                "Reading", "UserInformation"}) {
            assertTrue(name, schema.contains(name));
            RealmObjectSchema fields = schema.get(name);
            // Joins each class's field names and primary key (null when it has none) into one
            // string, so a single assertion covers all six classes.
            recorded += name + fields.getFieldNames() + fields.getPrimaryKey() + " ";
            for (String field : fields.getFieldNames()) {
                // Each recorded field must also exist on the model class of the same name, or
                // getDeclaredField throws NoSuchFieldException.
                Class.forName("net.dorrimex.getmefit.retrofit.model." + name).getDeclaredField(field);
            }
        }
        assertEquals("Announcement[id, text, link, eventName, date]id ExercisePlan[date]null"
                + " PersonalReading[id, userId, param, value, uom, date, uuid]uuid PersonalReadingParam[param, uom, eventName]null"
                + " Reading[uom]null UserInformation[teamName, profilePhotoURL, category]null ", recorded);
    }
}
