package net.dorrimex.getmefit.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.retrofit.model.PersonalReading;
import net.dorrimex.getmefit.retrofit.model.PersonalReadingParam;
import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.utils.AppStatusHelper;
import net.dorrimex.getmefit.utils.Logger;

/**
 * Adds a personal reading for the signed-in user. Opened from the readings menu. The reading is
 * only stored locally, with a null id; ReadingsFragment uploads such rows when it resumes.
 */
public class PersonalReadingsActivity extends AppCompatActivity {

    //region Class Variables
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.spinner_param)
    Spinner paramSpinner;
    @BindView(R.id.edit_text_value)
    EditText valueEditText;
    @BindView(R.id.edit_text_date)
    EditText dateEditText;
    @BindView(R.id.button_save)
    Button saveButton;

    private Logger logger = new Logger(getClass().toString());
    private Realm realm;
    private UserInformation user;
    /**
     * The param names and units as loaded; the spinner's positions index both lists. Plain
     * strings, so a refresh of the stored params meanwhile cannot change what is saved.
     */
    private final List<String> paramNames = new ArrayList<>();
    private final List<String> paramUoms = new ArrayList<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    //endregion


    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_readings);

        ButterKnife.bind(this);

        toolbar.setTitle("Add Personal Reading");
        setSupportActionBar(toolbar);

        realm = Realm.getDefaultInstance();
        user = AppStatusHelper.getSignedInUser(realm);

        // The params ReadingsFragment stored for the user's event.
        RealmResults<PersonalReadingParam> params = realm.where(PersonalReadingParam.class)
                .equalTo("eventName", user.getEventName())
                .findAll();
        List<String> labels = new ArrayList<>();
        for (PersonalReadingParam param : params) {
            paramNames.add(param.getParam());
            paramUoms.add(param.getUom());
            if (param.getUom() != null && !param.getUom().isEmpty()) {
                labels.add(param.getParam() + " (" + param.getUom() + ")");
            } else {
                labels.add(param.getParam());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paramSpinner.setAdapter(adapter);

        // Today's date; the view keeps an edited date across recreation.
        if (savedInstanceState == null) {
            dateEditText.setText(dateFormat.format(new Date()));
        }
    }
    //endregion


    //region Methods
    /**
     * Runs from the save button through the binding. Stores the reading with a new uuid and a null
     * id, then closes. Nothing is stored when no param is available or the value is empty.
     */
    @OnClick(R.id.button_save)
    public void save() {
        int position = paramSpinner.getSelectedItemPosition();
        if (position < 0 || position >= paramNames.size()) {
            Toast.makeText(this, "No reading parameters available", Toast.LENGTH_SHORT).show();
            return;
        }

        String value = valueEditText.getText().toString().trim();
        if (value.isEmpty()) {
            Toast.makeText(this, "Please enter a value", Toast.LENGTH_SHORT).show();
            return;
        }

        String date = dateEditText.getText().toString().trim();

        PersonalReading reading = new PersonalReading();
        reading.setUuid(UUID.randomUUID().toString());
        reading.setUserId(user.getUserID());
        reading.setParam(paramNames.get(position));
        reading.setUom(paramUoms.get(position));
        reading.setValue(value);
        reading.setDate(date);
        // A null id marks the reading as not yet uploaded.
        reading.setId(null);

        realm.beginTransaction();
        realm.copyToRealmOrUpdate(reading);
        realm.commitTransaction();
        logger.logInfo("Saved " + reading);

        finish();
    }
    //endregion
}
