/*
 * Shows the signed-in user's official and personal readings from the local Realm store, either as
 * a param-by-date grid ("All") or, for one param, as a two-row date/value grid with a line chart
 * above the values. The bottom tabs pick official (position 0) or personal (position 1) readings,
 * the param tabs pick "All" (position 0) or one param, and both share one listener that calls
 * updateChart, which rebuilds the param tabs only when the bottom tab has changed. syncRemoteData
 * pulls official readings, personal readings and personal params over Retrofit, writes them into
 * Realm and redraws, while uploadPersonalReadings runs on every resume and posts personal readings
 * that have no server id yet. Long-pressing a cell of the single-param personal grid deletes that
 * reading on the server and then in Realm. The realm, user and displayMetrics fields must be set
 * in onCreateView before any grid, chart or tab method runs, because each of them reads those
 * fields.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.ApiService;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.ApiResponse;
import net.dorrimex.getmefit.retrofit.model.PersonalReading;
import net.dorrimex.getmefit.retrofit.model.PersonalReadingParam;
import net.dorrimex.getmefit.retrofit.model.Reading;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.activity.PersonalReadingsActivity;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadingsFragment extends Fragment {


    /**
     * Single-param grid: row 0 holds the corner cell and the dates, row 1 holds the param name and
     * the values, one column per reading. Bound by ButterKnife in onCreateView.
     */
    @BindView(R.id.grid_layout_single_param_readings)
    GridLayout singleParamReadingsGridLayout;
    /**
     * Official readings for all params: column 0 holds param names, row 0 holds the sorted dates,
     * and the remaining cells hold values.
     */
    @BindView(R.id.grid_layout_all_readings) GridLayout allReadingsGridLayout;
    /**
     * Same layout as allReadingsGridLayout, filled from PersonalReading rows.
     */
    @BindView(R.id.grid_layout_all_personal_readings) GridLayout allPersonalReadingsGridLayout;
    /**
     * Holds "All" at position 0, then one tab per distinct param of the readings type picked by
     * bottomTabLayout; refreshParamTabs rebuilds it.
     */
    @BindView(R.id.tab_layout_params) TabLayout paramsTabLayout;
    @BindView(R.id.line_chart) LineChart lineChart;
    /**
     * Shown in place of the all-params grid when the user has no rows of the selected reading
     * type.
     */
    @BindView(R.id.text_view_no_readings) TextView noReadingsTextView;
    /**
     * Position 0 selects official readings and position 1 selects personal readings; the two tabs
     * are added in onCreateView.
     */
    @BindView(R.id.tab_layout_bottom)
    TabLayout bottomTabLayout;


    /**
     * Default Realm instance opened in onCreateView; every query and every write in this class,
     * including those in network callbacks, goes through it.
     */
    private Realm realm;
    /**
     * Supplies density for turning dp widths into pixels and screen width and height for sizing
     * the chart.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Signed-in user read from Realm in onCreateView; its user id filters every query in the grid,
     * tab and chart methods, and its id and token go with the delete request.
     */
    private UserInformation user;

    private Logger logger = new Logger(this.getClass().toString());

    /**
     * Bottom tab position the param tabs were last built for. The start value 999 matches neither
     * 0 nor 1, so the first unforced refreshParamTabs call still builds the tabs.
     */
    private int currentTabType = 999;

    /**
     * Parses stored dates in year-month-day form, used by the date comparators in updateChart;
     * several methods declare local df and df2 that shadow these fields.
     */
    final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Display format with the day and short month on one line and the year on the next, so
     * "2017-03-05" becomes "05 Mar" over " 2017" (month name follows the default locale).
     */
    final SimpleDateFormat df2 = new SimpleDateFormat("dd MMM\n yyyy");

    /**
     * Sets the chart look: no grid lines, a light grey one-pixel line for the x axis and the left
     * axis, no right axis line, and no labels on any axis.
     */
    private void styleLineChart(){

        // no description text
        lineChart.setDrawBorders(false);
        lineChart.setDescription("");
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getXAxis().setDrawAxisLine(true);
        lineChart.getAxisLeft().setDrawAxisLine(true);
        lineChart.getAxisRight().setDrawAxisLine(false);
        // With labels turned off on all three axes, the chart shows only the shape of the series;
        // dates and values are shown as text in singleParamReadingsGridLayout.
        lineChart.getXAxis().setDrawLabels(false);
        lineChart.getAxisLeft().setDrawLabels(false);
        lineChart.getAxisRight().setDrawLabels(false);

        lineChart.getAxisLeft().setAxisLineColor(Color.LTGRAY);
        lineChart.getAxisLeft().setAxisLineWidth(1);
        lineChart.getAxisLeft().setTextColor(Color.LTGRAY);

        lineChart.getXAxis().setAxisLineColor(Color.LTGRAY);
        lineChart.getXAxis().setAxisLineWidth(1);
        lineChart.getXAxis().setTextColor(Color.LTGRAY);
        // Places the x axis line at the bottom edge of the chart.
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);


    }

    /**
     * Rebuilds paramsTabLayout for the selected bottom tab; forceReset is true when the stored
     * readings may have changed and false when only the tabs have to match the bottom tab.
     */
    private void refreshParamTabs(Boolean forceReset){

        // Unforced calls return here while the tabs already match the bottom tab, so choosing a
        // param tab, which runs updateChart and then this method, keeps the tabs and their
        // selection instead of resetting to "All".
        if(forceReset==false && currentTabType == bottomTabLayout.getSelectedTabPosition()) return;

        TabLayout.Tab tab;

        if(bottomTabLayout.getSelectedTabPosition()==0){
            // currentTabType is set before the tabs are touched, so an updateChart run while tabs
            // are being removed or added finds a match at the check above and does not start a
            // nested rebuild.
            currentTabType = 0;
            // Clearing and then adding "All" first keeps "All" at position 0, which updateChart
            // treats as the all-params view.
            paramsTabLayout.removeAllTabs();
            tab = paramsTabLayout.newTab();
            tab.setText("All");
            paramsTabLayout.addTab(tab);

            RealmResults<Reading> results = realm
                    .where(Reading.class)
                    .equalTo("userId",user.getUserID())
                    .findAll();

            // The set keeps each param from getting a second tab; tabs follow the order in which
            // the query returns the first reading of each param.
            Set<String> params = new HashSet<>();

            // Logs how many official readings the user has.
            logger.logInfo(String.valueOf(results.size()));

            for(Reading r:results){

                if(!params.contains(r.getParam())){
                    params.add(r.getParam());

                    tab = paramsTabLayout.newTab();
                    tab.setText(r.getParam());
                    paramsTabLayout.addTab(tab);
                }

            }

        }
        else if (bottomTabLayout.getSelectedTabPosition()==1){
            currentTabType = 1;
            paramsTabLayout.removeAllTabs();
            tab = paramsTabLayout.newTab();
            tab.setText("All");
            paramsTabLayout.addTab(tab);

            RealmResults<PersonalReading> results = realm
                    .where(PersonalReading.class)
                    .equalTo("userId",user.getUserID())
                    .findAll();

            Set<String> params = new HashSet<>();

            logger.logInfo(String.valueOf(results.size()));

            for(PersonalReading r:results){

                if(!params.contains(r.getParam())){
                    params.add(r.getParam());

                    tab = paramsTabLayout.newTab();
                    tab.setText(r.getParam());
                    paramsTabLayout.addTab(tab);
                }

            }

        }
    }

    /**
     * Fills singleParamReadingsGridLayout with one column per reading in list order. updateChart
     * passes a list already sorted by date and holding only one param. readings.get(0) is read
     * unconditionally, so the list must hold at least one reading.
     */
    private void showSingleParamReadings(List<Reading> readings){

        singleParamReadingsGridLayout.removeAllViews();

        // Each cell has a one-pixel margin, so the dark grey background shows between cells as
        // grid lines.
        singleParamReadingsGridLayout.setBackgroundColor(Color.DKGRAY);

        final float scale = displayMetrics.density;

        // These locals shadow the fields of the same name and use the same patterns.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("dd MMM\n yyyy");

        // 150 dp in pixels, rounded to nearest by adding 0.5 before the int cast: density 2.0
        // gives 300.5 and then 300, density 1.5 gives 225.5 and then 225.
        int firstColumnWidth = (int) (150 * scale + 0.5f);


        GridLayout.LayoutParams layoutParams;


        //first cell
        layoutParams = new GridLayout.LayoutParams();
        layoutParams.height = GridLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = firstColumnWidth;
        layoutParams.rowSpec = GridLayout.spec(0);
        layoutParams.columnSpec = GridLayout.spec(0);
        layoutParams.setMargins(1,1,1,1);

        TextView firstCellTextView = new TextView(getContext());
        firstCellTextView.setPadding(2,2,2,2);
        // A blank two-line text gives the corner cell the height of the two-line date cells beside
        // it.
        firstCellTextView.setText("\n");
        firstCellTextView.setLayoutParams(layoutParams);
        firstCellTextView.setBackgroundColor(Color.LTGRAY);
        singleParamReadingsGridLayout.addView(firstCellTextView);


        //param name cell
        layoutParams = new GridLayout.LayoutParams();
        layoutParams.rowSpec = GridLayout.spec(1);
        layoutParams.columnSpec = GridLayout.spec(0);
        layoutParams.height  = GridLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = firstColumnWidth;
        layoutParams.setMargins(1,1,1,1);

        TextView firstRowTextView = new TextView(getContext()); //create the text view

        // All readings in the list share one param, so the first reading supplies the name.
        firstRowTextView.setText(readings.get(0).getParam()); //set some text
        firstRowTextView.setMaxLines(1);
        firstRowTextView.setLayoutParams(layoutParams); //use the layout parameters
        firstRowTextView.setBackgroundColor(Color.LTGRAY);
        firstRowTextView.setPadding(2,2,2,2);
        firstRowTextView.setEllipsize(TextUtils.TruncateAt.END);
        firstRowTextView.setSingleLine(true);

        singleParamReadingsGridLayout.addView(firstRowTextView); //add the textview to the gridlayout


        // 100 dp per date column, rounded the same way: density 3.0 gives 300.5 and then 300.
        int columnWidth = (int) (100 * scale + 0.5f);


        for(int i = 0;i<readings.size();i++){

            GridLayout.LayoutParams dateCellLayoutParams = new GridLayout.LayoutParams();
            dateCellLayoutParams.rowSpec = GridLayout.spec(0);
            // Column 0 holds the corner and param name, so reading i goes to column i + 1.
            dateCellLayoutParams.columnSpec = GridLayout.spec(i + 1); // current column
            dateCellLayoutParams.height  = GridLayout.LayoutParams.WRAP_CONTENT;
            dateCellLayoutParams.width = columnWidth;
            dateCellLayoutParams.setMargins(1,1,1,1);

            TextView tv1 = new TextView(getContext()); //create the text view

            tv1.setPadding(2,2,2,2);

            try {
                // Parses the stored date and reformats it for display; if parsing fails, the stack
                // trace is printed and the cell keeps no text.
                tv1.setText(df2.format(df.parse(readings.get(i).getDate()))); //set some text
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv1.setLayoutParams(dateCellLayoutParams); //use the layout parameters
            tv1.setBackgroundColor(Color.LTGRAY);
            tv1.setGravity(Gravity.CENTER_HORIZONTAL);

            singleParamReadingsGridLayout.addView(tv1); //add the textview to the gridlayout



            GridLayout.LayoutParams valueCellLayoutParams = new GridLayout.LayoutParams();
            valueCellLayoutParams.height  = GridLayout.LayoutParams.MATCH_PARENT;
            valueCellLayoutParams.width = columnWidth;
            valueCellLayoutParams.setMargins(1,1,1,1);
            valueCellLayoutParams.rowSpec = GridLayout.spec(1);
            valueCellLayoutParams.columnSpec = GridLayout.spec(i + 1); // current column

            TextView tv2 = new TextView(getContext()); //create the text view

            tv2.setPadding(2,2,2,2);

            // A reading with a null value shows "--".
            tv2.setText((readings.get(i).getValue()==null)?"--":readings.get(i).getValue()); //set some text
            tv2.setLayoutParams(valueCellLayoutParams); //use the layout parameters
            tv2.setBackgroundColor(Color.WHITE);
            tv2.setGravity(Gravity.CENTER_HORIZONTAL);

            singleParamReadingsGridLayout.addView(tv2); //add the textview to the gridlayout

        }

        // Logs a fixed marker when the grid is done.
        logger.logInfo("here");
    }


    /**
     * When the network is available, sends three asynchronous requests, each carrying the user id,
     * token and event name; with no network it does nothing. Retrofit delivers enqueue callbacks
     * on the Android main thread, the thread where onCreateView opened realm, so the callbacks can
     * write to it.
     */
    private void syncRemoteData() {


        if (NetworkUtils.isNetworkAvailable(getContext())) {

            // This local user is read again from Realm and shadows the field, because onCreateView
            // calls this method once before the field is set.
            final UserInformation user = AppStatusHelper.getSignedInUser(realm);

            ApiService apiService = RetrofitClient.createService();

            // Official readings: a successful response replaces every stored Reading and then the
            // official grid and the param tabs are rebuilt.
            Call<List<Reading>> call = apiService.getOfficialReadings(user.getUserID(), user.getToken(),user.getEventName());
            call.enqueue(new Callback<List<Reading>>() {
                @Override
                public void onResponse(Call<List<Reading>> call, Response<List<Reading>> response) {

                    // The body is read before the status check; it is used only when the response
                    // is successful.
                    List<Reading> readings = response.body();

                    if (response.isSuccessful()) {

                        realm.beginTransaction();

                        // realm.delete removes every Reading object whatever its userId, so after
                        // the commit the stored official readings are exactly the server list.
                        realm.delete(Reading.class);

                        // copyToRealmOrUpdate inserts new objects and overwrites existing ones
                        // that share a primary key.
                        realm.copyToRealmOrUpdate(readings);

                        realm.commitTransaction();

                        // The grid is rebuilt from Realm first, then the tabs are forced to
                        // rebuild because the set of params may have changed.
                        buildAllReadingsGrid();
                        refreshParamTabs(true);
                    }
                }

                @Override
                public void onFailure(Call<List<Reading>> call, Throwable t) {
                    logger.logWarning("Total fail " + t.getLocalizedMessage());
                }
            });

            // Personal readings: a successful response is merged into Realm and the chart, the
            // personal grid and the tabs are redrawn.
            Call<List<PersonalReading>> personalReadingsCall = apiService.getPersonalReadings(user.getUserID(), user.getToken(),user.getEventName());
            personalReadingsCall.enqueue(new Callback<List<PersonalReading>>() {
                @Override
                public void onResponse(Call<List<PersonalReading>> call, Response<List<PersonalReading>> response) {

                    List<PersonalReading> readings = response.body();

                    if (response.isSuccessful()) {

                        logger.logInfo(readings.toString());

                        realm.beginTransaction();

                        // No delete comes first here, so personal readings created locally and not
                        // yet given an id stay stored and are still picked up by
                        // uploadPersonalReadings.
                        realm.copyToRealmOrUpdate(readings);

                        realm.commitTransaction();

                        // updateChart reads Realm again, so it shows the merged readings if the
                        // personal tab and a single param are selected.
                        updateChart();

                        buildAllPersonalReadingsGrid();

                        refreshParamTabs(true);
                    }
                }

                @Override
                public void onFailure(Call<List<PersonalReading>> call, Throwable t) {
                    logger.logWarning("Total fail " + t.getLocalizedMessage());
                }
            });

            // Personal reading params: a successful response replaces all stored
            // PersonalReadingParam objects.
            Call<List<PersonalReadingParam>> personalReadingParamsCall = apiService.getPersonalReadingParams(user.getUserID(), user.getToken(),user.getEventName());
            personalReadingParamsCall.enqueue(new Callback<List<PersonalReadingParam>>() {
                @Override
                public void onResponse(Call<List<PersonalReadingParam>> call, Response<List<PersonalReadingParam>> response) {

                    List<PersonalReadingParam> params = response.body();

                    if (response.isSuccessful()) {

                        logger.logInfo(params.toString());

                        realm.beginTransaction();

                        // Deleting first means params the server no longer returns do not stay
                        // behind.
                        realm.delete(PersonalReadingParam.class);

                        // Each param is stamped with the user's event name before it is stored, so
                        // the stored rows carry the event they were fetched for.
                        for(PersonalReadingParam personalReadingParam:params){
                            personalReadingParam.setEventName(user.getEventName());
                        }

                        realm.copyToRealmOrUpdate(params);

                        realm.commitTransaction();

                        logger.logInfo(params.toString());

                    }
                }

                @Override
                public void onFailure(Call<List<PersonalReadingParam>> call, Throwable t) {
                    logger.logWarning("Total fail " + t.getLocalizedMessage());
                }
            });

        }

    }

    private void buildAllReadingsGrid(){
        // Returns early when getContext() is null, because every cell view is created from it. The sync
        // callbacks call this after their network round trip.
        if(getContext()==null) return;
        // Rows come from Realm, not from any response, so the grid reflects whatever the last
        // commit left.
        RealmResults<Reading> results;

        results = realm
                .where(Reading.class)
                .equalTo("userId", user.getUserID())
                .findAll();


        // Distinct params become grid rows and distinct dates become grid columns.
        Set<String> params = new HashSet<>();
        Set<String> dates = new HashSet<>();

        // Clearing first means a rebuild replaces the old cells instead of adding to them.
        allReadingsGridLayout.removeAllViews();

        allReadingsGridLayout.setBackgroundColor(Color.DKGRAY);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("dd MMM\n yyyy");

        final float scale = displayMetrics.density;

        //display width for param names
        int firstColumnWidth = (int) (150 * scale + 0.5f);
        int columnWidth = (int) (100 * scale + 0.5f);

        // Logs the screen density used for the widths above.
        logger.logInfo("density"+scale);


        for(Reading r:results){
            if(!params.contains(r.getParam()))
                params.add(r.getParam());
            if(!dates.contains(r.getDate()))
                dates.add(r.getDate());
        }

        // The param list keeps the set's iteration order, which is not sorted; only the dates are
        // sorted below.
        final List<String> paramsList = new ArrayList<>(params);
        final List<String> datesList =  new ArrayList<>(dates);

        // Sorts dates by parsing them, so "2017-03-05" comes before "2017-11-01". A date that
        // fails to parse compares as equal to any other. The df used here is the local one
        // declared above, captured by the anonymous class.
        Collections.sort(datesList, new Comparator() {


            public int compareDates(String d1, String d2) {
                try {
                    return df.parse(d1).compareTo(df.parse(d2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public int compare(Object date1, Object date2) {
                return compareDates((String)date1, (String)date2);
            }
        });


        // Header row: date j goes in column j + 1 of row 0, leaving column 0 for param names.
        for(int i = 0;i<datesList.size();i++){
            GridLayout.LayoutParams layoutDateParams = new GridLayout.LayoutParams();
            layoutDateParams.columnSpec = GridLayout.spec(i + 1);
            layoutDateParams.rowSpec = GridLayout.spec(0);
            layoutDateParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            layoutDateParams.width = columnWidth;
            layoutDateParams.setMargins(1, 1, 1, 1);

            TextView tv2 = new TextView(getContext());
            tv2.setPadding(2, 2, 2, 2);
            try {
                tv2.setText(df2.format(df.parse(datesList.get(i)))); //set some text
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv2.setLayoutParams(layoutDateParams);
            tv2.setBackgroundColor(Color.LTGRAY);
            tv2.setGravity(Gravity.CENTER_HORIZONTAL);
            allReadingsGridLayout.addView(tv2);

        }

        // Param i goes in row i + 1 of column 0, leaving row 0 for the dates.
        for(int i = 0;i<paramsList.size();i++){

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(0);
            layoutParams.rowSpec = GridLayout.spec(i+1);
            layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.width = firstColumnWidth;
            layoutParams.setMargins(1,1,1,1);


            TextView tv = new TextView(getContext()); //create the text view
            tv.setText(paramsList.get(i)); //set some text
            tv.setMaxLines(1);
            tv.setLayoutParams(layoutParams); //use the layout parameters
            tv.setBackgroundColor(Color.LTGRAY);
            tv.setPadding(2,2,2,2);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);
            allReadingsGridLayout.addView(tv); //add the textview to the gridlayout

        }

        //sparse array

        String[][] data = new String[paramsList.size()][datesList.size()];

        for(int i = 0;i<results.size();i++){
            // Both lists were built from the same results, so indexOf always finds the param and
            // the date. If two readings share a param and a date, the one later in results
            // overwrites the earlier.
            int param = paramsList.indexOf(results.get(i).getParam());
            int date = datesList.indexOf(results.get(i).getDate());

            data[param][date] = results.get(i).getValue();

        }

        //prepare first cell

        GridLayout.LayoutParams firstLayoutParams = new GridLayout.LayoutParams();
        // The corner cell is added after the header cells, but its row and column specs of 0 still
        // place it at the top left, because GridLayout places children by their specs.
        firstLayoutParams.height = GridLayout.LayoutParams.MATCH_PARENT;
        firstLayoutParams.width = firstColumnWidth;
        firstLayoutParams.rowSpec = GridLayout.spec(0);
        firstLayoutParams.columnSpec = GridLayout.spec(0);
        firstLayoutParams.setMargins(1,1,1,1);

        TextView firstCellTextView = new TextView(getContext());
        firstCellTextView.setPadding(2,2,2,2);
        firstCellTextView.setText("\n");
        firstCellTextView.setLayoutParams(firstLayoutParams);
        firstCellTextView.setBackgroundColor(Color.LTGRAY);
        allReadingsGridLayout.addView(firstCellTextView);


        // One value cell per param and date pair, placed one row and one column past the headers.
        for(int i = 0;i<paramsList.size();i++)
        {
            for(int j = 0;j<datesList.size();j++){

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.height = GridLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = columnWidth;
                layoutParams.setMargins(1,1,1,1);
                layoutParams.rowSpec = GridLayout.spec(i+1);
                layoutParams.columnSpec = GridLayout.spec(j + 1); // current column

                TextView tv3 = new TextView(getContext()); //create the text view
                tv3.setPadding(2,2,2,2);
                // A pair with no reading shows "--".
                tv3.setText((data[i][j]==null)?"--":data[i][j]); //set some text

                tv3.setLayoutParams(layoutParams); //use the layout parameters
                tv3.setBackgroundColor(Color.WHITE);
                tv3.setGravity(Gravity.CENTER_HORIZONTAL);
                allReadingsGridLayout.addView(tv3); //add the textview to the gridlayout
            }
        }

    }

    /**
     * Builds the personal all-params grid with the same layout and the same steps as
     * buildAllReadingsGrid, from PersonalReading rows. Its cells get no long-click handler, so
     * deleting is only possible from the single-param personal grid.
     */
    private void buildAllPersonalReadingsGrid(){
        // Skipped when getContext() is null, because every cell view is created from it.
        if(getContext()==null) return;

        RealmResults<PersonalReading> results;

        results = realm
                .where(PersonalReading.class)
                .equalTo("userId", user.getUserID())
                .findAll();

        // Logs the personal readings found for the user.
        logger.logInfo(results.toString());



        Set<String> params = new HashSet<>();
        Set<String> dates = new HashSet<>();

        allPersonalReadingsGridLayout.setBackgroundColor(Color.DKGRAY);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("dd MMM\n yyyy");

        final float scale = displayMetrics.density;

        //display width for param names
        int firstColumnWidth = (int) (150 * scale + 0.5f);
        int columnWidth = (int) (100 * scale + 0.5f);

        logger.logInfo("density"+scale);


        for(PersonalReading r:results){
            if(!params.contains(r.getParam()))
                params.add(r.getParam());
            if(!dates.contains(r.getDate()))
                dates.add(r.getDate());
        }

        final List<String> paramsList = new ArrayList<>(params);
        final List<String> datesList =  new ArrayList<>(dates);

        // Same date sort as the official grid; a date that fails to parse compares as equal.
        Collections.sort(datesList, new Comparator() {


            public int compareDates(String d1, String d2) {
                try {
                    return df.parse(d1).compareTo(df.parse(d2));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public int compare(Object date1, Object date2) {
                return compareDates((String)date1, (String)date2);
            }
        });

        // Old cells are cleared here, just before new ones are added.
        allPersonalReadingsGridLayout.removeAllViews();


        for(int i = 0;i<datesList.size();i++){
            GridLayout.LayoutParams layoutDateParams = new GridLayout.LayoutParams();
            layoutDateParams.columnSpec = GridLayout.spec(i + 1);
            layoutDateParams.rowSpec = GridLayout.spec(0);
            layoutDateParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            layoutDateParams.width = columnWidth;
            layoutDateParams.setMargins(1, 1, 1, 1);

            TextView tv2 = new TextView(getContext());
            tv2.setPadding(2, 2, 2, 2);
            try {
                tv2.setText(df2.format(df.parse(datesList.get(i)))); //set some text
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv2.setLayoutParams(layoutDateParams);
            tv2.setBackgroundColor(Color.LTGRAY);
            tv2.setGravity(Gravity.CENTER_HORIZONTAL);
            allPersonalReadingsGridLayout.addView(tv2);

        }

        for(int i = 0;i<paramsList.size();i++){

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.columnSpec = GridLayout.spec(0);
            layoutParams.rowSpec = GridLayout.spec(i+1);
            layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.width = firstColumnWidth;
            layoutParams.setMargins(1,1,1,1);


            TextView tv = new TextView(getContext()); //create the text view
            tv.setText(paramsList.get(i)); //set some text
            tv.setMaxLines(1);
            tv.setLayoutParams(layoutParams); //use the layout parameters
            tv.setBackgroundColor(Color.LTGRAY);
            tv.setPadding(2,2,2,2);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);
            allPersonalReadingsGridLayout.addView(tv); //add the textview to the gridlayout

        }

        //sparse array

        String[][] data = new String[paramsList.size()][datesList.size()];

        // Same param by date slot filling; a later reading with the same param and date overwrites
        // an earlier one.
        for(int i = 0;i<results.size();i++){
            int param = paramsList.indexOf(results.get(i).getParam());
            int date = datesList.indexOf(results.get(i).getDate());

            data[param][date] = results.get(i).getValue();

        }

        //prepare first cell

        GridLayout.LayoutParams firstLayoutParams = new GridLayout.LayoutParams();
        firstLayoutParams.height = GridLayout.LayoutParams.MATCH_PARENT;
        firstLayoutParams.width = firstColumnWidth;
        firstLayoutParams.rowSpec = GridLayout.spec(0);
        firstLayoutParams.columnSpec = GridLayout.spec(0);
        firstLayoutParams.setMargins(1,1,1,1);

        TextView firstCellTextView = new TextView(getContext());
        firstCellTextView.setPadding(2,2,2,2);
        firstCellTextView.setText("\n");
        firstCellTextView.setLayoutParams(firstLayoutParams);
        firstCellTextView.setBackgroundColor(Color.LTGRAY);
        allPersonalReadingsGridLayout.addView(firstCellTextView);


        for(int i = 0;i<paramsList.size();i++)
        {
            for(int j = 0;j<datesList.size();j++){

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.height = GridLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = columnWidth;
                layoutParams.setMargins(1,1,1,1);
                layoutParams.rowSpec = GridLayout.spec(i+1);
                layoutParams.columnSpec = GridLayout.spec(j + 1); // current column

                TextView tv3 = new TextView(getContext()); //create the text view
                tv3.setPadding(2,2,2,2);
                // A pair with no reading shows "--".
                tv3.setText((data[i][j]==null)?"--":data[i][j]); //set some text

                tv3.setLayoutParams(layoutParams); //use the layout parameters
                tv3.setBackgroundColor(Color.WHITE);
                tv3.setGravity(Gravity.CENTER_HORIZONTAL);
                allPersonalReadingsGridLayout.addView(tv3); //add the textview to the gridlayout
            }
        }

    }

    /**
     * Sends every personal reading of the user that has no server id as one JSON array and, on
     * success, replaces the user's stored readings that have an id with the server's answer. With
     * nothing pending, no request is made.
     */
    private void uploadPersonalReadings(){
        // The user is read from Realm again and shadows the field.
        final UserInformation user = AppStatusHelper.getSignedInUser(realm);

        // A null id marks a reading that has not yet been sent to the server.
        RealmResults<PersonalReading> needToPost = realm
                .where(PersonalReading.class)
                .equalTo("userId",user.getUserID())
                .isNull("id")
                .findAll();

        // Logs fixed markers and the pending readings.
        logger.logInfo("qqqq");

        logger.logInfo(needToPost.toString());

        // Nothing pending: no JSON is built and no request is sent.
        if(needToPost.size()==0) return;

        JSONArray pendingReadingsJson = new JSONArray();

        try {

            for(PersonalReading personalReading:needToPost) {

                JSONObject readingJson = new JSONObject();
                // On Android, org.json's put drops the key when the value is null, so a reading
                // with no value or uom is sent without that key.
                readingJson.put("user_id", personalReading.getUserId());
                readingJson.put("param", personalReading.getParam());
                readingJson.put("value", personalReading.getValue());
                readingJson.put("date", personalReading.getDate());
                readingJson.put("uom", personalReading.getUom());
                readingJson.put("uuid", personalReading.getUuid());

                pendingReadingsJson.put(readingJson);
            }

            logger.logInfo(pendingReadingsJson.toString());


        } catch (JSONException e) {
            // On a JSONException the loop stops, and pendingReadingsJson holds only the readings put
            // before the failure.
            e.printStackTrace();
        }

        // The network check comes after the JSON is built; with no network the readings keep their
        // null id and are sent on a later resume.
        if(NetworkUtils.isNetworkAvailable(getContext())){

            ApiService apiService = RetrofitClient.createService();

            // The whole array goes as one string with the user id and token.
            Call<List<PersonalReading>> call = apiService.postPersonalReadings(user.getUserID(), user.getToken(), pendingReadingsJson.toString());
            call.enqueue(new Callback<List<PersonalReading>>() {
                @Override
                public void onResponse(Call<List<PersonalReading>> call, Response<List<PersonalReading>> response) {

                    List<PersonalReading> readings = response.body();

                    if (response.isSuccessful()) {

                        logger.logInfo(readings.toString());

                        // Only readings that already have an id are selected, so pending readings
                        // without an id are not removed by the delete below.
                        RealmResults<PersonalReading> realmResults = realm.where(PersonalReading.class)
                                .equalTo("userId",user.getUserID())
                                .isNotNull("id")
                                .findAll();

                        realm.beginTransaction();

                        // Deleting and inserting in one transaction keeps other Realm readers from
                        // seeing the user's readings half replaced.
                        realmResults.deleteAllFromRealm();

                        // The returned readings are merged by primary key.
                        realm.copyToRealmOrUpdate(readings);

                        realm.commitTransaction();

                    }
                }

                @Override
                public void onFailure(Call<List<PersonalReading>> call, Throwable t) {
                    logger.logWarning("Total fail " + t.getLocalizedMessage());
                }
            });
        }

        // Logs a fixed marker at the end.
        logger.logInfo("wwww");

    }

    /**
     * Shows the view for the current selection of both tab layouts and redraws the chart and
     * single-param grid when one param is chosen. It is run by the tab listener, by onCreateView,
     * by the personal readings sync and after a delete.
     */
    private void updateChart(){

        // Makes the param tabs match the bottom tab before the selected param is read; the call
        // does nothing if they already match.
        refreshParamTabs(false);


        // The param tab's text is the param name, because refreshParamTabs sets each tab's text
        // from getParam(); position 0 gives "All".
        String selectedParam = paramsTabLayout.getTabAt(paramsTabLayout.getSelectedTabPosition()).getText().toString();


        // Bottom tab 0 shows official readings.
        if(bottomTabLayout.getSelectedTabPosition()==0) {

            // "All" only switches visibility; the grid contents come from buildAllReadingsGrid,
            // which runs in onCreateView and after an official sync.
            if (paramsTabLayout.getSelectedTabPosition() == 0) {

                lineChart.setVisibility(View.GONE);
                singleParamReadingsGridLayout.setVisibility(View.GONE);
                allPersonalReadingsGridLayout.setVisibility(View.GONE);
                // count() returns the number of matching rows without loading them.
                if (realm
                        .where(Reading.class)
                        .equalTo("userId", user.getUserID())
                        .count() == 0) {
                    allReadingsGridLayout.setVisibility(View.GONE);
                    noReadingsTextView.setVisibility(View.VISIBLE);
                } else {
                    allReadingsGridLayout.setVisibility(View.VISIBLE);
                    noReadingsTextView.setVisibility(View.GONE);
                }


            } else {
                lineChart.setVisibility(View.VISIBLE);
                singleParamReadingsGridLayout.setVisibility(View.VISIBLE);
                allReadingsGridLayout.setVisibility(View.GONE);
                allPersonalReadingsGridLayout.setVisibility(View.GONE);
                noReadingsTextView.setVisibility(View.GONE);

                LineData lineData;

                // Readings of the selected param only, matched exactly on the tab text.
                RealmResults<Reading> lookupAllResults = realm
                        .where(Reading.class)
                        .equalTo("userId", user.getUserID())
                        .equalTo("param", selectedParam)
                        .findAll();

                List<Entry> entries = new ArrayList<>();

                // Collections.sort sorts the list in place, so the Realm results are copied into a
                // plain ArrayList first.
                ArrayList<Reading> lookupAllResultsSorted = new ArrayList<>(lookupAllResults);

                // Sorts readings by parsed date with the field df, oldest first; a date that fails
                // to parse compares as equal.
                Collections.sort(lookupAllResultsSorted, new Comparator() {


                    public int compareReadings(Reading r1, Reading r2) {
                        try {
                            return df.parse(r1.getDate()).compareTo(df.parse(r2.getDate()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }

                    @Override
                    public int compare(Object date1, Object date2) {
                        return compareReadings((Reading) date1, (Reading) date2);
                    }
                });


                // The grid columns use the same sorted order as the chart points, so column i + 1
                // shows the reading plotted at x = i.
                showSingleParamReadings(lookupAllResultsSorted);

                // x is the index in date order, not the date, so points are evenly spaced whatever
                // the gap between readings. A null value (shown as "--" in the grid) or one that is
                // not a number is left out of the chart.
                for (int count = 0; count < lookupAllResultsSorted.size(); count++) {
                    try {
                        // For values "72.5", null and "70" the entries are (0, 72.5) and (2,
                        // 70.0); x = 1 is skipped and the later points are not shifted left.
                        entries.add(new Entry(Float.valueOf(count), Float.valueOf((lookupAllResultsSorted.get(count)).getValue())));
                    } catch (NullPointerException | NumberFormatException e) {
                        continue;
                    }
                }

                // The param name becomes the dataset label.
                LineDataSet dataSet = new LineDataSet(entries, selectedParam); // add entries to dataset

                dataSet.setDrawFilled(true);

                // Draws a smoothed curve through the points instead of straight segments.
                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

                // The area under the line is filled with the app's primary colour; getContext()
                // must be non-null here.
                dataSet.setFillColor(ContextCompat.getColor(getContext(), R.color.primary));

                dataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.accent));
                dataSet.setCircleRadius(4f);

                // A hole radius of 0 draws the point circles solid.
                dataSet.setCircleHoleRadius(0f);

                // Each point shows its value as text at this size.
                dataSet.setValueTextSize(12f);


                lineData = new LineData(dataSet);
                lineChart.setData(lineData);
                // invalidate makes the chart redraw with the new data.
                lineChart.invalidate(); // refresh

            }


        }
        else if (bottomTabLayout.getSelectedTabPosition()==1){

            // Same as the official "All" case: only visibility changes, and the grid contents come
            // from buildAllPersonalReadingsGrid.
            if (paramsTabLayout.getSelectedTabPosition() == 0) {

                lineChart.setVisibility(View.GONE);
                singleParamReadingsGridLayout.setVisibility(View.GONE);
                allReadingsGridLayout.setVisibility(View.GONE);
                if (realm
                        .where(PersonalReading.class)
                        .equalTo("userId", user.getUserID())
                        .count() == 0) {
                    allPersonalReadingsGridLayout.setVisibility(View.GONE);
                    noReadingsTextView.setVisibility(View.VISIBLE);
                } else {
                    allPersonalReadingsGridLayout.setVisibility(View.VISIBLE);
                    noReadingsTextView.setVisibility(View.GONE);
                }


            } else {

                lineChart.setVisibility(View.VISIBLE);
                singleParamReadingsGridLayout.setVisibility(View.VISIBLE);
                allReadingsGridLayout.setVisibility(View.GONE);
                allPersonalReadingsGridLayout.setVisibility(View.GONE);
                noReadingsTextView.setVisibility(View.GONE);

                LineData lineData;

                // Personal readings of the selected param only.
                RealmResults<PersonalReading> lookupAllResults = realm
                        .where(PersonalReading.class)
                        .equalTo("userId", user.getUserID())
                        .equalTo("param", selectedParam)
                        .findAll();

                List<Entry> entries = new ArrayList<>();

                ArrayList<PersonalReading> lookupAllResultsSorted = new ArrayList<>(lookupAllResults);

                // Same date sort as the official branch, with the field df.
                Collections.sort(lookupAllResultsSorted, new Comparator() {


                    public int compareReadings(PersonalReading r1, PersonalReading r2) {
                        try {
                            return df.parse(r1.getDate()).compareTo(df.parse(r2.getDate()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }

                    @Override
                    public int compare(Object date1, Object date2) {
                        return compareReadings((PersonalReading) date1, (PersonalReading) date2);
                    }
                });


                // The personal single-param grid also tags each cell with the reading's uuid and
                // enables long-press delete.
                showSingleParamPersonalReadings(lookupAllResultsSorted);

                // As above, a null or non-numeric value is left out of the chart.
                for (int count = 0; count < lookupAllResultsSorted.size(); count++) {
                    try {
                        entries.add(new Entry(Float.valueOf(count), Float.valueOf((lookupAllResultsSorted.get(count)).getValue())));
                    } catch (NullPointerException | NumberFormatException e) {
                        continue;
                    }
                }

                LineDataSet dataSet = new LineDataSet(entries, selectedParam); // add entries to dataset

                dataSet.setDrawFilled(true);

                dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

                dataSet.setFillColor(ContextCompat.getColor(getContext(), R.color.primary));

                dataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.accent));
                dataSet.setCircleRadius(4f);

                dataSet.setCircleHoleRadius(0f);

                dataSet.setValueTextSize(12f);


                lineData = new LineData(dataSet);
                lineChart.setData(lineData);
                lineChart.invalidate(); // refresh

            }


        }
    }

    /**
     * Same two-row grid as showSingleParamReadings, built from personal readings. Each date and
     * value cell also carries the reading's uuid as its tag and responds to a long press, which
     * offers to delete that reading. The list must hold at least one reading.
     */
    private void showSingleParamPersonalReadings(List<PersonalReading> readings){

        singleParamReadingsGridLayout.removeAllViews();

        singleParamReadingsGridLayout.setBackgroundColor(Color.DKGRAY);

        final float scale = displayMetrics.density;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("dd MMM\n yyyy");

        // 150 dp rounded to whole pixels, as in showSingleParamReadings.
        int firstColumnWidth = (int) (150 * scale + 0.5f);


        GridLayout.LayoutParams layoutParams;


        //first cell
        layoutParams = new GridLayout.LayoutParams();
        layoutParams.height = GridLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = firstColumnWidth;
        layoutParams.rowSpec = GridLayout.spec(0);
        layoutParams.columnSpec = GridLayout.spec(0);
        layoutParams.setMargins(1,1,1,1);

        TextView firstCellTextView = new TextView(getContext());
        firstCellTextView.setPadding(2,2,2,2);
        firstCellTextView.setText("\n");
        firstCellTextView.setLayoutParams(layoutParams);
        firstCellTextView.setBackgroundColor(Color.LTGRAY);
        singleParamReadingsGridLayout.addView(firstCellTextView);


        //param name cell
        layoutParams = new GridLayout.LayoutParams();
        layoutParams.rowSpec = GridLayout.spec(1);
        layoutParams.columnSpec = GridLayout.spec(0);
        layoutParams.height  = GridLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = firstColumnWidth;
        layoutParams.setMargins(1,1,1,1);

        TextView firstRowTextView = new TextView(getContext()); //create the text view

        // All readings in the list share one param, so the first one supplies the name.
        firstRowTextView.setText(readings.get(0).getParam()); //set some text
        firstRowTextView.setMaxLines(1);
        firstRowTextView.setLayoutParams(layoutParams); //use the layout parameters
        firstRowTextView.setBackgroundColor(Color.LTGRAY);
        firstRowTextView.setPadding(2,2,2,2);
        firstRowTextView.setEllipsize(TextUtils.TruncateAt.END);
        firstRowTextView.setSingleLine(true);

        singleParamReadingsGridLayout.addView(firstRowTextView); //add the textview to the gridlayout




        int columnWidth = (int) (100 * scale + 0.5f);


        for(int i = 0;i<readings.size();i++){

            GridLayout.LayoutParams dateCellLayoutParams = new GridLayout.LayoutParams();
            dateCellLayoutParams.rowSpec = GridLayout.spec(0);
            dateCellLayoutParams.columnSpec = GridLayout.spec(i + 1); // current column
            dateCellLayoutParams.height  = GridLayout.LayoutParams.WRAP_CONTENT;
            dateCellLayoutParams.width = columnWidth;
            dateCellLayoutParams.setMargins(1,1,1,1);

            TextView tv1 = new TextView(getContext()); //create the text view

            tv1.setPadding(2,2,2,2);

            try {
                // If the date fails to parse, the cell keeps no text.
                tv1.setText(df2.format(df.parse(readings.get(i).getDate()))); //set some text
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv1.setLayoutParams(dateCellLayoutParams); //use the layout parameters
            tv1.setBackgroundColor(Color.LTGRAY);
            tv1.setGravity(Gravity.CENTER_HORIZONTAL);
            // onReadingLongClickListener reads this tag to know which reading to delete, so both
            // cells of a column carry the same uuid.
            tv1.setTag(readings.get(i).getUuid());
            tv1.setOnLongClickListener(onReadingLongClickListener);

            singleParamReadingsGridLayout.addView(tv1); //add the textview to the gridlayout



            GridLayout.LayoutParams valueCellLayoutParams = new GridLayout.LayoutParams();
            valueCellLayoutParams.height  = GridLayout.LayoutParams.MATCH_PARENT;
            valueCellLayoutParams.width = columnWidth;
            valueCellLayoutParams.setMargins(1,1,1,1);
            valueCellLayoutParams.rowSpec = GridLayout.spec(1);
            valueCellLayoutParams.columnSpec = GridLayout.spec(i + 1); // current column

            TextView tv2 = new TextView(getContext()); //create the text view

            tv2.setPadding(2,2,2,2);

            // A reading with a null value shows "--".
            tv2.setText((readings.get(i).getValue()==null)?"--":readings.get(i).getValue()); //set some text
            tv2.setLayoutParams(valueCellLayoutParams); //use the layout parameters
            tv2.setBackgroundColor(Color.WHITE);
            tv2.setGravity(Gravity.CENTER_HORIZONTAL);
            tv2.setTag(readings.get(i).getUuid());
            tv2.setOnLongClickListener(onReadingLongClickListener);

            singleParamReadingsGridLayout.addView(tv2); //add the textview to the gridlayout

        }

        logger.logInfo("here");
    }


    /**
     * Sets up state in order: views, display metrics, Realm, the user, then the tabs and
     * listeners, then the first draw. syncRemoteData runs both before the user is read and after
     * the first draw, and each run enqueues its three requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_readings, container, false);

        // Binds the @BindView fields to views in the inflated layout; every later view access
        // depends on this.
        ButterKnife.bind(this, rootView);


        // Must be set before any grid is built, because every grid method reads
        // displayMetrics.density.
        displayMetrics = getContext().getResources().getDisplayMetrics();

        // The grid, tab and chart methods and the sync callbacks all query this instance.
        realm = Realm.getDefaultInstance();

        syncRemoteData();

        // The grids, tabs and chart all filter by this user's id, so it must be set before they
        // run.
        user = AppStatusHelper.getSignedInUser(realm);
        String eventName = user.getEventName();
        // One event name, matched without regard to case, is shown on the tab under a different
        // label; any other name is shown as stored.
        if(eventName.toLowerCase().equals("fit pune 2017"))
            eventName = "Fit PNQ 2017";

        // The first bottom tab added lands at position 0, which the code treats as official
        // readings; the tab text puts "Readings" on a second line.
        TabLayout.Tab tab = bottomTabLayout.newTab();
        tab.setText(eventName+"\nReadings");
        bottomTabLayout.addTab(tab);

        tab = bottomTabLayout.newTab();
        tab.setText("Personal\nReadings");
        bottomTabLayout.addTab(tab);

        // A zero-height indicator hides the underline, so the selected bottom tab is shown only by
        // its darker text colour.
        bottomTabLayout.setSelectedTabIndicatorHeight(0);

        // Unselected tabs use light grey text and the selected tab uses near-black text.
        bottomTabLayout.setTabTextColors(Color.parseColor("#cccccc"),Color.parseColor("#111111"));

        // Listeners are attached after the bottom tabs are added, so adding them does not run
        // updateChart; the first explicit call comes after the grids are built.
        paramsTabLayout.addOnTabSelectedListener(tabSelectedListener);
        bottomTabLayout.addOnTabSelectedListener(tabSelectedListener);

        // The chart is styled once, before it gets any data.
        styleLineChart();

        buildAllReadingsGrid();

        buildAllPersonalReadingsGrid();

        // On this first run currentTabType is still 999, so refreshParamTabs builds the param tabs
        // and the "All" view is shown.
        updateChart();

        syncRemoteData();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // The chart is sized in pixels to half the screen height and the full screen width.
        layoutParams.height = displayMetrics.heightPixels / 2;
        layoutParams.width = displayMetrics.widthPixels;

        lineChart.setLayoutParams(layoutParams);
        // Without this call the fragment's onCreateOptionsMenu would not be called and the add
        // action would not appear.
        this.setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds this fragment's menu items to the activity's options menu.
        inflater.inflate(R.menu.menu_fragment_readings,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Other menu items fall through to super.onOptionsItemSelected.
        if (id == R.id.action_add_readings) {
            // Opens the screen for adding personal readings; when the fragment resumes afterwards,
            // onResume rebuilds the personal grid and uploads readings that have no id yet.
            Intent intent = new Intent(getContext(), PersonalReadingsActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Each time onResume() runs, the personal grid is rebuilt from Realm, pending readings are sent,
        // and the param tabs are forced to rebuild.
        buildAllPersonalReadingsGrid();
        // Pending readings are read from Realm right away, but the post and its Realm update
        // finish later in the callback.
        uploadPersonalReadings();
        // Forced, because readings added in another screen may bring new params.
        refreshParamTabs(true);
        super.onResume();
    }

    /**
     * Only onTabSelected(...) has a body. It redraws for the current selection of both tab layouts.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {


        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Runs for both tab layouts; updateChart reads both selections, so it need not know
            // which layout fired. Reselecting the current tab does nothing.
            updateChart();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

    };

    /**
     * Shared by the date and value cells of the personal single-param grid. It asks for
     * confirmation, deletes on the server, and deletes the local copy only after the server
     * reports success.
     */
    private View.OnLongClickListener onReadingLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            // The tag holds the reading's uuid, set in showSingleParamPersonalReadings.
            final String uuid = v.getTag().toString();

            // The dialog only confirms; "NO" closes it without doing anything.
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setMessage("Delete this reading?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Without a network nothing is deleted, locally or remotely, and a
                            // toast says there is no connection.
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                ApiService apiService = RetrofitClient.createService();
                                // The reading is identified by its uuid, sent with the user id and
                                // token.
                                Call<ApiResponse> responseCall = apiService.deletePersonalReading(user.getUserID(), user.getToken(), uuid);
                                responseCall.enqueue(new Callback<ApiResponse>() {
                                    @Override
                                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                        ApiResponse result = response.body();
                                        if (response.isSuccessful()) {

                                            // The local reading is found again by uuid at callback
                                            // time instead of being held across the request.
                                            PersonalReading personalReading = realm.where(PersonalReading.class)
                                                    .equalTo("uuid",uuid)
                                                    .findFirst();

                                            realm.beginTransaction();

                                            // Delete and commit form one transaction, so Realm
                                            // readers never see a partial change.
                                            personalReading.deleteFromRealm();

                                            realm.commitTransaction();

                                            // The tab rebuild goes back to "All", which shows the
                                            // personal grid, so that grid is rebuilt first. Tabs
                                            // are forced to rebuild because the deleted reading
                                            // may have been the last one for its param.
                                            buildAllPersonalReadingsGrid();
                                            refreshParamTabs(true);
                                            updateChart();

                                        } else {
                                            // The response can arrive after getContext() has become null,
                                            // and the toast is skipped then.
                                            if (getContext() != null) {
                                                // A non-success status leaves the local reading in
                                                // place and asks the user to try later.
                                                Toast.makeText(getContext(), R.string.try_delete_later, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                                        // On a network failure the reading also stays stored, and
                                        // the same try-later toast is shown when a context is
                                        // still available.
                                        logger.logWarning("Total fail " + t.getLocalizedMessage());
                                        if (getContext() != null) {
                                            Toast.makeText(getContext(), R.string.try_delete_later, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

            // Returning true consumes the long press, so it does not also count as a normal click
            // on the cell.
            return true;
        }
    };
}
