/*
 * Connects seven view fields of ReadingsFragment to the views with matching IDs in the inflated
 * layout: two tab rows, a line chart, three grid layouts and an empty-state text. unbind sets them
 * back to null.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import net.dorrimex.getmefit.R;

public class ReadingsFragment_ViewBinding<T extends ReadingsFragment> implements Unbinder {
  protected T target;

  /**
   * Each view must be present with the stated type, or the lookup throws with the quoted field
   * name in its message, so a layout mismatch fails at bind time rather than on first use.
   */
  public ReadingsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.paramsTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_params, "field 'paramsTabLayout'", TabLayout.class);
    target.bottomTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_bottom, "field 'bottomTabLayout'", TabLayout.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChart.class);
    target.allReadingsGridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout_all_readings, "field 'allReadingsGridLayout'", GridLayout.class);
    target.allPersonalReadingsGridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout_all_personal_readings, "field 'allPersonalReadingsGridLayout'", GridLayout.class);
    target.singleParamReadingsGridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout_single_param_readings, "field 'singleParamReadingsGridLayout'", GridLayout.class);
    target.noReadingsTextView = Utils.findRequiredViewAsType(source, R.id.text_view_no_readings, "field 'noReadingsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paramsTabLayout = null;
    target.bottomTabLayout = null;
    target.lineChart = null;
    target.allReadingsGridLayout = null;
    target.allPersonalReadingsGridLayout = null;
    target.singleParamReadingsGridLayout = null;
    target.noReadingsTextView = null;
  }
}
