/*
 * Displays the change-event layout, binds its toolbar through ButterKnife and sets the toolbar
 * title, without installing it as the support action bar.
 */
package net.dorrimex.getmefit.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.dorrimex.getmefit.R;

public class ChangeEventActivity extends AppCompatActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_event);

        // Must follow setContentView so the toolbar id can be found in the inflated layout.
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.title_activity_change_event);
    }
}
