/*
 * Declares a realmGet$ and realmSet$ pair for each of nine stored values of an app status record:
 * six strings, two booleans and the int primaryKey. Realm proxy subclasses implement these pairs
 * against the stored row.
 */
package io.realm;

public interface AppStatusRealmProxyInterface {
    public String realmGet$eventType();
    public String realmGet$fcmToken();
    public String realmGet$phoneNumber();
    public String realmGet$phoneNumberToken();
    public int realmGet$primaryKey();
    public String realmGet$signedInUserId();
    public String realmGet$userType();
    /**
     * The two flags are primitive booleans, so they can never hold null.
     */
    public boolean realmGet$waitingForOTP();
    public boolean realmGet$waitingForRegistration();
    public void realmSet$eventType(String value);
    public void realmSet$fcmToken(String value);
    public void realmSet$phoneNumber(String value);
    public void realmSet$phoneNumberToken(String value);
    public void realmSet$primaryKey(int value);
    public void realmSet$signedInUserId(String value);
    public void realmSet$userType(String value);
    public void realmSet$waitingForOTP(boolean value);
    public void realmSet$waitingForRegistration(boolean value);
}
