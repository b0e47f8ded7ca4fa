package com.talberel.pangoandroid.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.requests.interfaces.IEndDialogListner;
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger;

/**
 * The older screens' dialog frame: the given content under an X button that closes the dialog and
 * tells the close listener. The name says which dialog it is in the log. An extended parking's end
 * dialog hands in its listener too, which has no callbacks to make.
 */
public class CloseableDialog extends Dialog {

    public interface IOnCloseListener {
        void onCloseClicked();
    }

    private final String mName;
    private IOnCloseListener mOnCloseListener;

    public CloseableDialog(Context context, View content, String name) {
        this(context, content, name, null);
    }

    public CloseableDialog(Context context, View content, String name, IEndDialogListner endDialogListener) {
        super(context);
        mName = name;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup frame = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_closeable, null);
        ((ViewGroup) frame.findViewById(R.id.closeable_dialog_content)).addView(content);
        frame.findViewById(R.id.closeable_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLogger.info("CloseableDialog", "closed " + mName, null, null, PLogger.LogService.THIRD_PARTY_LOG);
                if (mOnCloseListener != null) {
                    mOnCloseListener.onCloseClicked();
                }
                dismiss();
            }
        });
        setContentView(frame);
    }

    public void setOnCloseListener(IOnCloseListener listener) {
        mOnCloseListener = listener;
    }
}
