/*
 * A screen section that lists the phone's paired Bluetooth devices, sorted by name, and lets the
 * user check one as the preference device. The choice is held in mSelectedDevice and starts as the
 * manager's saved preference device. Each click toggles the choice, reports it to the
 * BluetoothSelectionViewEvents listener and rebuilds the list. Nothing is stored until save()
 * writes the choice through BluetoothManagerImpl and posts a
 * PreferenceBluetoothDeviceStateChangedEvent for BluetoothMonitor. The list stays hidden until
 * startFetchingBluetoothData loads it.
 */
package com.talberel.pangoandroid.zazti.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberel.pangoandroid.PangoLogger;
import com.talberel.pangoandroid.managers.bluetooth.BluetoothManagerImpl;
import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.adapters.BluetoothDevicesAdapter;
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class BluetoothSelectionView extends RelativeLayout implements AdapterView.OnItemClickListener {
    public static final String TAG = BluetoothSelectionView.class.getSimpleName();
    private BluetoothDevicesAdapter mAdapter;

    private ListView mListView;
    private TextView mListTitle;
    private List<PBluetoothDevice> mListBluetoothDevices;
    private ViewGroup mListLayout;
    private ViewGroup mRoot;
    /**
     * Index of the checked row in the sorted list, or -1 when none is checked. showSelectedDevice
     * sets it during a rebuild and onItemClick sets it after a click, and both give the same index
     * because both use the same sorted order.
     */
    private int mCurrentCheckedItem = -1;

    private EventBus mBus;

    private PBluetoothDevice mSelectedDevice;

    private BluetoothSelectionViewEvents mListener;
    private View mListDividerTop;
    private View mListDividerBottom;


    /* Public Zone */

    public BluetoothSelectionView(Context context, boolean showCarImage, String title, String emptyListString, BluetoothSelectionViewEvents listener) {
        super(context);
        mListener = listener;
        init(context, title, emptyListString, showCarImage);
    }

    /**
     * This constructor does not call init, so no layout is inflated and no views, adapter or
     * listener are set.
     */
    public BluetoothSelectionView(Context context) {
        super(context);
    }

    /* Private Zone */

    private void init(Context context, String title, String emptyListString, boolean showCarImage) {
        mBus = EventBus.getDefault();
        mListBluetoothDevices = new ArrayList<PBluetoothDevice>();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // layout is inflated only outside of edit mode
        if (!(this.isInEditMode())) {
            mRoot = (ViewGroup) inflater.inflate(R.layout.bluetooth_selection_view, this, true);
        }

        // The saved preference device is null when none was saved or when it is no longer paired,
        // so no row starts checked in either case.
        mSelectedDevice = BluetoothManagerImpl.INSTANCE.getPreferenceDevice();

        initializeViews(title, emptyListString, showCarImage);
    }

    private void initializeViews(String title, String emptyListString, boolean showCarImage) {
        TextView viewTitleTextView = (TextView) mRoot.findViewById(R.id.bluetooth_selection_view_title_text_view);
        viewTitleTextView.setText(title);

        mListTitle = (TextView) mRoot.findViewById(R.id.bluetooth_list_title_text_view);
        // The list title starts with the empty-list text. updatePairedDevicesList shows or hides
        // it depending on whether there are paired devices.
        mListTitle.setText(emptyListString);

        initList();
    }

    private void initList() {
        mListLayout = (ViewGroup) mRoot.findViewById(R.id.bluetooth_list_layout);
        mListView = (ListView) mRoot.findViewById(R.id.bluetooth_list_view);

        mAdapter = new BluetoothDevicesAdapter();
        // The adapter gets its own copy of the list, which is empty at this point, so clearing
        // mListBluetoothDevices during a rebuild does not change what the adapter already holds.
        mAdapter.setData(new ArrayList<PBluetoothDevice>(mListBluetoothDevices));

        mListDividerTop = findViewById(R.id.divider_top);
        mListDividerBottom = findViewById(R.id.divider_bottom);

        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);
        setEmptyListView();
        mListView.setOnItemClickListener(this);
        // The list stays hidden until the first updatePairedDevicesList call makes it visible.
        mListLayout.setVisibility(INVISIBLE);
    }

    private void setEmptyListView() {
        LinearLayout emptyView = (LinearLayout) mRoot.findViewById(R.id.bluetooth_empty_list_view);
        TextView emptyViewTitleTextView = (TextView) mRoot.findViewById(R.id.bluetooth_empty_list_view_title);
        emptyViewTitleTextView.setText(StringsProvider.getInstance().getServerString(
                "Zazti_BlueTooth_DefentionScreen_NotFoundTitle"));

        TextView emptyViewSubtitleTextView = (TextView) mRoot.findViewById(R.id.bluetooth_empty_list_view_subtitle);
        emptyViewSubtitleTextView.setText(StringsProvider.getInstance().getServerString(
                "Zazti_BlueTooth_DefentionScreen_NotFoundSubTitle"));

        // The ListView shows this view in place of rows whenever the adapter has no items.
        mListView.setEmptyView(emptyView);
    }

    private void onBluetoothDeviceDefined(PBluetoothDevice newDevice) {
        PangoLogger.i(TAG, "onBluetoothDeviceDefined");
        // The history holds the id from the last save, or null if nothing was ever saved. For
        // example, with a history of "A", clicking a device with id "B" gives changed=true and
        // first=false, and clicking "A" gives false for both.
        String oldDeviceId = BluetoothManagerImpl.INSTANCE.getPreferenceDeviceHistory();
        boolean isDeviceChanged = false;
        boolean isFirstTimeSelection = false;
        if (oldDeviceId != null) {
            if (!oldDeviceId.equals(newDevice.getId())) {
                isDeviceChanged = true;
            }
        } else {
            isFirstTimeSelection = true;
            isDeviceChanged = true;
        }

        mSelectedDevice = newDevice;

        // The listener learns of the choice before anything is stored. save() is what stores it.
        mListener.onDeviceChosen(newDevice, isFirstTimeSelection, isDeviceChanged);
        updatePairedDevicesList();
    }

    private void onBluetoothDeviceRemoved() {
        PangoLogger.i(TAG, "onBluetoothDeviceRemoved");
        mSelectedDevice = null;
        // A null device with both flags false tells the listener that the selection was cleared.
        mListener.onDeviceChosen(null, false, false);
        updatePairedDevicesList();
    }


    /* Public Zone */

    public void startFetchingBluetoothData() {
        // Bluetooth fetch procedure
        if (!BluetoothUtils.isEnabled()) {
            // When Bluetooth is off the list is not loaded here and only the listener is told.
            mListener.onBluetoothEnabled();
        } else {
            PangoLogger.i(TAG, "bluetooth is already enable");
            updatePairedDevicesList();
        }
    }

    private void showSelectedDevice(List<PBluetoothDevice> listBluetoothDevices) {

        // Only a row that equals the selected device is flagged. If nothing matches,
        // mCurrentCheckedItem keeps its previous value.
        if (mSelectedDevice != null) {
            for (int i = 0; i < listBluetoothDevices.size(); i++) {
                if (listBluetoothDevices.get(i).equals(mSelectedDevice)) {
                    listBluetoothDevices.get(i).setIsPreferredDevice(true);
                    mCurrentCheckedItem = i;
                }
            }
        }
    }

    public PBluetoothDevice getSelectedDevice() {
        return mSelectedDevice;
    }

    private void updatePairedDevicesList() {

        if (mAdapter != null) {
            mListBluetoothDevices.clear();
            Set<PBluetoothDevice> pairedDevices = BluetoothManagerImpl.INSTANCE.getPairedDevices();
            // getPairedDevices returns null when there is no adapter or no bonded device, and this
            // check covers both cases.
            if (BluetoothManagerImpl.INSTANCE.isTherePairedDevices(pairedDevices)) {
                mListTitle.setVisibility(VISIBLE);
                mListBluetoothDevices.addAll(pairedDevices);
                // Sorting fixes the row order, so a click position, the adapter index and
                // mCurrentCheckedItem all refer to the same device.
                Collections.sort(mListBluetoothDevices, new Comparator<PBluetoothDevice>() {
                    @Override
                    public int compare(PBluetoothDevice object1, PBluetoothDevice object2) {
                        int retVal = 0;
                        try {
                            // compareTo throws when either name is null. For example, "Car"
                            // against a null name throws, and the catch returns -1.
                            retVal = object1.getName().compareTo(object2.getName());
                        } catch (NullPointerException e) {
                            // devices without a name are placed after named devices
                            retVal = object1.getName() == null ? (object2.getName() == null ? 0 : 1) : -1;
                        }
                        return retVal;
                    }
                });

                showSelectedDevice(mListBluetoothDevices);
            } else {
                mListTitle.setVisibility(INVISIBLE);
            }

            // A copy is passed again, so the next clear() on the field does not empty the
            // adapter's rows.
            mAdapter.setData(new ArrayList<PBluetoothDevice>(mListBluetoothDevices));
            mListLayout.setVisibility(VISIBLE);
            mListener.onUpdatedList(mListBluetoothDevices.size() > 0);
        } else {
            mListLayout.setVisibility(INVISIBLE);
        }

        // For example, 0 rows show no dividers, 1 or 2 rows show only the top one, and 3 or more
        // rows show both.
        if (mListBluetoothDevices.size() == 0) {
            mListDividerTop.setVisibility(INVISIBLE);
            mListDividerBottom.setVisibility(INVISIBLE);
        } else if (mListBluetoothDevices.size() <= 2) {
            mListDividerTop.setVisibility(VISIBLE);
            mListDividerBottom.setVisibility(INVISIBLE);
        } else {
            mListDividerTop.setVisibility(VISIBLE);
            mListDividerBottom.setVisibility(VISIBLE);
        }
    }

    /**
     * setPreferenceDevice replaces the stored chosen set with just this device, and the history
     * keeps its id for the next first-time or changed check. The event with 1 makes
     * BluetoothMonitor start monitoring, and the event with 0 makes it drop connection events.
     */
    public void save() {
        // Set preference device on save
        if (mSelectedDevice != null) {
            PangoLogger.i(TAG, "save() - device defined");
            BluetoothManagerImpl.INSTANCE.setPreferenceDevice(mSelectedDevice);
            BluetoothManagerImpl.INSTANCE.setPreferenceDeviceHistory(mSelectedDevice);
            // alert that preference device has been defined (1) or removed (0)
            mBus.post(new PreferenceBluetoothDeviceStateChangedEvent(1, mSelectedDevice.getName()));
        } else {
            PangoLogger.i(TAG, "save() - cleared");
            BluetoothManagerImpl.INSTANCE.clearPreferenceDevice();
            mBus.post(new PreferenceBluetoothDeviceStateChangedEvent(0));
        }
    }

    /* OnItemClickListener implementation */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // clicking the checked item again clears the selection
        if (mCurrentCheckedItem == position) {
            // Clicking the row that is already checked clears the choice instead of choosing it
            // again.
            onBluetoothDeviceRemoved();
            mCurrentCheckedItem = -1;
        } else {
            // The adapter's copy has the same order as mListBluetoothDevices, so this item is the
            // device shown at the clicked row.
            PBluetoothDevice item = (PBluetoothDevice) parent.getAdapter().getItem(position);
            onBluetoothDeviceDefined(item);
            mCurrentCheckedItem = position;
        }
    }

    /**
     * These callbacks are how the host hears about the view. onBluetoothEnabled is called when
     * Bluetooth is found off, onUpdatedList after each rebuild, and onDeviceChosen on each click.
     */
    public interface BluetoothSelectionViewEvents {
        void onBluetoothEnabled();

        void onUpdatedList(boolean isListNotEmpty);

        void onDeviceChosen(PBluetoothDevice device, boolean isFirstTimeSelection, boolean isDeviceChanged);
    }
}
