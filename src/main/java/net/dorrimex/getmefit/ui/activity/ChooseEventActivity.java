/*
 * Shows the list of event venues and opens EventInformationActivity for the one tapped, passing
 * the venue and isFromAddAccount set to false. onCreate inflates the layout, binds views and
 * installs the toolbar as the action bar. Each click handler, wired by
 * ChooseEventActivity_ViewBinding to both a card and its image, puts an "eventType" venue into a
 * new bundle and passes it to openEventInformation.
 */
package net.dorrimex.getmefit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.utils.EventConstants;

/**
 * An Activity to display all available events. User select event and navigate to
 * {@link EventInformationActivity} to proceed event registration.
 */
public class ChooseEventActivity extends AppCompatActivity {

    /**
     * Assigned during ButterKnife.bind in onCreate and nulled again when the binding is unbound.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AddAccountActivity inflates this same layout, so both screens depend on the same card
        // and image ids.
        setContentView(R.layout.activity_choose_event);

        // Must follow setContentView, since binding searches the inflated views and throws when a
        // required id is missing.
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.title_activity_choose_event);
        // The title is set before setSupportActionBar, which then installs the toolbar as this
        // screen's action bar.
        setSupportActionBar(toolbar);
    }

    /**
     * Stores the venue as a Serializable under "eventType", the key the receiving screen reads.
     */
    @OnClick({R.id.card_mg_nigdi, R.id.image_view_mg_nigdi})
    public void OnClickMGNigdi() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventType", EventConstants.EventVenue.MG_NIGDI);
        openEventInformation(bundle);
    }

    @OnClick({R.id.card_makeover, R.id.image_view_make_over})
    public void OnClickMakeOver() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventType", EventConstants.EventVenue.MAKE_OVER);
        openEventInformation(bundle);
    }

    /**
     * Adds the flag to the caller's bundle and nests the whole bundle under the "bundle" extra,
     * the same shape AddAccountActivity sends with the flag true.
     */
    private void openEventInformation(Bundle bundle) {
        Intent intent = new Intent(ChooseEventActivity.this, EventInformationActivity.class);
        // False distinguishes a launch from this screen from one started by AddAccountActivity.
        bundle.putBoolean("isFromAddAccount", false);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * The remaining handlers differ only in the venue constant they store.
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
