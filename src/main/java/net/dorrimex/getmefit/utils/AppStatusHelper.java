/*
 * Reads and writes the single AppStatus record in Realm that holds the signed-in user id, the OTP
 * wait state and the registration state. Each method finds the record with findFirst, and the
 * writers wrap their changes in a begin/commit transaction and persist with copyToRealmOrUpdate.
 * getSignedInUser chains two queries: it reads the stored id, then finds the UserInformation whose
 * userID matches it.
 */
package net.dorrimex.getmefit.utils;

import io.realm.Realm;

import net.dorrimex.getmefit.database.AppStatus;
import net.dorrimex.getmefit.retrofit.model.UserInformation;

public class AppStatusHelper {

    /**
     * Assumes an AppStatus record exists, because the findFirst result is dereferenced directly.
     */
    public static String getSignedInUserId(Realm mRealm) {
        return mRealm.where(AppStatus.class).findFirst().getSignedInUserId();
    }

    public static void setSignedInUserId(Realm mRealm, String signedInUserId) {
        AppStatus appStatus = mRealm.where(AppStatus.class).findFirst();
        // A record already stored must be changed inside a transaction, so the transaction opens
        // before the setter here.
        if(appStatus != null) {
            mRealm.beginTransaction();
            appStatus.setSignedInUserId(signedInUserId);
        } else {
            // A new object isn't stored yet, so its key and id can be set before the transaction
            // opens.
            appStatus = new AppStatus();
            appStatus.setPrimaryKey(1);
            appStatus.setSignedInUserId(signedInUserId);
            mRealm.beginTransaction();
        }
        mRealm.copyToRealmOrUpdate(appStatus);
        mRealm.commitTransaction();
    }

    public static void saveOtpRequest(Realm mRealm, String phoneNumber, boolean isWaitingForOTP, String eventType) {
        AppStatus appStatus = mRealm.where(AppStatus.class).findFirst();
        if (appStatus == null) {
            appStatus = new AppStatus();
        }
        // The transaction opens before the setters because a stored record can only be changed
        // inside one.
        mRealm.beginTransaction();
        appStatus.setPhoneNumber(phoneNumber);
        appStatus.setEventType(eventType);
        appStatus.setWaitingForOTP(isWaitingForOTP);
        mRealm.copyToRealmOrUpdate(appStatus);
        mRealm.commitTransaction();
    }

    public static void saveRegistrationState(Realm mRealm, boolean waitingForOTP, boolean waitingForRegistration, String phoneNumberToken, String userType) {
        AppStatus appStatus = mRealm.where(AppStatus.class).findFirst();
        if (appStatus == null) {
            appStatus = new AppStatus();
        }
        mRealm.beginTransaction();
        appStatus.setWaitingForOTP(waitingForOTP);
        appStatus.setWaitingForRegistration(waitingForRegistration);
        appStatus.setPhoneNumberToken(phoneNumberToken);
        appStatus.setUserType(userType);
        mRealm.copyToRealmOrUpdate(appStatus);
        mRealm.commitTransaction();
    }

    public static UserInformation getSignedInUser(Realm mRealm) {
        // Has the same precondition as getSignedInUserId: a missing AppStatus record would be
        // dereferenced here.
        String signedInUserId = mRealm.where(AppStatus.class).findFirst().getSignedInUserId();
        return mRealm.where(UserInformation.class).equalTo("userID", signedInUserId).findFirst();
    }

    public static AppStatus getAppStatus(Realm mRealm) {
        return mRealm.where(AppStatus.class).findFirst();
    }
}
