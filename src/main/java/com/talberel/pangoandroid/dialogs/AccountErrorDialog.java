package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;

/**
 * Tells the user that the account can't be used as it is (arguments "text" and "analytics_string",
 * the screen name reported to analytics), with an OK button that closes it.
 */
public class AccountErrorDialog extends PBaseDialog<ViewModel> {

    public static final String TAG = AccountErrorDialog.class.getSimpleName();

    /** The older parking host's form: the account error in the app's own words. */
    public static AccountErrorDialog newInstance(String analyticsString) {
        return newInstance(com.talberel.pangoandroid.App.getContext().getString(R.string.account_error_text), analyticsString);
    }

    /** A popup over the screen, or a full-screen dialog. */
    public void setIsShowAsPopup(boolean showAsPopup) {
        fullScreen = !showAsPopup;
    }

    public static AccountErrorDialog newInstance(String text, String analyticsString) {
        AccountErrorDialog dialog = new AccountErrorDialog();
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putString("analytics_string", analyticsString);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Class<ViewModel> getViewModelClass() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        View view = inflater.inflate(R.layout.dialog_simple, container, false);
        view.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(args.getString("text"));
        TextView ok = view.findViewById(R.id.dialog_positive);
        ok.setText(text("AppGeneral_OkAction", R.string.ok_action));
        ok.setOnClickListener(v -> closeDialog());
        view.findViewById(R.id.dialog_negative).setVisibility(View.GONE);
        if (args.getString("analytics_string") != null) {
            firebaseAnalytics.logEvent(args.getString("analytics_string"));
        }
        return view;
    }

    /** The server's text for the key, or the app's own while the server strings are not loaded. */
    private String text(String key, int fallback) {
        String text = stringsProvider.getString(key);
        return text == null || text.isEmpty() ? getString(fallback) : text;
    }
}
