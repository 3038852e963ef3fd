package net.dorrimex.getmefit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.utils.EventConstants;
import net.dorrimex.getmefit.utils.Logger;

/**
 * Shows the chosen venue before registration. Started by ChooseEventActivity and
 * AddAccountActivity with a "bundle" extra holding "eventType" and "isFromAddAccount"; the
 * register button passes that same bundle on to RegisterPhoneNumberActivity.
 */
public class EventInformationActivity extends AppCompatActivity {

    //region Class Variables
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_view_event_name)
    TextView eventNameTextView;
    @BindView(R.id.text_view_event_description)
    TextView eventDescriptionTextView;
    @BindView(R.id.button_register)
    Button registerButton;

    private Logger logger = new Logger(getClass().toString());
    private Bundle bundle;
    private EventConstants.EventVenue eventType;
    private boolean isFromAddAccount;
    //endregion


    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_information);

        ButterKnife.bind(this);

        toolbar.setTitle("Event Information");
        setSupportActionBar(toolbar);

        // The launching intent, and so its extras, is kept across recreation; no saved state is
        // needed.
        bundle = getIntent().getBundleExtra("bundle");
        eventType = (EventConstants.EventVenue) bundle.getSerializable("eventType");
        isFromAddAccount = bundle.getBoolean("isFromAddAccount", false);
        logger.logInfo("event type " + eventType + ", from add account " + isFromAddAccount);

        eventNameTextView.setText(getEventTitle(eventType));
        eventDescriptionTextView.setText(R.string.event_information_description);
    }
    //endregion


    //region Methods
    /**
     * The venue's title, as PlanSelectionActivity shows it.
     */
    private String getEventTitle(EventConstants.EventVenue venue) {
        if (venue == null) {
            return "";
        }
        switch (venue) {
            case MAKE_OVER:
                return getString(R.string.title_make_over);
            case MG_NIGDI:
                return getString(R.string.title_mg_nigdi);
            case SPORTS_NURSERY_PYC:
                return "Sports Nursery " + getString(R.string.title_sports_nursery_pyc);
            case SPORTS_NURSERY_NIGDI:
                return "Sports Nursery " + getString(R.string.title_sports_nursery_nigdi);
            case SPORTS_NURSERY_SANAS_GROUND:
                return "Sports Nursery " + getString(R.string.title_sports_nursery_sanas_ground);
            case SPORTS_NURSERY_WARJE:
                return "Sports Nursery " + getString(R.string.title_sports_nursery_warje);
            case SPORTS_NURSERY_SOLAPUR:
                return "Sports Nursery " + getString(R.string.title_sports_nursery_solapur);
            default:
                return "";
        }
    }

    /**
     * Runs from the register button through the binding. The same bundle (eventType and
     * isFromAddAccount) goes on to the phone number screen.
     */
    @OnClick(R.id.button_register)
    public void register() {
        Intent intent = new Intent(EventInformationActivity.this, RegisterPhoneNumberActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
    //endregion
}
