/*
 * Shows a bottom sheet that asks whether the person registering is an adult or a child, then
 * passes the phone number, its token and the event venue on to the registration activity for that
 * choice. onCreateDialog loads these values into fields, and setupDialog then inflates and binds
 * the layout and reads allowAdult to decide whether the adult option can be picked. Checking any
 * option enables the proceed button. Its click handler packs the values into a nested bundle,
 * starts the chosen activity and finishes the host activity together with the activities below it
 * that share its affinity.
 */
package net.dorrimex.getmefit.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.ui.activity.RegisterUserActivity;
import net.dorrimex.getmefit.ui.activity.RegisterUserWithEventActivity;
import net.dorrimex.getmefit.utils.EventConstants;

/**
 * A dialog that lets the user choose whether to register as an adult or as a child
 */
public class RegisterAdultOrChildBottomSheetDialog extends BottomSheetDialogFragment {

    @BindView(R.id.choose_radio_group)
    RadioGroup chooseRadioGroup;
    @BindView(R.id.register_adult)
    RadioButton chooseAdult;
    @BindView(R.id.text_adult_disabled)
    TextView adultDisabledTextView;
    @BindView(R.id.button_proceed)
    Button proceedButton;
    /**
     * Copied unchanged into the bundle of whichever registration activity is started.
     */
    private String phoneNumber;
    private String phoneNumberToken;
    EventConstants.EventVenue eventType;
    /**
     * Defaults to false, so if the key is missing from the arguments or saved state the adult
     * option stays disabled.
     */
    private boolean allowAdult;

    /**
     * Bottom sheet callback. Used to close the dialog if user swipes down
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Only the hidden state is handled; collapsed, dragging and other states leave the
            // dialog open.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                RegisterAdultOrChildBottomSheetDialog.this.dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }

    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments, which a recreation restores too, are read whenever they are set; only
        // without them do the values come from the saved state bundle. A missing key leaves the
        // field default: allowAdult false, the rest null.
        if (getArguments() == null && savedInstanceState != null) {
            if (savedInstanceState.containsKey("eventType")) {
                eventType = (EventConstants.EventVenue) savedInstanceState.getSerializable("eventType");
            }
            if (savedInstanceState.containsKey("phoneNumber")) {
                phoneNumber = savedInstanceState.getString("phoneNumber");
            }
            if (savedInstanceState.containsKey("phoneNumberToken")) {
                phoneNumberToken = savedInstanceState.getString("phoneNumberToken");
            }
            if (savedInstanceState.containsKey("allowAdult")) {
                allowAdult = savedInstanceState.getBoolean("allowAdult");
            }
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                if (arguments.containsKey("eventType")) {
                    eventType = (EventConstants.EventVenue) arguments.getSerializable("eventType");
                }
                if (arguments.containsKey("phoneNumber")) {
                    phoneNumber = arguments.getString("phoneNumber");
                }
                if (arguments.containsKey("phoneNumberToken")) {
                    phoneNumberToken = arguments.getString("phoneNumberToken");
                }
                if (arguments.containsKey("allowAdult")) {
                    allowAdult = arguments.getBoolean("allowAdult");
                }
            }
        }

        // The fields must be filled before the dialog is built, because setupDialog reads
        // allowAdult while it configures the views.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View rootView = View.inflate(getContext(), R.layout.fragment_register_adult_or_child, null);

        dialog.setContentView(rootView);
        ButterKnife.bind(this, rootView);

        // setContentView must run first: it places rootView inside the sheet container, whose
        // CoordinatorLayout params hold the sheet behavior. Before that call getParent() has
        // nothing to return.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) rootView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // The dismiss-on-swipe callback is attached only when the container's behavior really is a
        // BottomSheetBehavior.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        // Only the adult button is disabled and the explanation text shown; the child option stays
        // selectable.
        if (!allowAdult) {
            chooseAdult.setEnabled(false);
            adultDisabledTextView.setVisibility(View.VISIBLE);
        }

        chooseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // View.NO_ID means no button is checked. Proceed is enabled by the first real
                // selection and is never disabled again here.
                if (group.getCheckedRadioButtonId() != View.NO_ID) {
                    proceedButton.setEnabled(true);
                }
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber);
                bundle.putString("phoneNumberToken", phoneNumberToken);
                bundle.putSerializable("eventType", eventType);
                Intent intent;
                // Any checked id other than the adult button's goes down the child branch. For
                // example, picking adult sends ADULT to RegisterUserWithEventActivity, and picking
                // child sends CHILD to RegisterUserActivity.
                if (chooseRadioGroup.getCheckedRadioButtonId() == chooseAdult.getId()) {
                    // if user has chosen adult
                    bundle.putSerializable("userType", EventConstants.AgeGroup.ADULT);
                    intent = new Intent(getActivity(), RegisterUserWithEventActivity.class);

                } else {
                    // if user has chosen child
                    bundle.putSerializable("userType", EventConstants.AgeGroup.CHILD);
                    intent = new Intent(getActivity(), RegisterUserActivity.class);
                }
                // The values travel as one nested Bundle under the extra key "bundle", not as
                // separate extras, so the receiving activity must read them from there.
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                // finishAffinity closes the host activity and the activities below it with the
                // same affinity, so pressing back does not return into this flow.
                getActivity().finishAffinity();
            }
        });
    }
}
