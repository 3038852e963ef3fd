package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to a verified OTP: the new phone number token, the number's adult account (null for a
 * number new to the server) and the number's accounts that have an event.
 */
public class LoginResponse implements Serializable {
    @SerializedName(value = "phone_number_token")
    private String phoneNumberToken;

    @SerializedName(value = "adult_user_info")
    private UserInformation adultUserInfo;

    @SerializedName(value = "events_info")
    private List<UserInformation> eventsInfo;

    public LoginResponse() {}

    public String getPhoneNumberToken() {
        return phoneNumberToken;
    }

    public UserInformation getAdultUserInfo() {
        return adultUserInfo;
    }

    public List<UserInformation> getEventsInfo() {
        return eventsInfo;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "adultUserInfo=" + adultUserInfo +
                ", eventsInfo=" + eventsInfo +
                '}';
    }
}
