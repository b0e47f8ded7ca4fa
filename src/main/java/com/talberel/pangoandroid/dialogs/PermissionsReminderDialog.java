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
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.entities.PermissionDialogData;

/**
 * Reminds the user of the permissions the app still lacks (shown by the main parking screen). The
 * positive button sends the permissions_settings event with the reminder's tag (695), on which the
 * screen opens the app's permission settings; the other buttons only close it.
 */
public class PermissionsReminderDialog extends PBaseDialog<ViewModel> implements View.OnClickListener {

    public static final String TAG = PermissionsReminderDialog.class.getSimpleName();

    /** The tag the screens open the permission settings on whatever the answer. */
    private static final int PERMISSIONS_REMINDER_TAG = 695;

    public static PermissionsReminderDialog newInstance(String title, String text, String positive, String negative,
                                                        String never, PermissionDialogData data) {
        PermissionsReminderDialog dialog = new PermissionsReminderDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        args.putString("positive", positive);
        args.putString("negative", negative);
        args.putString("never", never);
        args.putSerializable("permission_dialog_data", data);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Class<ViewModel> getViewModelClass() {
        return null;
    }

    @Override
    public boolean shouldShowTitle() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dlg_permissions_reminder, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.tv_permissions_reminder_title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.tv_permissions_reminder_text)).setText(args.getString("text"));
        setButton(view, R.id.tv_permissions_reminder_positive, args.getString("positive"));
        setButton(view, R.id.tv_permissions_reminder_negative, args.getString("negative"));
        setButton(view, R.id.tv_permissions_reminder_never, args.getString("never"));
    }

    private void setButton(View root, int id, String text) {
        TextView button = root.findViewById(id);
        if (text != null && !text.isEmpty()) {
            button.setText(text);
        }
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_permissions_reminder_positive) {
            EventManager.getInstance().createEvent("permissions_settings")
                    .putExtra("permissions_settings_tag", String.valueOf(PERMISSIONS_REMINDER_TAG))
                    .putExtra("simple_dialog_action", true)
                    .build()
                    .send(requireContext().getApplicationContext());
        }
        dismiss();
    }
}
