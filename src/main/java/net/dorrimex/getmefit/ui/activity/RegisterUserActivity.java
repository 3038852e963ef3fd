/*
 * Collects a person's name, email, sex and date of birth, registers them with the backend through
 * Retrofit, stores the returned record in Realm and then opens the next screen chosen by the event
 * type. onCreate reads the event type, phone number and phone token from saved state or from the
 * launching intent's "bundle" extra. It adapts the labels, saves the registration state, and then
 * either forwards at once or prefills and locks the form when a stored record with isChild "0"
 * exists. The toolbar's next action validates the form, normalises the date and calls
 * registerUser, whose callback replaces the stored non-child record and starts the follow-up
 * activity.
 */
package net.dorrimex.getmefit.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.firebase.iid.FirebaseInstanceId;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.EventConstants;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;

public class RegisterUserActivity extends AppCompatActivity {

    /**
     * These views are assigned by ButterKnife.bind in onCreate, so they are null until that call
     * and every view access must come after it.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.date_picker_date_of_birth) DatePicker datePicker;
    @BindView(R.id.edit_text_first_name) EditText firstNameEditText;
    @BindView(R.id.edit_text_last_name) EditText lastNameEditText;
    @BindView(R.id.edit_text_email) EditText emailEditText;
    @BindView(R.id.radio_button_female) RadioButton femaleRadioButton;
    @BindView(R.id.radio_button_male) RadioButton maleRadioButton;
    @BindView(R.id.radio_group_sex) RadioGroup sexRadioGroup;
    @BindView(R.id.text_input_layout_first_name) TextInputLayout firstNameTextInputLayout;
    @BindView(R.id.text_input_layout_last_name) TextInputLayout lastNameTextInputLayout;
    @BindView(R.id.text_view_date_of_birth) TextView dateOfBirthTextView;

    private Logger logger = new Logger(getClass().toString());

    /**
     * Comes from the launching bundle or saved state and is sent with the registration and
     * forwarded to the next screen; it stays null if neither source holds the key.
     */
    private String phoneNumberToken;
    private String phoneNumber;
    /**
     * Shared by the parse and format of the picked date and by the parse of the stored date in
     * showUserInformation, so both sides expect strings like "1995-03-07".
     */
    final String dateFormatPattern = "yyyy-MM-dd";
    /**
     * Drives the labels, the saved age group, the event name and the next screen; every switch
     * reads it, and switching on a null enum throws NullPointerException, so a value must arrive
     * under "eventType".
     */
    EventConstants.EventVenue eventType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_user);
        ButterKnife.bind(this);

        // After recreation the saved state wins over the intent; its keys are the ones
        // onSaveInstanceState writes.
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
        } else {
            // On first launch the values come from a nested Bundle under the "bundle" extra, the
            // same shape this activity builds when it starts the next screen.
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
            }
        }
        Logger.logError("number " + phoneNumber);
        Logger.logError(" token present " + (phoneNumberToken != null));
        // Child events relabel the form for the parent, and MAKE_OVER only changes the title; any
        // value not listed keeps the layout's default texts.
        switch (eventType) {
            case MG_NIGDI:
            case SPORTS_NURSERY_PYC:
            case SPORTS_NURSERY_NIGDI:
            case SPORTS_NURSERY_SANAS_GROUND:
            case SPORTS_NURSERY_WARJE:
            case SPORTS_NURSERY_SOLAPUR:
                toolbar.setTitle("Enter parent's information");
                firstNameTextInputLayout.setHint("Parent's first name");
                lastNameTextInputLayout.setHint("Parent's last name");
                dateOfBirthTextView.setText("Parent's date of birth");
                break;
            case MAKE_OVER:
                toolbar.setTitle("Enter your information");
                break;
        }
        setSupportActionBar(toolbar);

        final Realm realm = Realm.getDefaultInstance();

        switch (eventType) {
            case MG_NIGDI:
            case SPORTS_NURSERY_PYC:
            case SPORTS_NURSERY_NIGDI:
            case SPORTS_NURSERY_SANAS_GROUND:
            case SPORTS_NURSERY_WARJE:
            case SPORTS_NURSERY_SOLAPUR:
                // The age group saved is CHILD for the child events and ADULT for MAKE_OVER; the
                // other arguments are the same in both branches.
                AppStatusHelper.saveRegistrationState(realm, false, true, phoneNumberToken, EventConstants.AgeGroup.CHILD.toString());
                break;
            case MAKE_OVER:
                AppStatusHelper.saveRegistrationState(realm, false, true, phoneNumberToken, EventConstants.AgeGroup.ADULT.toString());
                break;
        }

        // A record whose isChild field is the string "0" marks an earlier registration of the
        // parent or adult on this device.
        RealmResults<UserInformation> userInformationRealmResults = realm.where(UserInformation.class).equalTo("isChild", "0").findAll();
        Logger.logError("info results " + userInformationRealmResults);

        if (userInformationRealmResults.size() > 0) {
            final UserInformation userInformation = userInformationRealmResults.first();
            // For MG_NIGDI an existing record skips this form: the stored email and user ID go on
            // as parentID, and finishAffinity closes this activity together with the ones below it
            // in the task. Other events prefill and lock the form instead.
            switch (eventType) {
                case MG_NIGDI:
                    Intent intent = new Intent(RegisterUserActivity.this, RegisterUserWithEventActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", phoneNumber);
                    bundle.putString("phoneNumberToken", phoneNumberToken);
                    bundle.putString("email", userInformation.getEmail());
                    bundle.putString("parentID", userInformation.getUserID());
                    bundle.putSerializable("eventType", eventType);
                    bundle.putSerializable("userType", EventConstants.AgeGroup.CHILD);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    finishAffinity();
                    break;
                default:
                    showUserInformation(userInformation);
                    break;
            }
        }
        // The stored record is only read before this close. onCreate keeps running after
        // finishAffinity, so the listeners below are still attached.
        realm.close();

        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking one sex button clears the other, so at most one holds a checked state
                // when the next action reads them.
                switch (checkedId) {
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

        // Fetched here only to log whether a token exists; registerUser fetches it again when the
        // request is built.
        String token = FirebaseInstanceId.getInstance().getToken();
        logger.logInfo("Token present " + (token != null));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register_user_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_next:

                // The network check comes first. Each path of this case returns true, so the menu
                // event counts as handled even when validation stops it.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                    String firstName = firstNameEditText.getText().toString();
                    String lastName = lastNameEditText.getText().toString();
                    String email = emailEditText.getText().toString();
                    // DatePicker months are zero-based, hence the +1, and no part is zero-padded:
                    // year 1995, month index 2 and day 7 give "1995-3-7", which the parse and
                    // format below turn into "1995-03-07".
                    final String dateOfBirth = String.valueOf(datePicker.getYear()) + "-" + String.valueOf(datePicker.getMonth() + 1) + "-" + String.valueOf(datePicker.getDayOfMonth());

                    // Any picked year of 2016 or later is rejected with the date toast before the
                    // other fields are checked.
                    if (datePicker.getYear() >= 2016) {
                        Toast.makeText(RegisterUserActivity.this, R.string.toast_dob, Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // With neither button checked, sex stays empty and validateInput rejects it;
                    // the male check runs last, so it would win if both were checked.
                    String sex = "";
                    if (femaleRadioButton.isChecked()) {
                        sex = "female";
                    }
                    if (maleRadioButton.isChecked()) {
                        sex = "male";
                    }

                    if (!validateInput(firstName, lastName, email, sex)) {
                        logger.logDebug("Invalid input");
                        return true;
                    }
                    String formattedDateOfBirth;
                    //1. Parse the date string to a Date object
                    try {
                        // A non-lenient parse rejects impossible dates rather than rolling them
                        // over, and numeric fields still accept unpadded digits such as "3".
                        DateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
                        dateFormat.setLenient(false);
                        Date dob = dateFormat.parse(dateOfBirth);
                        logger.logDebug("Parsed dob " + dob);

                        //2. Format the date as yyyy-MM-dd
                        DateFormat parsedDateFormat = new SimpleDateFormat(dateFormatPattern);
                        parsedDateFormat.setLenient(false);
                        formattedDateOfBirth = parsedDateFormat.format(dob);
                        logger.logDebug("Parsed to yyyy MM dd dob " + parsedDateFormat.format(dob));

                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(RegisterUserActivity.this, R.string.toast_dob, Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // parentID is the user ID of the stored non-child record, or null when there
                    // is none, and it is sent with the registration.
                    Realm realm = Realm.getDefaultInstance();
                    RealmResults<UserInformation> userInformationRealmResults = realm.where(UserInformation.class).equalTo("isChild", "0").findAll();
                    String parentID = null;
                    if (userInformationRealmResults.size() > 0) {
                        parentID = userInformationRealmResults.first().getUserID();
                    }
                    realm.close();

                    registerUser(parentID, firstName, lastName, email, sex, formattedDateOfBirth);


                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows a spinner that the user cannot cancel and sends the registration asynchronously with
     * enqueue; each callback dismisses the spinner before handling the result, and Retrofit
     * delivers these callbacks on the Android main thread.
     */
    private void registerUser(final String parentID, final String firstName, final String lastName, final String email, final String sex, final String dateOfBirth) {
        final ProgressDialog progressDialog = new ProgressDialog(RegisterUserActivity.this, R.style.StyleDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Registering for event...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String token = FirebaseInstanceId.getInstance().getToken();
        // With no Firebase token, the literal "not available" is sent so the field always carries
        // a value.
        if(token == null) {
            token = "not available";
        }
        // Only MAKE_OVER sets an event name; every other event sends null.
        String eventName = null;
        switch (eventType) {
            case MAKE_OVER:
                eventName = getString(R.string.event_name_makeover_2019);
                break;
        }
        // The arguments are positional, so their order must match the service method's parameter
        // list.
        Call<UserInformation> responseCall = RetrofitClient.createService().registerUser(
                parentID,
                firstName,
                lastName,
                email,
                sex, dateOfBirth,
                phoneNumber,
                phoneNumberToken,
                false,
                eventName,
                token, null, null, "Android");
        responseCall.enqueue(new Callback<UserInformation>() {
            @Override
            public void onResponse(Call<UserInformation> call, Response<UserInformation> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    UserInformation result = response.body();

                    // The token, email and phone number stored with the record are the local
                    // values, which overwrite any the response carried.
                    result.setPhoneNumberToken(phoneNumberToken);

                    result.setEmail(email);
                    result.setPhoneNumber(phoneNumber);

                    final Realm realm = Realm.getDefaultInstance();
                    // The delete and the insert share one transaction, so the stored non-child
                    // records are swapped for the new one in a single commit.
                    RealmResults<UserInformation> realmResults = realm.where(UserInformation.class).equalTo("isChild", "0").findAll();
                    realm.beginTransaction();
                    if (realmResults.size() != 0) {
                        realmResults.deleteAllFromRealm();
                    }
                    realm.copyToRealmOrUpdate(result);
                    realm.commitTransaction();
                    realm.close();

                    //Events for children continue to the child registration form,
                    //the makeover event continues to the account selection
                    Intent intent;
                    Bundle bundle;
                    // Child events pass the new user ID as parentID to the child registration
                    // screen, and MAKE_OVER passes it as userID to account selection;
                    // finishAffinity then clears this screen from the back stack.
                    switch (eventType) {
                        case MG_NIGDI:
                        case SPORTS_NURSERY_PYC:
                        case SPORTS_NURSERY_NIGDI:
                        case SPORTS_NURSERY_SANAS_GROUND:
                        case SPORTS_NURSERY_WARJE:
                        case SPORTS_NURSERY_SOLAPUR:
                            intent = new Intent(RegisterUserActivity.this, RegisterUserWithEventActivity.class);
                            bundle = new Bundle();
                            bundle.putString("phoneNumber", phoneNumber);
                            bundle.putString("phoneNumberToken", phoneNumberToken);
                            bundle.putString("email", email);
                            bundle.putString("parentID", result.getUserID());
                            bundle.putSerializable("eventType", eventType);
                            bundle.putSerializable("userType", EventConstants.AgeGroup.CHILD);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                            finishAffinity();
                            break;
                        case MAKE_OVER:
                            intent = new Intent(RegisterUserActivity.this, SelectAccountActivity.class);
                            bundle = new Bundle();
                            bundle.putString("userID", result.getUserID());

                            bundle.putSerializable("eventType", eventType);
                            intent.putExtra("bundle", bundle);
                            startActivity(intent);
                            finishAffinity();
                            break;

                    }
                } else {
                    // A non-2xx reply has its error body parsed by NetworkUtils.fetchResponse, and
                    // the result string is shown as the toast.
                    String errorMessage = NetworkUtils.fetchResponse(response.errorBody()).getResult();
                    Toast.makeText(RegisterUserActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserInformation> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Logger.logError("Total fail " + t.getLocalizedMessage());
                Toast.makeText(RegisterUserActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the form from a stored record and then disables every input so it cannot be edited.
     * The next action still reads these fields, so a returning user re-registers with the same
     * values.
     */
    private void showUserInformation(UserInformation userInformation) {

        firstNameEditText.setText(userInformation.getFirstName());
        lastNameEditText.setText(userInformation.getLastName());
        emailEditText.setText(userInformation.getEmail());

        logger.logDebug(userInformation.getDateOfBirth());
        DateFormat df = new SimpleDateFormat(dateFormatPattern);

        try {
            // A stored "1990-12-05" parses to a Calendar month of 11, the zero-based value
            // updateDate expects; if parsing fails, the picker keeps its current date.
            Date date = df.parse(userInformation.getDateOfBirth());
            logger.logDebug(date.toString());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        logger.logDebug(userInformation.getSex());
        // Only the exact lowercase strings "male" and "female", the values the next action sends,
        // select a button; anything else leaves both unchecked.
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
     * Checks the fields in a fixed order and shows the toast for the first failure only, returning
     * false; it returns true only when every check passes.
     */
    private boolean validateInput(
            String firstName,
            String lastName,
            String email,
            String sex
    ) {

        int toastMessage = 0;

        if (firstName.length() == 0) {
            toastMessage = R.string.toast_first_name;
        } else if (lastName.length() == 0) {
            toastMessage = R.string.toast_last_name;
        } else if (!isValidEmail(email)) {
            //Checking if the email is a valid pattern
            toastMessage = R.string.toast_email;
        } else if (sex.length() == 0) {
            //Checking if the sex is entered
            toastMessage = R.string.toast_sex;
        } else {
            //When everything fine

            return true;
        }

        Toast.makeText(RegisterUserActivity.this, toastMessage, Toast.LENGTH_SHORT).show();
        return false;
    }


    public boolean isValidEmail(String target) {
        // Null and empty strings are rejected before the Android EMAIL_ADDRESS pattern must match
        // the whole string.
        return target != null && !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Writes the same three keys that onCreate reads back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("eventType", eventType);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("phoneNumberToken", phoneNumberToken);
    }

    /**
     * Hides the soft keyboard whenever the given view loses focus; onCreate applies this to the
     * three text fields.
     */
    public void setToHideKeyboardOnLosingFocus(View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
    }

    /**
     * The empty body consumes the back key, so pressing back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    public void hideKeyboard(View view) {
        // The keyboard is hidden for the window that holds the given view, with no extra flags.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
