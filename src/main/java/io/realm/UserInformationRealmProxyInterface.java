/*
 * Declares the accessor contract for a stored user record: seventeen String properties, each with
 * a realmGet$ reader and a matching realmSet$ writer. Flag-like values such as isChild,
 * isPaymentDone and hasEventStarted are also held as Strings, not booleans.
 */
package io.realm;

public interface UserInformationRealmProxyInterface {
    public String realmGet$dateOfBirth();
    public String realmGet$email();
    public String realmGet$eventName();
    public String realmGet$firstName();
    public String realmGet$hasEventStarted();
    public String realmGet$isChild();
    public String realmGet$isPaymentDone();
    public String realmGet$lastName();
    public String realmGet$parentID();
    public String realmGet$phoneNumber();
    public String realmGet$phoneNumberToken();
    public String realmGet$sex();
    public String realmGet$token();
    public String realmGet$userID();
    public String realmGet$teamName();
    public String realmGet$profilePhotoURL();
    public String realmGet$category();
    /**
     * The setters cover the same seventeen properties in the same order as the getters. teamName,
     * profilePhotoURL and category are the three columns that SchemaMigration adds to
     * UserInformation when upgrading from version 0.
     */
    public void realmSet$dateOfBirth(String value);
    public void realmSet$email(String value);
    public void realmSet$eventName(String value);
    public void realmSet$firstName(String value);
    public void realmSet$hasEventStarted(String value);
    public void realmSet$isChild(String value);
    public void realmSet$isPaymentDone(String value);
    public void realmSet$lastName(String value);
    public void realmSet$parentID(String value);
    public void realmSet$phoneNumber(String value);
    public void realmSet$phoneNumberToken(String value);
    public void realmSet$sex(String value);
    public void realmSet$token(String value);
    public void realmSet$userID(String value);
    public void realmSet$teamName(String value);
    public void realmSet$profilePhotoURL(String value);
    public void realmSet$category(String value);
}
