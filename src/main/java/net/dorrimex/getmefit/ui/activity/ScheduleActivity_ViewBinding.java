/*
 * Binds ScheduleActivity's toolbar, two text views and proceed button from a source view, and
 * makes button clicks call target.proceed(). The constructor fills the target's fields. unbind()
 * clears those fields and the click listener. It can run only once, because a second call finds
 * target null and throws IllegalStateException.
 */
package net.dorrimex.getmefit.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class ScheduleActivity_ViewBinding<T extends ScheduleActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.proceedButton so unbind() can remove the listener from the exact view
   * it was set on, after the target's field is already null.
   */
  private View proceedButtonView;

  public ScheduleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.firstLineTextView = Utils.findRequiredViewAsType(source, R.id.text_view_first_line, "field 'firstLineTextView'", TextView.class);
    target.eventNameTextView = Utils.findRequiredViewAsType(source, R.id.text_view_event_name, "field 'eventNameTextView'", TextView.class);
    // Looked up once as a plain View so one reference serves both the typed field and the click
    // listener; the description string names both uses in the missing-view error.
    view = Utils.findRequiredView(source, R.id.button_proceed, "field 'proceedButton' and method 'proceed'");
    target.proceedButton = Utils.castView(view, R.id.button_proceed, "field 'proceedButton'", Button.class);
    proceedButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to doClick, so
    // proceed() is not fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.proceed();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.firstLineTextView = null;
    target.eventNameTextView = null;
    target.proceedButton = null;

    proceedButtonView.setOnClickListener(null);
    proceedButtonView = null;

    this.target = null;
  }
}
