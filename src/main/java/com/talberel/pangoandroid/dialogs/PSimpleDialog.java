package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.base.broadcastevent.EventManager;
import com.talberel.pangoandroid.entities.DialogData;

/**
 * The app's message dialog, drawn from a DialogData (argument "dialog_data"): title, message, an
 * optional icon and up to two buttons (an empty text hides a button). Each answer is sent as a
 * "simple_dialog" event carrying the SimpleDialogAction's ordinal and the dialog's key, so the
 * screen or view model that asked can react; the permission settings dialog's answer is sent as
 * "permissions_settings" (positive or not), which the screens that show it listen to.
 */
public class PSimpleDialog extends PBaseDialog<ViewModel> implements View.OnClickListener {

    public static final String TAG = PSimpleDialog.class.getSimpleName();

    /** The answer reported; senders and listeners rely on this order (ordinals). */
    public enum SimpleDialogAction {
        POSITIVE,
        NEGATIVE,
        DISMISS
    }

    private DialogData dialogData;

    /** Set once an answer was reported, so closing the dialog after it does not report DISMISS too. */
    private boolean answered;

    public static PSimpleDialog newInstance(DialogData dialogData) {
        PSimpleDialog dialog = new PSimpleDialog();
        Bundle args = new Bundle();
        args.putSerializable("dialog_data", dialogData);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Class<ViewModel> getViewModelClass() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            dialogData = (DialogData) getArguments().getSerializable("dialog_data");
        }
        cancelable = dialogData == null || dialogData.isCancelable();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_simple, container, false);
        TextView title = view.findViewById(R.id.dialog_title);
        TextView message = view.findViewById(R.id.dialog_message);
        ImageView icon = view.findViewById(R.id.dialog_icon);
        TextView positive = view.findViewById(R.id.dialog_positive);
        TextView negative = view.findViewById(R.id.dialog_negative);
        if (dialogData != null) {
            show(title, dialogData.getTitle());
            show(message, dialogData.isHtmlMessage() && dialogData.getMessage() != null
                    ? Html.fromHtml(dialogData.getMessage(), Html.FROM_HTML_MODE_COMPACT) : dialogData.getMessage());
            show(positive, dialogData.getPositiveText());
            show(negative, dialogData.getNegativeText());
            if (dialogData.getPositiveColor() != 0) {
                positive.setTextColor(dialogData.getPositiveColor());
            }
            if (dialogData.getNegativeColor() != 0) {
                negative.setTextColor(dialogData.getNegativeColor());
            }
            if (dialogData.isShowIcon() && dialogData.getIconRes() != 0) {
                icon.setImageResource(dialogData.getIconRes());
                icon.setVisibility(View.VISIBLE);
            }
        }
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        return view;
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public DialogData getDialogData() {
        return dialogData;
    }

    @Override
    public void onClick(View view) {
        report(view.getId() == R.id.dialog_positive ? SimpleDialogAction.POSITIVE : SimpleDialogAction.NEGATIVE);
        if (dialogData == null || dialogData.isDismissOnAction()) {
            closeDialog();
        }
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!answered) {
            report(SimpleDialogAction.DISMISS);
        }
    }

    private void report(SimpleDialogAction action) {
        answered = answered || action != SimpleDialogAction.DISMISS;
        if (getContext() != null && dialogData != null && "dialog_settings_permission".equals(dialogData.getDialogKey())) {
            // the settings dialog answers the screen that asked under the name it listens to
            EventManager.getInstance().createEvent("permissions_settings")
                    .putExtra("simple_dialog_action", action == SimpleDialogAction.POSITIVE).build()
                    .send(getContext().getApplicationContext());
        } else if (getContext() != null) {
            EventManager.getInstance().createEvent("simple_dialog")
                    .putExtra("simple_dialog_action", action.ordinal())
                    .putExtra("simple_dialog_action_type", dialogData != null ? dialogData.getDialogKey() : "")
                    .build()
                    .send(getContext().getApplicationContext());
        }
    }
}
