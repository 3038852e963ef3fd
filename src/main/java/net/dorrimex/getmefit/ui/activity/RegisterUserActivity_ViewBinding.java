/*
 * Connects RegisterUserActivity's annotated fields to views in a layout and clears them again. The
 * constructor looks up each id in the source view, checks it against the field's type and assigns
 * it to the target. unbind nulls the same fields and drops the target, so it can succeed only
 * once.
 */
package net.dorrimex.getmefit.ui.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class RegisterUserActivity_ViewBinding<T extends RegisterUserActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: the quoted field name is what the error reports if an id is missing
   * or holds a view of another type.
   */
  public RegisterUserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker_date_of_birth, "field 'datePicker'", DatePicker.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_first_name, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_last_name, "field 'lastNameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'emailEditText'", EditText.class);
    target.femaleRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_button_female, "field 'femaleRadioButton'", RadioButton.class);
    target.maleRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_button_male, "field 'maleRadioButton'", RadioButton.class);
    target.sexRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_sex, "field 'sexRadioGroup'", RadioGroup.class);
    target.firstNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout_first_name, "field 'firstNameTextInputLayout'", TextInputLayout.class);
    target.lastNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout_last_name, "field 'lastNameTextInputLayout'", TextInputLayout.class);
    target.dateOfBirthTextView = Utils.findRequiredViewAsType(source, R.id.text_view_date_of_birth, "field 'dateOfBirthTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.datePicker = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.femaleRadioButton = null;
    target.maleRadioButton = null;
    target.sexRadioGroup = null;
    target.firstNameTextInputLayout = null;
    target.lastNameTextInputLayout = null;
    target.dateOfBirthTextView = null;

    // Dropping the target reference is what makes a later unbind call fail with the exception
    // above.
    this.target = null;
  }
}
