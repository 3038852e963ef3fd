/*
 * Startup screen that configures Realm and Crashlytics, picks the next screen from locally stored
 * data, and then finishes. With no stored users, it resumes a pending phone verification or
 * registration recorded in AppStatus, or else opens ChooseEventActivity. With one user, it goes to
 * plan or account selection if that user has an event, and otherwise to registration or
 * AddAccountActivity. With several users, whether a signed-in user id is stored decides between
 * plan and account selection. Paths that pass data put a Bundle under the "bundle" extra.
 */
package net.dorrimex.getmefit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.database.AppStatus;
import net.dorrimex.getmefit.retrofit.SchemaMigration;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.EventConstants;
import net.dorrimex.getmefit.utils.Logger;

public class SplashScreenActivity extends AppCompatActivity {
    Logger logger = new Logger(this.getClass().toString());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spash);

        // Must be set before any Realm.getDefaultInstance() call, both here and in the activities
        // started below, such as SelectAccountActivity, which open the default Realm.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(3L)
                .deleteRealmIfMigrationNeeded()
                .migration(new SchemaMigration())
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);

        // Opened once for all the lookups below and closed on both exits, the early return and the
        // end of the method.
        Realm realm = Realm.getDefaultInstance();
        Fabric.with(this, new Crashlytics());


        Intent intent;
        // The count of stored users picks the branch: zero, exactly one, or more.
        RealmResults<UserInformation> users = realm.where(UserInformation.class).findAll();
        logger.logInfo(" all users " + users.size());

        // No user stored yet: AppStatus shows whether a sign-up was interrupted, and an OTP wait
        // is checked before a registration wait.
        if (users.size() == 0) {
            AppStatus appStatus = AppStatusHelper.getAppStatus(realm);
            if (appStatus != null && appStatus.isWaitingForOTP()) {
                intent = new Intent(this, PhoneVerificationActivity.class);
                Bundle bundle = new Bundle();
                // The event type is stored as the enum's toString() text.
                if (appStatus.getEventType().equals(EventConstants.EventVenue.MAKE_OVER.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.MAKE_OVER);
                } else if (appStatus.getEventType().equals(EventConstants.EventVenue.MG_NIGDI.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.MG_NIGDI);
                } else {
                    // Any other event type is turned back into the enum with valueOf, which
                    // matches only when the stored text equals a constant's name.
                    bundle.putSerializable("eventType", EventConstants.EventVenue.valueOf(appStatus.getEventType()));
                }
                bundle.putString("phoneNumber", appStatus.getPhoneNumber());
                // The OTP screen is told this is a registration, with the venue and the phone
                // number to verify.
                bundle.putSerializable("otpType", EventConstants.RegistrationAction.REGISTER);
                intent.putExtra("bundle", bundle);

                startActivity(intent);
            } else if (appStatus != null && appStatus.isWaitingForRegistration()) {
                // The target screen is chosen by the event-type chain below, which also sets
                // eventType again next to each choice.
                intent = null;
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", appStatus.getPhoneNumber());
                bundle.putString("phoneNumberToken", appStatus.getPhoneNumberToken());

                if (appStatus.getEventType().equals(EventConstants.EventVenue.MAKE_OVER.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.MAKE_OVER);
                } else if (appStatus.getEventType().equals(EventConstants.EventVenue.MG_NIGDI.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.MG_NIGDI);
                }


                // MAKE_OVER goes to RegisterUserActivity. MG_NIGDI goes to
                // RegisterUserWithEventActivity for an adult and to RegisterUserActivity
                // otherwise. Each sports-nursery venue registers a child through
                // RegisterUserActivity.
                if (appStatus.getEventType().equals(EventConstants.EventVenue.MAKE_OVER.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.MAKE_OVER);
                    intent = new Intent(this, RegisterUserActivity.class);
                } else if (appStatus.getEventType().equals(EventConstants.EventVenue.MG_NIGDI.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.MG_NIGDI);
                    // Any stored userType text other than ADULT's toString() is treated as CHILD.
                    if (appStatus.getUserType().equals(EventConstants.AgeGroup.ADULT.toString())) {
                        bundle.putSerializable("userType", EventConstants.AgeGroup.ADULT);
                        intent = new Intent(this, RegisterUserWithEventActivity.class);
                    } else {
                        bundle.putSerializable("userType", EventConstants.AgeGroup.CHILD);
                        intent = new Intent(this, RegisterUserActivity.class);
                    }


                } else if (appStatus.getEventType().equals(EventConstants.EventVenue.SPORTS_NURSERY_PYC.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.SPORTS_NURSERY_PYC);
                    bundle.putSerializable("userType", EventConstants.AgeGroup.CHILD);
                    intent = new Intent(this, RegisterUserActivity.class);
                } else if (appStatus.getEventType().equals(EventConstants.EventVenue.SPORTS_NURSERY_NIGDI.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.SPORTS_NURSERY_NIGDI);
                    bundle.putSerializable("userType", EventConstants.AgeGroup.CHILD);
                    intent = new Intent(this, RegisterUserActivity.class);
                } else if (appStatus.getEventType().equals(EventConstants.EventVenue.SPORTS_NURSERY_SANAS_GROUND.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.SPORTS_NURSERY_SANAS_GROUND);
                    bundle.putSerializable("userType", EventConstants.AgeGroup.CHILD);
                    intent = new Intent(this, RegisterUserActivity.class);
                } else if (appStatus.getEventType().equals(EventConstants.EventVenue.SPORTS_NURSERY_WARJE.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.SPORTS_NURSERY_WARJE);
                    bundle.putSerializable("userType", EventConstants.AgeGroup.CHILD);
                    intent = new Intent(this, RegisterUserActivity.class);
                } else if (appStatus.getEventType().equals(EventConstants.EventVenue.SPORTS_NURSERY_SOLAPUR.toString())) {
                    bundle.putSerializable("eventType", EventConstants.EventVenue.SPORTS_NURSERY_SOLAPUR);
                    bundle.putSerializable("userType", EventConstants.AgeGroup.CHILD);
                    intent = new Intent(this, RegisterUserActivity.class);
                }

                intent.putExtra("bundle", bundle);
                startActivity(intent);

            } else {
                logger.logInfo("in select account zero");
                // Nothing pending, so the user starts from event selection.
                intent = new Intent(this, ChooseEventActivity.class);
                startActivity(intent);
            }
        } else {
            if (users.size() == 1) {
                UserInformation userInformation = users.first();
                logger.logInfo(" user " + userInformation.getEventName());
                // An empty event name is handled the same as a null one.
                if (userInformation.getEventName() != null && !userInformation.getEventName().isEmpty()) {
                    //user has an event so no need to check further
                    if (AppStatusHelper.getSignedInUserId(realm) != null && !AppStatusHelper.getSignedInUserId(realm).isEmpty()) {
                        intent = new Intent(this, PlanSelectionActivity.class);
                    } else {
                        intent = new Intent(this, SelectAccountActivity.class);
                    }

                } else {
                    // The only user has no event yet, so check whether an MG_NIGDI registration is
                    // waiting.
                    AppStatus appStatus = AppStatusHelper.getAppStatus(realm);
                    logger.logInfo(" appstatus " + appStatus);
                    if (appStatus != null && appStatus.isWaitingForRegistration()) {
                        Bundle bundle = new Bundle();
                        if (appStatus.getEventType().equals(EventConstants.EventVenue.MG_NIGDI.toString())) {
                            bundle.putString("phoneNumber", appStatus.getPhoneNumber());
                            bundle.putString("phoneNumberToken", appStatus.getPhoneNumberToken());
                            bundle.putSerializable("eventType", EventConstants.EventVenue.MG_NIGDI);

                            // Only a waiting MG_NIGDI registration with userType CHILD leaves
                            // here; every other case falls through to AddAccountActivity.
                            if (appStatus.getUserType().equals(EventConstants.AgeGroup.CHILD.toString())) {
                                bundle.putSerializable("userType", EventConstants.AgeGroup.CHILD);
                                intent = new Intent(this, RegisterUserWithEventActivity.class);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                                // This path returns before the common exit, so it finishes the
                                // task and closes Realm itself.
                                finishAffinity();
                                realm.close();
                                return;
                            }

                        }
                    }
                    intent = new Intent(this, AddAccountActivity.class);
                }
            } else {
                // Two or more users: the same signed-in check as in the one-user case decides
                // between plan and account selection.
                if (AppStatusHelper.getSignedInUserId(realm) != null && !AppStatusHelper.getSignedInUserId(realm).isEmpty()) {
                    intent = new Intent(this, PlanSelectionActivity.class);
                } else {
                    intent = new Intent(this, SelectAccountActivity.class);
                }
            }


            // Reached by both the one-user and the multi-user branches; each zero-user case starts
            // its own activity above.
            startActivity(intent);
        }
        realm.close();
        // finishAffinity removes this splash and any activities below it in the task, so Back from
        // the started screen does not return here.
        finishAffinity();

    }
}
