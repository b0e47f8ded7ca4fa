package com.talberel.pangoandroid.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberel.pangoandroid.R;

/**
 * The older parking host's message: why a parking could not start, extend or end (a picture, a
 * title and words). Its button closes it, or offers the call that helps (the help desk, the
 * organization's support); the close button and Back only close it.
 */
public class ParkingMessageDialog extends PangoBaseDialog implements View.OnClickListener {

    public static final String TAG = ParkingMessageDialog.class.getSimpleName();

    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String ICON = "icon";
    private static final String MESSAGE = "message";

    /** What the message is about; the button of the ones that say NO_BUTTON is hidden. */
    public enum Messages {
        ALREADY_PARKING,
        PARKING_FAILURE,
        PARKING_FAILURE_NO_BUTTON,
        PARKING_WITHOUT_PAYMENT,
        END_PARKING_FAILURE,
        AUTHORIZED_ONLY,
        EXTENSION_FAILURE,
        ORGANIZATION_NOT_ALLOWED,
        CAR_NUMBER_AND_PHONE_NUMBER_ARE_NOT_BELONG_TO_THE_SAME_ACCOUNT
    }

    public interface IParkingMessage {
        void onParkingMessageButtonClicked(Messages message);

        void onParkingMessageClosed();
    }

    private IParkingMessage mListener;
    private Messages mMessage;

    public static ParkingMessageDialog newInstance(String title, String description, int icon, Messages message,
                                                   boolean isCancelable, PangoDialog.IOnDismissListener onDismissListener) {
        ParkingMessageDialog dialog = new ParkingMessageDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, description);
        args.putInt(ICON, icon);
        args.putSerializable(MESSAGE, message);
        dialog.setArguments(args);
        dialog.setCancelable(isCancelable);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    public void setListener(IParkingMessage listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_parking_message, container, false);
        mMessage = (Messages) requireArguments().getSerializable(MESSAGE);
        ((ImageView) view.findViewById(R.id.iv_parking_message_icon)).setImageResource(requireArguments().getInt(ICON));
        ((TextView) view.findViewById(R.id.tv_parking_message_title)).setText(requireArguments().getString(TITLE));
        ((TextView) view.findViewById(R.id.tv_parking_message_description)).setText(requireArguments().getString(DESCRIPTION));
        TextView button = view.findViewById(R.id.tv_parking_message_button);
        switch (mMessage) {
            case PARKING_FAILURE_NO_BUTTON:
                button.setVisibility(View.GONE);
                break;
            case PARKING_FAILURE:
            case CAR_NUMBER_AND_PHONE_NUMBER_ARE_NOT_BELONG_TO_THE_SAME_ACCOUNT:
            case ORGANIZATION_NOT_ALLOWED:
                button.setText(R.string.parking_message_call);
                break;
            default:
                button.setText(R.string.parking_message_ok);
                break;
        }
        button.setOnClickListener(this);
        view.findViewById(R.id.iv_parking_message_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            if (v.getId() == R.id.tv_parking_message_button) {
                mListener.onParkingMessageButtonClicked(mMessage);
            } else {
                mListener.onParkingMessageClosed();
            }
        }
        dismiss();
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_dialog_parking_message;
    }

    @Override
    public boolean onDialogBackPressed() {
        if (mListener != null) {
            mListener.onParkingMessageClosed();
        }
        return false;
    }
}
