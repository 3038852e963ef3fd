/*
 * Collects a phone number and asks the server to send an OTP for registration. The venue arrives
 * in the launching intent's "bundle" extra or from saved state, and is saved again when the
 * activity is recreated. The toolbar's next action starts sendOtp. On success, sendOtp records the
 * request in Realm through AppStatusHelper and opens PhoneVerificationActivity with the number,
 * the venue and the REGISTER action. The up arrow behaves like back.
 */
package net.dorrimex.getmefit.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.net.HttpURLConnection;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.ApiResponse;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.EventConstants;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the phone number, sends the otp and saves the request.
 */

public class RegisterPhoneNumberActivity extends AppCompatActivity {


	@BindView(R.id.edit_text_phone_number)
	EditText phoneNumberEditText;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	/**
	 * Passed on to verification and stored, in its string form, with the OTP request.
	 */
	private EventConstants.EventVenue eventType;
	private Logger logger = new Logger(getClass().toString());


	/**
	 * Shows a toast when offline. Otherwise it shows a non-cancelable spinner, which both
	 * callbacks dismiss, while the OTP request runs.
	 */
	private void sendOtp() {

		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			final ProgressDialog progressDialog = new ProgressDialog(RegisterPhoneNumberActivity.this, R.style.StyleDialog);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Sending an OTP to your number...");
			progressDialog.setCancelable(false);
			progressDialog.show();

			// Sent exactly as typed and captured now, so the callback forwards the number that was
			// requested even if the field changes meanwhile.
			final String phoneNumber = phoneNumberEditText.getText().toString();


			Call<ApiResponse> call = RetrofitClient.createService().requestOtp(phoneNumber);
			call.enqueue(new Callback<ApiResponse>() {
				@Override
				public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (response.isSuccessful()) {
						ApiResponse apiResponse = response.body();
						logger.logInfo(apiResponse.getResult());
						logger.logInfo(apiResponse.getDetail());

						Intent intent = new Intent(RegisterPhoneNumberActivity.this, PhoneVerificationActivity.class);
						Bundle bundle = new Bundle();
						// The extras go in a nested Bundle under "bundle", the same layout
						// onCreate reads from its own launching intent.
						bundle.putString("phoneNumber", phoneNumber);
						bundle.putSerializable("eventType", eventType);
						bundle.putSerializable("otpType", EventConstants.RegistrationAction.REGISTER);

						intent.putExtra("bundle", bundle);

						// The request is recorded before the verification screen opens, keyed by
						// the number and tagged with the venue's string form.
						AppStatusHelper.saveOtpRequest(Realm.getDefaultInstance(), phoneNumber, true,
								eventType.toString());
						startActivity(intent);
					}
					else {
						// Only a 403 produces a toast; other error codes show nothing.
						if (response.code() == HttpURLConnection.HTTP_FORBIDDEN)
							Toast.makeText(RegisterPhoneNumberActivity.this, R.string.toast_already_registered,
									Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Call<ApiResponse> call, Throwable t) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					logger.logWarning("Total fail");
					Toast.makeText(RegisterPhoneNumberActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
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
		setContentView(R.layout.activity_registration);

		ButterKnife.bind(this);

		// Saved state takes priority over the intent. If the chosen source lacks "eventType",
		// eventType stays null.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("eventType"))
				eventType = (EventConstants.EventVenue) savedInstanceState.getSerializable("eventType");
		}
		else {
			// On a fresh start the intent must carry the "bundle" extra, or the containsKey call
			// throws.
			Bundle bundle = getIntent().getBundleExtra("bundle");

			if (bundle.containsKey("eventType"))
				eventType = (EventConstants.EventVenue) bundle.getSerializable("eventType");
		}

		toolbar.setTitle(R.string.title_activity_phone_verification);

		setSupportActionBar(toolbar);

		// The action bar can be null, hence the check before showing the up arrow.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_register_phone_number, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The up arrow goes back like the system back button, and the next action sends the OTP.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.

		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		if (item.getItemId() == R.id.action_next) {
			sendOtp();
			return true;
		}


		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate and sets the same value onCreate already read from the saved state.
		eventType = (EventConstants.EventVenue) savedInstanceState.getSerializable("eventType");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("eventType", eventType);

	}

}
