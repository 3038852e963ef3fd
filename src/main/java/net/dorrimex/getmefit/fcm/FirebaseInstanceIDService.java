package net.dorrimex.getmefit.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.realm.Realm;

import net.dorrimex.getmefit.database.AppStatus;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String FCMToken = FirebaseInstanceId.getInstance().getToken();
        Realm realm = Realm.getDefaultInstance();

        AppStatus appStatus = realm.where(AppStatus.class).findFirst();
        if (appStatus != null) {
            realm.beginTransaction();
            appStatus.setFcmToken(FCMToken);
        }
        else {
            appStatus = new AppStatus();
            appStatus.setPrimaryKey(1);
            appStatus.setFcmToken(FCMToken);
            realm.beginTransaction();
        }
        realm.copyToRealmOrUpdate(appStatus);
        realm.commitTransaction();
        realm.close();
    }
}
