/*
 * Assigns the teams fragment's list, tab bar and empty-state text fields from the inflated layout
 * by id, and throws with the field name when a view is missing or has another type. unbind nulls
 * all three fields and may run only once per binding.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class TeamsFragment_ViewBinding<T extends TeamsFragment> implements Unbinder {
    protected T target;

    /**
     * The fields are usable only after this constructor runs, which happens when the fragment
     * binds its view in onCreateView.
     */
    public TeamsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.teamsTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_teams, "field 'teamsTabLayout'", TabLayout.class);
        target.noTeamsTextView = Utils.findRequiredViewAsType(source, R.id.text_view_no_teams, "field 'noTeamsTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.teamsTabLayout = null;
        target.noTeamsTextView = null;
    }
}
