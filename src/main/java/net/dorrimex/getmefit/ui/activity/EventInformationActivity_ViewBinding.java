/*
 * Finds the event information screen's views inside source, stores them in the activity's
 * package-visible fields, and routes register-button clicks to register(). unbind clears all of it
 * and may run only once.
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

/**
 * Binds the event information screen's views and wires the register button.
 */
public class EventInformationActivity_ViewBinding<T extends EventInformationActivity> implements Unbinder {
  protected T target;

  private View registerButtonView;

  public EventInformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.eventNameTextView = Utils.findRequiredViewAsType(source, R.id.text_view_event_name, "field 'eventNameTextView'", TextView.class);
    target.eventDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_view_event_description, "field 'eventDescriptionTextView'", TextView.class);
    // Throws if the layout lacks the id. The message names both the field and the click method
    // that need it.
    view = Utils.findRequiredView(source, R.id.button_register, "field 'registerButton' and method 'register'");
    target.registerButton = Utils.castView(view, R.id.button_register, "field 'registerButton'", Button.class);
    // Kept apart from target.registerButton so that unbind can still remove the listener after
    // clearing the target's fields.
    registerButtonView = view;
    // A double tap opens the phone number screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.register();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.eventNameTextView = null;
    target.eventDescriptionTextView = null;
    target.registerButton = null;

    // Removes the listener, which holds the target, so a view that outlives the activity does not
    // keep the activity reachable.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;

    this.target = null;
  }
}
