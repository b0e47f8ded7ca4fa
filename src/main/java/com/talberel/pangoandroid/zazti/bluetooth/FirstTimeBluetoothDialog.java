/*
 * Dialog that lets the user pick a Bluetooth device from an embedded BluetoothSelectionView. The
 * view reports each pick through onDeviceChosen, which records the choice and restyles the confirm
 * button by comparing it with the device that was selected when the dialog resumed. Confirming
 * saves the view's selection, then passes the choice to the device-selection listener, or calls
 * the positive action when nothing was chosen; declining calls the negative action. When Bluetooth
 * has to be switched on, the system enable request is launched, and its result either restarts
 * fetching or backs out of the activity.
 */
package com.talberel.pangoandroid.zazti.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.dialogs.PangoBaseDialog;
import com.talberel.pangoandroid.dialogs.PangoDialog;

public class FirstTimeBluetoothDialog extends PangoBaseDialog implements View.OnClickListener, BluetoothSelectionView.BluetoothSelectionViewEvents {

    public static final String TAG = FirstTimeBluetoothDialog.class.getSimpleName();

    /**
     * Receives the final choice on confirm; it must be set through setDeviceSelectionListener
     * before the user confirms with a chosen device, since it is called without a null check.
     */
    private BluetoothSelectionView.BluetoothSelectionViewEvents mDeviceSelectionListener;
    private TextView mConfirmBtn;
    private BluetoothSelectionView mSelectionView;
    /**
     * Selection read from the view in onResume; it is the baseline that decides whether the
     * confirm button looks enabled.
     */
    private PBluetoothDevice mOriginalDevice;
    /**
     * Latest values from onDeviceChosen, kept until confirm passes them on unchanged.
     */
    private PBluetoothDevice mChosenDevice;
    private boolean mIsFirstTimeSelection;
    private boolean mIsDeviceChanged;
    private IBluetoothDialogButtonsListener mBluetoothDialogListener;

    public static FirstTimeBluetoothDialog newInstance(PangoDialog.IOnDismissListener dismissListener, IBluetoothDialogButtonsListener userDecision){
        FirstTimeBluetoothDialog dialog = new FirstTimeBluetoothDialog();
        dialog.setOnDismissListener(dismissListener);
        dialog.setAlertDialogListener(userDecision);;

        return dialog;
    }
    public void setAlertDialogListener(IBluetoothDialogButtonsListener listener) {
        this.mBluetoothDialogListener = listener;
    }
    public void setDeviceSelectionListener(BluetoothSelectionView.BluetoothSelectionViewEvents deviceSelectionListener){
        mDeviceSelectionListener = deviceSelectionListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bluetooth_fragment_ft, container, false);

        // description text
        TextView descriptionTextView =  (TextView) view.findViewById(R.id.dialog_bt_description);
        descriptionTextView.setText(
                StringsProvider.getInstance().getServerString("Zazti_BlueTooth_Popup_DeviceSelect_Comment"));

        mConfirmBtn =  (TextView) view.findViewById(R.id.dialog_bt_accept_btn);
        TextView cancelBtn =  (TextView) view.findViewById(R.id.dialog_bt_reject_btn);
        cancelBtn.setText(StringsProvider.getInstance().getServerString("Zazti_BlueTooth_Popup_NoThanksButton"));

        mConfirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // The dialog registers itself as the view's event listener, so enable requests and picks
        // come back to the methods below.
        mSelectionView = new BluetoothSelectionView(getContext(), true,
                StringsProvider.getInstance().getServerString("Zazti_BlueTooth_Android_Popup_ChooseDevice_Info"),
                StringsProvider.getInstance().getServerString("Zazti_BlueTooth_Popup_ChooseDevice_Title"), this);

        FrameLayout placeHolder = (FrameLayout) view.findViewById(R.id.dialog_bt_devices_list_place_holder);

        placeHolder.addView(mSelectionView);

