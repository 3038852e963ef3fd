/*
 * Assigns the plan list's RecyclerView from the source view to the fragment and clears it on
 * unbind. The target is cleared first, so unbinding twice throws.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

/**
 * Binds the plan list.
 */
public class ExercisePlanFragment_ViewBinding<T extends ExercisePlanFragment> implements Unbinder {
  protected T target;

  public ExercisePlanFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
