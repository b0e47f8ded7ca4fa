/*
 * Shows a fixed approval dialog from the dialog_pp_approve layout inside a CloseableDialog. It
 * carries no data in its arguments bundle. The back key cancels it and consumes the event, the
 * same way the other dialogs here handle back.
 */
package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talberel.pangoandroid.R;

public class PinkParkApproveDialog extends PangoDialog
{

    private CloseableDialog mDialog;
    private ViewGroup mRoot;

    public static PinkParkApproveDialog newInstance()
    {
        PinkParkApproveDialog f = new PinkParkApproveDialog();

        Bundle args = new Bundle();

        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        getArguments();

        mRoot = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.dialog_pp_approve, null);
        Button okButton = (Button) mRoot.findViewById(R.id.dialog_pp_approve_ok);

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
            }
        });

        // The string is the tag given to CloseableDialog for this dialog.
        mDialog = new CloseableDialog(getActivity(), mRoot, "dialog_pp_approve");

        mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });

        return mDialog;
    }

    /**
     * No analytics name resource exists for this dialog; -1 is returned.
     */
    @Override public int getGoogleAnalyticsName()
    {
        return -1;
    }
}
