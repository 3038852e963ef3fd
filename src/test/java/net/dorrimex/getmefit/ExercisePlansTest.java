/*
 * Tests the exercise-plans page, pager position 3, of the main screen against the in-process back
 * end. One test downloads the first listed plan and waits for Realm to record a local path. It
 * checks the file bytes, reopens the main screen to see that row offer Open, and taps it to fire a
 * view intent on the file. The other test replaces the stored plans with one whose URL the back
 * end does not serve, then expects a toast.
 */
package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.dorrimex.getmefit.retrofit.model.ExercisePlan;
import net.dorrimex.getmefit.ui.fragment.ExercisePlanFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExercisePlansTest extends MainScreenBase {

    /**
     * Flattens each bound row into "name date option|", so a whole listing is compared in one
     * assertion.
     */
    private static String listing(List<View> rows) {
        String s = "";
        for (View row : rows) {
            s += text(row, R.id.text_view_name) + " " + text(row, R.id.text_view_date) + " " + text(row, R.id.text_view_option) + "|";
        }
        return s;
    }

    @Test
    public void plansListedDownloadedKeptOnRefreshAndOpened() throws Exception {
        openMain("502");
        ExercisePlanFragment fragment = page(3, ExercisePlanFragment.class);
        assertEquals("Junior warm-up routine 02 Jun 2018 Download|Agility drills 15 Jun 2018 Download|", listing(rows(fragment)));

        rows(fragment).get(0).performClick();
        final Realm realm = Realm.getDefaultInstance();
        // The download finishes off the test thread, so the main looper is pumped until the stored
        // plan gains a local path.
        await(() -> realm.where(ExercisePlan.class).equalTo("id", "211").findFirst().getLocalPath() != null);
        File file = new File(realm.where(ExercisePlan.class).equalTo("id", "211").findFirst().getLocalPath());
        // The saved file must hold, as UTF-8 text, the content the back end lists for the first
        // plan of its second event.
        assertEquals(server.events().get(1).exercisePlans.get(0).content, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // Reopening the main screen rebuilds the list: the downloaded plan must now offer Open
        // while the other still offers Download.
        showMain();
        fragment = page(3, ExercisePlanFragment.class);
        assertEquals("Junior warm-up routine 02 Jun 2018 Open|Agility drills 15 Jun 2018 Download|", listing(rows(fragment)));
        rows(fragment).get(0).performClick();
        Intent view = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file.getAbsolutePath(), view.getData().getPath());
    }

    @Test
    public void failedDownloadStoresNoPathAndSaysSo() throws Exception {
        openMain("502");
        ExercisePlanFragment fragment = page(3, ExercisePlanFragment.class);
        Realm realm = Realm.getDefaultInstance();
        ExercisePlan plan = new Gson().fromJson("{id: '213', name: 'Gone', date: '2018-06-20', url: '"
                + server.baseUrl() + "plans/none'}", ExercisePlan.class);
        realm.beginTransaction();
        // Deleting every stored plan first leaves the unserved plan as the only row, so row 0 is
        // the one clicked below.
        realm.delete(ExercisePlan.class);
        realm.copyToRealmOrUpdate(plan);
        realm.commitTransaction();

        rows(fragment).get(0).performClick();
        await(() -> "Could not download the plan".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(plan.getLocalPath());
    }
}
