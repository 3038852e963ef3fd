/*
 * Lists the participants of the signed-in user's event, with one tab for each distinct team name.
 * When the network is up, onCreateView requests the event's team users and also refreshes the
 * stored user record. The team response rebuilds the tabs, attaches the tab listener and calls
 * filterTeams, which shows only the entries whose team name matches the selected tab. The Realm
 * instance opened in onCreateView is shared by both callbacks and closed in onDestroyView.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.TeamUserResult;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.adapter.TeamsAdapter;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;

public class TeamsFragment extends Fragment {

    private Logger logger = new Logger(getClass().toString());
    private Realm realm;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tab_layout_teams)
    TabLayout teamsTabLayout;
    @BindView(R.id.text_view_no_teams)
    TextView noTeamsTextView;

    /**
     * Stays null until the team request succeeds. The tab listener is attached only after it is
     * set, so tab changes never filter a null list.
     */
    private List<TeamUserResult> teams;
    private UserInformation userInformation;
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            filterTeams();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

    };


    /**
     * Shows the teams of the selected team tab
     */
    private void filterTeams() {
        // With no tabs, for instance when every team name is empty, the selected position is -1,
        // getTabAt gives null and nothing is shown.
        if (teamsTabLayout.getTabAt(teamsTabLayout.getSelectedTabPosition()) == null) {
            return;
        }
        // Tab labels carry a trailing "\n" (see where the tabs are added), and trim removes it.
        // For example, the label "Red\n" becomes "Red" and then equals the raw team name.
        String selectedTeam = teamsTabLayout.getTabAt(teamsTabLayout.getSelectedTabPosition()).getText().toString().trim();
        List<TeamUserResult> filteredList = new ArrayList<>();
        for (TeamUserResult team : teams) {
            if (team.getTeamName().equals(selectedTeam)) {
                filteredList.add(team);
            }
        }

        // The adapter is created on the first filter; later tab changes reuse it and only swap its
        // list.
        if (recyclerView.getAdapter() == null) {
            logger.logInfo("first");
            recyclerView.setAdapter(new TeamsAdapter(this, filteredList));
        } else {
            TeamsAdapter adapter = (TeamsAdapter) recyclerView.getAdapter();
            adapter.setTeams(filteredList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes a network call to fetch and update info of the current user.
     */
    private void refreshUserInfo() {
        // With no network the stored record is left as it is.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RetrofitClient.createService().getMyInfo(userInformation.getUserID(), userInformation.getToken())
                    .enqueue(new Callback<UserInformation>() {
                        @Override
                        public void onResponse(Call<UserInformation> call, Response<UserInformation> response) {
                            // The response can arrive after onDestroyView has closed the instance;
                            // returning then avoids touching a closed Realm.
                            if (realm.isClosed()) return;
                            if (response.isSuccessful()) {
                                UserInformation info = response.body();
                                // The local record is matched on the userID the server returned,
                                // and all of the copied profile fields are written in one
                                // transaction.
                                UserInformation user = realm.where(UserInformation.class).equalTo("userID", info.getUserID()).findFirst();
                                realm.beginTransaction();
                                user.setFirstName(info.getFirstName());
                                user.setLastName(info.getLastName());
                                user.setEmail(info.getEmail());
                                user.setDateOfBirth(info.getDateOfBirth());
                                user.setProfilePhotoURL(info.getProfilePhotoURL());
                                user.setEventName(info.getEventName());
                                user.setTeamName(info.getTeamName());
                                user.setSex(info.getSex());
                                logger.logInfo("updated user info");
                                realm.commitTransaction();
                            }
                        }

                        @Override
                        public void onFailure(Call<UserInformation> call, Throwable t) {
                            logger.logWarning("Total fail " + t.getLocalizedMessage());
                        }
                    });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teams, container, false);
        ButterKnife.bind(this, view);

        realm = Realm.getDefaultInstance();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        userInformation = AppStatusHelper.getSignedInUser(realm);
        if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            RetrofitClient.createService().getTeamUsers(userInformation.getUserID(), userInformation.getToken(), userInformation.getEventName())
                    .enqueue(new Callback<List<TeamUserResult>>() {
                        @Override
                        public void onResponse(Call<List<TeamUserResult>> call, Response<List<TeamUserResult>> response) {
                            // A non-success response changes nothing, so the tabs and list keep
                            // their previous state.
                            if (response.isSuccessful()) {
                                teams = response.body();
                                logger.logInfo(teams.toString());
                                // Clearing first means that rebuilding from a new response does
                                // not duplicate tabs.
                                teamsTabLayout.removeAllTabs();
                                Set<String> teamNames = new HashSet<>();
                                for (TeamUserResult team : teams) {
                                    // Tabs follow the first appearance of each name, and empty
                                    // names get no tab. For example, the team names [A, B, A, ""]
                                    // produce the tabs A and B.
                                    if (!teamNames.contains(team.getTeamName()) && !team.getTeamName().isEmpty()) {

                                        teamNames.add(team.getTeamName());
                                        // The trailing "\n" is only for the label; filterTeams
                                        // trims it off before comparing.
                                        teamsTabLayout.addTab(teamsTabLayout.newTab().setText(team.getTeamName() + "\n"));
                                    }
                                }
                                // Show "No teams" text view if there are no teams to display.
                                noTeamsTextView.setVisibility(teams.size() == 0 ? View.VISIBLE : View.GONE);
                                // The listener is attached after the tabs are built, so the
                                // automatic selection of the first added tab does not also trigger
                                // a filter. The explicit call below does it once instead.
                                teamsTabLayout.addOnTabSelectedListener(tabSelectedListener);
                                // The first added tab is selected automatically, so the first
                                // team's members are shown at once.
                                filterTeams();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<TeamUserResult>> call, Throwable t) {
                            logger.logWarning("Total fail " + t.getLocalizedMessage());
                        }
                    });

            // Refresh UserInformation details
            refreshUserInfo();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing here pairs with the open in onCreateView; the pending callbacks check isClosed
        // because of this.
        realm.close();
    }

}
