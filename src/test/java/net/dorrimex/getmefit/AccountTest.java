/*
 * Robolectric tests for the account screens, run against the server provided by BackendTestBase.
 * They cover the account list, the add-account path to phone registration, the payment check on
 * the registration status screen, the wait on the schedule screen, and opening change event from
 * the menu. Each test signs users in or starts the app through the base class, and launches
 * activities with start or follow. It then checks the next started intent, the toasts and the
 * stored UserInformation. Toasts and started activities that follow a click are waited for with
 * await before asserting.
 */
package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import io.realm.Realm;

import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.activity.AddAccountActivity;
import net.dorrimex.getmefit.ui.activity.ChangeEventActivity;
import net.dorrimex.getmefit.ui.activity.EventInformationActivity;
import net.dorrimex.getmefit.ui.activity.MainActivity;
import net.dorrimex.getmefit.ui.activity.PlanSelectionActivity;
import net.dorrimex.getmefit.ui.activity.RegisterPhoneNumberActivity;
import net.dorrimex.getmefit.ui.activity.ScheduleActivity;
import net.dorrimex.getmefit.ui.activity.SelectAccountActivity;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.EventConstants.EventVenue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Account list, add account, registration status, schedule, change event. */
public class AccountTest extends BackendTestBase {

    @Test
    public void accountListShowsUsersWithAnEventAndATapSignsIn() throws Exception {
        signIn("501", false); // the parent, no event
        signIn("502", false);
        signIn("503", false);
        SelectAccountActivity select = start(SelectAccountActivity.class, null);
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // A RecyclerView creates its row views only on layout, so measuring and laying it out here
        // lets getChildAt return the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Three users are signed in but only two rows appear, because 501 has no event.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Aarav Patil", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_name)).getText().toString());
        assertEquals("MG Nigdi 2018", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_event_name)).getText().toString());

        // The first row is user 502. Tapping it makes 502 the signed-in user and moves on to
        // PlanSelectionActivity.
        list.getChildAt(0).performClick();
        assertEquals("502", AppStatusHelper.getSignedInUserId(Realm.getDefaultInstance()));
        assertEquals(PlanSelectionActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    /** A venue tap in Add account -> event information -> register phone number. */
    @Test
    public void addAccountVenueLeadsToPhoneRegistrationMarkedFromAddAccount() {
        startApp();
        AddAccountActivity add = start(AddAccountActivity.class, null);
        // Started from AddAccountActivity, the venue card marks the intent so the flag can be
        // passed on.
        add.findViewById(R.id.card_sports_nursery_warje).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertTrue(intent.getBundleExtra("bundle").getBoolean("isFromAddAccount"));

        EventInformationActivity info = follow(intent, EventInformationActivity.class);
        assertEquals("Sports Nursery Warje", ((TextView) info.findViewById(R.id.text_view_event_name)).getText().toString());
        // Register forwards both the venue and the flag to phone registration.
        info.findViewById(R.id.button_register).performClick();
        intent = shadowOf(info).getNextStartedActivity();
        assertEquals(RegisterPhoneNumberActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(EventVenue.SPORTS_NURSERY_WARJE, bundle.getSerializable("eventType"));
        assertTrue(bundle.getBoolean("isFromAddAccount"));
    }

    @Test
    public void registrationStatusOfAnUnpaidUserStaysAfterThePaymentCheck() throws Exception {
        signIn("603", false);
        PlanSelectionActivity plan = start(PlanSelectionActivity.class, null);
        // User 603 is registered for the Makeover event, and the first line begins with the user's
        // name.
        assertEquals("Makeover", ((TextView) plan.findViewById(R.id.text_view_event_name)).getText().toString());
        assertTrue(((TextView) plan.findViewById(R.id.text_view_first_line)).getText().toString().startsWith("Amit Shah, "));

        plan.findViewById(R.id.button_check_payment_status).performClick();
        // The payment check answers with a toast, so the test waits for that toast instead of
        // reading it at once.
        await(() -> "Your payment has not been verified yet".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid user stays on this screen: no other screen starts, the activity stays open,
        // and the stored flag stays false.
        assertNull(shadowOf(plan).getNextStartedActivity());
        assertFalse(plan.isFinishing());
        assertFalse(Realm.getDefaultInstance().where(UserInformation.class).equalTo("userID", "603").findFirst().getIsPaymentDone());
    }

    /** A paid Makeover user waits on the schedule until the event starts. */
    @Test
    public void paidUserWaitsOnTheScheduleUntilTheEventStarts() throws Exception {
        signIn("601", true);
        PlanSelectionActivity plan = start(PlanSelectionActivity.class, null);
        // A paid user's registration status screen goes straight on to the schedule.
        ScheduleActivity schedule = follow(shadowOf(plan).getNextStartedActivity(), ScheduleActivity.class);
        assertEquals("Makeover 2019", ((TextView) schedule.findViewById(R.id.text_view_event_name)).getText().toString());
        schedule.findViewById(R.id.button_proceed).performClick();
        await(() -> "Event has not yet started".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(schedule).getNextStartedActivity());

        // Moves the event's start date earlier on the shared server object so that proceed
        // succeeds. The finally block restores it so later tests see the original date.
        String startDate = makeover().startDate;
        makeover().startDate = "2019-01-01";
        try {
            schedule.findViewById(R.id.button_proceed).performClick();
            // peek leaves the intent in place for the getNextStartedActivity check below.
            await(() -> shadowOf(schedule).peekNextStartedActivity() != null);
        } finally {
            makeover().startDate = startDate;
        }
        assertEquals(MainActivity.class.getName(), shadowOf(schedule).getNextStartedActivity().getComponent().getClassName());
        // Proceeding also stores that the event has started for user 601.
        assertTrue(Realm.getDefaultInstance().where(UserInformation.class).equalTo("userID", "601").findFirst().getHasEventStarted());
    }

    /** Change event, opened from the registration status menu. */
    @Test
    public void changeEventOpensFromTheMenuWithItsTitle() throws Exception {
        signIn("602", false);
        PlanSelectionActivity plan = start(PlanSelectionActivity.class, null);
        shadowOf(plan).clickMenuItem(R.id.action_change_event);
        ChangeEventActivity change = follow(shadowOf(plan).getNextStartedActivity(), ChangeEventActivity.class);
        assertEquals("Change event", ((Toolbar) change.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /**
     * Finds the Makeover 2019 event in the server's list by name, and fails the test if it is
     * absent.
     */
    private static backend.BackendServer.Event makeover() {
        for (backend.BackendServer.Event e : server.events()) {
            if (e.name.equals("Makeover 2019")) {
                return e;
            }
        }
        throw new AssertionError("no Makeover event");
    }
}
