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
 * Shows the message of a failed server call, with an OK button and a button that calls the help
 * desk through the host activity (IServerErrorMessage).
 */
public class ServerErrorDialog extends PBaseDialog<ViewModel> implements View.OnClickListener {

    public static final String TAG = ServerErrorDialog.class.getSimpleName();

    /** The host that can put the user through to the help desk. */
    public interface IServerErrorMessage {
        void openHelpDesk();
    }

    public static ServerErrorDialog newInstance(String message) {
        ServerErrorDialog dialog = new ServerErrorDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Class<ViewModel> getViewModelClass() {
        return null;
    }

    public String getMessage() {
        return getArguments() != null ? getArguments().getString("message") : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_simple, container, false);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(text("AppGeneral_Error", R.string.error_title));
        ((TextView) view.findViewById(R.id.dialog_message)).setText(getMessage());
        TextView ok = view.findViewById(R.id.dialog_positive);
        ok.setText(text("AppGeneral_OkAction", R.string.ok_action));
        ok.setOnClickListener(this);
        TextView helpDesk = view.findViewById(R.id.dialog_negative);
        helpDesk.setText(getString(R.string.call_help_desk));
        helpDesk.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_negative && getActivity() instanceof IServerErrorMessage) {
            ((IServerErrorMessage) getActivity()).openHelpDesk();
        }
        closeDialog();
    }

    /** The server's text for the key, or the app's own while the server strings are not loaded. */
    private String text(String key, int fallback) {
        String text = stringsProvider.getString(key);
        return text == null || text.isEmpty() ? getString(fallback) : text;
    }
}
