/*
 * Checks the main screen opened for a signed-in paid user: its seven tab titles in order and the
 * two toolbar menu entries. It also checks that the sponsors page loads its event's page into the
 * web view. The announcements page must show only the two announcements the back end returns,
 * dropping one that exists only in Realm.
 */
package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.List;

import net.dorrimex.getmefit.retrofit.model.Announcement;
import net.dorrimex.getmefit.ui.activity.MainActivity;
import net.dorrimex.getmefit.ui.fragment.AnnouncementsFragment;
import net.dorrimex.getmefit.ui.fragment.SponsorsFragment;

import org.junit.Test;

public class MainScreenTest extends MainScreenBase {

    @Test
    public void opensWithSevenTabsAndTheReadingsMenu() throws Exception {
        MainActivity activity = openMain("502");

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        // Titles are compared index by index, so the tab order is fixed as well as the count.
        String[] titles = {"Readings", "Leaderboards", "Teams", "Exercise Plans", "Announcements", "Sponsors", "Profile"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_add_readings));
        assertNotNull(toolbar.getMenu().findItem(R.id.action_switch_account));
    }

    @Test
    public void sponsorsPageOfTheUsersEventIsLoaded() throws Exception {
        openMain("502");
        // Pager position 5 is the sponsors page; the web view's shadow records the last URL it was
        // asked to load.
        WebView web = (WebView) page(5, SponsorsFragment.class).getView().findViewById(R.id.web_view_sponsors);
        assertEquals("http://fitness-events.example/sponsors/html/sports_nursery_sponsors.html",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void announcementsOfTheEventListedAndStaleOnesDropped() throws Exception {
        openMain("502");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // An announcement stored only locally, which the back end does not return; the page is
        // expected to leave it out, so exactly two rows remain.
        realm.copyToRealmOrUpdate(new Gson().fromJson(
                "{id: '999', text: 'withdrawn', link: '', event_name: 'MG Nigdi 2018', date: '2018-06-20'}", Announcement.class));
        realm.commitTransaction();

        List<View> rows = rows(page(4, AnnouncementsFragment.class));
        assertEquals(2, rows.size());
        assertEquals("MG Nigdi 2018: sessions start at 7 am on the main ground.", text(rows.get(0), R.id.text_view_text));
        assertEquals("01 Jun 2018", text(rows.get(0), R.id.text_view_date));
        assertEquals("https://example.org/mg-nigdi/schedule", text(rows.get(0), R.id.text_view_link));
        // A row with a link shows the link view, while the second row's link view is gone
        // entirely, not just left blank.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.text_view_link).getVisibility());
        assertEquals("Parents' meeting on Saturday after the session.", text(rows.get(1), R.id.text_view_text));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.text_view_link).getVisibility());
    }
}
