/*
 * Finds the phone number field and the toolbar by id in the source view, casts them to their field
 * types and assigns them to the activity. unbind only drops the activity reference.
 */
package net.dorrimex.getmefit.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class RegisterPhoneNumberActivity_ViewBinding<T extends RegisterPhoneNumberActivity> implements Unbinder {
  protected T target;

  public RegisterPhoneNumberActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_phone_number, "field 'phoneNumberEditText'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
