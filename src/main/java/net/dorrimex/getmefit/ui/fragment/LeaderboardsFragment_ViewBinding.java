/*
 * Connects the leaderboard screen's four view fields to the views with matching IDs in an inflated
 * layout, and sets them back to null on unbind.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class LeaderboardsFragment_ViewBinding<T extends LeaderboardsFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires the view to exist and have the stated type; otherwise it throws, with the
   * quoted field name in the message.
   */
  public LeaderboardsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.noLeaderboardsTextView = Utils.findRequiredViewAsType(source, R.id.text_view_no_leaderboards, "field 'noLeaderboardsTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.paramsTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_params, "field 'paramsTabLayout'", TabLayout.class);
    target.categoriesTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_categories, "field 'categoriesTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noLeaderboardsTextView = null;
    target.recyclerView = null;
    target.paramsTabLayout = null;
    target.categoriesTabLayout = null;
  }
}
