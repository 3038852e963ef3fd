/*
 * Describes the server API as a Retrofit interface; Retrofit generates the implementation when
 * RetrofitClient calls create. Each method posts to index.php with the route in the r query
 * parameter, relative to the configured base URL. Each returns an unexecuted Call that the caller
 * runs synchronously or asynchronously. Sign-in starts with requestOtp and verifyOtp; after that
 * almost every call carries user_id and token, and most event data is scoped by event_name.
 */
package net.dorrimex.getmefit.retrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import java.util.List;

import net.dorrimex.getmefit.retrofit.model.ApiResponse;
import net.dorrimex.getmefit.retrofit.model.Announcement;
import net.dorrimex.getmefit.retrofit.model.Category;
import net.dorrimex.getmefit.retrofit.model.EventStatus;
import net.dorrimex.getmefit.retrofit.model.ExercisePlan;
import net.dorrimex.getmefit.retrofit.model.LeaderboardResult;
import net.dorrimex.getmefit.retrofit.model.LoginResponse;
import net.dorrimex.getmefit.retrofit.model.ParamsAndCategories;
import net.dorrimex.getmefit.retrofit.model.PersonalReading;
import net.dorrimex.getmefit.retrofit.model.PersonalReadingParam;
import net.dorrimex.getmefit.retrofit.model.ProfilePhoto;
import net.dorrimex.getmefit.retrofit.model.Reading;
import net.dorrimex.getmefit.retrofit.model.TeamUserResult;
import net.dorrimex.getmefit.retrofit.model.UserInformation;

public interface ApiService {

    @FormUrlEncoded
    @POST("index.php?r=app/requestotp/")
    Call<ApiResponse> requestOtp(@Field("phone_number") String phoneNumber);

    /**
     * Sends the platform and FCM token along with the OTP; the FCM token is the value the token
     * refresh service keeps in AppStatus.
     */
    @FormUrlEncoded
    @POST("index.php?r=app/verifyotp/")
    Call<LoginResponse> verifyOtp(@Field("phone_number") String phoneNumber,
                             @Field("otp") String otp, @Field("platform") String platform,
                             @Field("fcm_token") String fcmToken);

    /**
     * Registration combines identity data with the phone number token and the FCM token. isChild
     * is a boolean that Retrofit converts to text, so it is sent as "true" or "false". parent_id
     * and sub_events can be passed as null to leave them out.
     */
    @FormUrlEncoded
    @POST("index.php?r=app/registeruser/")
    Call<UserInformation> registerUser(@Field("user_id") String userId,
            @Field("first_name") String firstName, @Field("last_name") String lastName,
                                    @Field("email") String email, @Field("sex") String gender,
                                    @Field("date_of_birth") String dob,
                                    @Field("phone_number") String phoneNumber,
                                    @Field("phone_number_token") String phoneNumberToken,
                                    @Field("is_child") boolean isChild,
                                    @Field("event_name") String eventName,
                                    @Field("fcm_token") String fcmToken,
                                    @Field("parent_id") String parentId,
                                    @Field("sub_events") String subEvents,
                                    @Field("platform") String platform);

    /**
     * Fetches the signed-in user's own record with the same user_id and token pair that the calls
     * below use.
     */
    @FormUrlEncoded
    @POST("index.php?r=app/getmyinfo")
    Call<UserInformation> getMyInfo(@Field("user_id") String userId,
                               @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?r=app/getexerciseplans")
    Call<List<ExercisePlan>> getExercisePlans(@Field("user_id") String userId,
                                 @Field("token") String token);

    @FormUrlEncoded
    @POST("index.php?r=app/checkifpaymentdone/")
    Call<EventStatus> checkPaymentDone(@Field("user_id") String userId,
                              @Field("token") String token);

    /**
     * Official and personal readings come from separate routes with identical parameters; both
     * lists are filtered by event_name.
     */
    @FormUrlEncoded
    @POST("index.php?r=appreadings/getallofficialreadings")
    Call<List<Reading>> getOfficialReadings(@Field("user_id") String userId,
                                  @Field("token") String token,
                                  @Field("event_name") String eventName);

    @FormUrlEncoded
    @POST("index.php?r=appreadings/getallpersonalreadings")
    Call<List<PersonalReading>> getPersonalReadings(@Field("user_id") String userId,
                                          @Field("token") String token,
                                          @Field("event_name") String eventName);

    @FormUrlEncoded
    @POST("index.php?r=appreadings/getpersonalreadingparams")
    Call<List<PersonalReadingParam>> getPersonalReadingParams(@Field("user_id") String userId,
                                                    @Field("token") String token,
                                                    @Field("event_name") String eventName);

    /**
     * All new readings go as one JSON text in the personal_readings field rather than as separate
     * fields; the server answers with a list of PersonalReading.
     */
    @FormUrlEncoded
    @POST("index.php?r=appreadings/postnewpersonalreadings")
    Call<List<PersonalReading>> postPersonalReadings(@Field("user_id") String userId,
                                           @Field("token") String token,
                                           @Field("personal_readings") String jsonString);

    /**
     * A reading is removed by its uuid, which is the primary key of the local PersonalReading
     * model, not by its id.
     */
    @FormUrlEncoded
    @POST("index.php?r=appreadings/deletepersonalreading")
    Call<ApiResponse> deletePersonalReading(@Field("user_id") String userId,
                                  @Field("token") String token,
                                  @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("index.php?r=appAdmin/getallannouncements")
    Call<List<Announcement>> getAnnouncements(@Field("user_id") String userId,
                                    @Field("token") String token,
                                    @Field("event_name") String eventName);

    @FormUrlEncoded
    @POST("index.php?r=appleaderboards/getselfcategory")
    Call<Category> getSelfCategory(@Field("user_id") String userId,
                                    @Field("token") String token,
                                    @Field("event_name") String eventName);

    /**
     * Fetched with the same three fields as the leaderboard listing, which adds param and category
     * filters on top.
     */
    @FormUrlEncoded
    @POST("index.php?r=appleaderboards/getparamsandcategories")
    Call<ParamsAndCategories> getParamsAndCategories(@Field("user_id") String userID,
                                                      @Field("token") String token,
                                                      @Field("event_name") String eventName);

    @FormUrlEncoded
    @POST("index.php?r=appleaderboards/getleaderboardlisting")
    Call<List<LeaderboardResult>> getLeaderboardListing(@Field("user_id") String userId,
                                              @Field("token") String token,
                                              @Field("event_name") String eventName,
                                              @Field("param") String param,
                                              @Field("category") String category);

    @FormUrlEncoded
    @POST("index.php?r=appteams/getteamusers")
    Call<List<TeamUserResult>> getTeamUsers(@Field("user_id") String userId,
                                  @Field("token") String token,
                                  @Field("event_name") String eventName);

    /**
     * Multipart request: user_id and token must already be wrapped as RequestBody parts, and the
     * image is a prebuilt MultipartBody.Part that carries its own form name and file name.
     */
    @Multipart
    @POST("index.php?r=appprofile/uploadprofilephoto")
    Call<ProfilePhoto> uploadProfilePhoto(@Part("user_id") RequestBody userId,
                                            @Part("token") RequestBody token,
                                            @Part MultipartBody.Part imageFile);
}
