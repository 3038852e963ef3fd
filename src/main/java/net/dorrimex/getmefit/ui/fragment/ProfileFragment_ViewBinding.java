/*
 * Connects the profile screen's seven text fields and its photo view to the views with matching
 * IDs, and sends clicks on the photo to chooseProfilePhoto. unbind undoes both: it clears the
 * fields and removes the click listener, and it may run only once.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view after the target's field has
   * been cleared.
   */
  private View photoView;

  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_first_name, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_last_name, "field 'lastNameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'emailEditText'", EditText.class);
    target.sexEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_sex, "field 'sexEditText'", EditText.class);
    target.dateOfBirthEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_date_of_birth, "field 'dateOfBirthEditText'", EditText.class);
    target.eventNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_event_name, "field 'eventNameEditText'", EditText.class);
    target.teamNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_team_name, "field 'teamNameEditText'", EditText.class);
    View view;
    // The photo view is looked up once and serves both the field and the click handler, so its
    // error text names both.
    view = Utils.findRequiredView(source, R.id.image_view_profile, "field 'profileImageView' and method 'chooseProfilePhoto'");
    target.profileImageView = Utils.castView(view, R.id.image_view_profile, "field 'profileImageView'", ImageView.class);
    photoView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so a quick double tap starts only
    // one photo selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseProfilePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.sexEditText = null;
    target.dateOfBirthEditText = null;
    target.eventNameEditText = null;
    target.teamNameEditText = null;
    target.profileImageView = null;

    // Removing the listener stops a tap on a view that is still attached from calling into a
    // fragment whose fields are already null.
    photoView.setOnClickListener(null);
    photoView = null;
  }
}
