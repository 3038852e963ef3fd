/*
 * Shows the signed-in user's event announcements from the local Realm, and asks the server for a
 * fresh list each time the view is created. onCreateView opens the Realm, reads the user and
 * builds the adapter over a live query. refreshAnnouncements then makes the network call. Its
 * callback uses that same Realm and adapter to swap the stored rows for the server's and redraw
 * the list. Without network only a toast is shown, and the stored list stays as it is.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.List;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.RetrofitClient;
import net.dorrimex.getmefit.retrofit.model.Announcement;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.adapter.AnnouncementAdapter;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.Logger;
import net.dorrimex.getmefit.utils.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the stored announcements of the signed-in user's event and refreshes them from the server.
 */
public class AnnouncementsFragment extends Fragment {

    //region Class Variables
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Logger logger = new Logger(getClass().toString());
    /**
     * Set in onCreateView before the refresh starts; the refresh callback writes through it.
     */
    private Realm realm;
    /**
     * Supplies the event name, user id and token for both the local query and the request.
     */
    private UserInformation userInformation;
    private AnnouncementAdapter adapter;
    //endregion


    //region Lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_announcements, container, false);
        ButterKnife.bind(this, view);

        realm = Realm.getDefaultInstance();
        userInformation = AppStatusHelper.getSignedInUser(realm);

        // A live list: announcements stored by the refresh show up in it.
        RealmResults<Announcement> announcements = realm.where(Announcement.class)
                .equalTo("eventName", userInformation.getEventName())
                .findAll();
        adapter = new AnnouncementAdapter(this, announcements);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is set, because the success path calls notifyDataSetChanged on
        // it.
        refreshAnnouncements();

        return view;
    }
    //endregion


    //region Methods
    /**
     * Replaces the stored announcements of the user's event with the server's list. The server
     * sends each announcement's event name, which the stored list is filtered by.
     */
    private void refreshAnnouncements() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // Read once and reused in the callback, so the delete matches the event the request
            // asked for.
            final String eventName = userInformation.getEventName();
            RetrofitClient.createService().getAnnouncements(userInformation.getUserID(), userInformation.getToken(), eventName)
                    .enqueue(new Callback<List<Announcement>>() {
                        @Override
                        public void onResponse(Call<List<Announcement>> call, Response<List<Announcement>> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                List<Announcement> announcements = response.body();
                                logger.logInfo(announcements.toString());

                                // The delete and the insert share one transaction, so the live
                                // list never shows the event with no announcements between them.
                                realm.beginTransaction();
                                // Announcements the server no longer lists are dropped.
                                realm.where(Announcement.class).equalTo("eventName", eventName)
                                        .findAll().deleteAllFromRealm();
                                // Upserts by primary key. With the old rows already deleted, the
                                // event ends up with the server's list.
                                realm.copyToRealmOrUpdate(announcements);
                                realm.commitTransaction();

                                // Forces a redraw; the live results already reflect the commit.
                                adapter.notifyDataSetChanged();
                            } else {
                                // Catch unsuccessful calls
                                try {
                                    // errorBody may be null, which is why the catch also takes a
                                    // NullPointerException as well as a failed read.
                                    logger.logWarning("Unsuccessful call " + response.errorBody().string());
                                } catch (IOException | NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Announcement>> call, Throwable t) {
                            logger.logWarning("Total fail " + t.getLocalizedMessage());
                        }
                    });
        } else if (getContext() != null) {
            // Skipped when the fragment is detached and has no context.
            Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }
    //endregion
}
