/*
 * Shows the signed-in user's registration status for their event and lets them ask the server
 * whether payment has been recorded. onCreate reads the user's UserInformation from the default
 * Realm, which stays open until onDestroy. It maps the event name to an EventVenue. When payment
 * is already marked, it starts MainActivity or ScheduleActivity and finishes the task. The venue
 * then picks the header and status texts. checkPaymentStatus sends the stored user id and token
 * through Retrofit; on a confirmed payment it writes the payment flags into Realm and moves on to
 * one of the same two screens. eventType and userId go into the saved instance state and come back
 * from it.
 */
package net.dorrimex.getmefit.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import java.io.IOException;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.EventStatus;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.EventConstants;
import net.dorrimex.getmefit.utils.EventNameMapper;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity should only be launched once the user is signed in
 */

// TODO: Get strings from strings.xml

public class PlanSelectionActivity extends AppCompatActivity {

	/**
	 * Tagged with the runtime class name, so log lines name this activity.
	 */
	private Logger logger = new Logger(getClass().toString());
	@BindView(R.id.button_check_payment_status)
	Button checkPaymentStatusButton;
	@BindView(R.id.text_view_event_name)
	TextView eventNameTextView;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.text_view_first_line)
	TextView firstLineTextView;
	@BindView(R.id.registration_status_text_view)
	TextView registrationStatusTextView;
	@BindView(R.id.registration_details_text_view)
	TextView registrationDetailsTextView;
	/**
	 * Venue derived from the user's event name. It selects the texts in onCreate and, after a
	 * confirmed payment, whether ScheduleActivity or MainActivity follows.
	 */
	EventConstants.EventVenue eventType;
	/**
	 * Signed-in user's id as a string, used as the key for every "userID" Realm query here.
	 */
	private String userId;
	private UserInformation userInformation;
	/**
	 * Opened in onCreate and closed in onDestroy. userInformation is read through it and can't be
	 * used once it is closed.
	 */
	private Realm realm;


	/**
	 * Runs on taps of the payment-status button. Without a network it only shows a toast.
	 * Otherwise it shows a non-cancelable spinner, which both callbacks dismiss, and asks the
	 * server whether this user's payment is recorded.
	 */
	@OnClick(R.id.button_check_payment_status)
	public void checkPaymentStatus() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			logger.logDebug("UserID" + userId);
			final ProgressDialog progressDialog = new ProgressDialog(PlanSelectionActivity.this, R.style.StyleDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Checking payment information for event...");
			progressDialog.setCancelable(false);
			progressDialog.show();

			// The id and token come from the Realm record loaded in onCreate.
			Call<EventStatus> call = RetrofitClient.createService()
					.checkPaymentDone(userInformation.getUserID(), userInformation.getToken());
			logger.logInfo(userInformation.getUserID());
			// Runs asynchronously; Retrofit on Android delivers these callbacks on the main
			// thread, so they can touch views and start activities.
			call.enqueue(new Callback<EventStatus>() {
				@Override
				public void onResponse(Call<EventStatus> call, Response<EventStatus> response) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (response.isSuccessful()) {
						EventStatus eventStatus = response.body();
						// Only a confirmed payment leaves this screen. A successful response
						// saying payment is not done just shows a toast.
						if (eventStatus.isPaymentDone()) {
							Toast.makeText(PlanSelectionActivity.this, R.string.toast_payment_verified,
									Toast.LENGTH_SHORT).show();
							// Opens its own Realm instance for the write and closes it before the
							// next activity starts.
							Realm realm = Realm.getDefaultInstance();
							Intent intent;
							// MAKE_OVER only marks payment and goes to ScheduleActivity. Any other
							// venue also marks the event as started and goes to MainActivity. The
							// writes sit inside a transaction because Realm rejects changes to
							// managed objects outside one.
							if (eventType == EventConstants.EventVenue.MAKE_OVER) {
								final UserInformation userInformation = realm.where(UserInformation.class).equalTo
										("userID", userId).findFirst();
								realm.beginTransaction();
								userInformation.setIsPaymentDone("1");
								realm.commitTransaction();
								logger.logInfo("Setting payment done");

								intent = new Intent(PlanSelectionActivity.this, ScheduleActivity.class);
							}
							else {
								final UserInformation userInformation = realm.where(UserInformation.class).equalTo
										("userID", userId).findFirst();
								realm.beginTransaction();
								userInformation.setIsPaymentDone("1");
								userInformation.setHasEventStarted("1");
								realm.commitTransaction();
								logger.logInfo("Setting payment done");
								intent = new Intent(PlanSelectionActivity.this, MainActivity.class);
							}
							realm.close();
							startActivity(intent);
							// Finishes this activity and those below it in the task, so going back
							// from the next screen doesn't return here.
							finishAffinity();
						}
						else {
							Toast.makeText(PlanSelectionActivity.this, R.string.toast_not_payment_verified,
									Toast.LENGTH_SHORT).show();
						}
					}
					else {
						// A non-2xx reply is only logged, and reading the error body can throw
						// IOException.
						try {
							logger.logWarning("Unsuccessful call " + response.errorBody().string());
						}
						catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Call<EventStatus> call, Throwable t) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Network or conversion failures reach this callback and are only logged.
					logger.logWarning("Total fail " + t.getLocalizedMessage());
				}
			});
		}
		else {
			Toast.makeText(getApplicationContext(),
					R.string.no_internet, Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_selection);

		ButterKnife.bind(this);

		toolbar.setTitle("Registration Status");
		setSupportActionBar(toolbar);

		realm = Realm.getDefaultInstance();
		// Converted with String.valueOf so it compares against the string "userID" field.
		userId = String.valueOf(AppStatusHelper.getSignedInUserId(realm));
		userInformation = realm.where(UserInformation.class).equalTo("userID", userId).findFirst();
		eventType = EventNameMapper.getEventVenue(userInformation.getEventName(), getApplicationContext());
		logger.logInfo(userInformation.toString());

		Logger.logError("event type " + eventType);

		// Already-paid users skip this screen. Paid with the event started goes to MainActivity,
		// and paid for MAKE_OVER goes to ScheduleActivity. Paid for another venue before the event
		// starts stays here.
		if (userInformation.getIsPaymentDone()) {
			Logger.logError("Payment done");
			if (userInformation.getHasEventStarted()) {
				Intent intent = new Intent(PlanSelectionActivity.this, MainActivity.class);
				startActivity(intent);
				finishAffinity();
			}
			else if (eventType == EventConstants.EventVenue.MAKE_OVER) {
				Intent intent = new Intent(PlanSelectionActivity.this, ScheduleActivity.class);
				startActivity(intent);
				finishAffinity();
			}
		}

		// Prepends the full name and a comma to whatever text the layout already holds.
		firstLineTextView.setText(userInformation.getFullName() + ", " + firstLineTextView.getText());

		// Every listed venue shows the check button. Cases that break hide the details text
		// afterwards. MAKE_OVER returns with its own details text shown, and an unlisted venue
		// returns with the remaining views as the layout defines them.
		switch (eventType) {
			case MG_NIGDI:
				eventNameTextView.setText(getString(R.string.title_mg_nigdi));
				checkPaymentStatusButton.setVisibility(View.VISIBLE);
				registrationStatusTextView.setText("Your registration is now complete. Proceed to the venue for " +
						"payment if you have not done so. For any queries call 5550100202/5550100101.");

				break;

			case MAKE_OVER:
				eventNameTextView.setText(getString(R.string.title_make_over));
				checkPaymentStatusButton.setVisibility(View.VISIBLE);
				registrationStatusTextView.setText("Your registration is now pending payment. Please proceed to make" +
						" payment for the event at Lakeview Club Reception.");
				registrationDetailsTextView.setText("It may take up to two days for the payment status to update. " +
						"Once payment status is updated, you will be able to proceed. For any queries call 5550100101." +
						" ");
				// The details text stays visible for this event
				return;

			case SPORTS_NURSERY_WARJE:
				// The Sports Nursery venues share one status text and differ only in the title,
				// built as the "Sports Nursery " prefix plus the venue's own string.
				eventNameTextView.setText("Sports Nursery " + getString(R.string.title_sports_nursery_warje));
				checkPaymentStatusButton.setVisibility(View.VISIBLE);
				registrationStatusTextView.setText(R.string.registration_status_sports_nursery);
				break;

			case SPORTS_NURSERY_NIGDI:
				eventNameTextView.setText("Sports Nursery " + getString(R.string.title_sports_nursery_nigdi));
				checkPaymentStatusButton.setVisibility(View.VISIBLE);
				registrationStatusTextView.setText(R.string.registration_status_sports_nursery);
				break;

			case SPORTS_NURSERY_SANAS_GROUND:
				eventNameTextView.setText("Sports Nursery " + getString(R.string.title_sports_nursery_sanas_ground));
				checkPaymentStatusButton.setVisibility(View.VISIBLE);
				registrationStatusTextView.setText(R.string.registration_status_sports_nursery);
				break;

			case SPORTS_NURSERY_PYC:
				eventNameTextView.setText("Sports Nursery " + getString(R.string.title_sports_nursery_pyc));
				checkPaymentStatusButton.setVisibility(View.VISIBLE);
				registrationStatusTextView.setText(R.string.registration_status_sports_nursery);
				break;

			case SPORTS_NURSERY_SOLAPUR:
				eventNameTextView.setText("Sports Nursery " + getString(R.string.title_sports_nursery_solapur));
				checkPaymentStatusButton.setVisibility(View.VISIBLE);
				registrationStatusTextView.setText(R.string.registration_status_sports_nursery);
				break;

			default:
				return;
		}

		// Reached only by the cases that break.
		registrationDetailsTextView.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the getDefaultInstance call in onCreate.
		realm.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reloads the record and venue when the menu is built, so they reflect what Realm holds at
		// that point.
		userInformation = realm.where(UserInformation.class).equalTo("userID", userId).findFirst();
		eventType = EventNameMapper.getEventVenue(userInformation.getEventName(), getApplicationContext());

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_plan_selection, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Each of the three handled items opens its screen on top of this one without finishing it,
	 * and consumes the click. Other ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		logger.logInfo(String.valueOf(id));
		Intent intent;

		switch (id) {
			case R.id.action_switch_account:
				intent = new Intent(PlanSelectionActivity.this, SelectAccountActivity.class);
				break;
			case R.id.action_add_account:
				intent = new Intent(PlanSelectionActivity.this, AddAccountActivity.class);
				break;
			case R.id.action_change_event:
				intent = new Intent(this, ChangeEventActivity.class);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		startActivity(intent);
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so these saved values replace the ones onCreate derived from Realm.
		eventType = (EventConstants.EventVenue) savedInstanceState.getSerializable("eventType");
		userId = savedInstanceState.getString("userID");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The "eventType" and "userID" keys must match those read on restore.
		outState.putSerializable("eventType", eventType);
		outState.putString("userID", userId);

	}

}
