/*
 * Binds the dialog's four widget fields to views found by id in the inflated sheet layout. A view
 * that is missing or of the wrong type raises an error naming the quoted field. unbind nulls the
 * fields and works only once.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class RegisterAdultOrChildBottomSheetDialog_ViewBinding<T extends RegisterAdultOrChildBottomSheetDialog> implements Unbinder {
    protected T target;

    public RegisterAdultOrChildBottomSheetDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.chooseRadioGroup = Utils.findRequiredViewAsType(source, R.id.choose_radio_group, "field 'chooseRadioGroup'", RadioGroup.class);
        target.chooseAdult = Utils.findRequiredViewAsType(source, R.id.register_adult, "field 'chooseAdult'", RadioButton.class);
        target.proceedButton = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'proceedButton'", Button.class);
        target.adultDisabledTextView = Utils.findRequiredViewAsType(source, R.id.text_adult_disabled, "field 'adultDisabledTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is cleared before the fields are nulled, a second call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chooseRadioGroup = null;
        target.chooseAdult = null;
        target.proceedButton = null;
        target.adultDisabledTextView = null;
    }
}
