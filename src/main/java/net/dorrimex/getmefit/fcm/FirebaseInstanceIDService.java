/*
 * Saves the current FCM registration token in the single AppStatus row each time Firebase issues a
 * new one, creating that row with primary key 1 if none exists.
 */
package net.dorrimex.getmefit.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.realm.Realm;

import net.dorrimex.getmefit.database.AppStatus;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        Realm realm = Realm.getDefaultInstance();

        AppStatus appStatus = realm.where(AppStatus.class).findFirst();
        if (appStatus != null) {
            // The found object is managed, so the transaction must open before its setter runs;
            // the new object in the else branch is unmanaged and can be set first.
            realm.beginTransaction();
            appStatus.setFcmToken(fcmToken);
        }
        else {
            appStatus = new AppStatus();
            appStatus.setPrimaryKey(1);
            appStatus.setFcmToken(fcmToken);
            realm.beginTransaction();
        }
        realm.copyToRealmOrUpdate(appStatus);
        realm.commitTransaction();
        realm.close();
    }
}
