package net.dorrimex.getmefit.retrofit;

import a.aa;
import a.v;

import c.b.l;
import c.b.o;
import c.b.q;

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

    @c.b.e
    @o(a = "index.php?r=app/requestotp/")
    c.b_2<ApiResponse> requestOtp(@c.b.c_2(a = "phone_number") String phoneNumber);

    @c.b.e
    @o(a = "index.php?r=app/verifyotp/")
    c.b_2<LoginResponse> verifyOtp(@c.b.c_2(a = "phone_number") String phoneNumber,
                             @c.b.c_2(a = "otp") String otp, @c.b.c_2(a = "platform") String platform,
                             @c.b.c_2(a = "fcm_token") String fcmToken);

    @c.b.e
    @o(a = "index.php?r=app/registeruser/")
    c.b_2<UserInformation> registerUser(@c.b.c_2(a = "user_id") String userId,
            @c.b.c_2(a = "first_name") String firstName, @c.b.c_2(a = "last_name") String lastName,
                                    @c.b.c_2(a = "email") String email, @c.b.c_2(a = "sex") String gender,
                                    @c.b.c_2(a = "date_of_birth") String dob,
                                    @c.b.c_2(a = "phone_number") String phoneNumber,
                                    @c.b.c_2(a = "phone_number_token") String phoneNumberToken,
                                    @c.b.c_2(a = "is_child") boolean isChild,
                                    @c.b.c_2(a = "event_name") String eventName,
                                    @c.b.c_2(a = "fcm_token") String fcmToken,
                                    @c.b.c_2(a = "parent_id") String parentId,
                                    @c.b.c_2(a = "sub_events") String subEvents,
                                    @c.b.c_2(a = "platform") String platform);

    @c.b.e
    @o(a = "index.php?r=app/getmyinfo")
    c.b_2<UserInformation> getMyInfo(@c.b.c_2(a = "user_id") String userId,
                               @c.b.c_2(a = "token") String token);

    @c.b.e
    @o(a = "index.php?r=app/getexerciseplans")
    c.b_2<List<ExercisePlan>> getExercisePlans(@c.b.c_2(a = "user_id") String userId,
                                 @c.b.c_2(a = "token") String token);

    @c.b.e
    @o(a = "index.php?r=app/checkifpaymentdone/")
    c.b_2<EventStatus> checkPaymentDone(@c.b.c_2(a = "user_id") String userId,
                              @c.b.c_2(a = "token") String token);

    @c.b.e
    @o(a = "index.php?r=appreadings/getallofficialreadings")
    c.b_2<List<Reading>> getOfficialReadings(@c.b.c_2(a = "user_id") String userId,
                                  @c.b.c_2(a = "token") String token,
                                  @c.b.c_2(a = "event_name") String eventName);

    @c.b.e
    @o(a = "index.php?r=appreadings/getallpersonalreadings")
    c.b_2<List<PersonalReading>> getPersonalReadings(@c.b.c_2(a = "user_id") String userId,
                                          @c.b.c_2(a = "token") String token,
                                          @c.b.c_2(a = "event_name") String eventName);

    @c.b.e
    @o(a = "index.php?r=appreadings/getpersonalreadingparams")
    c.b_2<List<PersonalReadingParam>> getPersonalReadingParams(@c.b.c_2(a = "user_id") String userId,
                                                    @c.b.c_2(a = "token") String token,
                                                    @c.b.c_2(a = "event_name") String eventName);

    @c.b.e
    @o(a = "index.php?r=appreadings/postnewpersonalreadings")
    c.b_2<List<PersonalReading>> postPersonalReadings(@c.b.c_2(a = "user_id") String userId,
                                           @c.b.c_2(a = "token") String token,
                                           @c.b.c_2(a = "personal_readings") String jsonString);

    @c.b.e
    @o(a = "index.php?r=appreadings/deletepersonalreading")
    c.b_2<ApiResponse> deletePersonalReading(@c.b.c_2(a = "user_id") String userId,
                                  @c.b.c_2(a = "token") String token,
                                  @c.b.c_2(a = "uuid") String uuid);

    @c.b.e
    @o(a = "index.php?r=appAdmin/getallannouncements")
    c.b_2<List<Announcement>> getAnnouncements(@c.b.c_2(a = "user_id") String userId,
                                    @c.b.c_2(a = "token") String token,
                                    @c.b.c_2(a = "event_name") String eventName);

    @c.b.e
    @o(a = "index.php?r=appleaderboards/getselfcategory")
    c.b_2<Category> getSelfCategory(@c.b.c_2(a = "user_id") String userId,
                                    @c.b.c_2(a = "token") String token,
                                    @c.b.c_2(a = "event_name") String eventName);

    @c.b.e
    @o(a = "index.php?r=appleaderboards/getparamsandcategories")
    c.b_2<ParamsAndCategories> getParamsAndCategories(@c.b.c_2(a = "user_id") String userID,
                                                      @c.b.c_2(a = "token") String token,
                                                      @c.b.c_2(a = "event_name") String eventName);

    @c.b.e
    @o(a = "index.php?r=appleaderboards/getleaderboardlisting")
    c.b_2<List<LeaderboardResult>> getLeaderboardListing(@c.b.c_2(a = "user_id") String userId,
                                              @c.b.c_2(a = "token") String token,
                                              @c.b.c_2(a = "event_name") String eventName,
                                              @c.b.c_2(a = "param") String param,
                                              @c.b.c_2(a = "category") String category);

    @c.b.e
    @o(a = "index.php?r=appteams/getteamusers")
    c.b_2<List<TeamUserResult>> getTeamUsers(@c.b.c_2(a = "user_id") String userId,
                                  @c.b.c_2(a = "token") String token,
                                  @c.b.c_2(a = "event_name") String eventName);

    @l
    @o(a = "index.php?r=appprofile/uploadprofilephoto")
    c.b_2<ProfilePhoto> uploadProfilePhoto(@q(a = "user_id") aa userId,
                                            @q(a = "token") aa token,
                                            @q v.b_2 imageFile);
}
