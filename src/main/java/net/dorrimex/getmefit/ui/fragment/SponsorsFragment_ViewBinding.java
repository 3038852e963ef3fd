/*
 * Assigns the sponsors WebView field from the inflated layout by id, failing with the field name
 * if the view is absent. unbind nulls the field and refuses a second call.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class SponsorsFragment_ViewBinding<T extends SponsorsFragment> implements Unbinder {
    protected T target;

    public SponsorsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.sponsorsWebView = Utils.findRequiredViewAsType(source, R.id.web_view_sponsors, "field 'sponsorsWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw rather than run again.
        this.target = null;

        target.sponsorsWebView = null;
    }
}
