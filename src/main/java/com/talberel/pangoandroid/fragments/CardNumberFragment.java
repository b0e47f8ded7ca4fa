/*
 * Collects a card number for a parking-lot payment and submits it to ParkingPaymentLotsVM. A
 * TextWatcher drives two things on every edit: a floating hint label, which rises while the field
 * has text and drops when it is empty, and the pay button, which is enabled only above six
 * characters. The number is submitted through either the keyboard's Done action or the pay button,
 * both calling submitCardNumber with false. After that, the view model controls the loader, the
 * keyboard and clearing the field through LiveData observed from onActivityCreated.
 */
package com.talberel.pangoandroid.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseFragment;
import com.talberel.pangoandroid.vm.ParkingPaymentLotsVM;

public class CardNumberFragment extends PBaseFragment<ParkingPaymentLotsVM> implements View.OnClickListener{

    private TextView payButton;

    private EditText cardNumberField;

    private TextView hintLabel;

    /**
     * Posts to the main looper, so the view changes run on the UI thread whoever calls it. Up
     * moves the label to translationY -100 pixels over 300 ms and shrinks the text to 14dp; down
     * returns it to 0 and 16dp. The text size changes at once and is not animated. Because ofFloat
     * gets only a target value, each run animates from the label's current translation.
     */
    private void animateHintLabel(boolean up) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // These starting values are always overwritten by one of the branches below.
                float transY = 0;
                int textSize = 16;
                if (up) {
                    transY = -100;
                    textSize = 14;
                } else {
                    transY = 0;
                    textSize = 16;
                }

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(hintLabel,
                        "translationY", transY);

                objectAnimator.setDuration(300L);

                hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

                objectAnimator.start();
            }
        });
    }

    /**
     * Attaches an empty arguments bundle; the screen reads no arguments.
     */
    public static CardNumberFragment newInstance() {
        Bundle args = new Bundle();
        CardNumberFragment fragment = new CardNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setUpInputListeners() {

        cardNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits the current text and returns true to consume the action; other
                // actions return false and get default handling.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    viewModel.submitCardNumber(cardNumberField.getText().toString(), false);
                    return true;
                }
                return false;
            }
        });

        cardNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so an animation is posted on each keystroke even when the
                // label is already in place.
                if (s.length() > 0) {
                    animateHintLabel(true);
                } else {
                    animateHintLabel(false);
                }

                // Worked example: six characters leave the button disabled at alpha 0.55 with grey
                // text, and the seventh enables it at full alpha with white text.
                if (s.length() > 6) {
                    payButton.setEnabled(true);
                    payButton.setAlpha(1.0f);
                    payButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                } else {
                    payButton.setEnabled(false);
                    payButton.setAlpha(0.55f);
                    payButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.grayCC));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    protected void observeViewModel() {
        super.observeViewModel();

        // Both this and clearCardNumber empty the field. That fires onTextChanged with length 0,
        // which lowers the hint label and disables the pay button.
        viewModel.getResetInput().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    cardNumberField.setText("");
                }
            }
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isLoading) {
                if (isLoading != null) {
                    if (isLoading) {
                        // The same literal key is used for show and hide so that the two calls
                        // pair up.
                        progressHandler.showProgress("CardNumberFragment");
                    } else {
                        progressHandler.hideProgress("CardNumberFragment");
                    }
                }
            }
        });

        viewModel.getShowKeyboard().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // true focuses the field and opens the keyboard, false hides it, and null is
                // ignored.
                if (aBoolean != null) {
                    if (aBoolean) {
                        cardNumberField.requestFocus();
                        utils.openKeyboard(requireActivity(), cardNumberField);
                    } else {
                        utils.hideKeyboard(requireActivity(), cardNumberField);
                    }
                }
            }
        });

        viewModel.getClearCardNumber().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    cardNumberField.setText("");
                }
            }
        });
    }

    @Override
    public Class<ParkingPaymentLotsVM> getViewModelClass() {
        return ParkingPaymentLotsVM.class;
    }

    @Override
    public void showErrorDialog(FragmentActivity activity) {
        messageUtils.reportScreen(activity, getString(R.string.emagnet_register_error_message));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        observeViewModel();

        messageUtils.reportScreen(requireActivity(), getString(R.string.emagnet_register_error_message));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the floating label does the same as a true showKeyboard value: it focuses
            // the field and opens the keyboard.
            case R.id.hint_label:
                cardNumberField.requestFocus();
                utils.openKeyboard(requireActivity(), cardNumberField);

                break;
            case R.id.nfc_pay_button:
                // The keyboard is hidden before submitting, so it doesn't stay over the screen
                // while the request runs.
                utils.hideKeyboard(requireActivity());
                viewModel.submitCardNumber(cardNumberField.getText().toString(), false);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        retainState = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parking_payment_card_number, container, false);

        cardNumberField = (EditText) view.findViewById(R.id.card_number_edit_text);

        payButton = (TextView) view.findViewById(R.id.nfc_pay_button);
        payButton.setText(stringsProvider.getString("PangoParkinglotsPayments_pay_new"));
        payButton.setOnClickListener(this);
        // The TextWatcher enables the button again once more than six characters are typed.
        payButton.setEnabled(false);

        hintLabel = (TextView) view.findViewById(R.id.hint_label);
        hintLabel.setOnClickListener(this);
        hintLabel.setText(stringsProvider.getString("PangoParkingLotsPayment_NumberHint"));

        TextView costChargeLabel = (TextView) view.findViewById(R.id.cost_charge_description);
        costChargeLabel.setText(stringsProvider.getString("PangoParkingLotsPayment_CostCharge"));

        ImageView flag = (ImageView) view.findViewById(R.id.country_flag);

        // The language is lower-cased, so "EN" also matches; for any other language, the flag
        // keeps whatever the layout sets.
        if (TextUtils.equals(viewModel.getLanguage().toLowerCase(), "en")) {
            flag.setBackgroundResource(R.drawable.bg_us_flag);
        }

        // Must run after the lookups above, because the listeners use cardNumberField, payButton
        // and hintLabel.
        setUpInputListeners();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
