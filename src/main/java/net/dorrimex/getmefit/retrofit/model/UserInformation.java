/*
 * Holds one account's profile as Gson reads it from the server and as Realm stores it, keyed by
 * user_id. Every public getter and setter goes through the realmGet$ and realmSet$ methods of
 * UserInformationRealmProxyInterface rather than the fields. A Realm proxy overrides those methods
 * to reach the stored row, and the Java fields of a managed object are not read. The three flags
 * enter as strings and leave the getters as booleans.
 */
package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.UserInformationRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

import net.dorrimex.getmefit.utils.StringUtils;

/**
 * One account of the verified phone number, as sent by the server and stored in Realm under its
 * user id. The flags isChild, isPaymentDone and hasEventStarted are kept as the server's strings;
 * their getters read only the exact value "1" as true.
 */
public class UserInformation extends RealmObject implements UserInformationRealmProxyInterface, Serializable {

    //region Class Variables
    @PrimaryKey
    @SerializedName(value = "user_id")
    private String userID;

    /**
     * No public setter writes the token. It arrives from JSON or through realmSet$token, and
     * toString leaves it out.
     */
    @SerializedName(value = "token")
    private String token;

    @SerializedName(value = "phone_number")
    private String phoneNumber;

    /**
     * This uses the same JSON key as the token in LoginResponse. setPhoneNumberToken lets the app
     * overwrite it on a stored account.
     */
    @SerializedName(value = "phone_number_token")
    private String phoneNumberToken;

    @SerializedName(value = "first_name")
    private String firstName;

    @SerializedName(value = "last_name")
    private String lastName;

    @SerializedName(value = "email")
    private String email;

    @SerializedName(value = "sex")
    private String sex;

    @SerializedName(value = "date_of_birth")
    private String dateOfBirth;

    /**
     * Stored as the server's string, and getIsChild turns it into a boolean. Unlike the other two
     * flags, it has no public setter.
     */
    @SerializedName(value = "is_child")
    private String isChild;

    @SerializedName(value = "parent_id")
    private String parentID;

    @SerializedName(value = "event_name")
    private String eventName;

    @SerializedName(value = "is_payment_done")
    private String isPaymentDone;

    @SerializedName(value = "has_event_started")
    private String hasEventStarted;

    @SerializedName(value = "team_name")
    private String teamName;

    @SerializedName(value = "profile_photo")
    private String profilePhotoURL;

    /**
     * This uses the same JSON key as the field in Category, so an account's category and a
     * leaderboard category name are read from identically named keys.
     */
    @SerializedName(value = "category")
    private String category;

    //endregion


