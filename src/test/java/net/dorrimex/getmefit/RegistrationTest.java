/*
 * Drives the registration screens under Robolectric, with server calls going through the app's
 * Retrofit service to the `server` object from BackendTestBase. The main flow enters a phone
 * number, types the code that the server logged for that number into the six code boxes, and then
 * moves on to a registration form or to the adult/child bottom sheet. Each test checks the intent
 * and "bundle" extra of the next started activity, toasts and dialogs, the rows in the default
 * Realm, and the records the server holds by user id. The private helpers build the bundles that
 * screens start with, fill the code boxes and form fields, and wait until a started activity or
 * the sheet appears.
 */
package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import io.realm.Realm;

import net.dorrimex.getmefit.database.AppStatus;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.activity.PhoneVerificationActivity;
import net.dorrimex.getmefit.ui.activity.RegisterPhoneNumberActivity;
import net.dorrimex.getmefit.ui.activity.RegisterUserActivity;
import net.dorrimex.getmefit.ui.activity.RegisterUserWithEventActivity;
import net.dorrimex.getmefit.ui.activity.SelectAccountActivity;
import net.dorrimex.getmefit.ui.fragment.RegisterAdultOrChildBottomSheetDialog;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.EventConstants.AgeGroup;
import net.dorrimex.getmefit.utils.EventConstants.EventVenue;
import net.dorrimex.getmefit.utils.EventConstants.RegistrationAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone number, OTP verification, adult/child choice, registration forms. */
public class RegistrationTest extends BackendTestBase {

