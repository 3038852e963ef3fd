/*
 * Tests the readings page (pager position 0) and the add-reading screen. The grid tests read
 * official readings as a flat grid of date headers, param names and values. Selecting a param tab
 * swaps that grid for a line chart and a single-param grid. Other tests put personal readings on
 * the back end through api() or straight into Realm. They delete one by long-clicking its cell and
 * answering the dialog, then check Realm, the back end and the toast. The add tests save a reading
 * locally with no id and expect it uploaded and given an id when the main screen resumes, or
 * refused when the value is empty.
 */
package net.dorrimex.getmefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;

import io.realm.Realm;

import net.dorrimex.getmefit.retrofit.model.PersonalReading;
import net.dorrimex.getmefit.retrofit.model.Reading;
import net.dorrimex.getmefit.ui.activity.PersonalReadingsActivity;
import net.dorrimex.getmefit.ui.fragment.ReadingsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReadingsTest extends MainScreenBase {

    /**
     * Text of a grid child by its flat index, since these grids are read by position rather than
     * by row and column.
     */
    private static String cell(GridLayout grid, int index) {
        return ((TextView) grid.getChildAt(index)).getText().toString();
    }

    @Test
    public void officialReadingsFillTheGridAndAParamTabShowsItsChart() throws Exception {
        openMain("502");
        View view = page(0, ReadingsFragment.class).getView();

        GridLayout all = (GridLayout) view.findViewById(R.id.grid_layout_all_readings);
        assertEquals(View.VISIBLE, all.getVisibility());
        // The first three children are the date headers, each split over two lines.
        assertEquals("02 Jun\n 2018|02 Jul\n 2018|02 Aug\n 2018", cell(all, 0) + "|" + cell(all, 1) + "|" + cell(all, 2));
        StringBuilder table = new StringBuilder();
        // The indexes follow the layout this test expects: param names at children 3 to 5, values
        // from child 7, three per row. Row r, column c sits at 7 + r*3 + c; row 1, column 2 is
        // child 12.
        for (int row = 0; row < 3; row++) {
            table.append(cell(all, 3 + row)).append(':');
            for (int col = 0; col < 3; col++) {
                table.append(' ').append(cell(all, 7 + row * 3 + col));
            }
            table.append(';');
        }
        // contains lets the param rows come in any order; "--" marks a date with no reading for
        // that param.
        for (String row : new String[] {"Height: 138 140 --;", "Weight: 32.5 33.1 --;", "Long Jump: 150 162 171;"}) {
            assertTrue(table.toString(), table.toString().contains(row));
        }

        select((TabLayout) view.findViewById(R.id.tab_layout_params), "Long Jump");
        LineChart chart = (LineChart) view.findViewById(R.id.line_chart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Selecting a param hides the all-readings grid and shows the chart and the single-param
        // grid instead.
        assertEquals(View.GONE, all.getVisibility());
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(3, set.getEntryCount());
        // The third chart entry holds the 171 reading, so entries follow the same date order as
        // the grid.
        assertEquals(171f, set.getEntryForIndex(2).getY(), 0f);
        GridLayout single = (GridLayout) view.findViewById(R.id.grid_layout_single_param_readings);
        assertEquals("Long Jump", cell(single, 1));
        // In the single-param grid child 1 is the param heading, and children 6 and 7 hold the
        // last date and its value.
        assertEquals("02 Aug\n 2018 171", cell(single, 6) + " " + cell(single, 7));
    }

    /** Readings without a value show "--" in the grid and are left out of the chart. */
    @Test
    public void readingsWithoutAValueAreLeftOutOfTheChart() throws Exception {
        openMain("502");
        // No value is ever set on this personal reading, so it stays null.
        PersonalReading personal = new PersonalReading();
        personal.setUuid("u-none");
        personal.setId("998");
        personal.setUserId("502");
        personal.setParam("Stretch");
        personal.setDate("2018-06-05");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // An official reading parsed without a value field, so its value is null too; both rows
        // are stored in one transaction.
        realm.copyToRealmOrUpdate(new Gson().fromJson(
                "{id: '999', user_id: '502', param: 'Long Jump', date: '2018-09-02'}", Reading.class));
        realm.copyToRealmOrUpdate(personal);
        realm.commitTransaction();
        View view = page(0, ReadingsFragment.class).getView();
        LineChart chart = (LineChart) view.findViewById(R.id.line_chart);
        GridLayout single = (GridLayout) view.findViewById(R.id.grid_layout_single_param_readings);

        select((TabLayout) view.findViewById(R.id.tab_layout_params), "Long Jump");
        // The valueless reading appears as "--" at child 9 of the single-param grid, yet the chart
        // still has only the three valued points.
        assertEquals("--", cell(single, 9));
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());

        select((TabLayout) view.findViewById(R.id.tab_layout_bottom), "Personal\nReadings");
        select((TabLayout) view.findViewById(R.id.tab_layout_params), "Stretch");
        // Under personal readings the only Stretch reading has no value, so its cell shows "--"
        // and the chart data set has no entries.
        assertEquals("--", cell(single, 3));
        assertEquals(0, chart.getData().getDataSetByIndex(0).getEntryCount());
    }

    /** Shows the personal readings of the param and answers YES to deleting the first one. */
    private void deleteFirst(ReadingsFragment fragment, String param) throws Exception {
        View view = fragment.getView();
        select((TabLayout) view.findViewById(R.id.tab_layout_bottom), "Personal\nReadings");
        // The param tab is chosen after the bottom tab; then child 3 of the single-param grid, the
        // first reading's cell, is long-clicked and the dialog's YES button is pressed.
        select((TabLayout) view.findViewById(R.id.tab_layout_params), param);
        ((GridLayout) view.findViewById(R.id.grid_layout_single_param_readings)).getChildAt(3).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the delete call to answer before the caller checks Realm or the back end.
        settle();
    }

    @Test
    public void longClickYesDeletesAPersonalReadingOnTheBackEndAndLocally() throws Exception {
        String token = server.user("502").token;
        // The reading is posted straight to the back end before the main screen opens, so the
        // screen must fetch it before it can be deleted.
        api().postPersonalReadings("502", token, "[{user_id: '502', param: 'Skipping', value: '80',"
                + " date: '2018-06-05', uom: 'count', uuid: 'u-skip'}]").execute();
        openMain("502");

        deleteFirst(page(0, ReadingsFragment.class), "Skipping");

        assertEquals(0, Realm.getDefaultInstance().where(PersonalReading.class).equalTo("uuid", "u-skip").count());
        // The back end's listing, read as text, must no longer mention the reading's uuid.
        assertFalse(api().getPersonalReadings("502", token, "").execute().body().toString().contains("u-skip"));
    }

    @Test
    public void deletedReadingLeavesThePersonalGrid() throws Exception {
        api().postPersonalReadings("502", server.user("502").token, "[{user_id: '502', param: 'Situps', value: '20',"
                + " date: '2018-06-05', uom: 'count', uuid: 'u-sit'}, {user_id: '502', param: 'Plank', value: '60',"
                + " date: '2018-06-06', uom: 's', uuid: 'u-plank'}]").execute();
        openMain("502");
        ReadingsFragment fragment = page(0, ReadingsFragment.class);

        deleteFirst(fragment, "Situps");

        // After the delete the all-personal grid is visible, still holding the other reading and
        // no Situps cell at all.
        GridLayout grid = (GridLayout) fragment.getView().findViewById(R.id.grid_layout_all_personal_readings);
        assertEquals(View.VISIBLE, grid.getVisibility());
        String cells = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells += cell(grid, i) + "|";
        }
        assertTrue(cells, cells.contains("Plank|") && !cells.contains("Situps"));
    }

    @Test
    public void failedDeleteKeepsTheReadingAndSaysSo() throws Exception {
        signIn("502", true);
        // A reading stored only in Realm, with an id the back end was never given, so the delete
        // request fails.
        PersonalReading unknown = new PersonalReading();
        unknown.setUuid("u-gone");
        unknown.setId("999");
        unknown.setUserId("502");
        unknown.setParam("Lost");
        unknown.setValue("5");
        unknown.setDate("2018-06-05");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(unknown);
        realm.commitTransaction();
        showMain();

        deleteFirst(page(0, ReadingsFragment.class), "Lost");

        // On failure the local row stays and the try-delete-later text is toasted.
        assertEquals(1, realm.where(PersonalReading.class).equalTo("uuid", "u-gone").count());
        assertEquals(main.get().getString(R.string.try_delete_later), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the add-reading screen from the readings menu of the main screen. */
    private PersonalReadingsActivity openAddReading() throws Exception {
        openMain("502");
        ((Toolbar) main.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add_readings, 0);
        // follow asserts the started intent targets the add-reading activity before building it.
        return follow(shadowOf(main.get()).getNextStartedActivity(), PersonalReadingsActivity.class);
    }

    @Test
    public void addedReadingIsSavedWithoutIdThenUploadedWhenReadingsResume() throws Exception {
        PersonalReadingsActivity add = openAddReading();
        ((Spinner) add.findViewById(R.id.spinner_param)).setSelection(1);
        ((EditText) add.findViewById(R.id.edit_text_value)).setText("12");
        ((EditText) add.findViewById(R.id.edit_text_date)).setText("2018-07-05");
        // Spinner position 1 is saved as Running with unit min, as asserted below; the date is
        // typed as yyyy-MM-dd.
        add.findViewById(R.id.button_save).performClick();

        // A successful save finishes the activity.
        assertTrue(add.isFinishing());
        Realm realm = Realm.getDefaultInstance();
        // The new row is found by user, param and a null id: it is stored locally with a uuid but
        // no back-end id yet.
        PersonalReading saved = realm.where(PersonalReading.class).equalTo("userId", "502")
                .equalTo("param", "Running").isNull("id").findFirst();
        assertNotNull(saved.getUuid());
        assertEquals("min 12 2018-07-05", saved.getUom() + " " + saved.getValue() + " " + saved.getDate());

        // Pausing and resuming the main screen triggers the upload; once settled, the same uuid
        // has an id locally and the back end lists it.
        main.pause().resume();
        settle();
        assertNotNull(realm.where(PersonalReading.class).equalTo("uuid", saved.getUuid()).isNotNull("id").findFirst());
        assertTrue(api().getPersonalReadings("502", server.user("502").token, "").execute().body().toString()
                .contains(saved.getUuid()));
    }

    @Test
    public void emptyValueIsRefusedWithAToast() throws Exception {
        PersonalReadingsActivity add = openAddReading();
        add.findViewById(R.id.button_save).performClick();
        // With no value typed, the toast appears, the activity stays open and no id-less reading
        // is stored.
        assertEquals("Please enter a value", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(Realm.getDefaultInstance().where(PersonalReading.class).isNull("id").findFirst());
    }
}