    public UserInformation() {
        // Realm proxies need their object context injected
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    //region Getters
    public String getCategory() {
        return realmGet$category();
    }

    public String getDateOfBirth() {
        return realmGet$dateOfBirth();
    }

    public String getEmail() {
        return realmGet$email();
    }

    public String getEventName() {
        return realmGet$eventName();
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    /**
     * First and last name joined by one space.
     */
    public String getFullName() {
        // A missing part prints as the word null. For example, first name "A" with a null last
        // name gives "A null", and two empty names give a single space.
        return realmGet$firstName() + " " + realmGet$lastName();
    }

    public boolean getHasEventStarted() {
        // Reads through realmGet$ rather than the field, so a managed object compares its stored
        // value too.
        return StringUtils.equalsNullSafe(realmGet$hasEventStarted(), "1");
    }

    public boolean getIsChild() {
        return StringUtils.equalsNullSafe(realmGet$isChild(), "1");
    }

    public boolean getIsPaymentDone() {
        return StringUtils.equalsNullSafe(realmGet$isPaymentDone(), "1");
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public String getProfilePhotoURL() {
        return realmGet$profilePhotoURL();
    }

    public String getSex() {
        return realmGet$sex();
    }

    public String getTeamName() {
        return realmGet$teamName();
    }

    public String getToken() {
        return realmGet$token();
    }

    public String getUserID() {
        return realmGet$userID();
    }

    //endregion


    //region Setters
    public void setCategory(String category) {
        realmSet$category(category);
    }

    public void setDateOfBirth(String dateOfBirth) {
        realmSet$dateOfBirth(dateOfBirth);
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public void setEventName(String eventName) {
        realmSet$eventName(eventName);
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    /**
     * Takes the raw string, not a boolean. Store "1" to make getHasEventStarted return true.
     */
    public void setHasEventStarted(String hasEventStarted) {
        realmSet$hasEventStarted(hasEventStarted);
    }

    public void setIsPaymentDone(String isPaymentDone) {
        realmSet$isPaymentDone(isPaymentDone);
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    /**
     * The phone number and its token can be set here but have no public getters. They are read
     * only through realmGet$.
     */
    public void setPhoneNumber(String phoneNumber) {
        realmSet$phoneNumber(phoneNumber);
    }

    public void setPhoneNumberToken(String phoneNumberToken) {
        realmSet$phoneNumberToken(phoneNumberToken);
    }

    public void setProfilePhotoURL(String profilePhotoURL) {
        realmSet$profilePhotoURL(profilePhotoURL);
    }

    public void setSex(String sex) {
        realmSet$sex(sex);
    }

    public void setTeamName(String teamName) {
        realmSet$teamName(teamName);
    }

    //endregion


    //region Realm Setters & Getters
    @Override
    public String realmGet$dateOfBirth() {
        // Returns the field, which is what an unmanaged object holds. A Realm proxy overrides this
        // method and each realmGet$ below to read the stored row instead.
        return dateOfBirth;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$eventName() {
        return eventName;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public String realmGet$hasEventStarted() {
        return hasEventStarted;
    }

    @Override
    public String realmGet$isChild() {
        return isChild;
    }

    @Override
    public String realmGet$isPaymentDone() {
        return isPaymentDone;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public String realmGet$parentID() {
        return parentID;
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
    public String realmGet$sex() {
        return sex;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public String realmGet$userID() {
        return userID;
    }

    @Override
    public String realmGet$teamName() {
        return teamName;
    }

    @Override
    public String realmGet$profilePhotoURL() {
        return profilePhotoURL;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    /**
     * Writing through a proxy changes the stored row and needs an open Realm write transaction. On
     * an unmanaged object it only sets the field.
     */
    @Override
    public void realmSet$dateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$eventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$hasEventStarted(String hasEventStarted) {
        this.hasEventStarted = hasEventStarted;
    }

    @Override
    public void realmSet$isChild(String isChild) {
        this.isChild = isChild;
    }

    @Override
    public void realmSet$isPaymentDone(String isPaymentDone) {
        this.isPaymentDone = isPaymentDone;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$parentID(String parentID) {
        this.parentID = parentID;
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
    public void realmSet$sex(String sex) {
        this.sex = sex;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    /**
     * userID is the primary key, so Realm refuses to change it on a managed object. Set it before
     * the object is stored.
     */
    @Override
    public void realmSet$userID(String userID) {
        this.userID = userID;
    }

    @Override
    public void realmSet$teamName(String teamName) {
        this.teamName = teamName;
    }

    @Override
    public void realmSet$profilePhotoURL(String profilePhotoURL) {
        this.profilePhotoURL = profilePhotoURL;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    //endregion


    @Override
    public String toString() {
        // Lists the profile fields and the phone number, but leaves out token and
        // phoneNumberToken. Each value is read through realmGet$, so a managed object prints its
        // stored data.
        return "UserInformation{" +
                "userID='" + realmGet$userID() + '\'' +
                ", phoneNumber='" + realmGet$phoneNumber() + '\'' +
                ", firstName='" + realmGet$firstName() + '\'' +
                ", lastName='" + realmGet$lastName() + '\'' +
                ", email='" + realmGet$email() + '\'' +
                ", sex='" + realmGet$sex() + '\'' +
                ", dateOfBirth='" + realmGet$dateOfBirth() + '\'' +
                ", isChild='" + realmGet$isChild() + '\'' +
                ", parentID='" + realmGet$parentID() + '\'' +
                ", eventName='" + realmGet$eventName() + '\'' +
                ", isPaymentDone='" + realmGet$isPaymentDone() + '\'' +
                ", hasEventStarted='" + realmGet$hasEventStarted() + '\'' +
                ", teamName='" + realmGet$teamName() + '\'' +
                ", profilePhotoURL='" + realmGet$profilePhotoURL() + '\'' +
                ", category='" + realmGet$category() + '\'' +
                '}';
    }
}
