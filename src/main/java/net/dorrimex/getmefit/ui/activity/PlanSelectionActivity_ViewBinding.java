/*
 * Finds each of PlanSelectionActivity's bound views by id in the source view, casts it to the
 * field's type and assigns it. Clicks on the payment-status button are routed to
 * checkPaymentStatus.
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

public class PlanSelectionActivity_ViewBinding<T extends PlanSelectionActivity> implements Unbinder {
  protected T target;

  private View checkPaymentStatusView;

  public PlanSelectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.eventNameTextView = Utils.findRequiredViewAsType(source, R.id.text_view_event_name, "field 'eventNameTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The button is looked up once and serves both as the field value and as the click source. It
    // is also kept in checkPaymentStatusView.
    view = Utils.findRequiredView(source, R.id.button_check_payment_status, "field 'checkPaymentStatusButton' and method 'checkPaymentStatus'");
    target.checkPaymentStatusButton = Utils.castView(view, R.id.button_check_payment_status, "field 'checkPaymentStatusButton'", Button.class);
    checkPaymentStatusView = view;
    // A debouncing listener ignores taps that follow one another too closely, so a quick burst of
    // clicks starts one check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.checkPaymentStatus();
      }
    });
    target.firstLineTextView = Utils.findRequiredViewAsType(source, R.id.text_view_first_line, "field 'firstLineTextView'", TextView.class);
    target.registrationStatusTextView = Utils.findRequiredViewAsType(source, R.id.registration_status_text_view, "field 'registrationStatusTextView'", TextView.class);
    target.registrationDetailsTextView = Utils.findRequiredViewAsType(source, R.id.registration_details_text_view, "field 'registrationDetailsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Only drops the activity reference; the view fields and the click listener stay in place.
    this.target = null;
  }
}
