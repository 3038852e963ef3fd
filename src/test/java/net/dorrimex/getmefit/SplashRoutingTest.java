/*
 * Checks which screen the splash screen opens, given what is stored before a restart. A pending
 * OTP request in AppStatus must resume phone verification with its venue. A stored user with an
 * event must open plan selection when signed in and the account list when not.
 */
package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import io.realm.Realm;

import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.ui.activity.PhoneVerificationActivity;
import net.dorrimex.getmefit.ui.activity.PlanSelectionActivity;
import net.dorrimex.getmefit.ui.activity.SelectAccountActivity;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.EventConstants.AgeGroup;
import net.dorrimex.getmefit.utils.EventConstants.EventVenue;
import net.dorrimex.getmefit.utils.EventConstants.RegistrationAction;

import org.junit.Test;

/** The splash screen routes by the stored users and AppStatus. */
public class SplashRoutingTest extends BackendTestBase {

    /** The resumed verification goes on to the venue's form (a nursery venue registers a child). */
    @Test
    public void pendingOtpResumesPhoneVerification() throws Exception {
        startApp();
        String phone = "9876543201";
        // The true flag marks the number as waiting for its code. The server is also asked for a
        // code, so one exists to type after the restart.
        AppStatusHelper.saveOtpRequest(Realm.getDefaultInstance(), phone, true, EventVenue.SPORTS_NURSERY_WARJE.toString());
        RetrofitClient.createService().requestOtp(phone).execute();

        // The intent returned is the one the splash screen started. It must mark the flow as a
        // registration.
        Intent next = startApp();
        assertEquals(RegistrationAction.REGISTER, next.getBundleExtra("bundle").getSerializable("otpType"));
        PhoneVerificationActivity verify = follow(next, PhoneVerificationActivity.class);
        assertEquals(phone, ((EditText) verify.findViewById(R.id.phone_number_edit_text)).getText().toString());
        String code = server.lastOtp(phone);
        int[] ids = {R.id.verification_code1, R.id.verification_code2, R.id.verification_code3,
                R.id.verification_code4, R.id.verification_code5, R.id.verification_code6};
        // All six boxes get one digit each from the code the server logged.
        for (int i = 0; i < 6; i++) {
            ((EditText) verify.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
        shadowOf(verify).clickMenuItem(R.id.action_next);
        await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Bundle bundle = shadowOf(verify).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(EventVenue.SPORTS_NURSERY_WARJE, bundle.getSerializable("eventType"));
        // The nursery venue passes through verification, and the form is asked to register a
        // child.
        assertEquals(AgeGroup.CHILD, bundle.getSerializable("userType"));
    }

    @Test
    public void oneUserWithAnEventOpensPlanSelectionWhenSignedInElseTheAccountList() throws Exception {
        // With user 601 signed in, the splash must open plan selection. Clearing only the
        // signed-in id must send the same stored user to the account list.
        signIn("601", false);
        assertEquals(PlanSelectionActivity.class.getName(), startApp().getComponent().getClassName());

        AppStatusHelper.setSignedInUserId(Realm.getDefaultInstance(), null);
        assertEquals(SelectAccountActivity.class.getName(), startApp().getComponent().getClassName());
    }
}
