/*
 * Shows a BluetoothSelectionView inside a screen with a toolbar and a save button, and reports the
 * user's pick to a listener. The view's callbacks keep the last chosen device and its two flags.
 * The save button makes the view save, forwards those values to the listener, and then goes back.
 * Each onResume takes the currently selected device as the baseline, and the button is enabled
 * only when the chosen device differs from it. If the user declines to turn Bluetooth on, the flag
 * set in onActivityResult makes the next onResume leave the screen.
 */
package com.talberel.pangoandroid.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.PangoFragment;
import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.zazti.bluetooth.BluetoothSelectionView;
import com.talberel.pangoandroid.zazti.bluetooth.PBluetoothDevice;

public class BluetoothFragment extends PangoFragment implements PToolbar.ToolbarBackClickListener {

    public final static String TAG = BluetoothFragment.class.getSimpleName();

    private BluetoothSelectionView mSelectionView;
    /**
     * Receiver of the final choice; it must be set through setDeviceSelectionListener before save
     * is clicked, because the click handler calls it without a null check.
     */
    private BluetoothSelectionView.BluetoothSelectionViewEvents mDeviceSelectionListener;
    private TextView mConfirmButton;
    /**
     * Device from the view's latest onDeviceChosen callback; it stays null until that callback
     * fires.
     */
    private PBluetoothDevice mChosenDevice;
    /**
     * Baseline taken on each resume; setConfirmButton compares the chosen device against it.
     */
    private PBluetoothDevice mOriginalDevice;
    private boolean mPermissionDenied;
    private PToolbar mToolbar;
    private boolean mIsFirstTimeSelection;
    private boolean mIsDeviceChanged;


    public static BluetoothFragment newInstance() {
        return new BluetoothFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is inflated, so the fragment shows no view.
        if (null == container)
            return null;
        new Utils().hideKeyboard(getActivity());
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_bluetooth, container, false);
        mToolbar = (PToolbar) view.findViewById(R.id.toolbar);
        initToolBar();
        mConfirmButton = (TextView) view.findViewById(R.id.tv_bluetooth_accept_btn);
        mConfirmButton.setText(StringsProvider.getInstance().getServerString("Zazti_BlueTooth_DefentionScreen_SaveButton"));
        // Hidden until onUpdatedList reports a valid list.
        mConfirmButton.setVisibility(View.GONE);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectionView.save();
                // Forwards the device and flags from the last onDeviceChosen call. If none came,
                // that is null, false and false.
                mDeviceSelectionListener.onDeviceChosen(mChosenDevice, mIsFirstTimeSelection, mIsDeviceChanged);
                getActivity().onBackPressed();
            }
        });
        mSelectionView = new BluetoothSelectionView(getContext(),
                false,
                StringsProvider.getInstance().getServerString("Zazti_BlueTooth_DefentionScreen_Info"),
                StringsProvider.getInstance().getServerString("Zazti_BlueTooth_DefentionScreen_Title"),
                new BluetoothSelectionView.BluetoothSelectionViewEvents() {
            @Override
            public void onBluetoothEnabled() {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 1 is what onActivityResult matches to tell whether Bluetooth was
                // enabled.
                startActivityForResult(enableBtIntent, 1);
            }

            @Override
            public void onUpdatedList(boolean valid) {
                // Only reachability of the button changes here; enabled state and colour are
                // handled by setConfirmButton.
                if (valid)
                    mConfirmButton.setVisibility(View.VISIBLE);
                else
                    mConfirmButton.setVisibility(View.GONE);
            }

            @Override
            public void onDeviceChosen(PBluetoothDevice device, boolean isFirstTimeSelection, boolean isDeviceChanged) {
                setConfirmButton(device);
                mChosenDevice = device;
                mIsFirstTimeSelection = isFirstTimeSelection;
                mIsDeviceChanged = isDeviceChanged;
            }
        });
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.fragment_bluetooth_container);
        // The selection view fills the container in both width and height.
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.addView(mSelectionView, params);
        return view;
    }

    /**
     * Enables save only when the chosen device differs from the baseline, using
     * PBluetoothDevice.equals. Examples: both null disables it; baseline null with device X
     * enables it; baseline X with null enables it (clearing the choice); baseline X with X
     * disables it; baseline X with Y enables it.
     */
    private void setConfirmButton(PBluetoothDevice device) {
        if (mOriginalDevice == null && device == null)
            setConfirmButtonDisable();
        else if (mOriginalDevice == null)
            setConfirmButtonEnabled();
        else if (device == null)
            setConfirmButtonEnabled();
        else if (mOriginalDevice.equals(device))
            setConfirmButtonDisable();
        else
            setConfirmButtonEnabled();
    }

    private void setConfirmButtonEnabled() {
        mConfirmButton.setBackgroundResource(R.drawable.bg_rounded_blue);
        mConfirmButton.setEnabled(true);
    }

    private void setConfirmButtonDisable() {
        mConfirmButton.setBackgroundResource(R.drawable.bg_rounded_gray);
        mConfirmButton.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume on return from the enable-Bluetooth dialog, so a
        // refusal makes the screen close right away.
        if (mPermissionDenied)
            getActivity().onBackPressed();
        else {
            mSelectionView.startFetchingBluetoothData();
            // Read after fetching starts. Each resume resets the baseline and disables save, so an
            // earlier unsaved change no longer counts as a difference.
            mOriginalDevice = mSelectionView.getSelectedDevice();
            setConfirmButtonDisable();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the enable-Bluetooth request started in onBluetoothEnabled is handled; other
        // request codes are ignored.
        if (requestCode == 1)
            if (resultCode == Activity.RESULT_OK) {
                PangoLogger.i(TAG, "user enabled bluetooth");
                // Bluetooth is on now, so the device data is fetched again.
                mSelectionView.startFetchingBluetoothData();
            } else {
                PangoLogger.i(TAG, "user didn't enable bluetooth");
                mPermissionDenied = true;
            }
    }

    public void setDeviceSelectionListener(BluetoothSelectionView.BluetoothSelectionViewEvents mDeviceSelectionListener) {
        this.mDeviceSelectionListener = mDeviceSelectionListener;
    }

    @Override
    public int getGoogleAnalyticsName() {
        return R.string.ga_fragment_bluetooth;
    }

    @Override
    public boolean shouldReportGAScreenName() {
        return true;
    }

    @Override
    public void initToolBar() {
        // Small toolbar with only the back button shown; its clicks route to onBackClicked.
        mToolbar.setViewState(PToolbar.ToolbarViewState.SMALL);
        mToolbar.setToolbarTitle(StringsProvider.getInstance().getServerString("SettingsScreen_ZaztiBluetooth"));
        mToolbar.setInfoButtonVisibility(false);
        mToolbar.setBackButtonVisibility(View.VISIBLE);
        mToolbar.setMenuButtonVisibility(View.GONE);
        mToolbar.setBackClickListener(this);
    }

    @Override
    public void onBackClicked() {
        getActivity().onBackPressed();
    }
}
