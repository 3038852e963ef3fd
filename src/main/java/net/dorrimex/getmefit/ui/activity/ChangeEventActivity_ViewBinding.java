/*
 * Fills ChangeEventActivity's toolbar field from the R.id.toolbar view found in source; unbind
 * nulls that field and the target, and a second unbind throws IllegalStateException.
 */
package net.dorrimex.getmefit.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class ChangeEventActivity_ViewBinding<T extends ChangeEventActivity> implements Unbinder {
    protected T target;

    public ChangeEventActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;

        this.target = null;
    }
}
