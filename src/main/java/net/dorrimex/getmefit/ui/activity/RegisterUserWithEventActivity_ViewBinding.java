/*
 * Connects the registration activity's view fields to the views of an inflated layout, and
 * disconnects them again. The constructor looks up each view by id under the given root and
 * assigns it to the matching field of the target. unbind nulls those fields and the stored target,
 * and can succeed only once.
 */
package net.dorrimex.getmefit.ui.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class RegisterUserWithEventActivity_ViewBinding<T extends RegisterUserWithEventActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each lookup requires the view to exist and to be of the stated class; otherwise it fails with
   * an exception naming the field in the quoted description. The source must therefore contain
   * every id listed here, from the toolbar down to the events label.
   */
  public RegisterUserWithEventActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker_date_of_birth, "field 'datePicker'", DatePicker.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_first_name, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_last_name, "field 'lastNameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'emailEditText'", EditText.class);
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout_email, "field 'emailTextInputLayout'", TextInputLayout.class);
    target.femaleRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_button_female, "field 'femaleRadioButton'", RadioButton.class);
    target.maleRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_button_male, "field 'maleRadioButton'", RadioButton.class);
    target.sexRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_sex, "field 'sexRadioGroup'", RadioGroup.class);
    target.firstNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout_first_name, "field 'firstNameTextInputLayout'", TextInputLayout.class);
    target.lastNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout_last_name, "field 'lastNameTextInputLayout'", TextInputLayout.class);
    target.dateOfBirthTextView = Utils.findRequiredViewAsType(source, R.id.text_view_date_of_birth, "field 'dateOfBirthTextView'", TextView.class);
    target.checkBoxCricket = Utils.findRequiredViewAsType(source, R.id.checkbox_cricket, "field 'checkBoxCricket'", CheckBox.class);
    target.checkBoxFootball = Utils.findRequiredViewAsType(source, R.id.checkbox_football, "field 'checkBoxFootball'", CheckBox.class);
    target.checkBoxFitness = Utils.findRequiredViewAsType(source, R.id.checkbox_fitness, "field 'checkBoxFitness'", CheckBox.class);
    target.textViewEvents = Utils.findRequiredViewAsType(source, R.id.text_view_events, "field 'textViewEvents'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the activity's references to its views, so they can be released
    // with the layout.
    target.toolbar = null;
    target.datePicker = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.emailTextInputLayout = null;
    target.femaleRadioButton = null;
    target.maleRadioButton = null;
    target.sexRadioGroup = null;
    target.firstNameTextInputLayout = null;
    target.lastNameTextInputLayout = null;
    target.dateOfBirthTextView = null;
    target.checkBoxCricket = null;
    target.checkBoxFootball = null;
    target.checkBoxFitness = null;
    target.textViewEvents = null;

    this.target = null;
  }
}
