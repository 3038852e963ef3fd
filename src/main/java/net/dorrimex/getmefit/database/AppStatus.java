/*
 * Stores app-wide session state in one Realm object: the signed-in user's id and type, the event
 * type, the phone number and its token, the FCM token, and two sign-in progress flags. The public
 * getters and setters never touch the fields directly. They call the realmGet$/realmSet$ methods,
 * which read and write the fields on a plain instance and are overridden on a Realm-managed proxy
 * subclass to use the database. Unmanaged instances are filled through the setters and then
 * persisted with copyToRealmOrUpdate, as the token refresh service does with primary key 1.
 */
package net.dorrimex.getmefit.database;

import io.realm.AppStatusRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model class for holding general app data. Contains a single object in the database.
 */
public class AppStatus extends RealmObject implements AppStatusRealmProxyInterface {

    //region Class Variables
    @PrimaryKey
    private int primaryKey;

    /**
     * On a new instance all six Strings are null until they are set.
     */
    private String signedInUserId, eventType, phoneNumberToken, phoneNumber, fcmToken,
            userType;

    /**
     * Both flags default to false, so a fresh AppStatus reports neither an OTP wait nor a pending
     * registration.
     */
    private boolean waitingForOTP, waitingForRegistration;

    //endregion


    public AppStatus() {
        // Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    //region Getters
    public String getEventType() {
        // Going through realmGet$ instead of the field matters: on a managed object the proxy
        // overrides realmGet$ to read the stored column, and the Java field itself is not kept up
        // to date.
        return realmGet$eventType();
    }

    public String getFcmToken() {
        return realmGet$fcmToken();
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public String getPhoneNumberToken() {
        return realmGet$phoneNumberToken();
    }

    /**
     * The token refresh service writes 1 here when it has to create the row, and lookups use
     * findFirst, so the one object with this key stands for the whole table.
     */
    public int getPrimaryKey() {
        return realmGet$primaryKey();
    }

    public String getSignedInUserId() {
        return realmGet$signedInUserId();
    }

    public String getUserType() {
        return realmGet$userType();
    }

    public boolean isWaitingForOTP() {
        return realmGet$waitingForOTP();
    }

    public boolean isWaitingForRegistration() {
        return realmGet$waitingForRegistration();
    }

    //endregion


    //region Setters
    public void setEventType(String eventType) {
        realmSet$eventType(eventType);
    }

    /**
     * Called by the FCM token refresh service; on an existing managed row this must run inside a
     * write transaction.
     */
    public void setFcmToken(String fcmToken) {
        realmSet$fcmToken(fcmToken);
    }

    public void setPhoneNumber(String phoneNumber) {
        realmSet$phoneNumber(phoneNumber);
    }

    public void setPhoneNumberToken(String phoneNumberToken) {
        realmSet$phoneNumberToken(phoneNumberToken);
    }

    public void setPrimaryKey(int primaryKey) {
        realmSet$primaryKey(primaryKey);
    }

    public void setSignedInUserId(String signedInUserId) {
        realmSet$signedInUserId(signedInUserId);
    }

    public void setUserType(String userType) {
        realmSet$userType(userType);
    }

    public void setWaitingForOTP(boolean waitingForOTP) {
        realmSet$waitingForOTP(waitingForOTP);
    }

    public void setWaitingForRegistration(boolean waitingForRegistration) {
        realmSet$waitingForRegistration(waitingForRegistration);
    }

    //endregion


    //region Realm Setters & Getters
    @Override
    public String realmGet$eventType() {
        // Plain field access, only reached on unmanaged instances; managed proxies replace these
        // bodies.
        return eventType;
    }

    @Override
    public String realmGet$fcmToken() {
        return fcmToken;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public String realmGet$phoneNumberToken() {
        return phoneNumberToken;
    }

    @Override
    public int realmGet$primaryKey() {
        return primaryKey;
    }

    @Override
    public String realmGet$signedInUserId() {
        return signedInUserId;
    }

    @Override
    public String realmGet$userType() {
        return userType;
    }

    @Override
    public boolean realmGet$waitingForOTP() {
        return waitingForOTP;
    }

    @Override
    public boolean realmGet$waitingForRegistration() {
        return waitingForRegistration;
    }

    @Override
    public void realmSet$eventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void realmSet$fcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void realmSet$phoneNumberToken(String phoneNumberToken) {
        this.phoneNumberToken = phoneNumberToken;
    }

    @Override
    public void realmSet$primaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public void realmSet$signedInUserId(String signedInUserId) {
        this.signedInUserId = signedInUserId;
    }

    @Override
    public void realmSet$userType(String userType) {
        this.userType = userType;
    }

    @Override
    public void realmSet$waitingForOTP(boolean waitingForOTP) {
        this.waitingForOTP = waitingForOTP;
    }

    @Override
    public void realmSet$waitingForRegistration(boolean waitingForRegistration) {
        this.waitingForRegistration = waitingForRegistration;
    }

    //endregion
}
