/*
 * Fills the personal reading form's fields from the source view and sends clicks on the save
 * button to the activity's save method. The button's view is kept in a field so unbind can detach
 * its listener. unbind then nulls every field and the kept view, and clears the target last.
 * Calling unbind twice throws.
 */
package net.dorrimex.getmefit.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

/**
 * Binds the personal reading form and routes the save button to save().
 */
public class PersonalReadingsActivity_ViewBinding<T extends PersonalReadingsActivity> implements Unbinder {
  protected T target;

  private View saveButtonView;

  public PersonalReadingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.paramSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_param, "field 'paramSpinner'", Spinner.class);
    target.valueEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_value, "field 'valueEditText'", EditText.class);
    target.dateEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_date, "field 'dateEditText'", EditText.class);
    // One lookup serves both the field and the click handler, so the error message for a missing
    // button names both.
    view = Utils.findRequiredView(source, R.id.button_save, "field 'saveButton' and method 'save'");
    target.saveButton = Utils.castView(view, R.id.button_save, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // A double tap stores one reading.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.paramSpinner = null;
    target.valueEditText = null;
    target.dateEditText = null;
    target.saveButton = null;

    // Removing the listener stops the button from holding the target through the anonymous class.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    this.target = null;
  }
}
