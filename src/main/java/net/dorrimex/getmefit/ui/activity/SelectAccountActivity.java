/*
 * Lists the locally stored users that have an event name, under a toolbar titled "Select account".
 * onCreate binds the views and opens the default Realm. It then queries and logs the matching
 * users and hands the live results to SelectAccountAdapter in a linear RecyclerView. onDestroy
 * closes that Realm instance.
 */
package net.dorrimex.getmefit.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmResults;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.adapter.SelectAccountAdapter;
import net.dorrimex.getmefit.utils.Logger;

public class SelectAccountActivity extends AppCompatActivity {

    Logger logger = new Logger(this.getClass().toString());
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Held open for the activity's whole life because the RealmResults given to the adapter read
     * through it; it is closed only in onDestroy.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account);


        // Must come after setContentView so the @BindView fields can be found in the inflated
        // layout; toolbar is still null before this line.
        ButterKnife.bind(this);
        toolbar.setTitle("Select account");
        setSupportActionBar(toolbar); // Set the Toolbar to act as the ActionBar for this Activity window.


        realm = Realm.getDefaultInstance();
        // Users whose eventName is null are left out; if none match, the list is simply empty.
        RealmResults<UserInformation> users = realm.where(UserInformation.class)
                .isNotNull("eventName")
                .findAll();
        for (int i = 0; i < users.size(); i++) {
            Logger.logError(" users with events " + users.get(i).toString());
        }
        recyclerView.setAdapter(new SelectAccountAdapter(this, users));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