        return view;
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_dialog_fragment_bluetooth_first_time_offer;
    }

    @Override
    public boolean onDialogBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching starts before the current selection is read as the baseline, and the baseline
        // is read again on every resume; the button always starts in its disabled look.
        mSelectionView.startFetchingBluetoothData();
        mOriginalDevice = mSelectionView.getSelectedDevice();
        setConfirmButtonDisable();
    }

    /**
     * Gives the enabled look only when the pick differs from the baseline. Null with null stays
     * disabled. A pick with no baseline enables, and so does a cleared pick when a baseline
     * exists. Two devices compare by address, so the same address keeps the button disabled.
     */
    private void setConfirmButton(PBluetoothDevice currentDevice){

        /*
        * Set Confirm button disabled if none of device is Selected or
        * there is no change in the selected devices
        */
        if((mOriginalDevice == null && currentDevice ==null)){
            setConfirmButtonDisable();
        }
        else if(mOriginalDevice == null){
            setConfirmButtonEnabled();
        }
        else if(currentDevice == null){
            setConfirmButtonEnabled();
        }
        else{
            // This resolves to PBluetoothDevice.equals(PBluetoothDevice), which compares
            // addresses.
            if(mOriginalDevice.equals(currentDevice)){
                setConfirmButtonDisable();
            }else{
                setConfirmButtonEnabled();
            }
        }
    }

    private void setConfirmButtonEnabled(){
        mConfirmBtn.setBackgroundResource(R.drawable.bg_blue_button_small_drawable);
        mConfirmBtn.setTextColor(getResources().getColor(R.color.white));
        mConfirmBtn.setText(StringsProvider.getInstance().getServerString("Zazti_BlueTooth_Popup_ChooseDevice_ConfirmButton"));

    }
    /**
     * Only restyles and relabels the button; its click listener stays attached, so pressing it
     * still runs the accept branch of onClick.
     */
    private void setConfirmButtonDisable(){
        mConfirmBtn.setBackgroundResource(R.drawable.bg_grey_button_small_drawable);
        mConfirmBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_one));
        mConfirmBtn.setText(
                StringsProvider.getInstance().getServerString("Zazti_BlueTooth_Popup_RemindMeNextParkingButton"));

    }

    @Override
    public void onBluetoothEnabled() {
        // Request code 1 here is the code onActivityResult checks for.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 1);
    }

    @Override
    public void onUpdatedList(boolean isNotEmpty) {

    }

    @Override
    public void onDeviceChosen(PBluetoothDevice device, boolean isFirstTimeSelection, boolean isDeviceChanged) {
        mChosenDevice = device;
        mIsFirstTimeSelection = isFirstTimeSelection;
        mIsDeviceChanged = isDeviceChanged;
        setConfirmButton(device);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                PangoLogger.i(TAG, "user enabled bluetooth");
                mSelectionView.startFetchingBluetoothData();
            } else {
                PangoLogger.i(TAG, "user didn't enable bluetooth");
                // Declining to enable Bluetooth triggers the host activity's back handling.
                getActivity().onBackPressed();
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_bt_accept_btn:
                // The view's selection is saved before any listener is notified, whether or not a
                // device was chosen.
                mSelectionView.save();
                if(mChosenDevice != null){
                    mDeviceSelectionListener.onDeviceChosen(mChosenDevice, mIsFirstTimeSelection, mIsDeviceChanged);
                }else{
                    // When no device was picked, confirm is reported as the positive action
                    // instead of a device choice.
                    mBluetoothDialogListener.onFirstTimeBluetoothPositiveAction();
                }
                dismiss();
                break;
            case R.id.dialog_bt_reject_btn:
                mBluetoothDialogListener.onFirstTimeBluetoothNegativeAction();
                dismiss();
                break;
        }
    }

    /**
     * Receives the confirm-without-device and reject decisions from onClick.
     */
    public interface IBluetoothDialogButtonsListener {
        /**
         * Called when user clicked on the positive button
         */
        public void onFirstTimeBluetoothPositiveAction();

        /**
         * Called when user clicked on the negative button
         */
        public void onFirstTimeBluetoothNegativeAction();
    }
}
