/*
 * Wires AddAccountActivity to its inflated views: the constructor finds each required id in source
 * and fills the activity's four bound fields (two cards, the makeover image and the toolbar). It
 * attaches a DebouncingOnClickListener to fourteen views, two per handler across seven handlers,
 * and each listener calls the matching method on the activity. Every clickable view is also kept
 * in a private field so that unbind can later detach its listener. unbind clears those listeners,
 * the activity's bound fields and the target reference, so calling it a second time throws
 * IllegalStateException.
 */
package net.dorrimex.getmefit.ui.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class AddAccountActivity_ViewBinding<T extends AddAccountActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can reach each clickable view, since most of them have no matching field
     * on the activity.
     */
    private View cardMakeOver;
    private View cardMgNigdi;
    private View imageMakeOver;
    private View imageMgNigdi;
    private View cardSportsNurseryPyc;
    private View imageSportsNurseryPyc;
    private View cardSportsNurseryNigdi;
    private View imageSportsNurseryNigdi;
    private View cardSportsNurserySanasGround;
    private View imageSportsNurserySanasGround;
    private View cardSportsNurseryWarje;
    private View imageSportsNurseryWarje;
    private View cardSportsNurserySolapur;
    private View imageSportsNurserySolapur;

    /**
     * source is the root view that is searched; findRequiredView throws when an id is absent,
     * using the description string to name the field or method that needed it.
     */
    public AddAccountActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the handler because this one view backs both.
        view = Utils.findRequiredView(source, R.id.card_makeover, "field 'makeOverCardView' and method 'OnClickMakeOver'");
        // castView checks that the found view is a CardView before it is stored on the activity.
        target.makeOverCardView = Utils.castView(view, R.id.card_makeover, "field 'makeOverCardView'", CardView.class);
        cardMakeOver = view;
        // The debouncing listener filters rapid repeat clicks, so a double tap does not start
        // EventInformationActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickMakeOver();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_mg_nigdi, "field 'mgNigdiCardView' and method 'OnClickMGNigdi'");
        target.mgNigdiCardView = Utils.castView(view, R.id.card_mg_nigdi, "field 'mgNigdiCardView'", CardView.class);
        cardMgNigdi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickMGNigdi();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_make_over, "field 'makeOverImageView' and method 'OnClickMakeOver'");
        target.makeOverImageView = Utils.castView(view, R.id.image_view_make_over, "field 'makeOverImageView'", ImageView.class);
        imageMakeOver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickMakeOver();
            }
        });
        // The toolbar is a field only and has no click handler, so no private reference is kept
        // for unbind.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // image_view_mg_nigdi has no field on the activity, only a click binding.
        view = Utils.findRequiredView(source, R.id.image_view_mg_nigdi, "method 'OnClickMGNigdi'");
        imageMgNigdi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickMGNigdi();
            }
        });
        // The next ten views, a card and an image for each sports nursery venue, are bound for
        // clicks only.
        view = Utils.findRequiredView(source, R.id.card_sports_nursery_pyc, "method 'OnClickSportsNurseryPYC'");
        cardSportsNurseryPyc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSportsNurseryPYC();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_sports_nursery_pyc, "method 'OnClickSportsNurseryPYC'");
        imageSportsNurseryPyc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSportsNurseryPYC();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_sports_nursery_nigdi, "method 'OnClickSportsNurseryNigdi'");
        cardSportsNurseryNigdi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSportsNurseryNigdi();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_sports_nursery_nigdi, "method 'OnClickSportsNurseryNigdi'");
        imageSportsNurseryNigdi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSportsNurseryNigdi();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_sports_nursery_sanas_ground, "method 'OnClickSportsNurserySanasGround'");
        cardSportsNurserySanasGround = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSportsNurserySanasGround();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_sports_nursery_sanas_ground, "method 'OnClickSportsNurserySanasGround'");
        imageSportsNurserySanasGround = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSportsNurserySanasGround();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_sports_nursery_warje, "method 'OnClickSportsNurseryWarje'");
        cardSportsNurseryWarje = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSportsNurseryWarje();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_sports_nursery_warje, "method 'OnClickSportsNurseryWarje'");
        imageSportsNurseryWarje = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSportsNurseryWarje();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_sports_nursery_solapur, "method 'OnClickSportsNurserySolapur'");
        cardSportsNurserySolapur = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSportsNurserySolapur();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_sports_nursery_solapur, "method 'OnClickSportsNurserySolapur'");
        imageSportsNurserySolapur = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickSportsNurserySolapur();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind; the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls the activity's references so they no longer point at views once the bindings are
        // cleared.
        target.makeOverCardView = null;
        target.mgNigdiCardView = null;
        target.makeOverImageView = null;
        target.toolbar = null;

        // Each listener is removed before its reference is dropped, so the view no longer holds
        // the anonymous listener that refers to the activity.
        cardMakeOver.setOnClickListener(null);
        cardMakeOver = null;
        cardMgNigdi.setOnClickListener(null);
        cardMgNigdi = null;
        imageMakeOver.setOnClickListener(null);
        imageMakeOver = null;
        imageMgNigdi.setOnClickListener(null);
        imageMgNigdi = null;
        cardSportsNurseryPyc.setOnClickListener(null);
        cardSportsNurseryPyc = null;
        imageSportsNurseryPyc.setOnClickListener(null);
        imageSportsNurseryPyc = null;
        cardSportsNurseryNigdi.setOnClickListener(null);
        cardSportsNurseryNigdi = null;
        imageSportsNurseryNigdi.setOnClickListener(null);
        imageSportsNurseryNigdi = null;
        cardSportsNurserySanasGround.setOnClickListener(null);
        cardSportsNurserySanasGround = null;
        imageSportsNurserySanasGround.setOnClickListener(null);
        imageSportsNurserySanasGround = null;
        cardSportsNurseryWarje.setOnClickListener(null);
        cardSportsNurseryWarje = null;
        imageSportsNurseryWarje.setOnClickListener(null);
        imageSportsNurseryWarje = null;
        cardSportsNurserySolapur.setOnClickListener(null);
        cardSportsNurserySolapur = null;
        imageSportsNurserySolapur.setOnClickListener(null);
        imageSportsNurserySolapur = null;

        // Cleared last; this is the state the null check above detects.
        this.target = null;
    }
}
