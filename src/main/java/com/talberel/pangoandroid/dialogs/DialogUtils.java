package com.talberel.pangoandroid.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.talberel.pangoandroid.R;

/**
 * Builds the older screens' standard alert dialogs: a bundle holds the title, the message (a
 * resource or a text) and the button texts, and the builder gets them with the buttons handing on
 * to an InputDialogListener. A title of -1 means no title.
 */
public class DialogUtils {

    private static final String CANCELABLE = "cancelable";
    private static final String TITLE = "title";
    private static final String MESSAGE_ID = "message_id";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";

    public interface InputDialogListener {
        void onOK();

        void onCancel();
    }

    public static Bundle getBasicBundle(boolean cancelable, int title, int message, int positiveButtonText) {
        Bundle b = getBasicBundle(cancelable, title, (String) null, positiveButtonText);
        b.putInt(MESSAGE_ID, message);
        return b;
    }

    public static Bundle getBasicBundle(boolean cancelable, int title, String message, int positiveButtonText) {
        Bundle b = new Bundle();
        b.putBoolean(CANCELABLE, cancelable);
        b.putInt(TITLE, title);
        b.putString(MESSAGE, message);
        b.putInt(POSITIVE, positiveButtonText);
        return b;
    }

    public static Bundle getBasicBundle(boolean cancelable, int title, int message, int positiveButtonText, int negativeButtonText) {
        Bundle b = getBasicBundle(cancelable, title, message, positiveButtonText);
        b.putInt(NEGATIVE, negativeButtonText);
        return b;
    }

    public static Bundle getBasicBundle(boolean cancelable, int title, String message, int positiveButtonText, int negativeButtonText) {
        Bundle b = getBasicBundle(cancelable, title, message, positiveButtonText);
        b.putInt(NEGATIVE, negativeButtonText);
        return b;
    }

    public static AlertDialog.Builder getDialogBuilder(Activity activity) {
        return new AlertDialog.Builder(activity);
    }

    public static void createStandardOk(Activity activity, Bundle b, AlertDialog.Builder builder, final InputDialogListener listener) {
        builder.setCancelable(b.getBoolean(CANCELABLE));
        if (b.getInt(TITLE, -1) > 0) {
            builder.setTitle(b.getInt(TITLE));
        }
        if (b.getString(MESSAGE) != null) {
            builder.setMessage(b.getString(MESSAGE));
        } else if (b.getInt(MESSAGE_ID) > 0) {
            builder.setMessage(activity.getString(b.getInt(MESSAGE_ID)));
        }
        builder.setPositiveButton(b.getInt(POSITIVE, R.string.ok_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onOK();
            }
        });
    }

    public static void createStandardOkCancel(Activity activity, Bundle b, AlertDialog.Builder builder, final InputDialogListener listener) {
        createStandardOk(activity, b, builder, listener);
        builder.setNegativeButton(b.getInt(NEGATIVE, R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
    }

    public static SimpleAlertDialog getOkDialog(int message, SimpleAlertDialog.ISimpleAlertDialogListener listener) {
        return SimpleAlertDialog.newInstance(-1, message, R.string.ok_action, listener);
    }

    public static SimpleAlertDialog getOkDialog(String message, SimpleAlertDialog.ISimpleAlertDialogListener listener) {
        return SimpleAlertDialog.newInstance(-1, message, R.string.ok_action, listener);
    }

    // The store screens' modal wait (one at a time, over the screen until hidden) and their
    // yes/no question.
    private static PleaseWaitDialog sModalWait;

    public static void showModalWait(androidx.fragment.app.FragmentManager fm, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideModalWait();
        sModalWait = PleaseWaitDialog.newInstance();
        sModalWait.show(fm, "modal_wait");
    }

    public static void hideModalWait() {
        if (sModalWait != null && sModalWait.getFragmentManager() != null) {
            sModalWait.dismissAllowingStateLoss();
        }
        sModalWait = null;
    }

    public static BinaryAlertDialog getYesNoDialog(int message, BinaryAlertDialog.IBinaryAlertDialogListener listener) {
        return BinaryAlertDialog.newInstance(-1, message, R.string.yes, R.string.no, listener);
    }
}
