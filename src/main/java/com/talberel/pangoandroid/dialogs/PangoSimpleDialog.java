/*
 * Shows a dialog with one text line, an optional close icon and an optional row with a positive
 * and a negative button. Each factory method stores its settings in the arguments Bundle, onCreate
 * copies them into fields, and onCreateView inflates the layout, wires the clicks and applies the
 * visibility settings. A click on any wired view first calls the matching listener method and then
 * dismisses the dialog, and onDismiss then reports the dismissal as well. The listener is a plain
 * field, not part of the arguments, so callers attach it with setListener.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.activities.PangoActivity;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

/**
 * Simple Dialog with single text view, optional close button and optional buttons
 */
public class PangoSimpleDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = PangoSimpleDialog.class.getSimpleName();
    public static final String TEXT = "text";
    public static final String CLOSE_BUTTON_VISIBILITY = "close_button_visibility";
    public static final String BUTTONS_VISIBILITY = "buttons_visibility";
    public static final String POSITIVE_BUTTON_TEXT = "positive_button_text";
    public static final String NEGATIVE_BUTTON_TEXT = "negative_button_text";

    /**
     * Optional callback target; while it is null, clicks only dismiss the dialog.
     */
    private ISimpleDialogListener mSimpleDialogListener = null;
    private TextView mPositive;
    private RelativeLayout mPositiveButton;
    private TextView mNegative;
    private String mText;
    private boolean mCloseButtonVisibility;
    private ImageView mCloseButton;
    private boolean mButtonsVisibility;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private LinearLayout mButtonsContainer;

    public interface ISimpleDialogListener {

        void onSimpleDialogCloseClick(PangoSimpleDialog dialog);

        void onSimpleDialogPositiveClick(PangoSimpleDialog dialog);

        void onSimpleDialogNegativeClick(PangoSimpleDialog dialog);

        void onSimpleDialogDismiss(PangoSimpleDialog dialog);
    }


    /**
     * Two-button variant: the button row is shown, and an empty or null text hides that button
     * through setButtonsText.
     */
    public static PangoSimpleDialog newInstance(String text,
                                                boolean isCloseVisible,
                                                String positiveButtonText,
                                                String negativeButtonText) {
        PangoSimpleDialog frag = new PangoSimpleDialog();
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        args.putBoolean(CLOSE_BUTTON_VISIBILITY, isCloseVisible);
        args.putBoolean(BUTTONS_VISIBILITY , true);
        args.putString(POSITIVE_BUTTON_TEXT,positiveButtonText);
        args.putString(NEGATIVE_BUTTON_TEXT,negativeButtonText);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Positive-only variant: no negative text is stored, so onCreate reads null and setButtonsText
     * hides the cancel view.
     */
    public static PangoSimpleDialog newInstance(String text,
                                                 String positiveButtonText,
                                                 boolean isCloseVisible) {
        PangoSimpleDialog frag = new PangoSimpleDialog();
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        args.putBoolean(CLOSE_BUTTON_VISIBILITY, isCloseVisible);
        args.putBoolean(BUTTONS_VISIBILITY , true);
        args.putString(POSITIVE_BUTTON_TEXT,positiveButtonText);
        frag.setArguments(args);
        return frag;
    }

    /**
     * No-button variant: BUTTONS_VISIBILITY is false, so the whole button row is hidden and
     * setButtonsText is never called.
     */
    public static PangoSimpleDialog newInstance(String text,
                                                boolean isCloseVisible) {
        PangoSimpleDialog frag = new PangoSimpleDialog();
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        args.putBoolean(CLOSE_BUTTON_VISIBILITY, isCloseVisible);
        args.putBoolean(BUTTONS_VISIBILITY , false);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factories always set arguments; a key that a factory skipped reads back as a null
        // string or false.
        mText = getArguments().getString(TEXT);
        mCloseButtonVisibility = getArguments().getBoolean(CLOSE_BUTTON_VISIBILITY);
        mPositiveButtonText = getArguments().getString(POSITIVE_BUTTON_TEXT);
        mNegativeButtonText = getArguments().getString(NEGATIVE_BUTTON_TEXT);
        mButtonsVisibility = getArguments().getBoolean(BUTTONS_VISIBILITY , false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, which is why it is done here
        // rather than after the view is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside touches do not close the dialog, so it closes only through
        // onClick.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the host activity's inflater rather than the one passed in.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_textline, container, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_simple_text);
        textView.setText(mText);

        mButtonsContainer = (LinearLayout) view.findViewById(R.id.ll_dialog_buttons_container);

        mCloseButton = (ImageView) view.findViewById(R.id.iv_simple_close);
        mCloseButton.setOnClickListener(this);
        String closeAccessibility = StringsProvider.getInstance().getServerString("Accessibility_General_Close");
        mCloseButton.setContentDescription(closeAccessibility);


        mPositiveButton = (RelativeLayout) view.findViewById(R.id.rl_simple_approve);
        mPositiveButton.setOnClickListener(this);

        mPositive = (TextView) view.findViewById(R.id.tv_simple_approve);
        mNegative = (TextView) view.findViewById(R.id.tv_simple_cancel);
        mNegative.setOnClickListener(this);

        // The views were just assigned above; these setters dereference them, so they must run
        // after inflation.
        setCloseButtonVisibility(mCloseButtonVisibility);

        setButtonsVisibility(mButtonsVisibility);
        // Button texts are applied only when the row is visible, because a hidden row needs no
        // labels.
        if (mButtonsVisibility) {
            setButtonsText(mPositiveButtonText, mNegativeButtonText);
        }

        ((PangoActivity) getActivity()).dismissLoadingIndicator(TAG);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The close icon, the positive container and the negative text view are the only views
        // wired to this listener.
        switch (v.getId()) {
            case R.id.iv_simple_close:
                if (mSimpleDialogListener != null) {
                    mSimpleDialogListener.onSimpleDialogCloseClick(this);
                }
                break;
            case R.id.rl_simple_approve:
                if (mSimpleDialogListener != null) {
                    mSimpleDialogListener.onSimpleDialogPositiveClick(this);
                }
                break;
            case R.id.tv_simple_cancel:
                if (mSimpleDialogListener != null) {
                    mSimpleDialogListener.onSimpleDialogNegativeClick(this);
                }
                break;
            default:
                break;
        }
        // Every click dismisses, so onDismiss runs next and the listener gets two calls in order,
        // for example onSimpleDialogPositiveClick and then onSimpleDialogDismiss.
        dismiss();
    }

    /**
     * Also runs when the dialog is dismissed by code, so the listener hears about every dismissal,
     * not just clicks.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mSimpleDialogListener != null) {
            mSimpleDialogListener.onSimpleDialogDismiss(this);
        }
    }


    public void setListener(ISimpleDialogListener listener) {
        mSimpleDialogListener = listener;
    }

    /**
     * Works only after onCreateView has assigned mCloseButton; until then the field is null.
     */
    public void setCloseButtonVisibility(boolean visibility) {
        mCloseButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Same precondition as the close button: mButtonsContainer exists only after onCreateView.
     */
    public void setButtonsVisibility(boolean visibility) {
        mButtonsContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty or null text hides that button; positive hides its whole container, while negative
     * hides the text view, which is itself the click target.
     */
    public void setButtonsText(String positiveButtonText,
                               String negativeButtonText) {
        if (!TextUtils.isEmpty(positiveButtonText)) {
            mPositive.setText(positiveButtonText);
        } else {
            mPositiveButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            mNegative.setText(negativeButtonText);
        } else {
            mNegative.setVisibility(View.GONE);
        }
    }


}
