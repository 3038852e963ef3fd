/*
 * Shows the venue chooser layout and, when a venue's card or image is tapped, opens
 * EventInformationActivity with that venue and a flag marking the launch as coming from this
 * screen. While creating the screen it also queries the default Realm for UserInformation records
 * whose isChild equals "0" and keeps the first match in parentInfo, only logging when there is
 * none. Every click handler builds a bundle holding an "eventType" venue and hands it to
 * openEventInformation, which adds the flag and starts the next activity.
 */
package net.dorrimex.getmefit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmResults;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.utils.EventConstants;
import net.dorrimex.getmefit.utils.Logger;

public class AddAccountActivity extends AppCompatActivity {

    /**
     * Bound fields are assigned by AddAccountActivity_ViewBinding during ButterKnife.bind in
     * onCreate, so they are null before that call and again after unbind.
     */
    @BindView(R.id.image_view_make_over)
    ImageView makeOverImageView;
    @BindView(R.id.card_makeover)
    CardView makeOverCardView;

    @BindView(R.id.card_mg_nigdi)
    CardView mgNigdiCardView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in the constructor, before onCreate, so it is ready for the Realm lookup.
     */
    private Logger logger;
    /**
     * Holds the first record whose isChild is "0"; stays null when the query finds none.
     */
    private UserInformation parentInfo;


    /**
     * getClass().toString() yields the class name prefixed with "class ", which becomes the
     * logger's tag.
     */
    public AddAccountActivity() {
        logger = new Logger(getClass().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the choose-event layout, so every id bound or clicked in this class must exist in
        // that layout.
        setContentView(R.layout.activity_choose_event);

        // Must run after setContentView, because binding looks the ids up in the inflated views
        // and fails on any that are missing.
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.title_activity_choose_event);
        setSupportActionBar(toolbar);

        // The Realm instance is opened and closed within this method.
        Realm realm = Realm.getDefaultInstance();
        // isChild is matched as the string "0", not as a number.
        RealmResults<UserInformation> parentsResults = realm.where(UserInformation.class).
                equalTo("isChild", "0").findAll();
        // first() is only reached when at least one record matched; with zero matches the screen
        // still works and parentInfo stays null.
        if (parentsResults.size() == 0) {
            logger.logInfo("Parents info not found");
        } else {
            parentInfo = parentsResults.first();
        }
        realm.close();
    }


    /**
     * The card and its image share one handler; the binding wraps each in a debouncing listener so
     * a quick double tap opens one screen.
     */
    @OnClick({R.id.card_makeover, R.id.image_view_make_over})
    public void OnClickMakeOver() {
        Bundle bundle = new Bundle();
        // The venue is stored as a Serializable under "eventType", so the receiving activity must
        // read it back with that key.
        bundle.putSerializable("eventType", EventConstants.EventVenue.MAKE_OVER);
        openEventInformation(bundle);
    }

    @OnClick({R.id.card_mg_nigdi, R.id.image_view_mg_nigdi})
    public void OnClickMGNigdi() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventType", EventConstants.EventVenue.MG_NIGDI);
        openEventInformation(bundle);
    }

    /**
     * Adds isFromAddAccount true to the caller's bundle and nests the whole bundle under the
     * "bundle" extra, so the receiver reads the bundle first and then its keys;
     * ChooseEventActivity sends the same shape with the flag false.
     */
    private void openEventInformation(Bundle bundle) {
        Intent intent = new Intent(AddAccountActivity.this, EventInformationActivity.class);
        bundle.putBoolean("isFromAddAccount", true);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }


    /**
     * The remaining handlers follow the same pattern, each with its own venue constant.
     */
    @OnClick({R.id.card_sports_nursery_nigdi, R.id.image_view_sports_nursery_nigdi})
    public void OnClickSportsNurseryNigdi() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventType", EventConstants.EventVenue.SPORTS_NURSERY_NIGDI);
        openEventInformation(bundle);

    }

    @OnClick({R.id.card_sports_nursery_pyc, R.id.image_view_sports_nursery_pyc})
    public void OnClickSportsNurseryPYC() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventType", EventConstants.EventVenue.SPORTS_NURSERY_PYC);
        openEventInformation(bundle);

    }

    @OnClick({R.id.card_sports_nursery_warje, R.id.image_view_sports_nursery_warje})
    public void OnClickSportsNurseryWarje() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventType", EventConstants.EventVenue.SPORTS_NURSERY_WARJE);
        openEventInformation(bundle);

    }

    @OnClick({R.id.card_sports_nursery_sanas_ground, R.id.image_view_sports_nursery_sanas_ground})
    public void OnClickSportsNurserySanasGround() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventType", EventConstants.EventVenue.SPORTS_NURSERY_SANAS_GROUND);
        openEventInformation(bundle);
    }

    @OnClick({R.id.card_sports_nursery_solapur, R.id.image_view_sports_nursery_solapur})
    public void OnClickSportsNurserySolapur() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventType", EventConstants.EventVenue.SPORTS_NURSERY_SOLAPUR);
        openEventInformation(bundle);
    }
}
