/*
 * Wires ChooseEventActivity to its inflated views: the constructor fills the toolbar field, the
 * only bound field, from source. It then attaches a DebouncingOnClickListener to fourteen views, a
 * card and an image for each of seven venues, and each listener calls the venue's handler on the
 * activity. None of these clickable views is a field on the activity, so each is kept in a private
 * field purely so unbind can detach its listener. unbind nulls the toolbar, the listeners and the
 * target, and a second call throws IllegalStateException.
 */
package net.dorrimex.getmefit.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.dorrimex.getmefit.R;

public class ChooseEventActivity_ViewBinding<T extends ChooseEventActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    protected T target;

    /**
     * These references exist only so unbind can remove the listeners, since the activity has no
     * fields for these views.
     */
    private View cardMakeOver;
    private View imageMakeOver;
    private View cardMgNigdi;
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
     * source is the root view searched for each id; any missing id throws, and the description
     * string names the handler that needed it.
     */
    public ChooseEventActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws unless the view exists and is a Toolbar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // A card and its image are bound to the same handler, so tapping either opens the same
        // venue.
        view = Utils.findRequiredView(source, R.id.card_makeover, "method 'OnClickMakeOver'");
        cardMakeOver = view;
        // Debouncing drops rapid repeat clicks, so one double tap starts EventInformationActivity
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickMakeOver();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_make_over, "method 'OnClickMakeOver'");
        imageMakeOver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickMakeOver();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_mg_nigdi, "method 'OnClickMGNigdi'");
        cardMgNigdi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickMGNigdi();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_view_mg_nigdi, "method 'OnClickMGNigdi'");
        imageMgNigdi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickMGNigdi();
            }
        });
        // The sports nursery venues follow the same card-then-image pattern.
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
        // Guards against a second unbind, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The toolbar is the only activity field this binding filled, so it is the only one
        // cleared.
        target.toolbar = null;

        // Each listener is removed before its reference is dropped, so the view no longer holds a
        // listener that refers to the activity.
        cardMakeOver.setOnClickListener(null);
        cardMakeOver = null;
        imageMakeOver.setOnClickListener(null);
        imageMakeOver = null;
        cardMgNigdi.setOnClickListener(null);
        cardMgNigdi = null;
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
