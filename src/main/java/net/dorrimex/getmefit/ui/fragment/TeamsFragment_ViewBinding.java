package net.dorrimex.getmefit.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import net.dorrimex.getmefit.R;

public class TeamsFragment_ViewBinding<T extends TeamsFragment> implements Unbinder {
    protected T target;

    public TeamsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // These ids must match the @BindView annotations on TeamsFragment. Each string names the
        // field that is being bound.
        target.recyclerView = b_2.a(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.teamsTabLayout = b_2.a(source, R.id.tab_layout_teams, "field 'teamsTabLayout'", TabLayout.class);
        target.noTeamsTextView = b_2.a(source, R.id.text_view_no_teams, "field 'noTeamsTextView'", TextView.class);
    }
}
