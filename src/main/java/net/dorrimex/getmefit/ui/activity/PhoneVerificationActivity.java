/*
 * Verifies a phone number with a six-digit one-time code and then routes the user into event
 * registration. The number, event venue and registration action arrive under the "bundle" extra of
 * the launching intent, or come back from saved state after recreation. The code is typed into six
 * one-character fields that pass focus forward, and the toolbar action joins them and posts them
 * with the device's messaging token. A rejected response keeps the user here. An accepted one,
 * read together with the selected venue and any stored records, leads to account selection, a
 * venue-specific registration screen, or openNextScreen. A dialog lets the user correct the number
 * and request a fresh code, and a link resends the code once.
 */
package net.dorrimex.getmefit.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.ApiService;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.ApiResponse;
import net.dorrimex.getmefit.retrofit.model.LoginResponse;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.fragment.RegisterAdultOrChildBottomSheetDialog;
import net.dorrimex.getmefit.utils.EventConstants.AgeGroup;
import net.dorrimex.getmefit.utils.EventConstants.EventVenue;
import net.dorrimex.getmefit.utils.EventConstants.RegistrationAction;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;
import net.dorrimex.getmefit.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneVerificationActivity extends AppCompatActivity {
    /**
     * Selected venue; it picks the next screen in openNextScreen and the event name that verifyOtp
     * matches against the server's records.
     */
    private EventVenue eventType;
    /**
     * Restored from the intent or saved state and handed to sendOtp on each resend or number edit.
     */
    private RegistrationAction otpType;
    /**
     * Number the code is sent to and verified against; the edit dialog replaces it, and
     * onSaveInstanceState keeps it across recreation.
     */
    private String phoneNumber;
    private final int maxResendCount = 2;
    /**
     * Counts taps on the resend link since this instance was created; it is not written to saved
     * state, so it starts again at zero after recreation.
     */
    private int resendCount;

    /**
     * Each field holds one digit, in order 1 to 6; getEnteredCode joins them, hasEmptyDigit checks
     * them and setupDigitAutoAdvance chains focus between them.
     */
    private EditText verificationCode1;
    private EditText verificationCode2;
    private EditText verificationCode3;
    private EditText verificationCode4;
    private EditText verificationCode5;
    private EditText verificationCode6;
    /**
     * Instance logger tagged with the runtime class's simple name; verifyOtp also uses the static
     * Logger.logError.
     */
    private final Logger logger = new Logger(this.getClass().getSimpleName());


    /**
     * Takes the bundle built by verifyOtp and opens the registration step for eventType. MG_NIGDI
     * is the one case that stays on this activity: it shows a bottom sheet with the bundle as its
     * arguments and returns without starting an activity or finishing. Every other venue starts
     * RegisterUserActivity, with the sports nursery venues first setting userType to CHILD.
     */
    private void openNextScreen(Bundle bundle) {
        Intent intent;
        switch (eventType) {
            case MAKE_OVER:
                intent = new Intent(this, RegisterUserActivity.class);
                break;
            case MG_NIGDI:
                BottomSheetDialogFragment bottomSheet = new RegisterAdultOrChildBottomSheetDialog();
                bottomSheet.setArguments(bundle);
                // The sheet is added through the support fragment manager, so this activity must
                // still be alive when verifyOtp's callback calls this method.
                bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
                return;
            case SPORTS_NURSERY_PYC:
                // Each sports nursery venue sets userType CHILD before RegisterUserActivity
                // starts; MAKE_OVER and the default case leave userType unset for the next screen.
                bundle.putSerializable("userType", AgeGroup.CHILD);
                intent = new Intent(this, RegisterUserActivity.class);
                break;
            case SPORTS_NURSERY_NIGDI:
                bundle.putSerializable("userType",AgeGroup.CHILD);
                intent = new Intent(this,RegisterUserActivity.class);
                break;
            case SPORTS_NURSERY_SANAS_GROUND:
                bundle.putSerializable("userType",AgeGroup.CHILD);
                intent = new Intent(this,RegisterUserActivity.class);
                break;
            case SPORTS_NURSERY_WARJE:
                bundle.putSerializable("userType",AgeGroup.CHILD);
                intent = new Intent(this,RegisterUserActivity.class);
                break;
            case SPORTS_NURSERY_SOLAPUR:
                bundle.putSerializable("userType",AgeGroup.CHILD);
                intent = new Intent(this,RegisterUserActivity.class);
                break;
            default:
                // Venues not listed above take the same route as MAKE_OVER.
                intent = new Intent(this, RegisterUserActivity.class);

        }
        // The bundle is nested under the "bundle" key, the same shape onCreate reads from its own
        // intent.
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        // finishAffinity finishes this activity and the ones below it in the task, so back from
        // registration does not return to code entry.
        finishAffinity();
    }

    /**
     * Shows a non-cancelable progress dialog while the request runs. It is dismissed on success,
     * error and failure alike. A failed call shows a message.
     */
    private void sendOtp(RegistrationAction otpType, String phoneNumber) {
        // Without a network the method only shows a toast; no dialog appears and no request is
        // made.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.StyleDialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Sending an OTP to your number...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The request carries the phoneNumber argument. Retrofit's Android default delivers
            // these callbacks on the main thread, which is why they can dismiss the dialog and
            // show toasts directly.
            RetrofitClient.createService().requestOtp(phoneNumber).enqueue(
                    new Callback<ApiResponse>() {
                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            // The isShowing check dismisses the dialog only if it is still on
                            // screen.
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                            Toast toast;
                            if (response.isSuccessful()) {
                                toast = Toast.makeText(PhoneVerificationActivity.this, R.string.toast_otp_successfully_sent, Toast.LENGTH_SHORT);
                            } else {
                                // Any unsuccessful HTTP status gets this generic text; unlike
                                // verifyOtp, the error body is not read.
                                toast = Toast.makeText(PhoneVerificationActivity.this, "Something went wrong", Toast.LENGTH_SHORT);
                            }
                            toast.show();
                        }

                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable t) {
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                            Toast.makeText(PhoneVerificationActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Concatenates the six fields in order; typing 1, 2, 3, 4, 5, 6 gives "123456". Lengths are
     * not checked here, so the caller runs hasEmptyDigit first.
     */
    private String getEnteredCode() {
        return verificationCode1.getText().toString() +
                verificationCode2.getText().toString() +
                verificationCode3.getText().toString() +
                verificationCode4.getText().toString() +
                verificationCode5.getText().toString() +
                verificationCode6.getText().toString();
    }

    private boolean hasEmptyDigit() {
        // True as soon as any field is null or empty; it checks emptiness only, not whether the
        // text is a digit.
        return StringUtils.isNullOrEmpty(verificationCode1.getText().toString()) ||
                StringUtils.isNullOrEmpty(verificationCode2.getText().toString()) ||
                StringUtils.isNullOrEmpty(verificationCode3.getText().toString()) ||
                StringUtils.isNullOrEmpty(verificationCode4.getText().toString()) ||
                StringUtils.isNullOrEmpty(verificationCode5.getText().toString()) ||
                StringUtils.isNullOrEmpty(verificationCode6.getText().toString());
    }

    /**
     * Installs watchers on fields 1 to 5 so that a field reaching exactly one character hands
     * focus to the next. Field 6 is last and gets no watcher. Deleting a digit leaves focus where
     * it is, so moving back is up to the user.
     */
    private void setupDigitAutoAdvance() {
        verificationCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a length of exactly one advances focus: typing the first character moves
                // on, clearing back to empty does not, and a paste that leaves two characters
                // stays put.
                if (editable != null && editable.length() == 1) {
                    verificationCode1.clearFocus();
                    verificationCode2.requestFocus();
                }
            }
        });

        verificationCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() == 1) {
                    verificationCode2.clearFocus();
                    verificationCode3.requestFocus();
                }
            }
        });

        verificationCode3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() == 1) {
                    verificationCode3.clearFocus();
                    verificationCode4.requestFocus();
                }
            }
        });

        verificationCode4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() == 1) {
                    verificationCode4.clearFocus();
                    verificationCode5.requestFocus();
                }
            }
        });

        verificationCode5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() == 1) {
                    verificationCode5.clearFocus();
                    verificationCode6.requestFocus();
                }
            }
        });
    }

    /**
     * Posts the number, the code, the literal platform "Android" and the messaging token. An
     * unsuccessful response shows a message and leaves the user here. On success the response
     * decides the route. Without an adult record the user goes straight to openNextScreen. With
     * one, the local UserInformation table is replaced and the stored records are compared with
     * the selected event.
     */
    public void verifyOtp(String otp) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // Same non-cancelable spinner as sendOtp, so further input is blocked until a callback
            // dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.StyleDialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Verifying your number...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiService service = RetrofitClient.createService();

            // FirebaseInstanceId.getToken returns null while no token has been generated yet; the
            // value is sent as is.
            String fcmToken = FirebaseInstanceId.getInstance().getToken();
            service.verifyOtp(phoneNumber, otp, "Android", fcmToken).enqueue(
                    new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                            if (!response.isSuccessful()) {
                                Toast toast;
                                // When an error body exists, NetworkUtils.fetchResponse parses it
                                // into an ApiResponse and its result text becomes the toast;
                                // without one, the generic invalid-code message is used.
                                if (response.errorBody() != null) {
                                    //get error message from response
                                    ApiResponse res = NetworkUtils.fetchResponse(response.errorBody());
                                    String msg = res.getResult();
                                    toast = Toast.makeText(PhoneVerificationActivity.this, msg, Toast.LENGTH_SHORT);
                                } else {
                                    toast = Toast.makeText(PhoneVerificationActivity.this, getString(R.string.toast_invalid_otp), Toast.LENGTH_SHORT);
                                }
                                toast.show();
                                // Returning here keeps the user on this screen to correct the
                                // digits.
                                return;
                            }

                            LoginResponse responseBody = response.body();
                            logger.logInfo(responseBody.getPhoneNumberToken());
                            // Carries phoneNumber, phoneNumberToken and eventType to every next
                            // screen; allowAdult, userType and userInfo are added below depending
                            // on the branch.
                            Bundle bundle = new Bundle();//bundle for the next screen
                            bundle.putString("phoneNumber", phoneNumber);
                            bundle.putString("phoneNumberToken", responseBody.getPhoneNumberToken());
                            bundle.putSerializable("eventType", eventType);
                            Logger.logError("number " + phoneNumber);
                            Logger.logError(" token " + responseBody.getPhoneNumberToken());
                            // Set to false only in the MAKE_OVER branch, which has already started
                            // account selection; it stops the fall-through to openNextScreen.
                            boolean next = true;
                            UserInformation adultUserInfo = responseBody.getAdultUserInfo();
                            if (adultUserInfo == null) {
                                // No adult record means no Realm writes and no userInfo entry:
                                // allowAdult is true and control goes straight to openNextScreen.
                                bundle.putSerializable("allowAdult", true);
                            } else {
                                List<UserInformation> listEventsInfo = responseBody.getEventsInfo();
                                // This instance comes from getDefaultInstance on the callback's
                                // thread and is closed once the commit is done.
                                Realm realm = Realm.getDefaultInstance();

                                RealmResults<UserInformation> results = realm.where(UserInformation.class).findAll();

                                // The results cover every UserInformation row. Deleting inside
                                // the transaction empties the local table, so after commit it
                                // holds only the records for this phone number.
                                realm.beginTransaction();
                                results.deleteAllFromRealm();


                                // Stamps the verified number and the response token on each event
                                // record before it is stored, so the local rows carry the identity
                                // they were fetched for.
                                for (UserInformation info :
                                        listEventsInfo) {
                                    info.setPhoneNumber(phoneNumber);
                                    info.setPhoneNumberToken(responseBody.getPhoneNumberToken());
                                }
                                // The adult record gets the same number and token, whether or not
                                // it is stored below.
                                adultUserInfo.setPhoneNumber(phoneNumber);
                                adultUserInfo.setPhoneNumberToken(responseBody.getPhoneNumberToken());
                                // Event records take priority: with two event records, both are
                                // stored and the adult record is not stored on its own; only an
                                // empty list stores the adult record.
                                if (listEventsInfo.size() > 0) {
                                    realm.copyToRealmOrUpdate(listEventsInfo);
                                } else {
                                    realm.copyToRealmOrUpdate(adultUserInfo);
                                }


                                // The commit makes the delete and the inserts land together, so
                                // other readers do not see the emptied table without the new rows.
                                realm.commitTransaction();
                                realm.close();

                                // Maps eventType to the event name string the server records are
                                // compared with; venues not in the switch keep the empty string.
                                String eventName = "";
                                switch (eventType) {
                                    case MAKE_OVER:
                                        eventName = PhoneVerificationActivity.this.getString(R.string.event_name_makeover_2019);
                                        break;
                                    case MG_NIGDI:
                                        eventName = PhoneVerificationActivity.this.getString(R.string.event_name_mg_nigdi_2018);
                                        break;
                                    case SPORTS_NURSERY_PYC:
                                        eventName = PhoneVerificationActivity.this.getString(R.string.event_name_sports_nursery_pyc);
                                        break;
                                    case SPORTS_NURSERY_NIGDI:
                                        eventName = PhoneVerificationActivity.this.getString(R.string.event_name_sports_nursery_nigdi);
                                        break;
                                    case SPORTS_NURSERY_SANAS_GROUND:
                                        eventName = PhoneVerificationActivity.this.getString(R.string.event_name_sports_nursery_sanas_ground);
                                        break;
                                    case SPORTS_NURSERY_WARJE:
                                        eventName = PhoneVerificationActivity.this.getString(R.string.event_name_sports_nursery_warje);
                                        break;
                                    case SPORTS_NURSERY_SOLAPUR:
                                        eventName = PhoneVerificationActivity.this.getString(R.string.event_name_sports_nursery_solapur);
                                }
                                // Takes the first event record whose event name equals eventName
                                // exactly; records with a null name are skipped.
                                UserInformation userInfoForEvent = null;
                                if (listEventsInfo.size() > 0) {
                                    for (UserInformation info :
                                            listEventsInfo) {
                                        if (info.getEventName() != null && info.getEventName().equals(eventName)) {
                                            userInfoForEvent = info;
                                            break;
                                        }
                                    }
                                }

                                // A record for this event already exists, so the user goes to
                                // account selection with no extras and the bundle is dropped.
                                if (userInfoForEvent != null) {
                                    Intent intent = new Intent(PhoneVerificationActivity.this, SelectAccountActivity.class);
                                    startActivity(intent);
                                    finishAffinity();
                                    return;
                                } else {
                                    Logger.logError("Info exists. But not for selected event");
                                    // The adult is not a child and has an event name, so the route
                                    // depends on the venue. A child record, or one without an
                                    // event name, gets allowAdult true instead.
                                    if (!adultUserInfo.getIsChild() && adultUserInfo.getEventName() != null) {
                                        switch (eventType) {
                                            // MAKE_OVER shows the already-registered message and
                                            // opens account selection; next is cleared so nothing
                                            // further runs.
                                            case MAKE_OVER: {
                                                next = false;
                                                Toast.makeText(PhoneVerificationActivity.this, getString(R.string.toast_already_registered_for_event), Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(PhoneVerificationActivity.this, SelectAccountActivity.class);
                                                startActivity(intent);
                                                finishAffinity();
                                                break;
                                            }
                                            case MG_NIGDI:
                                                // For MG_NIGDI, allowAdult false goes into the
                                                // bundle, and control continues to openNextScreen,
                                                // which shows the bottom sheet with it.
                                                bundle.putSerializable("allowAdult", false);
                                                break;
                                            case SPORTS_NURSERY_PYC:
                                                // Each sports nursery venue opens
                                                // RegisterUserWithEventActivity with userType CHILD
                                                // and returns before userInfo is added to the
                                                // bundle.
                                                bundle.putSerializable("userType", AgeGroup.CHILD);
                                                Intent intent = new Intent(PhoneVerificationActivity.this, RegisterUserWithEventActivity.class);
                                                intent.putExtra("bundle", bundle);
                                                startActivity(intent);
                                                finishAffinity();
                                                return;
                                            case SPORTS_NURSERY_NIGDI:
                                                bundle.putSerializable("userType", AgeGroup.CHILD);
                                                Intent intent1 = new Intent(PhoneVerificationActivity.this, RegisterUserWithEventActivity.class);
                                                intent1.putExtra("bundle", bundle);
                                                startActivity(intent1);
                                                finishAffinity();
                                                return;
                                            case SPORTS_NURSERY_SANAS_GROUND:
                                                bundle.putSerializable("userType", AgeGroup.CHILD);
                                                Intent intent2 = new Intent(PhoneVerificationActivity.this, RegisterUserWithEventActivity.class);
                                                intent2.putExtra("bundle", bundle);
                                                startActivity(intent2);
                                                finishAffinity();
                                                return;
                                            case SPORTS_NURSERY_WARJE:
                                                bundle.putSerializable("userType", AgeGroup.CHILD);
                                                Intent intent3 = new Intent(PhoneVerificationActivity.this, RegisterUserWithEventActivity.class);
                                                intent3.putExtra("bundle", bundle);
                                                startActivity(intent3);
                                                finishAffinity();
                                                return;
                                            case SPORTS_NURSERY_SOLAPUR:
                                                bundle.putSerializable("userType", AgeGroup.CHILD);
                                                Intent intent4 = new Intent(PhoneVerificationActivity.this, RegisterUserWithEventActivity.class);
                                                intent4.putExtra("bundle", bundle);
                                                startActivity(intent4);
                                                finishAffinity();
                                                return;
                                            default:
                                                // Any other venue leaves allowAdult unset and
                                                // carries on to openNextScreen with userInfo
                                                // attached.
                                                break;
                                        }
                                    } else {
                                        bundle.putSerializable("allowAdult", true);
                                    }
                                }

                                if (!next) {
                                    return;
                                }
                                // userInfo is attached only when an adult record exists and none
                                // of the branches above has already left the screen.
                                bundle.putSerializable("userInfo", adultUserInfo);
                            }

                            // Reached when there is no adult record, or when an adult record
                            // exists and no branch above has returned.
                            openNextScreen(bundle);
                        }


                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            // A transport failure only dismisses the dialog and logs a warning;
                            // unlike sendOtp, no toast is shown, and the entered digits stay in
                            // place for another try.
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                            logger.logWarning("Total fail " + t.getLocalizedMessage());
                        }
                    }
            );
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. Yes runs the default back behaviour, and Cancel only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The qualified super call reaches AppCompatActivity's handling rather
                        // than this override, which would open the dialog again.
                        PhoneVerificationActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setTitle("Are you sure?")
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_activity_phone_verification));
        setSupportActionBar(toolbar);

        // Saved state is read before the intent because the edit dialog may have replaced
        // phoneNumber, and only the saved copy keeps that change.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("eventType")) {
                eventType = (EventVenue) savedInstanceState.getSerializable("eventType");
            }

            if (savedInstanceState.containsKey("otpType")) {
                otpType = (RegistrationAction) savedInstanceState.getSerializable("otpType");
            }

            if (savedInstanceState.containsKey("phoneNumber")) {
                phoneNumber = savedInstanceState.getString("phoneNumber");
            }
        } else {
            //Get data from previous activity
            Bundle data = getIntent().getBundleExtra("bundle");

            if (data.containsKey("eventType")) {
                eventType = (EventVenue) data.getSerializable("eventType");
            }

            if (data.containsKey("phoneNumber")) {
                phoneNumber = data.getString("phoneNumber");
            }

            if (data.containsKey("otpType")) {
                otpType = (RegistrationAction) data.getSerializable("otpType");
            }
        }

        final EditText phoneNumberEditText = findViewById(R.id.phone_number_edit_text);
        phoneNumberEditText.setText(phoneNumber);
        // A null key listener blocks typing into the number field; a tap on it opens the edit
        // dialog set up below.
        phoneNumberEditText.setKeyListener(null);

        verificationCode1 = findViewById(R.id.verification_code1);
        verificationCode2 = findViewById(R.id.verification_code2);
        verificationCode3 = findViewById(R.id.verification_code3);
        verificationCode4 = findViewById(R.id.verification_code4);
        verificationCode5 = findViewById(R.id.verification_code5);
        verificationCode6 = findViewById(R.id.verification_code6);

        TextView textView = findViewById(R.id.resend_sms);
        // Runs after all six fields are found, since it attaches listeners to each of them.
        setupDigitAutoAdvance();

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.text_resend_code));
        // Underlines the characters from index 26 up to, but not including, 32 of the resend text;
        // setSpan throws if that string is shorter than 32 characters.
        builder.setSpan(new UnderlineSpan(), 26, 32, 0);
        textView.setText(builder);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resendCount++;

                // resendCount is incremented before the check. With maxResendCount at 2, the first
                // tap sends (count 1) and every later tap (count 2 and up) returns without sending.
                if (resendCount >= maxResendCount) {
                    return;
                }

                // Puts the number being verified back in the field before resending.
                phoneNumberEditText.setText(phoneNumber);
                sendOtp(otpType, phoneNumber);


            }
        });

        // A tap on the read-only number opens a dialog prefilled with the current number.
        phoneNumberEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit_phone_number, null);
                final EditText dialogPhoneNumberEditText = dialogView.findViewById(R.id.phone_number);
                dialogPhoneNumberEditText.setHint(getString(R.string.phone_hint));
                dialogPhoneNumberEditText.setText(phoneNumberEditText.getText().toString());

                AlertDialog dialog = new AlertDialog.Builder(PhoneVerificationActivity.this)
                        .setTitle(getString(R.string.title_edit_phone))
                        .setView(dialogView)
                        .setPositiveButton(getString(R.string.button_send_code), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Only the length is checked: exactly 10 characters are accepted,
                                // so "98765" is rejected with a toast and any 10-character entry
                                // goes through.
                                if (!StringUtils.isNullOrEmpty(dialogPhoneNumberEditText.getText().toString())
                                        && dialogPhoneNumberEditText.getText().toString().length() == 10) {

                                    String editedPhoneNumber = dialogPhoneNumberEditText.getText().toString();

                                    // The edited number is shown and the OTP is sent to it;
                                    // verifyOtp and resend use it from now on.
                                    phoneNumber = editedPhoneNumber;
                                    phoneNumberEditText.setText(editedPhoneNumber);
                                    phoneNumberEditText.invalidate();

                                    // This path ignores resendCount, so a corrected number can
                                    // still be sent a code after the resend link has stopped
                                    // working.
                                    sendOtp(otpType, editedPhoneNumber);

                                } else {
                                    // A standard AlertDialog button closes the dialog on click, so
                                    // after this toast the user has to tap the number again to
                                    // retry.
                                    Toast.makeText(getApplicationContext(), getString(R.string.toast_valid_phone_number), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        })
                        .create();

                dialog.show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same three keys onCreate looks for in savedInstanceState.
        outState.putSerializable("eventType", eventType);
        outState.putSerializable("otpType", otpType);
        outState.putString("phoneNumber", phoneNumber);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu that holds action_next, the only item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_phone_verification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_next verifies only when all six fields hold text; otherwise it asks for six
        // digits. It returns true in both cases, so the item is never passed to the superclass.
        if (id == R.id.action_next) {
            if (hasEmptyDigit()) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_6_digits), Toast.LENGTH_SHORT).show();
            } else {
                verifyOtp(getEnteredCode());
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
