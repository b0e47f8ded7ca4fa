package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talberel.pangoandroid.R;

/**
 * Asks the user to approve joining a service: the service's name as the title, the approval text,
 * and approve and cancel buttons that tell the listener.
 */
public class ServiceRegistrationDialog extends DialogFragment {

    public interface IServiceRegistrationListener {
        void onRegister();

        void onCancel();
    }

    private IServiceRegistrationListener listener;

    public static ServiceRegistrationDialog newInstance(String title, String text, IServiceRegistrationListener listener) {
        ServiceRegistrationDialog dialog = new ServiceRegistrationDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("text"))
                .setPositiveButton(R.string.service_registration_approve, (d, which) -> {
                    if (listener != null) {
                        listener.onRegister();
                    }
                })
                .setNegativeButton(R.string.service_registration_cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
    }
}
