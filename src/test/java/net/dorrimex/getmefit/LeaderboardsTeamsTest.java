/*
 * Tests the leaderboards page (pager position 1) and the teams page (position 2). It reads the
 * param and category tab strips and the ranked rows, first after clearing the signed-in user's
 * stored category. A second test empties the event's categories on the back end, which must leave
 * the category strip and the list empty. The teams test lists members per team tab and checks that
 * opening the screen refreshed the stored user from the back end.
 */
package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.view.View;

import backend.BackendServer;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.fragment.LeaderboardsFragment;
import net.dorrimex.getmefit.ui.fragment.TeamsFragment;
import net.dorrimex.getmefit.utils.AppStatusHelper;

import org.junit.Test;

public class LeaderboardsTeamsTest extends MainScreenBase {

    /**
     * Renders a tab strip as "title|" per tab, with a star before the selected one; "*A|B|" means
     * the first of two tabs is selected, and an empty strip gives "".
     */
    private static String tabs(View view, int id) {
        TabLayout tabs = (TabLayout) view.findViewById(id);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            s.append(i == tabs.getSelectedTabPosition() ? "*" : "").append(tabs.getTabAt(i).getText().toString().trim()).append('|');
        }
        return s.toString();
    }

    /**
     * Flattens each leaderboard row into "rank name value|".
     */
    private static String listing(List<View> rows) {
        StringBuilder s = new StringBuilder();
        for (View row : rows) {
            s.append(text(row, R.id.text_view_rank)).append(' ').append(text(row, R.id.text_view_name)).append(' ')
                    .append(text(row, R.id.text_view_value)).append('|');
        }
        return s.toString();
    }

    @Test
    public void selfCategoryStoredTabsBuiltAndListingRankedWithTheUnit() throws Exception {
        UserInformation user = signIn("502", true);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The category is cleared on the managed user inside a write transaction, so the assertion
        // below proves opening the screen stored a category again.
        user.setCategory(null);
        realm.commitTransaction();
        showMain();

        LeaderboardsFragment fragment = page(1, LeaderboardsFragment.class);
        assertEquals("Boys", AppStatusHelper.getSignedInUser(realm).getCategory());
        assertEquals("*Height|Weight|Long Jump|", tabs(fragment.getView(), R.id.tab_layout_params));
        assertEquals("*Boys|Girls|", tabs(fragment.getView(), R.id.tab_layout_categories));
        assertEquals("#1 Kabir Joshi 142 cm|#2 Aarav Patil 140 cm|", listing(rows(fragment)));

        // Switching the param tab loads a new listing, so settle waits for its calls before the
        // rows are read; values then carry kg instead of cm.
        select((TabLayout) fragment.getView().findViewById(R.id.tab_layout_params), "Weight");
        settle();
        assertEquals("#1 Kabir Joshi 35.2 kg|#2 Aarav Patil 33.1 kg|", listing(rows(fragment)));
    }

    @Test
    public void eventWithoutCategoriesShowsTheParamTabsAndNoListing() throws Exception {
        BackendServer.Event event = null;
        // Keeps the last event with that name, since the loop never breaks; the test needs one
        // such event to exist or the next line throws.
        for (BackendServer.Event e : server.events()) {
            event = e.name.equals("MG Nigdi 2018") ? e : event;
        }
        List<BackendServer.Cat> categories = event.categories;
        // The back end's data is changed under its monitor, as in the base class, and the finally
        // block restores the old list so the other tests still see categories.
        synchronized (server) {
            event.categories = new ArrayList<BackendServer.Cat>();
        }
        try {
            openMain("502");
            LeaderboardsFragment fragment = page(1, LeaderboardsFragment.class);
            assertEquals("*Height|Weight|Long Jump|", tabs(fragment.getView(), R.id.tab_layout_params));
            assertEquals("", tabs(fragment.getView(), R.id.tab_layout_categories));
            assertEquals(0, rows(fragment).size());
        } finally {
            synchronized (server) {
                event.categories = categories;
            }
        }
    }

    @Test
    public void teamTabsListTheSelectedTeamAndTheStoredUserIsRefreshed() throws Exception {
        signIn("502", true);
        synchronized (server) {
            // The email changes on the back end only after sign-in stored the user, so the last
            // assertion shows the main screen fetched the user again.
            server.user("502").email = "aarav@example.org";
        }
        showMain();

        TeamsFragment fragment = page(2, TeamsFragment.class);
        assertEquals("*Tigers|Eagles|", tabs(fragment.getView(), R.id.tab_layout_teams));
        List<View> rows = rows(fragment);
        assertEquals(1, rows.size());
        assertEquals("Aarav Patil Boys", text(rows.get(0), R.id.text_view_name) + " " + text(rows.get(0), R.id.text_view_category));

        // Selecting the second team tab must list its two members in this order; the rows are read
        // without settling.
        select((TabLayout) fragment.getView().findViewById(R.id.tab_layout_teams), "Eagles");
        rows = rows(fragment);
        assertEquals("Diya Patil Kabir Joshi", text(rows.get(0), R.id.text_view_name) + " " + text(rows.get(1), R.id.text_view_name));
        assertEquals("aarav@example.org", AppStatusHelper.getSignedInUser(Realm.getDefaultInstance()).getEmail());
    }
}
