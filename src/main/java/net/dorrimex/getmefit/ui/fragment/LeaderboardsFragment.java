/*
 * Shows a ranked leaderboard for the signed-in user's event, filtered by two rows of tabs: one for
 * params and one for categories. When the view is created, two independent requests start. One
 * fetches the user's own category and stores it on the signed-in user in Realm. The other fetches
 * the params and categories, fills both tab rows, preselects the user's stored category and loads
 * the first leaderboard. After that, selecting a tab in either row reloads the list with the
 * selected text of both rows. All steps share the Realm opened in onCreateView, and the
 * leaderboard callback reads units from paramInfos by tab position.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.ApiService;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.Category;
import net.dorrimex.getmefit.retrofit.model.LeaderboardResult;
import net.dorrimex.getmefit.retrofit.model.Param;
import net.dorrimex.getmefit.retrofit.model.ParamsAndCategories;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.adapter.LeaderboardAdapter;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderboardsFragment extends Fragment {

    /**
     * Row with one tab per param, in the order the server listed them; a tab's position is also
     * its index into paramInfos.
     */
    @BindView(R.id.tab_layout_params)
    TabLayout paramsTabLayout;

    /**
     * Row with one tab per category; the selected tab's text is sent as the category key.
     */
    @BindView(R.id.tab_layout_categories)
    TabLayout categoriesTabLayout;

    /**
     * Made visible only when a successful leaderboard response holds no entries, and hidden again
     * when one holds entries.
     */
    @BindView(R.id.text_view_no_leaderboards)
    TextView noLeaderboardsTextView;

    /**
     * Its adapter is created on the first successful leaderboard response and reused for every
     * later one.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Opened in onCreateView and closed in onDestroyView; it stays null until the first view is
     * created.
     */
    private Realm realm;

    private Logger log;

    /**
     * Category list from the most recent successful params-and-categories response.
     */
    private List<Category> categories;

    /**
     * Params from the same response, in the same order as the param tabs, so a tab position picks
     * the matching unit of measure.
     */
    private List<Param> paramInfos;

    /**
     * Uses the text of the selected tab in both rows as the query keys. Nothing is fetched while
     * either row has no tab (the server listed no params or no categories) or while offline.
     */
    private void loadLeaderboard() {
        // With an empty row, getSelectedTabPosition gives -1 and getTabAt returns null, so this
        // guard keeps the next two lines from dereferencing null.
        if (paramsTabLayout.getTabCount() == 0 || categoriesTabLayout.getTabCount() == 0) return;
        // The tab text is the param name exactly as the server sent it, so it serves directly as
        // the request key.
        String param = paramsTabLayout.getTabAt(paramsTabLayout.getSelectedTabPosition()).getText().toString();
        String category = categoriesTabLayout.getTabAt(categoriesTabLayout.getSelectedTabPosition()).getText().toString();

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ApiService retrofitInterface = RetrofitClient.createService();
            // The signed-in user's ID, token and event name go with every request, together with
            // the two tab keys.
            UserInformation user = AppStatusHelper.getSignedInUser(realm);
            retrofitInterface.getLeaderboardListing(user.getUserID(), user.getToken(), user.getEventName(), param, category)
                    .enqueue(new Callback<List<LeaderboardResult>>() {
                        @Override
                        public void onResponse(Call<List<LeaderboardResult>> call, Response<List<LeaderboardResult>> response) {
                            // A non-success response is dropped without a message, so the list and
                            // the empty-state text keep what they showed before.
                            if (response.isSuccessful()) {
                                List<LeaderboardResult> leaderboardResults = response.body();

                                // Lowest rank first
                                Collections.sort(leaderboardResults, new Comparator<LeaderboardResult>() {
                                    @Override
                                    public int compare(LeaderboardResult o1, LeaderboardResult o2) {
                                        // Ranks are compared as integers, so ranks 3, 1, 2 come
                                        // out as 1, 2, 3; equal ranks keep their server order
                                        // because Collections.sort is stable.
                                        return Integer.valueOf(o1.getRank()).compareTo(Integer.valueOf(o2.getRank()));
                                    }
                                });
                                log.logInfo(String.valueOf(paramsTabLayout.getSelectedTabPosition()));
                                // The position is read when the response arrives, not when the
                                // request was sent, so if the user switched param tabs meanwhile
                                // the unit comes from the newer tab.
                                String unit = paramInfos.get(paramsTabLayout.getSelectedTabPosition()).getUom();

                                // Only the empty-state text depends on the count; an empty list is
                                // still handed to the adapter below, which clears the old rows.
                                noLeaderboardsTextView.setVisibility(leaderboardResults.size() == 0 ? View.VISIBLE : View.GONE);

                                // The first response creates the adapter; later ones swap the
                                // entries and unit on that same adapter and redraw every row with
                                // notifyDataSetChanged.
                                if (recyclerView.getAdapter() == null) {
                                    recyclerView.setAdapter(new LeaderboardAdapter(LeaderboardsFragment.this, leaderboardResults, unit));
                                } else {
                                    LeaderboardAdapter adapter = (LeaderboardAdapter) recyclerView.getAdapter();
                                    adapter.setEntries(leaderboardResults);
                                    adapter.setUnit(unit);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<LeaderboardResult>> call, Throwable t) {
                            // Network and parsing failures are only logged; the screen keeps its
                            // previous contents.
                            log.logWarning("Total fail " + t.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Shared by both rows, so a selection in either row reloads with the current pair; reselecting
     * or leaving a tab does nothing.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            loadLeaderboard();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Rebuilds the param row from scratch with one tab per param, labelled with its name;
     * TabLayout selects the first tab added to an empty row.
     */
    private void setupParamTabs(List<Param> params) {
        paramsTabLayout.removeAllTabs();

        for (Param param : params) {
            paramsTabLayout.addTab(paramsTabLayout.newTab().setText(param.getParam()));
        }

        // The listener is attached only after the tabs exist, so building the row triggers no
        // load; the caller loads once afterwards.
        paramsTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Rebuilds the category row and preselects the tab whose text equals the category stored on
     * the signed-in user; if none match, the first tab stays selected. The stored value is
     * whatever Realm holds right now, so it reflects the self-category request only if that
     * answered first.
     */
    private void setupCategoryTabs(List<Category> categories) {
        categoriesTabLayout.removeAllTabs();

        UserInformation user = AppStatusHelper.getSignedInUser(realm);

        for (int i = 0; i < categories.size(); i++) {
            categoriesTabLayout.addTab(categoriesTabLayout.newTab().setText(categories.get(i).getCategory()));

            // The null check keeps a user with no stored category on the first tab; with duplicate
            // names the last match wins, since each select() moves the selection.
            if (user.getCategory() != null && user.getCategory().equals(categories.get(i).getCategory())) {
                categoriesTabLayout.getTabAt(i).select();
            }
        }

        // Attached after the loop, so selecting the user's category above does not start a load.
        categoriesTabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    /**
     * Tags the logger with the runtime class name; Fragment requires this public no-argument
     * constructor so the system can recreate it.
     */
    public LeaderboardsFragment() {
        this.log = new Logger(getClass().toString());
    }

    /**
     * Binds the views, opens Realm and starts both requests, then returns the view at once; the
     * tabs and the list fill in as the callbacks answer. Offline, neither request is sent and both
     * rows stay empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboards, container, false);

        ButterKnife.bind(this, view);

        // This Realm instance is opened on each view creation and closed in onDestroyView, and
        // every callback below reads the signed-in user through it, so a callback that answers
        // after the screen has gone and the Realm is closed does nothing.
        realm = Realm.getDefaultInstance();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ApiService retrofitInterface = RetrofitClient.createService();
            UserInformation user = AppStatusHelper.getSignedInUser(realm);
            retrofitInterface.getSelfCategory(user.getUserID(), user.getToken(), user.getEventName())
                    .enqueue(new Callback<Category>() {
                        @Override
                        public void onResponse(Call<Category> call, Response<Category> response) {
                            if (realm.isClosed()) return;
                            Category category = response.body();
                            UserInformation user = AppStatusHelper.getSignedInUser(realm);
                            // The body is read before the success check, but the stored category
                            // is changed only for a successful response, inside one Realm
                            // transaction.
                            if (response.isSuccessful()) {
                                realm.beginTransaction();
                                user.setCategory(category.getCategory());
                                // The user is changed inside the open transaction and written back
                                // with copyToRealmOrUpdate before the commit.
                                realm.copyToRealmOrUpdate(user);
                                realm.commitTransaction();
                            }
                        }

                        @Override
                        public void onFailure(Call<Category> call, Throwable t) {
                            log.logWarning("Total fail " + t.getLocalizedMessage());
                        }
                    });
        }

        // Sent right after the first request without waiting for it, so the two answers can arrive
        // in either order.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ApiService retrofitInterface = RetrofitClient.createService();
            UserInformation userInformation = AppStatusHelper.getSignedInUser(realm);
            retrofitInterface.getParamsAndCategories(userInformation.getUserID(), userInformation.getToken(), userInformation.getEventName())
                    .enqueue(new Callback<ParamsAndCategories>() {
                        @Override
                        public void onResponse(Call<ParamsAndCategories> call, Response<ParamsAndCategories> response) {
                            if (realm.isClosed()) return;
                            ParamsAndCategories paramsAndCategories = response.body();
                            if (response.isSuccessful()) {
                                // The params are stored before the tabs are built, so any
                                // leaderboard response can look up units by tab position.
                                paramInfos = paramsAndCategories.getParams();
                                categories = paramsAndCategories.getCategories();
                                setupParamTabs(paramsAndCategories.getParams());
                                setupCategoryTabs(paramsAndCategories.getCategories());
                                // This is the first load for the initial pair, since the listeners
                                // were attached without firing.
                                loadLeaderboard();
                            }
                        }

                        @Override
                        public void onFailure(Call<ParamsAndCategories> call, Throwable t) {
                            log.logWarning("Total fail " + t.getLocalizedMessage());
                        }
                    });
        }

        return view;
    }

    /**
     * Closes the Realm opened for this view; each new view opens its own instance, so opening and
     * closing stay paired.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }
}