    /** Number -> OTP from the SMS line -> verify -> register. */
    @Test
    public void registerPhoneVerifyAndRegisterMakeoverUser() throws Exception {
        startApp();
        String phone = "9876543210";
        Bundle bundle = new Bundle();
        // eventType and isFromAddAccount are put in the bundle the phone number screen starts
        // with. MAKE_OVER is checked again below, both in AppStatus and in the registered user's
        // event.
        bundle.putSerializable("eventType", EventVenue.MAKE_OVER);
        bundle.putBoolean("isFromAddAccount", false);
        RegisterPhoneNumberActivity register = start(RegisterPhoneNumberActivity.class, bundle);
        ((EditText) register.findViewById(R.id.edit_text_phone_number)).setText(phone);
        // Tapping Next in the options menu submits the number. The test then uses awaitNext rather
        // than reading the next intent at once, because it must wait until an activity has
        // actually been started.
        shadowOf(register).clickMenuItem(R.id.action_next);
        Intent next = awaitNext(register);
        // Before the code is verified, AppStatus must already hold the waiting flag, the number,
        // and the venue stored as its enum name. These are the values that let a restart resume
        // verification.
        AppStatus status = AppStatusHelper.getAppStatus(Realm.getDefaultInstance());
        assertTrue(status.isWaitingForOTP());
        assertEquals(phone, status.getPhoneNumber());
        assertEquals(EventVenue.MAKE_OVER.toString(), status.getEventType());

        // The verification screen is built from the intent just read, and the code typed is the
        // last one the server logged for this number.
        PhoneVerificationActivity verify = follow(next, PhoneVerificationActivity.class);
        typeCode(verify, server.lastOtp(phone));
        shadowOf(verify).clickMenuItem(R.id.action_next);
        // A new MAKE_OVER number goes straight to the plain registration form, not to the
        // adult/child sheet that the MG Nigdi tests below get.
        RegisterUserActivity form = follow(awaitNext(verify), RegisterUserActivity.class);
        // An app restart now resumes this form with the verified number's token.
        Intent resumed = startApp();
        assertEquals(RegisterUserActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals(server.phoneNumberToken(phone), resumed.getBundleExtra("bundle").getString("phoneNumberToken"));

        // fill sets the date picker to month index 4, which is May because DatePicker months start
        // at 0, on day 20. So 1990 becomes 1990-05-20 in the server record asserted below. False
        // checks the female radio button.
        fill(form, "Asha", "Rao", "asha@example.org", 1990, false);
        shadowOf(form).clickMenuItem(R.id.action_next);
        assertEquals(SelectAccountActivity.class.getName(), awaitNext(form).getComponent().getClassName());
        // The adult row is the one whose isChild is the string "0". Its event name must be the
        // display name "Makeover 2019", not the enum text MAKE_OVER.
        UserInformation user = Realm.getDefaultInstance().where(UserInformation.class).equalTo("isChild", "0").findFirst();
        assertEquals("Makeover 2019", user.getEventName());
        // server.user looks up the server's own record by the id the app stored, so these checks
        // compare what was actually sent.
        assertEquals("1990-05-20", server.user(user.getUserID()).dateOfBirth);
        assertEquals(phone, server.user(user.getUserID()).phoneNumber);
    }

    @Test
    public void verificationRefusesAnIncompleteOrWrongCodeAndBackAsks() throws Exception {
        String phone = "9876543211";
        String code = requestOtp(phone);
        PhoneVerificationActivity verify = startVerification(phone, EventVenue.MAKE_OVER);
        // Five digits fill only the first five boxes. The toast is read at once, without await, so
        // the refusal must come from the screen before any reply arrives.
        typeCode(verify, code.substring(0, 5));
        shadowOf(verify).clickMenuItem(R.id.action_next);
        assertEquals("Please enter the 6 digit code", ShadowToast.getTextOfLatestToast());

        // Only the sixth digit is changed: 9 wraps to 0 and any other digit goes up by one. So
        // 123456 becomes 123457 and 123459 becomes 123450, and the code is wrong in its last digit
        // only.
        typeCode(verify, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1)));
        shadowOf(verify).clickMenuItem(R.id.action_next);
        // This refusal comes after a server reply, so the test waits for the toast instead of
        // reading it at once.
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());
        verify.onBackPressed(); // asks to confirm first
        // The confirmation dialog is showing and the activity is not finishing, so one back press
        // does not leave the screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(verify.isFinishing());
    }

    /** Resend code, and a number edited in the dialog gets a code and is the one verified. */
    @Test
    public void codeIsResentAndAnEditedNumberVerifies() throws Exception {
        startApp();
        PhoneVerificationActivity verify = startVerification("9876543216", EventVenue.MAKE_OVER);
        // The toast follows the reply to the resend request, hence the wait.
        verify.findViewById(R.id.resend_sms).performClick();
        await(() -> "A new code has been sent to your phone".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping the number field opens an AlertDialog. The new number goes into its phone_number
        // field and is confirmed with the positive button.
        verify.findViewById(R.id.phone_number_edit_text).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_number)).setText("9876543217");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A code logged for the edited number shows that the new request went to 9876543217 rather
        // than 9876543216.
        await(() -> server.lastOtp("9876543217") != null);
        typeCode(verify, server.lastOtp("9876543217"));
        shadowOf(verify).clickMenuItem(R.id.action_next);
        Intent next = awaitNext(verify);
        assertEquals(RegisterUserActivity.class.getName(), next.getComponent().getClassName());
        // The bundle passed to the form carries the edited number, so that is the number the form
        // registers.
        assertEquals("9876543217", next.getBundleExtra("bundle").getString("phoneNumber"));
    }

    /** After a rotation, the verification and registration screens carry on with the values they were given. */
    @Test
    public void verificationAndFormCarryOnAfterRecreation() throws Exception {
        startApp();
        // The controller is kept so that the screen can be recreated after the number is edited.
        ActivityController<PhoneVerificationActivity> verifying = verificationScreen("9876543218", EventVenue.MAKE_OVER);
        verifying.get().findViewById(R.id.phone_number_edit_text).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_number)).setText("9876543219");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> server.lastOtp("9876543219") != null);
        // The recreated instance must still use the edited 9876543219, not the 9876543218 it was
        // started with, so that the next intent carries the edited number.
        PhoneVerificationActivity verify = verifying.recreate().get();
        typeCode(verify, server.lastOtp("9876543219"));
        shadowOf(verify).clickMenuItem(R.id.action_next);
        Intent next = awaitNext(verify);
        assertEquals("9876543219", next.getBundleExtra("bundle").getString("phoneNumber"));

        // setup then recreate puts the form through one save-and-restore before it is filled. The
        // number and token from the intent must survive it for the registration to succeed.
        RegisterUserActivity form = Robolectric.buildActivity(RegisterUserActivity.class, next).setup().recreate().get();
        fill(form, "Asha", "Rao", "asha@example.org", 1990, false);
        shadowOf(form).clickMenuItem(R.id.action_next);
        assertEquals(SelectAccountActivity.class.getName(), awaitNext(form).getComponent().getClassName());
        assertEquals("9876543219", server.user(Realm.getDefaultInstance().where(UserInformation.class)
                .equalTo("isChild", "0").findFirst().getUserID()).phoneNumber);
    }

    @Test
    public void numberAlreadyRegisteredForTheEventGoesToTheAccountList() throws Exception {
        // The test expects this number to already have user 602 under Makeover 2019 on the server,
        // so verifying it skips the forms and lands on the account list.
        PhoneVerificationActivity verify = verify("9000000004", EventVenue.MAKE_OVER);
        assertEquals(SelectAccountActivity.class.getName(), awaitNext(verify).getComponent().getClassName());
        assertEquals("Makeover 2019", Realm.getDefaultInstance().where(UserInformation.class)
                .equalTo("userID", "602").findFirst().getEventName());
    }

    /** A new number for MG Nigdi gets the adult/child sheet; child -> parent form. */
    @Test
    public void newMgNigdiNumberChoosesChildOnTheSheet() throws Exception {
        String phone = "9876543212";
        PhoneVerificationActivity verify = verify(phone, EventVenue.MG_NIGDI);
        // With no adult on this number, the sheet must offer the adult choice as well as the child
        // choice.
        Dialog sheet = awaitSheet(verify);
        assertTrue(sheet.findViewById(R.id.register_adult).isEnabled());
        sheet.findViewById(R.id.register_child).performClick();
        // The next intent is read without waiting, so the sheet must start the form on the proceed
        // click itself. Child leads to the plain form, with userType CHILD, to register the
        // parent.
        sheet.findViewById(R.id.button_proceed).performClick();
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(RegisterUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AgeGroup.CHILD, next.getBundleExtra("bundle").getSerializable("userType"));
        assertEquals(server.phoneNumberToken(phone), next.getBundleExtra("bundle").getString("phoneNumberToken"));
    }

    @Test
    public void adultChoiceOnTheSheetOpensTheEventForm() throws Exception {
        startApp();
        // No code is verified here. The sheet is shown by hand on a verification screen, with
        // allowAdult true in its arguments.
        PhoneVerificationActivity host = startVerification("9876543213", EventVenue.MG_NIGDI);
        Bundle args = new Bundle();
        args.putString("phoneNumber", "9876543213");
        args.putSerializable("eventType", EventVenue.MG_NIGDI);
        // allowAdult is stored here as a Serializable Boolean and in the next test with
        // putBoolean. Both put a Boolean under the same Bundle key.
        args.putSerializable("allowAdult", true);
        RegisterAdultOrChildBottomSheetDialog fragment = new RegisterAdultOrChildBottomSheetDialog();
        fragment.setArguments(args);
        fragment.show(host.getSupportFragmentManager(), fragment.getTag());
        Dialog sheet = awaitSheet(host);
        sheet.findViewById(R.id.register_adult).performClick();
        sheet.findViewById(R.id.button_proceed).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        // For an adult at an event venue the sheet opens RegisterUserWithEventActivity, not the
        // plain RegisterUserActivity.
        assertEquals(RegisterUserWithEventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AgeGroup.ADULT, next.getBundleExtra("bundle").getSerializable("userType"));
    }

    /** The sheet keeps the values it was opened with when its screen is recreated, as on rotation. */
    @Test
    public void sheetKeepsItsValuesWhenTheScreenIsRecreated() throws Exception {
        startApp();
        ActivityController<PhoneVerificationActivity> controller = verificationScreen("9876543218", EventVenue.MG_NIGDI);
        // The sheet's arguments copy the screen's own bundle (number, venue, otpType) and add a
        // token and allowAdult. The intent sent after recreation can then be checked against all
        // three values.
        Bundle args = new Bundle(controller.get().getIntent().getBundleExtra("bundle"));
        args.putString("phoneNumberToken", "token-18");
        args.putBoolean("allowAdult", true);
        RegisterAdultOrChildBottomSheetDialog fragment = new RegisterAdultOrChildBottomSheetDialog();
        fragment.setArguments(args);
        fragment.show(controller.get().getSupportFragmentManager(), fragment.getTag());
        awaitSheet(controller.get());

        // After recreation the sheet must come back in the new activity's fragment manager with
        // its arguments intact. awaitSheet reads it from there.
        Dialog sheet = awaitSheet(controller.recreate().get());
        sheet.findViewById(R.id.register_adult).performClick();
        sheet.findViewById(R.id.button_proceed).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RegisterUserWithEventActivity.class.getName(), next.getComponent().getClassName());
        Bundle sent = next.getBundleExtra("bundle");
        // Number, token and venue enum name are joined into one string, so a single assertion
        // shows which value changed.
        assertEquals("9876543218 token-18 MG_NIGDI", sent.getString("phoneNumber") + " "
                + sent.getString("phoneNumberToken") + " " + sent.getSerializable("eventType"));
    }

    /** A number whose adult already has another event may register children only. */
    @Test
    public void adultWithAnotherEventCannotChooseAdult() throws Exception {
        // The test expects this number's adult to be registered under another event, which
        // disables the adult choice and shows the text explaining why.
        Dialog sheet = awaitSheet(verify("9000000003", EventVenue.MG_NIGDI));
        assertFalse(sheet.findViewById(R.id.register_adult).isEnabled());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.text_adult_disabled).getVisibility());
    }

    /** A nursery parent is registered, then a child under that parent. */
    @Test
    public void nurseryParentThenChildAreRegistered() throws Exception {
        startApp();
        String phone = "9876543214";
        // verifiedToken gets a real token from the server so that the form's register call passes
        // the token check. A nursery venue with userType CHILD makes this first form the parent's.
        Bundle bundle = formBundle(phone, verifiedToken(phone), EventVenue.SPORTS_NURSERY_PYC, AgeGroup.CHILD);
        RegisterUserActivity parentForm = start(RegisterUserActivity.class, bundle);
        // The male radio button is checked, and the date of birth becomes 1985-05-20.
        fill(parentForm, "Ravi", "Kale", "ravi@example.org", 1985, true);
        shadowOf(parentForm).clickMenuItem(R.id.action_next);
        Intent next = awaitNext(parentForm);
        Realm realm = Realm.getDefaultInstance();
        UserInformation parent = realm.where(UserInformation.class).equalTo("isChild", "0").findFirst();
        // The parent's server id is handed to the child form under parentID in the bundle.
        assertEquals(parent.getUserID(), next.getBundleExtra("bundle").getString("parentID"));

        RegisterUserWithEventActivity childForm = follow(next, RegisterUserWithEventActivity.class);
        // A null email leaves the email field untouched. The child's server record must still get
        // the parent's email, as the last assertion checks.
        fill(childForm, "Tara", "Kale", null, 2012, false);
        shadowOf(childForm).clickMenuItem(R.id.action_next);
        assertEquals(SelectAccountActivity.class.getName(), awaitNext(childForm).getComponent().getClassName());
        UserInformation child = realm.where(UserInformation.class).equalTo("isChild", "1").findFirst();
        assertEquals("Sports Nursery PYC", child.getEventName());
        // The child must be linked to the parent on the server, and its event shown as "Sports
        // Nursery PYC".
        assertEquals(parent.getUserID(), server.user(child.getUserID()).parentId);
        assertEquals("ravi@example.org", server.user(child.getUserID()).email);
    }

    @Test
    public void formsRefuseAnInvalidEmailAndMgNigdiWithoutSubEvent() {
        startApp();
        // The token "t" is a placeholder. Both forms must refuse before any call, because the
        // toasts are read at once without await.
        RegisterUserActivity form = start(RegisterUserActivity.class,
                formBundle("9876543215", "t", EventVenue.MAKE_OVER, AgeGroup.ADULT));
        // "asha.example.org" has no @, so the form must refuse it as an email.
        fill(form, "Asha", "Rao", "asha.example.org", 1990, false);
        shadowOf(form).clickMenuItem(R.id.action_next);
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());

        // On the event form, MG_NIGDI needs at least one sub-event ticked. None is ticked here, so
        // the form refuses despite valid fields.
        RegisterUserWithEventActivity eventForm = start(RegisterUserWithEventActivity.class,
                formBundle("9876543215", "t", EventVenue.MG_NIGDI, AgeGroup.ADULT));
        fill(eventForm, "Asha", "Rao", "asha@example.org", 1990, false);
        shadowOf(eventForm).clickMenuItem(R.id.action_next);
        assertEquals("Please select at least one event", ShadowToast.getTextOfLatestToast());
        // After refusing, neither form may have started a next screen.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(shadowOf(eventForm).getNextStartedActivity());
    }

    // ---- helpers ----

    private static String requestOtp(String phone) throws Exception {
        // Asks for a code through the app's Retrofit service, bypassing the screens, then returns
        // the code the server logged for the number.
        RetrofitClient.createService().requestOtp(phone).execute();
        return server.lastOtp(phone);
    }

    private static String verifiedToken(String phone) throws Exception {
        // Requests and then verifies a code through the API, with the platform argument "Android"
        // and no FCM token. If the reply fails, body() is null and the test stops with an
        // exception here.
        return RetrofitClient.createService().verifyOtp(phone, requestOtp(phone), "Android", null)
                .execute().body().getPhoneNumberToken();
    }

    /** As RegisterPhoneNumberActivity starts it. */
    private static PhoneVerificationActivity startVerification(String phone, EventVenue venue) {
        return verificationScreen(phone, venue).get();
    }

    /** The same screen's controller, to recreate it as a rotation does. */
    private static ActivityController<PhoneVerificationActivity> verificationScreen(String phone, EventVenue venue) {
        // These are the values the verification screen reads: the number, the venue, and otpType
        // REGISTER. They are passed under the "bundle" extra.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phone);
        bundle.putSerializable("eventType", venue);
        bundle.putSerializable("otpType", RegistrationAction.REGISTER);
        // setup takes the activity through create, start and resume, so its views can be used as
        // soon as this returns.
        return Robolectric.buildActivity(PhoneVerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneVerificationActivity.class).putExtra("bundle", bundle)).setup();
    }

    /** Requests a code, types the one from the SMS line and taps Next. */
    private PhoneVerificationActivity verify(String phone, EventVenue venue) throws Exception {
        // Only starts the flow and does not wait. The caller waits for the next screen or for the
        // sheet.
        startApp();
        String code = requestOtp(phone);
        PhoneVerificationActivity verify = startVerification(phone, venue);
        typeCode(verify, code);
        shadowOf(verify).clickMenuItem(R.id.action_next);
        return verify;
    }

    private static void typeCode(Activity verify, String code) {
        int[] ids = {R.id.verification_code1, R.id.verification_code2, R.id.verification_code3,
                R.id.verification_code4, R.id.verification_code5, R.id.verification_code6};
        // Puts one digit per box, only for as many boxes as the code has characters. A 5-character
        // code leaves the sixth box as it was, and a code longer than six would run past the ids
        // array.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) verify.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
    }

    private static Dialog awaitSheet(PhoneVerificationActivity host) throws Exception {
        // First waits until some fragment is attached, then runs the main looper's pending tasks
        // so the sheet's dialog exists before it is read.
        await(() -> !host.getSupportFragmentManager().getFragments().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the first fragment is the sheet. If another fragment is attached first, the cast
        // throws.
        return ((RegisterAdultOrChildBottomSheetDialog) host.getSupportFragmentManager().getFragments().get(0)).getDialog();
    }

    private static Intent awaitNext(Activity activity) throws Exception {
        // peek leaves the intent queued while waiting, and get then takes it off. A second call
        // therefore waits for the next start rather than returning the same intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The bundle the registration forms start with: number, phone number token, venue and
     * userType.
     */
    private static Bundle formBundle(String phone, String token, EventVenue venue, AgeGroup userType) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phone);
        bundle.putString("phoneNumberToken", token);
        bundle.putSerializable("eventType", venue);
        bundle.putSerializable("userType", userType);
        return bundle;
    }

    private static void fill(Activity form, String first, String last, String email, int year, boolean male) {
        ((EditText) form.findViewById(R.id.edit_text_first_name)).setText(first);
        ((EditText) form.findViewById(R.id.edit_text_last_name)).setText(last);
        // A null email leaves whatever the email field already holds, as the child form in the
        // nursery test relies on.
        if (email != null) {
            ((EditText) form.findViewById(R.id.edit_text_email)).setText(email);
        }
        ((DatePicker) form.findViewById(R.id.date_picker_date_of_birth)).updateDate(year, 4, 20);
        ((RadioButton) form.findViewById(male ? R.id.radio_button_male : R.id.radio_button_female)).setChecked(true);
    }
}
