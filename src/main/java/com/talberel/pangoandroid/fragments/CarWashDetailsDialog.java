/*
 * Shows one car wash's details in a dialog: name, address, phone, comments, distance from the user
 * and a static map image. newInstance packs the CarWash and an isFromMap flag into the arguments,
 * and onCreate hands them to CarWashVM. onCreateView then binds views, fills them and sets up the
 * toolbar, so the view model must already hold a car wash. Taps on the drive row, the phone text
 * and the map go through onClick.
 */
package com.talberel.pangoandroid.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.talberel.pangoandroid.R;
import com.talberel.pangoandroid.base.PBaseDialog;
import com.talberel.pangoandroid.entities.CarWash;
import com.talberel.pangoandroid.managers.IconUrlManager;
import com.talberel.pangoandroid.views.PToolbar;
import com.talberel.pangoandroid.views.PToolbarAccessibilityModel;
import com.talberel.pangoandroid.vm.CarWashVM;

import java.text.DecimalFormat;

public class CarWashDetailsDialog extends PBaseDialog<CarWashVM>
        implements View.OnClickListener, PToolbar.ToolbarBackClickListener {

    public static final String TAG = CarWashDetailsDialog.class.getSimpleName();

    private TextView stationNameText;
    private TextView addressText;
    private TextView distanceText;
    private TextView phoneText;
    private TextView commentsText;
    private LinearLayout drivingLayout;
    private ImageView mapImage;
    private TextView drivingText;
    private PToolbar toolbar;

    /**
     * Returns 0 when the view model has no location, so the distance line then reads 0 with the km
     * label.
     */
    private double distanceToCarWash(final double latitude, final double longitude) {
        Location location = viewModel.getLocation();
        return (location != null)
                ? utils.distVincenty(latitude, longitude, location.getLatitude(), location.getLongitude())
                : 0;
    }

    /**
     * Resolves a locale-specific string resource by building its name at run time. getIdentifier
     * returns 0 when no resource has that name, and getString(0) then throws
     * Resources.NotFoundException.
     */
    private String getMapsPostfix() {
        String postFix = "fragment_details_google_maps_postfix_" + viewModel.getLocaleSuffix();
        int redId = requireActivity().getResources().getIdentifier(postFix, "string", requireActivity().getPackageName());
        return getString(redId);
    }

    /**
     * Must run before populateCarWash and setupToolbar, because both dereference these fields.
     */
    private void bindViews(View view) {
        stationNameText = view.findViewById(R.id.fragment_car_wash_dialog_text_view_station_name);
        addressText = view.findViewById(R.id.fragment_car_wash_dialog_text_view_address);
        distanceText = view.findViewById(R.id.fragment_car_wash_dialog_text_view_distance);
        phoneText = view.findViewById(R.id.fragment_car_wash_dialog_text_view_phone);
        commentsText = view.findViewById(R.id.fragment_car_wash_dialog_text_view_comments);
        drivingLayout = view.findViewById(R.id.fragment_car_wash_dialog_linear_layout_drive_to_car_wash);
        drivingText = view.findViewById(R.id.fragment_car_wash_dialog_text_view_drive_to_carwash);
        mapImage = view.findViewById(R.id.fragment_car_wash_dialog_image_view_map);
        toolbar = view.findViewById(R.id.fragment_car_wash_toolbar);
    }

    public static CarWashDetailsDialog newInstance(CarWash carWashItem, boolean isFromMap) {
        CarWashDetailsDialog carWashDetailsDialog = new CarWashDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_item_index", carWashItem);
        bundle.putBoolean("bundle_key_is_from_map", isFromMap);
        carWashDetailsDialog.setArguments(bundle);
        return carWashDetailsDialog;
    }

    private void populateCarWash() {
        // When viewModel is null, no text is set and no click listeners are attached.
        if (viewModel != null) {
            stationNameText.setText(viewModel.getCarWash().getStationName());
            addressText.setText(viewModel.getCarWash().getAddress());

            // The distance is divided by 1000 before formatting. The "#.##" pattern drops trailing
            // zeros, so 1530 shows as "1.53" and 2000 as "2".
            double distance = distanceToCarWash(viewModel.getCarWash().getLatitude(), viewModel.getCarWash().getLongitude()) / 1000d;
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            distanceText.setText(decimalFormat.format(distance) + " " + stringsProvider.getString("AppGeneral_Km"));

            phoneText.setText(viewModel.getCarWash().getPhoneNumber());
            phoneText.setOnClickListener(this);

            commentsText.setText(viewModel.getCarWash().getComments());

            drivingLayout.setOnClickListener(this);
            drivingText.setText(stringsProvider.getString("CarWashScreen_DrivingToCarwash"));

            String position = viewModel.getCarWash().getLatitude() + "," + viewModel.getCarWash().getLongitude();
            // The URL is the base-URL string resource, then the "lat,lng" position, the locale
            // postfix, a fixed 300x300 size and a key parameter taken from another string
            // resource.
            String url = getString(R.string.get_google_maps_base_url) + position + getMapsPostfix() + "size=300x300&key=" + getString(R.string.google_map_code);

            IconUrlManager.loadIcon(url, mapImage, 300, 300, utils);

            mapImage.setOnClickListener(this);
        }
    }

    @Override
    public Class<CarWashVM> getViewModelClass() {
        return CarWashVM.class;
    }

    protected void showLoadingError(FragmentActivity activity) {
        Toast.makeText(activity, getString(R.string.general_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_car_wash, container, false);

        bindViews(view);
        populateCarWash();
        setupToolbar();

        return view;
    }

    @Override
    public void onBackClicked() {
        closeDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_car_wash_dialog_linear_layout_drive_to_car_wash:
                viewModel.startNavigation();
                break;
            case R.id.fragment_car_wash_dialog_text_view_phone:
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(phoneText.getText(), phoneText.getText()));
                break;
            // With location enabled, a map tap only closes the dialog. Without it, the tap
            // requests permission and the dialog stays open.
            case R.id.fragment_car_wash_dialog_image_view_map:
                if (viewModel.isLocationEnabled()) {
                    closeDialog();
                } else
                    viewModel.requestLocationPermission();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate, so anything the base onCreate does with this flag already
        // sees true.
        super.onCreate(savedInstanceState);
        // Arguments exist only after newInstance or another setArguments call. Without them the
        // view model is never given a car wash.
        if (getArguments() != null) {
            viewModel.setCarWash(getArguments().getParcelable("bundle_key_item_index"));
            viewModel.setFromMap(getArguments().getBoolean("bundle_key_is_from_map"));
        }
    }

    public boolean useDefaultToolbar() {
        // The dialog layout supplies its own PToolbar, which setupToolbar configures.
        return false;
    }

    /**
     * Hides the menu button with INVISIBLE, which keeps its space in the layout, clears the menu
     * listener and routes the back button to onBackClick, which dismisses the dialog.
     */
    public void setupToolbar() {
        toolbar.setToolbarTitle(viewModel.getCarWash().getName());
        PToolbarAccessibilityModel acModel = new PToolbarAccessibilityModel.Builder(stringsProvider).build();
        toolbar.setAccessibilityModel(acModel);
        toolbar.setMenuButtonVisibility(View.INVISIBLE);
        toolbar.setBackButtonVisibility(View.VISIBLE);
        toolbar.setToolbarMenuClickListener(null);
        toolbar.setBackClickListener(this);
    }
}
