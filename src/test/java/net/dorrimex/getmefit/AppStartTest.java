/*
 * Checks the first run: starting the app leads to the event choice screen, and picking an event
 * opens its information screen.
 */
package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import net.dorrimex.getmefit.ui.activity.ChooseEventActivity;
import net.dorrimex.getmefit.ui.activity.EventInformationActivity;
import net.dorrimex.getmefit.utils.EventConstants;

import org.junit.Test;

public class AppStartTest extends BackendTestBase {

    @Test
    public void freshInstallChoosesAnEventThenOpensItsInformation() throws Exception {
        // startApp's result is followed into ChooseEventActivity, the first screen of a fresh
        // install.
        ChooseEventActivity choose = follow(startApp(), ChooseEventActivity.class);
        assertEquals("Choose an event", ((Toolbar) choose.findViewById(R.id.toolbar)).getTitle().toString());

        choose.findViewById(R.id.card_makeover).performClick();
        Intent intent = shadowOf(choose).getNextStartedActivity();
        assertEquals(EventInformationActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(EventConstants.EventVenue.MAKE_OVER, bundle.getSerializable("eventType"));
        // The event was chosen from the start screen, not from Add account, so the flag is false
        // and eventType names the Makeover venue.
        assertFalse(bundle.getBoolean("isFromAddAccount"));
    }
}
