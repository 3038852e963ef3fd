package net.dorrimex.getmefit.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.ui.fragment.AnnouncementsFragment;
import net.dorrimex.getmefit.ui.fragment.ExercisePlanFragment;
import net.dorrimex.getmefit.ui.fragment.LeaderboardsFragment;
import net.dorrimex.getmefit.ui.fragment.ProfileFragment;
import net.dorrimex.getmefit.ui.fragment.ReadingsFragment;
import net.dorrimex.getmefit.ui.fragment.SponsorsFragment;
import net.dorrimex.getmefit.ui.fragment.TeamsFragment;
import net.dorrimex.getmefit.utils.Logger;

/**
 * The main screen once the user's event has started: a tab per section over a ViewPager. The
 * toolbar is the support action bar, so fragment menus (readings) show beside the account menu.
 */
public class MainActivity extends AppCompatActivity {

    //region Class Variables
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private Logger logger = new Logger(getClass().toString());
    //endregion


    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        // Seven tabs do not fit the width of a phone.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
    }
    //endregion


    //region Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_plan_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        logger.logInfo(String.valueOf(id));
        Intent intent;

        switch (id) {
            case R.id.action_switch_account:
                intent = new Intent(MainActivity.this, SelectAccountActivity.class);
                break;
            case R.id.action_add_account:
                intent = new Intent(MainActivity.this, AddAccountActivity.class);
                break;
            case R.id.action_change_event:
                intent = new Intent(MainActivity.this, ChangeEventActivity.class);
                break;
            default:
                // Fragment items (e.g. add readings) are routed by the super call.
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }
    //endregion


    //region Pager Adapter
    /**
     * One page per section, in tab order. The pager's fragment manager keeps each fragment it
     * created, so getItem only runs for a page that has none yet.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        private static final String[] TITLES = {"Readings", "Leaderboards", "Teams", "Exercise Plans",
                "Announcements", "Sponsors", "Profile"};

        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ReadingsFragment();
                case 1:
                    return new LeaderboardsFragment();
                case 2:
                    return new TeamsFragment();
                case 3:
                    return new ExercisePlanFragment();
                case 4:
                    return new AnnouncementsFragment();
                case 5:
                    return new SponsorsFragment();
                case 6:
                    return new ProfileFragment();
                default:
                    throw new IllegalArgumentException("No page at " + position);
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
    //endregion
}
