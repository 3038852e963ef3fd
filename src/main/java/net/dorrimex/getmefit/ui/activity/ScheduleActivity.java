/*
 * Shows the signed-in user's name and event, and lets them check over the network whether the
 * event has started before entering the main screen. onCreate restores the venue and user id from
 * saved state or the launching bundle, opens a Realm held in a field, and loads the signed-in user
 * from it. The proceed button calls the payment-check service. If the reply says the event has
 * started, the flag is written to that same Realm-managed user and the task is replaced by
 * MainActivity. The menu opens the change-event, add-account and account-selection screens.
 */
package net.dorrimex.getmefit.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import java.io.IOException;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.ApiService;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.EventStatus;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.EventConstants;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Kept across recreation through onSaveInstanceState; proceed sends the signed-in user's id
     * rather than this field.
     */
    private EventConstants.EventVenue eventType;
    private String userId;
    /**
     * Opened in onCreate and kept, so userInformation stays a live managed object that proceed can
     * update inside a transaction.
     */
    private Realm realm;
    private UserInformation userInformation;
    @BindView(R.id.button_proceed)
    Button proceedButton;
    @BindView(R.id.text_view_first_line)
    TextView firstLineTextView;
    @BindView(R.id.text_view_event_name)
    TextView eventNameTextView;
    private Logger logger = new Logger(this.getClass().toString());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ButterKnife.bind(this);
        toolbar.setTitle("Schedule");

        setSupportActionBar(toolbar);


        // Saved state takes priority over the nested "bundle" extra; absent keys leave the fields
        // null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("eventType")) {
                eventType = (EventConstants.EventVenue) savedInstanceState.getSerializable("eventType");
            }
            if (savedInstanceState.containsKey("userID")) {
                userId = savedInstanceState.getString("userID");
            }
        } else {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                if (bundle.containsKey("eventType")) {
                    eventType = (EventConstants.EventVenue) bundle.getSerializable("eventType");
                }
                if (bundle.containsKey("userID")) {
                    userId = bundle.getString("userID");
                }
            }
        }

        realm = Realm.getDefaultInstance();
        // A signed-in user must exist, since its name and event are read straight away.
        userInformation = AppStatusHelper.getSignedInUser(realm);
        String fullName = userInformation.getFullName();
        // The name is prefixed to the layout's existing text: a name N and text T give "N, T".
        firstLineTextView.setText(fullName + ", " + firstLineTextView.getText());
        eventNameTextView.setText(userInformation.getEventName());

        logger.logInfo(userInformation.toString());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plan_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Each item starts its screen without extras and leaves this one on the back stack; other
     * items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_change_event: {
                intent = new Intent(ScheduleActivity.this, ChangeEventActivity.class);
                startActivity(intent);
                return true;
            }
            case R.id.action_add_account: {
                intent = new Intent(ScheduleActivity.this, AddAccountActivity.class);
                startActivity(intent);
                return true;
            }
            case R.id.action_switch_account: {
                intent = new Intent(ScheduleActivity.this, SelectAccountActivity.class);
                startActivity(intent);
                return true;
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same keys as onCreate's saved-state branch; a missing key yields null.
        eventType = (EventConstants.EventVenue) savedInstanceState.getSerializable("eventType");
        userId = savedInstanceState.getString("userID");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the venue and user id are kept; the Realm and user are loaded again in onCreate.
        super.onSaveInstanceState(outState);
        outState.putSerializable("eventType", eventType);
        outState.putString("userID", userId);
    }

    @OnClick(R.id.button_proceed)
    public void proceed() {
        // Without a network, a toast is shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {


            ApiService service = RetrofitClient.createService();


            // The spinner cannot be cancelled; each callback dismisses it first.
            final ProgressDialog loadingDialog = new ProgressDialog(this, R.style.StyleDialog);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setMessage("Checking event.");
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            // The server is asked about this user by its id and stored token.
            Call<EventStatus> call = service.checkPaymentDone(userInformation.getUserID(), userInformation.getToken());
            call.enqueue(new Callback<EventStatus>() {
                @Override
                public void onResponse(Call<EventStatus> call, Response<EventStatus> response) {
                    // Proceed with response data
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                        EventStatus eventStatus = response.body();
                        boolean hasEventStarted = eventStatus.hasEventStarted();
                        if (hasEventStarted) {
                            // The flag is stored as the string "1"; the write needs a transaction
                            // because userInformation is managed by the open Realm.
                            realm.beginTransaction();
                            userInformation.setHasEventStarted("1");
                            realm.commitTransaction();
                            Intent intent = new Intent(ScheduleActivity.this,
                                    MainActivity.class);

                            startActivity(intent);
                            // finishAffinity removes this screen and the ones below it in the
                            // task, so back does not return to the schedule.
                            finishAffinity();
                        } else {
                            Toast.makeText(getApplicationContext(), "Event has not yet started", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Catch unsuccessful calls
                        try {
                            logger.logWarning("Unsuccessful call " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(ScheduleActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                // A transport failure only dismisses the dialog and logs the message.
                @Override
                public void onFailure(Call<EventStatus> call, Throwable t) {
                    // Catch total failure
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    logger.logWarning("Total fail " + t.getLocalizedMessage());
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }

    }

}
