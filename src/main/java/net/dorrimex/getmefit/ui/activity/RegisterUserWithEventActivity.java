/*
 * Collects a participant's name, email, sex, date of birth and, for one venue, sub-events. It then
 * registers that person for an event over the network and stores the returned user in Realm.
 * onCreate takes the venue, age group, phone number and phone token from the saved state or the
 * launching intent, and adapts the labels for a child. It uses the first stored record whose
 * isChild is "0" to prefill and lock the form for an adult, or to supply the parent id and email
 * for a child. The next action reads and checks the form, normalises the date and calls
 * registerForEvent, whose callback saves the user and moves on to account selection.
 */
package net.dorrimex.getmefit.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.ApiService;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.EventConstants;
import net.dorrimex.getmefit.utils.EventConstants.AgeGroup;
import net.dorrimex.getmefit.utils.EventConstants.EventVenue;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterUserWithEventActivity extends AppCompatActivity {

    /**
     * Shared by fillFromUser for reading stored birth dates and by the next action for strict
     * parsing and formatting, so the date sent matches this form, e.g. "2005-03-07".
     */
    final String dateFormatPattern = "yyyy-MM-dd";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.date_picker_date_of_birth)
    DatePicker datePicker;
    @BindView(R.id.edit_text_first_name)
    EditText firstNameEditText;
    @BindView(R.id.edit_text_last_name)
    EditText lastNameEditText;
    @BindView(R.id.edit_text_email)
    EditText emailEditText;
    @BindView(R.id.text_input_layout_email)
    TextInputLayout emailTextInputLayout;
    @BindView(R.id.radio_button_female)
    RadioButton femaleRadioButton;
    @BindView(R.id.radio_button_male)
    RadioButton maleRadioButton;
    @BindView(R.id.radio_group_sex)
    RadioGroup sexRadioGroup;
    @BindView(R.id.text_input_layout_first_name)
    TextInputLayout firstNameTextInputLayout;
    @BindView(R.id.text_input_layout_last_name)
    TextInputLayout lastNameTextInputLayout;
    @BindView(R.id.text_view_date_of_birth)
    TextView dateOfBirthTextView;
    @BindView(R.id.checkbox_cricket)
    CheckBox checkBoxCricket;
    @BindView(R.id.checkbox_football)
    CheckBox checkBoxFootball;
    @BindView(R.id.checkbox_fitness)
    CheckBox checkBoxFitness;
    @BindView(R.id.text_view_events)
    TextView textViewEvents;
    /**
     * Both come from the launching bundle or saved state; they are sent with the registration and
     * written onto the stored user after success.
     */
    private String phoneNumber;
    private String phoneNumberToken;
    /**
     * Restored in onCreate; userType selects child or adult handling, and eventType picks the
     * event name and whether sub-events apply.
     */
    AgeGroup userType;
    EventVenue eventType;
    private Logger logger = new Logger(this.getClass().toString());
    /**
     * Id of the existing adult record, set only when the age group is adult and such a record
     * exists; otherwise it stays null and is passed through as the request's user id.
     */
    private String userId;
    /**
     * Set only for a child when a parent record exists; the child's request uses parentEmail as
     * its email, so with no parent record validation stops at the email check.
     */
    private String parentUserId;
    private String parentEmail;
    /**
     * Defaults to false, in which case the back button does nothing.
     */
    private boolean fromAddAccount = false;

    /**
     * Sends the registration and, on success, persists the result and hands control to
     * SelectAccountActivity. userType must be non-null because equals is called on it, and
     * eventType must be non-null for the switch.
     */
    private void registerForEvent(String userID, String firstName, String lastName, String email, String sex,
                                  String dateOfBirth, String subEvents) {
        boolean isChild = userType.equals(AgeGroup.CHILD);
        // A missing push token is replaced by a placeholder string so the request always carries a
        // value.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken == null) {
            refreshedToken = "not available";
        }

        String eventName;
        // Maps the venue to its lowercased display name; MG_NIGDI and any venue not listed share
        // the default branch.
        switch (eventType) {
            case SPORTS_NURSERY_NIGDI:
                eventName = getString(R.string.event_name_sports_nursery_nigdi).toLowerCase();
                break;
            case SPORTS_NURSERY_SOLAPUR:
                eventName = getString(R.string.event_name_sports_nursery_solapur).toLowerCase();
                break;
            case SPORTS_NURSERY_WARJE:
                eventName = getString(R.string.event_name_sports_nursery_warje).toLowerCase();
                break;
            case SPORTS_NURSERY_PYC:
                eventName = getString(R.string.event_name_sports_nursery_pyc).toLowerCase();
                break;
            case SPORTS_NURSERY_SANAS_GROUND:
                eventName = getString(R.string.event_name_sports_nursery_sanas_ground).toLowerCase();
                break;
            case MG_NIGDI:
            default:
                eventName = getString(R.string.event_name_mg_nigdi_2018).toLowerCase();
                break;

        }

        // The spinner cannot be cancelled, so it blocks the form until one of the two callbacks
        // dismisses it.
        final ProgressDialog loadingDialog = new ProgressDialog(this, R.style.StyleDialog);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("Registering for event...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        ApiService service = RetrofitClient.createService();

        Call<UserInformation> call = service.registerUser(userID, firstName, lastName, email, sex, dateOfBirth,
                this.phoneNumber, this.phoneNumberToken, isChild, eventName, refreshedToken,
                parentUserId, subEvents, "Android");

        // enqueue runs the request asynchronously; Retrofit on Android delivers the callbacks on
        // the main thread, so they may touch views and start activities directly.
        call.enqueue(new Callback<UserInformation>() {
            @Override
            public void onResponse(Call<UserInformation> call,
                                   Response<UserInformation> response) {
                // Proceed with response data
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    UserInformation responseUserInformation = response.body();
                    // The server's copy has its phone token, email and phone number overwritten
                    // with the local values before it is stored.
                    responseUserInformation.setPhoneNumberToken(phoneNumberToken);
                    responseUserInformation.setEmail(email);
                    responseUserInformation.setPhoneNumber(phoneNumber);
                    // copyToRealmOrUpdate inserts or replaces the record by primary key inside the
                    // transaction; the instance is closed right after because only this write
                    // needs it.
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(responseUserInformation);
                    realm.commitTransaction();
                    realm.close();
                    // The new user's id and the venue travel in a nested bundle under "bundle",
                    // the key the activities here read. finishAffinity then clears this task so
                    // back does not return to the form.
                    Intent intent = new Intent(RegisterUserWithEventActivity.this, SelectAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userID", responseUserInformation.getUserID());
                    bundle.putSerializable("eventType", eventType);
                    intent.putExtra("bundle", bundle);

                    startActivity(intent);
                    finishAffinity();
                } else {
                    // Catch unsuccessful calls
                    try {
                        // A non-2xx response is logged and reported with a toast. The dialog is gone
                        // and the form stays open for another attempt.
                        logger.logWarning("Unsuccessful call " + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(RegisterUserWithEventActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            // Network or conversion errors land here; the dialog is dismissed and a toast shown,
            // leaving the form open to retry.
            @Override
            public void onFailure(Call<UserInformation> call, Throwable t) {
                // Catch total failure
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                logger.logWarning("Total fail " + t.getLocalizedMessage());
                Toast.makeText(RegisterUserWithEventActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Prefills the form from an existing adult record and then disables every field, so an adult
     * re-registering cannot change the details stored on the device.
     */
    private void fillFromUser(UserInformation userInformation) {
        firstNameEditText.setText(userInformation.getFirstName());
        lastNameEditText.setText(userInformation.getLastName());
        emailEditText.setText(userInformation.getEmail());

        logger.logInfo(userInformation.getDateOfBirth());
        // If the stored date does not parse as yyyy-MM-dd, the stack trace is printed and the
        // picker keeps its current date; the other fields are still filled and locked.
        DateFormat formatter = new SimpleDateFormat(dateFormatPattern);
        Date date;
        try {
            date = formatter.parse(userInformation.getDateOfBirth());
            logger.logInfo(date.toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar months are zero-based like DatePicker's, so the month passes straight
            // through: "2005-03-07" becomes updateDate(2005, 2, 7).
            datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        logger.logInfo(userInformation.getSex());
        // Only the exact strings "male" and "female" select a button; any other value leaves both
        // unchecked.
        if (userInformation.getSex().equals("male")) {
            maleRadioButton.toggle();
        } else if (userInformation.getSex().equals("female")) {
            femaleRadioButton.toggle();
        }

        firstNameEditText.setFocusable(false);
        firstNameEditText.setClickable(false);
        firstNameEditText.setEnabled(false);

        lastNameEditText.setFocusable(false);
        lastNameEditText.setClickable(false);
        lastNameEditText.setEnabled(false);

        emailEditText.setFocusable(false);
        emailEditText.setClickable(false);
        emailEditText.setEnabled(false);

        maleRadioButton.setClickable(false);
        maleRadioButton.setEnabled(false);

        femaleRadioButton.setClickable(false);
        femaleRadioButton.setEnabled(false);

        datePicker.setEnabled(false);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it;
     * returns true only when every check passes.
     */
    private boolean validateInput(String firstName, String lastName, String email, String sex, List<String> subEventsList) {

        int errorMessageId = 0;
        if (firstName.length() == 0) {
            errorMessageId = R.string.toast_first_name;
        } else if (lastName.length() == 0) {
            errorMessageId = R.string.toast_last_name;
        } else if (!isValidEmail(email)) {
            errorMessageId = R.string.toast_email;
        } else if (sex.length() == 0) {
            errorMessageId = R.string.toast_sex;
        } else {

            // Sub-events are required only for MG_NIGDI, where at least one checkbox must be
            // ticked; every other venue passes here.
            switch (eventType) {
                case MG_NIGDI:
                    if (subEventsList.size() <= 0) {
                        errorMessageId = R.string.toast_subevents;
                    } else {
                        return true;
                    }
                    break;
                default:
                    return true;
            }

        }

        // Reached only after a branch has set a message id, so the toast never gets id 0.
        Toast.makeText(RegisterUserWithEventActivity.this, errorMessageId, Toast.LENGTH_SHORT).show();

        return false;
    }

    /**
     * Null or empty input is rejected before the pattern match.
     */
    public boolean isValidEmail(String target) {
        return (target != null && !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Hides the soft keyboard attached to the window of the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Back is honoured only when the activity was opened from the add-account flow.
        if (fromAddAccount) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_with_event);
        ButterKnife.bind(this);

        // Saved state takes priority; on first launch the values come from the nested "bundle"
        // extra instead. Keys absent from either source leave the field at its default.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("eventType")) {
                eventType = (EventConstants.EventVenue) savedInstanceState.getSerializable("eventType");
            }
            if (savedInstanceState.containsKey("phoneNumber")) {
                phoneNumber = savedInstanceState.getString("phoneNumber");
            }
            if (savedInstanceState.containsKey("phoneNumberToken")) {
                phoneNumberToken = savedInstanceState.getString("phoneNumberToken");
            }
            if (savedInstanceState.containsKey("userType")) {
                userType = (EventConstants.AgeGroup) savedInstanceState.getSerializable("userType");
            }
            if (savedInstanceState.containsKey("isFromAddAccount")) {
                fromAddAccount = savedInstanceState.getBoolean("isFromAddAccount");
            }
        } else {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                if (bundle.containsKey("eventType")) {
                    eventType = (EventConstants.EventVenue) bundle.getSerializable("eventType");
                }
                if (bundle.containsKey("phoneNumber")) {
                    phoneNumber = bundle.getString("phoneNumber");
                }
                if (bundle.containsKey("phoneNumberToken")) {
                    phoneNumberToken = bundle.getString("phoneNumberToken");
                }
                if (bundle.containsKey("userType")) {
                    userType = (EventConstants.AgeGroup) bundle.getSerializable("userType");
                }
                if (bundle.containsKey("isFromAddAccount")) {
                    fromAddAccount = bundle.getBoolean("isFromAddAccount");
                }
            }
        }

        // For a child, the labels switch to the child's details and the email field is hidden,
        // because the parent's email is sent instead.
        if (userType == AgeGroup.CHILD) {
            toolbar.setTitle("Enter child's information");
            firstNameTextInputLayout.setHint("Child's first name");
            lastNameTextInputLayout.setHint("Child's last name");
            dateOfBirthTextView.setText("Child's date of birth");
            emailTextInputLayout.setVisibility(View.GONE);
        } else  {
            toolbar.setTitle("Enter your information");
        }

        setSupportActionBar(toolbar);

        // Checking one sex button clears the other, so at most one is checked when the form is
        // read.
        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int index) {

                switch (index) {
                    case R.id.radio_button_female:
                        maleRadioButton.setChecked(false);
                        break;
                    case R.id.radio_button_male:
                        femaleRadioButton.setChecked(false);
                        break;
                }
            }
        });

        setToHideKeyboardOnLosingFocus(emailEditText);
        setToHideKeyboardOnLosingFocus(firstNameEditText);
        setToHideKeyboardOnLosingFocus(lastNameEditText);

        final Realm realm = Realm.getDefaultInstance();

        // Receives the phone token and the age group's name; userType.toString() here means a null
        // age group stops onCreate.
        AppStatusHelper.saveRegistrationState(realm, false, true, phoneNumberToken, userType.toString());


        // Stored users whose isChild field is "0"; the first one is treated as the parent account.
        RealmResults<UserInformation> parentUserInformationResults = realm.where(UserInformation.class).equalTo("isChild", "0").findAll();
        Logger.logError("  parentUserInformationResults  " + parentUserInformationResults);

        // An adult reuses the parent record, getting a prefilled, locked form and its id, while a
        // child keeps the parent's id and email for the request. With no record, userId,
        // parentUserId and parentEmail stay null.
        if (parentUserInformationResults.size()>0){
            UserInformation parentUser = parentUserInformationResults.first();
            if (userType.equals(AgeGroup.ADULT)) {
                fillFromUser(parentUser);
                userId = parentUser.getUserID();
            } else {
                parentUserId = parentUser.getUserID();
                parentEmail = parentUser.getEmail();
            }
        }
        // Closed only after the parent's values have been copied into fields, since managed
        // objects cannot be read after their Realm is closed.
        realm.close();


        // The sub-event checkboxes and their label are shown only for MG_NIGDI, matching the rule
        // in validateInput.
        switch (eventType) {
            case MG_NIGDI:
                break;
            default:
                checkBoxCricket.setVisibility(View.GONE);
                checkBoxFitness.setVisibility(View.GONE);
                checkBoxFootball.setVisibility(View.GONE);
                textViewEvents.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_user_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Handles the next action by building and checking the request and then calling
     * registerForEvent. It returns true for that action on every path so the event counts as
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_next: {
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    String firstName = firstNameEditText.getText().toString();
                    String lastName = lastNameEditText.getText().toString();
                    String email;
                    // A child's email is the parent's, so a child with no stored parent fails the
                    // email check.
                    if (userType.equals(AgeGroup.ADULT)) {
                        email = emailEditText.getText().toString();
                    } else {
                        email = parentEmail;
                    }
                    // Builds an unpadded date, adding one to DatePicker's zero-based month: 7
                    // March 2005 becomes "2005-3-7".
                    String dob = String.valueOf(datePicker.getYear()) + "-" +
                            String.valueOf(datePicker.getMonth() + 1) + "-" +
                            String.valueOf(datePicker.getDayOfMonth());
                    // Any birth year of 2016 or later is rejected before the other checks.
                    if (datePicker.getYear() >= 2016) {
                        Toast.makeText(RegisterUserWithEventActivity.this, R.string.toast_dob, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    String sex = "";
                    // Male is tested last, so it would win if both were checked; with neither
                    // checked the empty string is rejected by validateInput.
                    if (femaleRadioButton.isChecked()) {
                        sex = "female";
                    }
                    if (maleRadioButton.isChecked()) {
                        sex = "male";
                    }

                    // Ticked sub-events are joined in a fixed order: cricket and fitness give
                    // "Cricket,Fitness", and none gives "".
                    List<String> subEventsList = new ArrayList<>();
                    if (checkBoxCricket.isChecked()) {
                        subEventsList.add("Cricket");
                    }
                    if (checkBoxFootball.isChecked()) {
                        subEventsList.add("Football");
                    }
                    if (checkBoxFitness.isChecked()) {
                        subEventsList.add("Fitness");
                    }
                    String subEvents = TextUtils.join(",", subEventsList);
                    if (validateInput(firstName, lastName, email, sex, subEventsList)) {
                        // The non-lenient parse rejects impossible dates, and formatting back
                        // zero-pads the fields: "2005-3-7" parses and becomes "2005-03-07".
                        try {
                            DateFormat formatter = new SimpleDateFormat(dateFormatPattern);
                            formatter.setLenient(false);
                            Date parsedDob = formatter.parse(dob);
                            logger.logInfo("Parsed dob " + parsedDob);

                            formatter = new SimpleDateFormat(dateFormatPattern);
                            formatter.setLenient(false);
                            dob = formatter.format(parsedDob);
                            logger.logInfo("Parsed to yyyy MM dd dob " + formatter.format(parsedDob));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Toast.makeText(RegisterUserWithEventActivity.this, R.string.toast_dob, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        // userId is null unless onCreate found an adult record.
                        registerForEvent(userId, firstName, lastName, email, sex, dob, subEvents);
                    } else {
                        logger.logInfo("Invalid input");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the five values onCreate restores; the user and parent ids are not saved because
        // onCreate reads them again from Realm.
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("phoneNumberToken", phoneNumberToken);
        outState.putSerializable("eventType", eventType);
        outState.putSerializable("userType", userType);
        outState.putBoolean("isFromAddAccount", fromAddAccount);
    }

    /**
     * The listener replaces any focus listener already set on the view.
     */
    public void setToHideKeyboardOnLosingFocus(final View view) {
        // Hide the keyboard when the view loses focus.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(view);
                }
            }
        });
    }
}
